/*
 * Startup screen that reads the stored config and decides which step comes next: register a phone
 * number, wait for a unit, ask the server about the route, ask for the password, or open the main
 * screen. onCreate builds and styles the views, then calls checkingDevice, which branches on the
 * shared statusAction field and fills the Msg text. Each press of the action button maps the
 * current statusAction to a background iniTask run ("CheckInitPhone", "isOpenRoute" or
 * "LoadRoute"). That task calls the web services, may change statusAction and config, and appends
 * progress lines to txtMsg2. When it finishes it calls checkingDevice(true), so the screen moves
 * to the new state. A correct password leads to the contract, update-form or main screen, too many
 * wrong entries close the process, and a separate group of methods wraps Firebase phone-number
 * verification.
 */
package com.talrilix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthMissingActivityForRecaptchaException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talrilix.adapters.CountrySpinnerAdapter;
import com.talrilix.classes.ExecStopDialogGenerator;
import com.talrilix.model.CountryData;
import com.talrilix.model.ModulePrivileges;
import com.talrilix.model.dtConfig;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.persistence.DaoPhotos;
import com.talrilix.persistence.DaoSms;
import com.talrilix.persistence.PrefManager;
import com.talrilix.services.DropBoxService;
import com.talrilix.services.Log;
import com.talrilix.services.SmsService;
import com.talrilix.tools.CountryManager;
import com.talrilix.tools.FormatAndParse;
import com.talrilix.tools.Key;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashScreen01 extends GenericActivity {

	ProgressBar progressBar1;
	TextView txtMsg,txtMsg2,txtVersion;
	TextView tvInfo;
	TextView txtMsg3;
	
	Button btnAction;
	Button btnContact;
	ImageView imgExitSystem,imgLogo, imgHexagonProgress;
	/**
	 * Local database helper. actionDefault and askPassword re-read config through it, and
	 * updateIMEI writes the registered phone value.
	 */
	DaoOpenHelper dao;
	/**
	 * Shared by the UI thread and iniTask's background methods. actionDefault and askPassword
	 * replace it with dao.getConfig(), so any change kept only in memory lasts until the next
	 * re-read.
	 */
	dtConfig config;
	DecimalFormat decimal_format;
	/**
	 * Text shown in txtMsg. checkingDevice resets it to a single current-date line, and the
	 * process* methods append status lines to it.
	 */
	String Msg="";
	/**
	 * Password attempt counter shared by actionAskPassword's loop and askPassword. The value 4
	 * ends the loop after a correct entry, and a wrong entry made when it already holds 2 exits
	 * the app.
	 */
	int tries;
	ProgressBar pbProgress;
	/**
	 * Drives both the button handler and checkingDevice. It is null on first start, so the first
	 * checkingDevice call falls through to actionDefault. iniTask's background methods also set
	 * it, and onPostExecute reads it through checkingDevice(true).
	 */
	Misc.inAction statusAction;
	/**
	 * Set by actionDefault before any button press can start a task. doInBackground uses this
	 * cached value and does not test the connection again.
	 */
	boolean ifInternet;
	
	Context context;
	Activity myActivity;
	/**
	 * Replaced on every execTask call, so it only refers to the latest task.
	 */
	iniTask myTask;
	Webservices ws;
	View view;
	/**
	 * True from onPreExecute until onPostExecute or onCancelled. onPreExecute calls
	 * iniTaskControls while this is still false, so the txtMsg2 log is cleared at the start of
	 * each task.
	 */
	boolean asyncTasking ;
	ExecStopDialogGenerator dialogGenerator;
	
	// Variables para spinner de país y campo de teléfono
	Spinner spinnerCountry;
	/**
	 * Holds the local phone number. The country code is kept apart in selectedCountry and joined
	 * as "DDI|number" only when the value is saved.
	 */
	EditText editPhone;
	
	/**
	 * Built from CountryManager.getAmericasCountries(). Code elsewhere finds spinner positions by
	 * searching that same list by country name.
	 */
	CountrySpinnerAdapter countryAdapter;
	
	// Flag para rastrear estado de device registrado pero buscando unidad
	boolean isDeviceRegisteredButSearching = false;
	
	// Selected country for ComboBox
	CountryData selectedCountry;
	
	// Firebase Phone Authentication variables
	private GoogleApiClient client;
	/**
	 * Set only by initializeFirebaseAuth; startPhoneNumberVerification and
	 * signInWithPhoneAuthCredential stop with a toast while it is null.
	 */
	private FirebaseAuth mAuth;
	/**
	 * Filled by onCodeSent with the id Firebase returns. The same id is also passed to OTPActivity
	 * as an extra.
	 */
	private String mVerificationId;
	/**
	 * Stays null if initializeFirebaseAuth fails before building it, and
	 * startPhoneNumberVerification then refuses to send a request.
	 */
	private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Inicializar tema antes de setContentView
		// 1. Inicializar configuración de temas si es necesario
		com.talrilix.themes.ThemeManager.initializeThemePreferences(this);
		// 2. Forzar reset a tema por defecto
		com.talrilix.themes.ThemeManager.resetThemeToDefault(this);
		// 3. Log para confirmar qué tema se está aplicando
		com.talrilix.themes.ThemeManager.logCurrentTheme(this, "SplashScreen01");
		// 4. Aplicar tema con prioridad SPLASH
		com.talrilix.themes.ThemeManager.applySplashTheme(this);
		
		// The theme calls above come before super.onCreate and setContentView, because a theme has
		// to be set before the views are inflated to affect them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		context=this;
		myActivity=this; 
		
		decimal_format = new DecimalFormat("###,###.##");
		 
		Log.i("SS01", "Initializing app"); 
		//inicializate framework security
		ModulePrivileges.getInstance(this);
		// The singletons here are created once with this context before any view or task code uses
		// them.
		DaoPhotos.getInstance(this);
		// inicialize SmsService
		SmsService.getInstance(this);
		// inicialize DaoSms
		DaoSms.getInstance(context);   							
		// linkGuiComponents has to run before initGuiComponents, because the latter reads every
		// view field it assigns.
		linkGuiComponents();
		initGuiComponents();
		
		// Firebase Authentication is not initialized here
		Log.i("FIREBASE_BYPASS", "Firebase Authentication initialization skipped (development bypass)");
		
		Key.getRealKey("1011", "111000");
	 	
		asyncTasking =false;
		// The dao, ws and dialogGenerator objects are created before checkingDevice, because every
		// branch it can take uses them.
		dao = new DaoOpenHelper(this);
		ws = new Webservices(context);
		dialogGenerator = new ExecStopDialogGenerator(context);
		
		view = this.getWindow().getDecorView();
		    // Keeps the display awake for as long as this window is shown, including during long
		    // server tasks.
		    view.setKeepScreenOn(true); /* keep screen awake*/
		
	     Log.i("SS", "Reading config");
	     
		// Only a first read. actionDefault replaces it right away with dao.getConfig() when
		// checkingDevice takes its default path.
		config =dao.getLocalConfig();	
		
		// statusAction is still null here, so this goes to actionDefault. Passing false keeps the
		// contact button hidden on this first pass.
		checkingDevice(false);		
 	          
		// Attached after checkingDevice, so the button acts on whatever statusAction that first
		// pass chose.
		btnAction.setOnClickListener(new BtnActionListener());
		 
		 imgExitSystem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes only this activity, while the action button's exit paths end the whole
				// task stack and the process.
				finish();
			}
		});
		 
	}
	
	
	
	/**
	 * Turns the statusAction chosen by the last checkingDevice pass into an action. Registration
	 * saves the phone and starts CheckInitPhone, route states start isOpenRoute, and any other
	 * state leaves the app.
	 */
	private class BtnActionListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			// Hides the version text and clears the hint line before any branch runs, whatever the
			// branch does next.
			txtVersion.setVisibility(View.GONE);
			tvInfo.setText("");
			Log.i("Message", "Click on action : "+statusAction);
			
			boolean showmessage=true;
			// Opens the system date settings. Because this if is separate from the chain below,
			// that chain's final else still runs afterwards for this status.
			if (statusAction ==Misc.inAction.setDateTime) {
				startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
				showmessage=false;
			}
			
			// Registration branch: checks the phone, saves it as "DDI|number", locks the inputs
			// and asks the server whether a unit is assigned.
			if (statusAction ==Misc.inAction.validateDevice) {
				Log.i("DEVICE_REGISTRATION", "");
				Log.i("DEVICE_REGISTRATION", "====== FASE 1: CAPTURANDO NÚMERO DE TELÉFONO ======");
				
				// Capturar número de teléfono
				String phoneNumber = editPhone.getText().toString().trim();
				String numeroParaRegistro;
				
				// Verificar si el número ya tiene el formato DDI|número
				if (phoneNumber.contains("|")) {
					// A "|" only appears when the field holds a raw stored value. Exactly two
					// parts are needed: "52|5512345678" passes, while "52|" splits to one part and
					// "a|b|c" to three, and both stop here.
					String[] parts = phoneNumber.split("\\|");
					if (parts.length != 2) {
						Log.e("DEVICE_REGISTRATION", "❌ FASE 1 FAILED: Formato inválido con separador");
						Toast.makeText(context, "Formato de número inválido", Toast.LENGTH_SHORT).show();
						return;
					}
					String ddi = parts[0];
					String number = parts[1];
					Log.i("DEVICE_REGISTRATION", "ℹ️ FASE 1: Teléfono ya tiene separador (dispositivo registrado)");
					Log.i("DEVICE_REGISTRATION", "  DDI: " + ddi);
					Log.i("DEVICE_REGISTRATION", "  Número: " + number);
					Log.i("DEVICE_REGISTRATION", "  Formato con separador: " + phoneNumber);
					numeroParaRegistro = phoneNumber;
				} else {
					// El número no tiene DDI, validar longitud
					if (phoneNumber.length() < 10) {
						Log.e("DEVICE_REGISTRATION", "❌ FASE 1 FAILED: Teléfono inválido, menos de 10 dígitos");
						Toast.makeText(context, "Ingrese un número de teléfono válido", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Obtener el prefijo DDI del país seleccionado
					String countryPrefix = selectedCountry.getDdi();
					// Crear número con separador: DDI|número
					String formattedPhone = countryPrefix + "|" + phoneNumber;
					Log.i("DEVICE_REGISTRATION", "✅ FASE 1 SUCCESS: Teléfono capturado (primera vez)");
					Log.i("DEVICE_REGISTRATION", "  País: " + selectedCountry.getName());
					Log.i("DEVICE_REGISTRATION", "  DDI: " + countryPrefix);
					Log.i("DEVICE_REGISTRATION", "  Número: " + phoneNumber);
					Log.i("DEVICE_REGISTRATION", "  Formato con separador: " + formattedPhone);
					numeroParaRegistro = formattedPhone;
				}
				
				// Guardar número en Config y BD
				Log.i("DEVICE_REGISTRATION", "");
				Log.i("DEVICE_REGISTRATION", "====== FASE 2: GUARDANDO TELÉFONO EN BD ======");
				
				// Saving to both memory and the database means the next actionDefault, which
				// re-reads from dao, sees the phone and takes the registered-but-searching path.
				if (config != null) {
					// 1. Guardar al config en memoria con el número (con DDI)
					config.set_IMEI(numeroParaRegistro);
					
					// 2. Guardar directamente en BD
					dao.updateIMEI(numeroParaRegistro);
					
					Log.i("DEVICE_REGISTRATION", "✅ FASE 2 SUCCESS: Teléfono guardado en BD");
					Log.i("DEVICE_REGISTRATION", "  Config IMEI (con separador): " + config.get_IMEI());
					Log.i("DEVICE_REGISTRATION", "  Formato: DDI|NÚMERO");
				}
				
				// Desactivar spinner de país y campo de teléfono
				Log.i("DEVICE_REGISTRATION", "");
				Log.i("DEVICE_REGISTRATION", "====== FASE 3: DESACTIVANDO CONTROLES DE ENTRADA ======");
				
				// Once disabled, the spinner also blocks the background country detection, which
				// leaves a disabled spinner untouched.
				spinnerCountry.setEnabled(false);
				spinnerCountry.setAlpha(0.5f); // Reducir opacidad al 50%
				editPhone.setEnabled(false);
				editPhone.setAlpha(0.5f); // Reducir opacidad al 50%
				
				Log.i("DEVICE_REGISTRATION", "✅ FASE 3 SUCCESS: Controles deshabilitados");
				Log.i("DEVICE_REGISTRATION", "  País: DESHABILITADO");
				Log.i("DEVICE_REGISTRATION", "  Teléfono: DESHABILITADO");
				
				// Cambiar el botón a "Buscar Unidad"
				Log.i("DEVICE_REGISTRATION", "");
				Log.i("DEVICE_REGISTRATION", "====== FASE 4: ACTUALIZAR INTERFAZ DE USUARIO ======");
				btnAction.setText(getString(R.string.search_unit)); // "Buscar Unidad"
				Log.i("DEVICE_REGISTRATION", "✅ FASE 4 SUCCESS: Botón actualizado a 'Buscar Unidad'");
				
				// Llamar al webservice para registrar el dispositivo
				Log.i("DEVICE_REGISTRATION", "");
				Log.i("DEVICE_REGISTRATION", "====== FASE 5: LLAMANDO WEBSERVICE - REGISTRANDO DISPOSITIVO ======");
				Toast.makeText(context, "Buscando Unidad en servidor...", Toast.LENGTH_LONG).show();
				
				// The task runs in the background and this handler returns at once. Its end calls
				// checkingDevice(true), which re-reads config and picks the next state from what
				// CheckInitPhone stored.
				Log.i("DEVICE_REGISTRATION", "Iniciando CheckInitPhone para validar número con webservice");
				Log.i("DEVICE_REGISTRATION", "El servidor verificará si este teléfono tiene una Unidad asignada");
				
				// Llamar CheckInitPhone que validará el número con el servidor
				execTask("CheckInitPhone");
			} else if (statusAction ==Misc.inAction.RouteCLosed 
					|| statusAction==Misc.inAction.Server_isOpenRoute) {
				// With a closed route, or with an open route and internet, the server is asked
				// again. isOpenRoute may move the state to AskingPassword, RouteCLosed or
				// BlockDevice.
				execTask("isOpenRoute");
			}
			
			else if (statusAction ==Misc.inAction.AskingPassword	) {
				// The task's end asks for the password (checkingDevice), once.
				execTask("isOpenRoute");
				
			}	
			else {
				
			/* 3 final para salir */
			
					finishAffinity();
					// Reached for Exit and for any status the branches above do not handle,
					// including setDateTime after the settings screen is opened. It ends every
					// activity of the task and then the process.
					System.exit(0);
					return;
				}
				
			if (showmessage)
				return;
			finishAffinity();
			System.exit(0);
		}
	}
	

	/**
	 * Synchronous load that first compares the device date with the route through ws.checkDateTime
	 * and returns "setDateTime" on a mismatch. With no open cash it imports data when
	 * loadFromServer answers "yes" and returns any other answer unchanged. With an open cash it
	 * pushes local data and returns "sync".
	 */
	private String LoadRoute () {
		
		Log.i("CheckingDate", "=== LoadRoute calling checkDateTime ===");
		Log.i("CheckingDate", "Route ID: " + config.getRoute());
			if (!ws.checkDateTime(config.getRoute())){
				Log.e("CheckingDate", "❌ checkDateTime FAILED in LoadRoute - returning setDateTime");
				return "setDateTime";
			}else {
				Log.i("CheckingDate", "✅ checkDateTime PASSED in LoadRoute - continuing...");
			}
				
		String result;
		// An id_Cash of 0 means no cash is open locally, so data comes down from the server. Any
		// positive id sends local data up instead.
		if (config.get_id_Cash()==0) { 
			result=ws.loadFromServer(); 
			if (result.equals("yes")) {
			//import new customers	
			long startTime = com.talrilix.tools.Performance.startMeasure();
			// The lists are imported only after the server answers "yes". Performance.startMeasure
			// and endMeasure wrap the whole batch and the two payment lists.
			ws.loadNewCustomersFromServer();
			//import paid
			long iniPaid = com.talrilix.tools.Performance.startMeasure();
			ws.loadListPaid();
			com.talrilix.tools.Performance.endMeasure("LoadListPaid", iniPaid);
			//import ListNotPaid		
			long iniNotPaid = com.talrilix.tools.Performance.startMeasure();
			ws.loadListNotPaid();
			com.talrilix.tools.Performance.endMeasure("LoadListNotPaid", iniNotPaid);
			ws.loadExpensesIncomes();
			ws.loadProducts();
			ws.loadExpIncoList();
			ws.loadCustomersSavedKeys();
			ws.loadKeysAuth();
			ws.getMessages();
			com.talrilix.tools.Performance.endMeasure("TotalLoad", startTime);
			}
			} else {
			ws.sendtoServer();
			result="sync";
			}
			 

	return result;
	}
	
	/**
	 * A new iniTask is created for each call, because an AsyncTask instance can only be executed
	 * once.
	 */
	private void execTask(String option) {
		myTask = new iniTask();
		myTask.execute(option);
	}
	
	/**
	 * Hides the action button and calls askPassword until tries reaches 4. Only askPassword
	 * changes tries: a correct entry sets it to 4, and the third wrong entry exits the process
	 * before the loop tests it again.
	 */
	public void actionAskPassword() {
		tries=0;
		btnAction.setVisibility(View.GONE);
			
			do {
				askPassword();				
			} while (tries<4);
			
	}
	
	private void askPassword() {
		 // The comparison below uses this return value directly, so the loop depends on the dialog
		 // call handing back the typed text before it returns.
		 String passDigited= dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
		    // Re-reads the stored config so that the password and flags reflect anything the last
		    // task imported.
		    config = dao.getConfig();
		    
		    	    String pass = config.get_Password();
		    
		    // An exact string comparison with the stored password, with no trimming and no case
		    // folding.
		    if (passDigited.equals(pass)) {
		    	// Setting tries to 4 makes actionAskPassword's loop stop after this call returns.
		    	tries=4;
		    	Log.e("SPLASH_DEBUG", "Password correct, proceeding to open MainActivity");
		    	
		    	// An open cash leads straight to a follow-up screen. With no cash open, the route
		    	// is loaded first.
		    	if (config.get_id_Cash()>0) {
			    	 // Uses "Y".equals so that a null contract value also leads to
			    	 // ContractActivity instead of throwing.
			    	 if (!"Y".equals(config.getContract())) {
					 startActivity(new Intent(this,ContractActivity.class));
			    	 } else if (config.getUpdateInfo().equals ("Y")) {
			    		 Log.e("SPLASH_DEBUG", "Opening UpdateFormActivity");
					 startActivity(new Intent(this,UpdateFormActivity.class));
			    	 } else {
							// The DropBox service starts only when the expense-image or
							// module-image flag is "Y".
							if (config.getImageExpense().equals("Y") || config.getImageModule().equals("Y")) {
								Log.e("SPLASH_DEBUG", "Starting DropBoxService");
								startService(new Intent(this,DropBoxService.class));
							}
			    			 
				     // A failed start of MainActivity is only logged, and finish() below still
				     // runs.
				     try {
				   	  Log.e("SPLASH_DEBUG", "About to start MainActivity");
				   	  Log.e("SPLASH_DEBUG", "myActivity = " + myActivity);
				   	  Log.e("SPLASH_DEBUG", "MainActivity class = " + MainActivity.class.getName());
				   	  startActivity(new Intent(myActivity, MainActivity.class));
				   	  Log.e("SPLASH_DEBUG", "MainActivity started successfully");
				     } catch (Exception e) {
				    	 Log.e("SPLASH_DEBUG", "ERROR starting MainActivity: " + e.getMessage());
				    	 e.printStackTrace();
				     }
			     
			    	 }
		    	 Log.e("SPLASH_DEBUG", "Calling finish() on SplashScreen");
		    	 // Runs for all three open-cash screens, so this splash screen always closes after
		    	 // a correct password when a cash is open.
		    	 finish();
		    
		    	}
		    	else {
		    		// When the load answers "yes", loadRoute sets AskingPassword, and the task's
		    		// final checkingDevice(true) shows the password dialog again.
		    		execTask("LoadRoute");
		    	}
		     	    } else {
		    	// Three entries in total: tries goes 0→1 and then 1→2, with the message showing
		    	// 3-tries remaining (2, then 1). A third wrong entry, with tries at 2, exits.
		    	if (tries<2) {
		    		tries++;
		    	   
		    		dialogGenerator.dialogInfoWithExecutionStop
		    		(getString(R.string.wrong_password),
		    				getString(R.string.remaining_attempts)+(3-tries)
		    				);
		    		
		    	}	
		    	else {
		    		finishAffinity();
					System.exit(0);

		    	}		    	    		
                } 
	}

	public void initGuiComponents() {	
		// version of the application
			try {
				// Shows the installed version name. If the package lookup throws, a fixed text is
				// shown in its place.
				String version = this.getPackageManager().getPackageInfo(
						this.getPackageName(), 0).versionName;
				txtVersion.setText(getString(R.string.Version) + " " + version);
			} catch (Exception e) {
				txtVersion.setText(getString(R.string.Version) + " 1.04");
			}
			
		// Inicializar tema activo y aplicar configuraciones específicas
		String activeTheme = com.talrilix.themes.ThemeManager.getSelectedTheme(this);
		// The activity's root content view, which gets the gradient background under the theme
		// checked below.
		android.view.View splashLayout = findViewById(android.R.id.content);
		
		// Only the theme named here swaps the logo and background and uses the rotating hexagon.
		// Every other theme keeps the default logo.
		if ("lendex_pay".equals(activeTheme)) {
			// Configurar logo LendexPay
			if (imgLogo != null) {
				imgLogo.setImageResource(R.drawable.lendex_logo);
				// Fondo transparente para que el enclosing layout se vea correctamente
				imgLogo.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}
			
			// Aplicar fondo con gradiente
			if (splashLayout != null) {
				splashLayout.setBackgroundResource(R.drawable.lendex_gradient_background);
			}
			
			// Iniciar animación de rotación del hexágono
			if (imgHexagonProgress != null) {
				final android.view.animation.Animation rotateAnimation = 
					android.view.animation.AnimationUtils.loadAnimation(this, R.anim.rotate_hexagon);
				// The rotation starts on a view that is hidden a few lines below. iniTaskControls
				// shows the view and restarts the rotation whenever a task begins.
				imgHexagonProgress.startAnimation(rotateAnimation);
			}
		} else {
			// Theme por defecto: logo Talrilix
			if (imgLogo != null) {
				imgLogo.setImageResource(R.drawable.logo_talrilix);
			}
		}
		
		// Also starts background country detection, which may change the spinner selection after
		// onCreate returns.
		initializeCountrySpinner();
		
		// Sets the idle layout. The phone field stays hidden until a process* method shows it for
		// a registration state.
		txtMsg.setVisibility(View.GONE);
		txtMsg2.setVisibility(View.GONE);
	
		btnAction.setVisibility(View.VISIBLE);
		progressBar1.setVisibility(View.GONE);
		// Ocultar el hexágono si está visible inicialmente
		if (imgHexagonProgress != null) {
			imgHexagonProgress.setVisibility(View.GONE);
		}
		btnContact.setVisibility(View.GONE);
		txtMsg3.setVisibility(View.GONE);
		editPhone.setVisibility(View.GONE);
				
	}

	/**
	 * Must run after setContentView, since every lookup uses the inflated splash layout.
	 */
	public void linkGuiComponents() {
	progressBar1=((ProgressBar) findViewById(R.id.progressBar1));
	txtMsg=((TextView) findViewById(R.id.txtMsg));
	txtMsg2=((TextView) findViewById(R.id.txtMsg2));
	txtVersion=((TextView) findViewById(R.id.txtVersion));
	tvInfo=((TextView) findViewById(R.id.tvInfo));
	btnAction=((Button) findViewById(R.id.btnAction));
	imgExitSystem=((ImageView) findViewById(R.id.imgExitSystem));
	imgLogo=((ImageView) findViewById(R.id.imgLogo));
	imgHexagonProgress=((ImageView) findViewById(R.id.imgHexagonProgress));
	pbProgress=((ProgressBar) findViewById(R.id.pbProgress));
	btnContact=((Button) findViewById(R.id.btnContact));
	// The contact button opens SendEmail. actionDefault makes it visible only in the no-phone
	// state, after a task has run.
	btnContact.setOnClickListener(v -> startActivity(new Intent(this, SendEmail.class)));
		
	// Vincular spinner de país y campo de teléfono
	spinnerCountry=((Spinner) findViewById(R.id.spinnerCountry));
	txtMsg3=((TextView) findViewById(R.id.txtMsg3));
	editPhone=((EditText) findViewById(R.id.editPhone));
			
}	
	
	/**
	 * Chooses a state from the freshly read config. It gives a registered phone with no server,
	 * password or route the searching state, then splits a fully set-up device into closed and
	 * open routes, and sends the rest to first registration.
	 */
	public void actionDefault(boolean isitPossibleToContact) {
		 
		// Cached for the process* methods below and for the next background task.
		ifInternet = Misc.IFInternetConnection(context);	 
		
		 config = dao.getConfig();
		 if (config != null && config.get_IMEI() != null)
			 Log.i("Mensaje",  "Registrar dispositivo:"+config.get_IMEI());

		// Example: IMEI "+52|5512345678" with route 0, or with an empty server or password, goes
		// to the searching state. A null server is tested first, but the password is used without
		// a null test.
		if (config!=null	 && 
				config.get_IMEI()!=null && 
				config.get_IMEI().length()>0 && 
				(config.getServer()==null || 
						config.getServer().length()==0 ||
						config.get_Password().length()==0 ||
						config.getRoute()==0)) {
			
			Log.i("SplashScreen", "Process: Device registered but searching for Unit");
			
			// Dispositivo registrado pero sin servidor/ruta configurada
			Log.i("DEVICE_REGISTRATION", "");
			Log.i("DEVICE_REGISTRATION", "====== DEVICE ALREADY REGISTERED IN DB ======");
			Log.i("DEVICE_REGISTRATION", "✅ IMEI stored: " + config.get_IMEI());
			Log.i("DEVICE_REGISTRATION", "⏳ Waiting for Unit assignment from server");
			
			// Marcar que el dispositivo está registrado, buscando unidad
			isDeviceRegisteredButSearching = true;
			
			// Process: Device registered but searching for Unit
			processDeviceRegisteredSearching();
			
		} else if (config!=null && config.get_IMEI()!=null && config.get_IMEI().length()!=0) {
			if (!config.isOpen()) {	
				Log.i("SplashScreen", "Process no open config");
				// Marcar que el dispositivo NO está registrado (está cerrado/sin ruta)
				isDeviceRegisteredButSearching = false;
				processNoOpenConfig();
			} else
				if (config.isOpen()) {			 
					Log.i("SplashScreen", "Process open config");
				// Marcar que el dispositivo NO está registrado (está abierto/con ruta)
				isDeviceRegisteredButSearching = false;
				processOpenConfig();
			}
		} else {
			// No stored phone, so this is first registration. The contact button appears only when
			// the caller passes true, which only the end of a task does.
			Log.i("SplashScreen", "Process no config");
			
				// Process: No device registered - need to register first device
				if (isitPossibleToContact) btnContact.setVisibility(View.VISIBLE);
				// Marcar que el dispositivo NO está registrado
				isDeviceRegisteredButSearching = false;
				processNoConfig();
		} 
		
	}

	/**
	 * Reached through checkingDevice when an earlier pass left statusAction at Exit. It shows a
	 * toast and waits 2000 ms before finishing.
	 */
	public void actionExit() {
		Toast.makeText(this, getString(R.string.enter_again_exiting), 
				Toast.LENGTH_SHORT).show();
		Misc.waitTime(2000);
		finish();
	}
	
	/**
	 * Goes straight to MainActivity. deleteDoubleRoutes runs first, and the DropBox service starts
	 * under the same image-flag rule as askPassword.
	 */
	public void actionGoWork() {
	    btnAction.setText(getString(R.string.lcontinue));			
		Misc.deleteDoubleRoutes(context);
		
		if (config.getImageExpense().equals("Y") || config.getImageModule().equals("Y"))
			startService(new Intent(this,DropBoxService.class));
		
		startActivity(new Intent(myActivity, MainActivity.class));
		finish();
		}
	

	/**
	 * Only sets the message and the button label. The button handler then opens the system date
	 * settings.
	 */
	public void actionSetDateTime (){
		Msg= getString(R.string.error_device_date);
		btnAction.setText(getString(R.string.configure));			
	}
	
	/**
	 * Central dispatcher called from onCreate and at the end of every task. It rebuilds Msg, runs
	 * the action for the current statusAction, and shows Msg in txtMsg.
	 */
	private void checkingDevice(boolean isitPossibleToContact) {

		Date date= new Date();
		
		// Each call drops the previous message and starts again from the current date line.
		Msg= getString(R.string.actual_date)+FormatAndParse.formatDate(date, true)+"\n \n";
		Log.i("SplasScreen", "checkingDevice");
		Log.i("Msg", "Msg = "+Msg);
		Log.i("SplashScreen", "StatusAction = "+statusAction);

		// A separate if, so when the state is goWork the chain below still runs, and its final
		// else calls actionDefault after actionGoWork.
		if (statusAction ==Misc.inAction.goWork) {
			actionGoWork();
		}
		
		/* 3 final para salir */
		if (statusAction ==Misc.inAction.Exit) {
			actionExit();
		}
		else 
		if (statusAction ==Misc.inAction.AskingPassword) {
			actionAskPassword();
		}
		else if (statusAction ==Misc.inAction.setDateTime) {
			actionSetDateTime();
		}
		else
		if (statusAction ==Misc.inAction.BlockDevice	) {
        	Log.i("SplashScreen", "Block device");
			// A blocked device first gets the old-version notice and then the password prompt,
			// with the same attempt rules.
			dialogGenerator.dialogInfoWithExecutionStop(getString(R.string.OLD_VERSION_TITLE),
					getString(R.string.OLD_VERSION_MESSSAGE));
			actionAskPassword();
		}
		else {
			Log.i("SS", "default action");
			actionDefault(isitPossibleToContact);							  
		}
		// Shown after the branches, so the lines that actionDefault's process* methods appended
		// are included.
		txtMsg.setVisibility(View.VISIBLE);  
		txtMsg.setText(Msg);
			
	}
	
	/**
	 * Extrae el DDI de un número con formato internacional (+DDI número)
	 */
	private String extractDDIFromPhoneNumber(String phoneNumber) {
		// Works only on values that start with "+". Anything else, null included, returns null
		// without searching.
		if (phoneNumber != null && phoneNumber.startsWith("+")) {
			List<CountryData> countries = CountryManager.getAmericasCountries();
			List<String> ddis = new ArrayList<>();
			for (CountryData country : countries) {
				ddis.add(country.getDdi());
			}
			// Probar primero los DDI más largos para no confundirlos con prefijos más cortos
			Collections.sort(ddis, new Comparator<String>() {
				// Longest first means a longer code that shares a start with a shorter one wins.
				// With codes +5 and +52, "+5255…" matches +52.
				@Override
				public int compare(String first, String second) {
					return Integer.compare(second.length(), first.length());
				}
			});
			for (String ddi : ddis) {
				if (phoneNumber.startsWith(ddi)) {
					Log.i("DEVICE_REGISTRATION", "  ✅ DDI encontrado: " + ddi + " (longitud: " + ddi.length() + ")");
					return ddi;
				}
			}
			Log.w("DEVICE_REGISTRATION", "  ⚠️ No se pudo extraer DDI del número: " + phoneNumber);
		}
		// Returned when the value has no "+" or no listed code prefixes it, and callers then treat
		// the number as unparsed.
		return null;
	}
	
	/**
	 * Devuelve los últimos 8 dígitos del teléfono con formato XXX-XXXXX
	 */
	private String getSubIMEI() {
		String phone = editPhone.getText().toString().trim();
		String subImei;
		if (phone.length() >= 10) {
			// Takes the last 8 characters. For "5512345678" (length 10) that is indexes 2–4
			// ("123") plus index 5 onward ("45678"), giving "123-45678".
			String prefix = phone.substring(phone.length() - 8, phone.length() - 5) + "-";
			subImei = prefix + phone.substring(phone.length() - 5);
		} else {
			// Inputs shorter than 10 characters give an empty string instead of a partial value.
			subImei = "";
		}
		return subImei;
	}
	
	/**
	 * Shows the stored phone locked for a device that is registered but has no unit yet, and moves
	 * an old "+DDInumber" value to "DDI|number". The button then runs CheckInitPhone again.
	 */
	private void processDeviceRegisteredSearching() {
		Log.i("DEVICE_REGISTRATION", "");
		Log.i("DEVICE_REGISTRATION", "====== PROCESANDO: DISPOSITIVO REGISTRADO BUSCANDO UNIDAD ======");
		// validateDevice makes the next button press go back through the registration branch,
		// which re-saves the phone and calls CheckInitPhone.
		statusAction = Misc.inAction.validateDevice;
		btnAction.setText(getString(R.string.search_unit));
		tvInfo.setText(R.string.press_button_register_device);
		txtMsg.setTextColor(getResources().getColor(R.color.yellow));
		
		Log.i("DEVICE_REGISTRATION", "Desactivando controles de entrada...");
		spinnerCountry.setEnabled(false);
		spinnerCountry.setAlpha(0.5f);
		editPhone.setEnabled(false);
		editPhone.setAlpha(0.5f);
		
		String storedPhone = config.get_IMEI();
		Log.i("DEVICE_REGISTRATION", "");
		Log.i("DEVICE_REGISTRATION", "====== FASE: PARSEANDO NÚMERO CON SEPARADOR ======");
		Log.i("DEVICE_REGISTRATION", "  Valor en BD: " + storedPhone);
		
		String ddi = null;
		String number;
		// Current format. Only exactly two parts count. Any other split leaves number null, and
		// the raw value is shown below.
		if (storedPhone != null && storedPhone.contains("|")) {
			String[] parts = storedPhone.split("\\|");
			if (parts.length == 2) {
				ddi = parts[0];
				number = parts[1];
				Log.i("DEVICE_REGISTRATION", "✅ Formato con separador detectado");
				Log.i("DEVICE_REGISTRATION", "  DDI: " + ddi);
				Log.i("DEVICE_REGISTRATION", "  Número: " + number);
			} else {
				Log.e("DEVICE_REGISTRATION", "❌ ERROR: Formato con separador inválido");
				number = null;
			}
		} else if (storedPhone != null && storedPhone.startsWith("+")) {
			// Formato antiguo (+DDInúmero): migrar a DDI|número
			Log.w("DEVICE_REGISTRATION", "⚠️ Formato antiguo sin separador detectado");
			Log.w("DEVICE_REGISTRATION", "  Migrando a nuevo formato con separador...");
			// Old format without a separator. If a listed code prefixes it, the value is rewritten
			// and saved. For example, with code +52, "+525512345678" becomes "+52|5512345678".
			String extractedDdi = extractDDIFromPhoneNumber(storedPhone);
			if (extractedDdi != null && storedPhone.startsWith(extractedDdi)) {
				number = storedPhone.substring(extractedDdi.length());
				// storedPhone is overwritten here, so the log line below rebuilds the old form by
				// removing the "|".
				storedPhone = extractedDdi + "|" + number;
				// Writes the new format to both memory and the database, so later passes take the
				// separator branch.
				config.set_IMEI(storedPhone);
				dao.updateIMEI(storedPhone);
				Log.i("DEVICE_REGISTRATION", "✅ Migración completada");
				Log.i("DEVICE_REGISTRATION", "  Formato antiguo: " + storedPhone.replace("|", ""));
				Log.i("DEVICE_REGISTRATION", "  Formato nuevo: " + storedPhone);
				Log.i("DEVICE_REGISTRATION", "  DDI: " + extractedDdi);
				Log.i("DEVICE_REGISTRATION", "  Número: " + number);
			} else {
				Log.e("DEVICE_REGISTRATION", "❌ No se pudo migrar formato antiguo");
				number = null;
			}
			// Set even when migration failed, and may be null. The spinner positioning below then
			// skips.
			ddi = extractedDdi;
		} else {
			number = null;
		}
		
		// Posicionar el spinner en el país del DDI registrado
		if (ddi != null && !ddi.isEmpty()) {
			// The country found for the code is located in the spinner by name in the same list
			// the adapter was built from, and the spinner moves to that index.
			CountryData country = CountryManager.getCountryByDDI(ddi);
			if (country != null) {
				List<CountryData> countries = CountryManager.getAmericasCountries();
				for (int i = 0; i < countries.size(); i++) {
					if (countries.get(i).getName().equals(country.getName())) {
						// selectedCountry is set directly as well, so it is right even before the
						// spinner listener reports the new selection.
						spinnerCountry.setSelection(i);
						selectedCountry = country;
						Log.i("DEVICE_REGISTRATION", "✅ ComboBox posicionado en: " + country.getName() + " (" + ddi + ")");
						break;
					}
				}
			} else {
				Log.w("DEVICE_REGISTRATION", "⚠️ No se encontró país para DDI: " + ddi);
			}
		}
		
		// Shows only the local number when parsing worked, and the raw stored value otherwise.
		editPhone.setText(number != null ? number : storedPhone);
		// Not focusable in addition to being disabled, so the keyboard cannot open on the locked
		// field.
		editPhone.setFocusable(false);
		Log.i("DEVICE_REGISTRATION", "  Número mostrado en EditText: " + (number != null ? number : storedPhone));
		
		View layoutCountry = findViewById(R.id.layoutCountry);
		if (layoutCountry != null) layoutCountry.setVisibility(View.VISIBLE);
		spinnerCountry.setVisibility(View.VISIBLE);
		View labelCountry = findViewById(R.id.txtCountryLabel);
		if (labelCountry != null) labelCountry.setVisibility(View.VISIBLE);
		View layoutPhone = findViewById(R.id.layoutPhone);
		if (layoutPhone != null) layoutPhone.setVisibility(View.VISIBLE);
		txtMsg3.setText("Celular registrado:");
		txtMsg3.setVisibility(View.VISIBLE);
		editPhone.setVisibility(View.VISIBLE);
		editPhone.setHint("Numero Celular");
		
		Log.i("DEVICE_REGISTRATION", "✅ Controles deshabilitados:");
		Log.i("DEVICE_REGISTRATION", "  País: DESHABILITADO (opacidad 50%)");
		Log.i("DEVICE_REGISTRATION", "  Teléfono: DESHABILITADO (opacidad 50%, solo lectura)");
		Log.i("DEVICE_REGISTRATION", "  Teléfono en BD: " + storedPhone);
		Log.i("DEVICE_REGISTRATION", "✅ Botón actualizado a: 'Buscar Unidad'");
		
		// Without internet the device cannot be checked. The button becomes an exit button and
		// Exit is set for the next click.
		if (!ifInternet) {
			Msg = Msg + getString(R.string.device_without_internet) + "\n"
					+ getString(R.string.needed_for_device_validation) + "\n";
			btnAction.setText(getString(R.string.exit));
			statusAction = Misc.inAction.Exit;
		} else {
			// Rebuilds "DDI|number" from the parsed parts, and falls back to the stored text when
			// either part is missing.
			String registeredPhone = ddi != null && number != null ? ddi + "|" + number : storedPhone;
			Msg = Msg + "Dispositivo registrado con: " + registeredPhone + "\n";
			Msg = Msg + "Presione 'Buscar Unidad' para continuar\n";
		}
	}
	
	/**
	 * First registration: shows the country and phone inputs enabled, and the button saves the
	 * number and calls CheckInitPhone.
	 */
	private void processNoConfig() {
		statusAction = Misc.inAction.validateDevice;
		btnAction.setText(getString(R.string.validate_number));
		tvInfo.setText(R.string.press_button_register_device);
		txtMsg.setTextColor(getResources().getColor(R.color.yellow));
		
		View layoutCountry = findViewById(R.id.layoutCountry);
		if (layoutCountry != null) layoutCountry.setVisibility(View.VISIBLE);
		spinnerCountry.setVisibility(View.VISIBLE);
		View labelCountry = findViewById(R.id.txtCountryLabel);
		if (labelCountry != null) labelCountry.setVisibility(View.VISIBLE);
		View layoutPhone = findViewById(R.id.layoutPhone);
		if (layoutPhone != null) layoutPhone.setVisibility(View.VISIBLE);
		txtMsg3.setText("Celular :");
		txtMsg3.setVisibility(View.VISIBLE);
		editPhone.setVisibility(View.VISIBLE);
		editPhone.setHint("Numero Celular");
		
		// The same offline rule as the searching state: the button exits instead of registering.
		if (!ifInternet) {
			Msg = Msg + getString(R.string.device_without_internet) + "\n"
					+ getString(R.string.needed_for_device_validation) + "\n";
			btnAction.setText(getString(R.string.exit));
			statusAction = Misc.inAction.Exit;
		} else {
			Msg = Msg + getString(R.string.device_without_route) + "\n";
		}
	}
	
	private void processNoOpenConfig() {
		// The route number is formatted to three places by LeadZeros before it is shown.
		String route = FormatAndParse.LeadZeros(config.getRoute(), 3);
		if (!ifInternet) {
			Msg = Msg + getString(R.string.device_without_internet) + "\n"
					+ getString(R.string.needed_for_open_route) + route;
			btnAction.setText(getString(R.string.exit));
			statusAction = Misc.inAction.Exit;
		} else {
			// Limits use the pattern "###,###.##", so 1234567.5 shows as "1,234,567.5" and 1500 as
			// "1,500".
			Msg = Msg + getString(R.string.route) + ": " + route + " " + getString(R.string.not_open)
					+ getString(R.string.sales_limit) + decimal_format.format(config.get_Limit_LoanValue()) + "\n"
					+ getString(R.string.expenses_limit) + decimal_format.format(config.get_Limit_ExpenseDaily());
			btnAction.setText(getString(R.string.consult));
			// RouteCLosed lets the next button press ask the server whether the route has since
			// opened.
			statusAction = Misc.inAction.RouteCLosed;
			tvInfo.setText(R.string.unit_closed_press_button_status);
		}
	}
	
	private void processOpenConfig() {
		String route = FormatAndParse.LeadZeros(config.getRoute(), 3);
		// An AskingPassword set by a task is kept. Otherwise the choice depends on the connection:
		// online asks the server, offline goes straight to the password path.
		if (statusAction != Misc.inAction.AskingPassword) {
			statusAction = ifInternet ? Misc.inAction.Server_isOpenRoute : Misc.inAction.AskingPassword;
		}
		// Shows the route, the cash id with its date, and both limits. The date is passed false
		// where checkingDevice passes true for the header line.
		Msg = Msg + getString(R.string.route) + ": " + route + "\n" + getString(R.string.cash) + "("
				+ config.get_id_Cash() + ") : " + FormatAndParse.formatDate(config.get_Cash_Date(), false) + "\n"
				+ getString(R.string.sales_limit) + decimal_format.format(config.get_Limit_LoanValue()) + "\n"
				+ getString(R.string.expenses_limit) + decimal_format.format(config.get_Limit_ExpenseDaily());
		btnAction.setText(getString(R.string.lcontinue));
		tvInfo.setText(R.string.unit_open_press_button);
	}
 
	@Override
	public void onStart() {		 
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Brings back the txtMsg2 log that onSaveInstanceState stored under "txtMsg2".
		super.onRestoreInstanceState(savedInstanceState);
		// The task of the screen before ends there, not here, so this screen keeps the controls
		// onCreate gave it rather than the task's progress view.
		if (savedInstanceState!=null) {
			this.txtMsg2.setText(savedInstanceState.getString("txtMsg2"));
		}
	}
  
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the progress log text so a recreated activity can show it again.
		outState.putString("txtMsg2", txtMsg2.getText().toString());
 	}
	
	@Override
	 public void onWindowFocusChanged(boolean hasFocus) {
		hasWindowFocus();
	  }

		public void rateApp()
		{
			// The dialog appears only while the "rate" preference is false.
			boolean flag = PrefManager.getPrefBoolean("rate", false, context);
			if(!flag)
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.rateapp))
			.setMessage(getString(R.string.rateapptext))
			.setPositiveButton(getString(R.string.rate), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();

			Uri uri = Uri.parse("market://details?id=" + getPackageName());

			Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);

			try
			{
				// The flag is saved before the store activity starts, so it stays set even when no
				// store app handles the intent.
				PrefManager.setPrefBoolean("rate", true, context);
				startActivity(rateIntent);
			}
			catch (ActivityNotFoundException e)
			{
			Toast.makeText(getBaseContext(), " unable to find market app", Toast.LENGTH_LONG).show();
			}
			}
			})
			.setNegativeButton(getString(R.string.norate), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			dialog.dismiss();

			}
			})

			.show();
		}
		
	/**
	 * Background worker taking one option string and publishing string progress pairs, either
	 * ("Msg", text) or a bare percentage. Its String result decides the pause and dialog in
	 * onPostExecute.
	 */
	private class iniTask  extends AsyncTask<String, String, String> {
		
	 
		@Override
		protected String doInBackground(String... option) {
			Log.i("SSB", "Executing the background process");
			String result="";
			// Set only for "LoadRoute" here, and overwritten for "isOpenRoute" below.
			// "CheckInitPhone" never loads data.
			boolean loadingData=false ;
			publishProgress("Msg", getString(R.string.consulting_server));
			if (option[0].equals("LoadRoute")) loadingData=true;
			
			// Stores the public IP before the internet check, so this call runs even when
			// ifInternet is false.
			PrefManager.setPrefString("IP",ws.getPublicIP(), context);
 			
			if (ifInternet) {
				Log.i("SSB", "option ="+option[0]); 
			
			if (option[0].equals("CheckInitPhone")) {
				result=checkInitPhone();
				} else if (option[0].equals("isOpenRoute")) {
					result=isOpenRoute();	
					// Sends device info after every route query, whatever the answer was.
					ws.updateDeviceInfo();
					// Only load route data if route is open AND cash is closed
					if (result!=null && result.equals("yes") && config.get_id_Cash() == 0) {
						loadingData = true;
						Log.i("SS", "✅ Route is OPEN and id_Cash=0 - will load route data");
					} else {
						loadingData = false;
						if (result!=null && result.equals("doclose")) {
							Log.i("SS", "❌ Route is CLOSED - NOT loading route data");
						} else {
							Log.i("SS", "⚠️ Unexpected result: " + result + " - NOT loading route");
						}
					}
			}
			
			if (loadingData)  {
				Log.i("SS", "📥 Calling loadRoute() to get route data...");
				// loadRoute's return value is not kept. Its effect reaches the UI through
				// statusAction and the progress messages.
				loadRoute();
			} else {
				Log.i("SS", "⏭️ Skipping loadRoute() - route not open or already loaded");
			}
			} else publishProgress("Msg", "\n"+getString(R.string.without_internet));
			publishProgress("Msg", "\n"+getString(R.string.process_finished));
			// "" for LoadRoute, CheckInitPhone's "" or "no", or the raw answer from isOpenRoute.
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			asyncTasking=false;
			// Answers that mean no progress ("doclose", "reset", "no") hold the UI thread for 2000
			// ms before the controls reset.
			if (result.length()>0)  {				
				if(result.equals("doclose") ||  result.equals("reset")  ||  result.equals("no") 
						 ) {
					Misc.waitTime(2000);
				}
		}
			 
			progressBar1.setVisibility(View.GONE);
			// Ocultar el hexágono de progreso si está visible
			if (imgHexagonProgress != null) {
				imgHexagonProgress.setVisibility(View.GONE);
				imgHexagonProgress.clearAnimation();
			}
			pbProgress.setVisibility(View.GONE);
			// The label is cleared here, and the branch that checkingDevice takes below sets the
			// new one.
			btnAction.setText("");
			btnAction.setVisibility(View.VISIBLE);
			txtMsg2.setVisibility(View.GONE);
			
			// Si el resultado es "doclose", mostrar diálogo de unidad cerrada y continuar el flujo
			if (result.equals("doclose")) {
				// The dialog does not wait for OK, so checkingDevice(true) runs right after it is
				// shown.
				showUnitClosedDialog();
			}
			
			// Llamar checkingDevice al final del ciclo
			checkingDevice(true);			 
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			// "Msg" pairs are appended to the log. Any other first value must be an integer
			// string, for example "40" sets the bar to 40, and a non-number would throw.
			if (values[0].equals("Msg")) {
				txtMsg2.setText(txtMsg2.getText()+values[1]);
			}
			else {
				Log.i("SSAT", "progress = "+values[0]);
				pbProgress.setProgress(Integer.valueOf(values[0]));
			}
		
		} 
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			// Switches to the progress layout before asyncTasking becomes true, which is what lets
			// iniTaskControls clear the old log.
			iniTaskControls();
			asyncTasking=true;
			pbProgress.setProgress(0);
		}
		
		/**
		 * A cancelled task clears the running flag but does not call checkingDevice, so the
		 * progress layout stays as it was.
		 */
		@Override
		protected void onCancelled() {
		super.onCancelled();
		asyncTasking=false;
			}
		
		/**
		 * Returns "" when Misc.CheckInitPhone succeeds and "no" when it fails. "no" makes
		 * onPostExecute pause 2 s before checkingDevice re-reads the config.
		 */
		public String checkInitPhone	() {
			String processOK="";			
			Log.i("WhichMyRoute", "=== SplashScreen01.checkInitPhone STARTED ===");
			publishProgress("Msg", "\n"+getString(R.string.validating_config));
			
			Log.i("WhichMyRoute", "Calling Misc.CheckInitPhone...");
			boolean initPhoneResult = Misc.CheckInitPhone(SplashScreen01.this.context);
			
			if (!initPhoneResult) {
				Log.e("WhichMyRoute", "Misc.CheckInitPhone returned false");
				processOK="no";
				publishProgress("Msg", "\n"+getString(R.string.error)+": "+
						getString(R.string.without_route_or_internet));
			} else {
				Log.i("WhichMyRoute", "checkInitPhone completed successfully");
			}
			return processOK;
		}
		

		
		/**
		 * Same import-or-sync choice as LoadRoute, but without the date check, and with progress
		 * steps 20, 40, 50, 60, 70, 80, 90, 95, 98 and 100 for the bar.
		 */
		public String getDataFromServer	() {
			String result;

			// Validación de fecha deshabilitada
			Log.i("CheckingDate", "⚠️ Date validation SKIPPED - User will check if unit is open");
			
			if (config.get_id_Cash()==0) {
				result=ws.loadFromServer(); 
			// Published as soon as loadFromServer returns, even when its answer stops the import.
			publishProgress("20");
				if (result.equals("yes")) {
				
				//import new customers	
			 ws.loadNewCustomersFromServer();
			 publishProgress("40");
				//import paid
				ws.loadListPaid();
				publishProgress("50");
				//import ListNotPaid	
				ws.loadListNotPaid();
				publishProgress("60");
				//import expenses and incomes
				ws.loadExpensesIncomes();
				publishProgress("70");
				ws.loadProducts();
				publishProgress("80");
				ws.loadExpIncoList();
				publishProgress("90");
				ws.loadCustomersSavedKeys();
				publishProgress("95");				
				ws.loadKeysAuth();
				publishProgress("98");
				ws.getMessages();
				publishProgress("100");
				}
				} 
			else {
					// An open cash means data goes up, not down, and "sync" is returned in place
					// of the server answer.
					ws.sendtoServer();
				result="sync";
				
			}
	 
		return result;
		}
		
		
		/**
		 * Asks the server about config's route and maps the answer to a state: "block" →
		 * BlockDevice, "yes" → import or sync depending on cash, "doclose" or "reset" →
		 * server-side action then RouteCLosed, and "error" → keep working offline when a cash is
		 * open.
		 */
		public String isOpenRoute () {
			String result;
			 
			   result=ws.isOpenRoute(config.getRoute());
			   Log.i("SS", "isOpenRoute="+result);
			   // "block" only sets BlockDevice. None of the later branches match it, so it returns
			   // unchanged.
			   if (result.compareTo("block")==0) {
				   Log.i("SS", "block="+result);
				   statusAction=Misc.inAction.BlockDevice;				 
			   }
			   
				if (result.equals("yes")) {
					
						publishProgress("Msg", "\n"+getString(R.string.open_route));
						// With no cash the import happens later in doInBackground through
						// loadRoute. With an open cash, data is synced here and the password is
						// asked next.
						if (config.get_id_Cash()==0) {
							Log.i("SS", "cash 0");
							publishProgress("Msg", "\n"+getString(R.string.importing_data_from_server));
							} else {
								statusAction=Misc.inAction.AskingPassword;
							publishProgress("Msg", "\n"+getString(R.string.sync_data_to_server));
							Log.i("SS", "ws.sendToServer");
							ws.sendtoServer();
						}		

					} else if	 (result.equals("doclose") || result.equals("reset") ) { 
					if (result.equals("reset")) {
						// "reset" clears the local database, and taskAccomplished reports the
						// handled answer back to the server.
						Misc.resetDB(Misc.isDebugMode(), context);		
						ws.taskAccomplished(result);
					} else if (result.equals("doclose")) {
						// "doclose" releases the daily route and then reports it done, the same
						// way "reset" does.
						ws.ReleaseRouteDaily();
						ws.taskAccomplished(result);
					}
					publishProgress("Msg", "\n"+getString(R.string.route_closed_by_server));
					statusAction=Misc.inAction.RouteCLosed;
				
				} else if (result.equals("error")) {
					 
					// Without an open cash a server error leaves statusAction unchanged, so the
					// screen stays on its previous state.
					if (config.get_id_Cash()>0) statusAction=Misc.inAction.AskingPassword;
										
					publishProgress("Msg", "\n"+getString(R.string.error_contacting_server));
					publishProgress("Msg", "\n"+getString(R.string.without_or_slow_internet_conection));
					 
				} 
			 return result;
			}
		
		/**
		 * Maps getDataFromServer's answer to a state and a message. Only "yes" sets AskingPassword
		 * and is returned as is. "setDateTime", "ending", "no" and "sync" return "no", and an
		 * unknown answer is returned unchanged.
		 */
		public String loadRoute	() {
			
			publishProgress("Msg", "\n"+getString(R.string.verifying_date_route));
			String proceso_ok=getDataFromServer();
			if (proceso_ok.equals("setDateTime")) {
				statusAction=Misc.inAction.setDateTime;
				publishProgress("Msg", "\n"+getString(R.string.error)+
						": "+getString(R.string.date_time)+"...");
				
			} else 
				if (proceso_ok.equals("yes")) {
						// Counts clients with argument false, and warns when the newly loaded
						// route has fewer than one.
						if (dao.countClients (false)<1) 
							publishProgress("Msg", "\n"+getString(R.string.new_route_without_customers));
							
						statusAction=Misc.inAction.AskingPassword;
						return proceso_ok; 
					
			} else if (proceso_ok.equals("ending")) {
				publishProgress("Msg", "\n"+getString(R.string.server_didnt_confirm));
			} else if (proceso_ok.equals("no")) {
				publishProgress("Msg", "\n"+getString(R.string.without_or_slow_internet_conection));
				return proceso_ok;
			} else if (proceso_ok.equals("sync")) {				
				publishProgress("Msg", "\n"+getString(R.string.syncing_data));
				
				} else {
				return proceso_ok;
			}
			return "no";
		
	}
		
	} 
	    
	/**
	 * Switches to the busy layout: hides the inputs and buttons, shows the progress views with a
	 * darker log colour, and clears the log only when no task is marked running.
	 */
	private void iniTaskControls() {
		 			
		btnAction.setVisibility(View.GONE);
		btnContact.setVisibility(View.GONE);
		txtMsg.setVisibility(View.GONE);
		
		// Verificar si el tema activo es lendex_pay
		String activeTheme = com.talrilix.themes.ThemeManager.getSelectedTheme(this);
		// The named theme uses the rotating hexagon in place of progressBar1. Any other theme uses
		// the spinner-style progress bar.
		if ("lendex_pay".equals(activeTheme) && imgHexagonProgress != null) {
			// Para lendex_pay: mostrar solo el hexágono sin fondo blanco
			imgHexagonProgress.setVisibility(View.VISIBLE);
			progressBar1.setVisibility(View.GONE);
			
			// Aplicar animación de rotación
			final android.view.animation.Animation rotateAnimation = 
				android.view.animation.AnimationUtils.loadAnimation(this, R.anim.rotate_hexagon);
			imgHexagonProgress.startAnimation(rotateAnimation);
		} else {
			// Para otros themes: usar el spinner original
			progressBar1.setVisibility(View.VISIBLE);
			if (imgHexagonProgress != null) {
				imgHexagonProgress.setVisibility(View.GONE);
			}
		}
		
		pbProgress.setVisibility(View.VISIBLE);
		txtMsg2.setVisibility(View.VISIBLE);
		txtMsg3.setVisibility(View.GONE);
		editPhone.setVisibility(View.GONE);
		spinnerCountry.setVisibility(View.GONE);
		
		// Ocultar el label del país y su contenedor
		View labelCountry = findViewById(R.id.txtCountryLabel);
		if (labelCountry != null) labelCountry.setVisibility(View.GONE);
		
		View layoutCountry = findViewById(R.id.layoutCountry);
		if (layoutCountry != null) layoutCountry.setVisibility(View.GONE);
		
		// Color de texto más oscuro cuando está en proceso
		txtMsg2.setTextColor(getResources().getColor(R.color.dark_grey));
		
		if (!asyncTasking)  
			txtMsg2.setText(""); 
	}
	
	/**
	 * Inicializar el spinner de países
	 */
	private void initializeCountrySpinner() {
		// Any exception while building the spinner is only logged, leaving the spinner empty and
		// selectedCountry null.
		try {
			// Obtener lista de países de América
			List<CountryData> countries = CountryManager.getAmericasCountries();
			
			// Crear adapter personalizado con banderas
			countryAdapter = new CountrySpinnerAdapter(this, R.layout.spinner_country_item, countries);
			
			// Asignar adapter al spinner
			spinnerCountry.setAdapter(countryAdapter);
			
			// Manejo de selección
			spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Keeps selectedCountry in step with every selection, including selections
					// made by code.
					selectedCountry = (CountryData) parent.getItemAtPosition(position);
					Log.i("CountrySpinner", "Selected country: " + selectedCountry.getName() + " (" + selectedCountry.getDdi() + ")");
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					Log.i("CountrySpinner", "No country selected");
				}
			});
			
			// Auto-detectar país en BACKGROUND (async, no bloquea Views)
			Log.i("CountrySpinner", "Starting background country detection from IP...");
			
			// Country detection runs on its own thread so the UI is not held up. Only the final
			// selection change goes back to the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Detectar país del dispositivo (en background)
						CountryData detectedCountry = CountryManager.detectCountryFromDevice();
						
						// Volver al hilo UI para actualizar la selección
						SplashScreen01.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A spinner locked on the registered phone's country keeps it.
								if (!spinnerCountry.isEnabled()) return;
								if (detectedCountry != null) {
									// Matches by name against the same list the adapter shows, so
									// the index found is the spinner position.
									for (int i = 0; i < countries.size(); i++) {
										if (countries.get(i).getName().equals(detectedCountry.getName())) {
											spinnerCountry.setSelection(i);
											Log.i("CountrySpinner", "✅ Auto-selected country from IP/Locale: " + detectedCountry.getName() + " (" + detectedCountry.getDdi() + ")");
											return;
										}
									}
								} else {
									Log.w("CountrySpinner", "⚠️ No country detected, using default");
								}
							}
						});
					} catch (Exception e) {
						Log.e("CountrySpinner", "Error detecting country in background: " + e.getMessage());
						e.printStackTrace();
					}
				}
			}).start();
			
		} catch (Exception e) {
			Log.e("CountrySpinner", "Error initializing country spinner: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Inicializa Firebase Authentication y los callbacks de verifyPhoneNumber
	 */
	private void initializeFirebaseAuth() {
		// Creates the FirebaseAuth instance, logs the app settings, and builds the verification
		// callbacks. On an exception it returns before the callbacks exist.
		Log.d("Firebase", "========== FIREBASE INITIALIZATION START ==========");
		Log.d("Firebase", "App Package Name: " + getPackageName());
		Log.d("Firebase", "BuildConfig.DEBUG: " + BuildConfig.DEBUG);
		
		try {
			// Obtener instancia de FirebaseAuth
			mAuth = FirebaseAuth.getInstance();
			Log.d("Firebase", "✅ Firebase Auth instance obtenido correctamente");
			
			if (mAuth != null && mAuth.getApp() != null) {
				Log.d("Firebase", "Firebase App Name: " + mAuth.getApp().getName());
				Log.d("Firebase", "Firebase Project ID: " + mAuth.getApp().getOptions().getProjectId());
				// Logs only whether an API key is present, never its value.
				Log.d("Firebase", "Firebase API Key: " + (mAuth.getApp().getOptions().getApiKey() != null ? "CONFIGURED" : "NOT FOUND"));
			}
			
			Log.d("Firebase", "✅ Firebase Auth inicializado con Play Integrity support");
		} catch (Exception e) {
			Log.e("Firebase", "❌ ERROR inicializando Firebase Auth");
			Log.e("Firebase", "Exception: " + e.getMessage());
			Log.e("Firebase", "Exception class: " + e.getClass().getSimpleName());
			android.util.Log.e("Firebase", "Stack trace: ", e);
			return;
		}
		
		// Inicializar callbacks para verifyPhoneNumber
		mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
			
			// When Firebase reports the SMS as sent, the verification id is stored and OTPActivity
			// opens with the id and the phone number to collect the code.
			@Override
			public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken token) {
				// Código SMS enviado correctamente
				Log.d("Firebase", "");
				Log.d("Firebase", "=== onCodeSent - SMS ENVIADO EXITOSAMENTE ===");
				Log.d("Firebase", "Timestamp: " + System.currentTimeMillis());
				Log.d("Firebase", "Verification ID: " + verificationId);
				Log.d("Firebase", "Guardando Verification ID para siguiente paso...");
				mVerificationId = verificationId;
				
				// Obtener el teléfono que se verificó
				String phoneNumber = selectedCountry.getDdi() + editPhone.getText().toString();
				// The phone passed on here is the code joined directly to the field text, with no
				// "|" separator.
				Log.d("Firebase", "Teléfono verificado: " + phoneNumber);
				
				Log.d("Firebase", "El usuario debe ingresar el código OTP enviado por SMS");
				
				// Lanzar OTPActivity para que el usuario ingrese el código
				Log.d("Firebase", "Lanzando OTPActivity...");
				Intent intent = new Intent(SplashScreen01.this, OTPActivity.class);
				intent.putExtra("verificationId", verificationId);
				intent.putExtra("phoneNumber", phoneNumber);
				startActivity(intent);
				Log.d("Firebase", "OTPActivity lanzada");
			}
			
			@Override
			public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
				// Verificación automática completada
				Log.d("Firebase", "");
				Log.d("Firebase", "=== onVerificationCompleted - Verificación automática completada ===");
				Log.d("Firebase", "Credential provider: " + credential.getProvider());
				Log.d("Firebase", "Este evento es raro y requiere condiciones específicas");
				Log.d("Firebase", "Procediendo con sign-in automático...");
				
				// Auto-verification skips the code screen and signs in with the credential
				// directly.
				signInWithPhoneAuthCredential(credential);
			}
			
			// Failures are sorted by exception type for the log, and the user sees one toast with
			// the message.
			@Override
			public void onVerificationFailed(@NonNull FirebaseException e) {
				// Error en la verificación
				Log.e("Firebase", "");
				Log.e("Firebase", "=== onVerificationFailed - ERROR CRÍTICO EN VERIFICACIÓN ===");
				Log.e("Firebase", "Timestamp: " + System.currentTimeMillis());
				Log.e("Firebase", "Error Message: " + e.getMessage());
				Log.e("Firebase", "Error Class: " + e.getClass().getSimpleName());
				Log.e("Firebase", "Error toString(): " + e.toString());
				
				// Detalles adicionales según tipo de error
				if (e instanceof FirebaseAuthInvalidCredentialsException) {
					Log.e("Firebase", "ERROR TYPE: FirebaseAuthInvalidCredentialsException");
					Log.e("Firebase", "CAUSA: Número de teléfono inválido o formato incorrecto");
				} else if (e instanceof FirebaseApiNotAvailableException) {
					Log.e("Firebase", "ERROR TYPE: FirebaseApiNotAvailableException");
					Log.e("Firebase", "CAUSA: Firebase API no disponible en este dispositivo");
					Log.e("Firebase", "SOLUCIÓN: Verificar que Play Services esté instalado y actualizado");
				} else if (e instanceof FirebaseAuthMissingActivityForRecaptchaException) {
					Log.e("Firebase", "ERROR TYPE: FirebaseAuthMissingActivityForRecaptchaException");
					Log.e("Firebase", "CAUSA: Falta contexto de Activity para reCAPTCHA");
					Log.e("Firebase", "SOLUCIÓN: Asegurar que .setActivity(this) esté configurado en PhoneAuthOptions");
				} else {
					Log.e("Firebase", "ERROR TYPE: FirebaseException (genérico)");
					Log.e("Firebase", "CAUSA: Error genérico de Firebase");
				}
				
				android.util.Log.e("Firebase", "Full Stack Trace:", e);
				Log.e("Firebase", "=== FIN onVerificationFailed ===");
				
				// Mostrar mensaje de error al usuario
				Toast.makeText(context, "Verificación fallida: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		};
		
		Log.d("Firebase", "========== FIREBASE INITIALIZATION END ==========");
		Log.d("Firebase", "");
	}
	
	/**
	 * Inicia la verificación del número de teléfono usando verifyPhoneNumber()
	 * 
	 * Incluye:
	 * - Logs detallados de validación
	 * - Manejo de excepciones
	 * - Confirmación de callbacks
	 */
	private void startPhoneNumberVerification(String phoneNumber) {
		// Checks that mAuth, its app and mCallbacks are present, then builds the request and sends
		// it. Any failed check or thrown exception ends with a toast and no request.
		Log.d("Firebase", "");
		Log.d("Firebase", "========== PHONE VERIFICATION REQUEST START ==========");
		Log.d("Firebase", "Timestamp: " + System.currentTimeMillis());
		Log.d("Firebase", "startPhoneNumberVerification iniciado");
		Log.d("Firebase", "Teléfono a verificar: " + phoneNumber);
		Log.d("Firebase", "Formato esperado: +[DDI][número]");
		Log.d("Firebase", "Phone length: " + phoneNumber.length());
		Log.d("Firebase", "Starts with +: " + phoneNumber.startsWith("+"));
		
		// ========== VALIDACIÓN 1: mAuth disponible ==========
		Log.d("Firebase", "");
		Log.d("Firebase", "--- PRE-FLIGHT VALIDATION ---");
		if (mAuth == null) {
			Log.e("Firebase", "❌ VALIDATION FAILED: mAuth is NULL");
			Log.e("Firebase", "ERROR: Firebase Auth not initialized");
			Toast.makeText(context, "Error: Firebase not initialized", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.d("Firebase", "✅ mAuth is initialized");
		
		// ========== VALIDACIÓN 2: Firebase App disponible ==========
		if (mAuth.getApp() == null) {
			Log.e("Firebase", "❌ VALIDATION FAILED: Firebase App is NULL");
			Toast.makeText(context, "Error: Firebase App not configured", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.d("Firebase", "✅ Firebase App: " + mAuth.getApp().getName());
		Log.d("Firebase", "✅ Firebase Project ID: " + mAuth.getApp().getOptions().getProjectId());
		
		// ========== VALIDACIÓN 3: mCallbacks disponible ==========
		if (mCallbacks == null) {
			Log.e("Firebase", "❌ VALIDATION FAILED: mCallbacks is NULL");
			Log.e("Firebase", "ERROR: Verification callbacks not set");
			Toast.makeText(context, "Error: Callbacks not initialized", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.d("Firebase", "✅ mCallbacks is initialized");
		Log.d("Firebase", "✅ Activity context available: " + getClass().getSimpleName());
		Log.d("Firebase", "--- ALL VALIDATIONS PASSED ---");
		Log.d("Firebase", "");
		
		try {
			// ========== CONSTRUIR PhoneAuthOptions ==========
			Log.d("Firebase", "--- BUILDING PhoneAuthOptions ---");
			Log.d("Firebase", "Step 1: Creating PhoneAuthOptions.Builder...");
			
			// 120-second timeout, with this activity given for a reCAPTCHA fallback. The outcome
			// arrives later through mCallbacks.
			PhoneAuthOptions options =
					PhoneAuthOptions.newBuilder(mAuth)
							.setPhoneNumber(phoneNumber)             // Número de teléfono a verificar
							.setTimeout(120L, TimeUnit.SECONDS)      // Timeout
							.setActivity(this)   			  // Activity context
							.setCallbacks(mCallbacks)                // Callbacks (ya definidos)
							.build();
			
			Log.d("Firebase", "Step 2: ✅ PhoneAuthOptions creado correctamente");
			Log.d("Firebase", "  - Phone Number: " + phoneNumber);
			Log.d("Firebase", "  - Timeout: 120 seconds");
			Log.d("Firebase", "  - Activity: " + getClass().getSimpleName());
			Log.d("Firebase", "  - Callbacks: Configured");
			
			// ========== LLAMAR verifyPhoneNumber ==========
			Log.d("Firebase", "");
			Log.d("Firebase", "--- SENDING VERIFICATION REQUEST ---");
			Log.d("Firebase", "Calling PhoneAuthProvider.verifyPhoneNumber()...");
			Log.d("Firebase", "This will:");
			Log.d("Firebase", "  1. Try silent verification (Play Integrity)");
			Log.d("Firebase", "  2. If failed, show reCAPTCHA (only if necessary)");
			Log.d("Firebase", "  3. Send SMS code on success");
			
			// Returns at once. onCodeSent, onVerificationCompleted or onVerificationFailed report
			// the outcome later.
			PhoneAuthProvider.verifyPhoneNumber(options);
			
			Log.d("Firebase", "");
			Log.d("Firebase", "✅ verifyPhoneNumber() llamado exitosamente");
			Log.d("Firebase", "Estado: Esperando respuesta del servidor de Firebase...");
			Log.d("Firebase", "Waiting for callbacks: onCodeSent() o onVerificationFailed()");
			Log.d("Firebase", "Timeout: 120 segundos");
			Log.d("Firebase", "========== PHONE VERIFICATION REQUEST SENT ==========");
			Log.d("Firebase", "");
			
		} catch (Exception e) {
			Log.e("Firebase", "");
			Log.e("Firebase", "❌ EXCEPTION en startPhoneNumberVerification");
			Log.e("Firebase", "Exception message: " + e.getMessage());
			Log.e("Firebase", "Exception class: " + e.getClass().getSimpleName());
			Log.e("Firebase", "Exception toString: " + e.toString());
			android.util.Log.e("Firebase", "Full Stack Trace: ", e);
			Log.e("Firebase", "========== PHONE VERIFICATION REQUEST FAILED ==========");
			
			Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Firma al usuario con las credenciales de telefono verificado
	 * Se ejecuta cuando la verificacion fue exitosa (onVerificationCompleted)
	 * 
	 * Incluye logs detallados de todo el flujo
	 */
	private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
		// Signs in with the credential and reports success or failure only through logs and a
		// toast. No screen change or stored state follows.
		Log.d("Firebase", "");
		Log.d("Firebase", "=== signInWithPhoneAuthCredential - INICIANDO SIGN IN ===");
		Log.d("Firebase", "Credential provider: " + credential.getProvider());
		Log.d("Firebase", "Credential sign-in method: " + credential.getSignInMethod());
		Log.d("Firebase", "Timestamp: " + System.currentTimeMillis());
		
		if (mAuth == null) {
			Log.e("Firebase", "ERROR: mAuth is NULL - Cannot sign in");
			Toast.makeText(context, "Error: Firebase not initialized", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Passing the activity scopes the listener to it, so the listener is removed when the
		// activity stops.
		mAuth.signInWithCredential(credential)
				.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							// ✅ VERIFICACIÓN EXITOSA
							Log.d("Firebase", "");
							Log.d("Firebase", "✅ signInWithCredential:SUCCESS - Usuario autenticado correctamente");
							
							if (mAuth.getCurrentUser() != null) {
								Log.d("Firebase", "User UID: " + mAuth.getCurrentUser().getUid());
								Log.d("Firebase", "User Phone: " + mAuth.getCurrentUser().getPhoneNumber());
								Log.d("Firebase", "User Email: " + mAuth.getCurrentUser().getEmail());
							}
							
							Log.d("Firebase", "=== FIN signInWithPhoneAuthCredential (SUCCESS) ===");
							
							Toast.makeText(context, "¡Teléfono verificado correctamente!", Toast.LENGTH_SHORT).show();
							
						} else {
							// ❌ ERROR EN VERIFICACIÓN
							Log.e("Firebase", "");
							Log.e("Firebase", "❌ signInWithCredential:FAILURE - Error en autenticación");
							Log.e("Firebase", "Task Exception: " + task.getException());
							
							if (task.getException() != null) {
								Log.e("Firebase", "Exception message: " + task.getException().getMessage());
								Log.e("Firebase", "Exception class: " + task.getException().getClass().getSimpleName());
								Log.e("Firebase", "Exception toString: " + task.getException().toString());
								
								if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
									Log.e("Firebase", "CAUSA: OTP inválido o expirado");
									Log.e("Firebase", "SOLUCIÓN: Solicitar nuevo código OTP");
								} else {
									Log.e("Firebase", "CAUSA: Error genérico de Firebase");
								}
								
								android.util.Log.e("Firebase", "Stack Trace:", task.getException());
							}
							
							Log.e("Firebase", "=== FIN signInWithPhoneAuthCredential (FAILURE) ===");
							
							Toast.makeText(context, "Error en autenticación: " + 
									(task.getException() != null ? task.getException().getMessage() : "Unknown error"), 
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}
	
	/**
	 * Muestra un diálogo modal cuando la unidad está cerrada.
	 * El usuario DEBE presionar OK para continuar.
	 */
	private void showUnitClosedDialog() {
		// A non-cancelable dialog with a single OK button. show() returns right away, and the
		// caller keeps going while it is open.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.ModernAlertDialog);
		builder.setTitle(R.string.unit_closed_exclamation);
		builder.setMessage(R.string.unit_closed_try_later);
		builder.setCancelable(false); // Impedir cerrar tocando fuera del diálogo
		builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.show();
	}
}
