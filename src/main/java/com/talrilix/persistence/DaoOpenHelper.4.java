package com.talrilix.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import com.talrilix.R_2;
import com.talrilix.model.ActionLogged;
import com.talrilix.model.QuickMessage;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtExpensesIncomesList;
import com.talrilix.model.dtProducts;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.model.dtSaved_Keys;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;
import com.talrilix.web.Webservices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaoOpenHelper extends SQLiteOpenHelper {
    private String errMsg ="";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Context context;

    /**
     * Actualiza el registro de configuración
     */
    public int UpdateConfig(dtConfig config) {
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

    public void addCustomersSavedKeys(List<dtSaved_Keys> listSaveKeys) {
        recreateSaved_Keys();
        SQLiteDatabase db = this.getWritableDatabase();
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

    public void addKeyAuth(String keysAuth) {
        String strSQL = "";
        // Escape single quotes so the key cannot break out of the SQL literal
        String safeKey = keysAuth == null ? null : keysAuth.replace("'", "''");
        strSQL = "INSERT INTO KeysAuth ([Key] ,[id_Cash] ,[Value_Auth]) VALUES ('" + safeKey + "' ,0, 0); ";
        updateSQL(strSQL);
    }

    public boolean deleteExistingNewSales() {
        return updateSQL("DELETE FROM Route_Details WHERE id = 0;");
    }

    /**
     * Inserta varios registros en la ruta
     *
     * @param listRouteDaily ListaRuta
     */
    public void addRoute_Daily(List<dtRoute_Daily> listRouteDaily) {

        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();
        for (dtRoute_Daily route : listRouteDaily) {
            long id = db.insert("Route_Details", "", mapRouteToContentValue(route));
            if (id > -1) {
                route.set_id0(id);
                updateDateof_Payment2(db, id);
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
            updateDateof_Payment(id);
            insKeys(routeDaily);
        }

        closeResources(null, db);
    }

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


    public boolean deleteRowExpInc(long _id) {
        String strSQL = "";
        strSQL = "DELETE FROM Route_Expenses_Incomes WHERE _id=" + _id;
        return updateSQL(strSQL);
    }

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

    public int countKeysAuth() {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteStatement statement;
        int number = (int) db.compileStatement("SELECT count(*) FROM KeysAuth").simpleQueryForLong();

        if (number > 0) {
            statement = db.compileStatement("SELECT count(*) FROM KeysAuth WHERE Sale_Expense IS NULL OR Sale_Expense = ''");
            number = (int) statement.simpleQueryForLong();
        }

        closeResources(null, db);
        return number;
    }

    public int countRepeats(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        int number = (int) db.compileStatement("SELECT count(*) FROM Route_Details WHERE id_Customer = " + id + ";").simpleQueryForLong();
        closeResources(null, db);
        return number;
    }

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
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        dtRoute_Daily cli = null;
        try {
            String strSql = "SELECT id_Customer ,NickName FROM Saved_Keys WHERE (Keys_id1 Like ?) OR (Keys_id2 Like ?) OR (Keys_id3 Like ?); ";
            Log.d("charge", strSql);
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

    public boolean checkCashServer(String varSync, String varTotal) {
        boolean resp = true;
        try {
            Webservices ws = new Webservices(context);
            String result = ws.getCashServer();

            JSONObject jsonObject = new JSONObject(result);
            JSONArray contactArray = jsonObject.getJSONArray("check_Cash]");
            JSONObject obj = contactArray.getJSONObject(0);
            obj.getString("NewCustomer");
            String Sync1 = obj.getString("TotSync");
            String balance1 = obj.getString("CurrBalance");

            Log.d("WebServices", "balance: " + balance1 + ":" + varTotal);

            if (varTotal.compareTo("-0")==0){
                varTotal="0";
            }
            balance1 = balance1.replaceAll(",", "");

            Log.d("WebServices", "Sync: " + Sync1 + ":" + varSync);
            Log.d("WebServices", "balance: " + balance1 + ":" + varTotal);
            errMsg = "";

            if (Sync1.compareTo(varSync) != 0) {
                errMsg = context.getString(R_2.string.CLOSE_ROUTE_ERR_SYNC);
                resp = false;
            }

            if (varTotal.compareTo(balance1) != 0) {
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
        boolean exist = false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM Route_Details WHERE TransactionID = ?", new String[]{String.valueOf(TransactionID)});
        if (c.moveToFirst()) {
            exist = true;
            Log.i("DaoOpenHelper", "Venta duplicada= " + c.getString(c.getColumnIndex("_id")));
        }
        return exist;
    }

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
        String result = "";
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                String currentDBPath = "com.talrilix/databases/loanapay.db";
                String backupDBPath = "talrilix/lendexpay/loanapay.db_back";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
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

}
