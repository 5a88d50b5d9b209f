package com.talrilix.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtDeviceInfo;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;
import com.talrilix.tools.FormatAndParse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Helper for the app's local SQLite tables. Each public method opens its own handle, except
 * updateClientTransaction, which uses the caller's.
 */
public class DaoOpenHelper extends SQLiteOpenHelper {
    /**
     * Shared by all update methods to write Dateof_Sale as text in the same "yyyy-MM-dd HH:mm:ss"
     * shape SQLite's datetime() produces. SimpleDateFormat keeps mutable state, so formatting
     * calls should not run concurrently.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public void recreateRoute_Details() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // Discards all rows; the table comes back empty. The Sales_Const index is dropped and
            // not recreated here. LastDPayment and Dateof_Payment default to device local time,
            // not UTC.
            BulkexSQL(db, new String[]{"DROP INDEX IF EXISTS Sales_Const; ", "DROP TABLE IF EXISTS  [Route_Details]; ", "CREATE TABLE [Route_Details] ( [_id] integer primary key autoincrement,  [id] INT, [id_Customer] INT, [id_Loan] INT, [NickName] VARCHAR(100) NOT NULL, FinalValue MONEY, Amount_paid MONEY, TotNumPayments INT, LastDPayment TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')),[Keys_id] VARCHAR(250), [NewKeys_id] VARCHAR(250), [Payment_number] INT, [TAmount_paid] MONEY, [Comments] TEXT, [Dateof_Payment] TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')), [Checked] CHAR(1), [Synchronized] CHAR(1), NumberPayments INT, CollectPmwithKey CHAR(1), TransactionID VARCHAR(10), id_RoutePrefix VARCHAR(2),Phone VARCHAR(20), OrderIndex INT, OrderIndex_New INT, daysOverdue INT, dataGPS VARCHAR(100), keyAuth VARCHAR(10), Dateof_Sale TIMESTAMP, pay_frequency INT, Week_Day_Collect INT, Fee_Value MONEY, visible VARCHAR(1), rating INT, hasPhotos VARCHAR(1), amount MONEY );"});
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("recreateRoute_Details", "" + e);
        }
        // Runs after the catch, so the handle is closed whether or not the statements failed. db
        // is still null if getWritableDatabase threw.
        closeResources(null, db);
    }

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
     * Unlike the other recreate methods there is no try/catch, so any database error reaches the
     * caller.
     */
    public void recreateUpd_Customers() {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        // The CHECK clauses reject empty strings as well as nulls for Document_id, Name, SurName,
        // NickName and City. Interest_rate must be non-null.
        String[] s = {"DROP TABLE IF EXISTS  [Upd_Customers]; ",
                "CREATE TABLE [Upd_Customers] ( [_id] integer primary key autoincrement, [id_DRoute] int, [Document_id] VARCHAR(20) NOT NULL CHECK(LENGTH(Document_id)>0), [Document_Tax] VARCHAR(20), [Name] VARCHAR(100) NOT NULL CHECK(LENGTH(Name)>0), [SurName] VARCHAR(100) NOT NULL CHECK(LENGTH(SurName)>0), [NickName] VARCHAR(100) NOT NULL CHECK(LENGTH(NickName)>0), [Reference] VARCHAR(200), [Address] VARCHAR(200), [City] VARCHAR(30) NOT NULL CHECK(LENGTH(City)>0), [Neighborhood] VARCHAR(50), [PostalCode] VARCHAR(20), [Telephone] VARCHAR(20), [Celular] VARCHAR(20), [Synchronized] CHAR(1), [NewKeys_id] VARCHAR(250), [id_Product] INT, [Amount] MONEY, [Payment_Number] INT, [Pay_frequency] INT, [Interest_rate] FLOAT NOT NULL, [id_Customer] INT, [id_Loan] INT , id_RoutePrefix VARCHAR(2), [KeyAuth] VARCHAR(6) , OrderIndex INT, email VARCHAR(50) , Week_Day_Collect INT, Fee_Value MONEY); "};
        BulkexSQL(db, s);
        closeResources(null, db);
    }

    public void resetConfig() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // Config comes back with no rows. LastSync defaults to current_timestamp, which is
            // UTC, while the Route_Details defaults use local time.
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
     * id_RoutePrefix and OrderIndex are not set here, so new rows leave them null.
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
        // A row breaking the Upd_Customers constraints, such as an empty City, is not stored;
        // insert returns -1 for it instead of throwing.
        db.insert("Upd_Customers", "", cv);
        closeResources(null, db);
    }

    public void setShowAllCustomers(boolean value) {
        SQLiteDatabase db = null;
        Cursor cursor;
        try {
            db = getWritableDatabase();
            cursor = db.query("Config", dtConfig.columns, null, null,
                    null, null, null);
            // Only the first Config row is changed. With an empty Config table nothing is written.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex("_id"));
                ContentValues updval = new ContentValues();
                // Stored as "Y" or "N", matching the CHAR(1) flag columns.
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
     * Numeric fields arrive as strings and go through the Try*Parse helpers. Only the listed
     * fields change; the rest of the loaded config is written back as it was read.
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

    public void set_Scanning(boolean value) {
        SQLiteDatabase db = null;
        try {
            // Read before the writable handle is opened. A null config ends in the catch, so no
            // update is issued.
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

    public double sumExpenses() {
        double totValue = 0;
        SQLiteDatabase db = null;
        db = getReadableDatabase();
        // ifNull turns the empty-set NULL into 0, so no matching rows gives 0.0. Only rows with
        // id_ExInc up to 5 are summed.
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

    public int sumRoute() {
        int countRoutes = 0;
        SQLiteDatabase db = null;
        db = getReadableDatabase();
        // Counts every row, whatever its Checked, Synchronized or visible values.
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

    public ArrayList<String> testGetUnusedKeys() {
        Cursor cursor = null;
        ArrayList<String> array = new ArrayList<>();
        SQLiteDatabase db = null;

        // A key counts as unused when Sale_Expense is either NULL or the empty string.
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
        // On a query error the list is returned partly filled or empty, never null.
        closeResources(cursor, db);
        return array;
    }

    /**
     * Returns the number of rows updated, not a row id. It is 0 when no row has dr's _id.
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
        // Optional fields are written only when non-null, so a null keeps the stored value. The
        // fields put unconditionally overwrite it, including with null.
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
        // When visible is null or exactly "Y" the column is left as is. Any other value, including
        // "y", stores lowercase "y".
        if (dr.getVisible() != null && dr.getVisible().compareTo("Y") != 0)
            c.put("visible", String.valueOf('y'));
        id = db.update("Route_Details", c, "_id=?",
                new String[]{String.valueOf(dr.get_id0())});
        // Runs after the row update, on the same _id.
        updateDateof_Payment(dr.get_id0());
        // Keys are copied only when NewKeys_id has non-blank text. A string of spaces is skipped.
        if (dr.get_NewKeys_id() != null && dr.get_NewKeys_id().trim().length() > 0)
            insKeys(dr);

        closeResources(null, db);
        return id;
    }

    /**
     * Same field rules as updateClient, but the handle belongs to the caller. It is not closed
     * here, so the update can join the caller's transaction.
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
        // Receives the caller's handle so the date change happens inside the same transaction.
        updateDateofPaymentTransaction(dr.get_id0(), db);
        if (dr.get_NewKeys_id() != null && dr.get_NewKeys_id().trim().length() > 0)
            insKeys(dr);

        return id;
    }

    /**
     * Matches by customer and loan instead of _id, so every row for that pair is updated. The
     * return value is that row count. The visible column is never touched here.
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
        // Keyed by the same pair as the update above, so both affect the same rows.
        updateDateof_PaymentByIds(dr.get_id_Customer(), dr.get_id_Loan());

        if (dr.get_NewKeys_id() != null && dr.get_NewKeys_id().trim().length() > 0)
            insKeys(dr);

        closeResources(null, db);
        return id;
    }

}
