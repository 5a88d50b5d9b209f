package com.talrilix.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrilix.R;
import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtProducts;
import com.talrilix.model.dtRoute_Audit;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;
import com.talrilix.tools.FormatAndParse;
import com.talrilix.tools.Misc;
import java.util.ArrayList;
import java.util.List;

/**
 * This class reads from the local SQLite database. Each query method opens a readable database and
 * closes it with its cursor through closeResources. On error the exception is logged and the
 * method's default result is returned: null, an empty list, 0 or false.
 */
public class DaoOpenHelper extends SQLiteOpenHelper {

    private String errMsg = "";
    private dtRoute_Daily Client;


    Context context;

    /**
     * Looks up a route entry by its row _id. Returns null when no row matches or the query fails.
     */
    public dtRoute_Daily findClientby_id(long _id) {
        SQLiteDatabase db = getReadableDatabase();
        dtRoute_Daily dat_Client = null;
        Cursor c = null;
        try {
            String sql = "SELECT * FROM Route_Details WHERE (_id = " + String.valueOf(_id) + "); ";
            c = db.rawQuery(sql, new String[]{});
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
     * Returns the first new customer with this loan id, or null.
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

    public dtClientFull findFullClientbyKey(String key_ID) {
        dtClientFull dat_fullClient = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "SELECT * FROM New_Customers WHERE (NewKeys_id Like ?); ";
            Log.d("charge", sql);
            // The key is matched as a substring, so "12" also finds "312". Only the first matching
            // row is returned. A null key becomes the pattern "%null%".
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
     * Returns the first new customer linked to this route row, or null.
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
     * Returns the new customer with this row _id, or null.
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
            // Both *1000 columns turn strftime('%s') epoch seconds into milliseconds. daysPayment
            // divides the seconds since LastDPayment by 60, 60 and 24 in whole numbers, so the
            // fraction of a day is dropped: 36 hours gives 1. Rows whose dataGPS is null, empty,
            // the text 'null' or 'No disponible' are left out, as are rows with visible 'N'. The
            // order is the text order of dataGPS.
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
     * Uses the same column list as getAllRouteDailyGPS, with no filter and no order.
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
     * Collects route rows that have a payment recorded, for auditing.
     */
    public List<dtRoute_Audit> getAllRoute_DailytoAudit() {
        List<dtRoute_Audit> Clients = new ArrayList<dtRoute_Audit>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            // Rows whose TAmount_paid equals the text '0.0' are left out. Only loan id, amount and
            // sync flag are read.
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

    public Cursor getCursorProducts() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(false, "Products", dtProducts.columns, "", null, null, null, null, null);
        closeResources(null, db);
        return cursor;
    }

    /**
     * Builds one display line per route expense or income, ordered by _id.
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
                    // Rows of type "E" get a "-$" prefix, all others the currency sign resource.
                    // Amounts are formatted with 0 decimals, giving entries such as "3 - Fuel, -$"
                    // followed by the amount.
                    output[i] = c.getString(c.getColumnIndex("_id")).toString() + " - " + c.getString(c.getColumnIndex("Description")).toString() + ", " + (c.getString(c.getColumnIndex("TypeOfTran")).equals("E") ? "-$" : context.getString(R.string.currency_sign)) + FormatAndParse.FormatCurrency(c.getDouble(c.getColumnIndex("Amount")), 0).trim();
                    c.moveToNext();
                }
            } else {
                // No rows give an empty array. A failure leaves output null.
                output = new String[0];
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("Charge", " Error, getExpensesIncomesTypes : " + e.toString());
        }
        closeResources(c, myDb);
        return output;
    }

    public String[] getExpensesIncomesTypes(String typeOfTran) {
        String[] output = null;
        SQLiteDatabase myDb = getReadableDatabase();
        Cursor c = null;
        try {
            // Descriptions are returned in alphabetical order. No rows give an empty array, and an
            // error gives null.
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

    public int getExpensesIncomes_id(String description) {
        int id = 0;
        SQLiteDatabase myDb = getReadableDatabase();
        Cursor c = null;
        try {
            // With LIMIT 1, duplicate descriptions resolve to the first row found. When nothing
            // matches, the result stays 0.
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

    public String[][] getListCustomers(String search) {
        String[][] s = null;
        SQLiteDatabase db_HL = getReadableDatabase();
        Cursor cursorMain = null;
        try {
            // Single quotes are removed because the term is pasted into the quoted LIKE patterns
            // below. A null search throws inside the try, so the method returns null.
            search = search.replace("'", "");
            // Only saved customers not already on the route are listed, matched by substring on
            // name, id or phone and sorted by NickName.
            String sql = "SELECT [id_Customer] ,[NickName] ,[Phone] FROM Saved_Keys WHERE  ([id_Customer] not  in (SELECT id_Customer FROM Route_Details   )) AND  ( ([NickName] like '%" + search + "%') OR  ([id_Customer] like '%" + search + "%') " + "OR  ([Phone] like '%" + search + "%') )  ORDER BY 2; ";
            cursorMain = db_HL.rawQuery(sql, new String[]{});
            if (cursorMain.getCount() > 0) {
                cursorMain.moveToFirst();
                int n = cursorMain.getCount();
                s = new String[n][2];
                int i = 0;
                while (!cursorMain.isAfterLast()) {
                    s[i][0] = cursorMain.getString(0);
                    // The second column holds the display text "NickName, Tel.Phone".
                    s[i][1] = cursorMain.getString(1) + ", Tel." + cursorMain.getString(2);
                    cursorMain.moveToNext();
                    i++;
                }
            } else {
                // No matches give an empty array. Only an exception gives null.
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
     * Computes the cash on hand from the totals below and the configured initial balance.
     */
    public long getCashAmount() {
        long TMoneyInfull = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            // This is one row of totals built from scalar subqueries. SUM over no rows is NULL, so
            // the totals are read through TryDoubleParse.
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
                // Cash = initial + incomes + collected − new sales − expenses − withdrawals. For
                // example, 1000 + 200 + 500 − 300 − 50 − 100 = 1250. The cast to long drops any
                // fraction.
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
     * Computes the local cash balance and checks it against the server value.
     */
    public boolean getCashToForce() {
        boolean TMoneyInfull = false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            // TotNewSell counts only sales whose Service is 'N', null or empty. TCollected takes
            // checked rows with visible 'Y' and totExtra those with visible 'y'. SQLite compares
            // these text values case-sensitively by default, so the two sums do not overlap.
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
                // Balance = initial + incomes + collected + extras − new sales − expenses −
                // withdrawals. For example, 1000 + 200 + 500 + 50 − 300 − 80 − 100 = 1270.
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
                String TMoneyInfullNew = FormatAndParse.round(TMoneyInfullVal);
                // The result is decided by checkCashServer from the synchronized row count and the
                // rounded balance. An exception leaves it false.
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
     * Maps every Products row into a list. An error ends the list at the rows already read.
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

    public dtRoute_Daily getClient() {
        return this.Client;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Returns the stored config, rebuilding it first when it is missing or incomplete.
     */
    public dtConfig getLocalConfig() {
        Log.i("DAO", "Reading config...");
        dtConfig config = getConfig();

        // A config counts as missing when it is null, its ID is 0 or its password is empty. In
        // that case the database is reset and default values are rebuilt from the debug flag.
        if (config == null || config.getID() == 0 || config.get_Password().length() == 0) {
            Log.i("DAO", "Config is null");
            Misc.resetDB(Misc.isDebugMode(), context);
            config = Misc.resetValuesConfig(Misc.isDebugMode(), context);



            UpdateConfig(config);

        }

        // The config is written back on every call, not only after a reset.
        UpdateConfig(config);
        return config;
    }

    public long getMinIdLoan() {
        long idLoan = 0;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT MIN(id_Loan) FROM New_Customers;", new String[]{});
        // MIN over an empty table still returns one row, holding NULL. The null check keeps the
        // result at 0 in that case.
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            idLoan = cursor.getInt(0);
        }
        closeResources(cursor, database);
        return idLoan;
    }






}
