/*
 * Edits a customer's contact data and stores it locally for a later update. When an IDCUSTOMER
 * extra above 0 arrives and a connection exists, the current data is fetched on a worker thread
 * and written into the fields on the UI thread. On confirm, requiredFields must pass; the form
 * values then go into a new dtClientFull whose loan and collection fields are set to zero or
 * empty, and it is saved with DaoOpenHelper.saveClientToUpdate. A GPS lookup can fill the address
 * and city from a reverse geocode.
 */
package com.talrilix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtConfig;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.services.GPSService;
import com.talrilix.services.ReverseGeoCoding;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;

public class UpdateCustomer extends GenericActivity {

	Context context;
	/**
	 * Stays 0 when no extras arrive or the key is absent, since Bundle.getInt defaults to 0. The
	 * load is then skipped, but the value is still saved as the customer id.
	 */
	private int idCustomer;
	EditText doc1,doc2,name,lastName,alias,address,reference,neigh,city,cep,phone,celular,email;
	Button confirmBtn;
	DaoOpenHelper dao;
	
	/**
	 * Returns "latitude,longitude", or an empty string when the config turns GPS off or no
	 * location is available. The GPS service is closed in either case once it has been opened.
	 */
	private String getLatLong() {
		dtConfig config = dao.getConfig();
		String customerGPS = "";
		if (config.is_UseGPS()) {
			GPSService gps = new GPSService(context);
			gps.getLocation();
			if (gps.isLocationAvailable) {
				customerGPS = gps.getLatitude() + "," + gps.getLongitude();
			}
			gps.closeGPS();

		}
		return customerGPS;
	}
	
	public void loadCustomerData()
	{
		// Both conditions must hold; otherwise the fields stay as the layout defines them and
		// nothing is fetched.
		if(idCustomer>0 && Misc.IFInternetConnection(this)){

			//Obtener datos del cliente
			//Se pasa el control al Web Service
			new Thread(new Runnable() {
		        public void run() {
		        	Webservices ws = new Webservices(UpdateCustomer.this);
		    		final dtClientFull customerData = ws.getCustomerInfo(idCustomer);

		    		//Mapear datos a GUI
		        	runOnUiThread(new Runnable() {
		        	    public void run() {
		        	    	mapClientDataToGui(customerData);
		        	    }
		        	});
		        }
		    }).start();
		}
		
	}
	
	public void mapClientDataToGui(dtClientFull info)
	{
		//Si el objeto trae datos se mete en la GUI sino se ignora
		if(info!=null)
		{
			doc1.setText(info.getDocument_id());
			doc2.setText(info.getDocument_Tax());
			name.setText(info.getName());
			lastName.setText(info.getSurName());
			alias.setText(info.getNickName());
			reference.setText(info.getReference());
			address.setText(info.getAddress());
			neigh.setText(info.getNeighborhood());
			city.setText(info.getCity());
			
			// The postal code is skipped when it is the literal text "null", so the field is not
			// filled with that word.
			if(!"null".equals(info.getPostalCode()))
			{
				cep.setText(info.getPostalCode());
			}
			
			phone.setText(info.getTelephone());
			celular.setText(info.getCelular());
			email.setText(info.getEmail());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_customer);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			idCustomer = extras.getInt("IDCUSTOMER");
		}

		context = this;
		dao = new DaoOpenHelper(context);
		doc1 = (EditText)findViewById(R.id.update_et_doc1);
		doc2 = (EditText)findViewById(R.id.update_et_doc2);
		name = (EditText)findViewById(R.id.update_et_name);
		lastName = (EditText)findViewById(R.id.update_et_lastname);
		alias = (EditText)findViewById(R.id.update_et_alias);
		reference = (EditText)findViewById(R.id.update_et_reference);
		address = (EditText)findViewById(R.id.update_et_address);
		neigh = (EditText)findViewById(R.id.update_et_neighborhood);
		city = (EditText)findViewById(R.id.update_et_city);
		cep = (EditText)findViewById(R.id.update_et_cep);
		phone = (EditText)findViewById(R.id.update_et_phone);
		celular = (EditText)findViewById(R.id.update_et_celular);
		email = (EditText)findViewById(R.id.update_et_email);
		confirmBtn = (Button)findViewById(R.id.update_btn_confirm);
		
		// Letters typed into both document fields are converted to upper case as they are entered.
		doc1.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		doc2.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		
		//Cargar datos dentro de la GUI
		loadCustomerData();
		
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Stops here and shows the list of missing fields, leaving the entered values in
				// place.
				if(!requiredFields())
				{
					return;
				}
				
				dtClientFull data = new dtClientFull();
				
				data.setId_Customer(idCustomer);
				data.setDocument_Tax(doc2.getText().toString());
				data.setDocument_id(doc1.getText().toString());
				data.setName(name.getText().toString());
				data.setSurName(lastName.getText().toString());
				data.setNickName(alias.getText().toString());
				data.setReference(reference.getText().toString());
				data.setAddress(address.getText().toString());
				data.setNeighborhood(neigh.getText().toString());
				data.setCity(city.getText().toString());
				data.setPostalCode(cep.getText().toString());
				data.setTelephone(phone.getText().toString());
				data.setCelular(celular.getText().toString());
				data.setEmail(email.getText().toString());
				// The form has no inputs for these loan and collection fields, so each gets a
				// fixed zero or empty value, and Synchronized is set to N.
				data.setId_Product(0L);
				data.setSynchronized("N");
				data.setAmount(0.0);
				data.setPayment_Number(0);
				data.setPay_frequency(0);
				data.setInterest_rate(0.0);
				data.setNewKeys_id("");
				data.setWeekDay_Collect(0);
				data.setPeriodValue_Collect(0.0);
				
				//Guardar info en DB local

				dao.saveClientToUpdate(data);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.customer_updated_exclamation)
					.setCancelable(false)
					.setMessage(R.string.customer_data_updated_reflected_next_unit_opening)
					.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							
						}
					});
				builder.show();
			}
		});
		
	}
	
	public boolean requiredFields()
	{
		boolean canContinue = true;
		//Validar si los campos estan vacios
		String message = getString(R.string.required_fields_empty_must_be_filled);
		
		// A field holding only spaces counts as empty because of trim. Document 2, reference,
		// neighborhood, postal code, phone and email are never checked.
		if(doc1.getText().toString().trim().length() == 0)
		{
			message += "\n" + getString(R.string.document_1);
			canContinue = false;
		}
		
		if(name.getText().toString().trim().length()==0)
		{
			message += "\n" + getString(R.string.name);
			canContinue = false;
		}
		
		if(lastName.getText().toString().trim().length()==0)
		{
			message += "\n" + getString(R.string.last_name);
			canContinue = false;
		}
		
		if(alias.getText().toString().trim().length()==0)
		{
			message += "\n" + getString(R.string.alias);
			canContinue = false;
		}
		
		if(address.getText().toString().trim().length()==0)
		{
			message += "\n" + getString(R.string.address);
			canContinue = false;
		}
		
		if(city.getText().toString().trim().length()==0)
		{
			message += "\n" + getString(R.string.city);
			canContinue = false;
		}
		
		if(celular.getText().toString().trim().length()==0)
		{
			message += "\n" + getString(R.string.celular);
			canContinue = false;
		}

		
		// Each missing field adds its label on a new line after the header. With name and city
		// blank, the message is the header, then the name label, then the city label, and the
		// result is false.
		if(!canContinue)
		{
			Misc.ShowMessage(getString(R.string.required_field), message, context);
		}
		
		return canContinue;
	}
	
	public void updatefindAddressGPS(View v) {
		String coord = getLatLong();
		// An empty result from getLatLong skips the lookup. Otherwise the text is split on the
		// comma into latitude at index 0 and longitude at index 1, and the geocoded address line
		// and city replace the current field text. The View parameter is not used.
		if (coord != "") {
			String[] separated = coord.split(",");
			ReverseGeoCoding geoCoding = new ReverseGeoCoding();
			geoCoding.getAddress(separated[0], separated[1]);
			address.setText(geoCoding.getAddress1() );
			city.setText(geoCoding.getCity());
		}

	}
}
