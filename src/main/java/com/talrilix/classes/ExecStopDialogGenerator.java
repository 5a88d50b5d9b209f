/*
 * Shows modal dialogs and makes the calling method wait for the user's answer by running a nested
 * Looper.loop() on the current thread. Each button handler stores the answer in a field
 * (stringDialog, dialogResult or result) and posts a message to the static handler, whose
 * handleMessage throws a RuntimeException. The exception escapes the nested loop, is caught and
 * discarded, and the method then returns the stored field. The constructor's context must be an
 * Activity, and the waiting methods must run on the thread whose looper the handler is bound to.
 */
package com.talrilix.classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilix.R;

public class ExecStopDialogGenerator {

    Context context;
    /**
     * Text entered in the last numeric or password dialog. The click handler writes it here, and
     * the method returns it after the loop ends.
     */
    String stringDialog;
    /**
     * Answer of the last yes/no dialog; false on a new instance.
     */
    private boolean dialogResult;
    /**
     * Choice code of the last three-button dialog (1, 2 or 3); 0 on a new instance.
     */
    private int result;
    Activity activity;

    /**
     * Shows an OK-only message and blocks until OK is pressed. It returns at once without blocking
     * if the activity is null or finishing, or if show throws.
     */
    public void dialogInfoWithExecutionStop(String title, String msg)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Queues a message whose handling throws, which ends the nested Looper.loop below.
                handler.sendMessage(handler.obtainMessage());
            }
        });
        builder.setCancelable(false);
        try {
            // Asegurarse que la referencia a la activity todavía es válida
            if (activity != null && !activity.isFinishing() ) {
                builder.show();
            } else {
                return;
            }
        } catch (Exception e) { return; }
        // Keeps dispatching UI events inside this call while it waits. Any RuntimeException raised
        // during the loop, including the handler's, ends the wait and is discarded.
        try { Looper.loop(); } catch(RuntimeException e){}
    }

    /**
     * Same wait as the two-argument form with a caller-chosen button label. It has no activity
     * check, so show is called even when the activity is finishing.
     */
    public void dialogInfoWithExecutionStop(String title, String msg, String textoOAceptar)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(textoOAceptar, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                handler.sendMessage(handler.obtainMessage());
            }
        });
        builder.setCancelable(false);
        builder.show();
        try{
            Looper.loop();
        }
        catch(RuntimeException e){}
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     */
    public ExecStopDialogGenerator(Context context)
    {
        this.context = context;
        this.activity = ((Activity)context);
    }

    public boolean dialogContractWithES(String message, String ok, String cancel, String title)
    {
        return true;
    }

    /**
     * Shows a numeric input field and, after OK, returns the typed digits as a string, which may
     * be empty. The value leaves the click handler through the stringDialog field.
     */
    public String dialogOnlyNumbersWithExecutionStop(String title)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setWidth(80);
        builder.setView(input);

        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                stringDialog = input.getText().toString();
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(),0);
                handler.sendMessage(handler.obtainMessage());
            }
        });
        builder.setCancelable(false);
        builder.show();
        try{
            Looper.loop();
        }
        catch(RuntimeException e){}
        return stringDialog;
    }

    /**
     * Shows the custom password layout with a masked numeric field. OK returns the entered text.
     * Cancel finishes every activity in the task and exits the process, so it never returns. A
     * null or finishing activity, or a failing show, returns an empty string without blocking.
     */
    public String dialogPassWithExecutionStop(String title)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ModernAlertDialog);
        LayoutInflater inflater = (this.activity).getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_password, null);

        final TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        final EditText input = dialogView.findViewById(R.id.password_input);
        final Button btnOk = dialogView.findViewById(R.id.btn_ok);
        final Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

        // Configurar título dinámico
        dialogTitle.setText(title);

        // Configurar entrada de contraseña (oculta)
        input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        // The password variation flag is OR-ed with the number class; this transformation method
        // is what masks the typed characters.
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());

        builder.setView(dialogView);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        // Fondo transparente para el diálogo
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stringDialog = input.getText().toString();
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                // These are plain layout buttons, not builder buttons, so they don't close the
                // dialog themselves; it is dismissed here before the loop is woken.
                dialog.dismiss();
                handler.sendMessage(handler.obtainMessage());
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                dialog.dismiss();
                (ExecStopDialogGenerator.this.activity).finishAffinity();
                System.exit(0);
            }
        });

        try {
            // Asegurarse que la referencia a la activity todavía es válida
            if (activity != null && !activity.isFinishing() ) {
                dialog.show();
            } else {
                stringDialog = "";
                return stringDialog;
            }
        } catch (Exception e) {
            stringDialog = "";
            return stringDialog;
        }

        try{
            Looper.loop();
        }
        catch(RuntimeException e){}
        return stringDialog;
    }

    /**
     * Returns 1 for the MOD_SELL_TAKE_PHOTO button, 2 for MOD_SELL_PHOTO_GALLERY and 3 for
     * MOD_SELL_END_SELL. If the loop ends some other way, the earlier value of result is returned.
     */
    public int dialogYesNoNeutralWithExecutionStop(String title, String msg)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton(context.getString(R.string.MOD_SELL_TAKE_PHOTO), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                result = 1;
                handler.sendMessage(handler.obtainMessage());
            }
        });

        builder.setNegativeButton(context.getString(R.string.MOD_SELL_PHOTO_GALLERY), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                result = 2;
                handler.sendMessage(handler.obtainMessage());
            }
        });

        builder.setNeutralButton(context.getString(R.string.MOD_SELL_END_SELL), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                result = 3;
                handler.sendMessage(handler.obtainMessage());
            }
        });

        builder.setCancelable(false);
        builder.show();
        try
        {
            Looper.loop();
        }
        catch(RuntimeException e)
        {

        }
        return result;
    }

    // Lanza una excepción para salir del Looper.loop() que detiene la ejecución
    @SuppressLint("HandlerLeak")
    static final Handler handler = new Handler(){
        // Being static, one handler is shared by all instances. Created without a Looper argument,
        // it binds to the looper of the thread that first initializes the class, and only a nested
        // loop on that looper receives the throw.
        @Override
        public void handleMessage(Message mesg) {
            // The exception propagates out of message dispatch into the waiting method's
            // Looper.loop, which catches it and returns.
            throw new RuntimeException();
        }
    };

    /**
     * Returns true for yes and false for no; if the loop ends without a click, the previous
     * dialogResult is returned.
     */
    public boolean dialogYesNoWithExecutionStop(String title, String msg)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                dialogResult = true;
                handler.sendMessage(handler.obtainMessage());
            }
        });
        builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                dialogResult = false;
                handler.sendMessage(handler.obtainMessage());
            }
        });
        builder.setCancelable(false);
        builder.show();
        try
        {
            Looper.loop();
        }
        catch(RuntimeException e)
        {

        }
        return dialogResult;
    }
}
