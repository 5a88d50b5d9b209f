/*
 * Lets a seller enter their details and send them. A click on the update button first runs
 * requiredFields, and only when that passes does it build a dtSeller from the name, last name,
 * phone, email, address, city and state fields. That dtSeller is then handed to Webservices on a
 * new background thread.
 */
package com.talrilix;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrilix.model.dtSeller;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;

public class SellerUpdateActivity extends GenericActivity{

    /**
     * Replaced on every click that passes the required-field check, and read by the background
     * thread that the same click starts.
     */
    dtSeller seller;

    Button updateSellerInfoBtn;
    /**
     * Set to this activity in onCreate, so the click listener, the message dialog and Webservices
     * all receive the activity as their Context.
     */
    Context context;
    EditText name;
    EditText lastName;
    EditText phoneNumber;
    EditText email;
    EditText address;
    EditText city;
    EditText state;
    EditText document;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_update);
        context = this;

        document = (EditText) this.findViewById(R.id.sellerDocet);
        name = (EditText) this.findViewById(R.id.sellerNameet);
        lastName = (EditText) this.findViewById(R.id.sellerLastNameet);
        phoneNumber = (EditText) this.findViewById(R.id.sellerPhoneet);
        email = (EditText) this.findViewById(R.id.sellerEmailet);
        address = (EditText) this.findViewById(R.id.sellerAddresset);
        city = (EditText) this.findViewById(R.id.sellerCityet);
        state = (EditText) this.findViewById(R.id.sellerStateet);

        updateSellerInfoBtn =(Button) this.findViewById(R.id.sellerUpdatebtn);

        updateSellerInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When a required field is blank, requiredFields has already shown the dialog, and
                // no seller object is built or sent.
                if(requiredFields()) {
                    seller = new dtSeller(
                            name.getText().toString(),
                            lastName.getText().toString(),
                            phoneNumber.getText().toString(),
                            email.getText().toString(),
                            address.getText().toString(),
                            city.getText().toString(),
                            state.getText().toString());
                    // Each valid click starts its own thread, and nothing here waits for or
                    // reports the outcome of the call.
                    new Thread(() -> new Webservices(context).dummysendSellerData(seller)).start();
                }
            }
        });
    }


    /**
     * Trims each of the four required fields, so whitespace-only input counts as empty. It appends
     * one line per empty field and shows them all in a single dialog. For example, with name and
     * phone blank the message gains two lines and the method returns false.
     */
    public boolean requiredFields() {
        boolean result = true;
        // Unlike the other labels, the header and the document label are fixed Spanish text rather
        // than string resources.
        String missingFields = "Los siguientes campos obligatorios están vacíos y deben llenarse:\n";

        if(document.getText().toString().trim().length() == 0) {
            missingFields+="\nDocumento tributario";
            result=false;
        }

        if(name.getText().toString().trim().length() == 0) {
            missingFields+="\n"+this.getString(R.string.name);
            result=false;
        }
        if(lastName.getText().toString().trim().length() == 0) {
            missingFields+="\n"+this.getString(R.string.last_name);
            result=false;
        }
        if(phoneNumber.getText().toString().trim().length() == 0) {
            missingFields+="\n"+this.getString(R.string.phone_number);
            result=false;
        }

        if(!result){
            Misc.ShowMessage(getString(R.string.required_field), missingFields, context);
        }
        return result;
    }
}
