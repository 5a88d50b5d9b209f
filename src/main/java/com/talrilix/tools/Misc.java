/*
 * Android helpers that register the device with a server, check connectivity and maintain local
 * route and config tables through DaoOpenHelper. Device identity flows from getMEID_IMEI and the
 * Build and telephony getters into getDeviceInfo, which CheckInitPhone sends to Webservices before
 * storing the server's reply. Route helpers rebuild tables and deduplicate daily entries, and
 * resetDB pairs table recreation with a default config from resetValuesConfig. The "Index" and
 * "RouteStatus" preferences hold state shared across calls, and the remaining helpers format loan
 * reports, split comma lists, inflate compressed strings and read location.
 */
package com.talrilix.tools;

import com.google.gson.Gson;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talrilix.R;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtDeviceInfo;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.model.temporal.ReportLoan;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.persistence.PrefManager;
import com.talrilix.services.GPSService;
import com.talrilix.web.Webservices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.InflaterInputStream;

public class Misc {

	public DeviceLocation  deviceLocation;
	TelephonyManager telephonyManager;
	
	static public boolean isInternetAvailable() {
	    // Passes a null context, which the overload below answers with false, so this form always
	    // returns false.
	    return isInternetAvailable(null);
	}

	/**
	 * On Lollipop and later it reads the active network's capabilities and accepts a Wi-Fi,
	 * cellular or Ethernet transport. Older versions accept a connected or connecting NetworkInfo
	 * instead. A null context or manager gives false, and so does any exception, which is logged.
	 */
	public static boolean isInternetAvailable(Context context) {
	    try {
	        if (context != null) {
	            ConnectivityManager connectivityManager = (ConnectivityManager)
	                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            
	            if (connectivityManager != null) {
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	                    Network network = connectivityManager.getActiveNetwork();
	                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
	                    return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
	                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
	                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
	                } else {
	                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	                    return networkInfo != null && networkInfo.isConnectedOrConnecting();
	                }
	            }
	        }
	    } catch (Exception e) {
	        Log.e("Misc", "Error checking internet connection: " + e.getMessage());
	    }
	    return false;
	}

	/**
	 * Registers the device: builds local device info, sends it through Webservices, saves the
	 * reply locally and reports "device configured" when the reply carries a positive route id.
	 * The result is true only if the reply exists and its partner id is not "0". A non-numeric
	 * route id or any other exception is logged and returns false.
	 */
	public static boolean CheckInitPhone(Context context){
		boolean init    = false;
		dtDeviceInfo dtInfo = null ;
		
		DaoOpenHelper rh = new DaoOpenHelper(context);
		try {
			dtInfo = getDeviceInfo(context);
			
			Webservices wsSrv = new Webservices(context);
			dtInfo = wsSrv.sentDeviceInfo(dtInfo);
			
			// The reply is saved before the null check, so a null reply is also handed to
			// set_DeviceInfo.
			rh.set_DeviceInfo( dtInfo);
			
			if (dtInfo != null) {
				int routeId = Integer.parseInt(dtInfo.getId_Route());
				
				if (routeId > 0) {
					wsSrv.taskAccomplished( "device configured" );
				} else {
					Log.w("WhichMyRoute", "Route is 0 or negative");
				}
			} else {
				Log.e("WhichMyRoute", "dtInfo is null after sentDeviceInfo");
			}

			// Configured only when the server assigned a partner
			init = dtInfo != null && !dtInfo.getId_Partner().equals("0");
			
		} catch (Exception e) {
			Log.e("WhichMyRoute", "Exception in CheckInitPhone: " + e.getMessage());
			e.printStackTrace();
		}	
		return init;
	}
	
	public static boolean CheckStatusPhone(Context context){
		String imei;
		dtDeviceInfo dtInfo = null ;
		
		try {
			imei   = getMEID_IMEI(context);
			if (IFInternetConnection(context)) {
				dtInfo = getDeviceInfo(context);
			}
		} catch (Exception e) {
			return false;
		}	
		
        return false;
	}


	public static String GetDeviceInfoJson(Context context){
		String deviceInfoJson;
		dtDeviceInfo dtInfo = null ;
		Gson gson ;
		
		// Builds device info afresh on each call and returns it as Gson JSON.
		dtInfo = getDeviceInfo(context);
		
		gson = new Gson();
		deviceInfoJson = gson.toJson(dtInfo);
		
		return deviceInfoJson;

	}
	
	/**
	 * Returns true only when there is an active network that is both connected and available. A
	 * missing manager or no active network gives false.
	 */
	public static boolean IFInternetConnection(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = true;
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                connected = activeNetwork.isConnected();
                if (!activeNetwork.isAvailable())
                	connected = false;
            }
            if (activeNetwork != null)
                return connected;
            else
                return false;
        } else
            return false;
	}

	/**
	 * Shows an info dialog whose OK button has no listener, so pressing it only dismisses the
	 * dialog. The context must be able to host a dialog, such as an Activity.
	 */
	public static void ShowMessage(String title , String message, Context context){
		new AlertDialog.Builder(context)
    	.setIcon(android.R.drawable.ic_dialog_info)   
		.setTitle( title )  
		.setMessage(message).setPositiveButton(R.string.ok, null).show();
	}

	
	public static boolean SincronizewithServer( Context context) {
		DaoOpenHelper rh = new DaoOpenHelper(context);
		List<dtRoute_Daily> dtListRoute  = rh.GetMissingRoute_Daily();
		
		for (dtRoute_Daily c : dtListRoute) {
				c.get_Checked();
		}
		return true;
	}
	
	 public static boolean checkRouteStatusSimple(Context context) {
	        // A missing preference reads as "yes", which is not one of the closed values, so the
	        // route counts as open. The comparisons are exact and case-sensitive.
	        String routeStatus = PrefManager.getPrefString("RouteStatus", "yes", context);
	        
	        // SIMPLE RULE: If route is closed or default, return false immediately
	        boolean isClosed = routeStatus.equals("doclose") || 
	                          routeStatus.equals("reset") || 
	                          routeStatus.equals("no") ||
	                          routeStatus.equals("unlinked 0");
	        
	        return !isClosed;  // Return true ONLY if it's not closed
	    }
	
	
	/**
	 * Looks only at the Wi-Fi network through getNetworkInfo, and returns true only if it is
	 * connected and available, so cellular-only connectivity gives false.
	 */
	public static boolean verifyTypeNetwork(Context context){
		 ConnectivityManager cm =
		            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		        boolean connected = false;
		        if (cm != null) {
		            NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		            if (activeNetwork != null) {
		                connected = activeNetwork.isConnected();
		                if (!activeNetwork.isAvailable())
		                	connected = false;
		            }
		            if (activeNetwork != null)
		                return connected;
		            else
		                return false;
		        } else
		            return false ;
	}

	/**
	 * Reads every daily route, keeps the first entry for each customer or loan, calls
	 * recreateRoute_Details and writes the kept entries back with addRoute_Daily. Filtering
	 * finishes in memory before the rebuild runs, and any exception is logged and returns false.
	 */
	public static boolean deleteDoubleRoutes(Context context) {
		List<dtRoute_Daily> dailyList  ;
		List<dtRoute_Daily> dailyListDistinct  = new ArrayList<>() ;

		try {
			DaoOpenHelper rh = new DaoOpenHelper(context);

			dailyList = rh.getAllRoute_Daily();
			
			String str=String.valueOf(dailyList.size());

			// Each entry is checked against the kept list, so earlier entries win. Given
			// A(customer 1, loan 10), B(customer 1, loan 11) and C(customer 2, loan 10), only A is
			// kept, since B shares A's customer and C shares A's loan.
			for (dtRoute_Daily dailySelected : dailyList) {
				if (!isPresentAtListRoutes( dailyListDistinct , dailySelected ) )
					dailyListDistinct.add(dailySelected);
			}
			rh.recreateRoute_Details();
			
			rh.addRoute_Daily( dailyListDistinct );
			
			return true ;
		} catch (Exception e){
			Log.e("E_deleteDoubleRoutes:", "deleteDoubleRoutes", e);
		}

		return false;
	}
	
	/**
	 * Returns true when any entry shares the customer id or the loan id with the candidate. The
	 * loop scans the whole list instead of stopping at the first match, and an empty list returns
	 * false.
	 */
	public static boolean isPresentAtListRoutes(List<dtRoute_Daily> dailyList,
			dtRoute_Daily dailySelected) {
		if ( dailyList.isEmpty() )
			return(false);
		
		boolean ret = false ;
		for (dtRoute_Daily d : dailyList) {
			if ( (d.get_id_Customer() == dailySelected.get_id_Customer()) || (d.get_id_Loan() == dailySelected.get_id_Loan()) )
				ret = true ;
		}
		return ret;
	}

	/**
	 * Gathers Build properties, the ID from getMEID_IMEI, and the telephony country and operator
	 * into a new dtDeviceInfo. The brand field joins manufacturer and brand as "Manufacturer /
	 * Brand".
	 */
	public static dtDeviceInfo getDeviceInfo( Context context) {
			String              OSVersion;
			String              Device_Name;
			String              Brand;
			String              Manufacturer;
			String              Model;
			String              ID;
			String              IMEI;
			String              NetworkCountryISO;
			String              NetworkOperatorName;
		        
		        OSVersion           = Build.VERSION.RELEASE ;
	        	Brand               = Build.BRAND;
	        	Device_Name         = Build.DEVICE;
	        	ID                  = Build.ID;
	        	Manufacturer        = Build.MANUFACTURER;
	        	Model               = Build.MODEL;
	        	IMEI                = getMEID_IMEI(context);
	        	NetworkCountryISO   = getNetworkCountryISO(context);
	        	NetworkOperatorName = getNetworkOperatorName(context);
	        	
	        	dtDeviceInfo  dtInfo = new dtDeviceInfo();
	        	
	        	dtInfo.setID( ID );
	        	dtInfo.setDevice_Name( Device_Name );
	        	dtInfo.setBrand(Manufacturer + " / " + Brand);
	        	dtInfo.setModel( Model );
	        	dtInfo.setOSVersion( OSVersion );
	        	dtInfo.setIMEI( IMEI );
	        	dtInfo.setNetworkCountryISO(NetworkCountryISO);
	        	dtInfo.setNetworkOperatorName(NetworkOperatorName);
		
		return(dtInfo);
		
	}

	/**
	 * An IMEI stored in the config wins. Otherwise an ID is derived from Build properties and
	 * returned without being stored, so it is recomputed on every call and stays the same as long
	 * as those properties do. Any exception, including one from the database, yields "ERR_" plus
	 * the current millis, which differs on each call.
	 */
	public static String getMEID_IMEI(Context context) {
	    try {
	        DaoOpenHelper rh = new DaoOpenHelper(context);
	        dtConfig dtCfg = rh.getConfig();

	        if (dtCfg != null && dtCfg.get_IMEI() != null && !dtCfg.get_IMEI().isEmpty()) {
	            return dtCfg.get_IMEI();
	        }

	        // Generate Hardware-based ID
	        String deviceId = "";

	        // Use Build properties that don't require READ_PHONE_STATE
	        String androidId = "HW_" +
			                   Build.BOARD + "_" +
			                   Build.BRAND + "_" +
			                   Build.DEVICE + "_" +
			                   Build.HARDWARE;

	        // Generate a hash to ensure it's 15 chars or less
	        int hash = androidId.hashCode();
	        // A negative hash loses its sign: -12345 gives "HW12345" and 987 gives "HW987". The ID
	        // is therefore at most 12 characters, and a hash and its negation map to the same ID.
	        if (hash < 0) {
				// drop the minus sign
				deviceId = "HW" + String.valueOf(hash).substring(1);
			} else {
	            deviceId = "HW" + String.valueOf(hash);
	        }

	        return deviceId;
	    } catch (Exception e) {
	        Log.e("DEVICE_ID", "Error getting device ID: " + e.getMessage());
	        // Fallback to timestamp-based ID
	        return "ERR_" + System.currentTimeMillis();
	    }
	}
	
	/**
	 * Returns an empty string when the telephony lookup throws; otherwise it returns whatever
	 * TelephonyManager reports, and getNetworkOperatorName follows the same pattern.
	 */
	public static String getNetworkCountryISO(Context context) {
		String NetworkCountryISO = "";
		
		 try {
		    	TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
		    	NetworkCountryISO =  telephonyManager.getNetworkCountryIso();
		 } catch (Exception e) {
		    	Log.e("Error",  e + "" );
		 }
		return NetworkCountryISO;
	}
	
	public static String getNetworkOperatorName(Context context) {
		String NetworkOperatorName = "";
		
		 try {
		    	TelephonyManager  telephonyManager =((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
		    	NetworkOperatorName = telephonyManager.getNetworkOperatorName();
		 } catch (Exception e) {
		    	Log.e("Error",  e + "" );
		 }

		return NetworkOperatorName;
	}
	
	

	
	public static boolean isDebugMode(){

		// True only while a debugger is attached, regardless of how the app was built.
		return Debug.isDebuggerConnected()  ;
		
	}
	
	/**
	 * Builds the default config first, then recreates the route tables and stores that config
	 * through the same DaoOpenHelper.
	 */
	public static void resetDB(boolean all , Context context) {
		dtConfig dtConf = null ;
		
		dtConf = resetValuesConfig( all, context );
		
		DaoOpenHelper rh = new DaoOpenHelper(context);
		
		rh.ReCreateRouteTables();
		
		rh.AddConfig(dtConf);
	}

	/**
	 * Builds a new dtConfig from fixed positional defaults. The only value that changes between
	 * calls is the current time, and the cash date is passed as null. The constructor's argument
	 * order must match these positions exactly.
	 */
	public static dtConfig resetValuesConfig(boolean ResetAll, Context context) {
        dtConfig config ;
        Date     cashDate = null;

        config = new dtConfig(
				0,
                "http://server.example/routines.asmx/routines.asmx",
                "user01" ,
                0 ,
                0 ,
                "N" ,
                "0.9f" ,
                false ,
                0.0 ,
                "" ,
                "",
                false,
                new Date(System.currentTimeMillis()),
                dtConfig.OrderByRoute.CUSTOMERNAME,
                0,
                cashDate,
                0,
                "N",
                0.0d,
                0.0d,
                0,
                "N",
                null,
                0,
                0.0d,
                "0,1,2,3,4",
                5,
                "N",
                "N",
			false ,
                "N",
                "" ,
                "N",
                57 ,
                "N",
                "",
                "Y",
                "Y",
                "N",
                "",
			"N",
			"N",
			"N"
                
                
        );
        
        return config;
	}

	/**
	 * Joins the SIM country, operator name, device id and SIM serial into one text. Any exception,
	 * such as a SecurityException when phone-state permission is missing, yields an empty string.
	 */
	public static String getPhonenumber(Context context) {
        String    Text = "";
        
		try {
	    	TelephonyManager tm = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
	    	
	    	Text  = tm.getSimCountryIso()
	        + " - " + tm.getNetworkOperatorName()
	        + ", id: " + tm.getDeviceId()
	        + "\n SimSerial : " + tm.getSimSerialNumber();
	    	
		} catch (Exception e) {
			Log.e("Error",  e + "" );
		}
		
		return Text;
	}
	
	public static int getVersionCode(Context context) {
		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 ).versionCode  ;
		} catch (Exception e) {
			return 4006002;
		}	        
		return versionCode ;
	}
	
	public static String getVersionName(Context context) {
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 ).versionName  ;
		} catch (Exception e) {
			return "1.04" ;
		}	        
		return versionName ;
	}
	
	/**
	 * An interrupt is caught and printed, so the method returns normally and callers cannot tell
	 * that the sleep ended early.
	 */
	public static void waitTime(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text before the first space, or the whole string if there is no space; a null
	 * argument throws.
	 */
	public static String getShortDate(String dateTime) {
		String splitfecha[] = dateTime.split(" ");
		return splitfecha[0];
	}

	/**
	 * The "Index" preference is shared: getNextOrderIndex reads it and setNextOrderIndex advances
	 * it. Resetting also sets orderStatus to "normal".
	 */
	public static void resetOrderIndex(Context context) {
		PrefManager.setPrefInt("Index", 0, context );
		PrefManager.setPrefString("orderStatus", "normal", context);
	}
	public static int getNextOrderIndex(Context context) {
		return PrefManager.getPrefInt("Index", 0, context );
	}
	public static void setNextOrderIndex(Context context) {
		// The read, increment and write are separate preference calls, so concurrent callers can
		// both read the same index.
		int index = PrefManager.getPrefInt("Index", 0, context ) ;
		index++ ;
		PrefManager.setPrefInt("Index", index, context);
	}

	/**
	 * Builds a multi-line loan summary from localized labels. The pay frequency picks both the
	 * rate label and the frequency text: code 4 is labelled as a fee value, 0 to 3 as an interest
	 * rate, and any other code prints the error text in both places.
	 */
	public static String getHistoryLoanReport(ReportLoan dtLoan , Context c ) {
		int payment_frequency;
		String payment_frequency_text;
		String fee ="Fee";

		String strBuilder  = c.getString(R.string.sale_id) + ": " +
			dtLoan.getId()		      +
			"\n" +
			c.getString(R.string.sale_date) + ": " +
			getShortDate(dtLoan.getLoanDate())       +
			"\n" +
			c.getString(R.string.value) + ": " +
			dtLoan.getAmount()      +
			"\n" +
			c.getString(R.string.fees) + ": "  +
			dtLoan.getNumberOfPayments()  +
			"\n"  ;
		payment_frequency = dtLoan.getPayFreq();
		switch( payment_frequency ){
			case 1:
				fee = c.getString( R.string.interest_rate );
				payment_frequency_text = c.getString( R.string.payment_frequency_weekly_by_interest );
				break;
			case 2:
				fee = c.getString( R.string.interest_rate );
				payment_frequency_text = c.getString( R.string.payment_frequency_biweekly );
				break;
			case 3:
				fee = c.getString( R.string.interest_rate );
				payment_frequency_text = c.getString( R.string.payment_frequency_monthly );
				break;
			case 4:
				fee = c.getString( R.string.fee_value );
				payment_frequency_text = c.getString( R.string.payment_frequency_weekly_by_fee );
				break;
			case 0 :
				fee = c.getString( R.string.interest_rate );
				payment_frequency_text = c.getString( R.string.payment_frequency_daily );
				break;
			default :
				fee = c.getString( R.string.data_error_exclamation );
				payment_frequency_text = c.getString( R.string.data_error_exclamation );
				break;
		}
		strBuilder +=fee + ": " + dtLoan.getRate() + "\n" ;
		strBuilder +=c.getString( R.string.sale_freq_pay ) + ": "  +
			payment_frequency_text +
			"\n" + c.getString(R.string.sale_last_payment) + ": " +
			getShortDate(dtLoan.getLastPayment()) +
			"\n" +c.getString(R.string.sale_status)+": "  +
			dtLoan.getStatusLoan()  +
			"\n"+ c.getString(R.string.sale_days_to_pay)+ ": " +
			dtLoan.getDays()      +
			"\n"                ;
		return strBuilder;
	}

	public static void testShowUnusedKeys(Context context) {
		DaoOpenHelper rh = new DaoOpenHelper(context);
		List<String> UnusedKeys = rh.testGetUnusedKeys();
    	String cadena = "" ;
    	
    	// Each key is prefixed by a newline, so the dialog text starts with an empty line.
    	for (String str : UnusedKeys) {
			cadena+="\n"+str;
		}
    	ShowMessage ("Test de llaves", cadena, context );
	}
	public static String[] getIntsFromString (String StringSepatareByComa) {
		// Null yields a one-element array holding null rather than an empty array.
		if ( StringSepatareByComa == null)
			return( new String[1]);
		
		return(StringSepatareByComa.split(","));
	}
	
	public static boolean isIntInArray(String[] StringsUnZip, int intValueSeek) {
		// Matches exact decimal text, so " 3" or "03" does not match 3.
		for ( String str : StringsUnZip ) {
			if ( str.equals(Integer.toString(intValueSeek)) )
				return true;
		}
		return(false);
	}
	/**
	 * Treats the string's UTF-8 bytes as a zlib stream, appends the extra byte shown below and
	 * inflates it one byte at a time. The output is decoded with the platform default charset. An
	 * IOException, which also covers malformed compressed data, is printed and null is returned.
	 */
	static public String unzipString(String strZip) {
	     try {
	         byte[] compressed = strZip.getBytes("UTF-8");
	        
	        byte[] compressedPlusByteZero = new byte[compressed.length + 1];
	        System.arraycopy(compressed, 0, compressedPlusByteZero, 0, compressed.length);
	        compressedPlusByteZero[compressed.length] = 0 ; // Add 1zero to the end
	        ByteArrayInputStream bais = new ByteArrayInputStream(compressedPlusByteZero);
	        InflaterInputStream in = new InflaterInputStream(bais);

	        ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
	        int b;
	        while ((b = in.read()) != -1)
	        {
	            baos.write(b);
	        }
	        baos.close();
	        return baos.toString();
	    } catch (IOException ioe) {
	    System.out.println("IO Exception: " + ioe.getMessage());
	    }
		return null;
    }
	//===========================================================
	private class DeviceLocation {
    	/**
    	 * All six fields start at -1. The four-argument constructor sets the coordinates, cell id
    	 * and Lac, leaving MCC and MNC at -1.
    	 */
    	int Latitude = -1;
    	int Longitude= -1;
    	int MCC      = -1;
    	int MNC      = -1;
    	int CellID   = -1; 
    	int Lac      = -1;
    	
		DeviceLocation() {
    	}
    	DeviceLocation(
    						int latitude, 
    						int longitude, 
    						int cellID, 
    						int lac
    						) 
    	{
    
    			Latitude = latitude;
    			Longitude = longitude;
				CellID = cellID;
				Lac    = lac;
    	}
		public void setCellID(int cellID) {
			CellID = cellID;
		}
		public void setLac(int lac) {
			Lac = lac;
		}
		public void setLatitude(int latitude) {
			Latitude = latitude;
		}
		public void setLongitude(int longitude) {
			Longitude = longitude;
		}
		public void setMCC(int mcc) {
			MCC = mcc;
		}
		public void setMNC(int mnc) {
			MNC = mnc;
		}
		public int getCellID() {
			return CellID;
		}
		public int getLac() {
			return Lac;
		}
		public int getLatitude() {
			return Latitude;
		}
		public int getLongitude() {
			return Longitude;
		}
		public int getMCC() {
			return MCC;
		}
		public int getMNC() {
			return MNC;
		}
    }
	/**
	 * Asks GPSService for a location and returns latitude and longitude as decimal strings, or
	 * "no" in both slots when none is available. The service is closed in either case.
	 */
	public static String[] getLatAndLong(Context context) {
		String[] latAndLong = {"",""};
		GPSService gpsSrv   = new GPSService(context);
		
		gpsSrv.getLocationWithLooper();
		if (gpsSrv.isLocationAvailable) {
		    double latitude  = gpsSrv.getLatitude();
		    double longitude = gpsSrv.getLongitude();
			
			latAndLong[0] = String.valueOf( latitude );
			latAndLong[1] = String.valueOf( longitude );
		}else {
				latAndLong[0] = "no";
				latAndLong[1] = "no";
		}
		gpsSrv.closeGPS();
		return latAndLong;
	}
	
	/** Uses the phone number as device ID when it has at least 10 characters, else the hardware-based ID. */
	public static String getPhoneAsIMEI(Context context,String phone) {
		// A null phone also falls back to the hardware-based ID.
		if (phone != null && phone.length() >= 10) {
			return phone;
		} else {
			return getMEID_IMEI(context);
		}
	}

	/**
	 * Each constant's string equals its own identifier, so getinAction returns the same text as
	 * name().
	 */
	public enum inAction {
		validateDevice("validateDevice"),
		RouteCLosed("RouteCLosed"),
		AskingPassword("AskingPassword"),
		Server_isOpenRoute("Server_isOpenRoute"),
		AskingDateTime("AskingDateTime"),
		setDateTime("setDateTime"),
		goWork("goWork"),
		Exit("Exit"),
		BlockDevice("BlockDevice");

		private String inAction;

		inAction(String action) {
			inAction = action;
		}

		public String getinAction() {
			return inAction;
		}
	}
}
