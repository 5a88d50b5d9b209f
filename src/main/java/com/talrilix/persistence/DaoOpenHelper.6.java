package com.talrilix.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrilix.R;
import com.talrilix.model.QuickMessage;
import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtExpensesIncomes;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;
import com.talrilix.tools.FormatAndParse;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each query method opens a readable database, walks a cursor and passes both to closeResources
 * before returning. On error it logs locally and through ServerLog, then returns whatever it has
 * built: an empty list, an empty string, false or a default object.
 */
public class DaoOpenHelper extends SQLiteOpenHelper {

    Context context;

    /**
     * Returns the Upd_Customers rows whose Synchronized flag is 'N', and an empty list when there
     * are none.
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

        // Runs after the catch, so it is reached on both paths. c is still null here if rawQuery
        // threw.
        closeResources(c, sDb);
        return _lstccUp;
    }

    public List<QuickMessage> getQuickMessages() {
        List<QuickMessage> lst = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            // An empty selection selects every row of Messages, reading the columns in
            // QuickMessage.columns. No ORDER BY is given.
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
     * Reads the renewed column of the Route_Details row with this _id. If no row matches,
     * simpleQueryForString throws SQLiteDoneException. This method has no catch, so that exception
     * reaches the caller.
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
     * Builds the route balance summary. With isSimpleResume it returns only the balance as digits.
     * Otherwise it returns a multi-line report built from string resources. It returns "" if any
     * step throws.
     */
    public String getResume(boolean isSimpleResume) {
        String sRet = "";
        dtConfig oconfig = getConfig();

        Cursor c = null;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // This is one row of scalar subqueries, so the cursor always holds exactly one row,
            // even when the tables are empty. Count(*) gives 0 on no rows, while SUM gives NULL.
            // In totDay the cast to float keeps the division from truncating, so 1000/12 gives
            // 83.33 rather than 83. A NumberPayments of 0 makes that term NULL, and SUM skips it.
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

                // per stays 0 when nothing is due, which avoids dividing by zero. Collecting 450
                // of 600 due gives 75.
                double per = 0;
                if (dblTotDay > 0) {
                    per = (dblTotCollected / dblTotDay) * 100d;
                }
                // Current balance = collected + incomes + extras − ordinary new sales − expenses −
                // withdrawals + initial balance. For example, 500 + 100 + 0 − 200 − 50 − 30 + 1000
                // = 1320. Service sales (TotNewSellService) are reported but never subtracted.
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
                // Runs in both modes and receives the count of synchronized Route_Details rows and
                // the rounded balance, both as strings.
                checkCashServer(String.valueOf(TSynchronized), str_total);
                if (isSimpleResume) {
                    // Commas, dots and spaces are stripped from the formatted balance, so a value
                    // shown as "1,320" is returned as "1320".
                    sRet = FormatAndParse.formatBalance(Satual, 0).replace(",", "").replace(".", "").replace(" ", "");
                } else {

                    int totCustomers = countClients(config.isShowAllCustomers());
                    int totPhotosNo = DaoPhotos.getInstance().countImagesNotSync();
                    String strPhotoNo = "";
                    // The unsynced-photo line appears only when the image module flag is exactly
                    // "Y".
                    if (oconfig.getImageModule().compareTo("Y") == 0) {
                        strPhotoNo = context.getString(R.string.MOD_IMAGES_PHOTOS_NO_SYNC) + ":   " + totPhotosNo + "\n";
                    }
                    String currDate = FormatAndParse.formatDate(new Date(), true);
                    // The synchronized line adds synced route rows to synced expense and income
                    // rows and shows the sum, for example 12 + 3 = 15.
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
     * Returns visible Route_Details rows whose dataGPS equals the argument, sorted by NickName.
     */
    public List<dtRoute_Daily> getRouteDailyGPSDetail(String dataGPS) {
        List<dtRoute_Daily> lst = new ArrayList<>();
        SQLiteDatabase sDb = this.getReadableDatabase();
        Cursor cursor = null;
        // Columns starting with m hold epoch milliseconds (strftime('%s') * 1000), and columns
        // starting with f hold 'YYYY-MM-DD HH:MM:SS' text. daysPayment is whole days since
        // LastDPayment by integer division. setCursor2Client reads these aliases, so getRouteDay
        // and getUnorderedRoute_Daily repeat the same column list.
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
     * Loads one page of route rows whose name or customer id contains nickname. blUnchecks keeps
     * checked rows, and onlyVisibles drops rows marked 'N'.
     */
    public List<dtRoute_Daily> getRouteDay(String nickname, boolean blUnchecks,
                                           boolean onlyVisibles, int intPage, int maxPageSize) {
        List<dtRoute_Daily> _lstroute_Dailying = new ArrayList<>();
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
            // Showing visible rows while keeping checked ones turns the filter into "visible or
            // checked", so a checked row stays listed even when hidden. Hiding checked rows as
            // well gives Checked <> 'Y' AND visible != 'N'.
            if (onlyVisible!="" && onlyUnchecks == "") {
                onlyUnchecks = " AND ( visible != 'N' OR Checked  = 'Y' )";
                onlyVisible = "";
            }
            // Collection order sorts by OrderIndex_New, then OrderIndex, with the upper-cased name
            // breaking ties. Every other setting sorts by name alone.
            if (config.get_OrderByRoute()== dtConfig.OrderByRoute.COLLECTION) {

                strOrderBy = " ORDER BY OrderIndex_New, OrderIndex, UPPER(NickName)  ";
            } else {//Order by alphabetical

                strOrderBy = " ORDER BY UPPER(NickName)  ";
            }
            // SQLite reads LIMIT a, b as offset a and count b, so intPage is a row offset, not a
            // page number. An offset of 40 with maxPageSize 20 returns rows 41 to 60.
            String strLimitPage = " LIMIT " + intPage + " , " + maxPageSize + " ; ";

            strquery = "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid, TotNumPayments, (strftime('%s',LastDPayment) * 1000) AS mLastDPayment, strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment, LastDPayment, [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments], (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment, strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment, [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,Phone, OrderIndex, OrderIndex_New,  ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ,dataGPS ,keyAuth ,strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale , pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount FROM [Route_Details]  " +
                    "WHERE (NickName Like ? OR id_Customer LIKE ? ) " + onlyUnchecks + onlyVisible + strOrderBy + strLimitPage;

            Log.i("DaoOpenHelper", " query = " + strquery);

            // The text is matched anywhere in NickName or id_Customer. A % or _ in the input acts
            // as a LIKE wildcard.
            final String likeNickname = "%" + nickname + "%";
            cursor = sDb.rawQuery(strquery, new String[]{likeNickname, likeNickname});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    dtRoute_Daily dt = setCursor2Client(cursor);
                    int _idClient = (int) dt.get_id_Customer();
                    // Runs one photo-count query per loaded row, so the cost grows with
                    // maxPageSize.
                    int totPhotos = DaoPhotos.getInstance().countImages(_idClient);
                    dt.setPhotos(totPhotos);

                    _lstroute_Dailying.add(dt);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("GetRoute_Daily: ", e + "");
        }
        Log.i("DaoOpenHelper", " size load = " + _lstroute_Dailying.size());
        closeResources(cursor, sDb);
        return _lstroute_Dailying;
    }



    /**
     * With no matching row, or on error, the default dtExpensesIncomes is returned. The date is
     * always passed as null and keyAuth as "".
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
     * Returns rows whose OrderIndex_New is 9999, without any ordering.
     */
    public List<dtRoute_Daily> getUnorderedRoute_Daily() {
        List<dtRoute_Daily> _lstroute_Dailying = new ArrayList<>();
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
                    _lstroute_Dailying.add(dt);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Log.e("getUnorderedRouteDaily:", e + "");
        }

        closeResources(cursor, sDb);
        return _lstroute_Dailying;
    }




    public boolean ifFoundKeyAuth(String keyauth) {
        SQLiteDatabase sDb = this.getReadableDatabase();
        // Only keys with id_Cash 0 count, and any matching row makes the result true.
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
     * True only when the Scanning setting is exactly "Y". The comparison is case-sensitive.
     */
    public boolean ifScanning() {
        dtConfig _config = getConfig();
        return _config.get_Scanning().equals("Y");
    }


}
