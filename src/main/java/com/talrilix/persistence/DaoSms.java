/*
 * Sends text messages, either straight through the device's SmsManager or by asking a SOAP web
 * service (method sendSms_v4_3) to send them. A single instance is kept in a static field. Both
 * server calls read the password, route, partner id and server address from the config that
 * DaoOpenHelper loads, and return the service's reply text, or "exception" on any failure.
 * sendValidationCode keeps the phone, code and ids in the shared SellValidationProvider, sends a
 * localized PIN message, and listens for the "SMS_SENT" broadcast. If that broadcast reports a
 * radio failure, it resends through sendValidationCodeTalrilixServer. The empty onCreate and
 * onUpgrade mean this helper makes no tables in its database.
 */
package com.talrilix.persistence;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import org.ksoap2.transport.HttpTransportSE;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.talrilix.classes.gzCompressor;
import com.talrilix.model.Constants;
import com.talrilix.model.ModulePrivileges;
import com.talrilix.model.dtConfig;
import com.talrilix.sellvalidation.SellValidationProvider;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;
import com.talrilix.tools.FormatAndParse;

import java.util.Date;

public class DaoSms extends SQLiteOpenHelper {

	private static final String PACKAGE_NAME = "com.vendamas";

	private static final String DATABASE_NAME = "loanapay.db";
	private static final int DATABASE_VERSION = 1;
	private Context context;

	private static final String TAG = "DaoSms";

	/**
	 * Set only by getInstance(Context). Until that runs, the no-argument getInstance() returns
	 * null, and so does the fallback call inside the SMS receiver.
	 */
	private static DaoSms daoSms = null;

	public static DaoSms getInstance() {
		return daoSms;
	}

	/**
	 * The first caller's Context is stored and kept for the life of the process. Later calls
	 * ignore their argument.
	 */
	public static DaoSms getInstance(Context context) {

		if (daoSms == null) {
			daoSms = new DaoSms(context);
		}
		return daoSms;
	}

	private DaoSms(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Picks the greeting and label text by country, then appends the PIN and the current hour. For
	 * example, country COUNTRY_US with pin "1234" gives "Welcome: Your purchase was approved with
	 * the PIN number: 1234 - Shipping time: " followed by FormatAndParse.formatHour(now).
	 * COUNTRY_AN and COUNTRY_PT share the Portuguese text, and any other value gets Spanish.
	 */
	public String getMessage(int country, String pin) {
		String message;
		String simpleDetail = " - Shipping time: ";

		Date date = new Date();
		String strDate = FormatAndParse.formatHour(date);
		switch (country) {
		case Constants.COUNTRY_US:
			message = "Welcome: Your purchase was approved with  the PIN number: ";
			simpleDetail = " - Shipping time: ";
			break;
		case Constants.COUNTRY_AN:
		case Constants.COUNTRY_PT:
			message = "Seja benvindo: a sua compra foi aprovada com o PIN: ";
			simpleDetail = " - Hora envio: ";
			break;
		default:
			message = "Bienvenido: Su compra fue aprobada con el PIN: ";
			simpleDetail = " - Hora envio: ";
			break;
		}
		message += pin + simpleDetail + strDate;
		return message;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Asks the server to send a message of the given type. The reply text is returned as-is, and
	 * any exception, including the cast of the response, becomes "exception".
	 */
	public String sendSmsServer(String key, String phone, String type) {
		DaoOpenHelper daoInstance = new DaoOpenHelper(context);
		dtConfig config = daoInstance.getConfig();
		String result;
		try {
			String NAMESPACE = "http://webservices.example/webservices/";
			String METHOD_NAME = "sendSms_v4_3";

			String SOAP_ACTION = "http://webservices.example/webservices/sendSms_v4_3";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();

			// Password
			pi = new PropertyInfo();
			pi.setName("Password");
			// The password is compressed with gzCompressor before it is sent. The other method
			// does the same.
			pi.setValue(gzCompressor.Compress(config.get_Password()));
			request.addProperty(pi);

			// id_Route
			pi = new PropertyInfo();
			pi.setName("id_Route");

			pi.setValue(config.getRoute());
			pi.setType(int.class);
			request.addProperty(pi);

			// id_Partner
			pi = new PropertyInfo();
			pi.setName("id_Partner");

			pi.setType(long.class);
			pi.setValue(config.get_id_Partner());
			request.addProperty(pi);

			// type
			pi = new PropertyInfo();
			pi.setName("type");

			pi.setType(String.class);
			pi.setValue(type);
			request.addProperty(pi);

			// json
			String json = "-1|-1|-1|" + key + "|" + phone;

			pi = new PropertyInfo();
			pi.setName("json");

			pi.setValue(json);
			pi.setType(String.class);
			request.addProperty(pi);

			Log.d("WebServices", "sendSmsServer json: " + json);
			String SOAP_ADDRESS = config.getServer();

			// 110: SOAP 1.1
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// This ksoap2 switch formats the envelope for .NET-style SOAP services.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SOAP_ADDRESS, Constants.kSoapTimeOut);

			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapPrimitive sResponse = (SoapPrimitive) envelope.getResponse();

			Log.d("WebServices", "sendSmsServer: " + sResponse.toString());
			result = sResponse.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = "exception";
		}
		return result;
	}

	/**
	 * Returns "true" as soon as the message is handed to SmsManager. Whether it was actually sent
	 * is only known later, through the SMS_SENT broadcast handled below.
	 */
	public String sendValidationCode(String phone, String key, long idCash,
			long idCustomer, long idLoan) {
		BroadcastReceiver receiver;
		PendingIntent piSent = PendingIntent.getBroadcast(context, 0,
				new Intent("SMS_SENT"), 0);

		// The values are stored in the shared provider before sending because the receiver runs
		// later and reads them back from there, not from these parameters.
		SellValidationProvider provider = SellValidationProvider.getInstance();

		provider.setCustomer(phone);
		provider.setCode(key);
		provider.setIdCash(idCash);
		provider.setIdCustomer(idCustomer);
		provider.setIdLoan(idLoan);

		// ---when the SMS has been sent---
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				SellValidationProvider provider = SellValidationProvider
						.getInstance();
				String phone = provider.getCustomer();
				String key = provider.getCode();
				long idCash = provider.getIdCash();
				long idCustomer = provider.getIdCustomer();
				long idLoan = provider.getIdLoan();

				// The receiver acts, and unregisters itself, only while the provider still holds a
				// non-empty code.
				if (key.compareTo("") != 0) {

					Log.i(TAG, "sendValidationCodeTalrilixServer:  " + key);

					Log.i(TAG, "code:  " + getResultCode() + " / "
							+ getResultData());
					String resultData = "Sms Unknow error: ";
					switch (getResultCode()) {
					// On success the sale is marked as notified, and the provider data is cleared
					// so a later broadcast finds an empty code.
					case Activity.RESULT_OK:
						provider.setMessageSent(true);
						provider.cleanData();
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case SmsManager.RESULT_ERROR_RADIO_OFF:
					case SmsManager.RESULT_ERROR_NULL_PDU:
					case SmsManager.RESULT_ERROR_NO_SERVICE:

						// These four failure codes retry through the web service. The retry runs
						// on a new thread because the receiver runs on the main thread, where
						// Android forbids network calls. It uses the values read above, before any
						// clearing.
						new Thread(() -> getInstance().sendValidationCodeTalrilixServer(phone,
								key, idCash, idCustomer, idLoan)).start();
						break;
					default:
						resultData += getResultData();
						break;
					}

					context.unregisterReceiver(this);
				}

			}

		};

		// The receiver must be registered before sendTextMessage. Otherwise the SMS_SENT broadcast
		// could arrive with nobody listening.
		context.registerReceiver(receiver, new IntentFilter("SMS_SENT"));

		SmsManager sms = SmsManager.getDefault();

		DaoOpenHelper daoHelper = new DaoOpenHelper(context);
		dtConfig config = daoHelper.getConfig();
		String message = getMessage(config.getDeviceCountry(), key);

		sms.sendTextMessage(phone, null, message, piSent, null);

		return "true";

	}

	/**
	 * Sends the PIN through the server instead of the radio. The type is fixed to "PIN", and the
	 * fields go in the order idCustomer|idLoan|idCash|phone|key. On both success and failure it
	 * sets the provider's messageSent flag and clears the provider.
	 */
	public String sendValidationCodeTalrilixServer(String phone, String key,
			long idCash, long idCustomer, long idLoan) {

		DaoOpenHelper daoInstance = new DaoOpenHelper(context);
		dtConfig config = daoInstance.getConfig();
		String result;

		try {
			String NAMESPACE = "http://webservices.example/webservices/";
			String METHOD_NAME = "sendSms_v4_3";

			String SOAP_ACTION = "http://webservices.example/webservices/sendSms_v4_3";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo pi = new PropertyInfo();

			// Password
			pi = new PropertyInfo();
			pi.setName("Password");
			pi.setValue(gzCompressor.Compress(config.get_Password()));
			request.addProperty(pi);

			// id_Route
			pi = new PropertyInfo();
			pi.setName("id_Route");

			pi.setValue(config.getRoute());
			pi.setType(int.class);
			request.addProperty(pi);

			// id_Partner
			pi = new PropertyInfo();
			pi.setName("id_Partner");

			pi.setType(long.class);
			pi.setValue(config.get_id_Partner());
			request.addProperty(pi);

			// type
			pi = new PropertyInfo();
			pi.setName("type");

			pi.setType(String.class);
			pi.setValue("PIN");
			request.addProperty(pi);

			// json
			String json = idCustomer + "|" + idLoan + "|" + idCash + "|"
					+ phone + "|" + key;

			pi = new PropertyInfo();
			pi.setName("json");

			pi.setValue(json);
			pi.setType(String.class);
			request.addProperty(pi);

			Log.d("WebServices", "sendValidationWebService json: " + json);
			String SOAP_ADDRESS = config.getServer();

			// 110: SOAP 1.1
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SOAP_ADDRESS, Constants.kSoapTimeOut);

			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapPrimitive sResponse = (SoapPrimitive) envelope.getResponse();

			Log.d("WebServices", "sendValidationCode: " + sResponse.toString());
			SellValidationProvider.getInstance().setMessageSent(true);
			SellValidationProvider.getInstance().cleanData();
			result = sResponse.toString();
		} catch (Exception e) {
			SellValidationProvider.getInstance().setMessageSent(false);
			SellValidationProvider.getInstance().cleanData();

			// The toast is posted to the main looper because this method is reached from a
			// background thread in the receiver's fallback.
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,
					"Error al enviar el mensaje SMS. Intente de nuevo",
					Toast.LENGTH_LONG).show());
			Log.e("sendValidationCode", "" + e);
			ServerLog.logError(
					e,
					"model.Sell",
					ServerLog.configMessage(ModulePrivileges.getInstance()
							.getActualConfig()));

			result = "exception";
		}
		return result;
	}

	/**
	 * Sends with no sent or delivery intents, so the caller gets no report of the outcome.
	 */
	public void sentMessage(String to, String message) {

		SmsManager sms = SmsManager.getDefault();

		sms.sendTextMessage(to, null, message, null, null);

	}

}
