/*
 * Static arithmetic for sale amounts: the due value, the value of one quote and the number of
 * pending quotes. Results go through FormatAndParse formatting to DECIMALS places, commas are
 * turned into points, and the text is parsed back into a double.
 */
package com.talrilix.model;

import com.talrilix.services.ServerLog;
import com.talrilix.tools.FormatAndParse;

public class Sell {
    private static int DECIMALS = 1;

    public static double DECIMAL_LIMIT = .95;

    public static int UNLIMITED_FEES = 0;

    public static int MAX_QUOTA_PAY = 5;

    /**
     * Replaces decimal commas with points
     */
    public static String adjustDecimalPoint(String val) {

        // Needed because the formatted currency may use a comma, which Double.valueOf rejects with
        // NumberFormatException.
        return val.replace(",", ".");
    }

    /**
     * Due value amount
     */
    public static double getDueValue(double amount, double balance, double discount) {

        double due = amount - balance;
        // A zero or negative discount is ignored.
        if (discount > 0) {
            due -= discount;
        }
        // If parsing fails, the error is logged and due keeps the value from the roundNormal step.
        try {
            due = FormatAndParse.roundNormal(due, 0);
            due = Double.valueOf(adjustDecimalPoint(FormatAndParse.FormatCurrency(due, DECIMALS)));
        } catch (java.lang.NumberFormatException err) {
            ServerLog.logErrorDevice(err, "model.Sell");
        }
        return due;
    }

    /**
     * Value of the quote
     */
    public static double getQuoteValue(double amount, int numberOfQuotes) {

        // A zero or negative count leaves the amount undivided, so the whole amount counts as one
        // quote.
        if (numberOfQuotes > 0) {
            amount = (amount / numberOfQuotes);
        }
        amount = Double.valueOf(adjustDecimalPoint(FormatAndParse.FormatCurrency(amount, DECIMALS)));
        amount = FormatAndParse.round(amount, 0, 0);
        return amount;
    }

    public static double pendingQuotes(double balance, double valueQuota) {
        double decimalPending = 0;
        double pendingQuotes = 1;
        if (valueQuota > 0) {
            pendingQuotes = balance / valueQuota;
        }
        // Example: balance 290 over quota 100 gives 2.9, and its fraction 0.9 is below the limit,
        // so it is formatted to 2.9. With balance 296 the count is 2.96, its fraction 0.96 reaches
        // the limit, and the result is round(2.96) - .1 = 2.9.
        decimalPending = pendingQuotes - ((int) pendingQuotes);
        if (decimalPending < DECIMAL_LIMIT) {
            pendingQuotes = Double.valueOf(adjustDecimalPoint(FormatAndParse.FormatCurrency(pendingQuotes, DECIMALS)));

        } else {
            pendingQuotes = Math.round(pendingQuotes) - .1;

        }

        // A negative balance gives a negative count, which is clamped to 0.
        if (pendingQuotes < 0) {
            pendingQuotes = 0;
        }
        return pendingQuotes;
    }


}
