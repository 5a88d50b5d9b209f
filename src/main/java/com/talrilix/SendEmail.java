/*
 * Collects a contact's name, last name, cellphone, email and an optional comment, then hands them
 * to an email app the user picks. The send button runs requiredFields first and calls sendEmail
 * only when the four mandatory fields are filled. The exit button just finishes the screen. The
 * app sends nothing itself: the user chooses the app and account that send the message.
 */
package com.talrilix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrilix.tools.Misc;

public class SendEmail extends GenericActivity {

    EditText name;
    EditText lastName;
    EditText cellphone;
    EditText email;
    EditText comment;
    Button sendEmail;
    Button exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);

        //Asociar
        name = this.findViewById(R.id.edtname);
        lastName = this.findViewById(R.id.edtlastname);
        cellphone = this.findViewById(R.id.edtcellphone);
        email = this.findViewById(R.id.edtemail);
        comment = this.findViewById(R.id.edtcomment);
        sendEmail = this.findViewById(R.id.btnSendEmail);
        exit = this.findViewById(R.id.btnsalir);

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(requiredFields())
                    sendEmail();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks name, last name, cellphone and email after trimming, so a field holding only spaces
     * counts as empty. The comment field is never required.
     */
    public boolean requiredFields() {
        boolean result = true;
        // Each empty field adds its own label on a new line under this resource header. With email
        // and cellphone blank, two labels follow the header.
        String message = getString(R.string.required_fields_empty_must_be_filled);

        if(name.getText().toString().trim().length() == 0) {
            message+="\n"+getString(R.string.MOD_CUSTOMERINFO_NAME);
            result = false;
        }
        if(lastName.getText().toString().trim().length() == 0) {
            message+="\n"+getString(R.string.lastnametoemail);
            result = false;
        }

        if(cellphone.getText().toString().trim().length() == 0) {
            message+="\n"+getString(R.string.MOD_CUSTOMERINFO_CELL_PHONE);
            result = false;
        }

        if(email.getText().toString().trim().length() == 0) {
            message+="\n"+getString(R.string.MOD_CUSTOMERINFO_EMAIL);
            result = false;
        }

        // A single dialog lists every missing field at once, instead of one dialog per field.
        if(!result){
            Misc.ShowMessage(getString(R.string.required_field), message, this);
        }
        return  result;
    }

    /**
     * Builds the body from three labelled lines: name followed by a space and last name, then
     * cellphone, then email. A non-blank comment is appended after an empty line. The result goes
     * out as an ACTION_SEND intent through a chooser.
     */
    public void sendEmail(){
        // EXTRA_EMAIL takes a String array of recipients, so the single address is wrapped in one.
        String[] to ={"contact@company.example"};
        String subject = getString(R.string.new_user_info);
        String body = getString(R.string.email_username) + name.getText() + " " + lastName.getText() + "\n"
                + getString(R.string.email_phone) + cellphone.getText() + "\n" +getString(R.string.email_email) + email.getText();

        // A blank or whitespace-only comment adds nothing, so the body then ends right after the
        // email line.
        if(comment.getText().toString().trim().length() != 0){
            body += "\n\n" + comment.getText();
        }

        Intent intent  = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // Declaring the message/rfc822 type makes the chooser offer apps that handle email
        // messages.
        intent.setType("message/rfc822");
        // createChooser shows the picker on every send, with this title, instead of using a
        // default app.
        startActivity(Intent.createChooser(intent, "Seleccione cuenta remitente: "));

    }
}
