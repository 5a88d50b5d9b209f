/*
 * Collects a client update form and can require an SMS code before saving. Saving reads
 * isOpenValidation from the config. When it is Y, the first save creates a code with the SMS
 * validator from SellValidationProvider, sends it through SmsService and shows the code entry, and
 * later saves must match that code. A non-empty nickname is then sent with Webservices.updateForm
 * on a worker thread, after which endActivity runs on the main thread. SMS results come back
 * through listenSmsResult.
 */
package com.talrilix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.model.dtConfig;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.sellvalidation.SellValidationProvider;
import com.talrilix.services.DropBoxService;
import com.talrilix.services.Log;
import com.talrilix.services.SmsService;
import com.talrilix.services.listeners.SmsListener;
import com.talrilix.web.Webservices;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UpdateFormActivity extends GenericActivity implements SmsListener {

	private EditText etDocument,etName,etPhone,etNickname,etValidationCode;
	private Button btSave,btVerificationCode;
	private TextView tvValidationCode;
	/**
	 * Empty means no code has been created yet. Each new send replaces the value, so a code from
	 * an earlier SMS no longer matches.
	 */
	private String verificationCode = "";
	
	private void linkGuiComponents(){
		etDocument = (EditText) findViewById(R.id.etUpdateFormDocument);
		etName = (EditText) findViewById(R.id.etUpdateFormName);
		etPhone = (EditText) findViewById(R.id.etUpdateFormPhone);
		etNickname = (EditText) findViewById(R.id.etUpdateFormNickname);
		btSave = (Button) findViewById(R.id.btUpdateFormSave);
		btVerificationCode = (Button) findViewById(R.id.btVerificationCode);
		tvValidationCode = (TextView) findViewById(R.id.tvValidationCode);
		etValidationCode = (EditText) findViewById(R.id.etValidationCode);
	}
	
	private void registerListeners(){
		//Click en boton salvar
		btSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				saveUpdateForm(view);				
			}
		});
		
		btVerificationCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only the phone field is passed, so a blank phone shows the missing-data message
				// instead of sending.
				createSendVerificationCode(etPhone.getText().toString());				
			}
		});
	}
	
	/*****
	 * Salva los datos de actualizacion verificando primero si se requiere validacion de codigo por SMS
	 * @param view
	 */
	private void saveUpdateForm(View view){
		Log.i("UFA", "document ="+etDocument.getText().toString());
		String phone = etPhone.getText().toString();
		String isOpenValidation = new DaoOpenHelper(this).getConfig().getIsOpenValidation();
		Log.i("UFA", "isOpenValidation ="+isOpenValidation);
		// With any value other than Y, the code check is skipped entirely and only the nickname
		// check applies.
		if (isOpenValidation.compareTo("Y") == 0){
			if (verificationCode.compareTo("")==0){
				createSendVerificationCode(phone);
				return;
			}
			else{
				// The entry is trimmed and upper-cased before comparing, so " ab12" is compared as
				// "AB12" against the stored code.
				String userVerifCode =etValidationCode.getText().toString().trim().toUpperCase();
				if (verificationCode.compareTo(userVerifCode) != 0) {
					Toast.makeText(this, getString(R.string.wrongValidationCode), Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		if (etNickname.getText().toString().compareTo("")!=0){
			Executor executor = Executors.newSingleThreadExecutor();
			final Handler handler = new Handler(Looper.getMainLooper());
			// Only the nickname text is sent to updateForm; the document, name and phone fields
			// are not. The handler brings endActivity back to the main thread, which starts
			// activities and finishes this one.
			executor.execute(() -> {
	            new Webservices(UpdateFormActivity.this).updateForm(etNickname.getText().toString());
	            handler.post(() -> endActivity());
	        });
		}
		else
			Toast.makeText(this, getString(R.string.updateFormErrorMissingData), Toast.LENGTH_LONG).show();
	}
	
	/****
	 * Crea y envia el codigo de validacion por SMS al telefono
	 * @param phone
	 */
	public void createSendVerificationCode(String phone){
		if (phone.compareTo("")!=0){
			verificationCode = SellValidationProvider.getInstance(
					"SMS").getValidator().createCode();
			SmsService.getInstance().sendMessage(phone, getString(R.string.validationCode) + verificationCode, "MESSAGE",
					this);
			Toast.makeText(UpdateFormActivity.this, getString(R.string.getValidationCode),Toast.LENGTH_LONG).show();
			// Shows the code entry and hides the resend button until listenSmsResult reports a
			// failure.
			displayValidationForm(true);
			displayValidationButton(false);
		}
		else
			Toast.makeText(this, getString(R.string.updateFormErrorMissingData), Toast.LENGTH_LONG).show();
	}
	
	/***
	 * * Visualiza el boton con el cual se genera el codigo de verificacion por SMS
	 * @param show
	 */
	public void displayValidationButton(boolean show){
		int state = View.GONE;
		if (show)
			state = View.VISIBLE;
		btVerificationCode.setVisibility(state);
	}
	
	/**
	 * * Visualiza los controles con los cuales se ingresa el codigo de validacion por SMS
	 * @param show
	 */
	public void displayValidationForm(boolean show){
		int state = View.GONE;
		if (show)
			state = View.VISIBLE;
		tvValidationCode.setVisibility(state);	
		etValidationCode.setVisibility(state);
	}
	
	/**
	 * Cambiar de activity y dejar un servicio enviando las fotos
	 */
	public void endActivity(){
		dtConfig config=new DaoOpenHelper(UpdateFormActivity.this).getConfig();
		// DropBoxService is started when either image flag in the config is Y, before MainActivity
		// opens and this activity finishes.
		if(config.getImageExpense().equals("Y") || config.getImageModule().equals("Y"))
		{
			//Si envia fotos se pone la actividad en background
			final Intent serviceIntent = new Intent(UpdateFormActivity.this, DropBoxService.class);
			startService(serviceIntent);
		}
		
		Intent intent = new Intent(UpdateFormActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void listenSmsResult(boolean ok) {
		// On failure the verification button reappears, so the user can request a new code.
		if (ok){
			Toast.makeText(UpdateFormActivity.this, getString(R.string.sendSMSOk),Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(UpdateFormActivity.this, getString(R.string.sendSMSFail),Toast.LENGTH_SHORT).show();
			displayValidationButton(true);
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_form);
		
		linkGuiComponents();
		registerListeners();
		// Both the code entry and the verification button start hidden. When validation is on, the
		// first save is what sends the first code.
		displayValidationForm(false);
		displayValidationButton(false);
	}
}
