/*
 * Shows the stored expense and income entries for the configured route and cash box, and lets the
 * user add, edit, delete and save them, with an optional photo of an expense. A list click loads a
 * record into the form. The save button checks the amount and type, asks for an authorization key
 * when an expense takes the stored total to the daily limit or past it, and may then ask for a
 * photo. A photo comes back through a callback, so the save click first stores Desc, value,
 * keyAuth, _idExpInc and typeExpInc in fields. The camera, gallery and permission callbacks then
 * finish through continueSave, which writes the record, uses up the key, logs the action and
 * starts a background send to the server when online. These fields, plus the photo name and any
 * picture carried from a loaded record, are kept when the activity is recreated.
 */
package com.talrilix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talrilix.adapters.CustomArrayAdapter;
import com.talrilix.classes.ExecStopDialogGenerator;
import com.talrilix.model.ActionLogged;
import com.talrilix.model.Constants;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtExpensesIncomes;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.photos.GalleryWebView;
import com.talrilix.services.CameraService;
import com.talrilix.services.Log;
import com.talrilix.services.PhotoService;
import com.talrilix.themes.ThemeManager;
import com.talrilix.tools.FormatAndParse;
import com.talrilix.tools.Key;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;

import java.util.Date;

/**
 * Actividad de ingresos y egresos
 */
public class ExpensesIncoActivity extends GenericActivity {
    /**
     * Configuration read once in onCreate. The photo button, onActivityResult, the permission
     * callback and continueSave all read it later.
     */
    dtConfig config;
    /**
     * Makes the password dialog and the three-way picture dialog; each returns its answer straight
     * to the caller.
     */
    ExecStopDialogGenerator dialogGenerator;

    private DaoOpenHelper dao;
    private Context context;

    private LinearLayout tlTypeExpInc, tlDescOpt, tlValueExpInc, tlCommExpInc, tlAuthExpInc;
    private ListView lvExpenses;
    private EditText edAmountExpInc, edCommentsExpInc, edKeyAuthExpInc;
    private Button btnAddNew, btnSaveExpInc, btnDeleteExpInc, btnViewPhoto;
    private Spinner spOptionExpInc;
    private RadioGroup rgTypeExpInc;
    // Radio Buttons
    private RadioButton expensesRadioButton;
    private RadioButton incomesRadioButton;

    /**
     * Record last loaded by a list click. The delete button and setVisibilityCtls read it.
     * continueSave builds its own local record, so this field is not replaced by a save.
     */
    private dtExpensesIncomes dtExpInc;
    /**
     * "E" for expense or "I" for income. setGroupSpinner sets it from the radio button and uses it
     * to load the matching option list.
     */
    private String typeExpInc;
    /**
     * Id of the record being edited; 0 once Add New is pressed. continueSave passes it into the
     * record it saves.
     */
    private int _id;
    private int SpinnerExpIncId;
    /**
     * Id of the chosen expense or income type, looked up from its description when save is
     * pressed.
     */
    int _idExpInc;

    /**
     * Desc, value and keyAuth are captured at the save click and read later by continueSave, which
     * may run only after the camera, gallery or permission screen returns.
     */
    String Desc;
    double value;
    /**
     * pathLocalPicture and syncPicture hold the picture of the record loaded from the list, so a
     * re-save without a new photo keeps it.
     */
    String keyAuth, pathLocalPicture, syncPicture;
    /**
     * File name given to the camera. onActivityResult rebuilds the saved photo's path from it.
     */
    String namePhoto;
    /**
     * Answer of the picture dialog: 1 camera, 2 gallery, 3 save without a picture.
     */
    int confirm;
    /**
     * Created on first use on the background send thread and reused after that.
     */
    private Webservices ws;
    private TextView tvCashRoute;

    // Códigos para permisos
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;
    
    /**
     * Builds the form, loads the configuration and header line, connects every listener and fills
     * the list. The form stays hidden until Add New or a list click.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expenses);

        // Aplicar colores dinámicos según el tema
        applyThemeColors();

        context = this;
        dao = new DaoOpenHelper(this.context);
        // Starting state: expense type, no record picked (_id 0), an empty record, and no picture
        // with sync flag "N".
        typeExpInc = "E";
        _id = 0;
        dtExpInc = new dtExpensesIncomes();
        pathLocalPicture = "";
        syncPicture = "N";

       //  Identify every object of the view in its correspondent Java object
        lvExpenses = (ListView) findViewById(R.id.lvExpenses);
        btnAddNew = (Button) findViewById(R.id.btnAddNew);
        btnSaveExpInc = (Button) findViewById(R.id.btnSaveExpInc);
        btnDeleteExpInc = (Button) findViewById(R.id.btnDeleteExpInc);
        btnViewPhoto = (Button) findViewById(R.id.btnViewPhoto);
        btnDeleteExpInc.setVisibility(View.INVISIBLE);
        tlTypeExpInc = (LinearLayout) findViewById(R.id.tlTypeExpInc);
        tlDescOpt = (LinearLayout) findViewById(R.id.tlDescOpt);
        tlValueExpInc = (LinearLayout) findViewById(R.id.tlValueExpInc);
        tlCommExpInc = (LinearLayout) findViewById(R.id.tlCommExpInc);
        tlAuthExpInc = (LinearLayout) findViewById(R.id.tlAuthExpInc);
        spOptionExpInc = (Spinner) findViewById(R.id.spOptionExpInc);
        edAmountExpInc = (EditText) findViewById(R.id.edAmountExpInc);

        edCommentsExpInc = (EditText) findViewById(R.id.edCommentsExpInc);

        edKeyAuthExpInc = (EditText) findViewById(R.id.edKeyAuthExpInc);
        rgTypeExpInc = (RadioGroup) findViewById(R.id.rgTypeExpInc);
        expensesRadioButton = (RadioButton) findViewById(R.id.optionExpInc1);
        incomesRadioButton = (RadioButton) findViewById(R.id.optionExpInc3);
        tvCashRoute = (TextView) findViewById(R.id.eiw_tv_routecash);

        // Only the list and the Add New button show at first; the type, option, amount and comment
        // panels, the save button and the key panel stay hidden.
        setVisibilityCtls(false);
        tlAuthExpInc.setVisibility(View.GONE);
        btnSaveExpInc.setVisibility(View.GONE);

        dialogGenerator = new ExecStopDialogGenerator(this.context);

        config = dao.getConfig();
        // With partner 5, route 12 and cash 3 this gives three spaces, then the route label, ": 5
        // - 12 / ", then the cash label and ": 3".
        String routeCash = "   " + getString(R.string.route) + ": " + config.get_id_Partner() + " - " + config.getRoute() + " / " + getString(R.string.cash) + ": " + config.get_id_Cash();
        tvCashRoute.setText(routeCash);

        // Opens an empty form for a new entry and hides Add New until the save or delete resets
        // the screen. Setting _id to 0 keeps the next save from carrying the id of a record picked
        // from the list earlier.
        btnAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibilityCtls(true);
                tlAuthExpInc.setVisibility(View.GONE);
                clearControls();
                btnAddNew.setVisibility(View.INVISIBLE);
                _id = 0;
            }
        });

        // Each change of type reloads the option list and empties the amount, comment and key
        // fields.
        rgTypeExpInc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setGroupSpinner(checkedId);
            }
        });

        // Deletes the record held in dtExpInc, the one last loaded from the list. A failure shows
        // a message and leaves the form open; success hides the form and reloads the list.
        btnDeleteExpInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dao.deleteRowExpInc(dtExpInc.get_id()))
                    Misc.ShowMessage(getString(R.string.error), getString(R.string.error_while_excluding), context);
                else upCtlsAfterUpdate();
            }
        });

        this.btnViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed password is compared with the configured one; only a match opens the
                // gallery screen.
                String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
                if(config.get_Password().equals(pass)){
                    int route=config.getRoute();
                    int partner=config.get_id_Partner();
                    // The cash id is cast to int and sent under the "customer" extra. The route
                    // and partner go under their own extras, and the last two extras are fixed
                    // values.
                    int customer=(int)config.get_id_Cash();
                    Intent intent = new Intent(getApplicationContext(), GalleryWebView.class);
                    intent.putExtra("route",route); // ruta
                    intent.putExtra("partner",partner);
                    intent.putExtra("customer",customer);
                    intent.putExtra("notSyncImages",0);
                    intent.putExtra("typeImage",1);
                    startActivity(intent);

                }else{
                    Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), context);
                }
            }
        });

        lvExpenses.setClickable(true);
        // Loads the tapped record into the form for editing. Rows are expected to start with the
        // record id followed by " - ", so a row "17 - ..." loads record 17; a row without " - "
        // cannot be split this way.
        lvExpenses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String row = lvExpenses.getItemAtPosition(position).toString();
                _id = FormatAndParse.TryIntParse(row.substring(0, row.indexOf(" - ")));
                dtExpInc = dao.getRowExpInc(_id);
                // The form is cleared before the record's picture is read, because clearControls
                // empties pathLocalPicture and syncPicture.
                clearControls();
                setVisibilityCtls(true);
                btnAddNew.setVisibility(View.INVISIBLE);
                // Checking the radio button and calling setGroupSpinner load the matching option
                // list. This has to happen before the option is chosen and before the amount and
                // comments are filled, since setGroupSpinner empties those fields.
                if (dtExpInc.getTypeOfTran().equals("I")) {
                    incomesRadioButton.setChecked(true);
                    setGroupSpinner(R.id.optionExpInc3);
                } else if (dtExpInc.getTypeOfTran().equals("E")) {
                    expensesRadioButton.setChecked(true);
                    setGroupSpinner(R.id.optionExpInc1);
                }
                Log.i("ExpensesIncoActivity","getPathPic"+dtExpInc.getPathPic());
                 // The picture of the loaded record is kept so continueSave can reuse it when the
                 // user saves again without a new photo.
                 if (dtExpInc.getPathPic()!= null) {
                     pathLocalPicture =dtExpInc.getPathPic();
                     syncPicture=dtExpInc.getSyncPic();
                     Log.i("ExpensesIncoActivity","path1"+pathLocalPicture+" "+ syncPicture);
                }
                ArrayAdapter myAdap = (ArrayAdapter) spOptionExpInc.getAdapter(); //cast to an ArrayAdapter
                // Finds the record's description in the list just loaded for its type.
                int spinnerPosition = myAdap.getPosition(dtExpInc.getDescription());
                spOptionExpInc.setSelection(spinnerPosition);
                // The amount is shown as a whole number, so 150.75 appears as "150".
                edAmountExpInc.setText(Integer.toString((int) dtExpInc.getAmount()));
                edCommentsExpInc.setText(dtExpInc.getComments());
            }
        });

        btnSaveExpInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  Validation of data inserted by the final user. Everything has to be valid data to save an Exp/Inc
                value = FormatAndParse.TryDoubleParse(edAmountExpInc.getText().toString());
                // Amounts below 1, such as 0.5, are refused with a message, and so is a save with
                // no option selected.
                if (value < 1) Misc.ShowMessage(getString(R.string.error), getString(R.string.required_value_error), context);
                else if (spOptionExpInc.getSelectedItem() == null) Misc.ShowMessage(getString(R.string.error_while_trying_to_save), getString(R.string.please_select_a_iew), context);
                else {
                    Desc = spOptionExpInc.getSelectedItem().toString();
                    // Type id looked up from the chosen description; continueSave stores it with
                    // the record.
                    _idExpInc = dao.getExpensesIncomes_id(Desc);

                    tlAuthExpInc.setVisibility(View.GONE);
                    // A fresh copy of the configuration is read here, so the daily limit and the
                    // photo setting are checked with their current stored values.
                    dtConfig config = dao.getConfig();
                    keyAuth = edKeyAuthExpInc.getText().toString();
                    // The typed key is passed with the amount through Key.getRealKey. The result
                    // is what is checked against the stored keys and later used up.
                    keyAuth = Key.getRealKey(keyAuth, String.valueOf(value));
                    // The stored expense total from the dao plus this amount. With a limit of 500,
                    // a total of 420 and an amount of 100, the sum 520 reaches the limit and a key
                    // is needed; a limit of 0 turns the check off, and incomes are never checked.
                    double sum = dao.sumExpenses() + value;

                    if ((config.get_Limit_ExpenseDaily() > 0) && sum >= config.get_Limit_ExpenseDaily() && expensesRadioButton.isChecked()) {
                        // Without a matching key, the key panel is shown and emptied, a message
                        // explains the limit, and nothing is saved until save is pressed again
                        // with a key.
                        if (!dao.ifFoundKeyAuth(keyAuth)) {
                            tlAuthExpInc.setVisibility(View.VISIBLE);
                            edKeyAuthExpInc.setText("");
                            Misc.ShowMessage(getString(R.string.key_required), getString(R.string.expeninco_pass_daylimit), context);
                            return;
                        }
                        // The key is used up by continueSave, once the record is written.
                    }

                    // Ask for a picture of the expense when the configuration requires it
                    if (typeExpInc.equals("E")&&config.getImageExpense().equals("Y")){
                        // Any answer other than 1, 2 or 3 does nothing, so the form stays open and
                        // nothing is saved.
                        confirm = dialogGenerator.dialogYesNoNeutralWithExecutionStop(getString(R.string.ADD_PICTURE),
                                getString(R.string.ADD_PICTURE_TEXT));
                                if (confirm==1) {
                                    // Verificar permisos antes de usar cámara
                                    if (checkCameraPermissions()) {
                                        // The time in milliseconds keeps each photo's name, such
                                        // as "Fuel1734440000000", apart from earlier ones.
                                        namePhoto = Desc + System.currentTimeMillis();
                                        // The photo is stored under the cash id's folder; the
                                        // result comes back in onActivityResult under
                                        // Constants.TAKE_PHOTO_CODE.
                                        CameraService.takePicture(ExpensesIncoActivity.this, namePhoto, (int) config.get_id_Cash());
                                    } else {
                                        // The answer arrives in onRequestPermissionsResult, which
                                        // starts the camera or saves without a picture.
                                        requestCameraPermissions();
                                    }
                                } else if (confirm==2) {
                                    // Verificar permisos antes de usar galería
                                    if (checkStoragePermissions()) {
                                        // The picked image comes back in onActivityResult under
                                        // Constants.SELECT_PICTURE.
                                        CameraService.selectFromGallery(ExpensesIncoActivity.this);
                                    } else {
                                        // The answer arrives in onRequestPermissionsResult, which
                                        // opens the gallery or saves without a picture.
                                        requestStoragePermissions();
                                    }
                                } else if (confirm==3){
                                    continueSave("N", "", "");
                                }
                    } else {
                        continueSave("N", "", "");
                    }
                }
            }
        });

        setListViewExpInc();

    }

    /**
     * Resumes a save that stopped to ask for permissions. Only the first result is checked; for
     * the camera request that entry is the camera permission, the first one requested. A refusal
     * shows a toast and saves the entry without a picture.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    // Permisos concedidos, proceder con la cámara
                    namePhoto = Desc + System.currentTimeMillis();
                    // Uses Desc from the save click, which is still in the field while the
                    // permission dialog is shown.
                    CameraService.takePicture(this, namePhoto, (int) config.get_id_Cash());
                } else {
                    Toast.makeText(this, "Se requieren permisos de c\u00e1mara para tomar fotos", Toast.LENGTH_LONG).show();
                    // Continuar sin foto
                    continueSave("N", "", "");
                }
                break;
            case STORAGE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    // Permisos concedidos, proceder con la galería
                    CameraService.selectFromGallery(this);
                } else {
                    Toast.makeText(this, "Se requieren permisos de almacenamiento para seleccionar fotos", Toast.LENGTH_LONG).show();
                    // Continuar sin foto
                    continueSave("N", "", "");
                }
                break;
        }
    }
    
    /**
     * Finishes a save after the camera or gallery returns. A cancel saves without a picture, a
     * usable photo saves with hasPicture "Y" and sync "N", and any other request code or result
     * leaves the form as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String pathPic = "";
        // Request code 1: camera, 2: gallery
        if (requestCode == Constants.TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
            // The camera returned a photo; the path built next points to the file it wrote.
            Log.d("ExpesesIncoActivity", "Pic saved: " + config.get_id_Cash());
            // The path is rebuilt from the same folder, name and cash id as takePicture, which adds
            // ".jpg". namePhoto survives recreation of the activity through onSaveInstanceState.
            pathPic = PhotoService.getLocalDir(this) + config.get_id_Cash() + "/" + namePhoto + ".jpg";
        } else if (requestCode == Constants.TAKE_PHOTO_CODE && resultCode == RESULT_CANCELED) {
            Log.i("ExpesesIncoActivity", "No saved pic");
            continueSave("N", "", "");
            return;
        } else if (requestCode == Constants.SELECT_PICTURE && resultCode == RESULT_OK) {
            // The gallery answer is a content Uri; the file path is read from the media DATA
            // column of that Uri.
            Log.i("ExpensesIncoActivity", "data photo:" + data.getData().getPath());
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
            int columnIndex = c == null ? -1 : c.getColumnIndex(filePath[0]);
            // No cursor, no row or no data column (newer Android) gives no path.
            String picturePath = columnIndex >= 0 && c.moveToFirst() ? c.getString(columnIndex) : null;
            if (c != null) c.close();
            Log.i("ExpensesIncoActivity", "data photo:" + picturePath);
            // A pick with no path or a non-JPEG one returns without saving and keeps the form
            // open, so the user can press save again.
            if (picturePath == null || !picturePath.contains(".jpg") && !picturePath.contains(".jpeg")) {
                Misc.ShowMessage(getString(R.string.invalid_value), "Solo se permiten imagenes en formato .JPG", context);
                return;
            }
            pathPic = picturePath;
        } else if (requestCode == Constants.SELECT_PICTURE && resultCode == RESULT_CANCELED) {
            Log.i("ExpesesIncoActivity", "No saved pic");
            continueSave("N", "", "");
            return;
        } else {
            // Other request codes or results save nothing.
            return;
        }
        // Records a picture that has not been sent to the server yet, at the path found above.
        continueSave("Y", "N", pathPic);
    }

    /**
     * Configura el tema visual de la pantalla de expenses.
     */
    private void applyThemeColors() {
        try {
            GradientDrawable gradientDrawable;
            String currentTheme = ThemeManager.getSelectedTheme(this);
            
            if ("lendex_pay".equals(currentTheme)) {
                // Lendex Pay theme gradient (subtle background)
                int[] colors = {
                    getResources().getColor(R.color.lendex_primary),
                    getResources().getColor(R.color.lendex_primary_variant)
                };
                gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, colors);
            } else {
                // Talrilix theme gradient (light blue)
                int[] colors = {
                    getResources().getColor(R.color.light_blue),
                    getResources().getColor(R.color.talrilix_primary)
                };
                gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, colors);
            }
            
            View headerLayout = findViewById(R.id.headerLayout);
            if (headerLayout != null) {
                headerLayout.setBackground(gradientDrawable);
            }
            
        } catch (Exception e) {
            Log.e("ExpensesIncoActivity", "Error applying theme colors: " + e.getMessage());
        }
    }

    /**
     * Verifica si los permisos de cámara están otorgados
     */
    private boolean checkCameraPermissions() {
        // The camera flow also needs read access to images, so both permissions must be granted
        // for this to return true.
        boolean cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) 
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
        
        return cameraPermission && checkStoragePermissions();
    }

    /**
     * Verifica si los permisos de almacenamiento están otorgados
     */
    private boolean checkStoragePermissions() {
        // Android 13 and later use READ_MEDIA_IMAGES; earlier versions use READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ (API 33+)
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) 
                    == android.content.pm.PackageManager.PERMISSION_GRANTED;
        } else {
            // Android 12 y anteriores
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) 
                    == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Solicita permisos de cámara
     */
    private void requestCameraPermissions() {
        // Asks for the camera together with image access; older versions also ask for write
        // access. The result comes back under CAMERA_PERMISSION_REQUEST_CODE.
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ (API 33+)
            permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            // Android 12 y anteriores
            permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        
        ActivityCompat.requestPermissions(this, permissions, CAMERA_PERMISSION_REQUEST_CODE);
    }

    /**
     * Solicita permisos de almacenamiento
     */
    private void requestStoragePermissions() {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ (API 33+)
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            // Android 12 y anteriores
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        
        // Asks only for image read access; the result comes back under
        // STORAGE_PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{permission}, STORAGE_PERMISSION_REQUEST_CODE);
    }

    /**
     * Continues the saving process of the expense or income
     * @param hasPicture the user entered a picture in a new expense
     * @param syncP whether the expense's picture has been synchronized to the server
     * @param pathPic the local path in the phone of the picture taken or selected by the user
     */
    private void continueSave(String hasPicture, String syncP, String pathPic) {
        // Writes the entry from the fields captured at the save click. A result below 1 from the
        // dao counts as a failure and only shows a message. On success it uses up the key, may
        // start a background send, logs the action and resets the screen.
        Log.i("ExpensesIncoActivity","path2"+pathLocalPicture+" "+syncPicture);
        // With no new picture, the picture of the loaded record is kept. Editing a record whose
        // path is "/p/a.jpg" with sync "Y" and choosing no photo saves hasPicture "Y", sync "Y"
        // and that path.
        if (pathPic.equals("") && !pathLocalPicture.equals("")){
            Log.i("ExpensesIncoActivity","path3"+pathLocalPicture+" "+syncPicture);
            pathPic=pathLocalPicture;
            syncP=syncPicture;
            hasPicture="Y";
        }
        /******* SAVE EXPENSE / INCOME ******/
        dtExpensesIncomes dtExpInc = new dtExpensesIncomes(_id, _idExpInc, Desc, new Date(System.currentTimeMillis()), value, edCommentsExpInc.getText().toString().trim(), typeExpInc, "N", keyAuth, hasPicture, syncP, pathPic);
        long ErrorSaving = dao.updateExpensesIncomesRoute(dtExpInc);
        if (ErrorSaving < 1) Misc.ShowMessage(getString(R.string.error), getString(R.string.error_saving), this.context);
        else {
            try {
                // The sync notice is added to the message only when a connection is found; a
                // failure to show the message is logged and the save goes on.
                Misc.ShowMessage(getString(R.string.data), (getString(R.string.expeninco_save_success) + (Misc.IFInternetConnection(this.context) ? getString(R.string.please_wait_sync) : "")), this.context);
            } catch (Exception e) {
                Log.e("ExpensesIncoActivity", "Error: showMessage" + e);
            }
            // The key that let this amount past the daily limit is used up only now that the
            // record is saved; any other typed key matches no unused key and changes nothing.
            dao.useKeyAuth(keyAuth, config.get_id_Cash(), value, typeExpInc);
            tlAuthExpInc.setVisibility(View.GONE);
            if (Misc.IFInternetConnection(this.context)) {
                btnSaveExpInc.setVisibility(View.INVISIBLE);
                btnSaveExpInc.setVisibility(View.GONE);
                // The send to the server runs off the UI thread, so a slow network does not block
                // the screen.
                new Thread(() -> {
                    if (ws == null) ws = new Webservices(context);
                    ws.sendtoServer();
                }).start();
            }
            // The action log entry carries the type id, amount and date, and the description and
            // comments joined by "|".
            dao.addToActionLog(new ActionLogged(dtExpInc.getId_ExInc(), ActionLogged.ACTION_EIW_DONE, dtExpInc.getAmount(), dtExpInc.getDtExpense(), dtExpInc.getDescription() + "|" + dtExpInc.getComments()));
            btnSaveExpInc.setVisibility(View.VISIBLE);
            // Hides the form, shows Add New again and reloads the list so it includes the saved
            // entry.
            upCtlsAfterUpdate();
        }
    }

    /**
     * Resets the controls of the view to a new expense
     */
    private void clearControls() {
        incomesRadioButton.setChecked(false);
        expensesRadioButton.setChecked(true);
        spOptionExpInc.setSelection(0);
        edAmountExpInc.setText("");
        setGroupSpinner(R.id.optionExpInc1);
        btnDeleteExpInc.setVisibility(View.INVISIBLE);
        // No picture is carried over from the record shown before.
        pathLocalPicture = "";
        syncPicture = "N";
    }

    /**
     * Brings back the fields a save in progress needs, so a camera or gallery result that arrives
     * after the activity was recreated can still finish in continueSave. namePhoto is needed to
     * rebuild the photo path.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("ExpensesIncoActivity", "Restore instance state: ");
        if (savedInstanceState != null) {
            _id = savedInstanceState.getInt("_id");
            _idExpInc=savedInstanceState.getInt("_idExpInc");
            Desc=savedInstanceState.getString("Desc");
            typeExpInc=savedInstanceState.getString("typeExpInc");
            keyAuth=savedInstanceState.getString("keyAuth");
            value=savedInstanceState.getDouble("value");
            edCommentsExpInc.setText(savedInstanceState.getString("edCommentsExpInc"));
            namePhoto=savedInstanceState.getString("namePhoto");
            pathLocalPicture=savedInstanceState.getString("pathLocalPicture");
            syncPicture=savedInstanceState.getString("syncPicture");
        }
    }

    @Override
    protected void  onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.i("ExpensesIncoActivity","onsaveinstance: " );
        savedInstanceState.putInt("_id", _id);
        savedInstanceState.putInt("_idExpInc", _idExpInc);
        savedInstanceState.putString("Desc", Desc);
        savedInstanceState.putString("typeExpInc", typeExpInc);
        savedInstanceState.putString("keyAuth", keyAuth);
        savedInstanceState.putDouble("value", value);
        savedInstanceState.putString("edCommentsExpInc", edCommentsExpInc.getText() + "");
        savedInstanceState.putString("namePhoto", namePhoto);
        savedInstanceState.putString("pathLocalPicture", pathLocalPicture);
        savedInstanceState.putString("syncPicture", syncPicture);
    }

    /**
     * Fill the spinner or option list depending on the Radio Button selected and the Spinner or option list type (expense or income)
     * @param selectedId the selected RadioButton item depending on the transaction (income or expense)
     */
    private void setGroupSpinner(int selectedId) {
        // An id that is neither button leaves typeExpInc unchanged and reloads the list for the
        // current type.
        if (selectedId == R.id.optionExpInc1) typeExpInc = "E";
        else if (selectedId == R.id.optionExpInc3) typeExpInc = "I";
        String[] type = dao.getExpensesIncomesTypes(typeExpInc);
        // A new adapter replaces the option list, so any earlier selection is lost. Callers that
        // fill the form must call this first, because it also empties the amount, comment and key
        // fields and hides the key panel.
        CustomArrayAdapter adapter = new CustomArrayAdapter(context, type);
        spOptionExpInc.setAdapter(adapter);
        tlAuthExpInc.setVisibility(View.GONE);
        edAmountExpInc.setText("");
        edCommentsExpInc.setText("");
        edKeyAuthExpInc.setText("");
    }

    /**
     * Fill the Date, ID, Description, Amount and Comments on the ListView
     */
    private void setListViewExpInc() {
        // Each row comes from the dao as text; the list click reads the record id from the part
        // before " - ".
        String[] dtExpenses = dao.getExpensesIncomesRoute();
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, dtExpenses);
        lvExpenses.setAdapter(adapter);
    }

    /**
     * This function sets the visibility of the different parts of the view according to the correct moment inside the flow, depending o the type of interaction of the user
     * @param Visible boolean (true / false) do you want these objects visible in the screen or not?
     */
    private void setVisibilityCtls(boolean Visible) {
        // The photo button shows only when the form is visible and dtExpInc has a picture ("Y")
        // whose sync flag is anything but "N".
        tlTypeExpInc.setVisibility(Visible ? View.VISIBLE : View.GONE);
        tlDescOpt.setVisibility(Visible ? View.VISIBLE : View.GONE);
        tlValueExpInc.setVisibility(Visible ? View.VISIBLE : View.GONE);
        tlCommExpInc.setVisibility(Visible ? View.VISIBLE : View.GONE);
        btnSaveExpInc.setVisibility(Visible ? View.VISIBLE : View.GONE);
        Log.i("ExpensesIncoActivity", "setVisibility: " + (dtExpInc != null ? dtExpInc.getHasPic() : "null") + " visibility: " + Visible);
        if (Visible && dtExpInc != null && dtExpInc.getHasPic().equals("Y") && !dtExpInc.getSyncPic().equals("N"))
            btnViewPhoto.setVisibility(View.VISIBLE);
        else btnViewPhoto.setVisibility(View.GONE);
    }

    /**
     * This method update the screen each time the user has saved, deleted or updated an expense or income
     */
    private void upCtlsAfterUpdate() {
        setVisibilityCtls(false);
        btnAddNew.setVisibility(View.VISIBLE);
        setListViewExpInc();
        edAmountExpInc.setText("");
        edCommentsExpInc.setText("");
        edKeyAuthExpInc.setText("");
    }

}
