/*
 * Stores and reads the app's local SQLite data: one Config row, the day's route in Route_Details,
 * new sales in New_Customers, queued customer edits in Upd_Customers, saved customer keys,
 * expenses and incomes, authorization keys, messages, products and an action log. Most public
 * methods take a handle from getReadableDatabase or getWritableDatabase, run one query or
 * ContentValues write, and end with closeResources, which closes the helper's shared connection so
 * the next call reopens it. Rows carry Checked and Synchronized flags of 'Y' or 'N', and the
 * GetMissing methods collect the unsent rows for upload. Cash totals are checked against the
 * server through Webservices. Methods that take a caller's SQLiteDatabase leave it open, and the
 * transactional writers depend on that.
 */
package com.talrilix.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.widget.Toast;
import com.talrilix.R;
import com.talrilix.R_2;
import com.talrilix.model.ActionLogged;
import com.talrilix.model.QuickMessage;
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
import com.talrilix.model.temporal.ListNotPaid;
import com.talrilix.model.temporal.ListPaid;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;
import com.talrilix.tools.AppLog;
import com.talrilix.tools.FormatAndParse;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class DaoOpenHelper extends SQLiteOpenHelper {
    private static final String PACKAGE_NAME = "com.talrilix";
    /**
     * File name under the app's databases directory. backupDB builds its source path from the same
     * name as a literal, so the two must agree for the backup to find the file.
     */
    private static final String DATABASE_NAME = "loanapay.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A higher value here
     * makes it call onUpgrade, which drops and rebuilds the route tables and loses their rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Route row most recently built by updateFullClient from a sale, in either its insert or its
     * update branch. getClient returns it, and it stays null until updateFullClient has run on
     * this instance.
     */
    private dtRoute_Daily Client;
    /**
     * Text of the last failed cash check, written by checkCashServer and read through getErrMsg.
     * It is reset to empty only after a server reply has been parsed, so a check that throws
     * earlier leaves the previous text in place.
     */
    private String errMsg = "";
    /**
     * Layout used for every date this class writes. The route and expense SELECTs read dates back
     * with strftime('%Y-%m-%d %H:%M:%S'), which is the same layout, so the stored text and the
     * parsed values line up.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Used for string resources, the Webservices client in checkCashServer, the Misc reset calls
     * in getLocalConfig and the Toast shown by updateExpensesIncomesRoute.
     */
    Context context;

    /**
     * Registers the file name and version with SQLiteOpenHelper. The file is not opened here; that
     * happens on the first getReadableDatabase or getWritableDatabase call, which also runs
     * onCreate or onUpgrade when needed.
     */
    public DaoOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Reads the first Config row into a dtConfig and returns a default dtConfig when the table is
     * empty. Any read error falls to the outer catch, for example a column that is absent from the
     * table, or a null flag column hitting contentEquals. That catch calls resetConfig, which
     * drops and recreates Config with no rows, so the next call returns the default object.
     */
    public dtConfig getConfig(){
        dtConfig Temp = new dtConfig();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = this.getReadableDatabase();
            String strSQL = "";
            // An empty selection means no WHERE clause, so every Config row is returned; only the
            // first one is used below.
            cursor = db.query(true, "Config", dtConfig.columns, strSQL, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String OrderByRoute =cursor.getString(cursor.getColumnIndex("OrderByRoute"));
                // Flag columns stored as 'Y' or 'N' become booleans here, and only the exact text
                // "Y" gives true, so "y" and "N" both give false. The three date slots are passed
                // as null and filled in afterwards.
                Temp = new dtConfig(cursor.getLong(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("server")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getInt(cursor.getColumnIndex("id_route")),
                        cursor.getInt(cursor.getColumnIndex("CodBar")),
                        cursor.getString(cursor.getColumnIndex("Scanning")),
                        cursor.getString(cursor.getColumnIndex("Version")),
                        ((cursor.getString(cursor.getColumnIndex("insViewVerified")).contentEquals("Y")) ? true : false),
                        cursor.getDouble(cursor.getColumnIndex("Initial_Balance")),
                        cursor.getString(cursor.getColumnIndex("IMEI")),
                        cursor.getString(cursor.getColumnIndex("Password")),
                        ((cursor.getString(cursor.getColumnIndex("isOpen")).contentEquals("Y")) ? true : false),
                        null,
                        dtConfig.get_OrderByRouteName(OrderByRoute),
                        cursor.getInt(cursor.getColumnIndex("id_Cash")),
                        null,
                        cursor.getInt(cursor.getColumnIndex("id_Partner")),
                        cursor.getString(cursor.getColumnIndex("UseGPS")),
                        cursor.getDouble(cursor.getColumnIndex("Limit_LoanValue")),
                        cursor.getDouble(cursor.getColumnIndex("Limit_ExpenseDaily")),
                        cursor.getInt(cursor.getColumnIndex("Quota_Limit")),
                        cursor.getString(cursor.getColumnIndex("Contract")),
                        null,
                        cursor.getInt(cursor.getColumnIndex("Max_Loan_Days")),
                        cursor.getDouble(cursor.getColumnIndex("Min_Interest_Rate")),
                        cursor.getString(cursor.getColumnIndex("Pay_Freqs_Allowed")),
                        cursor.getInt(cursor.getColumnIndex("maxFees")),
                        cursor.getString(cursor.getColumnIndex("updateInfo")),
                        cursor.getString(cursor.getColumnIndex("imageModule")),
                        ((cursor.getString(cursor.getColumnIndex("showAllCustomers")).contentEquals("Y")) ? true : false),
                        cursor.getString(cursor.getColumnIndex("sellValidation")),
                        cursor.getString(cursor.getColumnIndex("sellValidationType")),
                        cursor.getString(cursor.getColumnIndex("mapModule")),
                        cursor.getInt(cursor.getColumnIndex("deviceCountry")),
                        cursor.getString(cursor.getColumnIndex("validationKey")),
                        cursor.getString(cursor.getColumnIndex("phoneRegex")),
                        cursor.getString(cursor.getColumnIndex("notifyPayToCustomer")),
                        cursor.getString(cursor.getColumnIndex("isOpenValidation")),
                        cursor.getString(cursor.getColumnIndex("ValidationCall")),
                        cursor.getString(cursor.getColumnIndex("campaign")),
                        cursor.getString(cursor.getColumnIndex("imageExpense")),
                        cursor.getString(cursor.getColumnIndex("callCenter")),
                        cursor.getString(cursor.getColumnIndex("verifyConnectionWifi")));
                // Each date has its own try block. A bad or null LastSync therefore leaves only
                // that field unset, and Cash_Date and Contract_Date are still read. The failure
                // also stays out of the outer catch, which would reset the table.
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
            // Resetting here means one unreadable Config, such as a table lacking one of
            // dtConfig.columns, is replaced by an empty table instead of failing on every later
            // read.
            resetConfig();
        }
        // This runs after both the success and the failure path, because the catch does not
        // return. closeResources checks isOpen, so a connection that resetConfig already closed is
        // skipped.
        closeResources(cursor, db);
        return Temp;
    }

    /**
     * Saves the sale's key ids in Saved_Keys for a customer that already has a positive server id.
     * The phone passed on is FormatAndParse.Right(…, 4) of Celular when Celular is longer than
     * three characters, otherwise of Telephone under the same test, otherwise empty. Any
     * exception, such as a null Celular, is only printed.
     */
    public void insKeys(dtClientFull full) {
        try {
            String lastDigits = "";
            String phone;
            if (full.getCelular().length() > 3) {
                phone = full.getCelular();
                lastDigits = FormatAndParse.Right(phone, 4);
            } else if (full.getTelephone().length() > 3) {
                phone = full.getTelephone();
                lastDigits = FormatAndParse.Right(phone, 4);
            }
            if (full.getId_Customer() > 0L) {
                String newKeys_id = full.getNewKeys_id();
                // several keys come as a comma separated list
                if (newKeys_id.length() > 0 && newKeys_id.indexOf(",") > 0) {
                    // indexOf must be above 0, so "K1,K2" is split into two calls. ",K1" (comma
                    // first) and "K1" go through whole as one key. An empty newKeys_id still
                    // reaches insSavedKeys, which then only creates the row or updates its phone.
                    for (String key : newKeys_id.split(",")) {
                        insSavedKeys(full.getId_Customer(), full.getNickName(), lastDigits, key);
                    }
                } else {
                    insSavedKeys(full.getId_Customer(), full.getNickName(), lastDigits, newKeys_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant for a caller that already holds an open database. The handle is never closed here;
     * only the cursor is closed, in the finally block. Unlike getConfig() it returns null when
     * Config has no rows, returns a default dtConfig only when reading throws, and never resets
     * the table.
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

                // The first twelve values are read by position, so they depend on the order of
                // dtConfig.columns. The rest are looked up by name and do not depend on that
                // order.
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
                        (c.getString(c.getColumnIndex("showAllCustomers")).contentEquals("Y")),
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

                // The dates are parsed one at a time. A failure is logged both locally and to
                // ServerLog, and the row is still returned with that date unset.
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
            // A read error gives a default object rather than null, so callers can tell an empty
            // table (null) from a failed read (default dtConfig).
            return new dtConfig();
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Same key splitting as the dtClientFull overload, but the phone is taken straight from
     * get_Phone and there is no try block, so a null NewKeys_id throws to the caller. Rows without
     * a positive customer id are skipped entirely.
     */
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
     * Runs the statements one by one with no transaction. The first statement that throws stops
     * the loop and the exception propagates, while the statements already run stay applied.
     * Callers therefore put DROPs before CREATEs and each index after its table.
     */
    private void BulkexSQL(SQLiteDatabase db, String[] lstCommand) {
        for (String command : lstCommand) {
            db.execSQL(command);
        }
    }

    /**
     * Builds the column set for a Route_Details insert from a server route row. LastDPayment and
     * Dateof_Sale are formatted unconditionally, so both dates must be non-null. Payment_number,
     * TAmount_paid, Comments and NewKeys_id are not set and take their column defaults.
     */
    private ContentValues mapRouteToContentValue(dtRoute_Daily route) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("id", route.get_id());
        contentvalues.put("id_Customer", route.get_id_Customer());
        contentvalues.put("id_Loan", route.get_id_Loan());
        contentvalues.put("NickName", route.get_NickName());
        contentvalues.put("FinalValue", route.get_FinalValue());
        contentvalues.put("Amount_paid", route.get_Amount_paid());
        contentvalues.put("TotNumPayments", route.get_TotNumPayments());
        // LastDPayment is written as text in dateFormat's layout so that the strftime expressions
        // in the route SELECTs can read it back, both for display and for the daysPayment
        // arithmetic.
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
     * Turns one row of the shared route SELECT into a dtRoute_Daily. The cursor must carry the
     * computed aliases daysPayment, fLastDPayment and fDateof_Payment as well as the plain
     * columns. getColumnIndex gives -1 for a column the query did not select, and the typed read
     * then fails out of this method.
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
        // The three dates are passed as null above and parsed afterwards from the
        // strftime-formatted text. Each parse has its own try block, so one unparsable date leaves
        // only that field unset.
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
     * Reads only the three columns that getAllRoute_DailytoAudit selects; a cursor from any other
     * query must include id_Loan, TAmount_paid and Synchronized.
     */
    private dtRoute_Audit setCursor2Clientaudit(Cursor cursor) {
        return new dtRoute_Audit(cursor.getLong(cursor.getColumnIndex("id_Loan")),
                cursor.getDouble(cursor.getColumnIndex("TAmount_paid")),
                cursor.getString(cursor.getColumnIndex("Synchronized")));
    }

    /**
     * Maps a Route_Expenses_Incomes row as selected by GetMissingExpensesInc. dtExpense arrives
     * already formatted as text by strftime. Synchronized, SyncPic and PathPic are selected but
     * not passed on.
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

    /**
     * Builds the record sent to the server for a visited route row. The optional text columns
     * start with defaults and are each read in a separate try block, so a failed read only logs
     * and keeps the default. The id and amount columns are read as strings and converted
     * afterwards.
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
            dateofPayment=cursor.getString(cursor.getColumnIndex("Dateof_Payment"));
        } catch (Exception e) {
            Log.d("Charge: ", " Error setCursor2RouteChecked, Dateof_Payment ::> " + e);
        }

        // NotPayment becomes "Y" whenever Comments holds non-blank text, for example " late ". A
        // blank comment keeps "N", and so does a null one, whose trim throws and is caught.
        try {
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

        // Numeric columns are converted with the FormatAndParse Try parsers rather than the
        // cursor's typed getters. The positional numbers in the trailing comments follow the
        // dtRouteChecked constructor order.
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
     * Copies a New_Customers row, read with SELECT *, into a dtClientFull by column name.
     * OrderIndex and id_RoutePrefix exist in the table but are not copied.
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
        full.setKeyAuth(cursor.getString(cursor.getColumnIndex("KeyAuth")));
        full.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        full.setWeekDay_Collect(cursor.getInt(cursor.getColumnIndex("Week_Day_Collect")));
        full.setPeriodValue_Collect(cursor.getDouble(cursor.getColumnIndex("Fee_Value")));
        full.setCheck_Call(cursor.getString(cursor.getColumnIndex("Check_Call")));
        full.setService(cursor.getString(cursor.getColumnIndex("Service")));

        return full;
    }
    /**
     * Same mapping for Upd_Customers rows. That table has no Check_Call or Service column, so
     * those reads are left out, and KeyAuth is not copied either.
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
     * Reads positions 1 to 5 of the row and leaves position 0 out, so the result depends on the
     * order of QuickMessage.columns used in getQuickMessages.
     */
    private QuickMessage setCursorToMessage(Cursor c) {
       return new QuickMessage(c.getLong(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5));
    }

    /**
     * Also positional: positions 0 to 5 follow dtProducts.columns as used by getListProducts.
     */
    private dtProducts setCursorToProduct(Cursor c) {
        return new dtProducts(c.getInt(0),c.getInt(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5));
    }

    /**
     * Stamps Dateof_Payment with the device's local time on the caller's handle, which stays open,
     * so updateClientTransaction can use it inside updateListPaid's transaction.
     */
    private boolean updateDateofPaymentTransaction(long _id, SQLiteDatabase db) {
        return updateSQLTransaction("UPDATE Route_Details SET Dateof_Payment=DATETIME('now','localtime')  WHERE _id = " + _id,db);
    }

    /**
     * Same stamp through updateSQL, which closes the shared connection afterwards. A caller that
     * still holds a handle must fetch it again before using it.
     */
    private boolean updateDateof_Payment(long _id) {
        return updateSQL("UPDATE Route_Details SET Dateof_Payment=DATETIME('now','localtime')  WHERE _id = " + _id);
    }

    /**
     * Runs the stamp directly on the given handle without catching or closing, which
     * addRoute_Daily needs while its transaction is open. The result is always true, because a
     * failure throws instead of returning.
     */
    private boolean updateDateof_Payment(SQLiteDatabase db, long _id) {
        db.execSQL("UPDATE Route_Details SET Dateof_Payment=DATETIME('now','localtime')  WHERE _id = " + _id);
        return true;
    }

    /**
     * Stamps every row matching the customer and loan pair. With the Sales_Const unique index on
     * that pair, this is at most one row.
     */
    private boolean updateDateof_PaymentByIds(long id_Customer, long id_Loan) {
        return updateSQL("UPDATE Route_Details SET Dateof_Payment=DATETIME('now','localtime')  WHERE id_Customer = " +
                id_Customer + " AND id_Loan = " + id_Loan);
    }

    /**
     * Inserts a new Config row instead of replacing one, so calling it twice leaves two rows;
     * cleanDuplicateConfigs then keeps the highest _id. Returns the new row id, -1 if SQLite
     * rejects the insert, or 0 if building the values throws, for example on a null LastSync.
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
            // Scanning always starts as "N", and Version always comes from the app's
            // R.string.Version resource, whatever the passed config holds.
            Data.put("Scanning", "N");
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

            // Contract_Date and Cash_Date are optional. When a date is null its column is left out
            // of the insert and stays NULL, and getConfig's date parsing then meets that NULL.
            if (config.getContractDate() != null)
                Data.put("Contract_Date", this.dateFormat.format(config.getContractDate()));

            if (config.get_Cash_Date() != null)
                Data.put("Cash_Date", this.dateFormat.format(config.get_Cash_Date()));

            // SQLiteDatabase.insert returns -1 instead of throwing when SQLite refuses the row.
            result = SQLiteDB.insert("Config", "", Data);
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");
            Log.e("AddConfig", "" + e);
        }
        closeResources(null, SQLiteDB);
        return result;
    }

    /**
     * Replaces the whole New_Customers table with the given list, because recreateNewCustomers
     * drops and rebuilds it first. Each row is inserted separately. A row rejected by the
     * New_Sales_Const unique index or by the NOT NULL Interest_rate only makes that insert return
     * -1, and the loop continues.
     */
    public void AddNewCustomers(List<dtClientFull> listNewClient) {
        recreateNewCustomers();
        SQLiteDatabase db = getWritableDatabase();

        for (dtClientFull full : listNewClient) {
            // getWritableDatabase returns the helper's cached handle while it is open, so this
            // reassignment gives back the same object on each pass.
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

            db.insert("New_Customers", "", Data);
        }

        closeResources(null, db);
    }

    /**
     * Decides whether the day can be closed. It returns true when there are no visible route rows
     * and no expense rows at all. Otherwise it returns true only when the synchronized route and
     * expense rows add up to the totals. Example: 10 route rows with 9 synced plus 3 expenses all
     * synced give 12 against 13, so false. Any error also returns false.
     */
    public boolean CanCloseRouteDaily() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        boolean result = false;

        try {
            // visible != 'N' is NULL for rows whose visible is NULL, so those rows are left out of
            // both route counts here; countClients includes them explicitly.
            c = db.rawQuery("SELECT (SELECT Count(*) FROM Route_Details WHERE visible != 'N' ) Total " +
                    ",(SELECT Count(*) FROM Route_Details WHERE (Synchronized='Y') AND visible != 'N' ) TSynchronized " +
                    ",(SELECT Count(*) FROM Route_Expenses_Incomes) totExpInco " +
                    ",(SELECT Count(*) FROM Route_Expenses_Incomes WHERE (Synchronized='Y')) totSyncExpInc", new String[]{});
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
     * Builds the Route_Details row that goes with a new sale: already visited (Checked "Y"), not
     * yet synchronized, nothing paid, and both payment dates set to the current time. There is no
     * database access here.
     */
    public dtRoute_Daily FullClient2Route_Daily(dtClientFull client) {
        dtRoute_Daily routeDaily = new dtRoute_Daily();

        routeDaily.set_id_Customer(client.getId_Customer());
        routeDaily.set_id_Loan(client.getId_Loan());
        routeDaily.set_Dateof_Payment(new Date(System.currentTimeMillis()));
        routeDaily.set_Synchronized("N");
        routeDaily.set_Checked("Y");
        routeDaily.set_NewKeys_id(client.getNewKeys_id());
        // TransactionID is the first six characters of a random UUID in upper case, for example
        // "3F9A1C". updateFullClient checks it against existing rows with
        // existRouteWithTransaction before inserting.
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

    /**
     * Returns at most limit New_Customers rows still marked Synchronized 'N', in table order. The
     * number is pasted into LIMIT, and SQLite treats a negative limit as no limit. On error, the
     * rows read so far are returned.
     */
    public List<dtClientFull> GetMissingClientsChecked(int limit) {
        List<dtClientFull> listMissingClients = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM New_Customers WHERE (Synchronized='N') LIMIT " + limit + "; "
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
     * Same as GetMissingClientsChecked without the limit, so every unsent new sale is returned.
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
     * Collects every expense or income row not yet sent. dtExpense is reformatted in SQL so the
     * mapper receives the same text layout that dateFormat writes.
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

    /**
     * Searches route rows by nickname substring, so "ana" also matches "Mariana". With setCliente
     * false, only rows whose Checked is not 'Y' are returned, which in SQL also drops rows with a
     * NULL Checked. The order follows the Config setting read through getConfig, which opens and
     * closes its own connection before this method opens one.
     */
    public List<dtRoute_Daily> GetRoute_Daily(String strNickName, boolean setCliente)
    {
        List<dtRoute_Daily> list = new ArrayList<>();
        Cursor c = null;
        dtConfig config = getConfig();
        SQLiteDatabase db = getReadableDatabase();
        try
        {
            // COLLECTION order sorts by the manual OrderIndex_New first, then the server
            // OrderIndex, then the name. Any other setting sorts by name alone, case-insensitively
            // through UPPER.
            String dtOrder = config.get_OrderByRoute() == dtConfig.OrderByRoute.COLLECTION ?
                    " ORDER BY OrderIndex_New, OrderIndex, UPPER(NickName); " : " ORDER BY UPPER(NickName); ";

            // daysPayment counts whole days since LastDPayment: the difference in seconds is
            // integer-divided by 60, 60 and 24, so 90000 seconds gives 1. This query text is
            // repeated in several methods, and every copy must keep each column that
            // setCursor2Client reads.
            String query = "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid," +
                    " TotNumPayments, (strftime('%s',LastDPayment) * 1000) AS mLastDPayment," +
                    " strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment, LastDPayment," +
                    " [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments]," +
                    " (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment," +
                    " strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment," +
                    " [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,Phone, OrderIndex, OrderIndex_New, " +
                    " ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ," +
                    "dataGPS ,keyAuth ," +
                    "strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale " +
                    ", pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount " +
                    "FROM [Route_Details]  " +
                    "WHERE (NickName Like ?) " + (setCliente ? "" : " AND (Checked  <> 'Y')") + dtOrder ;

            com.talrilix.services.Log.i("DaoOpenHelper"," query = " + query );
            // The search text is bound as a parameter rather than pasted in, so quotes in a
            // nickname need no escaping. A % or _ in it still acts as a LIKE wildcard.
            c = db.rawQuery(query, new String[]{"%" + strNickName + "%"});

            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    list.add(setCursor2Client(c));
                    c.moveToNext();
                }
            }

        }
        catch (Exception e)
        {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            com.talrilix.services.Log.e("GetRoute_Daily: " , "" + e);
            e.printStackTrace();
        }

        closeResources(c, db);
        return list;
    }

    /**
     * Returns every visited route row not yet synchronized. Unlike GetMissingRouteChecked, it does
     * not check ids or visibility.
     */
    public List<dtRoute_Daily> GetMissingRoute_Daily() {
        List<dtRoute_Daily> list = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = getReadableDatabase();
        try
        {
            String query = "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid," +
                    " TotNumPayments, (strftime('%s',LastDPayment) * 1000) AS mLastDPayment," +
                    " strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment, LastDPayment," +
                    " [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments]," +
                    " (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment," +
                    " strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment," +
                    " [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,Phone, OrderIndex, OrderIndex_New, " +
                    " ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ," +
                    "dataGPS ,keyAuth ," +
                    "strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale " +
                    ", pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount " +
                    "FROM [Route_Details]  " +
                    "WHERE (Synchronized='N' AND Checked='Y') ; ";

            c = db.rawQuery(query, new String[]{});

            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    list.add(setCursor2Client(c));
                    c.moveToNext();
                }
            }
            AppLog.showRoute(list);
        }
        catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            com.talrilix.services.Log.e("GetMissingRoute_Daily: " , "" + e);
        }
        closeResources(c, db);
        return list;
    }

    /**
     * Pending uploads in the send format: rows that are visited, unsynchronized and not hidden,
     * with positive customer and loan ids. Rows with a zero or negative id are left out until
     * those ids are set.
     */
    public List<dtRouteChecked> GetMissingRouteChecked()
    {
        List<dtRouteChecked> list = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = getReadableDatabase();

        try
        {
            String query = "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid," +
                    " TotNumPayments, (strftime('%s',LastDPayment) * 1000) AS mLastDPayment," +
                    " strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment, LastDPayment," +
                    " [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments]," +
                    " (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment," +
                    " strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment," +
                    " [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,Phone, OrderIndex, OrderIndex_New, " +
                    " ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ," +
                    "dataGPS ,keyAuth ," +
                    "strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale " +
                    ", pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount " +
                    "FROM [Route_Details]  " +
                    "WHERE (id_Loan>0) AND (id_Customer>0) AND " +
                    "(Synchronized='N' AND Checked='Y' AND visible != 'N') ; ";

            c = db.rawQuery(query, new String[]{});

            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    list.add(setCursor2RouteChecked(c));
                    c.moveToNext();
                }
            }

            // The cursor is closed early here. closeResources checks isClosed, so it skips the
            // second close.
            if (!c.isClosed())
                c.close();

        }
        catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            com.talrilix.services.Log.e("GetMissingRouteChecked" , " Error, dtRouteChecked : " + e);
        }
        closeResources(c, db);
        return list;
    }

    /**
     * Returns every visited row with positive ids, whatever its Synchronized flag or visibility,
     * so rows already sent are returned as well.
     */
    public List<dtRouteChecked> GetRoutetoForce()
    {
        List<dtRouteChecked> list = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = getReadableDatabase();

        try
        {
            String query = "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid," +
                    " TotNumPayments, (strftime('%s',LastDPayment) * 1000) AS mLastDPayment," +
                    " strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment, LastDPayment," +
                    " [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments]," +
                    " (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment," +
                    " strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment," +
                    " [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,Phone, OrderIndex, OrderIndex_New, " +
                    " ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ," +
                    "dataGPS ,keyAuth ," +
                    "strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale " +
                    ", pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount " +
                    "FROM [Route_Details]  " +
                    "WHERE (id_Loan>0) AND (id_Customer>0) AND " +
                    "(Checked='Y'); ";

            c = db.rawQuery(query, new String[]{});

            if (c.getCount() > 0) {
                Log.d("DaoHelper", "GetMissingRoutetoForce Count " + c.getCount());
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    list.add(setCursor2RouteChecked(c));
                    c.moveToNext();
                }
            }

            if (!c.isClosed())
                c.close();

        }
        catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            com.talrilix.services.Log.e("GetMissingRoutetoForce" , " Error, dtRouteChecked : " + e);
        }
        closeResources(c, db);
        return list;
    }


    /**
     * Inserts one route row and saves its keys. The passed handle is replaced at once by
     * getWritableDatabase. Returns the new _id, or -1 when the insert fails, for example when the
     * Sales_Const index already holds this customer and loan pair.
     */
    public long NewRoute_Daily(SQLiteDatabase db, dtRoute_Daily oRoute)
    {
        long id_Client=-1;
        try
        {
            db = getWritableDatabase();
            ContentValues mNewRowValues = new ContentValues();
            mNewRowValues.put("id", oRoute.get_id());
            mNewRowValues.put("id_Customer", oRoute.get_id_Customer());
            mNewRowValues.put("id_Loan", oRoute.get_id_Loan());
            mNewRowValues.put("NickName", oRoute.get_NickName());
            mNewRowValues.put("FinalValue", oRoute.get_FinalValue());
            mNewRowValues.put("Amount_paid", oRoute.get_Amount_paid());
            mNewRowValues.put("TotNumPayments", oRoute.get_TotNumPayments());
            mNewRowValues.put("LastDPayment", dateFormat.format(oRoute.get_LastDPayment()));
            mNewRowValues.put("Checked", oRoute.get_Checked());
            mNewRowValues.put("Synchronized", oRoute.get_Synchronized());
            mNewRowValues.put("NumberPayments", oRoute.get_NumberPayments());
            mNewRowValues.put("Payment_number", oRoute.get_Payment_number());
            mNewRowValues.put("TAmount_paid", oRoute.get_TAmount_paid());
            mNewRowValues.put("Comments", oRoute.get_Comments());
            mNewRowValues.put("NewKeys_id", oRoute.get_NewKeys_id());
            mNewRowValues.put("CollectPmwithKey" , oRoute.get_CollectPmwithKey());
            mNewRowValues.put("TransactionID", oRoute.get_TransactionID());
            mNewRowValues.put("OrderIndex", oRoute.get_OrderIndex());
            mNewRowValues.put("OrderIndex_New", oRoute.get_OrderIndex_New());
            mNewRowValues.put("pay_frequency" ,oRoute.getPayFrequency());
            mNewRowValues.put("Week_Day_Collect" ,oRoute.getWeekDay_Collect());
            mNewRowValues.put("Fee_Value" ,oRoute.getPeriodValue_Collect());

            // dataGPS is written only when present, so a row without a position keeps the column
            // NULL, and the GPS queries exclude it.
            if(oRoute.getDataGPS() != null)
                mNewRowValues.put("dataGPS" ,oRoute.getDataGPS());

            id_Client = db.insert("Route_Details", "", mNewRowValues);
            insKeys(oRoute);
            // When the customer id is positive, insKeys ends in insSavedKeys and closeResources,
            // which close the shared connection. Fetching the handle again leaves db open for the
            // closeResources call below.
            db = getWritableDatabase();
        }
        catch (Exception e)
        {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            com.talrilix.services.Log.e("NewRoute_Daily", "" + e);
        }
        closeResources(null,db);
        return id_Client;
    }

    /**
     * Counts route rows still to visit or still to send; a row that is both is counted once
     * because of the OR. Rows with NULL in both flags match neither test, and hidden rows are
     * counted like the others.
     */
    public int PendingClients()
    {
        int intQtye = 0;
        Cursor c = null;
        SQLiteDatabase db = null;
        try
        {
            db = getReadableDatabase();
            c = db.rawQuery("SELECT Count(*) Qtye FROM Route_Details WHERE (Checked = 'N') OR (Synchronized = 'N'); ", new String[]{});

            if (c.getCount() > 0)
            {
                c.moveToFirst();
                intQtye = c.getInt(c.getColumnIndex("Qtye"));
            }
        }
        catch (Exception e)
        {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            com.talrilix.services.Log.e("PendingClients","" + e);
        }
        closeResources(c,db);
        return intQtye;
    }

    /**
     * Drops and recreates the route tables, losing every local row. The definitions match
     * onCreate, plus Customer_Images; Products is neither dropped nor created here. Indexes are
     * dropped before their tables and created after them. Because BulkexSQL has no transaction, a
     * failing statement leaves the earlier statements applied and the rest not run, and the error
     * is only logged.
     */
    public void ReCreateRouteTables()
    {
        SQLiteDatabase db = null;
        try
        {
            db = getWritableDatabase();
            BulkexSQL(db,
                    new String[] {
                            "DROP TABLE IF EXISTS [Config]; ",
                            "DROP INDEX IF EXISTS New_Sales_Const; ",
                            "DROP INDEX IF EXISTS Sales_Const; ",
                            "DROP TABLE IF EXISTS [Route_Details]; ",
                            "DROP TABLE IF EXISTS [Route_Current]; ",
                            "DROP TABLE IF EXISTS  [New_Customers]; ",
                            "DROP TABLE IF EXISTS  [New_Sales]; ",
                            "DROP TABLE IF EXISTS  [Saved_Keys]; ",
                            "DROP TABLE IF EXISTS  [Expenses_Incomes]; ",
                            "DROP TABLE IF EXISTS  [Route_Expenses_Incomes]; ",
                            "DROP TABLE IF EXISTS  [KeysAuth]; ",
                            "DROP TABLE IF EXISTS  [Messages]; ",
                            "DROP TABLE IF EXISTS  [Upd_Customers]; ",
                            "DROP TABLE IF EXISTS  [Action_Log]; ",
                            "DROP TABLE IF EXISTS  [Customer_Images]; ",
                            // Create Tables.
                            "CREATE TABLE [Config] ( " +
                                    "_id integer primary key autoincrement, " +
                                    "server VARCHAR(100), " +
                                    "username text, " +
                                    "[id_route] INT, " +
                                    "[CodBar] INT, " +
                                    "Scanning CHAR(1) ," +
                                    "Version CHAR(5) ," +
                                    "insViewVerified CHAR(1) ," +
                                    "Initial_Balance Money ," +
                                    "IMEI VARCHAR(50) ," +
                                    "Password VARCHAR(20) ," +
                                    "isOpen CHAR(1) ," +
                                    "LastSync TIMESTAMP DEFAULT current_timestamp ," +
                                    "OrderByRoute VARCHAR(20) ," +
                                    "id_Cash INT ," +
                                    "Cash_Date TIMESTAMP ," +
                                    "id_Partner INT ," +
                                    "[UseGPS] VARCHAR(1) ," +
                                    "[Limit_LoanValue] Money ," +
                                    "[Limit_ExpenseDaily] Money ," +
                                    "Quota_Limit INT," +
                                    "Contract CHAR(1)," +
                                    "Contract_Date TIMESTAMP ," +
                                    "Max_Loan_Days INT ," +
                                    "Min_Interest_Rate FLOAT ," +
                                    "Pay_Freqs_Allowed VARCHAR(60) ," +
                                    "maxFees INT ," +
                                    "updateInfo VARCHAR(1) ," +
                                    "imageModule VARCHAR(1) ," +
                                    "mapModule VARCHAR(1) ," +
                                    "showAllCustomers CHAR(1) ," +
                                    "sellValidation VARCHAR(1) ," +
                                    "sellValidationType VARCHAR(20) ," +
                                    "deviceCountry INT ," +
                                    "validationKey VARCHAR(1) ," +
                                    "phoneRegex VARCHAR(80) ," +
                                    "notifyPayToCustomer VARCHAR(1) ," +
                                    "isOpenValidation VARCHAR(1) ," +
                                    "ValidationCall CHAR(1) ," +
                                    "campaign VARCHAR(50) ," +
                                    "imageExpense CHAR(1) ," +
                                    "callCenter CHAR(1) ," +
                                    "verifyConnectionWifi CHAR(1) ); ",
                            "CREATE TABLE [Route_Current] " +
                                    " ([_id] integer primary key autoincrement, " +
                                    "[id_Route_Daily] INT, " +
                                    "[Date_Opened] timestamp, " +
                                    "[Opened] CHAR(1), " +
                                    "[Quantity_Loans] INT, " +
                                    "[Quantity_Sent] INT, Initial_Balance Money, Closing_Balance Money );",

                            "CREATE TABLE [Route_Details] " +
                                    "( [_id] integer primary key autoincrement,  " +
                                    "[id] INT, " +
                                    "[id_Customer] INT, " +
                                    "[id_Loan] INT, " +
                                    "[NickName] VARCHAR(100) NOT NULL, " +
                                    "FinalValue MONEY, " +
                                    "Amount_paid MONEY, " +
                                    "TotNumPayments INT, " +
                                    "LastDPayment TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime'))," +
                                    "[Keys_id] VARCHAR(250), " +
                                    "[NewKeys_id] VARCHAR(250), " +
                                    "[Payment_number] INT, " +
                                    "[TAmount_paid] MONEY, " +
                                    "[Comments] TEXT, " +
                                    "[Dateof_Payment] TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')), " +
                                    "[Checked] CHAR(1), " +
                                    "[Synchronized] CHAR(1), " +
                                    "NumberPayments INT, " +
                                    "CollectPmwithKey CHAR(1), " +
                                    "TransactionID VARCHAR(10), " +
                                    "id_RoutePrefix VARCHAR(2)," +
                                    "Phone VARCHAR(20), " +
                                    "OrderIndex INT, " +
                                    "OrderIndex_New INT, " +
                                    "daysOverdue INT, " +
                                    "dataGPS VARCHAR(100), " +
                                    "keyAuth VARCHAR(10), " +
                                    "Dateof_Sale TIMESTAMP, " +
                                    "pay_frequency INT, " +
                                    "Week_Day_Collect INT, " +
                                    "Fee_Value MONEY, " +
                                    "visible VARCHAR(1), " +
                                    "rating INT, " +
                                    "hasPhotos VARCHAR(1), " +
                                    "amount MONEY );",

                            "CREATE UNIQUE INDEX Sales_Const ON Route_Details(id_Customer,id_Loan);",

                            "CREATE TABLE [New_Customers] " +
                                    "([_id] integer primary key autoincrement, " +
                                    "[id_DRoute] int, " +
                                    "[Document_id] VARCHAR(20) , " +
                                    "[Document_Tax] VARCHAR(20), " +
                                    "[Name] VARCHAR(100) , " +
                                    "[SurName] VARCHAR(100) , " +
                                    "[NickName] VARCHAR(100) , " +
                                    "[Reference] VARCHAR(200), " +
                                    "[Address] VARCHAR(200), " +
                                    "[City] VARCHAR(30) , " +
                                    "[Neighborhood] VARCHAR(50), " +
                                    "[PostalCode] VARCHAR(20), " +
                                    "[Telephone] VARCHAR(20), " +
                                    "[Celular] VARCHAR(20), " +
                                    "[Synchronized] CHAR(1), " +
                                    "[NewKeys_id] VARCHAR(250), " +
                                    "[id_Product] INT, " +
                                    "[Amount] MONEY, " +
                                    "[Payment_Number] INT, " +
                                    "[Pay_frequency] INT, " +
                                    "[Interest_rate] FLOAT NOT NULL, " +
                                    "[id_Customer] INT, " +
                                    "[id_Loan] INT , " +
                                    "id_RoutePrefix VARCHAR(2), " +
                                    "[KeyAuth] VARCHAR(6) , " +
                                    "OrderIndex INT, " +
                                    "email VARCHAR(50) , " +
                                    "Week_Day_Collect INT, " +
                                    "Fee_Value MONEY, " +
                                    "Check_Call CHAR(1), " +
                                    "Service CHAR(1)); ",

                            "CREATE UNIQUE INDEX New_Sales_Const ON New_Customers(id_Customer,id_Loan,Document_id," +
                                    "Document_Tax,id_Product,Amount,Payment_Number,Pay_frequency,Interest_rate);",


                            "CREATE TABLE [New_Sales] " +
                                    "( [_id] integer primary key autoincrement, " +
                                    "[id_Customer] INT, " +
                                    "[Amount] MONEY, " +
                                    "[Payment_Number] INT, " +
                                    "[Pay_frequency] INT, " +
                                    "[Interest_rate] FLOAT); ",

                            "CREATE TABLE [Saved_Keys] " +
                                    "( [_id] integer primary key autoincrement ," +
                                    "[id_Customer] INT ," +
                                    "[NickName] VARCHAR(100) ," +
                                    "[Phone] VARCHAR(10) ," +
                                    "[Keys_id1] VARCHAR(50) ," +
                                    "[Keys_id2] VARCHAR(50) ," +
                                    "[Keys_id3] VARCHAR(50) ); ",

                            "CREATE TABLE [Route_Expenses_Incomes] " +
                                    "( [_id] integer primary key autoincrement ," +
                                    "id_ExInc int ," +
                                    "[Description] VARCHAR(100) ," +
                                    "[dtExpense] TIMESTAMP NOT NULL DEFAULT current_timestamp," +
                                    "Amount MONEY ," +
                                    "Comments Varchar(200) ," +
                                    "TypeOfTran char(1) ," +
                                    "[Synchronized] CHAR(1) ," +
                                    "keyAuth VARCHAR(10) ," +
                                    "HasPic CHAR(1) ," +
                                    "SyncPic CHAR(1) ," +
                                    "PathPic VARCHAR(100) );",

                            "CREATE TABLE [Expenses_Incomes] " +
                                    "( [_id] integer primary key autoincrement ," +
                                    "id int ," +
                                    "[Description] VARCHAR(100) ," +
                                    "[TypeOfTran] char(1) );",

                            "CREATE TABLE [KeysAuth] " +
                                    "( [_id] integer primary key autoincrement ," +
                                    "[Key] VARCHAR(6) ," +
                                    "[Date_Auth] Date ," +
                                    "[id_Cash] INT ," +
                                    "[id_Customer] INT ," +
                                    "[Value_Auth] MONEY ," +
                                    "[Sale_Expense] VARCHAR(1) ); ",

                            "CREATE TABLE [Messages] ( " +
                                    "[_id] integer primary key autoincrement ," +
                                    "id int," +
                                    "sender VARCHAR(20)," +
                                    "details VARCHAR(50)," +
                                    "body VARCHAR(1000)," +
                                    "confirmed CHAR(1));",

                            "CREATE TABLE [Upd_Customers] " +
                                    "( [_id] integer primary key autoincrement, " +
                                    "[id_DRoute] int, " +
                                    "[Document_id] VARCHAR(20) NOT NULL CHECK(LENGTH(Document_id)>0), " +
                                    "[Document_Tax] VARCHAR(20), " +
                                    "[Name] VARCHAR(100) NOT NULL CHECK(LENGTH(Name)>0), " +
                                    "[SurName] VARCHAR(100) NOT NULL CHECK(LENGTH(SurName)>0), " +
                                    "[NickName] VARCHAR(100) NOT NULL CHECK(LENGTH(NickName)>0), " +
                                    "[Reference] VARCHAR(200), " +
                                    "[Address] VARCHAR(200), " +
                                    "[City] VARCHAR(30) NOT NULL CHECK(LENGTH(City)>0), " +
                                    "[Neighborhood] VARCHAR(50), " +
                                    "[PostalCode] VARCHAR(20), " +
                                    "[Telephone] VARCHAR(20), " +
                                    "[Celular] VARCHAR(20), " +
                                    "[Synchronized] CHAR(1), " +
                                    "[NewKeys_id] VARCHAR(250), " +
                                    "[id_Product] INT, " +
                                    "[Amount] MONEY, " +
                                    "[Payment_Number] INT, " +
                                    "[Pay_frequency] INT, " +
                                    "[Interest_rate] FLOAT NOT NULL, " +
                                    "[id_Customer] INT, " +
                                    "[id_Loan] INT , " +
                                    "id_RoutePrefix VARCHAR(2), " +
                                    "[KeyAuth] VARCHAR(6) , " +
                                    "OrderIndex INT, " +
                                    "email VARCHAR(50) , " +
                                    "Week_Day_Collect INT, " +
                                    "Fee_Value MONEY); ",

                            "CREATE TABLE [Action_Log] ( " +
                                    "[_id] integer primary key autoincrement, " +
                                    "id_actor INT, " +
                                    "action INT, " +
                                    "amount MONEY, " +
                                    "action_date TIMESTAMP, " +
                                    "info VARCHAR(200)); ",

                            "CREATE TABLE IF NOT EXISTS [Customer_Images] (" +
                                    "[_id] integer primary key autoincrement, " +
                                    " [id_Customer] INT," +
                                    " [imageLocalRoute] VARCHAR(100), " +
                                    " [imageServerRoute] VARCHAR(150), " +
                                    " [transactionId] VARCHAR(10), " +
                                    " [syncStorage] INT, " +
                                    " [sync] INT" +
                                    " );" });
        }
        catch (Exception e)
        {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            com.talrilix.services.Log.e("ReCreateRouteTables","" + e);
        }
        closeResources(null, db);
    }

    /**
     * Empties the expense and income records by dropping their table and creating it again with
     * the same columns.
     */
    public void ReCreateRoute_Expenses_Incomes()
    {
        SQLiteDatabase db = null;
        try
        {
            db = getWritableDatabase();
            BulkexSQL(db,
                    new String[] {
                            "DROP TABLE IF EXISTS  [Route_Expenses_Incomes]; ",

                            "CREATE TABLE [Route_Expenses_Incomes] " +
                                    "( [_id] integer primary key autoincrement ," +
                                    "id_ExInc int ," +
                                    "[Description] VARCHAR(100) ," +
                                    "[dtExpense] TIMESTAMP NOT NULL DEFAULT current_timestamp," +
                                    "Amount MONEY ," +
                                    "Comments Varchar(200) ," +
                                    "TypeOfTran char(1) ," +
                                    "[Synchronized] CHAR(1) ," +
                                    "keyAuth VARCHAR(10) ," +
                                    "HasPic CHAR(1) ," +
                                    "SyncPic CHAR(1) ," +
                                    "PathPic VARCHAR(100) );"});
        }
        catch (Exception e)
        {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            com.talrilix.services.Log.e("ReCreateRoute_Expenses","" + e);
        }
        closeResources(null, db);
    }

    /**
     * Actualiza el registro de configuración
     */
    public int UpdateConfig(dtConfig config) {
        // Writes every field of the passed config over the Config row whose _id equals
        // config.getID(). Returns the number of rows changed: 0 when no row has that id or when an
        // exception occurs, such as a null LastSync. Unlike AddConfig, Version is taken from the
        // object, but Scanning is still forced to "N".
        SQLiteDatabase database = null;
        int result = 0;
        try {

            database = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("server", config.getServerDB());
            values.put("username", config.getUser());
            values.put("id_route", config.getRoute());
            values.put("CodBar", config.getCodBar());
            values.put("Version", config.get_Version());
            values.put("IMEI", config.get_IMEI());
            values.put("Password", config.get_Password());
            values.put("Scanning", "N");
            values.put("insViewVerified", config.get_insViewVerified());
            values.put("Initial_Balance", config.get_Initial_Balance());
            values.put("isOpen", config.get_isOpen());
            values.put("LastSync", dateFormat.format(config.get_LastSync()));
            values.put("OrderByRoute", config.get_OrderByRoute().getOrderByType());
            values.put("id_Cash", config.get_id_Cash());
            values.put("id_Partner", config.get_id_Partner());
            values.put("UseGPS", config.get_UseGPS());
            values.put("Limit_LoanValue", config.get_Limit_LoanValue());
            values.put("Limit_ExpenseDaily", config.get_Limit_ExpenseDaily());
            values.put("Quota_Limit", config.getQuotaLimit());
            values.put("Contract", config.getContract());
            values.put("Max_Loan_Days",config.getMaxLoanDays());
            values.put("Min_Interest_Rate",config.getMinInterestRate());
            values.put("Pay_Freqs_Allowed",config.getPayFreqsAllowed());
            values.put("maxFees", config.getMaxFees());
            values.put("updateInfo",config.getUpdateInfo());
            values.put("imageModule",config.getImageModule());
            values.put("mapModule", config.getMapModule());
            values.put("deviceCountry", config.getDeviceCountry());
            values.put("showAllCustomers", config.getShowAllCustomers());
            values.put("sellValidation", config.getSellValidation());
            values.put("sellValidationType", config.getSellValidationType());
            values.put("validationKey", config.getValidationKey());
            values.put("phoneRegex", config.getPhoneRegex());
            values.put("notifyPayToCustomer", config.getNotifyPayToCustomer());
            values.put("isOpenValidation", config.getIsOpenValidation());
            values.put("ValidationCall", config.getValidationCall());
            values.put("campaign", config.getCampaign());
            values.put("imageExpense", config.getImageExpense());
            values.put("callCenter", config.getCallCenter());
            values.put("verifyConnectionWifi", config.getVerifyConnectionWifi());
            // Null dates are left out of the update, so those columns keep their stored value
            // instead of being cleared.
            if (config.getContractDate() != null) {
                values.put("Contract_Date", dateFormat.format(config.getContractDate()));
            }
            if (config.get_Cash_Date() != null) {
                values.put("Cash_Date", dateFormat.format(config.get_Cash_Date()));
            }
            result = database.update("Config", values, "_id=?", new String[]{String.valueOf(config.getID())});

        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex,"DaoOpenHelper");

            Log.e("UpdateConfig", "" + ex);
        }
        closeResources(null, database);
        return result;
    }

    /**
     * Appends the messages without clearing the table first; recreateMessages does the clearing.
     * There is no duplicate check, so the same server id can be stored twice.
     */
    public void addMessages(List<QuickMessage> listMessages) {

        SQLiteDatabase db = getWritableDatabase();

        for (QuickMessage message : listMessages) {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", message.getId());
            values.put("sender", message.getSender());
            values.put("details", message.getDetails());
            values.put("body", message.getMessageBody());
            values.put("confirmed", message.getConfirmed());

            db.insert("Messages", "", values);
        }
        closeResources(null, db);

    }

    /**
     * Rebuilds Saved_Keys from the list. Each customer's key goes into Keys_id1, which leaves the
     * other two slots for insSavedKeys to fill later.
     */
    public void addCustomersSavedKeys(List<dtSaved_Keys> listSaveKeys) {
        recreateSaved_Keys();
        SQLiteDatabase db = this.getWritableDatabase();
        // The inserts share one transaction, so they reach the file in a single commit. Nothing
        // inside the loop closes the connection, which keeps the transaction on one handle.
        db.beginTransaction();
        for (dtSaved_Keys saveKey : listSaveKeys) {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id_Customer", saveKey.getId_Customer());
            values.put("NickName", saveKey.getNickName());
            values.put("Phone", saveKey.getPhone());
            values.put("Keys_id1", saveKey.getKeys_id());

            db.insert("Saved_Keys", "", values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        closeResources(null, db);
    }


    /**
     * Replaces the catalog of expense and income types, which getExpensesIncomesTypes and
     * getExpensesIncomes_id read.
     */
    public void addListExpInco(List<dtExpensesIncomesList> listExpInc) {
        recreateExpensesIncomes();
        SQLiteDatabase db = this.getWritableDatabase();
        for (dtExpensesIncomesList expInco : listExpInc) {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", expInco.getId());
            values.put("Description", expInco.getDescription());
            values.put("TypeOfTran", expInco.getTypeOfTran());
            db.insert("Expenses_Incomes", "", values);
        }
        closeResources(null, db);
    }

    /**
     * Replaces the product list; recreateProducts drops and recreates the table first.
     */
    public void addProducts(List<dtProducts> listProducts) {
        recreateProducts();
        SQLiteDatabase db = this.getWritableDatabase();
        for (dtProducts product : listProducts) {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id_product", product.getId_product());
            values.put("Description", product.getDescription());
            values.put("Reference", product.getReference());
            values.put("Service", product.getService());
            values.put("whithout_Interest", product.getWhithout_interest());
            db.insert("Products", "", values);
        }
        closeResources(null, db);
    }

    /**
     * Records one action, with its date formatted by dateFormat, so the date must be non-null. The
     * result of the first getWritableDatabase call is discarded; the second call returns the same
     * open handle.
     */
    public void addToActionLog(ActionLogged logAction) {
        getWritableDatabase();
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id_actor", logAction.getIdActor());
        values.put("action", logAction.getAction());
        values.put("amount", logAction.getAmount());
        values.put("action_date", dateFormat.format(logAction.getActionDate()));
        values.put("info", logAction.getInfo());

        db.insert("Action_Log", "", values);
        closeResources(null, db);
    }

    /**
     * Stores a key as unused. id_Cash and Value_Auth start at 0, and the id_Cash=0 test in
     * ifFoundKeyAuth and useKeyAuth is what marks a key as available. A null key is stored as the
     * text null inside the literal.
     */
    public void addKeyAuth(String keysAuth) {
        String strSQL = "";
        // Escape single quotes so the key cannot break out of the SQL literal
        String safeKey = keysAuth == null ? null : keysAuth.replace("'", "''");
        strSQL = "INSERT INTO KeysAuth ([Key] ,[id_Cash] ,[Value_Auth]) VALUES ('" + safeKey + "' ,0, 0); ";
        updateSQL(strSQL);
    }

    /**
     * Deletes route rows whose id column is 0, which are the rows countOldClients leaves out.
     * execSQL gives no row count, so true only means the statement ran.
     */
    public boolean deleteExistingNewSales() {
        return updateSQL("DELETE FROM Route_Details WHERE id = 0;");
    }

    /**
     * Inserta varios registros en la ruta
     *
     * @param listRouteDaily ListaRuta
     */
    public void addRoute_Daily(List<dtRoute_Daily> listRouteDaily) {

        // All inserts share one transaction, so the route is committed as a whole. Inside it, only
        // the handle-taking helpers are used, updateDateof_Payment(db, id) and insKeysRoute,
        // because the other variants close the shared connection. A row that the Sales_Const index
        // rejects returns -1 and is skipped, without its date stamp or keys.
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();
        for (dtRoute_Daily route : listRouteDaily) {
            long id = db.insert("Route_Details", "", mapRouteToContentValue(route));
            if (id > -1) {
                // The generated _id is written back into the caller's object, so later updates
                // through updateClient can target the row.
                route.set_id0(id);
                updateDateof_Payment(db, id);
                insKeysRoute(db, route);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        closeResources(null, db);
    }

    /**
     * Inserta un punto de ruta en la base de datos
     *
     * @param routeDaily Punto de ruta a insertar
     */
    public void addRoutePoint(dtRoute_Daily routeDaily) {
        // Single-row insert with the columns of mapRouteToContentValue, except that Dateof_Sale is
        // optional and amount, rating and hasPhotos are not written. Checked and Synchronized must
        // be non-null because toString is called on them.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", routeDaily.get_id());
        values.put("id_Customer", routeDaily.get_id_Customer());
        values.put("id_Loan", routeDaily.get_id_Loan());
        values.put("NickName", routeDaily.get_NickName());
        values.put("FinalValue", routeDaily.get_FinalValue());
        values.put("Amount_paid", routeDaily.get_Amount_paid());
        values.put("TotNumPayments", routeDaily.get_TotNumPayments());
        values.put("LastDPayment", dateFormat.format(routeDaily.get_LastDPayment()));
        values.put("Checked", routeDaily.get_Checked().toString());
        values.put("Synchronized", routeDaily.get_Synchronized().toString());
        values.put("NumberPayments", routeDaily.get_NumberPayments());
        values.put("Phone", routeDaily.get_Phone());
        values.put("daysOverdue", routeDaily.get_daysOverdue());
        values.put("OrderIndex", routeDaily.get_OrderIndex());
        values.put("OrderIndex_New", routeDaily.get_OrderIndex_New());
        values.put("Keys_id", routeDaily.get_Keys_id());
        values.put("id_RoutePrefix", routeDaily.getId_RoutePrefix());
        values.put("Phone", routeDaily.get_Phone());
        values.put("keyAuth", routeDaily.getKeyAuth());
        values.put("OrderIndex_New", routeDaily.get_OrderIndex_New());
        values.put("dataGPS", routeDaily.getDataGPS());
        if (routeDaily.getDateOfSale() != null) {
            values.put("Dateof_Sale", dateFormat.format(routeDaily.getDateOfSale()));
        }
        values.put("pay_frequency", routeDaily.getPayFrequency());
        values.put("Week_Day_Collect", routeDaily.getWeekDay_Collect());
        values.put("Fee_Value", routeDaily.getPeriodValue_Collect());
        values.put("visible", routeDaily.getVisible());

        long id = db.insert("Route_Details", "", values);
        if (id > -1) {
            routeDaily.set_id0(id);
            // updateDateof_Payment and insKeys each close the shared connection, so closeResources
            // below finds the handle already closed.
            updateDateof_Payment(id);
            insKeys(routeDaily);
        }

        closeResources(null, db);
    }

    /**
     * Saves a new key id on an existing route row, found by _id0, and adds the key to Saved_Keys.
     * The date stamp runs before the key update, each through updateSQL, and only the key update's
     * outcome is returned.
     */
    public boolean addNewKey(dtRoute_Daily routeDaily) {
        String newKey = routeDaily.get_NewKeys_id();
        // Escape single quotes so the key cannot break out of the SQL literal
        String safeKey = newKey == null ? null : newKey.replace("'", "''");
        String strSQL = "UPDATE Route_Details SET NewKeys_id = '" + safeKey + "' WHERE _id=" + String.valueOf(routeDaily.get_id0());
        updateDateof_Payment(routeDaily.get_id0());
        boolean responseOk = updateSQL(strSQL);
        insKeys(routeDaily);
        return responseOk;
    }

    /**
     * Passes server saved-key records one at a time through insKeys(dtRoute_Daily), and each call
     * opens and closes its own connection.
     */
    public void add_ListSaved_Keys(List<dtSaved_Keys> listSaved_Keys) {
        for (dtSaved_Keys routeDaily : listSaved_Keys) {
            dtRoute_Daily rDaily = new dtRoute_Daily();
            rDaily.set_id_Customer(routeDaily.getId_Customer());
            rDaily.set_NickName(routeDaily.getNickName());
            rDaily.set_Phone(routeDaily.getPhone());
            rDaily.set_Keys_id(routeDaily.getKeys_id());
            this.insKeys(rDaily);
        }
    }


    /**
     * true means the DELETE ran, even if no row had that _id.
     */
    public boolean deleteRowExpInc(long _id) {
        String strSQL = "";
        strSQL = "DELETE FROM Route_Expenses_Incomes WHERE _id=" + _id;
        return updateSQL(strSQL);
    }

    /**
     * Counts the route rows of one customer. Ids of 1 or less are not queried and give 0; for
     * example countLoans(1) returns 0 without touching the database.
     */
    public int countLoans(long id) {

        int num = 0;
        if (id > 1) {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT Count(*) Qtye FROM Route_Details WHERE id_Customer=" + id + "; ", new String[]{});

            if (c.getCount() > 0) {
                c.moveToFirst();
                num = c.getInt(c.getColumnIndex("Qtye"));
            }
            closeResources(c, db);
        }
        return num;
    }

    /**
     * Returns 0 when KeysAuth is empty. Otherwise it returns the number of keys with no
     * Sale_Expense yet, NULL or empty, which is the column useKeyAuth fills in.
     */
    public int countKeysAuth() {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteStatement statement;
        // simpleQueryForLong returns the single count value directly, without a cursor.
        int number = (int) db.compileStatement("SELECT count(*) FROM KeysAuth").simpleQueryForLong();

        if (number > 0) {
            statement = db.compileStatement("SELECT count(*) FROM KeysAuth WHERE Sale_Expense IS NULL OR Sale_Expense = ''");
            number = (int) statement.simpleQueryForLong();
        }

        closeResources(null, db);
        return number;
    }

    /**
     * Same count as countLoans, but with no lower bound on the id, so 0 and 1 are queried too.
     */
    public int countRepeats(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        int number = (int) db.compileStatement("SELECT count(*) FROM Route_Details WHERE id_Customer = " + id + ";").simpleQueryForLong();
        closeResources(null, db);
        return number;
    }

    /**
     * Counts route rows with a non-zero id column. Rows with a NULL id are excluded too, because
     * != is not true for NULL in SQL.
     */
    public int countOldClients() {
        SQLiteDatabase db = null;
        Cursor c = null;
        int numClients = 0;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("SELECT Count(*) Qtye FROM Route_Details WHERE id!=0;", new String[]{});
            if (c.getCount() > 0) {
                c.moveToFirst();
                numClients = c.getInt(c.getColumnIndex("Qtye"));
            }

        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex,"DaoOpenHelper");
            Log.e("countOldClients", "" + ex);
        } finally {
            closeResources(c, db);
        }
        return numClients;

    }

    /**
     * With countAll true, every route row is counted. Otherwise rows hidden with visible 'N' are
     * left out, while a NULL visible still counts, unlike the test in CanCloseRouteDaily.
     */
    public int countClients(boolean countAll) {
        SQLiteDatabase db = null;
        Cursor c = null;
        int numClients = 0;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("SELECT Count(*) Qtye FROM Route_Details " + ((countAll) ? "" : " WHERE visible != 'N' OR visible IS NULL ") + " ; ", new String[]{});
            if (c.getCount() > 0) {
                c.moveToFirst();
                numClients = c.getInt(c.getColumnIndex("Qtye"));
            }
        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex,"DaoOpenHelper");
            Log.e("countClients", "" + ex);
        } finally {
            closeResources(c, db);
        }
        return numClients;
    }

    /**
     * Counts rows that are visited or already sent, each row once.
     */
    public int countCheckedClients() {
        SQLiteDatabase db = null;
        Cursor c = null;
        int numClients = 0;
        try {
            db = this.getReadableDatabase();
            c = db.rawQuery("SELECT Count(*) Qtye FROM Route_Details WHERE (Checked = 'Y') OR (Synchronized = 'Y'); ", new String[]{});
            if (c.getCount() > 0) {
                c.moveToFirst();
                numClients = c.getInt(c.getColumnIndex("Qtye"));
            }

        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex,"DaoOpenHelper");
            Log.e("countCheckedClients", "" + ex);
        }
        closeResources(c, db);
        return numClients;
    }

    /**
     * Busca el cli Historico mediante la clave
     *
     * @param key código clave de barras
     * @return cliente buscado en la base de datos
     */
    public dtRoute_Daily findClientHistbyKey(String key) {
        // Matches the key as a substring of any of a customer's three saved keys, so "12" also
        // matches a saved "A123". Only id_Customer and the trimmed NickName are set on the result.
        // null means no match or an error; when several rows match, the first row the query
        // returns is used.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        dtRoute_Daily cli = null;
        try {
            String strSql = "SELECT id_Customer ,NickName FROM Saved_Keys WHERE (Keys_id1 Like ?) OR (Keys_id2 Like ?) OR (Keys_id3 Like ?); ";
            Log.d("charge", strSql);
            // The same %key% pattern is bound three times, once per key slot.
            String pattern = "%" + key + "%";
            c = db.rawQuery(strSql, new String[]{pattern, pattern, pattern});
            if (c.getCount() > 0) {
                c.moveToFirst();
                cli = new dtRoute_Daily();
                cli.set_id_Customer(c.getLong(c.getColumnIndex("id_Customer")));
                cli.set_NickName(c.getString(c.getColumnIndex("NickName")).trim());

            }
            c.close();
        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex,"DaoOpenHelper");

            Log.e("findClientHistbyKey: ", "" + ex);
        }

        closeResources(c, db);
        return cli;
    }

    /**
     * Busca el cliente mediante la clave; si no está en la ruta lo busca en el histórico
     */
    public dtRoute_Daily findClientbyKey(String key) {
        // Searches the route's Keys_id and NewKeys_id columns by substring. If nothing matches, it
        // falls back to the saved keys through findClientHistbyKey, whose result carries only the
        // customer id and nickname. The route path returns a full dtRoute_Daily built from the
        // first matching row.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = null;
        dtRoute_Daily cli = null;
        String strSql = "";
        try {
            strSql = "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid, TotNumPayments, (strftime('%s',LastDPayment) * 1000) AS mLastDPayment, strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment, LastDPayment, [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments], (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment, strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment, [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,Phone, OrderIndex, OrderIndex_New,  ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ,dataGPS ,keyAuth ,strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale , pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount FROM [Route_Details]  WHERE (Keys_id Like ?) OR (NewKeys_id Like ?); ";
            Log.d("charge", strSql);
            String pattern = "%" + key + "%";
            c = db.rawQuery(strSql, new String[]{pattern, pattern});
            if (c.getCount() > 0) {
                c.moveToFirst();
                cli = setCursor2Client(c);
            } else {
                cli = this.findClientHistbyKey(key);
            }

        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex,"DaoOpenHelper");
            Log.e("Error findClientbyKey: ", "" + ex);
        }

        closeResources(c, db);
        return cli;

    }

    /**
     * Compares local totals with the server's, both as text: the count of synchronized rows and
     * the cash balance. TotSync and CurrBalance come from the first object of the returned JSON
     * array. NewCustomer is read and its value discarded, so a reply without that key still
     * throws. Any failure, network or parsing, returns false.
     */
    public boolean checkCashServer(String varSync, String varTotal) {
        boolean resp = true;
        try {
            Webservices ws = new Webservices(context);
            String result = ws.getCashServer();

            JSONObject jsonObject = new JSONObject(result);
            // getJSONArray and getJSONObject(0) throw when the key is absent or the array is
            // empty, and that ends the check as false.
            JSONArray contactArray = jsonObject.getJSONArray("check_Cash]");
            JSONObject obj = contactArray.getJSONObject(0);
            obj.getString("NewCustomer");
            String serverSync = obj.getString("TotSync");
            String serverBalance = obj.getString("CurrBalance");

            Log.d("WebServices", "balance: " + serverBalance + ":" + varTotal);

            // A local "-0" becomes "0", and commas are removed from the server figure before an
            // exact string comparison. For example, server "1,500" and local "1500" match, but
            // "1500.0" and "1500" do not.
            if (varTotal.compareTo("-0")==0){
                varTotal="0";
            }
            serverBalance = serverBalance.replaceAll(",", "");

            Log.d("WebServices", "Sync: " + serverSync + ":" + varSync);
            Log.d("WebServices", "balance: " + serverBalance + ":" + varTotal);
            errMsg = "";

            // The synchronized count must match the local text exactly, for example "12" against
            // "12".
            if (serverSync.compareTo(varSync) != 0) {
                errMsg = context.getString(R_2.string.CLOSE_ROUTE_ERR_SYNC);
                resp = false;
            }

            // A balance mismatch appends its message after a comma, so a failure on the balance
            // alone gives text that starts with ",".
            if (varTotal.compareTo(serverBalance) != 0) {
                errMsg = getErrMsg() + "," + context.getString(R_2.string.CLOSE_ROUTE_ERR_BALANCE);
                resp = false;
            }
            Log.d("WebServices", "Err: " + getErrMsg());
        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex,"DaoOpenHelper");
            Log.d("DaoOpenHelper", "checkCashServer : " + ex);
            resp = false;
        }
        return resp;
    }

    /**
     * Revisa si la venta ya existe mediante el ID de transacción
     */
    public boolean existRouteWithTransaction(String TransactionID) {
        // true when any route row already has this TransactionID. The id is bound as a parameter,
        // and the _id of the first match is logged.
        boolean exist = false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM Route_Details WHERE TransactionID = ?", new String[]{String.valueOf(TransactionID)});
        if (c.moveToFirst()) {
            exist = true;
            Log.i("DaoOpenHelper", "Venta duplicada= " + c.getString(c.getColumnIndex("_id")));
        }
        return exist;
    }

    /**
     * Runs any statement and reports success. Unlike updateSQL, it catches every Exception, not
     * only SQLException, so runtime errors also return false.
     */
    public boolean execSQL(String strSQL) {
        boolean respuesta = true;
        SQLiteDatabase db = null;
        try {

            db = this.getWritableDatabase();
            db.execSQL(strSQL);

        } catch (Exception ex) {
            Log.e("execSQL", "" + ex);
            ServerLog.logErrorDevice(ex,"DaoOpenHelper");

            respuesta = false;
        }
        closeResources(null, db);
        return respuesta;
    }

    /**
     * Borra registros duplicados de la tabla configuración, mantiene el último registro insertado
     */
    public void cleanDuplicateConfigs() {
        // After this, only the row AddConfig inserted last remains, so getConfig and the flag
        // setters that read the first row all see the same row.
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Delete all rows except the one with the maximum _id
            db.execSQL("DELETE FROM Config WHERE _id NOT IN (SELECT MAX(_id) FROM Config)");
            Log.i("DaoOpenHelper", "Duplicate configs cleaned successfully");
        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex,"DaoOpenHelper");
            Log.e("cleanDuplicateConfigs", "" + ex);
        }
        closeResources(null, db);
    }

    /**
     * Cierra Cursor y Base de datos cuando se finaliza su consulta
     */
    public void closeResources(Cursor c, SQLiteDatabase db) {

        // Accepts null for either argument and skips anything already closed. Closing the database
        // closes the helper's shared connection, so a handle held elsewhere is closed too. Many
        // methods here depend on the next get*Database call reopening it.
        if (c != null && !c.isClosed()) {
            c.close();
        }

        if (db != null && db.isOpen()) {
            db.close();
        }

    }

    /**
     * Realiza el backup de la Base de datos
     */
    public String backupDB() {
        // Copies the database file into a fixed folder on external storage. Returns "source ==>
        // target", or an empty string when storage is not writable, the file does not exist, or
        // copying throws. FileOutputStream does not create folders, so the target folder must
        // already exist.
        String result = "";
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                // The source path is relative to the system data directory and repeats the package
                // name and DATABASE_NAME; the target path is relative to the external storage
                // root.
                String currentDBPath = "data/com.talrilix/databases/loanapay.db";
                String backupDBPath = "talrilix/lendexpay/loanapay.db_back";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // transferFrom copies src.size() bytes from the start of the source into the
                    // new file.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    result = currentDB.getAbsoluteFile() + " ==> " + backupDB.getAbsoluteFile();
                    Log.d("Database", "Backup Database Sucessfully " + result);
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e,"DaoOpenHelper");

            Log.d("Error", "Backup Database: " + e + " Cause : " + e.getCause() + " Result: " + result);
        }
        return result;
    }

    /**
     * Looks up one route row by _id. The query text comes from SQLScripts.Query_Route_Details with
     * a WHERE clause appended, so that text must end where a WHERE can follow and must select
     * every column setCursor2Client reads. Returns null when no row matches.
     */
    public dtRoute_Daily findClientby_id(long _id) {
        SQLiteDatabase db = getReadableDatabase();
        dtRoute_Daily dat_Client = null;
        Cursor c = null;
        try {
            c = db.rawQuery(SQLScripts.Query_Route_Details + "WHERE (_id = " + String.valueOf(_id) + "); ", new String[]{});
            if (c.getCount() > 0) {
                c.moveToFirst();
                dat_Client = setCursor2Client(c);
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("Error findClientby_id: ", e + "");
        }
        closeResources(c, db);
        return dat_Client;
    }

    /**
     * Finds a new sale by its loan id and returns the first matching New_Customers row, or null.
     * Errors are logged only locally.
     */
    public dtClientFull findFullClientbyId(long id_Loan) {
        dtClientFull dat_fullClient = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "SELECT * FROM New_Customers WHERE (id_Loan = " + String.valueOf(id_Loan) + "); ";
            c = db.rawQuery(sql, new String[]{});
            if (c.getCount() > 0) {
                c.moveToFirst();
                dat_fullClient = setCursor2fullClient(c);
            }
        } catch (Exception e) {
            Log.e("FullClientbyId", e + "");
        }
        closeResources(c, db);
        return dat_fullClient;
    }

    /**
     * Substring match on NewKeys_id, so a key also finds sales whose comma-separated list contains
     * it.
     */
    public dtClientFull findFullClientbyKey(String key_ID) {
        dtClientFull dat_fullClient = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "SELECT * FROM New_Customers WHERE (NewKeys_id Like ?); ";
            Log.d("charge", sql);
            c = db.rawQuery(sql, new String[]{"%" + key_ID + "%"});
            if (c.getCount() > 0) {
                c.moveToFirst();
                dat_fullClient = setCursor2fullClient(c);
            }
        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex, "DaoOpenHelper");
            Log.d("E_findFullClientbyKey: ", "findFullClientbyKey : " + ex.toString());
        }
        closeResources(c, db);
        return dat_fullClient;
    }

    /**
     * Finds the new sale linked to a route row through id_DRoute.
     */
    public dtClientFull findFullClientby_Id_DRoute(long _id_DRoute) {
        dtClientFull dat_fullClient = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "SELECT * FROM New_Customers WHERE (id_DRoute = " + String.valueOf(_id_DRoute) + "); ";
            c = db.rawQuery(sql, new String[]{});
            if (c.getCount() > 0) {
                c.moveToFirst();
                dat_fullClient = setCursor2fullClient(c);
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.d("fFullClientbyIdDRoute", "Error findFullClientby_Id_DRoute : " + e.toString());
        }
        closeResources(c, db);
        return dat_fullClient;
    }

    /**
     * Finds a new sale by its local _id.
     */
    public dtClientFull findFullClientby_id(long _id) {
        dtClientFull dat_fullClient = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "SELECT * FROM New_Customers WHERE (_id = " + String.valueOf(_id) + "); ";
            Log.d("charge", sql);
            c = db.rawQuery(sql, new String[]{});
            if (c.getCount() > 0) {
                c.moveToFirst();
                dat_fullClient = setCursor2fullClient(c);
            }
            c.close();
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.d("E_findFullClientby_id: ", "findFullClientby_id : " + e.toString());
        }
        closeResources(c, db);
        return dat_fullClient;
    }

    // Route entries that have usable GPS data and are visible, ordered by their GPS data
    public List<dtRoute_Daily> getAllRouteDailyGPS() {
        List<dtRoute_Daily> Clients = new ArrayList<dtRoute_Daily>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            // Ordering by the dataGPS text puts rows with identical positions next to each other;
            // getRouteDailyGPSDetail fetches one such group by exact value.
            String sql = "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid, TotNumPayments, (strftime('%s',LastDPayment) * 1000) AS mLastDPayment, strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment, LastDPayment, [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments], (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment, strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment, [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,Phone, OrderIndex, OrderIndex_New,  ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ,dataGPS ,keyAuth ,strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale , pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount FROM [Route_Details]  where dataGPS is not null and dataGPS != '' and dataGPS != 'null' and dataGPS != 'No disponible' and visible != 'N' order by dataGPS";
            c = db.rawQuery(sql, new String[]{});
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    Clients.add(setCursor2Client(c));
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("getAllRoute_Daily:", e + "");
        }
        closeResources(c, db);
        return Clients;
    }

    /**
     * Every route row, hidden or not, in no defined order.
     */
    public List<dtRoute_Daily> getAllRoute_Daily() {
        List<dtRoute_Daily> Clients = new ArrayList<dtRoute_Daily>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid, TotNumPayments, (strftime('%s',LastDPayment) * 1000) AS mLastDPayment, strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment, LastDPayment, [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments], (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment, strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment, [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,Phone, OrderIndex, OrderIndex_New,  ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ,dataGPS ,keyAuth ,strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale , pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount FROM [Route_Details] ";
            c = db.rawQuery(sql, new String[]{});
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    Clients.add(setCursor2Client(c));
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("getAllRoute_Daily:", e + "");
        }
        closeResources(c, db);
        return Clients;
    }

    /**
     * Returns rows with a collected amount. TAmount_paid is compared with '0.0', which SQLite
     * converts to a number for the numeric MONEY column, so rows with 0 or NULL amounts are left
     * out.
     */
    public List<dtRoute_Audit> getAllRoute_DailytoAudit() {
        List<dtRoute_Audit> Clients = new ArrayList<dtRoute_Audit>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "SELECT [id_Loan], [TAmount_paid], [Synchronized] FROM [Route_Details]  where [TAmount_paid] != '0.0'";
            Log.i("getAllRoute_DailytoAudit:", "query:" + sql);
            c = db.rawQuery(sql, new String[]{});
            Log.i("getAllRoute_DailytoAudit:", "cursor:" + c.getCount());
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    Clients.add(setCursor2Clientaudit(c));
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("getAllRoute_DailytoAudit:", e + "");
        }
        closeResources(c, db);
        return Clients;
    }

    /**
     * The database stays open for the returned cursor, which the caller reads and closes.
     */
    public Cursor getCursorProducts() {
        // The database is not closed here. Any method that runs closeResources before the caller
        // has finished reading closes the connection under this cursor.
        SQLiteDatabase db = getReadableDatabase();
        return db.query(false, "Products", dtProducts.columns, "", null, null, null, null, null);
    }

    /**
     * Builds one display line per expense or income row, ordered by _id. Each line is "_id -
     * Description, ", then "-$" for type 'E' or the currency sign otherwise, then
     * FormatCurrency(Amount, 0) trimmed. Returns an empty array when there are no rows and null
     * when reading throws.
     */
    public String[] getExpensesIncomesRoute() {
        String[] output = null;
        String sql = "SELECT _id, Description, Amount, TypeOfTran FROM Route_Expenses_Incomes ORDER BY 1; ";
        SQLiteDatabase myDb = getReadableDatabase();
        Cursor c = null;
        try {
            c = myDb.rawQuery(sql, new String[]{});
            if (c.moveToFirst()) {
                int n = c.getCount();
                output = new String[n];
                for (int i = 0; i < c.getCount(); i++) {
                    // Example: row 4, description Fuel, type E and amount 2500 give "4 - Fuel, -$"
                    // followed by the FormatCurrency text for 2500.
                    output[i] = c.getString(c.getColumnIndex("_id")).toString() + " - " + c.getString(c.getColumnIndex("Description")).toString() + ", " + (c.getString(c.getColumnIndex("TypeOfTran")).equals("E") ? "-$" : context.getString(R.string.currency_sign)) + FormatAndParse.FormatCurrency(c.getDouble(c.getColumnIndex("Amount")), 0).trim();
                    c.moveToNext();
                }
            } else {
                output = new String[0];
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("Charge", " Error, getExpensesIncomesTypes : " + e.toString());
        }
        closeResources(c, myDb);
        return output;
    }

    /**
     * Returns the descriptions of the given type in alphabetical order; an empty array when there
     * are none, null on error.
     */
    public String[] getExpensesIncomesTypes(String typeOfTran) {
        String[] output = null;
        SQLiteDatabase myDb = getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "SELECT Description FROM Expenses_Incomes WHERE TypeOfTran=? ORDER BY 1; ";
            c = myDb.rawQuery(sql, new String[]{typeOfTran});
            if (c.moveToFirst()) {
                int n = c.getCount();
                output = new String[n];
                for (int i = 0; i < c.getCount(); i++) {
                    output[i] = c.getString(0);
                    c.moveToNext();
                }
            } else {
                output = new String[0];
            }
            c.close();
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("Charge", " Error, getExpensesIncomesTypes : " + e.toString());
        }
        closeResources(c, myDb);
        return output;
    }

    /**
     * Returns the server id of the type with this description, or 0 when there is none. If two
     * types share a description, LIMIT 1 returns one of them.
     */
    public int getExpensesIncomes_id(String description) {
        int id = 0;
        SQLiteDatabase myDb = getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "SELECT id FROM Expenses_Incomes WHERE Description=? LIMIT 1; ";
            c = myDb.rawQuery(sql, new String[]{description});
            if (c.moveToFirst()) {
                id = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("Charge", " Error, getExpensesIncomesTypes : " + e.toString());
        }
        closeResources(c, myDb);
        return id;
    }

    /**
     * Searches saved customers who are not on today's route, by nickname, id or phone substring.
     * Single quotes are removed from the search before it is pasted into the LIKE patterns, so
     * "O'Neil" searches for "ONeil". Each result is {id_Customer, "NickName, Tel.Phone"}, sorted
     * by nickname. Returns an empty array when nothing matches and null on error, for example a
     * null search.
     */
    public String[][] getListCustomers(String search) {
        String[][] s = null;
        SQLiteDatabase db_HL = getReadableDatabase();
        Cursor cursorMain = null;
        try {
            search = search.replace("'", "");
            String sql = "SELECT [id_Customer] ,[NickName] ,[Phone] FROM Saved_Keys WHERE  ([id_Customer] not  in (SELECT id_Customer FROM Route_Details   )) AND  ( ([NickName] like '%" + search + "%') OR  ([id_Customer] like '%" + search + "%') " + "OR  ([Phone] like '%" + search + "%') )  ORDER BY 2; ";
            cursorMain = db_HL.rawQuery(sql, new String[]{});
            if (cursorMain.getCount() > 0) {
                cursorMain.moveToFirst();
                int n = cursorMain.getCount();
                s = new String[n][2];
                int i = 0;
                while (!cursorMain.isAfterLast()) {
                    s[i][0] = cursorMain.getString(0);
                    s[i][1] = cursorMain.getString(1) + ", Tel." + cursorMain.getString(2);
                    cursorMain.moveToNext();
                    i++;
                }
            } else {
                s = new String[0][0];
            }
            cursorMain.close();
        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex, "DaoOpenHelper");
            Log.e("Charge", "Error, getListCustomers : " + ex.toString());
        }
        closeResources(cursorMain, db_HL);
        return s;
    }



    /**
     * Cash on hand: initial balance plus incomes plus collected, minus new sales, expenses and
     * withdrawals. Example: 1000 + 200 + 3500 - 2000 - 150 - 300 = 2250. SUM over no matching rows
     * is NULL, so any of these totals can arrive empty. Returns 0 on error.
     */
    public long getCashAmount() {
        long TMoneyInfull = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "SELECT (SELECT Count(*) FROM Route_Details) Total, " + "(SELECT Count(*) FROM Route_Details WHERE (Checked='Y')) TCheckeds, " + "(SELECT Count(*) FROM Route_Details WHERE (Checked='N')) TMissing, " + "(SELECT Count(*) FROM Route_Details WHERE (Synchronized='Y')) TSynchronized, " + "(SELECT Count(*) FROM New_Customers) TotNewClient, " + "(SELECT SUM(Amount) FROM New_Customers) TotNewSell, " +
                    "(SELECT SUM(Amount) FROM Route_Expenses_Incomes WHERE TypeOfTran='E') TotExpenses, " + "(SELECT SUM(Amount) FROM Route_Expenses_Incomes WHERE TypeOfTran='I') TotIncomes, " + "(SELECT SUM(Amount) FROM Route_Expenses_Incomes WHERE TypeOfTran='W') TotWithdrawals, " + "(SELECT Count(*) FROM New_Customers) TotQtdeSell, " + "(SELECT SUM(FinalValue/NumberPayments) FROM Route_Details WHERE (id>0) ) totDay, " + "(SELECT Count(*) FROM Route_Expenses_Incomes WHERE TypeOfTran='E') totExp, " + "(SELECT Count(*) FROM Route_Expenses_Incomes WHERE TypeOfTran='I') totInc, " + "(SELECT Count(*) FROM Route_Expenses_Incomes WHERE TypeOfTran='W') totWit, " + "(SELECT Count(*) FROM Route_Expenses_Incomes WHERE (Synchronized='Y')) totSyncExpInc, " + "(SELECT SUM(TAmount_paid) FROM Route_Details WHERE (Checked='Y')) TCollected; ";
            c = db.rawQuery(sql, new String[]{});
            if (c.getCount() > 0) {
                dtConfig configView = getConfig();
                c.moveToFirst();
                double TotExpenses = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("TotExpenses")));
                double TotIncomes = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("TotIncomes")));
                double TotWithdrawals = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("TotWithdrawals")));
                double totDay = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("totDay")));
                double TCollected = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("TCollected")));
                double InitialB = configView.get_Initial_Balance();
                long TSynchronized = c.getLong(c.getColumnIndex("TSynchronized"));
                long totSyncExpInc = c.getLong(c.getColumnIndex("totSyncExpInc"));
                // The cast to long truncates toward zero, so 2250.75 becomes 2250 and -3.5 becomes
                // -3.
                TMoneyInfull = (long) (InitialB + (TotIncomes + c.getDouble(c.getColumnIndex("TCollected")) - c.getDouble(c.getColumnIndex("TotNewSell")) - TotExpenses - TotWithdrawals));
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.d("Error: ", "GetRoute_Daily : " + e.toString());
        }
        closeResources(c, db);
        return TMoneyInfull;
    }

    /**
     * Computes the same balance as getResume, extra payments included, and checks it and the
     * synchronized row count against the server through checkCashServer. Returns that result, and
     * errMsg then describes any mismatch. Sales with Service 'Y' are not subtracted. A local error
     * returns false.
     */
    public boolean getCashToForce() {
        boolean TMoneyInfull = false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            // SQLite's = is case-sensitive for text here. Rows with visible 'Y' feed TCollected,
            // and rows with the lowercase 'y' that updateClient writes feed totExtra, so the two
            // sums never overlap.
            String sql = "SELECT (SELECT Count(*) FROM Route_Details WHERE (Synchronized='Y')) TSynchronized, (SELECT SUM(Amount) FROM New_Customers WHERE Service='N' OR Service IS NULL OR Service='') TotNewSell, (SELECT SUM(Amount) FROM Route_Expenses_Incomes WHERE TypeOfTran='E') TotExpenses, (SELECT SUM(Amount) FROM Route_Expenses_Incomes WHERE TypeOfTran='I') TotIncomes, (SELECT SUM(Amount) FROM Route_Expenses_Incomes WHERE TypeOfTran='W') TotWithdrawals, (SELECT SUM(TAmount_paid) FROM Route_Details WHERE (Checked='Y') AND visible = 'Y') TCollected, (SELECT SUM(TAmount_paid) FROM Route_Details WHERE (Checked='Y') AND visible = 'y' ) totExtra; ";
            c = db.rawQuery(sql, new String[]{});
            if (c.getCount() > 0) {
                dtConfig configView = getConfig();
                c.moveToFirst();
                double TotExpenses = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("TotExpenses")));
                double TotIncomes = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("TotIncomes")));
                double TotWithdrawals = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("TotWithdrawals")));
                double InitialB = configView.get_Initial_Balance();
                double totExtra = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("totExtra")));
                long TSynchronized = c.getLong(c.getColumnIndex("TSynchronized"));
                // Balance = initial + incomes + collected + extras - new sales - expenses -
                // withdrawals; the log lines below print each term in that order.
                double TMoneyInfullVal = InitialB + (TotIncomes + c.getDouble(c.getColumnIndex("TCollected")) + totExtra - c.getDouble(c.getColumnIndex("TotNewSell")) - TotExpenses - TotWithdrawals);
                Log.i("getCashToForce", "Saldo inicial: " + InitialB);
                Log.i("getCashToForce", "Ingresos: +" + TotIncomes);
                Log.i("getCashToForce", "Total recolectado: +" + c.getDouble(c.getColumnIndex("TCollected")));
                Log.i("getCashToForce", "Total extras: +" + c.getDouble(c.getColumnIndex("totExtra")));
                Log.i("getCashToForce", "Total nuevas ventas: - " + c.getDouble(c.getColumnIndex("TotNewSell")));
                Log.i("getCashToForce", "Total gastos: - " + TotExpenses);
                Log.i("getCashToForce", "Total WithDrawals: - " + TotWithdrawals);
                Log.i("getCashToForce", "Sync: " + TSynchronized);
                Log.i("getCashToForce", "Saldo: " + TMoneyInfullVal);
                // The balance is turned into text with FormatAndParse.round before the comparison,
                // so the server check depends on that text form.
                String TMoneyInfullNew = FormatAndParse.round(TMoneyInfullVal);
                TMoneyInfull = checkCashServer(String.valueOf(TSynchronized), TMoneyInfullNew);
            } else {
                TMoneyInfull = true;
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.d("Error: ", "GetRoute_Daily : " + e.toString());
        }
        closeResources(c, db);
        return TMoneyInfull;
    }





    /**
     * Reads the whole Products table by position through setCursorToProduct. Returns an empty list
     * when the table is empty or on error.
     */
    public List<dtProducts> getListProducts() {
        List<dtProducts> Products = new ArrayList<dtProducts>();
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.query(false, "Products", dtProducts.columns, "", null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Products.add(setCursorToProduct(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("Error getListProducts:", "getListProducts" + e);
        }
        closeResources(null, db);
        return Products;
    }

    /**
     * Returns the route row kept by the last updateFullClient call, or null if none has run on
     * this instance.
     */
    public dtRoute_Daily getClient() {
        return this.Client;
    }

    /**
     * Empty unless the last checkCashServer found a mismatch; if that check threw, the text from
     * an earlier check remains.
     */
    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Returns the stored config. When there is none, its ID is 0 or its password is empty, the
     * database is first reset and defaults are loaded through Misc. UpdateConfig then runs on
     * every call. Because UpdateConfig forces Scanning to "N", each call also clears the scanning
     * flag that set_Scanning stored.
     */
    public dtConfig getLocalConfig() {
        Log.i("DAO", "Reading config...");
        dtConfig config = getConfig();

        if (config == null || config.getID() == 0 || config.get_Password().length() == 0) {
            Log.i("DAO", "Config is null");
            Misc.resetDB(Misc.isDebugMode(), context);
            config = Misc.resetValuesConfig(Misc.isDebugMode(), context);



            UpdateConfig(config);

        }

        UpdateConfig(config);
        return config;
    }

    /**
     * Returns the lowest id_Loan among new sales, or 0 when the table is empty or the minimum is
     * NULL.
     */
    public long getMinIdLoan() {
        long idLoan = 0;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT MIN(id_Loan) FROM New_Customers;", new String[]{});
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            idLoan = cursor.getInt(0);
        }
        closeResources(cursor, database);
        return idLoan;
    }

    /**
     * Returns queued customer edits not yet sent, mapped without Check_Call and Service.
     */
    public List<dtClientFull> getMissingCustomersToUpdate() {
        SQLiteDatabase sDb = this.getReadableDatabase();
        List<dtClientFull> _lstccUp = new ArrayList<>();
        Cursor c = null;
        try {
            final String _sql = "SELECT * FROM Upd_Customers WHERE (Synchronized='N'); ";
            c = sDb.rawQuery(
                    _sql,
                    new String[]{});
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    _lstccUp.add(setCursor2fullClienttoUpdate(c));
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("getMissingCustomersToUp", e + "");
        }

        closeResources(c, sDb);
        return _lstccUp;
    }

    /**
     * Returns all stored messages in table order; an empty list on error.
     */
    public List<QuickMessage> getQuickMessages() {
        List<QuickMessage> lst = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(false,
                    "Messages",
                    QuickMessage.columns,
                    "",
                    null,
                    null,
                    null,
                    null,
                    null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    QuickMessage dt = setCursorToMessage(cursor);
                    lst.add(dt);
                    cursor.moveToNext();
                }
            }
        } catch (Exception er) {
            ServerLog.logErrorDevice(er, "DaoOpenHelper");
            Log.e("Error getQuickmess:", "getQuickMessages" + er);
        }

        closeResources(cursor, db);
        return lst;
    }

    /**
     * Reads the renewed column of one route row through simpleQueryForString, which throws
     * SQLiteDoneException when no row has that _id. Nothing here catches it, so it reaches the
     * caller.
     */
    public String getRenewState(long _id) {
        String str_return = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String strSQL;
        strSQL = "SELECT renewed FROM Route_Details WHERE" +
                " _id = " + _id + ";";
        str_return = db.compileStatement(strSQL).simpleQueryForString();
        closeResources(null, db);
        return str_return;
    }

    /**
     * With isSimpleResume true, returns only the current balance, formatted and stripped of
     * separators. Otherwise returns a multi-line summary of counts, collection rate and cash
     * movements, built from string resources. Both paths run checkCashServer, whose boolean result
     * is ignored here but which refreshes errMsg. Returns an empty string when reading or
     * formatting throws.
     */
    public String getResume(boolean isSimpleResume) {
        String sRet = "";
        dtConfig oconfig = getConfig();

        Cursor c = null;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // totDay casts FinalValue to float before dividing, so 1000 over 3 payments gives
            // 333.33 rather than the 333 that SQLite integer division would give.
            final String strSQL = "SELECT"
                    + " (SELECT Count(*) FROM Route_Details WHERE visible != 'N') Total,"
                    + " (SELECT Count(*) FROM Route_Details WHERE (Checked='Y')) TCheckeds,"
                    + " (SELECT Count(*) FROM Route_Details WHERE (Checked='N') AND visible = 'Y' ) TMissing,"
                    + " (SELECT Count(*) FROM Route_Details WHERE (Synchronized='Y')) TSynchronized,"
                    + " (SELECT Count(*) FROM New_Customers) TotNewClient,"
                    + " (SELECT SUM(Amount) FROM New_Customers WHERE Service='N' OR Service IS NULL OR Service='') TotNewSell,"
                    + " (SELECT SUM(Amount) FROM New_Customers WHERE (Service='Y')) TotNewSellService,"
                    + " (SELECT SUM(Amount) FROM Route_Expenses_Incomes WHERE TypeOfTran='E') TotExpenses,"
                    + " (SELECT SUM(Amount) FROM Route_Expenses_Incomes WHERE TypeOfTran='I') TotIncomes,"
                    + " (SELECT SUM(Amount) FROM Route_Expenses_Incomes WHERE TypeOfTran='W') TotWithdrawals,"
                    + " (SELECT Count(*) FROM New_Customers WHERE Service='N' OR Service IS NULL OR Service='') TotQtdeSell,"
                    + " (SELECT Count(*) FROM New_Customers WHERE (Service='Y')) TotQtdeSellService,"
                    + " (SELECT SUM(cast(FinalValue as float)/NumberPayments) FROM Route_Details WHERE (id>0) AND visible = 'Y') totDay,"
                    + " (SELECT Count(*) FROM Route_Expenses_Incomes WHERE TypeOfTran='E') totExp,"
                    + " (SELECT Count(*) FROM Route_Expenses_Incomes WHERE TypeOfTran='I') totInc,"
                    + " (SELECT Count(*) FROM Route_Expenses_Incomes WHERE TypeOfTran='W') totWit,"
                    + " (SELECT Count(*) FROM Route_Expenses_Incomes WHERE (Synchronized='Y')) totSyncExpInc,"
                    + " (SELECT SUM(TAmount_paid) FROM Route_Details WHERE (Checked='Y') AND visible = 'Y') TCollected,"
                    + " (SELECT SUM(TAmount_paid) FROM Route_Details WHERE (Checked='Y') AND visible = 'y' ) totExtra; ";


            c = db.rawQuery(
                    strSQL, new String[]{});

            if (c.getCount() > 0) {
                dtConfig config = getConfig();
                c.moveToFirst();

                double TExpensesA, TIncomesA, TWithdrawalsA;

                TExpensesA = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("TotExpenses")));
                TIncomesA = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("TotIncomes")));
                TWithdrawalsA = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("TotWithdrawals")));


                double dblTotDay = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("totDay")));
                double dblTotCollected = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("TCollected")));
                double dblinitialbalance = config.get_Initial_Balance();
                double dblExtra = FormatAndParse.TryDoubleParse(c.getString(c.getColumnIndex("totExtra")));
                long TSynchronized = c.getLong(c.getColumnIndex("TSynchronized"));
                long TotExpIncSynced = c.getLong(c.getColumnIndex("totSyncExpInc"));

                // Collection rate as a percentage of the expected daily installments; for example,
                // 750 collected of 1000 expected gives 75. It stays 0 when nothing is expected,
                // which avoids dividing by zero.
                double per = 0;
                if (dblTotDay > 0) {
                    per = (dblTotCollected / dblTotDay) * 100d;
                }
                // Balance: collected + incomes + extras - new sales - expenses - withdrawals +
                // initial balance, the same sum that getCashToForce sends to the server.
                double Satual = c.getDouble(c.getColumnIndex("TCollected")) + TIncomesA + dblExtra
                        - c.getDouble(c.getColumnIndex("TotNewSell"))
                        - TExpensesA
                        - TWithdrawalsA
                        + dblinitialbalance;

                Log.i("Balance", "Total recolectado: " + dblTotCollected);
                Log.i("Balance", "Total por dia: " + dblTotDay);
                Log.i("Balance", "% Recolectado: " + per);
                Log.i("Balance", "Saldo inicial: " + dblinitialbalance);
                Log.i("Balance", "Ingresos: +" + TIncomesA);
                Log.i("Balance", "Total recolectado: +" + c.getDouble(c.getColumnIndex("TCollected")));
                Log.i("Balance", "Total extras: +" + c.getDouble(c.getColumnIndex("totExtra")));
                Log.i("Balance", "Total nuevas ventas: - " + c.getDouble(c.getColumnIndex("TotNewSell")));
                Log.i("Balance", "Total gastos: - " + TExpensesA);
                Log.i("Balance", "Total WithDrawals: - " + TWithdrawalsA);
                Log.i("Balance", "Sync: " + TSynchronized);
                Log.i("Balance", "Saldo: " + Satual);


                FormatAndParse.formatBalance(Satual, 0).replace(",", "");
                String str_total = FormatAndParse.round(Satual);
                checkCashServer(String.valueOf(TSynchronized), str_total);
                if (isSimpleResume) {
                    // The simple form removes commas, dots and spaces from formatBalance(Satual,
                    // 0), leaving the digits and any sign.
                    sRet = FormatAndParse.formatBalance(Satual, 0).replace(",", "").replace(".", "").replace(" ", "");
                } else {

                    int totCustomers = countClients(config.isShowAllCustomers());
                    int totPhotosNo = DaoPhotos.getInstance().countImagesNotSync();
                    String strPhotoNo = "";
                    // The line for unsynchronized photos appears only when the image module
                    // setting is exactly "Y".
                    if (oconfig.getImageModule().compareTo("Y") == 0) {
                        strPhotoNo = context.getString(R.string.MOD_IMAGES_PHOTOS_NO_SYNC) + ":   " + totPhotosNo + "\n";
                    }
                    String currDate = FormatAndParse.formatDate(new Date(), true);
                    sRet = "" + context.getString(R.string.route) + ":" + oconfig.get_id_Partner() + "-"
                            + oconfig.getRoute() + "/" + context.getString(R.string.cash) + ":" + oconfig.get_id_Cash()
                            + "/" + currDate + "\n\n"
                            + context.getString(R.string.total_customers) + ": " + totCustomers + "" + "\n"
                            + context.getString(R.string.new_customers) + ": " + c
                            .getLong(c.getColumnIndex("TotNewClient")) + "\n"
                            + context.getString(R.string.verified) + ": " + c.getLong(c.getColumnIndex("TCheckeds")) + "\n"
                            + context.getString(R.string.missing) + ": " + c.getLong(c.getColumnIndex("TMissing")) + "\n"
                            + context.getString(R.string.sychronized) + ": " + TSynchronized + " + " + TotExpIncSynced + " = " + (TSynchronized + TotExpIncSynced) + "\n"
                            + strPhotoNo
                            + "----------------------------\n"
                            + context.getString(R.string.initial_balance) + " " + context.getString(R.string.currency_sign) + FormatAndParse.formatBalance(dblinitialbalance, 0) + "\n"
                            + context.getString(R.string.collection) + " ( " + FormatAndParse.formatBalance(per, 0) + "%) " + context.getString(R.string.currency_sign) + FormatAndParse.formatBalance(dblTotCollected, 0)
                            + context.getString(R.string.of) + context.getString(R.string.currency_sign) + FormatAndParse.formatBalance(dblTotDay, 0) + "\n"
                            + context.getString(R.string.extra_payment) + " " + context.getString(R.string.currency_sign) + FormatAndParse.formatBalance(dblExtra, 0) + "\n"
                            + context.getString(R.string.sales) + " (" + c.getLong(c.getColumnIndex("TotQtdeSell")) + ")"
                            + " " + context.getString(R.string.currency_sign) + FormatAndParse.formatBalance(c.getDouble(c.getColumnIndex("TotNewSell")), 0) + "\n"
                            + context.getString(R.string.sales_service) + " (" + c.getLong(c.getColumnIndex("TotQtdeSellService")) + ")"
                            + " " + context.getString(R.string.currency_sign) + FormatAndParse.formatBalance(c.getDouble(c.getColumnIndex("TotNewSellService")), 0) + "\n"
                            + context.getString(R.string.expenses) + " (" + c.getLong(c.getColumnIndex("totExp")) + ") -" + context.getString(R.string.currency_sign) + FormatAndParse.formatBalance(TExpensesA, 0) + "\n"
                            + context.getString(R.string.incomes) + " (" + c.getLong(c.getColumnIndex("totInc")) + ") " + context.getString(R.string.currency_sign) + FormatAndParse.formatBalance(TIncomesA, 0) + "\n"
                            + context.getString(R.string.withdrawals) + " (" + c.getLong(c.getColumnIndex("totWit")) + ") -" + context.getString(R.string.currency_sign) + FormatAndParse.formatBalance(TWithdrawalsA, 0) + "\n"
                            + context.getString(R.string.current_balance) + " " + context.getString(R.string.currency_sign) + FormatAndParse.formatBalance(Satual, 0);

                }
            }
        } catch (Exception er) {
            ServerLog.logErrorDevice(er, "DaoOpenHelper");
            Log.d("Error: ", "GetRoute_Daily : " + er);
            sRet = "";
        }

        closeResources(c, db);

        return sRet;
    }

    /**
     * Returns visible route rows whose dataGPS equals this value exactly, ordered by nickname; the
     * value is bound as a parameter.
     */
    public List<dtRoute_Daily> getRouteDailyGPSDetail(String dataGPS) {
        List<dtRoute_Daily> lst = new ArrayList<>();
        SQLiteDatabase sDb = this.getReadableDatabase();
        Cursor cursor = null;
        final String strSQL = "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid, TotNumPayments, (strftime('%s',LastDPayment) * 1000) AS mLastDPayment, strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment, LastDPayment, [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments], (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment, strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment, [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,Phone, OrderIndex, OrderIndex_New,  ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ,dataGPS ,keyAuth ,strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale , pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount FROM [Route_Details]  where dataGPS = ? and visible != 'N' order by NickName";
        try {

            cursor = sDb.rawQuery(strSQL,
                    new String[]{String.valueOf(dataGPS)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    dtRoute_Daily dt = setCursor2Client(cursor);
                    lst.add(dt);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("getAllRoute_Daily:", e + "");
        }

        closeResources(cursor, sDb);
        return lst;
    }

    /**
     * Returns one page of the route for the list screen: rows whose nickname or customer id
     * contains the search text, with optional filters, in the configured order, each with its
     * photo count from DaoPhotos. intPage is a row offset, not a page number, so LIMIT 20 , 10
     * skips 20 rows and returns rows 21 to 30.
     */
    public List<dtRoute_Daily> getRouteDay(String nickname, boolean blUnchecks,
                                           boolean onlyVisibles, int intPage, int maxPageSize) {
        List<dtRoute_Daily> routeList = new ArrayList<>();
        dtConfig config = getConfig();
        SQLiteDatabase sDb = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String onlyVisible = "", onlyUnchecks = "", strOrderBy = "", strquery;
            if (onlyVisibles) {
                onlyVisible = " AND visible  != 'N' ";
            }
            if (!blUnchecks) {
                onlyUnchecks = " AND (Checked  <> 'Y') ";
            }
            // When only visible rows are wanted and checked rows are kept, the plain visibility
            // filter is replaced by one that still shows hidden rows once they are checked. With
            // blUnchecks false, both filters apply as built. The != and == compare references,
            // which works because both variables only ever hold string literals, and Java interns
            // literals.
            if (onlyVisible!="" && onlyUnchecks == "") {
                onlyUnchecks = " AND ( visible != 'N' OR Checked  = 'Y' )";
                onlyVisible = "";
            }
            if (config.get_OrderByRoute()== dtConfig.OrderByRoute.COLLECTION) {

                strOrderBy = " ORDER BY OrderIndex_New, OrderIndex, UPPER(NickName)  ";
            } else {//Order by alphabetical

                strOrderBy = " ORDER BY UPPER(NickName)  ";
            }
            String strLimitPage = " LIMIT " + intPage + " , " + maxPageSize + " ; ";

            strquery = "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid, TotNumPayments, (strftime('%s',LastDPayment) * 1000) AS mLastDPayment, strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment, LastDPayment, [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments], (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment, strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment, [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,Phone, OrderIndex, OrderIndex_New,  ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ,dataGPS ,keyAuth ,strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale , pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount FROM [Route_Details]  " +
                    "WHERE (NickName Like ? OR id_Customer LIKE ? ) " + onlyUnchecks + onlyVisible + strOrderBy + strLimitPage;

            Log.i("DaoOpenHelper", " query = " + strquery);

            final String likeNickname = "%" + nickname + "%";
            // Both placeholders get the same %text% pattern, so the text can match either the
            // nickname or the customer id read as digits.
            cursor = sDb.rawQuery(strquery, new String[]{likeNickname, likeNickname});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    dtRoute_Daily dt = setCursor2Client(cursor);
                    int _idClient = (int) dt.get_id_Customer();
                    // One extra count query runs per row, and the customer id is narrowed to int
                    // for DaoPhotos.
                    int totPhotos = DaoPhotos.getInstance().countImages(_idClient);
                    dt.setPhotos(totPhotos);

                    routeList.add(dt);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("GetRoute_Daily: ", e + "");
        }
        Log.i("DaoOpenHelper", " size load = " + routeList.size());
        closeResources(cursor, sDb);
        return routeList;
    }



    /**
     * Loads one expense or income by _id into a dtExpensesIncomes; the expense date is passed as
     * null and keyAuth as an empty string. A default object is returned when no row matches or on
     * error.
     */
    public dtExpensesIncomes getRowExpInc(int id) {
        SQLiteDatabase sDb = this.getReadableDatabase();
        Cursor cursor = null;
        dtExpensesIncomes dtRet = new dtExpensesIncomes();
        try {
            final String _sql = "SELECT [_id]" +
                    "  ,id_ExInc" +
                    "  ,[Description]" +
                    "  ,strftime('%Y-%m-%d %H:%M:%S',[dtExpense]) dtExpense" +
                    " ,Amount" +
                    "  ,Comments" +
                    "  ,TypeOfTran" +
                    "  ,[Synchronized]" +
                    "  ,[keyAuth]" +
                    "  ,HasPic" +
                    "  ,SyncPic" +
                    "  ,PathPic" +
                    "  FROM [Route_Expenses_Incomes]" +
                    "  WHERE _id='" + id + "' LIMIT 1; ";
            cursor = sDb.rawQuery(
                    _sql,
                    new String[]{});
            if (cursor.moveToFirst()) {
                dtRet = new dtExpensesIncomes(cursor.getLong(cursor.getColumnIndex("_id")),
                        cursor.getLong(cursor.getColumnIndex("id_ExInc")),
                        cursor.getString(cursor.getColumnIndex("Description")),
                        null,
                        cursor.getDouble(cursor.getColumnIndex("Amount")),
                        cursor.getString(cursor.getColumnIndex("Comments")),
                        cursor.getString(cursor.getColumnIndex("TypeOfTran")),
                        cursor.getString(cursor.getColumnIndex("Synchronized")),
                        "",
                        cursor.getString(cursor.getColumnIndex("HasPic")),
                        cursor.getString(cursor.getColumnIndex("SyncPic")),
                        cursor.getString(cursor.getColumnIndex("PathPic"))
                );
            }
            cursor.close();
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("getRowExpInc", " Error, getExpensesIncomesTypes : " + e);
        }
        closeResources(cursor, sDb);
        return dtRet;
    }

    /**
     * Returns route rows whose OrderIndex_New is 9999. keepOrderIndex reads these rows, and
     * nextOrderIndex leaves the same value out of its maximum.
     */
    public List<dtRoute_Daily> getUnorderedRoute_Daily() {
        List<dtRoute_Daily> routeList = new ArrayList<>();
        SQLiteDatabase sDb = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            final String _sql = "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid, TotNumPayments, (strftime('%s',LastDPayment) * 1000) AS mLastDPayment, strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment, LastDPayment, [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments], (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment, strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment, [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,Phone, OrderIndex, OrderIndex_New,  ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ,dataGPS ,keyAuth ,strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale , pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount FROM [Route_Details]" +
                    " WHERE (OrderIndex_New = 9999)";

            cursor = sDb.rawQuery(
                    _sql,
                    new String[]{});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    dtRoute_Daily dt = setCursor2Client(cursor);
                    routeList.add(dt);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("getUnorderedRouteDaily:", e + "");
        }

        closeResources(cursor, sDb);
        return routeList;
    }




    /**
     * true while the key exists and is still unused, with id_Cash 0. Once useKeyAuth stores a
     * non-zero id_Cash, the same key returns false. The match is exact, not a substring.
     */
    public boolean ifFoundKeyAuth(String keyauth) {
        SQLiteDatabase sDb = this.getReadableDatabase();
        String strsql = "SELECT [Key] FROM KeysAuth WHERE [Key] = ? AND id_Cash=0;";
        Cursor cursor = null;
        boolean retval = false;
        try {
            cursor = sDb.rawQuery(strsql, new String[]{String.valueOf(keyauth)});
            if (cursor.getCount() > 0) {
                retval = true;
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.d("Error: ", "ifFoundKeyAuth : " + e);
        }
        closeResources(cursor, sDb);
        return retval;
    }

    /**
     * true only for an exact "Y" in the Scanning value read through getConfig.
     */
    public boolean ifScanning() {
        dtConfig _config = getConfig();
        return _config.get_Scanning().equals("Y");
    }

		/**
		 * SQLiteOpenHelper calls this only when the database file is first created. It builds
		 * fifteen statements and runs them in array order, so each unique index comes right after
		 * its table. Customer_Images is not created here; recreateCustomerImages and
		 * ReCreateRouteTables create it.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			//CREATE ROUTE CONFIGURATION TABLE
			String CONFIG = 
			"CREATE TABLE [Config] ( " +			
			"_id integer primary key autoincrement, server VARCHAR(100), username text, [id_route] INT, [CodBar] INT, Scanning CHAR(1) " +		
			",Version CHAR(5) ,insViewVerified CHAR(1) ,Initial_Balance Money ,IMEI VARCHAR(50) ,Password VARCHAR(20) ,isOpen CHAR(1) " +
			",LastSync TIMESTAMP DEFAULT current_timestamp ,OrderByRoute VARCHAR(20) ,id_Cash INT ,Cash_Date TIMESTAMP ,id_Partner INT " +
			",[UseGPS] VARCHAR(1) ,[Limit_LoanValue] Money ,[Limit_ExpenseDaily] Money ,Quota_Limit INT,Contract CHAR(1),Contract_Date TIMESTAMP " +
			",Max_Loan_Days INT ,Min_Interest_Rate FLOAT ,Pay_Freqs_Allowed VARCHAR(60) ,maxFees INT ,updateInfo VARCHAR(1) " +
			",imageModule VARCHAR(1) ,mapModule VARCHAR(1) ,showAllCustomers CHAR(1) ,sellValidation VARCHAR(1) " +
    		",sellValidationType VARCHAR(20) ,deviceCountry INT ,validationKey VARCHAR(1) ,phoneRegex VARCHAR(80) " +
			",notifyPayToCustomer VARCHAR(1) ,isOpenValidation VARCHAR(1) ,ValidationCall CHAR(1) ,campaign VARCHAR(50) " +
			",imageExpense CHAR(1) ,callCenter CHAR(1) ,verifyConnectionWifi CHAR(1) " +
			"); ";		
			
			//CREATE TABLE ROUTE CURRENT
			String R_CUR = 
			"CREATE TABLE [Route_Current]  (" +			 
			"[_id] integer primary key autoincrement, " + 
			"[id_Route_Daily] INT, " +		
			"[Date_Opened] timestamp, " +
			"[Opened] CHAR(1), " +						
			"[Quantity_Loans] INT, " +
			"[Quantity_Sent] INT, " +
			"Initial_Balance Money, " +
			"Closing_Balance Money " +
			");";
			
			//CREATE THE TABLE ROUTE DETAILS
			String R_D =                         
			"CREATE TABLE [Route_Details] ( " +			 
			"[_id] integer primary key autoincrement,  "+
			"[id] INT, " + 
			"[id_Customer] INT, " + 
			"[id_Loan] INT, " +
			"[NickName] VARCHAR(100) NOT NULL, " +
		    "FinalValue MONEY, " +		
			"Amount_paid MONEY, " +
			"TotNumPayments INT, " +
			"LastDPayment TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')),"+
			"[Keys_id] VARCHAR(250), " +	
			"[NewKeys_id] VARCHAR(250), " +
			"[Payment_number] INT, " +
			"[TAmount_paid] MONEY, " +	
			"[Comments] TEXT, " +	
			"[Dateof_Payment] TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')), "+
			"[Checked] CHAR(1), " +	
			"[Synchronized] CHAR(1), " +
			"NumberPayments INT, " +
			"CollectPmwithKey CHAR(1), " +
			"TransactionID VARCHAR(10), " +
			"id_RoutePrefix VARCHAR(2)," +
			"Phone VARCHAR(20), " +
			"OrderIndex INT, " + 
			"OrderIndex_New INT, " +
			"daysOverdue INT, " +
			"dataGPS VARCHAR(100), " +
		    "keyAuth VARCHAR(10), " +
		    "Dateof_Sale TIMESTAMP, " +
		    "pay_frequency INT, " +
		    "Week_Day_Collect INT, " +
		    "Fee_Value MONEY, " +
		    "visible VARCHAR(1), " +
		    "rating INT, " +
		    "hasPhotos VARCHAR(1), " +
		    "amount MONEY " +
		");";
			
			// One route row per customer and loan pair: an insert that repeats a pair fails, so
			// insert returns -1 and that route row is not added.
			String rd_index = "CREATE UNIQUE INDEX Sales_Const ON " +
					"Route_Details(id_Customer,id_Loan);";
			
			//CREATE THE TABLE NEW CUSTOMERS
			String CREATE_NEW_CUSTOMER_TABLE = 
			"CREATE TABLE [New_Customers] ("+
		    "[_id] integer primary key autoincrement, "+
		    "[id_DRoute] int, " +
		    "[Document_id] VARCHAR(20) , "+
			"[Document_Tax] VARCHAR(20), "+
			"[Name] VARCHAR(100) , " +
			"[SurName] VARCHAR(100) , " +
			"[NickName] VARCHAR(100) , " +
			"[Reference] VARCHAR(200), " +
			"[Address] VARCHAR(200), " +
			"[City] VARCHAR(30) , " +
			"[Neighborhood] VARCHAR(50), "+
			"[PostalCode] VARCHAR(20), "+
			"[Telephone] VARCHAR(20), "+
			"[Celular] VARCHAR(20), "+
			"[Synchronized] CHAR(1), " +
			"[NewKeys_id] VARCHAR(250), " +
			"[id_Product] INT, " +	
			"[Amount] MONEY, "+
			"[Payment_Number] INT, "+
			"[Pay_frequency] INT, "+
			"[Interest_rate] FLOAT NOT NULL, "+
		    "[id_Customer] INT, " +
		    "[id_Loan] INT , " +	
			"id_RoutePrefix VARCHAR(2), " +
		    "[KeyAuth] VARCHAR(6) , " +
		    "OrderIndex INT, " + 
		    "email VARCHAR(50) , " + 
		    "Week_Day_Collect INT, " +
		    "Fee_Value MONEY, " +
		    "Check_Call CHAR(1), " +
		    "Service CHAR(1)" +
			"); ";		
			
			// Rejects a second new sale that is identical in all nine listed columns.
			String new_cus_index = "CREATE UNIQUE INDEX New_Sales_Const ON " +
					"New_Customers(id_Customer,id_Loan,Document_id,Document_Tax,id_Product,Amount,Payment_Number,Pay_frequency,Interest_rate);";
			
			//CREATE THE TABLE NEW SALES
			String CREATE_NEW_SALES_TABLE = 
			"CREATE TABLE [New_Sales] ( "+
			"[_id] integer primary key autoincrement, " +
			"[id_Customer] INT, "	+
			"[Amount] MONEY, " +
			"[Payment_Number] INT, " +
			"[Pay_frequency] INT, " +
			"[Interest_rate] FLOAT" +				
			"); ";
			
			//CREATE THE TABLE SAVED KEYS
			String SAVED_K = 
			"CREATE TABLE [Saved_Keys] ( "
            + "[_id] integer primary key autoincrement ,[id_Customer] INT ,[NickName] VARCHAR(100) ,[Phone] VARCHAR(10) "
            + ",[Keys_id1] VARCHAR(50) ,[Keys_id2] VARCHAR(50) ,[Keys_id3] VARCHAR(50) "
            + "); ";
			
			// dtExpense defaults to current_timestamp, which SQLite gives in UTC, whereas the
			// route date columns default to local time.
			String R_Expenses_Incomes = 
			"CREATE TABLE [Route_Expenses_Incomes] ( [_id] integer primary key autoincrement" +
			 " ,id_ExInc int" +
			 " ,[Description] VARCHAR(100)" +
			 " ,[dtExpense] TIMESTAMP NOT NULL DEFAULT current_timestamp" +
			 ",Amount MONEY " +
			 ",Comments Varchar(200) " +
			 ",TypeOfTran char(1) " +
			 ",[Synchronized] CHAR(1) "+
			 ",keyAuth VARCHAR(10) " +
			 ",HasPic CHAR(1) " +
			 ",SyncPic CHAR(1) " +
			 ",PathPic VARCHAR(100) " +
			 ");";
			
			// Catalog of expense and income types from the server; id holds the server id that
			// getExpensesIncomes_id returns.
			String E_Incomes = 
			"CREATE TABLE [Expenses_Incomes] ( " +
			"[_id] integer primary key autoincrement" +
			" ,id int" +
			" ,[Description] VARCHAR(100)" +
			" ,[TypeOfTran] char(1)" +
			 " );";
			
			// Authorization keys. A key counts as unused while id_Cash is 0, and useKeyAuth
			// consumes it by setting id_Cash, Value_Auth and Sale_Expense.
			String KEYSAUTH_TABLE = 
			"CREATE TABLE [KeysAuth] ( " +
			"[_id] integer primary key autoincrement " +
			",[Key] VARCHAR(6) " +
			",[Date_Auth] Date " +
			",[id_Cash] INT " +
			",[id_Customer] INT " +
			",[Value_Auth] MONEY " +
			",[Sale_Expense] VARCHAR(1) " +
			"); ";
			
			// Product list, filled by addProducts and read by position through dtProducts.columns.
			String PRODUCTS_TABLE = 
			"CREATE TABLE [Products] ( " +
            "[_id] integer primary key autoincrement " +
            ",id_product INT" +
            ",Reference VARCHAR(50)" +
            ",Description VARCHAR(20) " +
            ",Service CHAR(1) " +
            ",whithout_Interest CHAR(1) " +
            ");";
            
            String MESSAGES = 
            "CREATE TABLE [Messages] ( " +
            "[_id] integer primary key autoincrement " +
            ",id int" +
            ",sender VARCHAR(20)" +
            ",details VARCHAR(50)" +
            ",body VARCHAR(1000)" +
            ",confirmed CHAR(1)" +
            ");";
			
			// The CHECK clauses reject an empty Document_id, Name, SurName, NickName or City, and
			// NOT NULL rejects a missing one, so saveClientToUpdate's insert returns -1 for such
			// an edit.
			String sql_create_table_upd_customers = "CREATE TABLE [Upd_Customers] ( "+
		    "[_id] integer primary key autoincrement, "+
		    "[id_DRoute] int, " +
		    "[Document_id] VARCHAR(20) NOT NULL CHECK(LENGTH(Document_id)>0), "+
			"[Document_Tax] VARCHAR(20), "+
			"[Name] VARCHAR(100) NOT NULL CHECK(LENGTH(Name)>0), " +
			"[SurName] VARCHAR(100) NOT NULL CHECK(LENGTH(SurName)>0), " +
			"[NickName] VARCHAR(100) NOT NULL CHECK(LENGTH(NickName)>0), " +
			"[Reference] VARCHAR(200), " +
			"[Address] VARCHAR(200), " +
			"[City] VARCHAR(30) NOT NULL CHECK(LENGTH(City)>0), " +
			"[Neighborhood] VARCHAR(50), "+
			"[PostalCode] VARCHAR(20), "+
			"[Telephone] VARCHAR(20), "+
			"[Celular] VARCHAR(20), "+
			"[Synchronized] CHAR(1), " +
			"[NewKeys_id] VARCHAR(250), " +
			"[id_Product] INT, " +	
			"[Amount] MONEY, "+
			"[Payment_Number] INT, "+
			"[Pay_frequency] INT, "+
			"[Interest_rate] FLOAT NOT NULL, "+
		    "[id_Customer] INT, " +
		    "[id_Loan] INT , " +	
			"id_RoutePrefix VARCHAR(2), " +
		    "[KeyAuth] VARCHAR(6) , " +
		    "OrderIndex INT, " + 
		    "email VARCHAR(50) , " + 
		    "Week_Day_Collect INT, " +
		    "Fee_Value MONEY" +
			"); ";

			// action_date is stored as text in dateFormat's layout by addToActionLog.
			String action_log = "CREATE TABLE [Action_Log] ( " +
					"[_id] integer primary key autoincrement, "+
					"id_actor INT, "+
					"action INT, " +
					"amount MONEY, " +
					"action_date TIMESTAMP, " +
					"info VARCHAR(200)" +						
					"); ";

			//Colocar todas las sentencias en un arreglo
			String allTables[] = {CONFIG, R_CUR, R_D, rd_index, CREATE_NEW_CUSTOMER_TABLE,new_cus_index, 
					CREATE_NEW_SALES_TABLE,SAVED_K,R_Expenses_Incomes,E_Incomes,KEYSAUTH_TABLE, PRODUCTS_TABLE, MESSAGES, sql_create_table_upd_customers, action_log };
			BulkexSQL(db, allTables);
		}//fin OnCreate
	
		/**
		 * SQLiteOpenHelper calls this when the file's stored version is below DATABASE_VERSION.
		 * Every route table is dropped and rebuilt, so stored rows are not carried over.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			ReCreateRouteTables();
		}//fin onUpgrade	
		
		/**
		 * Drops and recreates the customer image table, losing its rows; errors are logged and the
		 * connection is closed afterwards.
		 */
		public void recreateCustomerImages(){
			SQLiteDatabase db = null;
			try{	
				db = this.getWritableDatabase();

				String dropCustomerImagesTable = "DROP TABLE IF EXISTS  [Customer_Images]; ";

				String createCustomerImagesTable = "CREATE TABLE IF NOT EXISTS [Customer_Images] (" +
											"[_id] integer primary key autoincrement, " +
											" [id_Customer] INT, " +
											"[imageLocalRoute] VARCHAR(100), " +
											" [imageServerRoute] VARCHAR(150), " +
											" [transactionId] VARCHAR(10), " +
											" [syncStorage] INT, " +
											" [sync] INT " +
											");";
				
				BulkexSQL(db, new String[]{ dropCustomerImagesTable,  createCustomerImagesTable});
			}catch (Exception e){
                ServerLog.logErrorDevice(e, "DaoOpenHelper");
                Log.e("recreateCustomerImages", e + "");
			}
			closeResources(null, db);
		}//fin recreateCustomerImages

		/**
		 * Empties the messages by rebuilding the table. There is no try block, so an error reaches
		 * the caller.
		 */
		public void recreateMessages(){
			SQLiteDatabase db = getWritableDatabase();
			String DROP_MSG_TABLE = "DROP TABLE IF EXISTS  [Messages]; ";
			
			String sqlMessages = 
			"CREATE TABLE [Messages] ( " +
	         "[_id] integer primary key autoincrement " +
	         ",id int" +
	         ",sender VARCHAR(20)" +
	         ",details VARCHAR(50)" +
	         ",body VARCHAR(1000)" +
	         ",confirmed CHAR(1)" +
	         ");";
			
			BulkexSQL(db, new String[]{ DROP_MSG_TABLE,  sqlMessages});
			closeResources(null, db);
		}//fin recreateMessages

        /**
         * Clears the type catalog; addListExpInco calls it before inserting.
         */
        public void recreateExpensesIncomes(){
            SQLiteDatabase db = getWritableDatabase();
            String DROP_E_I_TABLE = "DROP TABLE IF EXISTS  [Expenses_Incomes]; ";
                  
            String sqlExpensesIncomes = 
            "CREATE TABLE [Expenses_Incomes] ( " +
            "[_id] integer primary key autoincrement" +
            " ,id int" +
            " ,[Description] VARCHAR(100)" +
            " ,[TypeOfTran] char(1)" +
            " );";
                      
            BulkexSQL(db, new String[]{ DROP_E_I_TABLE,  sqlExpensesIncomes});
            closeResources(null, db);
        }//fin recreateExpensesIncomes
        
		/**
		 * Clears every authorization key, used or not.
		 */
		public void recreateKeysAuth(){
			SQLiteDatabase db = getWritableDatabase();
			String DROP_K_TABLE = "DROP TABLE IF EXISTS  [KeysAuth]; ";
				
			String sqlKeysAuth = 
			"CREATE TABLE [KeysAuth] ( " +
			"[_id] integer primary key autoincrement " +
			",[Key] VARCHAR(6) " +
			",[Date_Auth] Date " +
			",[id_Cash] INT " +
			",[id_Customer] INT " +
			",[Value_Auth] MONEY " +
			",[Sale_Expense] VARCHAR(1) " +
			"); ";
				
			BulkexSQL(db, new String[]{ DROP_K_TABLE,  sqlKeysAuth});
			closeResources(null, db);
		}//fin recreateKeysAuth

		/**
		 * Drops the unique index before the table, then creates the table and runs
		 * SQLScripts.New_Sales_Constrain after it, so that statement finds its table.
		 */
		public void recreateNewCustomers(){
			SQLiteDatabase db = getWritableDatabase();
			String DROP_N_CIX = "DROP INDEX IF EXISTS New_Sales_Const; ";
			String DROP_N_CUSTOMERS = "DROP TABLE IF EXISTS  [New_Customers]; ";

			String sqlNewCustomers = 
			"CREATE TABLE [New_Customers] ("+
		    "[_id] integer primary key autoincrement, "+
		    "[id_DRoute] int, " +
		    "[Document_id] VARCHAR(20) , "+
			"[Document_Tax] VARCHAR(20), "+
			"[Name] VARCHAR(100) , " +
			"[SurName] VARCHAR(100) , " +
			"[NickName] VARCHAR(100) , " +
			"[Reference] VARCHAR(200), " +
			"[Address] VARCHAR(200), " +
			"[City] VARCHAR(30) , " +
			"[Neighborhood] VARCHAR(50), "+
			"[PostalCode] VARCHAR(20), "+
			"[Telephone] VARCHAR(20), "+
			"[Celular] VARCHAR(20), "+
			"[Synchronized] CHAR(1), " +
			"[NewKeys_id] VARCHAR(250), " +
			"[id_Product] INT, " +	
			"[Amount] MONEY, "+
			"[Payment_Number] INT, "+
			"[Pay_frequency] INT, "+
			"[Interest_rate] FLOAT NOT NULL, "+
		    "[id_Customer] INT, " +
		    "[id_Loan] INT , " +	
			"id_RoutePrefix VARCHAR(2), " +
		    "[KeyAuth] VARCHAR(6) , " +
		    "OrderIndex INT, " + 
		    "email VARCHAR(50) , " + 
		    "Week_Day_Collect INT, " +
		    "Fee_Value MONEY, " +
		    "Check_Call CHAR(1), " +
		    "Service CHAR(1)" +
			"); ";

			BulkexSQL(db, new String[]{ DROP_N_CIX, DROP_N_CUSTOMERS, sqlNewCustomers, SQLScripts.New_Sales_Constrain});
			closeResources(null, db);
		}//fin recreateNewCustomers
		
		/**
		 * Clears the product table; addProducts calls it first.
		 */
		public void recreateProducts(){
			SQLiteDatabase db = getWritableDatabase();
			String DROP_P_TABLE = "DROP TABLE IF EXISTS  [Products]; ";
				
			String sqlProducts = 
			"CREATE TABLE [Products] ( " +
            "[_id] integer primary key autoincrement " +
            ",id_product INT" +
            ",Reference VARCHAR(50)" +
            ",Description VARCHAR(20) " +
            ",Service CHAR(1) " +
            ",whithout_Interest CHAR(1) " +
            ");";
				
			BulkexSQL(db, new String[]{ DROP_P_TABLE,  sqlProducts});
			closeResources(null, db);
		}//fin recreateProducts
        
        /**
         * Clears the action log by rebuilding the table.
         */
        public void recreateActionLog(){
            SQLiteDatabase db = getWritableDatabase();
            String dropLogTable = "DROP TABLE IF EXISTS  [Action_Log]; ";
        
            String logTable = "CREATE TABLE [Action_Log] ( " +
                "[_id] integer primary key autoincrement, "+
                "id_actor INT, "+
                "action INT, " +
                "amount MONEY, " +
                "action_date TIMESTAMP, " +
                "info VARCHAR(200)" +						
                "); ";
        
            BulkexSQL(db, new String[]{ dropLogTable,  logTable});
            closeResources(null, db);
        }//fin recreateActionLog
        
    /**
	 * Saves the new key ids of a route client in Saved_Keys
	 */
	public void insKeysRoute(SQLiteDatabase db, dtRoute_Daily client){
		// Works like insKeys(dtRoute_Daily), but on the caller's handle, which stays open, so
		// addRoute_Daily can call it inside its transaction. An empty key is skipped instead of
		// producing a phone-only row. A null NewKeys_id throws at length().
		if (client.get_id_Customer() > 0) {
			String key = client.get_NewKeys_id();
			if (key.length() > 0){
				Log.i("DOH","key = " + key);
			}			
			if ((key.length() > 0) && (key.indexOf(",") > 0)){ // Varios keys ID
				for(String to:key.split(",")){
					insSavedKeysRoute(client.get_id_Customer(), client.get_NickName(), client.get_Phone(), to, db);	
				}//fin for
			}else{ //En caso de ser solo un 1 Key ID
				if (key.compareTo("") != 0){
					insSavedKeysRoute(client.get_id_Customer(), client.get_NickName(), client.get_Phone(), key, db);//Guarda los ID de Keys usadas	
				}//fin if
			}//fin else
		}
	}//fin insKeysRoute
	
	/**
	 * Keeps up to three keys per customer in Saved_Keys. With no row for the customer, a new row
	 * is inserted with this key in Keys_id1. With an existing row, a new non-blank key goes into
	 * the next slot; when all three are full, the slots shift and the oldest is dropped, so A, B,
	 * C plus D gives B, C, D. A non-empty phone is written in every branch.
	 */
	public void insSavedKeys(long idCustomer, String NickName, String Phone, String key){
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		String query = "";
		String sql_k = "SELECT ifNull(Keys_id1, '') Keys_id1, ifNull(Keys_id2, '') Keys_id2"
				+ ", ifNull(Keys_id3, '') Keys_id3 FROM Saved_Keys " +
		"WHERE [id_Customer] = " + idCustomer + "; ";
		// quotes doubled so the values stay inside their SQL literals
		String keySql = String.valueOf(key).replace("'", "''");
		String phoneSql = String.valueOf(Phone).replace("'", "''");
		try{
			cursor = db.rawQuery(sql_k, new String[]{});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				if(key.trim().length() > 0){
					String  k1 = cursor.getString(cursor.getColumnIndex("Keys_id1"));
					String  k2 = cursor.getString(cursor.getColumnIndex("Keys_id2"));
					String  k3 = cursor.getString(cursor.getColumnIndex("Keys_id3"));
					// The presence test is a plain substring search on ",k1,k2,k3". A key that is
					// part of a stored one, such as "12" inside "A123", therefore counts as
					// already present and is not added.
					String currentKeys = "," + k1 + "," + k2 + "," + k3;
					
					if(!(currentKeys.contains(key))){
						
						// The tests start from the highest slot. A set Keys_id3 causes the shift,
						// a set Keys_id2 fills slot 3, a set Keys_id1 fills slot 2, and an empty
						// row fills slot 1.
						if (k3.length() > 0){
							query =  "UPDATE Saved_Keys SET " +
									 "Keys_id1=Keys_id2 ,Keys_id2=Keys_id3 ,Keys_id3='" + keySql + "' ";
						}else{
							if (k2.length() > 0){
								query =  "UPDATE Saved_Keys SET " +
										 "Keys_id3='" + keySql + "' ";
							}else if (k1.length() > 0){
								query =  "UPDATE Saved_Keys SET " +
										 "Keys_id2='" + keySql + "' ";
							}else{
								query =  "UPDATE Saved_Keys SET " +
										 "Keys_id1='" + keySql + "' ";
							}//fin else
						}//fin else
						
						if(Phone.length() > 0){
							query += " ,Phone='" + (phoneSql) + "' ";
						}//fin if
						// The UPDATE targets every row of the customer, although only the first
						// row was read above.
						query += " WHERE [id_Customer] = " + idCustomer + "; ";
					}else{
						if(Phone.length() > 0){				
							query =  "UPDATE Saved_Keys SET " +
									 "Phone='" + (phoneSql) + "' " +
									 "WHERE [id_Customer] = " + idCustomer + "; ";
						}//fin if
					}//fin else
				}else{ 
					if(Phone.length() > 0){
						query =  "UPDATE Saved_Keys SET " +
								   "Phone='" + (phoneSql) + "' " +
								   "WHERE [id_Customer] = " + idCustomer + "; ";
					}//fin if
				}//fin else
			}else{ // No hubo resultados:
				// First record for this customer. Quotes are removed from NickName rather than
				// doubled, and a null Phone or key is stored as the text "null" through
				// String.valueOf.
				query = "INSERT INTO Saved_Keys " +
						"([id_Customer] " +
						",[NickName] " +
						",[Phone] " +
						",[Keys_id1]) " +
						"VALUES " +
						"(" + idCustomer +
						" ,'" + (NickName).replace("'", "") + "' " +
						",'" + (phoneSql) + "' " +
						",'" + keySql + "' " +
						"); ";
			}//fin else
			
			  // updateSQL closes the shared connection when a statement runs, so closeResources
			  // below only acts when nothing was written.
			  if (query.length() > 0) {
				  updateSQL(query);
			  }//fin if
			  cursor.close();
		  }catch(Exception e){
              ServerLog.logErrorDevice(e, "DaoOpenHelper");
			  Log.d("Error insSavedKeys: ", "insSavedKeys : " + e);
		  }
		closeResources(cursor, db);
	}//fin insSavedKeys
	
	/**
	 * Same slot logic as insSavedKeys, run with execSQL on the caller's handle, which is never
	 * closed here. An SQL error is logged and swallowed, so one failing key does not stop the
	 * caller's transaction from going on.
	 */
	public void insSavedKeysRoute(long idCustomer, String NickName, String Phone, String key, SQLiteDatabase db){		
		Cursor cursor = null;
		String query = "";
		String sql_k = "SELECT ifNull(Keys_id1, '') Keys_id1, ifNull(Keys_id2, '') Keys_id2"
				+ ", ifNull(Keys_id3, '') Keys_id3 FROM Saved_Keys " +
		"WHERE [id_Customer] = " + idCustomer + "; ";
		// quotes doubled so the values stay inside their SQL literals
		String keySql = String.valueOf(key).replace("'", "''");
		String phoneSql = String.valueOf(Phone).replace("'", "''");
		try{
			cursor = db.rawQuery(sql_k, new String[]{});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				if(key.trim().length() > 0){
					String  k1 = cursor.getString(cursor.getColumnIndex("Keys_id1"));
					String  k2 = cursor.getString(cursor.getColumnIndex("Keys_id2"));
					String  k3 = cursor.getString(cursor.getColumnIndex("Keys_id3"));
					String currentKeys = "," + k1 + "," + k2 + "," + k3;
					
					if(!(currentKeys.contains(key))){
						
						if (k3.length() > 0){
							query =  "UPDATE Saved_Keys SET " +
									 "Keys_id1=Keys_id2 ,Keys_id2=Keys_id3 ,Keys_id3='" + keySql + "' ";
						}else{
							if (k2.length() > 0){
								query =  "UPDATE Saved_Keys SET " +
										 "Keys_id3='" + keySql + "' ";
							}else if (k1.length() > 0){
								query =  "UPDATE Saved_Keys SET " +
										 "Keys_id2='" + keySql + "' ";
							}else{
								query =  "UPDATE Saved_Keys SET " +
										 "Keys_id1='" + keySql + "' ";
							}//fin else
						}//fin else
						
						if(Phone.length() > 0){
							query += " ,Phone='" + (phoneSql) + "' ";
						}//fin if
						query += " WHERE [id_Customer] = " + idCustomer + "; ";
					}else{
						if(Phone.length() > 0){				
							query =  "UPDATE Saved_Keys SET " +
									 "Phone='" + (phoneSql) + "' " +
									 "WHERE [id_Customer] = " + idCustomer + "; ";
						}//fin if
					}//fin else
				}else{ 
					if(Phone.length() > 0){
						query =  "UPDATE Saved_Keys SET " +
								   "Phone='" + (phoneSql) + "' " +
								   "WHERE [id_Customer] = " + idCustomer + "; ";
					}//fin if
				}//fin else
			}else{ // No hubo resultados:
				query = "INSERT INTO Saved_Keys " +
						"([id_Customer] " +
						",[NickName] " +
						",[Phone] " +
						",[Keys_id1]) " +
						"VALUES " +
						"(" + idCustomer +
						" ,'" + (NickName).replace("'", "") + "' " +
						",'" + (phoneSql) + "' " +
						",'" + keySql + "' " +
						"); ";
			}//fin else
			
			  if (query.length() > 0) {
				  db.execSQL(query);
			  }//fin if
			  cursor.close();
		  }catch(Exception e){
              ServerLog.logErrorDevice(e, "DaoOpenHelper");
			  Log.d("Error insSavedKeys: ", "insSavedKeys : " + e);
		  }
	}//fin insSavedKeysRoute
	
	/**
	 * Next position at the end of the manual route order: the largest OrderIndex_New other than
	 * 9999, plus one, or 1 when there is none. Example: values 3, 7 and 9999 give 8. It returns 0
	 * only on error.
	 */
	public int nextOrderIndex(){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		int orderNumber = 0;
		try{
			String whereStatement = "SELECT IFNULL(Max(OrderIndex_New)+1, 1) Next "+
					"FROM Route_Details WHERE (OrderIndex_New <> 9999) ";
            cursor = db.rawQuery(whereStatement, new String[]{});
            
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                orderNumber = cursor.getInt(cursor.getColumnIndex("Next"));
            }//fin if
		}catch(Exception e){
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
			Log.d("Error nextOrderIndex: ", "nextOrderIndex : " + e);
		}//fin catch
		closeResources(cursor, db);
		return orderNumber;
	}//fin nextOrderIndex
	
	/**
	 * Gives each row with OrderIndex_New 9999 its server OrderIndex instead. updateClient rewrites
	 * the row from the values read, stamps Dateof_Payment with the current time, and sets visible
	 * to 'y' for any row whose visible is neither "Y" nor null.
	 */
	public void keepOrderIndex(){
		for (dtRoute_Daily data : getUnorderedRoute_Daily()){
			Log.i("DOH","KeepOrderIndex" + data.get_id_Customer());
			data.set_OrderIndex_New(data.get_OrderIndex());
			updateClient(data);			
		}//fin for
	}//fin keepOrderIndex

	public void lstColumns(String TABLE_NAME) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery("PRAGMA table_info(" + TABLE_NAME + ")", null);

            if (cursor.moveToFirst()) {
                do {
                    Log.d("Charge",TABLE_NAME + " col: " + cursor.getString(1));
                } while (cursor.moveToNext());
            }//fin if
        } catch(Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("lstColumns",e+"");
        }
        closeResources(cursor, db);
	}//fin lstColumns
	
	/**
	 * Marks every route and expense row as not sent, so they qualify again for the GetMissing
	 * queries on the next sync.
	 */
	public void makeAllUnsynced(){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Synchronized", "N");
		db.update("Route_Details", values, null, null);
		db.update("Route_Expenses_Incomes", values, null, null);
		closeResources(null, db);
	}//fin makeAllUnsynced

    /**
     * Rebuilds Route_Details empty, dropping the Sales_Const index with it.
     */
    public void recreateRoute_Details() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            BulkexSQL(db, new String[]{"DROP INDEX IF EXISTS Sales_Const; ", "DROP TABLE IF EXISTS  [Route_Details]; ", "CREATE TABLE [Route_Details] ( [_id] integer primary key autoincrement,  [id] INT, [id_Customer] INT, [id_Loan] INT, [NickName] VARCHAR(100) NOT NULL, FinalValue MONEY, Amount_paid MONEY, TotNumPayments INT, LastDPayment TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')),[Keys_id] VARCHAR(250), [NewKeys_id] VARCHAR(250), [Payment_number] INT, [TAmount_paid] MONEY, [Comments] TEXT, [Dateof_Payment] TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')), [Checked] CHAR(1), [Synchronized] CHAR(1), NumberPayments INT, CollectPmwithKey CHAR(1), TransactionID VARCHAR(10), id_RoutePrefix VARCHAR(2),Phone VARCHAR(20), OrderIndex INT, OrderIndex_New INT, daysOverdue INT, dataGPS VARCHAR(100), keyAuth VARCHAR(10), Dateof_Sale TIMESTAMP, pay_frequency INT, Week_Day_Collect INT, Fee_Value MONEY, visible VARCHAR(1), rating INT, hasPhotos VARCHAR(1), amount MONEY );"});
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("recreateRoute_Details", "" + e);
        }
        closeResources(null, db);
    }

    /**
     * Rebuilds Saved_Keys empty; addCustomersSavedKeys calls it before inserting.
     */
    public void recreateSaved_Keys() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            String[] s = {"DROP TABLE IF EXISTS  [Saved_Keys]; ",
                    "CREATE TABLE [Saved_Keys] ( [_id] integer primary key autoincrement ,[id_Customer] INT ,[NickName] VARCHAR(100) ,[Phone] VARCHAR(10) ,[Keys_id1] VARCHAR(50) ,[Keys_id2] VARCHAR(50) ,[Keys_id3] VARCHAR(50) ); "};
            BulkexSQL(db, s);
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("recreateSaved_Keys", "" + e);
        }
        closeResources(null, db);
    }

    /**
     * Rebuilds the queue of customer edits empty. There is no try block, so errors reach the
     * caller.
     */
    public void recreateUpd_Customers() {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        String[] s = {"DROP TABLE IF EXISTS  [Upd_Customers]; ",
                "CREATE TABLE [Upd_Customers] ( [_id] integer primary key autoincrement, [id_DRoute] int, [Document_id] VARCHAR(20) NOT NULL CHECK(LENGTH(Document_id)>0), [Document_Tax] VARCHAR(20), [Name] VARCHAR(100) NOT NULL CHECK(LENGTH(Name)>0), [SurName] VARCHAR(100) NOT NULL CHECK(LENGTH(SurName)>0), [NickName] VARCHAR(100) NOT NULL CHECK(LENGTH(NickName)>0), [Reference] VARCHAR(200), [Address] VARCHAR(200), [City] VARCHAR(30) NOT NULL CHECK(LENGTH(City)>0), [Neighborhood] VARCHAR(50), [PostalCode] VARCHAR(20), [Telephone] VARCHAR(20), [Celular] VARCHAR(20), [Synchronized] CHAR(1), [NewKeys_id] VARCHAR(250), [id_Product] INT, [Amount] MONEY, [Payment_Number] INT, [Pay_frequency] INT, [Interest_rate] FLOAT NOT NULL, [id_Customer] INT, [id_Loan] INT , id_RoutePrefix VARCHAR(2), [KeyAuth] VARCHAR(6) , OrderIndex INT, email VARCHAR(50) , Week_Day_Collect INT, Fee_Value MONEY); "};
        BulkexSQL(db, s);
        closeResources(null, db);
    }

    /**
     * Drops and recreates Config with no row; getConfig calls it after any read error.
     */
    public void resetConfig() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            BulkexSQL(db, new String[]
                    {"DROP TABLE IF EXISTS [Config]",
                            "CREATE TABLE [Config] ( _id integer primary key autoincrement, server VARCHAR(100), username text, [id_route] INT, [CodBar] INT, Scanning CHAR(1) ,Version CHAR(5) ,insViewVerified CHAR(1) ,Initial_Balance Money ,IMEI VARCHAR(50) ,Password VARCHAR(20) ,isOpen CHAR(1) ,LastSync TIMESTAMP DEFAULT current_timestamp ,OrderByRoute VARCHAR(20) ,id_Cash INT ,Cash_Date TIMESTAMP ,id_Partner INT ,[UseGPS] VARCHAR(1) ,[Limit_LoanValue] Money ,[Limit_ExpenseDaily] Money ,Quota_Limit INT,Contract CHAR(1),Contract_Date TIMESTAMP ,Max_Loan_Days INT ,Min_Interest_Rate FLOAT ,Pay_Freqs_Allowed VARCHAR(60) ,maxFees INT ,updateInfo VARCHAR(1) ,imageModule VARCHAR(1) ,mapModule VARCHAR(1) ,showAllCustomers CHAR(1) ,sellValidation VARCHAR(1) ,sellValidationType VARCHAR(20) ,deviceCountry INT ,validationKey VARCHAR(1) ,phoneRegex VARCHAR(80) ,notifyPayToCustomer VARCHAR(1) ,isOpenValidation VARCHAR(1) ,ValidationCall CHAR(1) ,campaign VARCHAR(50) ,imageExpense CHAR(1) ,callCenter CHAR(1) ,verifyConnectionWifi CHAR(1) ); "});
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("resetConfig", "" + e);
        }
        closeResources(null, db);
    }

    /**
     * Queues a customer edit in Upd_Customers for sending. An edit whose name, surname, nickname,
     * city or document is empty or null fails the table's constraints, and the insert just returns
     * -1, which is ignored.
     */
    public void saveClientToUpdate(dtClientFull dr) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id_DRoute", dr.getId_DRoute());
        cv.put("Document_id", dr.getDocument_id());
        cv.put("Document_Tax", dr.getDocument_Tax());
        cv.put("Name", dr.getName());
        cv.put("SurName", dr.getSurName());
        cv.put("NickName", dr.getNickName());
        cv.put("Reference", dr.getReference());
        cv.put("Address", dr.getAddress());
        cv.put("City", dr.getCity());
        cv.put("Neighborhood", dr.getNeighborhood());
        cv.put("PostalCode", dr.getPostalCode());
        cv.put("Telephone", dr.getTelephone());
        cv.put("Celular", dr.getCelular());
        cv.put("Synchronized", dr.getSynchronized());
        cv.put("NewKeys_id", dr.getNewKeys_id());
        cv.put("id_Product", dr.getId_Product());
        cv.put("Amount", dr.getAmount());
        cv.put("Payment_Number", dr.getPayment_Number());
        cv.put("Pay_frequency", dr.getPay_frequency());
        cv.put("Interest_rate", dr.getInterest_rate());
        cv.put("id_Customer", dr.getId_Customer());
        cv.put("id_Loan", dr.getId_Loan());
        cv.put("KeyAuth", dr.getKeyAuth());
        cv.put("email", dr.getEmail());
        cv.put("Week_Day_Collect", dr.getWeekDay_Collect());
        cv.put("Fee_Value", dr.getPeriodValue_Collect());
        db.insert("Upd_Customers", "", cv);
        closeResources(null, db);
    }

    /**
     * Sets the flag on the first Config row, found by reading its _id. Nothing happens when Config
     * is empty.
     */
    public void setShowAllCustomers(boolean value) {
        SQLiteDatabase db = null;
        Cursor cursor;
        try {
            db = getWritableDatabase();
            cursor = db.query("Config", dtConfig.columns, null, null,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex("_id"));
                ContentValues updval = new ContentValues();
                updval.put("showAllCustomers", value ? "Y" : "N");
                db.update("Config", updval, "_id=?",
                        new String[]{String.valueOf(id)});
                cursor.close();
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("setShowAllCustomers", "" + e);
        } finally {
            closeResources(null, db);
        }
    }

    /**
     * Copies route, partner, server, GPS, limit, quota and maximum loan day settings from the
     * device info into the stored config, parsing the text values with the FormatAndParse Try
     * parsers first. update_DeviceInfo sets only part of this list. UpdateConfig also resets
     * Scanning to "N".
     */
    public void set_DeviceInfo(dtDeviceInfo di) {
        try {
            int route_id = FormatAndParse.TryIntParse(di.getId_Route());
            int partner_id = FormatAndParse.TryIntParse(di.getId_Partner());
            String url = di.getURLServer();
            String use_gps = di.getUseGPS();
            double limit_loanvalue = FormatAndParse.TryDoubleParse(di.getLimit_LoanValue());
            double limit_exdaily = FormatAndParse.TryDoubleParse(di.getLimit_ExpenseDaily());
            int max_loandays = FormatAndParse.TryIntParse(di.getDaysNumberMaxLoan());
            int quotalimit = FormatAndParse.TryIntParse(di.getKeyAskOverdueNumPayment());

            dtConfig config = this.getConfig();
            if (config != null) {
                config.set_IMEI(di.getIMEI());
                config.set_Password(di.getPassword());
                config.setRoute(route_id);
                config.setServer(url);
                config.set_id_Partner(partner_id);
                config.set_UseGPS(use_gps);
                config.set_Limit_LoanValue(limit_loanvalue);
                config.set_Limit_ExpenseDaily(limit_exdaily);
                config.setQuotaLimit(quotalimit);
                config.setMaxLoanDays(max_loandays);
                UpdateConfig(config);
            } else {
                Log.i("DaoOpenHelper", "set_DeviceInfo::config null");
            }

        } catch (Exception ex) {
            ServerLog.logErrorDevice(ex, "DaoOpenHelper");
            Log.e("set_DeviceInfo", "" + ex);
        }
    }

    /**
     * Changes only the Scanning column, on the row whose _id is the config's ID, so the other
     * stored fields are not rewritten.
     */
    public void set_Scanning(boolean value) {
        SQLiteDatabase db = null;
        try {
            dtConfig config = getConfig();

            config.set_Scanning(value);
            ContentValues updval = new ContentValues();
            updval.put("Scanning", config.get_Scanning());
            Log.d("Scanning", "set Config2 - value: " + config.get_Scanning());
            db = getWritableDatabase();
            db.update("Config", updval, "_id=?",
                    new String[]{String.valueOf(config.getID())});
            Log.d("Scanning", "set Config3");
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("Scanning", "" + e);
        }
        closeResources(null, db);
    }

    /**
     * Same pattern as setShowAllCustomers, applied to the insViewVerified flag.
     */
    public void set_insViewVerified(boolean value) {
        SQLiteDatabase db = null;
        Cursor cursor;
        try {
            db = getWritableDatabase();
            cursor = db.query("Config", dtConfig.columns, null, null,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                ContentValues updval = new ContentValues();
                updval.put("insViewVerified", value ? "Y" : "N");
                db.update("Config", updval, "_id=?",
                        new String[]{String.valueOf(id)});
                cursor.close();
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("set_insViewVerified", "" + e);
        } finally {
            closeResources(null, db);
        }
    }

    /**
     * Total Amount of expense and income rows whose id_ExInc is at most 5, whatever their
     * TypeOfTran. ifNull turns an empty sum into 0.
     */
    public double sumExpenses() {
        double totValue = 0;
        SQLiteDatabase db = null;
        db = getReadableDatabase();
        String SQL = "SELECT ifNull(SUM(Amount), 0) TotExp FROM Route_Expenses_Incomes WHERE (id_ExInc<=5); ";
        Cursor c = null;
        try {
            c = db.rawQuery(SQL, new String[]{});
            if (c.moveToFirst()) {
                totValue = c.getDouble(0);
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.d("Charge", " Error, sumExpenses : " + e);
        }
        closeResources(c, db);
        return totValue;
    }

    /**
     * Counts all route rows, hidden ones included.
     */
    public int sumRoute() {
        int countRoutes = 0;
        SQLiteDatabase db = null;
        db = getReadableDatabase();
        String SQL = "SELECT Count(*) Qtde FROM Route_Details; ";
        Cursor c = null;
        try {
            c = db.rawQuery(SQL, new String[]{});
            if (c.moveToFirst()) {
                countRoutes = c.getInt(0);
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.d("Charge", " Error, sumRoute : " + e);
        }
        closeResources(c, db);
        return countRoutes;
    }

    /**
     * Lists the keys that countKeysAuth counts as unused: those with a NULL or empty Sale_Expense.
     */
    public ArrayList<String> testGetUnusedKeys() {
        Cursor cursor = null;
        ArrayList<String> array = new ArrayList<>();
        SQLiteDatabase db = null;

        String SQL = "SELECT Key FROM KeysAuth WHERE Sale_Expense IS NULL OR Sale_Expense = ''";
        db = getReadableDatabase();
        try {
            cursor = db.rawQuery(SQL, new String[]{});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    array.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("updateListNotPaid:", "" + e);
        }
        closeResources(cursor, db);
        return array;
    }

    /**
     * Writes a route row back by its local _id and returns the number of rows changed, 0 when no
     * row has that _id; updateFullClient falls back to updateCustomerByIds on 0. Nullable fields
     * are written only when non-null, so a null keeps the stored value. Afterwards Dateof_Payment
     * is set to the current time and any new keys go to Saved_Keys.
     */
    public int updateClient(dtRoute_Daily dr) {
        int id = 0;
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues c = new ContentValues();
        Log.i("DaoOpen", "update client" + dr.get_id_Customer() + " / " + dr.getVisible());
        c.put("FinalValue", dr.get_FinalValue());
        c.put("NumberPayments", dr.get_NumberPayments());
        c.put("NickName", dr.get_NickName());
        c.put("Payment_number", dr.get_Payment_number());
        c.put("TAmount_paid", dr.get_TAmount_paid());
        if (dr.get_Comments() != null)
            c.put("Comments", dr.get_Comments());
        c.put("Checked", dr.get_Checked());
        c.put("Synchronized", dr.get_Synchronized());
        if (dr.get_NewKeys_id() != null)
            c.put("NewKeys_id", dr.get_NewKeys_id());
        if (dr.get_CollectPmwithKey() != null)
            c.put("CollectPmwithKey", dr.get_CollectPmwithKey());
        c.put("TransactionID", dr.get_TransactionID());
        if (dr.getId_RoutePrefix() != null)
            c.put("id_RoutePrefix", dr.getId_RoutePrefix());
        if (dr.get_Phone() != null)
            c.put("Phone", dr.get_Phone());
        if (dr.getKeyAuth() != null)
            c.put("keyAuth", dr.getKeyAuth());
        c.put("OrderIndex_New", dr.get_OrderIndex_New());
        if (dr.getDataGPS() != null)
            c.put("dataGPS", dr.getDataGPS());
        if (dr.getDateOfSale() != null)
            c.put("Dateof_Sale", dateFormat.format(dr.getDateOfSale()));
        c.put("pay_frequency", dr.getPayFrequency());
        c.put("Week_Day_Collect", dr.getWeekDay_Collect());
        c.put("Fee_Value", dr.getPeriodValue_Collect());
        Log.i("DAoOpenHelper", "visible = " + dr.getVisible());
        // Any visible value other than "Y" is stored as lowercase 'y', so "N" becomes 'y' and the
        // row reappears in lists; "Y" and null leave the column alone. getResume and
        // getCashToForce sum rows with the lowercase value as extra payments.
        if (dr.getVisible() != null && dr.getVisible().compareTo("Y") != 0)
            c.put("visible", String.valueOf('y'));
        id = db.update("Route_Details", c, "_id=?",
                new String[]{String.valueOf(dr.get_id0())});
        // The stamp goes through updateSQL, which closes the shared connection, so the update
        // above has to run first. closeResources below then finds the handle already closed.
        updateDateof_Payment(dr.get_id0());
        if (dr.get_NewKeys_id() != null && dr.get_NewKeys_id().trim().length() > 0)
            insKeys(dr);

        closeResources(null, db);
        return id;
    }

    /**
     * Same update as updateClient, on the caller's handle, used by updateListPaid inside its
     * transaction. The payment date is stamped with updateSQLTransaction, so that step does not
     * close the handle.
     */
    public int updateClientTransaction(dtRoute_Daily dr, SQLiteDatabase db) {
        int id = 0;

        ContentValues c = new ContentValues();
        Log.i("DaoOpen", "update client" + dr.get_id_Customer() + " / " + dr.getVisible());
        c.put("FinalValue", dr.get_FinalValue());
        c.put("NumberPayments", dr.get_NumberPayments());
        c.put("NickName", dr.get_NickName());
        c.put("Payment_number", dr.get_Payment_number());
        c.put("TAmount_paid", dr.get_TAmount_paid());
        if (dr.get_Comments() != null)
            c.put("Comments", dr.get_Comments());
        c.put("Checked", dr.get_Checked());
        c.put("Synchronized", dr.get_Synchronized());
        if (dr.get_NewKeys_id() != null)
            c.put("NewKeys_id", dr.get_NewKeys_id());
        if (dr.get_CollectPmwithKey() != null)
            c.put("CollectPmwithKey", dr.get_CollectPmwithKey());
        c.put("TransactionID", dr.get_TransactionID());
        if (dr.getId_RoutePrefix() != null)
            c.put("id_RoutePrefix", dr.getId_RoutePrefix());
        if (dr.get_Phone() != null)
            c.put("Phone", dr.get_Phone());
        if (dr.getKeyAuth() != null)
            c.put("keyAuth", dr.getKeyAuth());
        c.put("OrderIndex_New", dr.get_OrderIndex_New());
        if (dr.getDataGPS() != null)
            c.put("dataGPS", dr.getDataGPS());
        if (dr.getDateOfSale() != null)
            c.put("Dateof_Sale", dateFormat.format(dr.getDateOfSale()));
        c.put("pay_frequency", dr.getPayFrequency());
        c.put("Week_Day_Collect", dr.getWeekDay_Collect());
        c.put("Fee_Value", dr.getPeriodValue_Collect());
        Log.i("DAoOpenHelper", "visible = " + dr.getVisible());
        if (dr.getVisible() != null && dr.getVisible().compareTo("Y") != 0)
            c.put("visible", String.valueOf('y'));
        id = db.update("Route_Details", c, "_id=?",
                new String[]{String.valueOf(dr.get_id0())});
        updateDateofPaymentTransaction(dr.get_id0(), db);
        if (dr.get_NewKeys_id() != null && dr.get_NewKeys_id().trim().length() > 0)
            insKeys(dr);

        return id;
    }

    /**
     * Same column set as updateClient, but the row is matched by customer and loan ids instead of
     * _id, for callers that do not know the _id. visible is not touched here.
     */
    public int updateCustomerByIds(dtRoute_Daily dr) {
        SQLiteDatabase db = null;
        int id = 0;
        db = this.getWritableDatabase();
        ContentValues c = new ContentValues();
        c.put("FinalValue", dr.get_FinalValue());
        c.put("NumberPayments", dr.get_NumberPayments());
        c.put("NickName", dr.get_NickName());
        c.put("Payment_number", dr.get_Payment_number());
        c.put("TAmount_paid", dr.get_TAmount_paid());
        if (dr.get_Comments() != null)
            c.put("Comments", dr.get_Comments());
        c.put("Checked", dr.get_Checked());
        c.put("Synchronized", dr.get_Synchronized());
        if (dr.get_NewKeys_id() != null)
            c.put("NewKeys_id", dr.get_NewKeys_id());
        if (dr.get_CollectPmwithKey() != null)
            c.put("CollectPmwithKey", dr.get_CollectPmwithKey());
        c.put("TransactionID", dr.get_TransactionID());
        if (dr.getId_RoutePrefix() != null)
            c.put("id_RoutePrefix", dr.getId_RoutePrefix());
        if (dr.get_Phone() != null)
            c.put("Phone", dr.get_Phone());
        if (dr.getKeyAuth() != null)
            c.put("keyAuth", dr.getKeyAuth());
        c.put("OrderIndex_New", dr.get_OrderIndex_New());
        if (dr.getDataGPS() != null)
            c.put("dataGPS", dr.getDataGPS());
        if (dr.getDateOfSale() != null)
            c.put("Dateof_Sale", dateFormat.format(dr.getDateOfSale()));
        c.put("pay_frequency", dr.getPayFrequency());
        c.put("Week_Day_Collect", dr.getWeekDay_Collect());
        c.put("Fee_Value", dr.getPeriodValue_Collect());
        id = db.update("Route_Details", c, "id_Customer=? AND id_Loan=?",
                new String[]{Long.toString(dr.get_id_Customer()), Long.toString(dr.get_id_Loan())});
        updateDateof_PaymentByIds(dr.get_id_Customer(), dr.get_id_Loan());

        if (dr.get_NewKeys_id() != null && dr.get_NewKeys_id().trim().length() > 0)
            insKeys(dr);

        closeResources(null, db);
        return id;
    }

	// Inserts or updates a row of Route_Expenses_Incomes
	public long updateExpensesIncomesRoute(dtExpensesIncomes dtExpensesIncomesCurrent) {
		// An _id of 0 inserts and returns the new row id, or -1 if SQLite rejects the row. Any
		// other _id updates that row and returns the _id even when no row matched. Errors show a
		// Toast, which has to be created on a thread with a Looper, and return -1.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		long rowId = -1;
		try {
			values.put("id_ExInc", dtExpensesIncomesCurrent.getId_ExInc());
			values.put("Description", dtExpensesIncomesCurrent.getDescription());
			values.put("dtExpense", dateFormat.format(dtExpensesIncomesCurrent.getDtExpense()));
			values.put("Amount", dtExpensesIncomesCurrent.getAmount());
			values.put("Comments", dtExpensesIncomesCurrent.getComments());
			values.put("TypeOfTran", dtExpensesIncomesCurrent.getTypeOfTran());
			values.put("Synchronized", dtExpensesIncomesCurrent.getSynchronized());
			values.put("keyAuth", dtExpensesIncomesCurrent.getKeyAuth());
			values.put("HasPic", dtExpensesIncomesCurrent.getHasPic());
			values.put("SyncPic", dtExpensesIncomesCurrent.getSyncPic());
			values.put("PathPic", dtExpensesIncomesCurrent.getPathPic());

			if (dtExpensesIncomesCurrent.get_id() == 0) {
				rowId = db.insert("Route_Expenses_Incomes", "", values);
			} else {
				db.update("Route_Expenses_Incomes", values, "_id=?", new String[]{String.valueOf(dtExpensesIncomesCurrent.get_id())});
				rowId = dtExpensesIncomesCurrent.get_id();
			}
		} catch (Exception e) { // para capturar la excepcion
			ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Toast.makeText(context, "Error: " + e, Toast.LENGTH_LONG).show();
			rowId = -1;
		}
		closeResources(null, db);
		return rowId;
	}

	// Para clientes de venta de hoy
	// Funcion para insertar actualizar todos los datos de una nueva venta
	public long updateFullClient(dtClientFull dtClientFullCurrent) {
		// A sale with an _id below 1 is new: it gets the next order position, is inserted into
		// New_Customers, and a matching route row is created with NewRoute_Daily. If that
		// succeeds, the method calls itself, now taking the update branch, to store id_DRoute and
		// refresh the route row. Example: the insert gives _id 15 and NewRoute_Daily gives 42, so
		// the second call updates sale 15 with id_DRoute 42 and route row 42. Returns the sale's
		// _id, -2 for a reused TransactionID, or -1 on error.
		ContentValues values = new ContentValues();
		SQLiteDatabase db = null;
		long rowId = -1;
		try {
			values.put("id_DRoute", dtClientFullCurrent.getId_DRoute());
			values.put("Document_id", dtClientFullCurrent.getDocument_id());
			values.put("Document_Tax", dtClientFullCurrent.getDocument_Tax());
			values.put("Name", dtClientFullCurrent.getName());
			values.put("SurName", dtClientFullCurrent.getSurName());
			values.put("NickName", dtClientFullCurrent.getNickName());
			values.put("Reference", dtClientFullCurrent.getReference());

			values.put("Address", dtClientFullCurrent.getAddress());
			values.put("City", dtClientFullCurrent.getCity());
			values.put("Neighborhood", dtClientFullCurrent.getNeighborhood());
			values.put("PostalCode", dtClientFullCurrent.getPostalCode());
			values.put("Telephone", dtClientFullCurrent.getTelephone());
			values.put("Celular", dtClientFullCurrent.getCelular());
			values.put("Synchronized", dtClientFullCurrent.getSynchronized());
			values.put("NewKeys_id", dtClientFullCurrent.getNewKeys_id());
			values.put("id_Product", dtClientFullCurrent.getId_Product());
			values.put("Amount", dtClientFullCurrent.getAmount());
			values.put("Payment_Number",
					dtClientFullCurrent.getPayment_Number());
			values.put("Pay_frequency",
					dtClientFullCurrent.getPay_frequency());
			values.put("Interest_rate",
					dtClientFullCurrent.getInterest_rate());
			values.put("id_Customer", dtClientFullCurrent.getId_Customer());
			values.put("id_Loan", dtClientFullCurrent.getId_Loan());
			values.put("KeyAuth", dtClientFullCurrent.getKeyAuth());
			values.put("email", dtClientFullCurrent.getEmail());

			values.put("Week_Day_Collect",
					dtClientFullCurrent.getWeekDay_Collect());
			values.put("Fee_Value",
					dtClientFullCurrent.getPeriodValue_Collect());
			values.put("Check_Call", dtClientFullCurrent.getCheck_Call());
			values.put("Service", dtClientFullCurrent.getService());
			Log.i("DaoOpenHelper 1610", "Nueva venta");
			Log.i("Nueva Venta",
					"Total =" + dtClientFullCurrent.getAmount());
			Log.i("Nueva Venta",
					"Interes =" + dtClientFullCurrent.getInterest_rate());
			Log.i("Nueva Venta",
					"Numero pago ="
							+ dtClientFullCurrent.getPayment_Number());

			if (dtClientFullCurrent.get_id() < 1) {
				// nextOrderIndex opens and closes its own connection, so the writable handle is
				// fetched after it.
				int orderIndex = nextOrderIndex();
				dtClientFullCurrent.setOrderIndex(orderIndex);
				values.put("OrderIndex", orderIndex);
				db = getWritableDatabase();
				rowId = db.insert("New_Customers", "", values);

				dtClientFullCurrent.set_id(rowId);
				Log.i("DaoOpen", "id = " + rowId);
				Log.i("DaoOpen", "id customer = " + dtClientFullCurrent.getId_Customer());

				// Se añade al route_Daily
				Client = FullClient2Route_Daily(dtClientFullCurrent);
				// The new route row keeps server order 0 and takes the same manual position as the
				// sale.
				Client.set_OrderIndex(0);
				Client.set_OrderIndex_New(orderIndex);
				// When another route row already has this TransactionID, -2 is returned before any
				// route row is written.
				if (existRouteWithTransaction(Client.get_TransactionID())) {
					Log.e("DaoOpenHelper",
							"La transaccion esta siendo usada");
					return -2;
				}
				// NewRoute_Daily closes the shared connection when it finishes, so closeResources
				// below skips this handle unless the recursive call has reopened it.
				long id_DRoute = NewRoute_Daily(db, Client);
				if (id_DRoute > 0) {
					dtClientFullCurrent
							.setId_DRoute(id_DRoute);
					updateFullClient(dtClientFullCurrent);
				}
			} else {
				db = getWritableDatabase();
				db.update(
						"New_Customers",
						values,
						"_id=?",
						new String[]{String.valueOf(dtClientFullCurrent.get_id())});
				rowId = dtClientFullCurrent.get_id();
				long idRootDaily = dtClientFullCurrent.getId_DRoute();

				Client = FullClient2Route_Daily(dtClientFullCurrent);
				Client.set_id0(idRootDaily);
				// updateClient uses id_DRoute as the route row's _id; when that changes 0 rows,
				// the row is looked up by customer and loan instead.
				int updated = updateClient(Client);

				// No existe en el Route Daily
				if (updated == 0) {
					updateCustomerByIds(Client);
				}
			}

		} catch (Exception e) { // para capturar la excepcion
			ServerLog.logErrorDevice(e, "DaoOpenHelper");
			Log.e("updateFullClient", "" + e);
			rowId = -1;
		}
		closeResources(null, db);
		return rowId;
	}

	/**
	 * Stores the IMEI on the first Config row, found by its _id. Nothing is written when the table
	 * is empty.
	 */
	public void updateIMEI(String imei) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();

			// Args -> Table Name, columns (null = ALL), select (null = ALL) ,
			// select Args, Group By, Having, Order by
			cursor = db.query("Config", dtConfig.columns, null, null, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));

				ContentValues values = new ContentValues();
				values.put("IMEI", imei);

				db.update("Config", values, "_id=?",
						new String[]{String.valueOf(_id)});

				Log.i("DaoOpenHelper", "IMEI updated successfully: " + imei);
				cursor.close();
			}
		} catch (Exception e) {
			ServerLog.logErrorDevice(e, "DaoOpenHelper");
			Log.e("updateIMEI", "" + e);
		}
		closeResources(null, db);
	}

	/**
	 * Applies a server record of a visit without payment. The route row for that loan and customer
	 * gets the record's comments and visit time, is marked visited and already sent, and is
	 * written through updateClient. Nothing happens when no row matches.
	 */
	public void updateListNotPaid(ListNotPaid listNotPaidCurrent) {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "";
		Cursor cursor = null;

		try {
			selectQuery = ""
					+ "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid, TotNumPayments, "
					+ "(strftime('%s',LastDPayment) * 1000) AS mLastDPayment,"
					+ " strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment,"
					+ " LastDPayment, [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments],"
					+ " (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment, strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment,"
					+ " [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,"
					+ "Phone, OrderIndex, OrderIndex_New,  ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ,dataGPS ,keyAuth ,strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale , pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount "
					+ "FROM [Route_Details] WHERE (id_Loan = "
					+ listNotPaidCurrent.getIdLoan() + ") AND (id_Customer = "
					+ listNotPaidCurrent.getIdCustomer() + ")";

			Log.i("DOH", "updateListNotPaid" + selectQuery);

			cursor = db.rawQuery(selectQuery, new String[]{});

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// The whole row is read, so updateClient writes back the stored values for every
				// field not changed here.
				dtRoute_Daily dtRoute_Daily = setCursor2Client(cursor);

				dtRoute_Daily.set_Comments(listNotPaidCurrent
						.getComments());
				dtRoute_Daily
						.set_LastDPayment(FormatAndParse
								.TryDateParse(listNotPaidCurrent
										.getDateTimeCheked()));

				dtRoute_Daily.set_Checked("Y");
				dtRoute_Daily.set_Synchronized("Y");

				Log.i("DOH", "updateListNotPaid "
						+ dtRoute_Daily.get_id_Customer());
				updateClient(dtRoute_Daily);
			}

		} catch (Exception ex) {
			ServerLog.logErrorDevice(ex, "DaoOpenHelper");
			Log.e("updateListNotPaid:", "" + ex);
			ex.printStackTrace();
		}

		closeResources(cursor, db);
	}

	/**
	 * Applies server payment records in one transaction: each matching route row gets the paid
	 * amount and visit time and is marked visited and already sent. An error on one record is
	 * logged and the loop goes on, so the transaction still commits the other records.
	 */
	public void updateListPaid(List<ListPaid> listListPaid) {
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "";
		Cursor cursor = null;
		db.beginTransaction();

		for (ListPaid listPaidCurrent : listListPaid) {
			cursor = null;
			try {
				selectQuery = ""
						+ "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid, TotNumPayments, "
						+ "(strftime('%s',LastDPayment) * 1000) AS mLastDPayment,"
						+ " strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment,"
						+ " LastDPayment, [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments],"
						+ " (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment, strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment,"
						+ " [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,"
						+ "Phone, OrderIndex, OrderIndex_New,  ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ,dataGPS ,keyAuth ,strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale , pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount FROM [Route_Details] WHERE "
						+ "(id_Loan = " + listPaidCurrent.getIdLoan()
						+ ") AND (id_Customer = "
						+ listPaidCurrent.getIdCustomer() + ")";

				cursor = db.rawQuery(selectQuery, new String[]{});
				Log.i("DOH", "updateListPaid" + selectQuery);

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					dtRoute_Daily dtRoute_Daily = setCursor2Client(cursor);

					dtRoute_Daily.set_TAmount_paid(listPaidCurrent
							.getAmountPaid());
					dtRoute_Daily
							.set_LastDPayment(FormatAndParse
									.TryDateParse(listPaidCurrent
											.getDateTimeCheked()));
					dtRoute_Daily.set_Checked("Y");
					dtRoute_Daily.set_Synchronized("Y");

					Log.i("DOH", "updateListPaid "
							+ dtRoute_Daily.get_id_Customer());
					// The handle-taking update keeps the transaction's connection open between
					// records.
					updateClientTransaction(dtRoute_Daily, db);
				}
			} catch (Exception ex) {
				ServerLog.logErrorDevice(ex, "DaoOpenHelper");
				ex.printStackTrace();
				Log.e("updateListPaid:", "" + ex);
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		closeResources(cursor, db);
	}

	// Actualiza el mensaje
	public void updateMessage(QuickMessage message) {
		// Matches on the server id column, not _id, so every stored copy of that message is
		// updated.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("id", message.getId());
		values.put("sender", message.getSender());
		values.put("details", message.getDetails());
		values.put("body", message.getMessageBody());
		values.put("confirmed", message.getConfirmed());

		// updating row
		db.update("Messages", values, "id=?",
				new String[]{String.valueOf(message.getId())});
		closeResources(null, db);
	}

	/**
	 * Moves one route row to a new manual position by _id; the number of updated rows is only
	 * logged.
	 */
	public void updateOrderIndex(long id0, int newOrderIndex) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("OrderIndex_New", newOrderIndex);

			// Imprimir el valor actualizado (debug)
			int rowsUpdated = db.update("Route_Details", cv, "_id = ?",
					new String[]{String.valueOf(id0)});
			Log.i("DaoOpenHelper", "Updated OrderIndex_New to " + newOrderIndex + " for id0=" + id0 + " (rows updated: " + rowsUpdated + ")");
		} catch (Exception ex) {
			ServerLog.logErrorDevice(ex, "DaoOpenHelper");
			Log.e("updateOrderIndex", "Error updating OrderIndex: " + ex.getMessage());
		} finally {
			closeResources(null, db);
		}
	}

	// Runs a raw SQL statement; returns true on success
	public boolean updateSQL(String SQL) {
		// Only SQLException is caught; other runtime errors propagate to the caller. After success
		// or an SQLException, the shared connection is closed, so any handle a caller holds is
		// closed too.
		SQLiteDatabase db = null;
		boolean bResp = false;
		try {
			db = this.getWritableDatabase();
			db.execSQL(SQL);
			bResp = true;
		} catch (SQLException ex) {
			ServerLog.logErrorDevice(ex, "DaoOpenHelper");
			Log.e("updateSQL", "" + ex);
			bResp = false;
		}
		closeResources(null, db);
		return bResp;
	}

	// Runs a raw SQL statement on a database already inside a transaction;
	// the database is not closed
	public boolean updateSQLTransaction(String SQL, SQLiteDatabase db) {
		// A false return leaves the transaction open, and the caller still decides whether to mark
		// it successful.
		boolean bResp = false;
		try {
			db.execSQL(SQL);
			bResp = true;
		} catch (SQLException ex) {
			ServerLog.logErrorDevice(ex, "DaoOpenHelper");
			Log.e("updateSQL", "" + ex);
			bResp = false;
		}
		return bResp;
	}

	// Updates the stored configuration with the device info
	public void update_DeviceInfo(dtDeviceInfo dtDevice) {
		// Only the IMEI, password, server, GPS setting and the two limits change. Route, partner
		// and the other settings keep their stored values, and UpdateConfig resets Scanning to
		// "N".
		try {
			String URLServer = dtDevice.getURLServer();
			String UseGPS = dtDevice.getUseGPS();
			double dLimit_LoanValue = FormatAndParse
					.TryDoubleParse(dtDevice.getLimit_LoanValue());
			double dLimit_ExpenseDaily = FormatAndParse
					.TryDoubleParse(dtDevice.getLimit_ExpenseDaily());

			// Load previous config
			dtConfig dtConfig = getConfig();
			dtConfig
					.set_IMEI(dtDevice.getIMEI()); // asigna en la configuración el imei
			dtConfig.set_Password(dtDevice.getPassword());
			dtConfig.setServer(URLServer);
			dtConfig.set_UseGPS(UseGPS);
			dtConfig.set_Limit_LoanValue(dLimit_LoanValue);
			dtConfig.set_Limit_ExpenseDaily(dLimit_ExpenseDaily);

			UpdateConfig(dtConfig);
		} catch (Exception ex) {
			ServerLog.logErrorDevice(ex, "DaoOpenHelper");
			Log.e("update_DeviceInfo", "" + ex);
		}
	}

	/**
	 * Consumes an unused key by setting its cash id, authorized value and Sale_Expense, but only
	 * while id_Cash is still 0, so after a non-zero id_Cash a second call changes nothing. Passing
	 * id_Cash 0 leaves the key findable by ifFoundKeyAuth. value_Auth is written as Java's double
	 * text, for example 1500.0.
	 */
	public void useKeyAuth(String key, long id_Cash, double value_Auth,
						   String Sale_Expense) {
		// Single quotes are doubled so the values stay inside their SQL literals
		String SQL = "UPDATE KeysAuth SET [id_Cash]=" + id_Cash
				+ " ,[Value_Auth]=" + value_Auth + " ,[Sale_Expense]='"
				+ String.valueOf(Sale_Expense).replace("'", "''") + "' WHERE [Key] = '"
				+ String.valueOf(key).replace("'", "''")
				+ "' AND id_Cash=0;";

		updateSQL(SQL);
	}

}
