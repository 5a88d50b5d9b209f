/*
 * Shows a contract fetched from a web service in the device language and records whether the user
 * accepts it. onCreate loads the stored config, creates the DAO and web service client, then
 * fetches the text and renders it as HTML. Agreeing stores the acceptance and its date in the
 * config, confirms it remotely, logs the action, then opens either the update form or the main
 * screen. On the main-screen path it first starts DropBoxService when either image setting is "Y".
 * Declining only closes the screen.
 */
package com.talrilix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrilix.model.ActionLogged;
import com.talrilix.model.dtConfig;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.services.DropBoxService;
import com.talrilix.web.Webservices;

import java.util.Date;
import java.util.Locale;

public class ContractActivity extends GenericActivity{
	private Context context; 
	private DaoOpenHelper dao;
	private dtConfig config;
	
	private Activity thisActivity;
	private TextView tvContractText;

	private Button agree, decline;
	private Webservices webservices;
	
	/**
	 * Get the device language code
	 * @return String
	 */
	private String getDeviceLocal() {
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Accept contract, update config
	 * @param v View
	 */
	public void agreeContract(View v){
		config.setContract("Y");
		config.setContractDate(new Date(System.currentTimeMillis()));
		// The config is saved before the remote confirmation and the log entry, so the acceptance
		// is already stored locally if either later call fails.
		dao.UpdateConfig(config);
		
		webservices.confirmContract();
		
		dao.addToActionLog(new ActionLogged(config.getRoute(), ActionLogged.ACTION_CONTRACT, 0.0, new Date(), ""));
		
		Intent intent;
		// The update form takes priority: when getUpdateInfo is "Y", DropBoxService is not started
		// here, even if the image settings are "Y".
		if(config.getUpdateInfo().equals("Y")){
			intent = new Intent(ContractActivity.this, UpdateFormActivity.class);
		}
		else {
			if(config.getImageExpense().equals("Y") || config.getImageModule().equals("Y")){
				Intent service = new Intent(ContractActivity.this, DropBoxService.class);
				startService(service);
			}
			intent = new Intent(ContractActivity.this, MainActivity.class);
		}		
		startActivity(intent);
		finish();
	}
	
	/**
	 * Reject contract and finish activity
	 * @param v View
	 */
	public void declineContract(View v){
		finish();
	}
	
	/**
	 * Get contract text in the device language
	 * @return String
	 */
	public String getContract(){
		String lang = getDeviceLocal();
		
		String msg = webservices.getContract(lang);
		// Literal "\n" sequences become HTML line breaks
		return msg.replace("\\n", "<br/>");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R_2.layout.contract);
		
		context = this;
		dao = new DaoOpenHelper(context);
		config = dao.getConfig();
				
		thisActivity = ContractActivity.this;
		this.webservices = new Webservices(context);	
		

		String contract = getContract();		
		tvContractText = (TextView) findViewById(R_2.id.tvContractText);
		
		tvContractText.setText(Html.fromHtml(contract));
	}
}
