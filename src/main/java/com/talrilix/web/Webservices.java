/*
 * Client side of a SOAP web service that runs a daily collection route. Each public method builds
 * a SoapObject in the SOAP_ACTION namespace and fills it with the route, partner and compressed
 * password read from the local config. It posts the object through HttpTransportSE to the address
 * held in URL, then maps the reply into the local database, shared preferences or a return code.
 * Replies are mostly gzCompressor-compressed JSON whose arrays are looked up by exact key, while
 * short replies are plain status words. isOpenRoute and loadFromServer decide whether the day's
 * route is open and call ReleaseRouteDaily to wipe the day's tables when it is not, and
 * sendtoServer pushes pending local records in a fixed order.
 */
package com.talrilix.web;

import org.jsoup.Jsoup;

import org.ksoap2.SoapFault;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.Transport;

import com.google.gson.Gson;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.talrilix.R;
import com.talrilix.SplashScreen01;
import com.talrilix.classes.gzCompressor;
import com.talrilix.model.Constants;
import com.talrilix.model.ModulePrivileges;
import com.talrilix.model.QuickMessage;
import com.talrilix.model.Sell;
import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtDeviceInfo;
import com.talrilix.model.dtExpenIncoChecked;
import com.talrilix.model.dtExpensesIncomes;
import com.talrilix.model.dtExpensesIncomesList;
import com.talrilix.model.dtProducts;
import com.talrilix.model.dtRouteChecked;
import com.talrilix.model.dtRoute_Audit;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.model.dtSaved_Keys;
import com.talrilix.model.dtSeller;
import com.talrilix.model.temporal.ListNotPaid;
import com.talrilix.model.temporal.ListPaid;
import com.talrilix.model.temporal.OpenData;
import com.talrilix.model.temporal.OpenResponse;
import com.talrilix.model.temporal.ReportLoan;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.persistence.DaoPhotos;
import com.talrilix.persistence.PrefManager;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;
import com.talrilix.tools.FormatAndParse;
import com.talrilix.tools.Misc;
import com.talrilix.tools.Performance;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no state beyond context and URL, and each method opens its own DaoOpenHelper and reads the
 * config fresh. A change made by one call, such as isOpenRoute rewriting the stored password or
 * ReleaseRouteDaily zeroing id_Cash, is therefore seen by the next call. Every network call blocks
 * until the reply arrives or Constants.kSoapTimeOut expires. Android rejects network access on the
 * main thread, so callers must run these methods in the background.
 */
@SuppressWarnings("ALL")
public class Webservices {


    /**
     * Preference key under which isOpenRoute stores the server's appVersion value each time an
     * open route's reply is applied.
     */
    public static final String KEY_VERSION_CODE = "VerCode";
    /**
     * Preference key read by getOpenData for the IP sent with the device's open data.
     * ReleaseRouteDaily resets it to NOT_AVAILABLE.
     */
    public static final String KEY_IP = "IP";

    /**
     * Shared upload method for route data. The id_Action property (one of the ACTION_ codes below)
     * tells the server what kind of JSON the data property carries.
     */
    private static final String METHOD_SET = "SetRoute_v4";
    private static final String METHOD_GET = "GetRoute_v4_4";
    private static final String METHOD_GET_CONTRACT = "GetContract_v4";
    private static final String METHOD_GET_KEYSAUTH = "get_KeysAuth_v305";
    private static final String METHOD_GET_LIST_PAYMENTS = "get_List_Payments_v305";
    private static final String METHOD_GET_LIST_NOT_PAYMENTS = "get_List_NotPayments_v305";
    private static final String METHOD_IS_OPEN = "isOpen2_v5";
    private static final String METHOD_GET_EIW = "get_IncomesExpenses_v4";
    private static final String METHOD_TO_AUDIT = "Audit_Loan";
    private static final String WHICH_MY_ROUTE = "WhichMyRoute_v305";
    private static final String METHOD_GET_GOODS = "get_list_Goods_v4";
    private static final String METHOD_GET_MESSAGES = "get_Messages_v305";
    private static final String METHOD_NOTIFY_MESSAGE = "notify_receivedMsg_v305";
    private static final String METHOD_GET_EIW_LIST = "get_List_Expenses_Income_v305";
    private static final String GET_CUSTOMERS_NEW = "getNewCustomers_v4";
    private static final String METHOD_GET_CUSTOMERS_SAVED_KEYS = "get_CustomersSaved_Keys_v305";
    private static final String METHOD_UPDATE_CLIENT_PERSONAL_DATA = "updateUnit_v4";
    private static final String METHOD_UPDATE_INFO_DEVICE = "updateInfoDevice";
    private static final String METHOD_CUSTOMER_UPDATE = "update_DataCustomer_v305";
    private static final String METHOD_CUSTOMER_COUNT = "getLoansCount_v305";
    private static final String METHOD_CUSTOMER_INFO = "getCustomerInfo_v305";
    private static final String METHOD_HISTORY_LOANS = "getHistoryLoans_v305";
    private static final String METHOD_SAVE_PHOTO = "UpdateCustomerImages_V4";
    private static final String METHOD_SALES_MOV = "Sales_Mov";
    /**
     * Sentinel text used both as the IP preference default and as getPublicIP's result when no
     * address could be fetched. Callers compare against this exact string.
     */
    public static final String NOT_AVAILABLE = "not available";
    /**
     * id_Action codes sent with METHOD_SET: 1 for a new customer record, 2 for a checked route
     * payment, 3 for expenses and incomes, and 101 for the daily close request.
     */
    private static final int ACTION_FULL_CUSTOMERS = 1;
    private static final int ACTION_PAYMENTS = 2;
    private static final int ACTION_EIW = 3;
    private static final int ACTION_CLOSE_DAILY = 101;
    /**
     * Preference key where isOpenRoute records the last route state it applied. The ROUTE_STATUS_
     * values below are both what it stores and the plain words it matches in server replies.
     */
    public static final String ROUTE_STATUS_KEY = "RouteStatus";
    public static final String ROUTE_STATUS_NO = "no";
    public static final String ROUTE_STATUS_YES = "yes";
    public static final String ROUTE_STATUS_CLOSE = "doclose";
    public static final String ROUTE_STATUS_RESET = "reset";
    public static final String ROUTE_STATUS_ERROR = "error";
    /**
     * Compared with equals, so the server reply must match this text exactly, including the space
     * and the digit.
     */
    public static final String ROUTE_STATUS_UNLINK = "unlinked 0";
    /**
     * Listed among the plain statuses that isOpenRoute does not decompress. No branch handles it
     * after that, so it falls through to JSON parsing, which fails and returns the word unchanged.
     */
    public static final String ROUTE_STATUS_SERVER_ERROR = "error_exception";
    public static final String ROUTE_STATUS_PARSE_ERROR = "PARSE ERROR";
    private static final String METHOD_NEWS = "Get_News_V2";
    private static final String METHOD_CHECK_CASH = "Check_Cash_V4";
    private static final String METHOD_TASK_ACCOMPLISHED = "taskAccomplished_v305";
    private static final String METHOD_DATETIME = "getDateTime_v305";
    private static final String METHOD_CONFIRM_OPEN = "confirmOpening_v4_4";
    private static final String METHOD_CLOSE_ROUTE_CASH = "CloseRouteCash_v305";
    private static final String METHOD_CONFIRM_CONTRACT = "ConfirmContract_v4";

    /**
     * Used for the database helper, shared preferences, string resources, connectivity checks and
     * notifications, so it must stay valid for as long as this object is used.
     */
    private Context context;
    /**
     * Endpoint for every call. Most methods reassign it from getCorrectURL just before calling,
     * but sentDeviceInfo uses whatever value it already holds, which the constructor sets.
     */
    private String URL;
    /**
     * Serves both as the XML namespace of every request body and as the prefix of the SOAPAction
     * header, which is built as this value plus the method name.
     */
    private final static String SOAP_ACTION = "http://ws.example/webservices/";


    /**
     * Wraps a name and value in a ksoap PropertyInfo with no declared type. Callers that need an
     * explicit int or long type set it on the returned object before adding it to the request.
     */
    public PropertyInfo createProperty(String name, Object value) {
        PropertyInfo property = new PropertyInfo();
        property.setName(name);
        property.setValue(value);
        return property;
    }

    /**
     * Resolves the endpoint once at construction, so sentDeviceInfo has a usable URL even if no
     * other method has run first.
     */
    public Webservices(Context cx) {
        context = cx;

        // Configure URL
        URL = getCorrectURL();
        Log.i("Webservices", "URL configured: " + URL);
    }

    // Method to get the server URL
    String getCorrectURL() {
        // Always use direct URL for release builds
        Log.i("Webservices", "RELEASE mode: Using BuildConfig production server: https://srv.example/routines.asmx");
        // Always the same fixed endpoint, so every reassignment of URL elsewhere in this class
        // yields this value.
        return "https://srv.example/routines.asmx";
    }


    /**
     * Ends the working day on the device. It keeps the customer keys in Saved_Keys, empties the
     * day's route, new-customer, message, update, action-log and expense tables, and marks the
     * local config as closed. isOpenRoute, loadFromServer and confirmOpening failures all funnel
     * through here.
     */
    public void ReleaseRouteDaily() {
        DaoOpenHelper dao = new DaoOpenHelper(context);


        // Keys must be copied before the DELETE statements below, since they live only in
        // NewKeys_id of rows about to be removed. INSERT OR REPLACE lets a route customer's new
        // key overwrite an existing Saved_Keys row that conflicts with it.
        dao.updateSQL("INSERT OR REPLACE INTO Saved_Keys (id_Customer, NickName, Keys_id1) " +
                "SELECT A.id_Customer, A.NickName, A.NewKeys_id FROM Route_Details A" +
                " WHERE (LENGTH(NewKeys_id) > 0) ");

        // Plain INSERT, not INSERT OR REPLACE. A row that conflicts with an existing Saved_Keys
        // entry makes this statement fail instead of replacing it.
        dao.updateSQL("INSERT INTO Saved_Keys (id_Customer, NickName, Keys_id1) " +
                "SELECT id_Customer, NickName, NewKeys_id FROM New_Customers WHERE LENGTH(NewKeys_id) > 0; ");

        // Runs only after both key copies, because these tables are the source of the keys being
        // kept.
        dao.updateSQL("DELETE FROM New_Customers;");
        dao.updateSQL("DELETE FROM Route_Details;");
        dao.updateSQL("DELETE FROM Route_Current; ");
        dao.recreateMessages();
        dao.recreateUpd_Customers();
        dao.recreateActionLog();
        dao.ReCreateRoute_Expenses_Incomes();
        // Zeroing id_Cash matters: isOpenRoute only releases on a "no" reply when id_Cash is above
        // zero, so once released, a repeated "no" does not wipe the tables again.
        dtConfig config = dao.getConfig();
        config.set_id_Cash(0);
        config.set_isOpen(false);
        dao.UpdateConfig(config);
        PrefManager.setPrefInt("LoanID", 0, context); //Siguiente consecutivo de prestamos.
        // Clears the stored public IP so the next open request reports NOT_AVAILABLE until a new
        // address is saved.
        PrefManager.setPrefString(KEY_IP, NOT_AVAILABLE, context);
    }

    /**
     * Asks the server for its current time and accepts the device clock only when the server time
     * lies strictly within 24 hours either side of it. It returns false on an "error" reply, an
     * unparseable date, an out-of-range date or any exception, so a false result does not tell the
     * caller which of these happened.
     */
    public boolean checkDateTime(int id_Route) {
        // Inicializar tiempo de ejecución
        long startTime = System.currentTimeMillis();

        DaoOpenHelper dao = new DaoOpenHelper(context);
        Date today = new Date();
        boolean validDate = false;

        Log.i("CheckingDate", "=== STARTING getDateTime_v305 VALIDATION ===");
        Log.i("CheckingDate", "⏰ Start time: " + startTime);
        Log.i("CheckingDate", "id_Route: " + id_Route);
        Log.i("CheckingDate", "Device current time: " + today.toString());

        try {
            dtConfig config = dao.getConfig();
            URL = getCorrectURL();

            Log.i("CheckingDate", "URL: " + URL);
            Log.i("CheckingDate", "id_Partner: " + config.get_id_Partner());
            Log.i("CheckingDate", "Password length: " + config.get_Password().length());

            // Preparar datos de compresión
            String compressedPassword = gzCompressor.Compress(config.get_Password());
            Log.i("CheckingDate", "WEBSERVICE PARAMS -> id_Route: " + id_Route + " | " + "id_Partner: " + config.get_id_Partner() + " | " +
                    "Password: '***' | " + "CompressedPassword: '***'");
            Log.i("CheckingDate", "PASSWORD DEBUG -> Original: '***' | Compressed: '***'");

            String methodName = "getDateTime_v305";

            // Log de parámetros exactos que se envían al WS
            Log.i("ParametersSent", "=== getDateTime_v305 ===");
            Log.i("ParametersSent", "URL: " + URL);
            Log.i("ParametersSent", "id_Route: " + id_Route);
            Log.i("ParametersSent", "id_Partner: " + config.get_id_Partner());
            Log.i("ParametersSent", "Password: ***");

            // Crear SoapObject
            SoapObject androidSoap = new SoapObject(SOAP_ACTION, methodName);
            androidSoap.addProperty(createProperty("id_Route", id_Route));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", compressedPassword));

            Log.i("CheckingDate", "Calling webservice: " + methodName);
            Log.i("CheckingDate", "Full SOAP Action: " + SOAP_ACTION + methodName);
            Log.i("CheckingDate", "Timeout: " + Constants.kSoapTimeOut + "ms");

            // Configurar envelope SOAP
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // dotNet makes ksoap serialize the body in the element style expected by an ASP.NET
            // .asmx service. Every request in this class sets it.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            // Hacer la llamada SOAP
            long soapCallStart = System.currentTimeMillis();
            Log.i("CheckingDate", "⏰ Making SOAP call to " + methodName + "... Start: " + soapCallStart);

            // A fresh transport is created per call with the shared timeout in milliseconds.
            // Nothing is reused between calls.
            HttpTransportSE transport = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            transport.call(SOAP_ACTION + methodName, envelope);

            long soapCallDuration = System.currentTimeMillis() - soapCallStart;
            Log.i("CheckingDate", "⏰ SOAP call completed successfully - Duration: " + soapCallDuration + "ms");

            // Obtener respuesta
            String webResponse = ((SoapPrimitive) envelope.getResponse()).toString();
            Log.i("CheckingDate", "Server response: " + webResponse);

            // Validar respuesta de fecha
            if ("error".equals(webResponse.toLowerCase().trim())) {
                Log.w("CheckingDate", "❌ WEBSERVICE ERROR RESPONSE");
                Log.w("CheckingDate", context.getString(R.string.error_webservice_validation));
                return false;
            } else {
                // Parsear fecha del servidor
                Date serverDate = FormatAndParse.TryDateParse(webResponse);
                // The window is 86400000 ms (24 hours) each side of the device time. If the device
                // reads 10:00 on day 2, server times after 10:00 on day 1 and before 10:00 on day
                // 3 pass. A server time of 09:00 on day 1 is 25 hours off and fails.
                Date minDateValid = new Date(today.getTime() - 86400000L);
                Date maxDateValid = new Date(today.getTime() + 86400000L);

                Log.i("CheckingDate", "Server date parsed: " + (serverDate != null ? serverDate.toString() : "NULL"));
                Log.i("CheckingDate", "Valid range: " + minDateValid.toString() + " to " + maxDateValid.toString());
                Log.i("CheckingDate", "Tolerance: ±" + 24L + " hours");

                // before and after are strict, so a server time exactly 24 hours away is also
                // rejected. A null from TryDateParse is tested first, so the range check never
                // runs on a missing date.
                if (serverDate == null || !(serverDate.before(maxDateValid) && serverDate.after(minDateValid))) {
                    String errorMessage;
                    long duration = System.currentTimeMillis() - startTime;
                    Log.w("CheckingDate", "⏰ DATE VALIDATION FAILED after " + duration + "ms");

                    if (serverDate == null) {
                        errorMessage = "Reason: Server date is NULL (parse failed)";
                    } else {
                        // Integer division truncates the logged gap, so 25 h 50 min is reported as
                        // 25 hours.
                        long difference = Math.abs(today.getTime() - serverDate.getTime());
                        long hours = difference / (60 * 60 * 1000);
                        Log.w("CheckingDate", "Reason: Time difference " + hours + " hours (max 24 hours)");
                        Log.w("CheckingDate", "Device: " + today.toString());
                        errorMessage = "Server: " + serverDate.toString();
                    }

                    Log.w("CheckingDate", errorMessage);
                    validDate = false;
                } else {
                    long duration = System.currentTimeMillis() - startTime;
                    Log.i("CheckingDate", "⏰ DATE VALIDATION PASSED after " + duration + "ms");
                    Log.i("CheckingDate", "✅ FECHA VALIDA: App continuará con flujo normal");
                    Log.i("CheckingDate", "✅ SIGUIENTE PASO: Cargar datos del servidor o continuar con MainActivity");
                    validDate = true;
                }
            }

        } catch (SoapFault ex) {
            long duration = System.currentTimeMillis() - startTime;
            Log.e("CheckingDate", "⏰ SOAP FAULT after " + duration + "ms");
            Log.e("CheckingDate", "❌ SOAP FAULT during getDateTime_v305: " + ex.getMessage());
            Log.e("CheckingDate", "SOAP Fault Code: " + ex.faultcode);
            Log.e("CheckingDate", "SOAP Fault String: " + ex.faultstring);
            Log.e("CheckingDate", "🔍 DIAGNÓSTICO: PROBLEMA EN EL WEBSERVICE - Servidor rechaza la petición");
            ex.printStackTrace();
            validDate = false;
        } catch (IOException ex) {
            long duration = System.currentTimeMillis() - startTime;
            Log.e("CheckingDate", "⏰ IO EXCEPTION after " + duration + "ms");
            Log.e("CheckingDate", "❌ IO EXCEPTION during getDateTime_v305: " + ex.getMessage());
            Log.e("CheckingDate", "🔍 DIAGNÓSTICO: PROBLEMA DE CONECTIVIDAD - No se puede conectar al servidor");
            ex.printStackTrace();
            validDate = false;
        } catch (XmlPullParserException ex) {
            long duration = System.currentTimeMillis() - startTime;
            Log.e("CheckingDate", "⏰ XML PARSE EXCEPTION after " + duration + "ms");
            Log.e("CheckingDate", "❌ XML PARSE EXCEPTION during getDateTime_v305: " + ex.getMessage());
            Log.e("CheckingDate", "🔍 DIAGNÓSTICO: PROBLEMA EN RESPUESTA DEL SERVIDOR - XML malformado");
            ex.printStackTrace();
            validDate = false;
        } catch (Exception ex) {
            long duration = System.currentTimeMillis() - startTime;
            Log.e("CheckingDate", "⏰ GENERIC EXCEPTION after " + duration + "ms");
            Log.e("CheckingDate", "❌ GENERIC EXCEPTION during date validation: " + ex.toString());
            Log.e("CheckingDate", "Exception type: " + ex.getClass().getSimpleName());
            if (ex.getMessage() != null) {
                Log.e("CheckingDate", "Exception message: " + ex.getMessage());
            }
            Log.e("CheckingDate", "🔍 DIAGNÓSTICO: ERROR INESPERADO EN ANDROID");
            ex.printStackTrace();
            validDate = false;
        }

        // Log final de duración total
        long totalDuration = System.currentTimeMillis() - startTime;
        Log.i("CheckingDate", "⏰ FINAL: Total method duration: " + totalDuration + "ms");
        Log.i("CheckingDate", "=== DATE VALIDATION RESULT: " + (validDate ? "PASSED" : "FAILED") + " ===");

        return validDate;
    }


    /**
     * Sends the closing cash balance for the open cash session and returns the server's reply text
     * unchanged. Any failure returns the fixed string "9|Error desconocido", which callers can
     * tell apart by its leading "9|".
     */
    public String closeRouteCash(double cash) {

        DaoOpenHelper dao = new DaoOpenHelper(context);
        dtConfig config = dao.getConfig();
        Transport client = null;
        try {

            String method = METHOD_CLOSE_ROUTE_CASH;
            SoapObject androidSoap = new SoapObject(SOAP_ACTION, method);

            int countLoans = dao.countOldClients();
            // The cast drops the fraction toward zero, so a cash value of 1234.99 is sent as 1234.
            long currBalance = (long) cash;
            Log.d("newclose", "" + cash);

            // id_User carries the partner id, the same value sent again as id_Partner at the end.
            // The explicit int and long types control how ksoap declares these numbers in the
            // body.
            PropertyInfo userProperty = createProperty("id_User", config.get_id_Partner());
            userProperty.setType(int.class);
            androidSoap.addProperty(userProperty);
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            PropertyInfo routeProperty = createProperty("id_Route", config.getRoute());
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            PropertyInfo cashProperty = createProperty("id_Cash", config.get_id_Cash());
            cashProperty.setType(long.class);
            androidSoap.addProperty(cashProperty);
            PropertyInfo countProperty = createProperty("CountLoans", countLoans);
            countProperty.setType(int.class);
            androidSoap.addProperty(countProperty);
            PropertyInfo balanceProperty = createProperty("CurrBalance", currBalance);
            balanceProperty.setType(long.class);
            androidSoap.addProperty(balanceProperty);
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);
            HttpTransportSE transport = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            client = transport;
            transport.debug = true;

            transport.call(SOAP_ACTION + method, envelope);

            // The reply must be a simple value. Anything else throws here and the catch returns
            // the fallback string.
            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();

            Log.d("closeRouteCash", client.e);
            Log.d("closeRouteCash", "resultSet2: " + (envelope.getResponse()));

            Log.d("closeRouteCash", "result: " + resultSet.toString());


            return resultSet.toString();

        } catch (Exception e) {
            Log.e("closeRouteCash", "" + e);
            Log.e("closeRouteCash", client.e);

            return "9|Error desconocido";

        }
    }

    /**
     * Tells the server that the contract has been accepted for this route and returns its reply
     * text. On any failure it reports the error through ServerLog and returns an empty string.
     */
    public String confirmContract() {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        dtConfig config = dao.getConfig();
        try {
            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_CONFIRM_CONTRACT);

            androidSoap.addProperty(createProperty("id_Route", config.getRoute()));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            client.call(SOAP_ACTION + METHOD_CONFIRM_CONTRACT, envelope);
            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            Log.d("WebServices",
                    "confirmContract: " + resultSet.toString());
            return resultSet.toString();
        } catch (Exception e) {
            Log.e("confirmContract", "" + e);
            ServerLog.logError(e, "WebServices.confirmContract", ServerLog.configMessage(ModulePrivileges.getInstance().getActualConfig()));
        }

        return "";
    }

    /**
     * Reports to the server that one message was received. It marks the local copy confirmed ("Y")
     * and saves it only when the server answers "yes" in any letter case, so any other answer
     * leaves the message unconfirmed for a later try.
     */
    public void confirmMessage(QuickMessage msgLocal) {
        // METODO QUE MARCA MENSAJE EN EL SERVIDOR LOCALES CUANDO UNA ACTUALIZACION HA TRAIDO VARIOS MENSAJES
        DaoOpenHelper dao = new DaoOpenHelper(context);

        try {
            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_NOTIFY_MESSAGE);

            // The route id is sent as its decimal string while the declared type is int. Several
            // methods below send id_Route this way.
            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            androidSoap.addProperty(createProperty("id_Msg", msgLocal.getId()));
            // The user property carries the partner id, the same value sent as id_Partner.
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            client.call(SOAP_ACTION + METHOD_NOTIFY_MESSAGE, envelope);
            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            String result = resultSet.toString();

            Log.d("response getMessages: ", result);

            // Any other reply, including "no" or an empty string, leaves the local message
            // unchanged.
            if (result.equalsIgnoreCase("yes")) {
                msgLocal.setConfirmed("Y");
                dao.updateMessage(msgLocal);
            }
        } catch (SoapFault ex) {
            Log.e("sentDeviceInfoSFault", "" + ex);

        } catch (IOException ex) {
            Log.e("sentDeviceInfo IO", "" + ex);
        } catch (XmlPullParserException ex) {
            Log.e("sentDeviceInfo XML", "" + ex);
        }
    }

    /**
     * Asks the server to confirm the opening of the given cash session, passing the number of
     * route records the device stored. Returns the reply lowercased, or "no" on any exception.
     * loadFromServer treats "no" as a refused opening.
     */
    public String confirmOpening(int id_Route, long id_Cash, int records) {
        // METODO QUE REVISA ABREBIR O NO RUTA EN EL WS
        DaoOpenHelper dao = new DaoOpenHelper(context);
        String st = "no";

        try {
            dtConfig config = dao.getConfig();
            URL = getCorrectURL();
            String method = METHOD_CONFIRM_OPEN;

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, method);

            androidSoap.addProperty(createProperty("id_Route", id_Route));
            androidSoap.addProperty(createProperty("id_Cash", id_Cash));
            androidSoap.addProperty(createProperty("records", records));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + method, envelope);


            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();

            // Lowercasing lets the caller compare with "no" regardless of the case the server
            // used.
            st = resultSet.toString().toLowerCase();


        } catch (Exception e) {
            Log.e("Error: confirmOpening ", "" + e);

            st = "no";


        }
        return st;
    }

    /**
     * Serializes a seller to JSON, compresses it and posts it with the route and cash ids. It
     * returns true as soon as the call completes, without reading the reply, and false on any
     * exception.
     */
    public boolean dummysendSellerData(dtSeller seller) {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        dtConfig config = dao.getConfig();
        try {
            // The body element is named DummyWSMethod while the SOAPAction header below names
            // SetRoute_v4. The server sees both names.
            SoapObject androidSoap = new SoapObject(SOAP_ACTION, "DummyWSMethod");
            String jsonSell = new Gson().toJson(seller);
            // Ten spaces are appended before compression, as every JSON payload in this class
            // does. The padding is sent along as part of the data.
            jsonSell += "          ";
            String json = gzCompressor.Compress(jsonSell);

            androidSoap.addProperty(createProperty("User", config.getUser()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            PropertyInfo routeProperty = createProperty("id_Route", config.getRoute());
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            PropertyInfo cashProperty = createProperty("id_Cash", config.get_id_Cash());
            cashProperty.setType(long.class);
            androidSoap.addProperty(cashProperty);
            androidSoap.addProperty(createProperty("data", json));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));


            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + "SetRoute_v4", envelope);

        } catch (Exception e) {

            Log.e("Error", "sendSellerData" + e);
            return false;
        }
        return true;


    }

    /**
     * Asks the server for the cash state of the current session and returns the decompressed
     * reply. On any exception it reports through ServerLog and returns an empty string, which
     * callers must treat as "unknown".
     */
    public String getCashServer() {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        dtConfig config = dao.getConfig();
        try {
            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_CHECK_CASH);

            androidSoap.addProperty(createProperty("id_Route", config.getRoute()));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Cash", config.get_id_Cash()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_CHECK_CASH, envelope);
            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            Log.d("WebServices",
                    "Cash on server: " + resultSet.toString());
            // The reply is assumed to be compressed. If the server ever sends a plain word here,
            // Decompress receives it as is.
            return gzCompressor.Decompress(resultSet.toString());
        } catch (Exception e) {
            Log.e("Cash on server", "" + e);
            ServerLog.logError(e, "WebServices.Cash on server", ServerLog.configMessage(ModulePrivileges.getInstance().getActualConfig()));
        }
        return "";

    }

    /**
     * Fetches the contract text for a language. Only the Language property is sent, with no route
     * or credentials. Returns the raw reply or an empty string on failure.
     */
    public String getContract(String language) {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        // The config is read but no value from it is added to this request.
        dtConfig config = dao.getConfig();
        try {
            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_GET_CONTRACT);

            androidSoap.addProperty(createProperty("Language", language));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            client.call(SOAP_ACTION + METHOD_GET_CONTRACT, envelope);
            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            Log.d("WebServices", "Contract: " + resultSet.toString());
            return resultSet.toString();
        } catch (Exception e) {
            Log.e("sendValidationCode", "" + e);
            ServerLog.logError(e, "WebServices.getContract", ServerLog.configMessage(ModulePrivileges.getInstance().getActualConfig()));
        }
        return "";

    }

    /**
     * Asks the server how many loans the route has and returns that number. Any failure, including
     * a reply that is not an integer, yields 0, so callers cannot tell "no loans" from a failed
     * call.
     */
    public int getCustomerCountFromServer() {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        int countLoans = 0;
        dtConfig config = dao.getConfig();
        try {

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_CUSTOMER_COUNT);
            // User is filled from getUser here, while several other methods send the partner id
            // under a lowercase "user" name.
            androidSoap.addProperty(createProperty("User", config.getUser()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            PropertyInfo routeProperty = createProperty("id_Route", config.getRoute());
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            PropertyInfo cashProperty = createProperty("id_Cash", config.get_id_Cash());
            cashProperty.setType(long.class);
            androidSoap.addProperty(cashProperty);
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_CUSTOMER_COUNT, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            Log.d("getCustomerCountFromS", "result: " + resultSet.toString());
            // parseInt rejects decimals and surrounding spaces, so "12.0" or " 12" throws and the
            // catch returns 0.
            countLoans = Integer.parseInt(resultSet.toString());

        } catch (Exception e) {

            Log.e("getCustomerCountFromS", "" + e);
            countLoans = 0;
        }
        return countLoans;
    }

    /**
     * Loads one customer's full record from the server. It returns null when the reply is too
     * short, when the array is empty, or when any field fails to parse, because customerFull is
     * only assigned after a whole row parses.
     */
    public dtClientFull getCustomerInfo(int id_Customer) {

        DaoOpenHelper dao = new DaoOpenHelper(context);
        dtClientFull customerFull = null;
        String response = "";

        Log.i("CustomerInfo", "=== GETTING CUSTOMER INFO ===");
        Log.i("CustomerInfo", "id_Customer: " + id_Customer);

        try {

            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();
            Log.i("CustomerInfo", "id_Route: " + id_Route);
            Log.i("CustomerInfo", "id_Partner: " + config.get_id_Partner());

            // Crear el SoapObject con el método correcto
            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_CUSTOMER_INFO);
            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            androidSoap.addProperty(createProperty("id_Customer", id_Customer));
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            Log.i("CustomerInfo", "Calling webservice: " + METHOD_CUSTOMER_INFO);
            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            client.call(SOAP_ACTION + METHOD_CUSTOMER_INFO, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();

            Log.i("CustomerInfo", "Server response (compressed): " + resultSet.toString());

            // Descomprimir la respuesta
            response = gzCompressor.Decompress(resultSet.toString());

            Log.i("CustomerInfo", "Server response (decompressed): " + response);

            // Replies of ten characters or fewer (for example "{}" or "no") are treated as "no
            // data" rather than parsed. The same threshold appears throughout this class.
            if (response.length() > 10) { // longitud mínima para un JSON válido
                Log.i("CustomerInfo", "Response has valid length: " + response.length());

                JSONObject jsonRespuesta = new JSONObject(response);
                // The key is looked up with its trailing ']' exactly as written. A reply using the
                // key without that character throws JSONException and the method returns null.
                JSONArray customersInfo = jsonRespuesta.getJSONArray("dtClientFull_V3]");

                Log.i("CustomerInfo", "JSON array length: " + customersInfo.length());

                // Each row overwrites customerFull, so if the array holds several rows, the last
                // one is returned.
                for (int c = 0; c < customersInfo.length(); c++) {
                    JSONObject customer = customersInfo.getJSONObject(c);

                    // devId is only parsed, but the parse still runs, so a non-numeric _id throws
                    // and the method returns null even if every other field is valid.
                    long devId = Long.parseLong(customer.getString("_id"));

                    // The local id is 0, the picture path is empty and the status is 0. The
                    // trailing "N" fills the position that loadNewCustomersFromServer fills from
                    // the Service field.
                    customerFull = new dtClientFull(
                            0,
                            Long.parseLong(customer.getString("id_DRoute")),
                            Long.parseLong(customer.getString("id_Customer")),
                            Long.parseLong(customer.getString("id_Loan")),
                            customer.getString("Document_id"),
                            customer.getString("Document_Tax"),
                            customer.getString("Name"),
                            customer.getString("SurName"),
                            customer.getString("NickName"),
                            customer.getString("Reference"),
                            customer.getString("Address"),
                            customer.getString("City"),
                            customer.getString("Neighborhood"),
                            customer.getString("PostalCode"),
                            customer.getString("Telephone"),
                            customer.getString("Celular"),
                            customer.getString("Synchronized"),
                            customer.getString("NewKeys_id"),
                            Long.parseLong(customer.getString("id_Product")),
                            Double.parseDouble(customer.getString("Amount")),
                            Integer.parseInt(customer.getString("Payment_Number")),
                            Integer.parseInt(customer.getString("Pay_frequency")),
                            Double.parseDouble(customer.getString("Interest_rate")),
                            "",
                            0,
                            customer.getString("email"),
                            Integer.parseInt(customer.getString("WeekDay_Collect")),
                            Double.parseDouble(customer.getString("PeriodValue_Collect")),
                            customer.getString("Check_Call"),
                            "N"
                    );

                    Log.i("CustomerInfo", "✅ Customer data loaded successfully for: " + customerFull.getName());
                }
            } else {
                Log.w("CustomerInfo", "❌ Response too short: " + response.length() + " chars");
            }

        } catch (Exception e) {
            Log.e("CustomerInfo", "❌ EXCEPTION: " + e.toString());
            Log.e("CustomerInfo", "Response: " + response);
        }

        Log.i("CustomerInfo", "=== FINAL RESULT: " + (customerFull != null ? "SUCCESS" : "NULL") + " ===");
        return customerFull;
    }

    /**
     * Fetches the payment movements of one loan as a raw JSONArray, leaving the interpretation to
     * the caller. Returns null when the reply is ten characters or shorter, or on any exception.
     */
    public JSONArray getInfoPayments(int id_Loan) {

        DaoOpenHelper dao = new DaoOpenHelper(context);
        dtConfig config = dao.getConfig();
        JSONArray salesMov = null;
        try {

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_SALES_MOV);
            androidSoap.addProperty(createProperty("id_Route", config.getRoute()));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));

            androidSoap.addProperty(createProperty("id_Loan", id_Loan));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_SALES_MOV, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();

            String response = gzCompressor.Decompress(resultSet.toString());

            Log.i("getInfoPayments", "response: " + response);

            if (response.length() > 10) { //10 is the minimal len for a valid JSONstring
                JSONObject jResp = new JSONObject(response);
                // As with the other list replies, the array key includes the trailing ']'.
                salesMov = jResp.getJSONArray("sales_mov]");
            }


        } catch (Exception e) {
            Log.e("getInfoPayments", "" + e);
        }
        return salesMov;
    }

    /**
     * Fetches a customer's loan history and maps each row to a ReportLoan. Returns the list
     * (possibly empty when the array is empty) or null when the reply is too short or anything
     * fails.
     */
    public ArrayList<ReportLoan> getLoansReport(int idClient) {

        DaoOpenHelper dao = new DaoOpenHelper(context);
        long id = 0;
        String response = "";

        try {
            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_HISTORY_LOANS);

            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            androidSoap.addProperty(createProperty("id_Customer", idClient));
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_HISTORY_LOANS, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            response = gzCompressor.Decompress(resultSet.toString());


            if (response.length() > 10) { //10 is the minimal len for a valid JSONst
                JSONObject jResp = new JSONObject(response);
                JSONArray loansArray = jResp.getJSONArray("listHistLoans]");
                ArrayList<ReportLoan> loansReport = new ArrayList<>();
                for (int c = 0; c < loansArray.length(); c++) {
                    JSONObject oLoan = loansArray.getJSONObject(c);
                    // id is kept outside the try so the error log can name the last row it
                    // reached. A failure on the third loan logs that loan's id.
                    id = Long.parseLong(oLoan.getString("id"));

                    // Interest_rate and Days go through Integer.parseInt, so a rate such as "12.5"
                    // throws and the whole method returns null, not a partial list.
                    loansReport.add(new ReportLoan(
                            Integer.parseInt(oLoan.getString("id")),//int id,
                            oLoan.getString("Date_Loan"),//String date,
                            Long.parseLong(oLoan.getString("Amount")),//long amount,*
                            Integer.parseInt(oLoan.getString("Number_of_Payments")),// int installment,*
                            Integer.parseInt(oLoan.getString("Interest_rate")),//int ratePercent,
                            Integer.parseInt(oLoan.getString("Pay_frequency")),//int frequency,
                            oLoan.getString("LastPayment"),//String lastMaturity,*
                            oLoan.getString("StatusLoan"),//String state,
                            Integer.parseInt(oLoan.getString("Days")) //int days
                    ));
                }
                // Returning inside the length check means the null at the end is reached only by
                // short replies and failures.
                return loansReport;

            }


        } catch (Exception e) {
            Log.e("getLoansReport " + id, "" + e);
            Log.e("response: ", response);
        }
        return null;
    }

    /**
     * Downloads pending messages for the route, raises one notification per message and stores
     * them all as unconfirmed ("N"). confirmMessage later marks each one on the server.
     */
    public void getMessages() {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        long id = 0;
        String response = "";

        try {
            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_GET_MESSAGES);
            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_GET_MESSAGES, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            response = gzCompressor.Decompress(resultSet.toString());


            if (response.length() > 10) { //10 is the minimal len for a valid JSONst
                JSONObject jResp = new JSONObject(response);
                JSONArray msgArray = jResp.getJSONArray("quickMessage]");
                List<QuickMessage> msgList = new ArrayList<>();

                // Each message gets its own notification. Parsing and notifying happen in the same
                // loop, so a row that fails to parse stops the loop after earlier rows have
                // already been shown.
                for (int c = 0; c < msgArray.length(); c++) {
                    JSONObject oMsg = msgArray.getJSONObject(c);
                    id = Long.parseLong(oMsg.getString("id"));


                    QuickMessage msg = new QuickMessage(
                            oMsg.getLong("id"),
                            oMsg.getString("From"),
                            oMsg.getString("DateMsg"),
                            oMsg.getString("Message"),
                            "N"
                    );
                    msgList.add(msg);


                    // Tapping the notification opens SplashScreen01. CLEAR_TOP and SINGLE_TOP
                    // reuse an existing instance of that activity instead of stacking a new one.
                    Intent notificationIntent = new Intent(context, SplashScreen01.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 0 with FLAG_CANCEL_CURRENT means each new PendingIntent cancels
                    // the previous one, so only the most recently built intent stays active for
                    // these notifications.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                            notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setContentTitle("Nuevo mensaje!");
                    builder.setContentText("Mensaje enviado por " + msg.getSender() + " - " + msg.getDetails());
                    builder.setTicker("Nuevo mensaje - Rutero");
                    Log.i("Message", "New Message=" + msg.getSender() + " / " + msg.getDetails());
                    builder.setSmallIcon(R.drawable.ic_launcher);

                    builder.setAutoCancel(true);
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(soundUri);
                    builder.setContentIntent(pendingIntent);
                    builder.setVibrate(new long[]{500, 200, 200, 500});
                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    inboxStyle.setBigContentTitle("Mensaje enviado por " + msg.getSender() + " - " + msg.getDetails());
                    // The message body is rendered from HTML, so markup sent by the server shows
                    // as formatting in the expanded notification.
                    inboxStyle.addLine(Html.fromHtml(msg.getMessageBody()));
                    builder.setStyle(inboxStyle);

                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // The notification id is the row index, so a later call with two messages
                    // reuses ids 0 and 1 and replaces the notifications still shown from an
                    // earlier call.
                    manager.notify(c, builder.build());


                }
                // Messages are stored in one batch after the loop, so a parse failure partway
                // through saves none of them, even though some were already notified.
                dao.addMessages(msgList);


            }


        } catch (Exception e) {
            Log.e("Error getMessage: id =" + id + " ", "" + e);
            Log.e("response: ", response);
        }

    }

    /**
     * Fetches news texts for a country and device and returns them as a string array split on the
     * "-_-" separator. When anything fails, element 0 is set to "Error".
     */
    public String[] getNews(int idCountry, String IMEI) {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        dtConfig config = dao.getConfig();
        // Preallocated with four null entries, which is what the caller gets back, apart from
        // element 0, if the call fails before the split.
        String[] response = new String[4]; // por ahora 4 tipos de noticias(comentarios)
        try {

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_NEWS);

            androidSoap.addProperty(createProperty("id_Country", idCountry));
            androidSoap.addProperty(createProperty("phone_IMEI", IMEI));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_NEWS, envelope);
            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            Log.d("WebServices", "getNews: " + resultSet.toString());
            // The split result replaces the preallocated array, so its length is whatever the
            // server sent, not necessarily four.
            response = resultSet.toString().split("-_-");
            // The log reads four elements, so a reply with fewer than four parts throws here and
            // the catch then writes "Error" into element 0 of the split array.
            Log.d("WebServices", "getNews: " + response[0] + "......" + response[1] + "......" + response[2] + "......" + response[3]);

        } catch (Exception e) {
            response[0] = "Error";
            Log.e("getNews", "" + e);
        }
        return response;

    }

    /**
     * Collects the data reported when checking the route: stored IP, network country and operator,
     * optional coordinates and the app version code. Latitude and longitude stay empty strings
     * unless needsGPS is true, which avoids a location lookup when the config does not require it.
     */
    public OpenData getOpenData(boolean needsGPS) {
        String[] latAndLong = new String[]{"", ""};
        if (needsGPS) {
            latAndLong = Misc.getLatAndLong(context);
        }
        String ip = PrefManager.getPrefString(KEY_IP, NOT_AVAILABLE, context);

        String country = Misc.getNetworkCountryISO(context);
        String operator = Misc.getNetworkOperatorName(context);

        return new OpenData(
                ip,
                country,
                operator,
                latAndLong[0],
                latAndLong[1],
                Misc.getVersionCode(context));
    }

    /**
     * Fetches the device's public address as plain text from an external IP echo service with a
     * 2400 ms timeout. Returns NOT_AVAILABLE when there is no internet access or the fetch fails.
     * Any other exception from Jsoup reaches the caller.
     */
    public String getPublicIP() {

        String ip = NOT_AVAILABLE;
        if (ConnectionChecker.hasInternetAccess(context)) {
            try {

                ip = Jsoup.connect("http://checkip.amazonaws.com/").timeout(2400).get().text();


            } catch (IOException e) {
                Log.e("getPublicIP", "" + e);
            }
        }

        return ip;
    }


    // abrir rutas
    public String isOpenRoute(int id_Route) {
        // Checks with the server whether the route may work today and applies the answer locally.
        // Plain words (reset, doclose, no, unlinked 0) trigger cleanup and are returned unchanged.
        // A compressed JSON reply is treated as "open": its settings are copied into the config
        // and "yes", "no" or "block" is returned. Without internet, or on a SOAP, I/O or XML
        // error, it returns "error". Other runtime exceptions thrown before the inner try blocks
        // reach the caller.
        DaoOpenHelper dao = new DaoOpenHelper(context);
        // Result for an open route. It changes to "no" only when the server's cash id differs from
        // an active local one.
        String st = "yes";
        // Returned unchanged when there is no connection or one of the outer catches fires.
        String rst = ROUTE_STATUS_ERROR;
        if (ConnectionChecker.hasInternetAccess(context)) {
            try {


                dtConfig config = dao.getConfig();

                URL = getCorrectURL();

                // Reads location only when the stored config says GPS is required.
                OpenData openData = getOpenData(config.is_UseGPS());

                Gson gs = new Gson();

                String jsonSt = gs.toJson(openData);

                // Using only soap webservice to control state

                SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_IS_OPEN);
                androidSoap.addProperty(createProperty("id_Route", id_Route));
                androidSoap.addProperty(createProperty("Phone_IMEI", config.get_IMEI()));
                androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));
                androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
                // Reports how many photos are still waiting to be synchronized, so the server can
                // see the device's backlog when it opens the route.
                androidSoap.addProperty(createProperty("Pics_PendingSync", DaoPhotos.getInstance().countImagesNotSync()));

                // Log de parámetros exactos que se envían al WS
                Log.i("ParametersSent", "=== isOpen2_v5 (isOpenRoute) ===");
                Log.i("ParametersSent", "URL: " + URL);
                Log.i("ParametersSent", "id_Route: " + id_Route);
                Log.i("ParametersSent", "Phone_IMEI: " + config.get_IMEI());
                Log.i("ParametersSent", "id_Partner: " + config.get_id_Partner());
                Log.i("ParametersSent", "Password (raw): ***");
                Log.i("ParametersSent", "Password (compressed): ***");
                Log.i("ParametersSent", "Pics_PendingSync: " + DaoPhotos.getInstance().countImagesNotSync());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(androidSoap);

                HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

                Log.i("isOpenRoute", "Calling SOAP service...");
                client.call(SOAP_ACTION + METHOD_IS_OPEN, envelope);
                Log.i("isOpenRoute", "SOAP call completed successfully");
                // Cleared right after a successful call, so an empty result from the checks below
                // counts as "no usable reply", not as the initial "error".
                rst = "";

                // Get response: a primitive value, or the first property of a complex object
                Object response = envelope.getResponse();
                // The server may answer with a simple value or a complex object. For an object,
                // the first property is used. Nulls, empty objects and unexpected types all
                // collapse to an empty string.
                if (response instanceof SoapPrimitive) {
                    rst = response.toString();
                    Log.i("isOpenRoute", "Response type: SoapPrimitive, value: " + rst);
                } else if (response instanceof SoapObject) {
                    SoapObject soapResponse = (SoapObject) response;
                    Log.i("isOpenRoute", "Response type: SoapObject, propertyCount: " + soapResponse.getPropertyCount());
                    for (int i = 0; i < soapResponse.getPropertyCount(); i++) {
                        Log.i("isOpenRoute", "  Property[" + i + "]: " + soapResponse.getProperty(i));
                    }
                    if (soapResponse.getPropertyCount() > 0) {
                        Object firstProperty = soapResponse.getProperty(0);
                        if (firstProperty != null) {
                            rst = firstProperty.toString();
                        } else {
                            rst = "";
                        }
                        Log.i("isOpenRoute", "Using first property as response: " + rst);
                    } else {
                        Log.w("isOpenRoute", "SoapObject has no properties!");
                        rst = "";
                    }
                } else {
                    Log.w("isOpenRoute", "Unexpected response type: " + (response != null ? response.getClass().getName() : "null"));
                    rst = "";
                }

                Log.i("isOpen2 Raw:", rst);
                Log.i("isOpenRoute", "=== RAW RESPONSE FROM SERVER: '" + rst + "' ===");

                // An empty or blank reply is handled as if the server had ordered the route
                // closed, which leads to ReleaseRouteDaily below.
                if (rst == null || rst.trim().isEmpty()) {
                    Log.w("isOpen2", "Empty response from server - treating as route closed");
                    rst = ROUTE_STATUS_CLOSE;
                }
                // Decompress response only if it's not already a status message
                // Controlled statuses should NOT be decompressed
                boolean isStatusMessage = rst.equals(ROUTE_STATUS_RESET) ||
                                        rst.equals(ROUTE_STATUS_CLOSE) ||
                                        rst.equals(ROUTE_STATUS_NO) ||
                                        rst.equals(ROUTE_STATUS_ERROR) ||
                                        rst.equals(ROUTE_STATUS_SERVER_ERROR) ||
                                        rst.equals(ROUTE_STATUS_UNLINK) ||
                                        rst.isEmpty();

                // Plain status words travel uncompressed, so only other replies are decompressed.
                // "reset" is used as is, while an open-route reply is compressed JSON and becomes
                // readable only after this step.
                if (!isStatusMessage) {
                    rst = gzCompressor.Decompress(rst);
                }
                Log.i("WS isOpen2: ", rst);
                //configurar si esta abierta o no la ruta
                if (rst.equals(ROUTE_STATUS_RESET)) { //server requesting to reset this device installation
                    // A reset request wipes the local database (passing the debug flag) and the
                    // day's tables before recording the state, so the app restarts from a fresh
                    // install state.
                    Misc.resetDB(Misc.isDebugMode(),context);
                    ReleaseRouteDaily();
                    PrefManager.setPrefString(ROUTE_STATUS_KEY, ROUTE_STATUS_RESET, context);
                    return rst;
                } else if (rst.equals(ROUTE_STATUS_CLOSE)) {// doclose
                    // doclose ends the day locally whatever the local state, so a server-side
                    // close also closes the device.
                    ReleaseRouteDaily();
                    PrefManager.setPrefString(ROUTE_STATUS_KEY, ROUTE_STATUS_CLOSE, context);
                    return rst;
                } else if (rst.equals(ROUTE_STATUS_NO) && config.get_id_Cash() > 0) { //If route is open by server but not by client

                    // "no" only causes a release when the device still has an open cash session
                    // (id_Cash above zero). Otherwise it falls through to the plain return below
                    // without touching local data.
                    ReleaseRouteDaily();
                    PrefManager.setPrefString(ROUTE_STATUS_KEY, ROUTE_STATUS_NO, context);

                    return rst;
                }  else if (rst.equals(ROUTE_STATUS_UNLINK)) { // device unlinked from server...
                    // Unlinking goes further than a daily release: it also resets photos,
                    // recreates the route tables and resets the config, so the device must be
                    // linked and configured again.
                    ReleaseRouteDaily();
                    DaoPhotos.getInstance().resetImages();
                    dao.ReCreateRouteTables();
                    dao.resetConfig();
                    PrefManager.setPrefString(ROUTE_STATUS_KEY,ROUTE_STATUS_UNLINK,context);
                    return rst;
                } else if (rst.equals(ROUTE_STATUS_NO) || rst.equals(ROUTE_STATUS_ERROR)) {
                    // Reached by "no" when no cash session is open, and by "error". In both cases
                    // local data is left as it was.
                    return rst;
                }
                //------- si esta abierta procesar información
                OpenResponse openResponse;
                boolean cashChanged;
                try {
                    // Any reply not handled above is parsed as OpenResponse JSON. A word such as
                    // error_exception, or a decompression result that is not JSON, throws here and
                    // is returned unchanged by the catch.
                    openResponse = gs.fromJson(rst, OpenResponse.class);

                    // A change counts only when the device already has a cash session. With a
                    // local id_Cash of 0 every reply is accepted, while local 15 against server 16
                    // releases the day and the method returns "no".
                    cashChanged = config.get_id_Cash() > 0 && config.get_id_Cash() != openResponse.getIdCash();
                    if (cashChanged) {
                        ReleaseRouteDaily();
                        st = "no";
                    } else {
                        // The server's values replace the stored password and partner. Every later
                        // call in this class sends these new credentials, because each one reads
                        // the config again.
                        config.set_Password(openResponse.getPassword()); //reset password to marked for server
                        config.set_id_Partner(openResponse.getPartner());
                        config.set_Limit_LoanValue(openResponse.getLimitLoanValue());
                        config.set_Limit_ExpenseDaily(openResponse.getLimitExpenseDaily());
                        config.set_UseGPS(openResponse.getIsGPSNeeded());
                        config.setMinInterestRate(openResponse.getMinInterestRate());
                        config.setPayFreqsAllowed(openResponse.getPayFreqsAllowed());
                        config.setUpdateInfo(openResponse.getUpdateInfo());
                        config.setSellValidation(openResponse.getSellValidation());
                        config.setSellValidationType(openResponse.getSellValidationType());
                        config.setCampaign(openResponse.getCampaign());
                        // The default from Sell.MAX_QUOTA_PAY is kept unless the server sends zero
                        // or more. A negative maxFees therefore means "use the default".
                        config.setMaxFees(Sell.MAX_QUOTA_PAY);
                        if (openResponse.getMaxFees() >= 0) {
                            config.setMaxFees(openResponse.getMaxFees());
                        }

                        // Each module and validation flag set below defaults to "N" (phone regex
                        // to empty) when the reply omits it, so an older server reply leaves these
                        // features off, not null.
                        config.setImageModule(openResponse.getImageModule());
                        if (openResponse.getImageModule() == null) {
                            config.setImageModule("N");
                        }

                        config.setMapModule(openResponse.getMapModule());
                        if (openResponse.getMapModule() == null) {
                            config.setMapModule("N");
                        }

                        config.setValidationCall(openResponse.getValidationCall());
                        if (openResponse.getValidationCall() == null) {
                            config.setValidationCall("N");
                        }

                        config.setImageExpense(openResponse.getImageExpense());
                        if (openResponse.getImageExpense() == null) {
                            config.setImageExpense("N");
                        }

                        config.setCallCenter(openResponse.getCallCenter());
                        if (openResponse.getCallCenter() == null) {
                            config.setCallCenter("N");
                        }

                        config.setVerifyConnectionWifi(openResponse.getVerifyConnectionWifi());
                        if (openResponse.getVerifyConnectionWifi() == null) {
                            config.setVerifyConnectionWifi("N");
                        }

                        config.setValidationKey(openResponse.getValidationKey());
                        if (openResponse.getValidationKey() == null) {
                            config.setValidationKey("N");
                        }

                        config.setPhoneRegex(openResponse.getPhoneRegex());
                        if (openResponse.getPhoneRegex() == null) {
                            config.setPhoneRegex("");
                        }

                        config.setNotifyPayToCustomer(openResponse.getNotifyPayToCustomer());
                        if (openResponse.getNotifyPayToCustomer() == null) {
                            config.setNotifyPayToCustomer("N");
                        }

                        config.setIsOpenValidation(openResponse.getIsOpenValidation());
                        if (openResponse.getIsOpenValidation() == null) {
                            config.setIsOpenValidation("N");
                        }

                        config.setDeviceCountry(openResponse.getDeviceCountry());
                        Log.i("WebServices", "CountryCode=" + openResponse.getDeviceCountry());

                        // The app version is stored before the config is written, so it is saved
                        // even if UpdateConfig then throws into the catch.
                        PrefManager.setPrefInt(KEY_VERSION_CODE, openResponse.getAppVersion(), context);
                        dao.UpdateConfig(config);
                    }
                } catch (Exception ex) {
                    // the response could not be applied: hand back what the server sent
                    Log.e("isOpenRoute2inter", "" + ex);
                    // On a parse or apply failure the caller gets the decompressed text itself, so
                    // callers must expect arbitrary strings besides the status words.
                    return rst;
                }

                try {
                    // The stored state follows the cash comparison: "no" after a release, "yes"
                    // for an open route whose settings were just applied.
                    if (cashChanged) {
                        PrefManager.setPrefString(ROUTE_STATUS_KEY, ROUTE_STATUS_NO, context);
                        st = "no";
                    } else {
                        PrefManager.setPrefString(ROUTE_STATUS_KEY, ROUTE_STATUS_YES, context);
                    }

                    int appVersionActual = openResponse.getAppVersionActual();
                    int appVersion = openResponse.getAppVersion();
                    // If the server's current version number is above the installed one, the
                    // method returns "block" even when the route is open. For example, 42 against
                    // 41 blocks, while 41 against 41 returns st.
                    if (appVersionActual > appVersion) { //api actual es superior a la de instalada
                        return "block";
                    }
                    return st;
                } catch (Exception ex) {
                    Log.e("isOpenRoute2inter", "" + ex);
                    return st;
                }

            } catch (SoapFault ex) {
                // These catches only log, and execution falls through to return rst, which still
                // holds "error" if the failure happened before the call completed.
                Log.e("isOpenRoute", "" + ex);
            } catch (IOException ex) {
                Log.e("isOpenRoute", "" + ex);
            } catch (XmlPullParserException ex) {
                Log.e("isOpenRoute", "" + ex);
            }
        }

        return rst;
    }

    /**
     * Refreshes the stored device info from the server. It returns true whenever update_DeviceInfo
     * does not throw, even though sentDeviceInfo returns null after its own failures, so true does
     * not prove the server answered.
     */
    public boolean loadConfigFromServer() {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        try {
            dtDeviceInfo deviceInfo = sentDeviceInfo(Misc.getDeviceInfo(context));
            dao.update_DeviceInfo(deviceInfo);
            return true;

        } catch (Exception ex) {
            Log.e("Error", "loadConfigFromServer" + ex);
            return false;
        }
    }

    /**
     * Downloads the customers' saved keys for the route and stores them through
     * addCustomersSavedKeys. Returns "yes" only when a reply longer than ten characters was parsed
     * and stored, and "no" otherwise.
     */
    public String loadCustomersSavedKeys() {

        DaoOpenHelper dao = new DaoOpenHelper(context);
        long id = 0;
        String st = "no";
        String response = "";
        try {


            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_GET_CUSTOMERS_SAVED_KEYS);
            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            androidSoap.addProperty(createProperty("id_Cash", config.get_id_Cash()));
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_GET_CUSTOMERS_SAVED_KEYS, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            response = gzCompressor.Decompress(resultSet.toString());

            long start = Performance.startMeasure();
            // The timing measure wraps only the parse and store, not the network call above.
            if (response.length() > 10) { // 10 is the minimal len for a valid JSON st
                JSONObject jResp = new JSONObject(response);
                JSONArray savedKeysArray = jResp.getJSONArray("dtSaved_Keys]");
                List<dtSaved_Keys> savedKeysList = new ArrayList<>();

                for (int c = 0; c < savedKeysArray.length(); c++) {
                    JSONObject oloan = savedKeysArray.getJSONObject(c);
                    // Parsed only so the error logs can name the last customer reached. The same
                    // value is parsed again for the constructor.
                    id = Long.parseLong(oloan.getString("id_Customer"));

                    savedKeysList.add(new dtSaved_Keys(

                            Long.parseLong(oloan.getString("id_Customer")),
                            oloan.getString("NickName"),
                            oloan.getString("Phone"),
                            oloan.getString("Keys_id")));
                }
                // Stored in one batch after parsing, so a bad row stores nothing from this reply.
                dao.addCustomersSavedKeys(savedKeysList);

                st = "yes";
            }
            Performance.endMeasure("SS:LoadCusomterSavedWS", start);

        } catch (JSONException ex) {
            Log.e("loadCustomersSKXML " + id, "" + ex);
            Log.e("response: ", response);
        } catch (SoapFault ex) {
            Log.e("loadCustomersSKSF " + id, "" + ex);
            Log.e("response:", response);
        } catch (IOException ex) {
            Log.e("loadCustomersSKIO" + id, "" + ex);
            Log.e("response: ", response);
        } catch (XmlPullParserException ex) {
            Log.e("loadCustomersSKXP" + id, "" + ex);
            Log.e("response: ", response);
        } catch (ClassCastException ex) {
            Log.e("WebServices" + id, "" + ex);
            Log.e("response: ", response);
        }
        return st;
    }

    /**
     * Downloads the catalogue of expense and income types (id, description, transaction type) and
     * stores it with addListExpInco. Short replies and failures leave the local list as it was and
     * are only logged.
     */
    public void loadExpIncoList() {

        DaoOpenHelper dao = new DaoOpenHelper(context);
        long id = 0;
        String response = "";

        try {
            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_GET_EIW_LIST);

            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            client.call(SOAP_ACTION + METHOD_GET_EIW_LIST, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            response = gzCompressor.Decompress(resultSet.toString());


            if (response.length() > 10) { //10 is the minimal len for a valid JSONst
                JSONObject jResp = new JSONObject(response);
                // The key includes the trailing ']' like the other list replies in this class.
                JSONArray expIncoArray = jResp.getJSONArray("list_Expenses_Income]");
                List<dtExpensesIncomesList> expIncoList = new ArrayList<>();

                for (int c = 0; c < expIncoArray.length(); c++) {
                    JSONObject oExpInco = expIncoArray.getJSONObject(c);
                    id = Long.parseLong(oExpInco.getString("id"));

                    expIncoList.add(new dtExpensesIncomesList(
                            oExpInco.getInt("id"),
                            oExpInco.getString("Description"),
                            oExpInco.getString("TypeofTran")));
                }
                dao.addListExpInco(expIncoList);

            }


        } catch (Exception e) {
            Log.e("loadExpIncoList: id = " + id + " ", "" + e);
            Log.e("response: ", response);
        }


    }

    /**
     * Downloads the expenses and incomes already recorded on the server for the current cash
     * session and writes them locally one by one. Each is marked synchronized so it is not
     * uploaded again by sendExpensesIncoMissing.
     */
    public void loadExpensesIncomes() {
        DaoOpenHelper dao = new DaoOpenHelper(context);


        long id = 0;
        String response = "";
        try {
            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_GET_EIW);

            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            PropertyInfo cashProperty = createProperty("id_Cash", config.get_id_Cash());
            cashProperty.setType(long.class);
            androidSoap.addProperty(cashProperty);
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_GET_EIW, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            response = gzCompressor.Decompress(resultSet.toString());
            Log.d("response loadExpensesIncomes: ", response);

            if (response.length() > 10) { //10 is the minimal len for a valid JSONst
                JSONObject jResp = new JSONObject(response);
                JSONArray expArray = jResp.getJSONArray("dtExpenIncoChecked_V2]");
                List<dtExpensesIncomes> expList = new ArrayList<>();

                for (int c = 0; c < expArray.length(); c++) {
                    JSONObject oExp = expArray.getJSONObject(c);
                    // The server's _id is parsed only to name the failing row in the log. The
                    // local record is created with id 0.
                    id = Long.parseLong(oExp.getString("_id"));

                    // Rows from the server are stored as Synchronized "Y" with an empty picture
                    // location and folder, because the picture files exist only on the device that
                    // recorded them.
                    expList.add(new dtExpensesIncomes(
                            0 //id

                            , oExp.getLong("id_ExInc")

                            ,

                            oExp.getString("Description")

                            ,

                            FormatAndParse.TryDateParse(oExp.getString("dtExpense"))

                            , oExp.getDouble("Amount")


                            , oExp.getString("Comments")

                            , oExp.getString("TypeOfTran")

                            , "Y" //Synchronized

                            , oExp.getString("keyAuth")

                            , oExp.getString("hasPic")

                            , "" //pictureLocation
                            , "" //Myfolder
                    ));
                }

                // Updated row by row after the whole array parsed, so a bad row prevents every
                // write from this reply.
                for (dtExpensesIncomes e : expList) {
                    dao.updateExpensesIncomesRoute(e);
                }

            }


        } catch (Exception e) {
            Log.e("LoadExpensesIncomes" + id + " ", "" + e);
            Log.e("response: ", response);
        }
    }

    /**
     * Downloads the day's route and decides whether the device may start it. It returns a
     * lowercased status word for short replies, "yes" after a confirmed and complete load,
     * "ending" when the server refuses the opening, and "no" when nothing loaded, the record count
     * disagrees, or a listed exception occurs. Device info is refreshed at the end in every case.
     */
    public String loadFromServer() {

        String st_return = "no"; //No paramos la aplicacion salvo que sea un reseteo completo
        DaoOpenHelper dao = new DaoOpenHelper(context);

        try {
            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();

            // Utilizando solamente el servicio soap para controlar el estado
            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_GET);
            // User carries the IMEI here, not the user name.
            androidSoap.addProperty(createProperty("User", config.get_IMEI()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Route", String.valueOf(id_Route)));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            // Log de parámetros exactos que se envían al WS
            Log.i("ParametersSent", "=== GetRoute_v4_4 (loadFromServer) ===");
            Log.i("ParametersSent", "URL: " + URL);
            Log.i("ParametersSent", "User/IMEI: " + config.get_IMEI());
            Log.i("ParametersSent", "id_Route: " + id_Route);
            Log.i("ParametersSent", "id_Partner: " + config.get_id_Partner());
            Log.i("ParametersSent", "Password: ***");

            Log.i("WS", "URL=" + URL);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            long start = Performance.startMeasure();
            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            client.call(SOAP_ACTION + METHOD_GET, envelope);
            // getResponse is called twice, once for this log and once for the cast. A complex
            // reply makes the cast throw ClassCastException, which the catches below handle.
            Log.d("Async Task", "Result on async task: " + envelope.getResponse().toString());
            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            Performance.endMeasure("Load GetRouteV4", start);
            Log.d("loadFromServer response", "***");
            Log.d("loadFromServer response", resultSet.toString());
            // Check if response is a controlled status message before decompressing
            String rawResponse = resultSet.toString();

            // Check for short status messages that should NOT be decompressed
            // These are responses from the server like: error, doclose, reset, no, ending
            if (rawResponse != null && rawResponse.length() < 50) {
                Log.w("loadFromServer", "Short response detected (length=" + rawResponse.length() + "): '" + rawResponse + "'");
                Log.w("loadFromServer", "Possible status: error/doclose/reset - returning as-is without decompressing");

                // Check if it's a known status that should not be decompressed
                String lowerResponse = rawResponse.toLowerCase().trim();
                // The comparison ignores case and spaces, and the lowercased trimmed word is what
                // the caller receives. " DoClose " comes back as "doclose".
                if (lowerResponse.equals("error") || lowerResponse.equals("doclose") ||
                    lowerResponse.equals("reset") || lowerResponse.equals("no") ||
                    lowerResponse.equals("ending")) {
                    Log.i("loadFromServer", "Status response detected: " + lowerResponse);
                    return lowerResponse; // Return as-is without decompressing
                }
            }

            // Reached only by long replies and short unknown ones.
            String response = gzCompressor.Decompress(rawResponse);
            Log.d("RS", response);


            if (response.length() > 10) { //10 is the minimal len for a valid JSONst
                JSONObject jResp = new JSONObject(response);
                JSONArray routeDailyArray = jResp.getJSONArray("dtRoute_Daily");
                List<dtRoute_Daily> routeList = new ArrayList<>();

                DateFormat parseFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
                int recs = 0;
                int id_Cash = 0;
                int records_can_confirm_open = 0;

                long loadStart = Performance.startMeasure();
                for (int c = 0; c < routeDailyArray.length(); c++) {
                    JSONObject orouteDaily = routeDailyArray.getJSONObject(c);
                    Log.i("WS:Load from server ", orouteDaily.toString());
                    // A record whose id is -1111 is not a customer. It carries the cash session
                    // and the expected record count, so it is routed to processRouteConfigData,
                    // and every other record becomes a route row.
                    if (Long.parseLong(orouteDaily.getString("id")) != -1111) {

                        // processRouteData returns null for a row it cannot parse, and that null
                        // is still added to the list and counted in recs.
                        dtRoute_Daily routeDailyCk = processRouteData(orouteDaily);
                        routeList.add(routeDailyCk);
                        recs++;
                    } else if (Long.parseLong(orouteDaily.getString("id")) == -1111) {
                        // The config record's NumberPayments holds how many route records the
                        // server expects the device to store. It is compared with the stored count
                        // below.
                        id_Cash = processRouteConfigData(orouteDaily);
                        records_can_confirm_open = Integer.parseInt(orouteDaily.getString("NumberPayments"));
                    }

                }

                Log.i("WS", "records =" + recs);
                Performance.endMeasure("Load Route", loadStart);
                // Set before saving, so an exception from addRoute_Daily leaves this status for
                // the return.
                st_return = "ending";


                long saveStart = Performance.startMeasure();
                // Rows are saved first and counted back from the database, so sumRoute reflects
                // what was actually stored, not what was received.
                dao.addRoute_Daily(routeList); // agregamos los registros del dia
                Performance.endMeasure("Save DB Route", saveStart);
                int sumRoute = dao.sumRoute();
                // Reports the stored count to the server. A "no" answer releases the day just
                // loaded and returns "ending".
                String validation = confirmOpening(id_Route, id_Cash, sumRoute);
                if (validation.equals("no")) {
                    ReleaseRouteDaily();
                    st_return = "ending";
                } else {
                    st_return = "yes";
                }

                // Runs after the confirmation and overrides its result. With 48 records expected
                // and 47 stored, the method returns "no" and releases the day, even if the server
                // had confirmed.
                if (sumRoute != records_can_confirm_open) { // no todos los prestamos los pudo cargar de forma correcta.
                    st_return = "no";
                    ReleaseRouteDaily();
                }
            }


        } catch (SoapFault ex) {
            Log.e("loadFromServerSoapFault", "" + ex);
        } catch (IOException ex) {
            Log.e("loadFromServer IO", "" + ex);
            ex.printStackTrace();
        } catch (XmlPullParserException ex) {
            Log.e("loadFromServer XML", "" + ex);
        } catch (JSONException ex) {
            Log.e("loadFromServer JSON", "" + ex);
        } catch (NumberFormatException e) {
            Log.e("loadFromServerNumberFor", "" + e);
        } catch (NullPointerException e) {
            Log.e("loadFromServerNullPoi", "" + e);
        } catch (ClassCastException e) {
            Log.e("ClassCastException", "" + e);
        }
        // Runs after both success and the handled failures above. Its own errors are swallowed so
        // they cannot change the status returned.
        try {
            dtDeviceInfo deviceInfo = sentDeviceInfo(Misc.getDeviceInfo(context));
            dao.update_DeviceInfo(deviceInfo);

        } catch (Exception e) {
            Log.e("loadFromServer post", "" + e);
        }

        return st_return;

    }

    /**
     * Makes sure the device holds authorization keys. With ten or more already stored it returns
     * "yes" without calling the server. Otherwise it downloads a comma-separated list, adds each
     * key, and returns "yes" when the reply was longer than ten characters.
     */
    public String loadKeysAuth() {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        long id = 0;
        int countKeysAuth = dao.countKeysAuth();

        // With 10 keys stored no request is made. With 9 the server is asked for more.
        if (countKeysAuth >= 10) {
            return "yes";
        }

        String st = "no";
        String response = "";
        try {
            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_GET_KEYSAUTH);

            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_GET_KEYSAUTH, envelope);
            // Unlike the other list calls, this reply is a plain comma-separated string after
            // decompression, not JSON.
            String rawResponse = ((SoapPrimitive) envelope.getResponse()).toString();
            response = gzCompressor.Decompress(rawResponse);


            if (response.length() > 10) { //10 is the minimal len for a valid JSONst

                // A reply of "AAA1,BBB2,CCC3" (14 characters) becomes three keys. Empty pieces
                // from doubled commas are added as empty strings.
                String[] keysAuth = response.split(",");
                st = "yes";
                for (String keyAuth : keysAuth) {
                    dao.addKeyAuth(keyAuth);
                }
            } else {
                st = "no";
            }


        } catch (SoapFault ex) {
            Log.e("loadKeysSoapFault " + id, "" + ex);
            Log.e("response: ", response);
        } catch (IOException ex) {
            Log.e("loadKeysIO " + id, "" + ex);
            Log.e("response: ", response);
        } catch (XmlPullParserException ex) {
            Log.e("loadKeysXPull " + id, "" + ex);
            Log.e("response: ", response);
        }
        return st;
    }

    /**
     * Downloads the loans checked as not paid in the current cash session and updates each one
     * locally through updateListNotPaid. Failures are only logged.
     */
    public void loadListNotPaid() {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        long id = 0;
        String response = "";

        try {
            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_GET_LIST_NOT_PAYMENTS);

            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            PropertyInfo cashProperty = createProperty("id_Cash", config.get_id_Cash());
            cashProperty.setType(long.class);
            androidSoap.addProperty(cashProperty);
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_GET_LIST_NOT_PAYMENTS, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            response = gzCompressor.Decompress(resultSet.toString());


            if (response.length() > 10) { //10 is the minimal len for a valid JSONst
                JSONObject jResp = new JSONObject(response);
                // The key includes the trailing ']' like the other list replies.
                JSONArray listNotPaid = jResp.getJSONArray("list_NotPayments]");
                List<ListNotPaid> notPaidList = new ArrayList<>();

                for (int c = 0; c < listNotPaid.length(); c++) {
                    JSONObject oNotPaid = listNotPaid.getJSONObject(c);
                    id = Long.parseLong(oNotPaid.getString("id_Loan"));

                    notPaidList.add(new ListNotPaid(

                            oNotPaid.getInt("id_Loan"),
                            oNotPaid.getInt("id_Customer"),
                            oNotPaid.getString("Comments"),
                            oNotPaid.getString("DateTime_Checked")));
                }
                Log.i("WS", "loadListNotPaidSize: " + notPaidList.size());
                // Rows are applied one at a time after the whole array parsed, so a later database
                // failure can leave earlier rows already updated.
                for (ListNotPaid l:notPaidList) {
                    dao.updateListNotPaid(l);
                }

            }


        } catch (Exception e) {
            // Falls back to the exception text when getMessage is null, so the log always carries
            // something readable.
            String errorTag = "Error: id = " + id + " ";
            String errorMessage = e.getMessage() != null ? e.getMessage() : "" + e;

            Log.e(errorTag, errorMessage);
            Log.e("response: ", response);
        }


    }

    /**
     * Downloads the loans marked as paid in the current cash session, with the amount and check
     * time, and hands them to updateListPaid in one batch. Failures are only logged.
     */
    public void loadListPaid() {

        DaoOpenHelper dao = new DaoOpenHelper(context);
        String response = "";
        long id = 0;
        try {
            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_GET_LIST_PAYMENTS);

            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            PropertyInfo cashProperty = createProperty("id_Cash", config.get_id_Cash());
            cashProperty.setType(long.class);
            androidSoap.addProperty(cashProperty);
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);


            client.call(SOAP_ACTION + METHOD_GET_LIST_PAYMENTS, envelope);
            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            response = gzCompressor.Decompress(resultSet.toString());
            if (response.length() > 10) { //10 is the minimal len for a valid JSONst
                JSONObject jResp = new JSONObject(response);
                JSONArray listPaid = jResp.getJSONArray("list_Payments]");
                List<ListPaid> paidList = new ArrayList<>();

                for (int c = 0; c < listPaid.length(); c++) {
                    JSONObject oPaid = listPaid.getJSONObject(c);
                    id = Long.parseLong(oPaid.getString("id_Loan"));
                    paidList.add(new ListPaid(
                            oPaid.getInt("id_Loan"),
                            oPaid.getInt("id_Customer"),
                            oPaid.getInt("Amount_paid"),
                            oPaid.getString("DateTime_Checked")
                    ));

                }
                Log.i("WS", "loadListPaidSize: " + paidList.size());

                // Unlike loadListNotPaid, the whole list goes to the DAO in one call.
                dao.updateListPaid(paidList);
            }


        } catch (Exception e) {
            Log.e("ErrorLoadPaid: id = " + id, " " + e);
            Log.e("response: ", response);

        }


    }

    /**
     * Downloads the customers created on the route during the session, replaces the local new
     * sales with them, and adds a checked route point for each. Returns "yes" when a long enough
     * reply was stored and "no" otherwise.
     */
    public String loadNewCustomersFromServer() {
        String st = "no";
        DaoOpenHelper dao = new DaoOpenHelper(context);
        long id = 0;
        String response = "";
        try {
            dtConfig config = dao.getConfig();
            int id_Route = config.getRoute();

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, GET_CUSTOMERS_NEW);

            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            androidSoap.addProperty(createProperty("id_Cash", config.get_id_Cash()));
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            // Log de parámetros exactos que se envían al WS
            Log.i("ParametersSent", "=== getNewCustomers_v4 (loadNewCustomersFromServer) ===");
            Log.i("ParametersSent", "URL: " + URL);
            Log.i("ParametersSent", "id_Route: " + id_Route);
            Log.i("ParametersSent", "id_Cash: " + config.get_id_Cash());
            Log.i("ParametersSent", "user: " + config.get_id_Partner());
            Log.i("ParametersSent", "id_Partner: " + config.get_id_Partner());
            Log.i("ParametersSent", "Password: ***");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + GET_CUSTOMERS_NEW, envelope);
            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            response = gzCompressor.Decompress(resultSet.toString());
            Log.d("WSLNCFS", "Load new customers: " + response);
            if (response.length() > 10) {//10 is the minimal len for a valid JSONst
                // Existing new sales are deleted before parsing. If parsing then throws, the old
                // rows are already gone and "no" is returned.
                dao.deleteExistingNewSales();
                JSONObject jResp = new JSONObject(response);
                JSONArray newCustomers = jResp.getJSONArray("dtClientFull_V3]");
                List<dtClientFull> newCustomerList = new ArrayList<>();

                for (int c = 0; c < newCustomers.length(); c++) {
                    JSONObject onewCustomer = newCustomers.getJSONObject(c);
                    id = Long.parseLong(onewCustomer.getString("_id"));

                    // Status 9999 and an empty picture path mark rows that came from the server
                    // rather than from a sale entered on this device.
                    newCustomerList.add(new dtClientFull(
                            0, //temp id
                            Long.parseLong(onewCustomer.getString("id_DRoute")),
                            Long.parseLong(onewCustomer.getString("id_Customer")),
                            Long.parseLong(onewCustomer.getString("id_Loan")),
                            onewCustomer.getString("Document_id"),
                            onewCustomer.getString("Document_Tax"),
                            onewCustomer.getString("Name"),
                            onewCustomer.getString("SurName"),
                            onewCustomer.getString("NickName"),
                            onewCustomer.getString("Reference"),
                            onewCustomer.getString("Address"),
                            onewCustomer.getString("City"),
                            onewCustomer.getString("Neighborhood"),
                            onewCustomer.getString("PostalCode"),
                            onewCustomer.getString("Telephone"),
                            onewCustomer.getString("Celular"),
                            onewCustomer.getString("Synchronized"),
                            onewCustomer.getString("NewKeys_id"),
                            Long.parseLong(onewCustomer.getString("id_Product")),
                            Double.parseDouble(onewCustomer.getString("Amount")),
                            Integer.parseInt(onewCustomer.getString("Payment_Number")),
                            Integer.parseInt(onewCustomer.getString("Pay_frequency")),
                            Double.parseDouble(onewCustomer.getString("Interest_rate")),
                            "" //PicturePath
                            , 9999 //Status
                            , onewCustomer.getString("email")
                            //extra customer and frequency
                            , Integer.parseInt(onewCustomer.getString("WeekDay_Collect"))
                            , Double.parseDouble(onewCustomer.getString("PeriodValue_Collect"))
                            , onewCustomer.getString("Check_Call")
                            , onewCustomer.getString("Service")
                    ));
                }
                // Customers are stored before their route points, because each route point is
                // derived from the stored customer through FullClient2Route_Daily.
                dao.AddNewCustomers(newCustomerList);
                for (dtClientFull nCustomer : newCustomerList) {
                    dtRoute_Daily rd = dao.FullClient2Route_Daily(nCustomer);
                    // Each derived point is shown as a new-customer payment, marked checked and
                    // synchronized so it is not uploaded again, and linked to the loan id sent by
                    // the server.
                    rd.setVisible(String.valueOf(Constants.CLIENT_NEW_PAYMENT));
                    rd.set_Checked("Y");

                    rd.set_Synchronized("Y");
                    rd.set_id_Loan(nCustomer.getId_Loan()); //new customer has original id_client on result
                    dao.addRoutePoint(rd); //is not modified on the webservice side
                }
                st = "yes";
            }


        } catch (JSONException ex) {
            Log.e("newCustomersJSON " + id, "" + ex);
            Log.e("response: ", response);
        } catch (SoapFault ex) {
            Log.e("newCustomersSoapFault " + id, "" + ex);
            Log.e("response: ", response);
        } catch (IOException ex) {
            Log.e("newCustomersIO " + id, "" + ex);
            Log.e("response: ", response);
        } catch (XmlPullParserException ex) {
            Log.e("newCustomersXML " + id, "" + ex);
            Log.e("response: ", response);
        }
        return st;
    }

    /**
     * Downloads the product catalogue and stores it with addProducts. Blank Service and
     * whithout_Interest values become "N", so stored products never carry an empty flag.
     */
    public void loadProducts() {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        String response = "";
        long id = 0;

        try {
            dtConfig config = dao.getConfig();

            int id_Route = config.getRoute();

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_GET_GOODS);

            PropertyInfo routeProperty = createProperty("id_Route", String.valueOf(id_Route));
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_GET_GOODS, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            response = gzCompressor.Decompress(resultSet.toString());
            Log.d("response sync products: ", response);

            if (response.length() > 10) { //10 is the minimal len for a valid JSONst
                JSONObject jResp = new JSONObject(response);
                JSONArray products = jResp.getJSONArray("list_Goods_V2]");
                List<dtProducts> checkProductsList = new ArrayList<>();

                for (int c = 0; c < products.length(); c++) {
                    JSONObject oProduct = products.getJSONObject(c);
                    id = Long.parseLong(oProduct.getString("id"));

                    // Only the exact empty string is replaced. A value of a single space is stored
                    // as is.
                    String Service = oProduct.getString("Service");
                    if (oProduct.getString("Service").equals("")) Service = "N";
                    String wInterest = oProduct.getString("whithout_Interest");
                    if (oProduct.getString("whithout_Interest").equals("")) wInterest = "N";
                    checkProductsList.add(new dtProducts(
                            0,
                            oProduct.getInt("id"),
                            oProduct.getString("Reference"),
                            oProduct.getString("Description"),
                            Service,
                            wInterest
                    ));
                }
                // Stored in one batch after parsing, so a bad row stores nothing from this reply.
                dao.addProducts(checkProductsList);
            }


        } catch (Exception e) {
            Log.e("loadProducts: id = " + id, " " + e);
            Log.e("response: ", response);
        }

    }

    /**
     * Applies the route's config record (id -1111) from loadFromServer. It stores the opening
     * balance, cash session id and cash date, marks the route open, and adds the authorization
     * keys the record carries. It returns the cash id, or 0 if any field fails, in which case the
     * config may already be partly updated.
     */
    public int processRouteConfigData(JSONObject oRouteConfig) {

        try {

            DaoOpenHelper dao = new DaoOpenHelper(context);
            DateFormat parseFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
            dtConfig config;
            double finalValue = Double.parseDouble(oRouteConfig.getString("FinalValue"));
            // In this record, id_Customer holds the cash session id and FinalValue the opening
            // balance.
            long id_Cash = Long.parseLong(oRouteConfig.getString("id_Customer"));
            config = dao.getConfig();
            config.set_Initial_Balance(finalValue);
            config.set_id_Cash(id_Cash);
            config.set_isOpen(true);
            // The date comes from LastDPayment in the yyyyMMdd hh:mm:ss layout. A value in any
            // other layout throws and the method returns 0.
            config.set_Cash_Date(parseFormat.parse(oRouteConfig.getString("LastDPayment")));
            dao.UpdateConfig(config);
            // The keys arrive in the NickName field. Values longer than four characters are split
            // on commas, shorter non-empty ones are stored whole, and an empty value adds nothing.
            // "1234" is one key, while "1234,5678" becomes two.
            String keysAuth = oRouteConfig.getString("NickName");
            if (keysAuth.length() > 0) {
                if (keysAuth.length() > 4) {
                    String[] keysAut = keysAuth.split(",");
                    for (String key : keysAut) {
                        dao.addKeyAuth(key);
                    }
                } else {
                    dao.addKeyAuth(keysAuth);
                }
            }
            // Narrowed to int for loadFromServer, which passes it to confirmOpening as the session
            // id.
            return (int) id_Cash;
        } catch (Exception ex) {
            Log.e("WebServices", "processRouteData :" + ex.toString());
            return 0;
        }
    }

    /**
     * Maps one route record from the server JSON to a dtRoute_Daily. It fills the local-only
     * fields (comments, pictures, flags) with defaults: not synchronized, not checked, not
     * visited. Any parse failure returns null instead of throwing.
     */
    public dtRoute_Daily processRouteData(JSONObject oRouteDaily) {
        try {
            DateFormat parseFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss");

            // The two order indexes go through FormatAndParse helpers rather than
            // Integer.parseInt, so bad values are handled there and do not fall into the catch.
            int orderIndex = FormatAndParse.TryIntParse(oRouteDaily.getString("OrderIndex"));
            int orderIndexNew = FormatAndParse.TryIntParseOin(oRouteDaily.getString("OrderIndex_New"));
            return new dtRoute_Daily(
                    0, //Date
                    Long.parseLong(oRouteDaily.getString("id")), //id_DRoute
                    Long.parseLong(oRouteDaily.getString("id_Customer")),  //id_Customer
                    Long.parseLong(oRouteDaily.getString("id_Loan")), //id_Loan
                    oRouteDaily.getString("NickName"), //NickName
                    Double.parseDouble(oRouteDaily.getString("FinalValue")), //Default_Value
                    Double.parseDouble(oRouteDaily.getString("Amount_paid")), //Amount_paid
                    Integer.parseInt(oRouteDaily.getString("TotNumPayments")),// Number_of_Payment
                    parseFormat.parse(oRouteDaily.getString("LastDPayment")),// Date_of_Last_Payment
                    oRouteDaily.getString("Keys_id"), //Keys_id
                    "", //Comments
                    0, //pictureId
                    0.0, //amountPaid
                    "", //filePath
                    null, //wpict
                    "N", //synchronized
                    "N", //checked
                    Integer.parseInt(oRouteDaily.getString("NumberPayments")), //Number_Payment
                    "N", //Visited
                    "", //Error
                    0.0, //note
                    oRouteDaily.getString("Phone"),//Phone
                    Integer.parseInt(oRouteDaily.getString("daysOverdue")),// DaysOverdue
                    orderIndex, // OrderIndex
                    orderIndexNew, // OrderIndex_New
                    // Extra fields
                    oRouteDaily.getString("id_RoutePrefix"), //id_Routeprefix
                    oRouteDaily.getString("keyAuth"),//keyAuth
                    oRouteDaily.getString("dataGPS"),//dataGPS
                    parseFormat.parse(oRouteDaily.getString("dateLoan")),//dateLoan
                    oRouteDaily.getInt("Pay_frequency"), //pay_frequency
                    Integer.parseInt(oRouteDaily.getString("WeekDay_Collect")),//weekDay_Collect
                    Double.parseDouble(oRouteDaily.getString("PeriodValue_Collect")),//psl
                    oRouteDaily.getString("visible"),// Visible in route
                    Integer.parseInt(oRouteDaily.getString("Rating")),// Rating
                    oRouteDaily.getString("Pics_Sync"), //Pics_Sync
                    Double.parseDouble(oRouteDaily.getString("Amount"))// Amount
            );

        } catch (Exception ex) {
            // Returns null instead of throwing, so the caller must handle null entries.
            Log.e("WebServices", "processRouteData :" + ex.toString());
            return null;
        }
    }

    /**
     * Tells the server that a customer's pictures are synchronized (Pics_Sync "Y"). It returns
     * true once the call completes whatever the reply says, and false after reporting an exception
     * through ServerLog.
     */
    public boolean savePhotoOnServer(int id_Customer) {

        DaoOpenHelper dao = new DaoOpenHelper(context);
        dtConfig config = dao.getConfig();
        try {

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_SAVE_PHOTO);
            androidSoap.addProperty(createProperty("id_Route", config.getRoute()));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Customer", id_Customer));
            androidSoap.addProperty(createProperty("Pics_Sync", "Y"));
            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            client.call(SOAP_ACTION + METHOD_SAVE_PHOTO, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            Log.d("WebServices",
                    "savePhotoOnServer: " + resultSet.toString());
            resultSet.toString();
            return true;

        } catch (Exception e) {
            Log.e("savePhotoOnServer", "" + e);
            ServerLog.logError(e, "WebServices.savePhotoOnServer", ServerLog.configMessage(ModulePrivileges.getInstance().getActualConfig()));
        }


        return false;
    }

    /**
     * Sends the daily close request through METHOD_SET with action 101 and a fixed compressed
     * description. It returns true only when the server's reply begins with "0"; otherwise,
     * without internet, or on any exception it returns false.
     */
    public boolean send2CloseRouteDaily() {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        boolean done = false;
        dtConfig config = dao.getConfig();
        try {
            Log.i("CloseRoute", "Starting close route daily process");
            Log.i("CloseRoute", "User: " + config.getUser());
            Log.i("CloseRoute", "Route: " + config.getRoute());
            Log.i("CloseRoute", "Cash ID: " + config.get_id_Cash());
            Log.i("CloseRoute", "Partner ID: " + config.get_id_Partner());

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_SET);
            String description = "Close Route !";
            androidSoap.addProperty(createProperty("User", config.getUser()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            PropertyInfo routeProperty = createProperty("id_Route", config.getRoute());
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            PropertyInfo cashProperty = createProperty("id_Cash", config.get_id_Cash());
            cashProperty.setType(long.class);
            androidSoap.addProperty(cashProperty);
            PropertyInfo actionProperty = createProperty("id_Action", ACTION_CLOSE_DAILY);
            actionProperty.setType(int.class);
            androidSoap.addProperty(actionProperty);
            androidSoap.addProperty(createProperty("data", gzCompressor.Compress(description)));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

            URL = getCorrectURL();
            Log.i("CloseRoute", "URL: " + URL);
            Log.i("CloseRoute", "SOAP Action: " + SOAP_ACTION + METHOD_SET);

            // Connectivity is checked only after the request is built, so a missing config still
            // throws and ends in the catch even when the device is offline.
            if (ConnectionChecker.hasInternetAccess(context)) {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(androidSoap);
                Log.i("CloseRoute", "Making SOAP call...");
                HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
                client.call(SOAP_ACTION + METHOD_SET, envelope);
                Log.i("CloseRoute", "SOAP call completed, getting response...");
                SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
                Log.d("send2CloseRouteDaily", "Server response: " + resultSet.toString());
                // Only the first character is checked, so "0", "0|ok" and "01" all count as
                // success. An empty reply makes substring throw, and the catch leaves done false.
                done = (resultSet.toString().substring(0, 1).equals("0"));
                Log.i("CloseRoute", "Close route result: " + done);
            } else {
                Log.e("CloseRoute", "No internet connection available");
                done = false;
            }
        } catch (Exception e) {
            Log.e("ProblemaCierre", "Full exception details: " + e.getMessage());
            Log.e("ProblemaCierre", "Exception type: " + e.getClass().getSimpleName());
            e.printStackTrace();
        }

        return done;
    }

    /**
     * Uploads every new customer still missing on the server, one request per customer, through
     * METHOD_SET with action 1. Each success writes the server's customer and loan ids back into
     * New_Customers and Route_Details and records the keys. Any exception outside the inner try
     * stops the remaining uploads.
     */
    public void sendClientFullMissing() {

        DaoOpenHelper dao = new DaoOpenHelper(context);

        dtConfig config = dao.getConfig();

        try {
            List<dtClientFull> list = dao.GetMissingClientsCheckedAll();

            for (dtClientFull missingClient : list) {

                // Each customer is wrapped in its own one-element list, so the JSON is always an
                // array of one and the ids in the reply belong to that customer.
                List<dtClientFull> list_ = new ArrayList<>();
                list_.add(missingClient);
                Log.i("Message", "Syncronizing clients");

                SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_SET);
                String data = new Gson().toJson(list_);
                Log.i("Message", "Sync example");
                Log.i("Message", "Syncro Clien:" + data);
                data += "          ";
                data = gzCompressor.Compress(data);
                Log.i("Message", "Syncro Client ... ");
                // User is the IMEI here, while the route and expense uploads send getUser.
                androidSoap.addProperty(createProperty("User", config.get_IMEI()));
                androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
                PropertyInfo routeProperty = createProperty("id_Route", config.getRoute());
                routeProperty.setType(int.class);
                androidSoap.addProperty(routeProperty);
                PropertyInfo cashProperty = createProperty("id_Cash", config.get_id_Cash());
                cashProperty.setType(long.class);
                androidSoap.addProperty(cashProperty);
                PropertyInfo actionProperty = createProperty("id_Action", ACTION_FULL_CUSTOMERS);
                actionProperty.setType(int.class);
                androidSoap.addProperty(actionProperty);
                PropertyInfo dataProperty = createProperty("data", data);
                dataProperty.setType(String.class);
                androidSoap.addProperty(dataProperty);
                androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

                URL = getCorrectURL();

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(androidSoap);

                HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
                Log.i("Message", "Call :" + SOAP_ACTION + METHOD_SET);
                client.call(SOAP_ACTION + METHOD_SET, envelope);

                SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
                String result = resultSet.toString();
                Log.i("Message", "Sincro Client Result=" + result);
                // A reply starting with anything but "E" counts as success. An empty reply makes
                // substring throw into the outer catch and ends the loop for all remaining
                // customers.
                String firstChar = result.substring(0, 1);
                if (!firstChar.equals("E")) {
                    Log.d("Charge", "Procesing! ");
                    try{

                        for (dtClientFull cliFull : list_) {
                            // The new customer and loan ids are taken as the first and second
                            // values of the reply through GetStringValue.
                            long new_id_Customer = FormatAndParse.GetStringValue(result, 1);
                            long new_id_Loan = FormatAndParse.GetStringValue(result, 2);
                            // Route_Details is updated only when the New_Customers update
                            // succeeds. Its Synchronized is set back to "N" so the route point is
                            // uploaded again by sendRouteMissing carrying the server ids.
                            if (dao.updateSQL("UPDATE [New_Customers] SET [Synchronized]='Y'" +
                                    " ,id_Customer=" + String.valueOf(new_id_Customer) +
                                    " ,id_Loan=" + String.valueOf(new_id_Loan) +
                                    " WHERE _id=" + String.valueOf(cliFull.get_id())))
                            {
                                dao.updateSQL("UPDATE Route_Details SET Checked='Y', [Synchronized]='N'" +
                                        ", id_Customer=" + String.valueOf(new_id_Customer) +
                                        ",id_Loan=" + String.valueOf(new_id_Loan) +
                                        " WHERE _id IN (SELECT id_DRoute FROM [New_Customers] WHERE _id=" + String.valueOf(cliFull.get_id()) + ");");
                                cliFull.setId_Customer(new_id_Customer);
                                cliFull.setId_Loan(new_id_Loan);
                                // The in-memory record receives the server ids first, so insKeys
                                // stores keys under the ids the server uses.
                                dao.insKeys(cliFull); // agregar al keyauth

                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }


            }



        } catch (Exception e) {
            Log.e("sendClientFullMissing", "" + e);
        }

    }

    /**
     * Uploads each locally edited customer from Upd_Customers as a one-element JSON array. It
     * marks a row synchronized only when the first code in the reply parses to that customer's id,
     * so unmatched or "Error!" replies are retried on a later run.
     */
    public void sendCustomersToUpdate() {
        DaoOpenHelper dao = new DaoOpenHelper(context);
        dtConfig config = dao.getConfig();
        try {
            List<dtClientFull> list = dao.getMissingCustomersToUpdate();

            for (dtClientFull customerToUpd : list) {
                SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_CUSTOMER_UPDATE);
                String data = new Gson().toJson(customerToUpd);
                // Brackets turn the single object into a one-element array, the same shape that
                // sendClientFullMissing sends.
                data = "[" + data + "]";
                data += "          ";
                data = gzCompressor.Compress(data);

                PropertyInfo routeProperty = createProperty("id_Route", config.getRoute());
                routeProperty.setType(int.class);
                androidSoap.addProperty(routeProperty);
                androidSoap.addProperty(createProperty("user", config.get_id_Partner()));
                androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
                PropertyInfo dataProperty = createProperty("data", data);
                dataProperty.setType(String.class);
                androidSoap.addProperty(dataProperty);
                androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

                URL = getCorrectURL();

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(androidSoap);

                HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

                client.call(SOAP_ACTION + METHOD_CUSTOMER_UPDATE, envelope);

                SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
                String result = resultSet.toString();
                String[] codes = result.split(",");
                // "Error!" is matched exactly. Any other failure text falls to the id comparison,
                // which fails unless it happens to start with the customer id.
                if (result.equals("Error!")) { //fail
                } else { //successfully
                    // For customer 57, a reply of "57,OK" marks the row synchronized, while
                    // "58,OK" or "abc" leaves it pending.
                    if (FormatAndParse.TryIntParse(codes[0]) == customerToUpd.getId_Customer()) { //successfully
                        dao.updateSQL("UPDATE [Upd_Customers] " +
                                "SET [Synchronized]='Y' " +
                                "WHERE id_Customer=" + String.valueOf(customerToUpd.getId_Customer()) + ";");
                    }
                }

            }


        } catch (SoapFault ex) {
            Log.e("sendCustomersTSoapFault", "" + ex);
        } catch (IOException ex) {
            Log.e("sendCustomersTIO", "" + ex);
        } catch (XmlPullParserException ex) {

            Log.e("sendCustomersTXML", "" + ex);
        } catch (ClassCastException ex) {
            Log.e("sendCustomersTClassCast", "" + ex);
        }
    }

    /**
     * Uploads pending expenses and incomes in batches through METHOD_SET with action 3. It keeps
     * fetching and sending while each batch is fully acknowledged, and stops when nothing is
     * pending, when the server rejects a batch, or when its count disagrees.
     */
    public void sendExpensesIncoMissing() {
        DaoOpenHelper dao = new DaoOpenHelper(context);




        dtConfig config = dao.getConfig();
        try {
            // Each pass reads the pending rows again, so rows marked synchronized in the previous
            // pass drop out and the loop moves to the next batch.
            while (true) {
                List<dtExpenIncoChecked> listExp = dao.GetMissingExpensesInc();

                if (listExp.size() > 0) {
                    SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_SET);
                    String data = new Gson().toJson(listExp);
                    Log.i("Webservices","sendExpensesinco"+data);
                    data += "          ";
                    data = gzCompressor.Compress(data);
                    androidSoap.addProperty(createProperty("User", config.getUser()));
                    androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
                    PropertyInfo routeProperty = createProperty("id_Route", config.getRoute());
                    routeProperty.setType(int.class);
                    androidSoap.addProperty(routeProperty);
                    PropertyInfo cashProperty = createProperty("id_Cash", config.get_id_Cash());
                    cashProperty.setType(long.class);
                    androidSoap.addProperty(cashProperty);
                    PropertyInfo actionProperty = createProperty("id_Action", ACTION_EIW);
                    actionProperty.setType(int.class);
                    androidSoap.addProperty(actionProperty);
                    androidSoap.addProperty(createProperty("data", data));
                    androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

                    URL = getCorrectURL();

                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(androidSoap);

                    HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

                    client.call(SOAP_ACTION + METHOD_SET, envelope);

                    SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
                    int n = 0;

                    String result = resultSet.toString();
                    // The id list starts with -1 so the SQL list is never empty and every real id
                    // can be appended with a leading comma. For rows 4 and 9 the clause becomes
                    // "(-1,4,9);".
                    String textID = "(-1";
                    if (!result.substring(0, 1).equals("E")) {
                        // A success reply must be a bare number. Text such as "OK" throws
                        // NumberFormatException, which the outer catch logs, ending the loop.
                        long nd = Long.parseLong(resultSet.toString());
                        for (dtExpenIncoChecked e : listExp) {
                            textID += "," + String.valueOf(e.get_id());
                            n += 1;
                        }
                        textID += ");";
                        // Rows are marked synchronized only when the server's count equals the
                        // number sent. With 3 sent and "2" returned, nothing is marked and the
                        // loop stops.
                        if (nd == n) {
                            dao.updateSQL("UPDATE [Route_Expenses_Incomes] SET [Synchronized]='Y' WHERE _id in " + textID);
                            listExp.clear();
                        }

                    }
                    // A non-empty list here means the batch was not acknowledged, so the loop
                    // stops instead of resending the same rows forever.
                    if (!listExp.isEmpty()) break;
                }
                else{break;}
            }
        } catch (Exception e) {
            Log.e("sendExpensesInco", "Error: " + e);
        }
    }

    /**
     * Uploads checked route payments one per request through METHOD_SET with action 2, marking
     * each synchronized when the reply does not start with "E". A null list means "read the
     * pending rows from the database".
     */
    public void sendRouteMissing(List<dtRouteChecked> list) {

        DaoOpenHelper dao = new DaoOpenHelper(context);

        dtConfig config = dao.getConfig();

        try {
            if (list == null ) {
                list = dao.GetMissingRouteChecked();
            }

            // Iterating a copy lets the passed list be cleared inside the loop without a
            // ConcurrentModificationException.
            List<dtRouteChecked> toSend = new ArrayList<>();
            toSend.addAll(list);

            for (dtRouteChecked rchCheck : toSend) {
                List<dtRouteChecked> oneChecked = new ArrayList<>();

                oneChecked.add(rchCheck);
                SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_SET);
                String data = new Gson().toJson(oneChecked);

                data += "          ";
                data = gzCompressor.Compress(data);

                androidSoap.addProperty(createProperty("User", config.getUser()));
                androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
                PropertyInfo routeProperty = createProperty("id_Route", config.getRoute());
                routeProperty.setType(int.class);
                androidSoap.addProperty(routeProperty);
                PropertyInfo cashProperty = createProperty("id_Cash", config.get_id_Cash());
                cashProperty.setType(long.class);
                androidSoap.addProperty(cashProperty);
                PropertyInfo actionProperty = createProperty("id_Action", ACTION_PAYMENTS);
                actionProperty.setType(int.class);
                androidSoap.addProperty(actionProperty);
                androidSoap.addProperty(createProperty("data", data));
                androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));

                URL = getCorrectURL();

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(androidSoap);

                HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

                client.call(SOAP_ACTION + METHOD_SET, envelope);

                SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
                System.out.println("result= " + resultSet.toString());
                System.out.println("id=" + rchCheck.getid0());

                try {
                    // An accepted record also clears the list passed in, so a caller that supplied
                    // its own list finds it empty afterwards, while this loop still goes through
                    // every record of the copy.
                    if (!resultSet.toString().substring(0, 1).equals("E")) {
                        dao.updateSQL("UPDATE [Route_Details] SET [Synchronized]='Y' WHERE _id = " + rchCheck.getid0());
                        list.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception e) {
            Log.e("sendRouteMissing", "Error: " + e);
            e.printStackTrace();
        }


    }

    /**
     * Asks the server to send a validation code to a phone for one customer, loan and route point.
     * It returns the server's reply, or the string "false" when anything fails.
     */
    public String sendValidationCode(String phoneNumber, String sending_type, long id_RouteDaily, long id_Customer, long id_Loan) {

        DaoOpenHelper dao = new DaoOpenHelper(context);
        dtConfig config = dao.getConfig();

        try {
            SoapObject androidSoap = new SoapObject(SOAP_ACTION, "sendSms_v4_3");

            PropertyInfo property = new PropertyInfo();
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            PropertyInfo routeProperty = createProperty("id_Route", config.getRoute());
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            PropertyInfo partnerProperty = createProperty("id_Partner", config.get_id_Partner());
            partnerProperty.setType(long.class);
            androidSoap.addProperty(partnerProperty);

            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject();


            jsonObject.put("id_Customer", id_Customer);
            jsonObject.put("id_Loan", id_Loan);
            jsonObject.put("Id_Route_Daily", id_RouteDaily);
            jsonObject.put("cellNumber", phoneNumber);
            jsonObject.put("PIN", "123");

            // The property takes its name "json" here, but its value is replaced below, so the
            // JSON object built above is only logged.
            property = this.createProperty("json", gson.toJson(jsonObject.toString()));

            // the parameters travel as a plain comma separated list
            String finalSt = id_Customer + "," + id_Loan + "," + id_RouteDaily + "," + phoneNumber + "," + sending_type;
            String parameters;
            parameters = gzCompressor.Compress(finalSt);
            // What reaches the server under "json" is the plain, uncompressed comma-separated
            // list. For customer 7, loan 12, route point 30, phone 5551234 and type "sms" it is
            // "7,12,30,5551234,sms". The compressed version is only logged.
            property.setValue(finalSt);
            property.setType(String.class);

            androidSoap.addProperty(property);

            Log.d("WebServices", "sendValidation json: " + jsonObject.toString());
            Log.d("WebServices", "sendValidation json: " + finalSt);
            Log.d("WebServices", "sendValidation json: " + parameters);

            try {
                parameters.getBytes();
            } catch (Exception e) {
                e.printStackTrace();
            }

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + "sendSms_v4_3", envelope);
            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            Log.d("WebServices",
                    "sendValidationCode: " + resultSet.toString());
            return resultSet.toString();
        } catch (Exception e) {

            Log.e("sendValidationCode", "" + e);
            // Returns the text "false", not a boolean, so callers compare strings.
            return "" + false;
        }

    }

    /**
     * Sends a batch of audit records as compressed JSON to Audit_Loan with the route, cash session
     * and credentials. The outcome is only logged: replies starting with "E" are logged as
     * failures, anything else as success. Nothing local is updated.
     */
    public void sendValuestoAudit(List<dtRoute_Audit> audits) {

        DaoOpenHelper dao = new DaoOpenHelper(context);

        dtConfig config = dao.getConfig();

        try {
            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_TO_AUDIT);

            String data = new Gson().toJson(audits);
            Log.d("ws", "sendtoaudit() , json " + data);
            data += "          ";
            data = gzCompressor.Compress(data);
            Log.d("ws", "sendtoaudit() , json " + data);
            PropertyInfo routeProperty = createProperty("id_Route", config.getRoute());
            routeProperty.setType(int.class);
            androidSoap.addProperty(routeProperty);
            PropertyInfo cashProperty = createProperty("id_Cash", config.get_id_Cash());
            cashProperty.setType(long.class);
            androidSoap.addProperty(cashProperty);
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("json", data));

            URL = getCorrectURL();
            Log.d("ws", "sendtoaudit() , url " + URL);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + METHOD_TO_AUDIT, envelope);

            Log.d("ws", "sendtoaudit() , resultset " + androidSoap.toString());
            SoapPrimitive resultset = (SoapPrimitive) envelope.getResponse();
            String str = "";
            // An empty reply makes substring throw, and the catch logs it like any other error.
            if (!resultset.toString().substring(0, 1).equals("E")) {
                str = "Sent ok!! " + resultset.toString();

            } else {
                str = "Sent fail!! " + resultset.toString();
            }
            Log.d("sendtoaudit", str);

        } catch (Exception e) {
            Log.e("sendtoaudit", "" + e);
            e.printStackTrace();
        }


    }

    /**
     * Pushes all pending local data and then pulls messages, only when internet access is
     * available. Customers go first because sendClientFullMissing rewrites Route_Details rows with
     * server-issued ids and flags them for upload, so sendRouteMissing, which runs next, sends
     * payments that already carry those ids.
     */
    public void sendtoServer() {
        // ETODO SE DEFINIO EMITIR MENSAJE SOLAMNETE SI HAY CONEXION A INTERNET
        // DE LO CONTRARIO, NO SE EMITE EL MENSAJE PARA COBRAR
        if (ConnectionChecker.hasInternetAccess(context)) {
            Log.i("webservice", "sendtoserver");
            sendClientFullMissing();
            sendRouteMissing(null);
            sendExpensesIncoMissing();
            sendCustomersToUpdate();
            getMessages();
        }


    }

    /**
     * Sends the device description to the server and receives its route assignment, credentials,
     * limits and saved customer keys. The values are written into the same dtDeviceInfo that was
     * passed in, and that object is returned. Any failure returns null, though fields set before
     * the failure stay changed on the caller's object.
     */
    public dtDeviceInfo sentDeviceInfo(dtDeviceInfo dt) {
        long startTime = System.currentTimeMillis();
        // stays null unless the server response was parsed
        dtDeviceInfo lastDt = null;

        Log.i("WhichMyRoute", "=== STARTING WhichMyRoute_v305 ===");
        Log.i("WhichMyRoute", "⏰ Start time: " + startTime);
        Log.i("WhichMyRoute", "Input DeviceInfo - IMEI: " + (dt != null ? dt.getIMEI() : "null"));
        Log.i("WhichMyRoute", "Input DeviceInfo - Brand: " + (dt != null ? dt.getBrand() : "null"));

        try {
            String method = WHICH_MY_ROUTE;
            Log.i("WhichMyRoute", "Creating SOAP request for method: " + method);

            SoapObject request = new SoapObject(SOAP_ACTION, method);
            // Gson serializes a null argument as "null", and the server receives that text.
            String jsonData = new Gson().toJson(dt);
            Log.d("JSON Enviado", jsonData);
            Log.i("WhichMyRoute", "Original JSON length: " + jsonData.length());

            jsonData += "          ";

            String jsonDataCompress = gzCompressor.Compress(jsonData);
            Log.d("JSON Enviado compress", jsonDataCompress);
            Log.i("WhichMyRoute", "Compressed JSON length: " + jsonDataCompress.length());

            request.addProperty(createProperty("DeviceInfo", jsonDataCompress));

            DaoOpenHelper dao = new DaoOpenHelper(context);

            // URL is not refreshed here, unlike other methods. It holds the value set in the
            // constructor or by the last method that reassigned it.
            Log.d("Decompressed URL", URL);
            Log.i("WhichMyRoute", "Target URL: " + URL);
            Log.i("WhichMyRoute", "SOAP Action: " + SOAP_ACTION + method);
            Log.i("WhichMyRoute", "Timeout: " + Constants.kSoapTimeOut + "ms");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            long soapStartTime = System.currentTimeMillis();
            Log.i("WhichMyRoute", "⏰ Making SOAP call... Start: " + soapStartTime);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            client.call(SOAP_ACTION + method, envelope);

            long soapEndTime = System.currentTimeMillis();
            long soapDuration = soapEndTime - soapStartTime;
            Log.i("WhichMyRoute", "⏰ SOAP call completed successfully - Duration: " + soapDuration + "ms");

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            Log.i("WhichMyRoute", "Raw SOAP response received, length: " + (resultSet != null ? resultSet.toString().length() : "null"));

            String decompressedResponse = gzCompressor.Decompress(resultSet.toString());
            Log.i("WhichMyRoute", "Decompressed response length: " + (decompressedResponse != null ? decompressedResponse.length() : "null"));
            Log.d("DeviceInfo", decompressedResponse);

            Log.i("WhichMyRoute", "Parsing JSON response...");
            JSONObject jsonResponse = new JSONObject(decompressedResponse);
            JSONObject deviceInfo = jsonResponse.getJSONObject("DeviceInfo_V3");
            Log.i("WhichMyRoute", "JSON parsed successfully");

            // lastDt is the caller's object itself, not a copy, so each setter below changes the
            // argument directly.
            lastDt = dt;
            Log.i("WhichMyRoute", "Setting response values...");

            lastDt.setId_Partner(deviceInfo.getString("id_Partner"));
            lastDt.setId_Route(deviceInfo.getString("id_Route"));
            Log.i("WhichMyRoute", "id_Partner: " + lastDt.getId_Partner());
            Log.i("WhichMyRoute", "id_Route: " + lastDt.getId_Route());

            lastDt.setURLServer(deviceInfo.getString("URLServer"));
            Log.i("URL Server", "Server :" + lastDt.getURLServer());
            Log.i("WhichMyRoute", "URLServer set: " + lastDt.getURLServer());

            lastDt.setPassword(deviceInfo.getString("Password"));
            lastDt.setUseGPS(deviceInfo.getString("UseGPS"));
            lastDt.setLimit_LoanValue(deviceInfo.getString("Limit_LoanValue"));
            lastDt.setLimit_ExpenseDaily(deviceInfo.getString("Limit_ExpenseDaily"));
            Log.i("WhichMyRoute", "All basic fields set successfully");


            lastDt.setKeyAskOverdueNumPayment(deviceInfo.getString("keyAskOverdueNumPayment"));
            lastDt.setDaysNumberMaxLoan(deviceInfo.getString("daysNumberMaxLoan"));
            Log.d("Saved Keys", "Keys");
            Log.i("WhichMyRoute", "Processing Saved Keys...");

            String jsonString = deviceInfo.getString("listSaved_Keys");
            Log.i("WhichMyRoute", "Saved Keys original length: " + jsonString.length());
            // The embedded key list ends its array name with ']'. Removing that character lets it
            // be read under dtSaved_Keys below.
            jsonString = jsonString.replace("dtSaved_Keys]", "dtSaved_Keys");
            Log.i("WhichMyRoute", "Saved Keys after processing: " + jsonString.length());

            // A length of 0 or 1 means no list was sent, so the stored keys are left as they are.
            if (jsonString.length() > 1) {
                Log.i("WhichMyRoute", "Processing Saved Keys list...");
                long savedKeysStartTime = Performance.startMeasure();

                JSONArray savedKeysWS = new JSONObject(jsonString).getJSONArray("dtSaved_Keys");
                List<dtSaved_Keys> savedKeys = new ArrayList<>();

                for (int i = 0; i < savedKeysWS.length(); i++) {
                    JSONObject registro = savedKeysWS.getJSONObject(i);
                    // Entries with an empty Keys_id are skipped, so they never replace stored
                    // keys.
                    if (registro.getString("Keys_id").compareTo("") != 0) {
                        dtSaved_Keys key = new dtSaved_Keys(
                                Long.parseLong(registro.getString("id_Customer"))//id_Customer
                                , registro.getString("NickName")
                                , registro.getString("Phone")
                                , registro.getString("Keys_id")
                        );
                        savedKeys.add(key);
                    }
                }
                Log.i("WS", "My Saved Keys=" + savedKeysWS.length());
                Log.i("WS", "Lst Saved Keys=" + savedKeys.size());
                Performance.endMeasure("Device Info ", savedKeysStartTime);

                long dbStartTime = Performance.startMeasure();
                // The table is recreated only when at least one usable key arrived. A list of only
                // empty keys leaves the existing Saved_Keys untouched.
                if (savedKeys.size() > 0) {
                    dao.recreateSaved_Keys();
                    dao.add_ListSaved_Keys(savedKeys);
                }
                Performance.endMeasure("Device Info BD", dbStartTime);
                Log.i("WhichMyRoute", "Saved Keys processed successfully");
            } else {
                Log.i("WhichMyRoute", "No Saved Keys to process");
            }

            long endTime = System.currentTimeMillis();
            long totalDuration = endTime - startTime;
            Log.i("WhichMyRoute", "=== WhichMyRoute_v305 COMPLETED SUCCESSFULLY ===");
            Log.i("WhichMyRoute", "⏰ Total execution time: " + totalDuration + "ms");
            Log.i("WhichMyRoute", "⏰ End time: " + endTime);

        } catch (SoapFault e) {
            long errorTime = System.currentTimeMillis();
            long errorDuration = errorTime - startTime;
            Log.e("WhichMyRoute", "⏰ SOAP FAULT after " + errorDuration + "ms");
            Log.e("WhichMyRoute", "SOAP Fault error: " + e.getMessage());
            Log.e("sentDeviceInfoSoapFault", "" + e);
        } catch (IOException e) {
            long errorTime = System.currentTimeMillis();
            long errorDuration = errorTime - startTime;
            Log.e("WhichMyRoute", "⏰ IO EXCEPTION after " + errorDuration + "ms");
            Log.e("WhichMyRoute", "IO error: " + e.getMessage());
            Log.e("sentDeviceInfoIO", "" + e);
        } catch (XmlPullParserException e) {
            long errorTime = System.currentTimeMillis();
            long errorDuration = errorTime - startTime;
            Log.e("WhichMyRoute", "⏰ XML PARSE EXCEPTION after " + errorDuration + "ms");
            Log.e("WhichMyRoute", "XML Parse error: " + e.getMessage());
            Log.e("sentDeviceInfoXML", "" + e);
        } catch (JSONException e) {
            long errorTime = System.currentTimeMillis();
            long errorDuration = errorTime - startTime;
            Log.e("WhichMyRoute", "⏰ JSON EXCEPTION after " + errorDuration + "ms");
            Log.e("WhichMyRoute", "JSON error: " + e.getMessage());
            Log.e("sentDeviceInfoJSON", "" + e);
        } catch (Exception e) {
            long errorTime = System.currentTimeMillis();
            long errorDuration = errorTime - startTime;
            Log.e("WhichMyRoute", "⏰ GENERIC EXCEPTION after " + errorDuration + "ms");
            Log.e("WhichMyRoute", "Unexpected error: " + e.getMessage());
            e.printStackTrace();
        }

        long finalTime = System.currentTimeMillis();
        Log.i("WhichMyRoute", "⏰ FINAL: Total method duration: " + (finalTime - startTime) + "ms");
        Log.i("WhichMyRoute", "Returning DeviceInfo: " + (lastDt != null ? "SUCCESS" : "NULL"));
        // Null signals that the server reply was not fully applied. loadConfigFromServer and
        // loadFromServer pass it straight to update_DeviceInfo.
        return lastDt;
    }

    /**
     * Reports a finished action for the device, route and cash session to the server. The reply is
     * not read, and every failure is logged and swallowed, so the caller gets no feedback.
     */
    public void taskAccomplished(String action) {
        long startTime = System.currentTimeMillis();
        Log.i("TaskAccomplished", "=== STARTING taskAccomplished_v305 ===");
        Log.i("TaskAccomplished", "⏰ Start time: " + startTime);
        Log.i("TaskAccomplished", "Action parameter: '" + action + "'");

        DaoOpenHelper dao = new DaoOpenHelper(context);
        try {
            dtConfig config = dao.getConfig();

            URL = getCorrectURL();
            Log.i("TaskAccomplished", "URL configured: " + URL);
            Log.i("WebServices", "taskAccomplished");

            if (URL.contains("http:///routines.asmx")) {
                URL = "http://x.example/routines.asmx";
                Log.i("TaskAccomplished", "URL corrected to: " + URL);
            }
            Log.i("MSG", "URL = " + URL);

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_TASK_ACCOMPLISHED);
            androidSoap.addProperty(createProperty("IMEI", config.get_IMEI()));
            androidSoap.addProperty(createProperty("id_Route", config.getRoute()));
            androidSoap.addProperty(createProperty("id_Cash", config.get_id_Cash()));
            androidSoap.addProperty(createProperty("Action", action));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            long soapStartTime = System.currentTimeMillis();
            Log.i("TaskAccomplished", "⏰ Making SOAP call... Start: " + soapStartTime);

            // Success is logged as soon as the call returns, whatever the server answered.
            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            client.call(SOAP_ACTION + METHOD_TASK_ACCOMPLISHED, envelope);

            long soapEndTime = System.currentTimeMillis();
            long soapDuration = soapEndTime - soapStartTime;
            Log.i("TaskAccomplished", "⏰ SOAP call completed - Duration: " + soapDuration + "ms");

            long endTime = System.currentTimeMillis();
            long totalDuration = endTime - startTime;
            Log.i("TaskAccomplished", "=== taskAccomplished_v305 COMPLETED SUCCESSFULLY ===");
            Log.i("TaskAccomplished", "⏰ Total execution time: " + totalDuration + "ms");

        } catch (Exception e) {
            long errorTime = System.currentTimeMillis();
            long errorDuration = errorTime - startTime;
            Log.e("TaskAccomplished", "⏰ EXCEPTION after " + errorDuration + "ms");
            Log.e("TaskAccomplished", "Exception details: " + e.getMessage());
            Log.e("taskAccomplished ", "" + e);
        }

        long finalTime = System.currentTimeMillis();
        Log.i("TaskAccomplished", "⏰ FINAL: Total method duration: " + (finalTime - startTime) + "ms");
    }

    /**
     * Sends the device's open data (IP, network, optional GPS, version) to the server as
     * compressed JSON. The result is only logged, and failures log the parameters used.
     */
    public void updateDeviceInfo() {
        DaoOpenHelper dao = new DaoOpenHelper(context);

        dtConfig config = dao.getConfig();
        OpenData openData;
        // Declared before the try with defaults, so the catch can log whichever values were filled
        // in before the failure.
        int id_Route = 0;
        String IMEI = "";
        String actPassword = "";
        String openDataJson = "";
        int idPartner = 0;

        try {
            openData = getOpenData(config.is_UseGPS());
            Gson gs = new Gson();
            String openDataText = gs.toJson(openData);
            id_Route = config.getRoute();
            IMEI = config.get_IMEI();
            idPartner = config.get_id_Partner();
            actPassword = config.get_Password();
            // Here the password is padded with ten spaces before compression, unlike the other
            // methods, which compress it bare, so the compressed text differs from theirs.
            actPassword = gzCompressor.Compress(actPassword + "          ");
            openDataJson = gzCompressor.Compress(openDataText + "          ");

            String method = METHOD_UPDATE_INFO_DEVICE;
            SoapObject androidSoap = new SoapObject(SOAP_ACTION, method);

            androidSoap.addProperty(createProperty("id_Route", id_Route));
            androidSoap.addProperty(createProperty("Phone_IMEI", IMEI));
            androidSoap.addProperty(createProperty("id_Partner", idPartner));
            androidSoap.addProperty(createProperty("Password", actPassword));
            androidSoap.addProperty(createProperty("json", openDataJson));

            URL = getCorrectURL();

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);

            client.call(SOAP_ACTION + method, envelope);

            SoapPrimitive resultSet = (SoapPrimitive) envelope.getResponse();
            Log.i("updateDeviceInfo", "response ok: " + resultSet.toString());
        } catch (Exception ex) {
            Log.e("updateDeviceInfo", "Error" + ex);

            // Debug: Log the URL and parameters being used
            Log.i("updateDeviceInfo", "URL: " + URL);
            Log.i("updateDeviceInfo", "SOAPAction: " + SOAP_ACTION + METHOD_UPDATE_INFO_DEVICE);
            Log.i("updateDeviceInfo", "Namespace: " + SOAP_ACTION);
            Log.i("updateDeviceInfo", "Method: " + METHOD_UPDATE_INFO_DEVICE);
            Log.i("updateDeviceInfo", "id_Route: " + id_Route);
            Log.i("updateDeviceInfo", "Phone_IMEI: " + IMEI);
            Log.i("updateDeviceInfo", "id_Partner: " + idPartner);
            Log.i("updateDeviceInfo", "Password length: " + actPassword.length());
            Log.i("updateDeviceInfo", "JSON length: " + openDataJson.length());
        }

        return;
    }

    /**
     * Sends a route nickname to the server together with the route credentials. The reply is only
     * logged when it is a simple value.
     */
    public boolean updateForm(String NickName_Route) {
        try {


            DaoOpenHelper dao = new DaoOpenHelper(context);
            dtConfig config = dao.getConfig();
            URL = getCorrectURL();
            Log.i("UF", "URL = " + URL);

            SoapObject androidSoap = new SoapObject(SOAP_ACTION, METHOD_UPDATE_CLIENT_PERSONAL_DATA);

            androidSoap.addProperty(createProperty("Password", gzCompressor.Compress(config.get_Password())));
            androidSoap.addProperty(createProperty("id_Route", config.getRoute()));
            androidSoap.addProperty(createProperty("id_Partner", config.get_id_Partner()));
            androidSoap.addProperty(createProperty("NickName_Route", NickName_Route));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(androidSoap);

            HttpTransportSE client = new HttpTransportSE(URL, Constants.kSoapTimeOut);
            client.call(SOAP_ACTION + METHOD_UPDATE_CLIENT_PERSONAL_DATA, envelope);
            Log.i("UF", "Action = " + SOAP_ACTION + METHOD_UPDATE_CLIENT_PERSONAL_DATA);
            if (envelope.getResponse() instanceof SoapPrimitive) {
                Log.i("WS_UpdateForm", ((SoapPrimitive) envelope.getResponse()).toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always true, including after a failed call, since the catch only prints the stack trace.
        return true;
    }

}
