package com.talrilix.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrilix.R;
import com.talrilix.model.QuickMessage;
import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtExpenIncoChecked;
import com.talrilix.model.dtProducts;
import com.talrilix.model.dtRouteChecked;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;
import com.talrilix.tools.FormatAndParse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DaoOpenHelper extends SQLiteOpenHelper {

    Context context;
    /**
     * This layout matches the text SQLite's DATETIME and strftime produce, so dates written here
     * and dates written in SQL sort and compare the same way.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Each optional column is read in its own try block, so a missing column or a read error keeps
     * that field's default and the rest still load. The key and number columns in the constructor
     * call are not guarded, so a missing one throws to the caller.
     */
    private dtRouteChecked setCursor2RouteChecked(Cursor cursor) {
        String dateofPayment="";
        String NotPayment="N";
        String newKeys_id="";
        String Comments="";
        String CollectPmwithKey="";
        String TransactionID="";
        String id_RoutePrefix="";
        String Phone="";
        String dataGPS="";
        String keyAuth="";

        try {
            // This failure is only logged locally. Unlike the other columns, it is not sent to
            // ServerLog.
            dateofPayment=cursor.getString(cursor.getColumnIndex("Dateof_Payment"));
        } catch (Exception e) {
            Log.d("Charge: ", " Error setCursor2RouteChecked, Dateof_Payment ::> " + e);
        }

        try {
            // NotPayment becomes Y only when Comments holds non-blank text. A NULL Comments throws
            // here and is caught, which leaves N.
            if(cursor.getString(cursor.getColumnIndex("Comments")).trim().length()>0){
                NotPayment="Y";
            }

        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.d("Charge: ", " Error setCursor2RouteChecked, NotPayment ::> " + e);
        }

        try {
            newKeys_id=cursor.getString(cursor.getColumnIndex("NewKeys_id"));
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.d("Charge: ", " Error setCursor2RouteChecked, NewKeys_id ::> " + e);
        }

        try {
            Comments=cursor.getString(cursor.getColumnIndex("Comments"));
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.d("Charge: ", " Error setCursor2RouteChecked, Comments ::> " + e);
        }

        try {
            CollectPmwithKey=cursor.getString(cursor.getColumnIndex("CollectPmwithKey"));
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.d("Charge: ", " Error setCursor2RouteChecked, CollectPmwithKey ::> " + e);
        }

        try {
            TransactionID=cursor.getString(cursor.getColumnIndex("TransactionID"));
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.d("Charge: ", " Error setCursor2RouteChecked, TransactionID ::> " + e);
        }

        try {
            id_RoutePrefix=cursor.getString(cursor.getColumnIndex("id_RoutePrefix"));
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.d("Charge: ", " Error setCursor2RouteChecked, id_RoutePrefix ::> " + e);
        }

        try {
            Phone=cursor.getString(cursor.getColumnIndex("Phone"));
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.d("Charge: ", " Error setCursor2RouteChecked, Phone ::> " + e);
        }

        try {
            dataGPS=cursor.getString(cursor.getColumnIndex("dataGPS"));
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.d("Charge: ", " Error setCursor2RouteChecked, dataGPS ::> " + e);
        }

        try {
            keyAuth=cursor.getString(cursor.getColumnIndex("keyAuth"));
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.d("Charge: ", " Error setCursor2RouteChecked, keyAuth ::> " + e);
        }

        // The arguments are positional and must follow the dtRouteChecked constructor order.
        // Numeric columns are read as text and go through the FormatAndParse helpers instead of
        // typed getters.
        return new dtRouteChecked
                (
                        FormatAndParse.TryLongParse(cursor.getString(cursor.getColumnIndex("_id"))),//0
                        FormatAndParse.TryLongParse(cursor.getString(cursor.getColumnIndex("id"))),//1
                        FormatAndParse.TryLongParse(cursor.getString(cursor.getColumnIndex("id_Customer"))),//2
                        FormatAndParse.TryLongParse(cursor.getString(cursor.getColumnIndex("id_Loan"))),//3
                        newKeys_id,//4
                        FormatAndParse.TryIntParse(cursor.getString(cursor.getColumnIndex("Payment_number"))),//5
                        FormatAndParse.TryDoubleParse(cursor.getString(cursor.getColumnIndex("TAmount_paid"))),
                        Comments,
                        dateofPayment,
                        CollectPmwithKey,
                        TransactionID,
                        NotPayment,//11
                        id_RoutePrefix,
                        Phone,
                        keyAuth,
                        FormatAndParse.TryIntParse(cursor.getString(cursor.getColumnIndex("OrderIndex_New"))),
                        dataGPS
                );
    }

    /**
     * Every listed column must be present in the cursor. getColumnIndex returns -1 for a missing
     * one, and the typed getter then throws. Fee_Value maps to PeriodValue_Collect, and
     * Week_Day_Collect maps to WeekDay_Collect.
     */
    private dtClientFull setCursor2fullClient(Cursor cursor) {
        dtClientFull full=new dtClientFull();
        full.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
        full.setId_Customer(cursor.getLong(cursor.getColumnIndex("id_Customer")));
        full.setId_DRoute(cursor.getLong(cursor.getColumnIndex("id_DRoute")));
        full.setDocument_id(cursor.getString(cursor.getColumnIndex("Document_id")));
        full.setDocument_Tax(cursor.getString(cursor.getColumnIndex("Document_Tax")));
        full.setName(cursor.getString(cursor.getColumnIndex("Name")));
        full.setSurName(cursor.getString(cursor.getColumnIndex("SurName")));
        full.setNickName(cursor.getString(cursor.getColumnIndex("NickName")));
        full.setReference(cursor.getString(cursor.getColumnIndex("Reference")));
        full.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
        full.setCity(cursor.getString(cursor.getColumnIndex("City")));
        full.setNeighborhood(cursor.getString(cursor.getColumnIndex("Neighborhood")));
        full.setPostalCode(cursor.getString(cursor.getColumnIndex("PostalCode")));
        full.setTelephone(cursor.getString(cursor.getColumnIndex("Telephone")));
        full.setCelular(cursor.getString(cursor.getColumnIndex("Celular")));
        full.setSynchronized(cursor.getString(cursor.getColumnIndex("Synchronized")));
        full.setNewKeys_id(cursor.getString(cursor.getColumnIndex("NewKeys_id")));
        full.setId_Product(cursor.getLong(cursor.getColumnIndex("id_Product")));
        full.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
        full.setPayment_Number(cursor.getInt(cursor.getColumnIndex("Payment_Number")));
        full.setPay_frequency(cursor.getInt(cursor.getColumnIndex("Pay_frequency")));
        full.setInterest_rate(cursor.getDouble(cursor.getColumnIndex("Interest_rate")));
        full.setId_Loan(cursor.getLong(cursor.getColumnIndex("id_Loan")));
        full.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        full.setWeekDay_Collect(cursor.getInt(cursor.getColumnIndex("Week_Day_Collect")));
        full.setPeriodValue_Collect(cursor.getDouble(cursor.getColumnIndex("Fee_Value")));
        full.setCheck_Call(cursor.getString(cursor.getColumnIndex("Check_Call")));
        full.setService(cursor.getString(cursor.getColumnIndex("Service")));

        return full;
    }
    /**
     * Same mapping as setCursor2fullClient without Check_Call and Service, so it works on cursors
     * that lack those two columns.
     */
    private dtClientFull setCursor2fullClienttoUpdate(Cursor cursor) {
        dtClientFull full=new dtClientFull();
        full.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
        full.setId_Customer(cursor.getLong(cursor.getColumnIndex("id_Customer")));
        full.setId_DRoute(cursor.getLong(cursor.getColumnIndex("id_DRoute")));
        full.setDocument_id(cursor.getString(cursor.getColumnIndex("Document_id")));
        full.setDocument_Tax(cursor.getString(cursor.getColumnIndex("Document_Tax")));
        full.setName(cursor.getString(cursor.getColumnIndex("Name")));
        full.setSurName(cursor.getString(cursor.getColumnIndex("SurName")));
        full.setNickName(cursor.getString(cursor.getColumnIndex("NickName")));
        full.setReference(cursor.getString(cursor.getColumnIndex("Reference")));
        full.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
        full.setCity(cursor.getString(cursor.getColumnIndex("City")));
        full.setNeighborhood(cursor.getString(cursor.getColumnIndex("Neighborhood")));
        full.setPostalCode(cursor.getString(cursor.getColumnIndex("PostalCode")));
        full.setTelephone(cursor.getString(cursor.getColumnIndex("Telephone")));
        full.setCelular(cursor.getString(cursor.getColumnIndex("Celular")));
        full.setSynchronized(cursor.getString(cursor.getColumnIndex("Synchronized")));
        full.setNewKeys_id(cursor.getString(cursor.getColumnIndex("NewKeys_id")));
        full.setId_Product(cursor.getLong(cursor.getColumnIndex("id_Product")));
        full.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
        full.setPayment_Number(cursor.getInt(cursor.getColumnIndex("Payment_Number")));
        full.setPay_frequency(cursor.getInt(cursor.getColumnIndex("Pay_frequency")));
        full.setInterest_rate(cursor.getDouble(cursor.getColumnIndex("Interest_rate")));
        full.setId_Loan(cursor.getLong(cursor.getColumnIndex("id_Loan")));
        full.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        full.setWeekDay_Collect(cursor.getInt(cursor.getColumnIndex("Week_Day_Collect")));
        full.setPeriodValue_Collect(cursor.getDouble(cursor.getColumnIndex("Fee_Value")));

        return full;
    }

    /**
     * Reads columns 1 to 5 by position and never column 0, so the query's column order must match
     * this constructor.
     */
    private QuickMessage setCursorToMessage(Cursor c) {
       return new QuickMessage(c.getLong(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5));
    }

    /**
     * Reads columns 0 to 5 by position, so the query's column order must match this constructor.
     */
    private dtProducts setCursorToProduct(Cursor c) {
        return new dtProducts(c.getInt(0),c.getInt(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5));
    }

    /**
     * Stamps the row with SQLite's local time as YYYY-MM-DD HH:MM:SS, using the connection the
     * caller supplies.
     */
    private boolean updateDateofPaymentTransaction(long _id, SQLiteDatabase db) {
        return updateSQLTransaction("UPDATE Route_Details SET Dateof_Payment=DATETIME('now','localtime')  WHERE _id = " + _id,db);
    }

    private boolean updateDateof_Payment(long _id) {
        return updateSQL("UPDATE Route_Details SET Dateof_Payment=DATETIME('now','localtime')  WHERE _id = " + _id);
    }

    /**
     * Always returns true. SQL errors from execSQL propagate to the caller instead of turning into
     * false.
     */
    private boolean updateDateof_Payment2(SQLiteDatabase db, long _id) {
        db.execSQL("UPDATE Route_Details SET Dateof_Payment=DATETIME('now','localtime')  WHERE _id = " + _id);
        return true;
    }

    /**
     * Stamps every row for this customer and loan pair, not just a single route entry.
     */
    private boolean updateDateof_PaymentByIds(long id_Customer, long id_Loan) {
        return updateSQL("UPDATE Route_Details SET Dateof_Payment=DATETIME('now','localtime')  WHERE id_Customer = " +
                id_Customer + " AND id_Loan = " + id_Loan);
    }

    /**
     * Returns the new row id, -1 if the insert fails, or 0 if building the values throws. A null
     * LastSync throws in format(), which leads to that 0 result.
     */
    public long AddConfig(dtConfig config) {
        SQLiteDatabase SQLiteDB = null;
        long result = 0;
        try {
            SQLiteDB = this.getWritableDatabase();
            ContentValues Data = new ContentValues();

            Data.put("server", config.getServerDB());
            Data.put("username", config.getUser());
            Data.put("id_route", config.getRoute());
            Data.put("CodBar", config.getCodBar());
            // Scanning always starts as N, whatever the config holds.
            Data.put("Scanning", "N");
            // The version is taken from the app resources, not from the config object.
            Data.put("Version", this.context.getResources().getString(R.string.Version));
            Data.put("IMEI", config.get_IMEI());
            Data.put("Password", config.get_Password());
            Data.put("insViewVerified", config.get_insViewVerified());
            Data.put("Initial_Balance", config.get_Initial_Balance());
            Data.put("isOpen", config.get_isOpen());
            Data.put("LastSync", this.dateFormat.format(config.get_LastSync()));
            Data.put("OrderByRoute", config.get_OrderByRoute().getOrderByType());
            Data.put("id_Cash", config.get_id_Cash());
            Data.put("id_Partner", config.get_id_Partner());
            Data.put("UseGPS", config.get_UseGPS());
            Data.put("Limit_LoanValue", config.get_Limit_LoanValue());
            Data.put("Limit_ExpenseDaily", config.get_Limit_ExpenseDaily());
            Data.put("Quota_Limit", config.getQuotaLimit());
            Data.put("Contract", config.getContract());
            Data.put("Max_Loan_Days", config.getMaxLoanDays());
            Data.put("Min_Interest_Rate", config.getMinInterestRate());
            Data.put("Pay_Freqs_Allowed", config.getPayFreqsAllowed());
            Data.put("maxFees", config.getMaxFees());
            Data.put("updateInfo", config.getUpdateInfo());
            Data.put("imageModule", config.getImageModule());
            Data.put("mapModule", config.getMapModule());
            Data.put("deviceCountry", config.getDeviceCountry());
            Data.put("showAllCustomers", config.getShowAllCustomers());
            Data.put("validationKey", config.getValidationKey());
            Data.put("phoneRegex", config.getPhoneRegex());
            Data.put("notifyPayToCustomer", config.getNotifyPayToCustomer());
            Data.put("isOpenValidation", config.getIsOpenValidation());
            Data.put("ValidationCall", config.getValidationCall());
            Data.put("campaign", config.getCampaign());
            Data.put("imageExpense", config.getImageExpense());
            Data.put("callCenter", config.getCallCenter());
            Data.put("verifyConnectionWifi", config.getVerifyConnectionWifi());

            // Contract_Date and Cash_Date are left out when null, so the column default applies
            // instead of a formatted string.
            if (config.getContractDate() != null)
                Data.put("Contract_Date", this.dateFormat.format(config.getContractDate()));

            if (config.get_Cash_Date() != null)
                Data.put("Cash_Date", this.dateFormat.format(config.get_Cash_Date()));

            result = SQLiteDB.insert("Config", "", Data);
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.e("AddConfig", "" + e);
        }
        // This sits outside the try block, so it runs on both the success path and the failure
        // path.
        closeResources(null, SQLiteDB);
        return result;
    }

    /**
     * recreateNewCustomers runs before any insert, so its effect on New_Customers always comes
     * first. With an empty list, it is the only thing that happens.
     */
    public void AddNewCustomers(List<dtClientFull> listNewClient) {
        recreateNewCustomers();
        SQLiteDatabase db = getWritableDatabase();

        for (dtClientFull full : listNewClient) {
            // SQLiteOpenHelper hands back its cached open database, so this returns the same
            // instance on each pass.
            db = getWritableDatabase();
            ContentValues Data = new ContentValues();

            Data.put("id_DRoute", full.getId_DRoute());
            Data.put("Document_id", full.getDocument_id());
            Data.put("Document_Tax", full.getDocument_Tax());
            Data.put("Name", full.getName());
            Data.put("SurName", full.getSurName());
            Data.put("NickName", full.getNickName());
            Data.put("Reference", full.getReference());
            Data.put("Address", full.getAddress());
            Data.put("City", full.getCity());
            Data.put("Neighborhood", full.getNeighborhood());
            Data.put("PostalCode", full.getPostalCode());
            Data.put("Telephone", full.getTelephone());
            Data.put("Celular", full.getCelular());
            Data.put("Synchronized", full.getSynchronized());
            Data.put("NewKeys_id", full.getNewKeys_id());
            Data.put("id_Product", full.getId_Product());
            Data.put("Amount", full.getAmount());
            Data.put("Payment_Number", full.getPayment_Number());
            Data.put("Pay_frequency", full.getPay_frequency());
            Data.put("Interest_rate", full.getInterest_rate());
            Data.put("id_Customer", full.getId_Customer());
            Data.put("id_Loan", full.getId_Loan());
            Data.put("KeyAuth", full.getKeyAuth());
            Data.put("OrderIndex", full.getOrderIndex());
            Data.put("email", full.getEmail());
            Data.put("Week_Day_Collect", full.getWeekDay_Collect());
            Data.put("Fee_Value", full.getPeriodValue_Collect());
            Data.put("Check_Call", full.getCheck_Call());
            Data.put("Service", full.getService());

            // There is no transaction, so each row commits separately. A failed insert returns -1,
            // which is ignored, and the loop moves on to the next client.
            db.insert("New_Customers", "", Data);
        }

        closeResources(null, db);
    }

    /**
     * Returns true only when the combined sums match: visible route rows plus expense/income rows
     * must equal their synchronized counts added together. With 10 route rows all synced and 2
     * expenses with 1 synced, that is 12 against 11, so false. It also returns true when both
     * tables are empty, and false on any exception.
     */
    public boolean CanCloseRouteDaily() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        boolean result = false;

        try {
            // In SQL, a NULL visible fails visible != 'N', so rows with NULL visible are left out
            // of both the total and the synchronized count.
            c = db.rawQuery("SELECT (SELECT Count(*) FROM Route_Details WHERE visible != 'N' ) Total " +
                    ",(SELECT Count(*) FROM Route_Details WHERE (Synchronized='Y') AND visible != 'N' ) TSynchronized " +
                    ",(SELECT Count(*) FROM Route_Expenses_Incomes) totExpInco " +
                    ",(SELECT Count(*) FROM Route_Expenses_Incomes WHERE (Synchronized='Y')) totSyncExpInc", new String[]{});
            // An aggregate-only SELECT always yields exactly one row, so this check passes
            // whenever the query runs.
            if (c.getCount() > 0) {
                c.moveToFirst();
                if (c.getLong(c.getColumnIndex("Total")) <= 0 && c.getLong(c.getColumnIndex("totExpInco")) <= 0) {
                    result = true;
                } else {
                    long totalSinc = c.getLong(c.getColumnIndex("TSynchronized")) +
                            c.getLong(c.getColumnIndex("totSyncExpInc"));

                    Log.d("totalCountRoute:", "" + c.getLong(c.getColumnIndex("Total")));
                    Log.d("totalCountSync:", "" + c.getLong(c.getColumnIndex("TSynchronized")));
                    Log.d("totalCountTotExp:", "" + c.getLong(c.getColumnIndex("totExpInco")));
                    Log.d("totalCountSyncExp:", "" + c.getLong(c.getColumnIndex("totSyncExpInc")));
                    result = ((c.getLong(c.getColumnIndex("Total")) + c.getLong(c.getColumnIndex("totExpInco"))) == totalSinc);
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.d("Error: ", "GetRoute_Daily : " + e);
        }

        closeResources(c, db);
        return result;
    }

    /**
     * Builds a fresh daily entry: checked Y, unsynchronized, no comment, zero amounts and
     * counters, and both dates set to now. Only identity, schedule and ordering fields come from
     * the client.
     */
    public dtRoute_Daily FullClient2Route_Daily(dtClientFull client) {
        dtRoute_Daily routeDaily = new dtRoute_Daily();

        routeDaily.set_id_Customer(client.getId_Customer());
        routeDaily.set_id_Loan(client.getId_Loan());
        routeDaily.set_Dateof_Payment(new Date(System.currentTimeMillis()));
        routeDaily.set_Synchronized("N");
        routeDaily.set_Checked("Y");
        routeDaily.set_NewKeys_id(client.getNewKeys_id());
        // The transaction id is the first 6 hex characters of a random UUID, uppercased. That
        // gives 16^6 = 16,777,216 possible values, with no check against ids already used.
        routeDaily.set_TransactionID(UUID.randomUUID().toString().substring(0, 6).toUpperCase());
        routeDaily.set_Comments("");
        routeDaily.set_NumberPayments(client.getPayment_Number());
        routeDaily.set_TAmount_paid(0d);
        routeDaily.set_CollectPmwithKey("N");
        routeDaily.set_NickName(client.getNickName());
        routeDaily.set_FinalValue(client.getFinalValue());
        routeDaily.set_Amount_paid(0d);
        routeDaily.set_TotNumPayments(0);
        routeDaily.set_LastDPayment(new Date(System.currentTimeMillis()));
        routeDaily.set_Payment_number(0);
        routeDaily.setKeyAuth(client.getKeyAuth());
        routeDaily.set_OrderIndex_New(client.getOrderIndex());
        routeDaily.setPayFrequency(client.getPay_frequency());
        routeDaily.setWeekDay_Collect(client.getWeekDay_Collect());
        routeDaily.setPeriodValue_Collect(client.getPeriodValue_Collect());

        return routeDaily;
    }

    public List<dtClientFull> GetMissingClientsChecked(int limit) {
        List<dtClientFull> listMissingClients = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            // The limit is placed straight into the SQL. SQLite treats a negative LIMIT as no
            // upper bound.
            c = db.rawQuery("SELECT * FROM New_Customers WHERE (Synchronized='N') LIMIT " + limit + "; "
                    , new String[]{});
            if (c.getCount() > 0) {
                // If a row fails to map, the rows already added are kept, and the caller gets a
                // partial list with no error.
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    listMissingClients.add(setCursor2fullClient(c));
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.e("GetMissingClientsChe", " Error, dtRouteChecked : " + e);
        }

        closeResources(c, db);
        return listMissingClients;
    }

    /**
     * Same as GetMissingClientsChecked with no row limit.
     */
    public List<dtClientFull> GetMissingClientsCheckedAll() {
        List<dtClientFull> listMissingClients = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM New_Customers WHERE (Synchronized='N') ; "
                    , new String[]{});
            if (c.getCount() > 0) {
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    listMissingClients.add(setCursor2fullClient(c));
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.e("GetMissingClientsChe", " Error, dtRouteChecked : " + e);
        }

        closeResources(c, db);
        return listMissingClients;
    }

    /**
     * Returns every unsynchronized expense or income row. On error, it returns whatever was read
     * before the failure.
     */
    public List<dtExpenIncoChecked> GetMissingExpensesInc() {
        List<dtExpenIncoChecked> listMissingClients = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT [_id] " +
                            " ,id_ExInc " +
                            " ,[Description] " +
                            " ,strftime('%Y-%m-%d %H:%M:%S',[dtExpense]) dtExpense " +
                            " ,Amount " +
                            " ,Comments " +
                            " ,TypeOfTran " +
                            " ,[Synchronized] " +
                            " ,[keyAuth] " +
                            " ,HasPic " +
                            " ,SyncPic " +
                            " ,PathPic " +
                            " FROM [Route_Expenses_Incomes] " +
                            " WHERE (Synchronized='N'); "
                    , new String[]{});
            if (c.getCount() > 0) {
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    listMissingClients.add(setCursor2ExpensesInc(c));
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.d("Error: ", "GetRoute_Daily : " + e);
        }

        closeResources(c, db);
        return listMissingClients;
    }
}
