package com.talrilix.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtExpenIncoChecked;
import com.talrilix.model.dtRoute_Audit;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;
import com.talrilix.tools.FormatAndParse;
import java.text.SimpleDateFormat;

@SuppressWarnings("deprecation")
public class DaoOpenHelper extends SQLiteOpenHelper {
    private static final String PACKAGE_NAME = "com.talrilix";
    private static final String DATABASE_NAME = "loanapay.db";
    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on devices that already have the
     * database.
     */
    private static final int DATABASE_VERSION = 1;

    private dtRoute_Daily Client;
    private String errMsg = "";
    /**
     * A SimpleDateFormat holds mutable state, so this shared instance must not be used from
     * several threads at once.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    Context context;

    public DaoOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Reads the single Config row. When the table is empty it returns a default dtConfig, never
     * null.
     */
    public dtConfig getConfig(){
        dtConfig Temp = new dtConfig();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = this.getReadableDatabase();
            String strSQL = "";
            // The selection is an empty string, so every Config row matches and only the first one
            // is read. distinct folds identical rows together.
            cursor = db.query(true, "Config", dtConfig.columns, strSQL, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String OrderByRoute =cursor.getString(cursor.getColumnIndex("OrderByRoute"));
                Temp = new dtConfig(cursor.getLong(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("server")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        (int)cursor.getInt(cursor.getColumnIndex("id_route")),
                        (int)cursor.getInt(cursor.getColumnIndex("CodBar")),
                        cursor.getString(cursor.getColumnIndex("Scanning")),
                        cursor.getString(cursor.getColumnIndex("Version")),
                        ((cursor.getString(cursor.getColumnIndex("insViewVerified")).contentEquals("Y")) ? true : false),
                        cursor.getDouble(cursor.getColumnIndex("Initial_Balance")),
                        cursor.getString(cursor.getColumnIndex("IMEI")),
                        cursor.getString(cursor.getColumnIndex("Password")),
                        ((cursor.getString(cursor.getColumnIndex("isOpen")).contentEquals("Y")) ? true : false),
                        null,
                        dtConfig.get_OrderByRouteName(OrderByRoute),
                        (int)cursor.getInt(cursor.getColumnIndex("id_Cash")),
                        null,
                        (int)cursor.getInt(cursor.getColumnIndex("id_Partner")),
                        cursor.getString(cursor.getColumnIndex("UseGPS")),
                        cursor.getDouble(cursor.getColumnIndex("Limit_LoanValue")),
                        cursor.getDouble(cursor.getColumnIndex("Limit_ExpenseDaily")),
                        (int)cursor.getInt(cursor.getColumnIndex("Quota_Limit")),
                        cursor.getString(cursor.getColumnIndex("Contract")),
                        null,
                        (int)cursor.getInt(cursor.getColumnIndex("Max_Loan_Days")),
                        cursor.getDouble(cursor.getColumnIndex("Min_Interest_Rate")),
                        cursor.getString(cursor.getColumnIndex("Pay_Freqs_Allowed")),
                        (int)cursor.getInt(cursor.getColumnIndex("maxFees")),
                        cursor.getString(cursor.getColumnIndex("updateInfo")),
                        cursor.getString(cursor.getColumnIndex("imageModule")),
                        ((cursor.getString(cursor.getColumnIndex("showAllCustomers")).contentEquals("Y")) ? true : false),
                        cursor.getString(cursor.getColumnIndex("sellValidation")),
                        cursor.getString(cursor.getColumnIndex("sellValidationType")),
                        cursor.getString(cursor.getColumnIndex("mapModule")),
                        (int)cursor.getInt(cursor.getColumnIndex("deviceCountry")),
                        cursor.getString(cursor.getColumnIndex("validationKey")),
                        cursor.getString(cursor.getColumnIndex("phoneRegex")),
                        cursor.getString(cursor.getColumnIndex("notifyPayToCustomer")),
                        cursor.getString(cursor.getColumnIndex("isOpenValidation")),
                        cursor.getString(cursor.getColumnIndex("ValidationCall")),
                        cursor.getString(cursor.getColumnIndex("campaign")),
                        cursor.getString(cursor.getColumnIndex("imageExpense")),
                        cursor.getString(cursor.getColumnIndex("callCenter")),
                        cursor.getString(cursor.getColumnIndex("verifyConnectionWifi")));
                // Each date is parsed in its own try. A bad or missing value leaves that date
                // unset and keeps the rest of the config.
                try {
                    Temp.set_LastSync(FormatAndParse.TryDateParse(cursor.getString(cursor.getColumnIndex("LastSync"))));
                } catch (Exception e) {
                    Log.e("getConfigLS", "" + e);
                }

                try {
                    Temp.set_Cash_Date(FormatAndParse.TryDateParse(cursor.getString(cursor.getColumnIndex("Cash_Date"))));
                } catch (Exception e) {
                    Log.e("getConfigCaD", "" + e);
                }

                try {
                    Temp.setContractDate(FormatAndParse.TryDateParse(cursor.getString(cursor.getColumnIndex("Contract_Date"))));
                } catch (Exception e) {
                    Log.e("getConfigCoD", "" + e);
                }

            }
        } catch (Exception ex) {
            Log.e("getConfig", "" + ex);
            // Any failure while building the config, including a null flag column where
            // contentEquals is called, goes here and calls resetConfig. The caller then gets the
            // default dtConfig.
            resetConfig();
        }
        // This runs after both the success path and the catch, because the catch does not rethrow.
        closeResources(cursor, db);
        return Temp;
    }

    public void insKeys(dtClientFull full) {
        try {
            String lastDigits = "";
            String phone;
            // The phone is used only if it is longer than 3 characters, and the mobile number wins
            // over the landline. When neither qualifies, lastDigits stays empty and the keys are
            // still stored.
            if (full.getCelular().length() > 3) {
                phone = full.getCelular();
                lastDigits = FormatAndParse.Right(phone, 4);
            } else if (full.getTelephone().length() > 3) {
                phone = full.getTelephone();
                lastDigits = FormatAndParse.Right(phone, 4);
            }
            // Keys are stored only for a customer id above zero.
            if (full.getId_Customer() > 0L) {
                String newKeys_id = full.getNewKeys_id();
                // several keys come as a comma separated list
                if (newKeys_id.length() > 0 && newKeys_id.indexOf(",") > 0) {
                    for (String key : newKeys_id.split(",")) {
                        insSavedKeys(full.getId_Customer(), full.getNickName(), lastDigits, key);
                    }
                } else {
                    insSavedKeys(full.getId_Customer(), full.getNickName(), lastDigits, newKeys_id);
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so a key that fails partway through a list
            // leaves the earlier keys stored.
            e.printStackTrace();
        }
    }

    /**
     * Unlike getConfig(), this returns null when Config is empty and a default dtConfig when
     * reading fails. The database belongs to the caller and is not closed here; only the cursor
     * is.
     */
    public dtConfig getConfig (SQLiteDatabase database){
        Cursor c = null;
        try {
            String orderby = null;
            String[] selectionArgs= null;
            String groupBy = null, having = null;
            boolean distinct = true;
            c = database.query(distinct,       // distinct
                    "Config",         // tablename
                    dtConfig.columns,         // columns
                    "",          // selection - WHERE
                    selectionArgs,          // selectionArgs - WHERE clause
                    groupBy,          // groupBy
                    having,          // having
                    orderby,          // orderBy
                    null);
            if (c.getCount() > 0) {
                c.moveToFirst();

                // Positions 0 to 11 are read by index, so they rely on dtConfig.columns listing
                // _id, server, username, id_route, CodBar, Scanning, Version, insViewVerified,
                // Initial_Balance, IMEI, Password and isOpen in that order. Reordering that array
                // shifts every value here without any error.
                dtConfig result = new dtConfig(c.getLong(0),//"_id",
                        c.getString(1), //"Server",
                        c.getString(2), //"Username"
                        c.getInt(3), //"id_Route",
                        c.getInt(4), //"CodBar",
                        c.getString(5), // Scanning
                        c.getString(6), // Version
                        ((c.getString(7).contentEquals("Y")) ? true : false), //"InsViewVerified",
                        c.getDouble(8), //"Initial_Balance"
                        c.getString(9), //"IMEI"
                        c.getString(10), //"Password"
                        ((c.getString(11).contentEquals("Y")) ? true : false),
                        null, //"LasTdayEndOpn"
                        dtConfig.get_OrderByRouteName(c.getString(c.getColumnIndex("OrderByRoute"))),
                        c.getInt(c.getColumnIndex("id_Cash")),
                        null, //Cash_Date
                        c.getInt(c.getColumnIndex("id_Partner")),
                        c.getString(c.getColumnIndex("UseGPS")),
                        c.getDouble(c.getColumnIndex("Limit_LoanValue")),
                        c.getDouble(c.getColumnIndex("Limit_ExpenseDaily")),
                        c.getInt(c.getColumnIndex("Quota_Limit")),
                        c.getString(c.getColumnIndex("Contract")),
                        null, //Contract_Date
                        c.getInt(c.getColumnIndex("Max_Loan_Days")),
                        c.getDouble(c.getColumnIndex("Min_Interest_Rate")),
                        c.getString(c.getColumnIndex("Pay_Freqs_Allowed")),
                        c.getInt(c.getColumnIndex("maxFees")),
                        c.getString(c.getColumnIndex("updateInfo")),
                        c.getString(c.getColumnIndex("imageModule")),
                        (c.getString(c.getColumnIndex("insViewVerified")).contentEquals("Y")),
                        c.getString(c.getColumnIndex("sellValidation")),
                        c.getString(c.getColumnIndex("sellValidationType")),
                        c.getString(c.getColumnIndex("mapModule")),
                        c.getInt(c.getColumnIndex("deviceCountry")),
                        c.getString(c.getColumnIndex("validationKey")),
                        c.getString(c.getColumnIndex("phoneRegex")),
                        c.getString(c.getColumnIndex("notifyPayToCustomer")),
                        c.getString(c.getColumnIndex("isOpenValidation")),
                        c.getString(c.getColumnIndex("ValidationCall")),
                        c.getString(c.getColumnIndex("campaign")),
                        c.getString(c.getColumnIndex("imageExpense")),
                        c.getString(c.getColumnIndex("callCenter")),
                        c.getString(c.getColumnIndex("verifyConnectionWifi")));

                // A failing date parse is logged to the server and locally. That date stays unset
                // and the result is still returned.
                try {
                    result.set_LastSync(FormatAndParse.TryDateParse(c.getString(c.getColumnIndex("LastSync"))));
                } catch (Exception e) {
                    ServerLog.logErrorDevice(e, "DaoOpenHelper");
                    Log.e("getConfigArg", "" + e);
                }

                try {
                    result.set_Cash_Date(FormatAndParse.TryDateParse(c.getString(c.getColumnIndex("Cash_Date"))));
                } catch (Exception e) {
                    ServerLog.logErrorDevice(e, "DaoOpenHelper");
                    Log.e("getConfigArg", "" + e);
                }

                try {
                    result.setContractDate(FormatAndParse.TryDateParse(c.getString(c.getColumnIndex("Contract_Date"))));
                } catch (Exception e) {
                    ServerLog.logErrorDevice(e, "DaoOpenHelper");
                    Log.e("getConfigArg", "" + e);
                }
                return result;
            } else {
                return null;
            }
        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex, "DaoOpenHelper");
            Log.e("getConfig", "" + ex);
            dtConfig Temp = new dtConfig();
            return Temp;
        }
        finally {
            // Only the cursor is closed, in every path, including the early returns.
            if (c != null) {
                c.close();
            }
        }
    }

    public void insKeys(dtRoute_Daily daily) {
        if (daily.get_id_Customer() > 0L) {
            String newKeys_id = daily.get_NewKeys_id();
            if (newKeys_id.length() > 0) {
                Log.i("DOH", "key length = " + newKeys_id.length());
            }
            // several keys come as a comma separated list
            if (newKeys_id.length() > 0 && newKeys_id.indexOf(",") > 0) {
                for (String key : newKeys_id.split(",")) {
                    insSavedKeys(daily.get_id_Customer(), daily.get_NickName(), daily.get_Phone(), key);
                }
            } else {
                insSavedKeys(daily.get_id_Customer(), daily.get_NickName(), daily.get_Phone(), newKeys_id);
            }
        }
    }

    /**
     * Commands run in array order. The first failing command throws, and the ones before it stay
     * applied unless the caller wraps this in a transaction.
     */
    private void BulkexSQL(SQLiteDatabase db, String[] lstCommand) {
        for (String command : lstCommand) {
            db.execSQL(command);
        }
    }

    private ContentValues mapRouteToContentValue(dtRoute_Daily route) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("id", route.get_id());
        contentvalues.put("id_Customer", route.get_id_Customer());
        contentvalues.put("id_Loan", route.get_id_Loan());
        contentvalues.put("NickName", route.get_NickName());
        contentvalues.put("FinalValue", route.get_FinalValue());
        contentvalues.put("Amount_paid", route.get_Amount_paid());
        contentvalues.put("TotNumPayments", route.get_TotNumPayments());
        // Both date fields must be non-null, because format throws on null. They are written as
        // "yyyy-MM-dd HH:mm:ss", the same pattern the shared dateFormat uses.
        contentvalues.put("LastDPayment", dateFormat.format(route.get_LastDPayment()));
        contentvalues.put("Checked", route.get_Checked());
        contentvalues.put("Synchronized", route.get_Synchronized());
        contentvalues.put("NumberPayments", route.get_NumberPayments());
        contentvalues.put("Phone", route.get_Phone());
        contentvalues.put("daysOverdue", route.get_daysOverdue());
        contentvalues.put("OrderIndex", route.get_OrderIndex());
        contentvalues.put("OrderIndex_New", route.get_OrderIndex_New());
        contentvalues.put("Keys_id", route.get_Keys_id());
        contentvalues.put("id_RoutePrefix", route.getId_RoutePrefix());
        contentvalues.put("Phone", route.get_Phone());
        contentvalues.put("keyAuth", route.getKeyAuth());
        contentvalues.put("OrderIndex_New", route.get_OrderIndex_New());
        contentvalues.put("dataGPS", route.getDataGPS());
        contentvalues.put("Dateof_Sale", dateFormat.format(route.getDateOfSale()));
        contentvalues.put("pay_frequency", route.getPayFrequency());
        contentvalues.put("Week_Day_Collect", route.getWeekDay_Collect());
        contentvalues.put("Fee_Value", route.getPeriodValue_Collect());
        contentvalues.put("visible", route.getVisible());
        contentvalues.put("rating", route.getRating());
        contentvalues.put("hasPhotos", route.hasPhotos());
        contentvalues.put("amount", route.getAmount());
        return contentvalues;
    }

    /**
     * The cursor must already sit on a row and must carry the aliased columns fLastDPayment and
     * fDateof_Payment alongside the table columns. A missing plain column throws out of the
     * constructor call.
     */
    private dtRoute_Daily setCursor2Client(Cursor cursor) {
        dtRoute_Daily temp = new dtRoute_Daily(
                cursor.getLong(cursor.getColumnIndex("_id")), //_id,
                cursor.getLong(cursor.getColumnIndex("id")), // id,
                cursor.getLong(cursor.getColumnIndex("id_Customer")), //id_Customer,
                cursor.getLong(cursor.getColumnIndex("id_Loan")), // id_Loan,
                cursor.getString(cursor.getColumnIndex("NickName")), //NickName,
                cursor.getDouble(cursor.getColumnIndex("FinalValue")), // FinalValue,
                cursor.getDouble(cursor.getColumnIndex("Amount_paid")), // Amount_paid,
                cursor.getInt(cursor.getColumnIndex("TotNumPayments")), //TotNumPayments,
                null, //Dateof_Payment
                cursor.getString(cursor.getColumnIndex("Keys_id")), // Keys_id,
                cursor.getString(cursor.getColumnIndex("NewKeys_id")),  // NewKeys_id,
                cursor.getInt(cursor.getColumnIndex("Payment_number")), //Payment_number,
                cursor.getDouble(cursor.getColumnIndex("TAmount_paid")), //TAmount_paid,
                cursor.getString(cursor.getColumnIndex("Comments")), //Comments,
                null, //LastDPayment,
                cursor.getString(cursor.getColumnIndex("Checked")), //Checked,
                cursor.getString(cursor.getColumnIndex("Synchronized")), //Synchronized,
                cursor.getInt(cursor.getColumnIndex("NumberPayments")), // NumberPayments,
                cursor.getString(cursor.getColumnIndex("CollectPmwithKey")), //CollectPmwithKey,
                cursor.getString(cursor.getColumnIndex("TransactionID")), //TransactionID,
                cursor.getDouble(cursor.getColumnIndex("daysPayment")), //daysPayment,
                cursor.getString(cursor.getColumnIndex("Phone")), //Phone,
                cursor.getInt(cursor.getColumnIndex("daysOverdue")), //daysOverdue,
                cursor.getInt(cursor.getColumnIndex("OrderIndex")), //OrderIndex,
                cursor.getInt(cursor.getColumnIndex("OrderIndex_New")), //OrderIndex_New,
                cursor.getString(cursor.getColumnIndex("id_RoutePrefix")), //id_RoutePrefix,
                cursor.getString(cursor.getColumnIndex("keyAuth")), //keyAuth,
                cursor.getString(cursor.getColumnIndex("dataGPS")), //dataGPS,
                null, //Pictures_done,
                cursor.getInt(cursor.getColumnIndex("pay_frequency")), //pay_frequency,
                cursor.getInt(cursor.getColumnIndex("Week_Day_Collect")), //Week_Day_Collect,
                cursor.getDouble(cursor.getColumnIndex("Fee_Value")), //Fee_Value,
                cursor.getString(cursor.getColumnIndex("visible")), //visible
                cursor.getInt(cursor.getColumnIndex("rating")),
                cursor.getString(cursor.getColumnIndex("hasPhotos")),
                cursor.getDouble((cursor.getColumnIndex("amount"))));
        // A missing alias or an unparsable value only leaves that date unset; the rest of the
        // client is still returned. Dateof_Payment and LastDPayment are passed as null above and
        // are filled only here.
        try {
            temp.set_LastDPayment(FormatAndParse.TryDateParse(cursor.getString(cursor.getColumnIndex("fLastDPayment"))));
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("setCursor2ClientfLastD", "" + e);
        }
        try {
            temp.set_Dateof_Payment(FormatAndParse.TryDateParse(cursor.getString(cursor.getColumnIndex("fDateof_Payment"))));
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("setCursor2ClientfDateof", "" + e);
        }
        try {
            temp.setDateOfSale(FormatAndParse.TryDateParse(cursor.getString(cursor.getColumnIndex("Dateof_Sale"))));
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("setCursor2ClientDateofS", "" + e);
        }

       return temp;
    }

    /**
     * Reads only the current row and never moves the cursor. The caller handles iteration and
     * closing.
     */
    private dtRoute_Audit setCursor2Clientaudit(Cursor cursor) {
        return new dtRoute_Audit(cursor.getLong(cursor.getColumnIndex("id_Loan")),
                cursor.getDouble(cursor.getColumnIndex("TAmount_paid")),
                cursor.getString(cursor.getColumnIndex("Synchronized")));
    }

    /**
     * Reads only the current row and never moves the cursor. The cursor must include id_ExInc,
     * dtExpense, TypeOfTran, keyAuth and HasPic.
     */
    private dtExpenIncoChecked setCursor2ExpensesInc(Cursor cursor) {
        return new dtExpenIncoChecked(cursor.getLong(cursor.getColumnIndex("_id")),
                cursor.getLong(cursor.getColumnIndex("id_ExInc")),
                cursor.getString(cursor.getColumnIndex("Description")),
                cursor.getString(cursor.getColumnIndex("dtExpense")),
                cursor.getDouble(cursor.getColumnIndex("Amount")),
                cursor.getString(cursor.getColumnIndex("Comments")),
                cursor.getString(cursor.getColumnIndex("TypeOfTran")),
                cursor.getString(cursor.getColumnIndex("keyAuth")),
                cursor.getString(cursor.getColumnIndex("HasPic")));
    }

}
