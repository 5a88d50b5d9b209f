/*
 * A screen for attaching newly scanned keys to one client entry and saving them. onCreate loads
 * the client by the _id0 extra and wires the controls. Ticking the checkbox launches an external
 * barcode scanner, and onActivityResult adds each scanned code to the client only when
 * dao.findClientbyKey finds no owner, with the checkbox label counting the additions. Save marks
 * the client unsynchronized and unchecked and writes it through dao.addNewKey. The client id and
 * last key survive recreation through the instance state bundle, and onResume refreshes the
 * internet notice and the shown values.
 */
package com.talrilix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.model.dtConfig;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.tools.Misc;

public class newKeyActivity extends GenericActivity {	
	DaoOpenHelper dao;
	Context context;
	TableLayout tlnewKInternet,tlnewKName,tlnewKButtons; 
	TableLayout tlnewKKeylessCollection,tlnewKaddKey;
	Button btnnewKSave,btnnewKReturn;	
	TextView tvnewKNickName,tvnewKValue;	
	dtRoute_Daily Client;
	dtConfig Config;
	CheckBox chknewKInsNewKey;
	/**
	 * Counts keys accepted in this screen instance; it is not put in the saved state, so it starts
	 * again at 0 after recreation.
	 */
	int newKeys = 0;
	String Key="";
	public static final String ONE_D_MODE = "ONE_D_MODE";
    public static final String QR_CODE_MODE = "QR_CODE_MODE";
    public static final String DATA_MATRIX_MODE = "DATA_MATRIX_MODE";
	private void setControlsValues(){
		tlnewKName.setVisibility(View.VISIBLE);
		tlnewKButtons.setVisibility(View.VISIBLE);
		if(Client != null){
			tvnewKNickName.setText(Client.get_NickName());
			// The shown value is the final value minus the amount paid: 500 minus 200 shows
			// "300.0" through String.valueOf.
			double loNewValue = Client.get_FinalValue()- Client.get_Amount_paid();
			tvnewKValue.setText(String.valueOf(loNewValue));

		}

	}
	/**
	 * The label is the lAddnewKey string followed by the count in brackets, such as " (2)" after
	 * two accepted scans.
	 */
	private void setTextnewKey(){		
		String Texto = getResources().getString(R.string.lAddnewKey)+
				" ("+String.valueOf(newKeys)+")";
		chknewKInsNewKey.setText(Texto);
	}
	private void startScan() {
	    try {
	        // SCAN_MODE limits the barcode formats the scanner accepts
	        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
	        // A config barcode setting of 1 selects one-dimensional barcodes, and any other value
	        // selects QR codes.
	        intent.putExtra("SCAN_MODE", (dao.getConfig().getCodBar()==1)?ONE_D_MODE:QR_CODE_MODE);
	        dao.set_Scanning(true);
	        startActivityForResult(intent, 0);
	        
	    } catch(Exception e) {
	        // Starting the scan intent throws when no app handles it; the checkbox is unticked so
	        // that another tap can try again.
	        Toast.makeText(context,"App para escaneo no instalada",Toast.LENGTH_SHORT).show();
	        chknewKInsNewKey.setChecked(false);
	    }
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Key=intent.getStringExtra("SCAN_RESULT");
                // Handle successful scan
                if (Client != null){
                	// A key that already has an owner is rejected with a message naming that
                	// client, and it is not counted.
                	dtRoute_Daily keyOwner=dao.findClientbyKey(Key);
                	if(keyOwner == null){
                		// The Save button later passes this client, with its added keys, to
                		// dao.addNewKey.
                		Client.addNewKey(Key);
                		newKeys = newKeys + 1;
                		setTextnewKey();
                	}
                	else{
                		Misc.ShowMessage("Error",
    							"Llave ya Assignada!"+
    							"\n Cliente:"+keyOwner.get_id_Customer()+"-"+keyOwner.get_NickName(),
    	        				context);
                	}
                }
            }
        }
        // The scanning flag is cleared for every result, including a cancelled scan and other
        // request codes.
        dao.set_Scanning(false);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newkey);
		context = this;
		dao = new DaoOpenHelper(this);
		
		tlnewKInternet = (TableLayout)findViewById(R.id.tlnewKInternet);        
        tlnewKName = (TableLayout)findViewById(R.id.tlnewKName);
        tlnewKButtons = (TableLayout)findViewById(R.id.tlnewKButtons);
        tvnewKNickName = (TextView)findViewById(R.id.tvnewKNickName);
        tvnewKValue = (TextView)findViewById(R.id.tvnewKValue);				
		chknewKInsNewKey =  (CheckBox)findViewById(R.id.chknewKInsNewKey);				
		btnnewKSave = (Button)findViewById(R.id.btnnewKSave);
		btnnewKReturn = (Button)findViewById(R.id.btnnewKReturn);
		
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, since getExtras returns null without them and
		// the next call would throw.
		long _id0 = extras.getLong("_id0");
		Client = dao.findClientby_id(_id0);
		
		// The notice is hidden when online; onResume checks this again each time the screen comes
		// back.
		if (Misc.IFInternetConnection(context)){
    		tlnewKInternet.setVisibility(View.GONE);
    	}
		chknewKInsNewKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Only ticking the box starts a scan; unticking does nothing.
				if(((CheckBox)paramView).isChecked()==true){
					startScan();
				}

			}
		});
		btnnewKSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Client != null){

					// Both flags are set to N, so the route list adapter draws the unselected
					// check icon; a null key id is replaced by an empty string before the write.
					Client.set_Synchronized("N");
					Client.set_Checked("N");	
					if(Client.get_NewKeys_id() == null){
						Client.set_NewKeys_id("");
					}
					// On success the screen closes; on failure it stays open so Save can be
					// pressed again.
					if(dao.addNewKey(Client)){
						Misc.ShowMessage("Datos", 
						"Datos Actualizados!",context);
						finish();
					}
					else{
						Misc.ShowMessage("Error", 
    							"Cliente no fue actualizado en la BD",
    	        				context);        			                   		
					}
				}
			}	
		});
		btnnewKReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();

			}
		});
	}
	@Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null){
        	// A saved id of -1 means there was no client; the lookup runs only when onCreate left
        	// Client null and the id is positive.
        	long clientId = savedInstanceState.getLong("_idClient");
        	Key = savedInstanceState.getString("Key");
        	
            if(Client==null && clientId > 0){
            	Client = dao.findClientby_id(clientId);

            }
        }
    }	
	@Override
	protected void onResume() {
		super.onResume();		
		if(!Misc.IFInternetConnection(context)){
			tlnewKInternet.setVisibility(View.VISIBLE);
		}
		else{
			tlnewKInternet.setVisibility(View.GONE);
		}
		if(Client != null){
			setControlsValues();
		}					
    }	    
	@Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // -1 marks a missing client, which onRestoreInstanceState skips.
        long clientId = (Client == null)?-1:Client.get_id();
        outState.putLong("_idClient", clientId);
        outState.putString("Key", Key);
    }
}
