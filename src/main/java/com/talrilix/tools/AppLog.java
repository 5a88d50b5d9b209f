/*
 * Formats diagnostic text from configuration data, new-customer JSON, daily route rows and loan
 * sale records into local strings. There is one static method per record kind, and they share no
 * state, so they can be called in any order.
 */
package com.talrilix.tools;

import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtRoute_Daily;

import java.util.List;

import org.json.JSONObject;

public class AppLog {

    /**
     * Each configuration getter is read once. The password contributes only its length, so its
     * characters never enter a string. A null password throws NullPointerException, because this
     * method has no try block.
     */
    public static void showConfig(dtConfig cnf) {
        String strFrom1 = "Id:" + cnf.getID();
        String strFrom2 = "Server:" + cnf.getServer();
        String strFrom3 = "User:" + cnf.getUser();
        String strFrom4 = "Version:" + cnf.get_Version();
        String strFrom5 = "IMEI:" + cnf.get_IMEI();
        String strFrom6 = "Limit Loan Value:" + cnf.get_Limit_LoanValue();
        String strFrom7 = "Initial Balance:" + cnf.get_Initial_Balance();
        String strFrom8 = "Limit Expense Daily:" + cnf.get_Limit_ExpenseDaily();
        String strFrom9 = "Quota Limit:" + cnf.getQuotaLimit();
        String strFrom10 = "Last Sync:" + cnf.get_LastSync();
        String strFrom11 = "Cash Date= " + cnf.get_Cash_Date();
        String strFrom12 = "Contract Date= " + cnf.getContractDate();
        String strFrom13 = "Id Partner:" + cnf.get_id_Partner();
        String strFrom14 = "Password:" + cnf.get_Password().length();
        String strFrom15 = "Pay Frequency Allowed:" + cnf.getPayFreqsAllowed();
        String strFrom16 = "Route:"+cnf.getRoute();

    }

    public static void showNewCustomer(JSONObject obj) {

        // Each getString throws JSONException when its key is absent. The first missing key
        // therefore skips the remaining lines and lands in the catch below.
        try {
            String strCustomer = "ID =" + obj.getString("id_Customer") + "/" + obj.getString("NickName");
            String strKey = "NewKeysid =" + obj.getString("NewKeys_id") + "/ Product=" + obj.getString("id_Product");
            String strValues = "Amount =" + obj.getString("Amount") + "/ Payment number=" + obj.getString("Payment_Number");
            String strValues2 = "Pay Frequency =" + obj.getString("Pay_frequency") + "/ Interest rate=" + obj.getString("Interest_rate");
            String strValues3 = "WeekDayCollect =" +obj.getString("WeekDay_Collect")+"/ PeriodValueCollect="+obj.getString("PeriodValue_Collect");

        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    static public void showRoute(List<dtRoute_Daily> lstRT) {

        // A null list throws before the loop, and an empty list does nothing. The amount paid
        // appears twice: once in the summary line and once on its own.
        for (dtRoute_Daily rt : lstRT) {

            String strData = rt.get_NickName()+" / "+rt.get_id_Customer()+" / "+rt.get_Amount_paid();
            String strData1 = "Final value = "+rt.get_FinalValue();
            String strData2 = "Amount pay  = "+rt.get_Amount_paid();
            String strData3 = "Number Payments  = "+rt.get_NumberPayments();
            String strData4 = "VAl Payme Get T Amount Paid  = "+rt.get_TAmount_paid();
            String strData5 = "Payment number  = "+rt.get_Payment_number();

        }
    }
    static public void showSell(dtClientFull cl) {
               // Unlike showNewCustomer, this method has no try block, so a null record throws
               // straight to the caller.
               String strFrom1 = "ID Prestamo =" + cl.getId_Loan();
        String strFrom2 = "Nombre =" + cl.getName();
        String strFrom3 = "Nickname =" + cl.getNickName();
        String strFrom4 = "Cantidad =" + cl.getAmount();
        String strFrom5 = "Cuotas =" + cl.getPayment_Number();
        String strFrom6 = "Interes =" + cl.getInterest_rate();
        String strFrom7 = "Fee =" + cl.getPeriodValue_Collect();

    }

    static public void test() {

        try {

            String c;

            c="9,0";

            // Double.valueOf accepts only a dot as the decimal separator, whatever the locale. So
            // "9,0" throws NumberFormatException, strVal is never built, and the catch prints the
            // stack trace; "9.0" would give q = 9.0.
            double q = Double.valueOf(c);



            String strVal = "Valor = "+q;

        }catch (Exception ex){

            ex.printStackTrace();
        }
    }
}
