package com.talrilix.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtRouteChecked;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;
import com.talrilix.tools.AppLog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Each public method opens its own database handle and releases it through closeResources.
 * Failures are logged rather than thrown: reads return an empty or partial list, the insert
 * returns -1 and the count returns 0.
 */
public class DaoOpenHelper extends SQLiteOpenHelper {

    /**
     * The pattern matches the strftime format '%Y-%m-%d %H:%M:%S' used in the queries.
     * SimpleDateFormat is not thread-safe, so this shared instance must serve one format call at a
     * time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public List<dtRoute_Daily> GetRoute_Daily(String strNickName, boolean setCliente)
    {
        List<dtRoute_Daily> list = new ArrayList<>();
        Cursor c = null;
        // Config is read before the route database is opened. Its use on the next line is inside
        // the try, so a missing config ends in an empty list, not a crash.
        dtConfig config = getConfig();
        SQLiteDatabase db = getReadableDatabase();
        try
        {
            // COLLECTION mode sorts by the new order index, then the old one, then by name,
            // ignoring case. Every other mode sorts by name only. Both strings begin with a space
            // and end the statement, because they are appended right after the WHERE clause.
            String dtOrder = config.get_OrderByRoute() == dtConfig.OrderByRoute.COLLECTION ?
                    " ORDER BY OrderIndex_New, OrderIndex, UPPER(NickName); " : " ORDER BY UPPER(NickName); ";

            // NULL never compares true in SQLite, so with setCliente false a row whose Checked is
            // NULL is dropped along with 'Y' rows. daysPayment is whole days since LastDPayment,
            // truncated by integer division. For example, 200000 s becomes 3333 min, then 55 h,
            // then 2 days. The m-prefixed columns turn epoch seconds into milliseconds, so
            // '1970-01-02 00:00:00' gives 86400 * 1000 = 86400000. The f-prefixed columns give the
            // same instants as 'yyyy-MM-dd HH:mm:ss' text.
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
            // The name is bound as a parameter, not spliced into the SQL, and wrapped as %name%
            // for a substring match. An empty name matches every row, since NickName is NOT NULL.
            // A '%' or '_' typed by the user acts as a wildcard, and a null name becomes the
            // literal text "%null%".
            c = db.rawQuery(query, new String[]{"%" + strNickName + "%"});

            // An empty result leaves the list empty and never moves the cursor.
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
            // Errors are logged and swallowed, so callers get whatever rows were read before the
            // failure, possibly none.
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            com.talrilix.services.Log.e("GetRoute_Daily: " , "" + e);
            e.printStackTrace();
        }

        // This is reached after a caught exception too, so the cursor and database are released on
        // both paths.
        closeResources(c, db);
        return list;
    }

    public List<dtRoute_Daily> GetMissingRoute_Daily() {
        List<dtRoute_Daily> list = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = getReadableDatabase();
        try
        {
            // Rows already checked but not yet synchronized. No visibility or id filter applies
            // here, unlike GetMissingRouteChecked.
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

            // The SQL has no placeholders, so an empty argument array is passed.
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

    public List<dtRouteChecked> GetMissingRouteChecked()
    {
        List<dtRouteChecked> list = new ArrayList<>();
        Cursor c = null;
        SQLiteDatabase db = getReadableDatabase();

        try
        {
            // Like GetMissingRoute_Daily, but rows need positive customer and loan ids. visible !=
            // 'N' also drops rows whose visible is NULL, because a comparison with NULL is never
            // true.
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

            // The cursor is closed here on success, and closeResources still receives it
            // afterwards.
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
     * Unlike GetMissingRouteChecked, this ignores Synchronized and visible. It returns every
     * checked row with positive customer and loan ids, including rows already sent.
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
     * The db argument is replaced by getWritableDatabase before any use, so the caller's handle is
     * never the one written to. Returns the new row id, or -1 when the insert fails or anything
     * throws.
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
            // Stored in the same 'yyyy-MM-dd HH:mm:ss' shape that the SELECTs parse with strftime.
            // A null date throws here, so no row is inserted and -1 is returned.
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

            // With no GPS data the column is left out and stays NULL, because dataGPS has no
            // default.
            if(oRoute.getDataGPS() != null)
                mNewRowValues.put("dataGPS" ,oRoute.getDataGPS());

            // insert reports a constraint failure by returning -1 instead of throwing. The unique
            // index Sales_Const rejects a second row with the same (id_Customer, id_Loan) pair.
            // Columns not put here, such as Dateof_Payment, take their table default or stay NULL.
            id_Client = db.insert("Route_Details", "", mNewRowValues);
            // This runs whatever insert returned, so it also runs for a rejected duplicate.
            insKeys(oRoute);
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
     * Counts rows that are unchecked or unsynchronized. A row with NULL in both flags matches
     * neither condition and is not counted. Returns 0 on any error.
     */
    public int PendingClients()
    {
        int intQtye = 0;
        Cursor c = null;
        SQLiteDatabase db = null;
        try
        {
            db = getReadableDatabase();
            // The alias Qtye is the column name looked up below.
            c = db.rawQuery("SELECT Count(*) Qtye FROM Route_Details WHERE (Checked = 'N') OR (Synchronized = 'N'); ", new String[]{});

            // COUNT(*) always yields exactly one row, so this holds whenever the query succeeds.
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

    public void ReCreateRouteTables()
    {
        SQLiteDatabase db = null;
        try
        {
            db = getWritableDatabase();
            // Every local table is dropped and rebuilt, so all rows are lost, including Config and
            // rows still marked Synchronized='N'. Sales_Const makes (id_Customer, id_Loan) unique
            // in Route_Details, but SQLite treats NULLs as distinct, so rows with NULL ids can
            // repeat. Upd_Customers rejects NULL or empty Document_id, Name, SurName, NickName and
            // City through its CHECK constraints. New_Customers has no such checks.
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
     * Rebuilds only the expenses/incomes table and discards its rows, unsynchronized ones
     * included.
     */
    public void ReCreateRoute_Expenses_Incomes()
    {
        SQLiteDatabase db = null;
        try
        {
            db = getWritableDatabase();
            // This Route_Expenses_Incomes definition repeats the one in ReCreateRouteTables. Both
            // must change together or the table's shape will depend on which method ran last.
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

}
