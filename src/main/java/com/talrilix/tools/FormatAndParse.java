/*
 * Static helpers that turn numbers and dates into display text and parse strings back into numbers
 * and dates. Each call builds its own NumberFormat, DecimalFormat or SimpleDateFormat, so there is
 * no shared state, and the default locale decides separators and month names. The Try* parsers
 * swallow every failure and return a fallback value (0, 9999 or null), and GetStringValue reuses
 * TryLongParse on each half of a comma pair.
 */
package com.talrilix.tools;

import org.apache.commons.lang3.StringUtils;

import android.net.ParseException;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatAndParse {
    /**
     * Formats with the default locale's NumberFormat, which keeps at most three fraction digits.
     * It then deletes the non-breaking spaces that some locales use as a grouping separator, so in
     * a US locale 1234.5 gives "1,234.5".
     */
    public static String FormatCurrency(double value) {
        return NumberFormat.getInstance().format(value).replace("\u00a0", "");
    }

    public static Date TryDateParse(long millis) {
        Date date = null;
        if (millis > 0) {
            try {
                date = new Date(millis);
            } catch (Exception unused) {
            }
        }
        return date;
    }

    /**
     * new BigDecimal(double) takes the exact binary value, so 2.675 with scale 2 and ROUND_HALF_UP
     * yields 2.67, because the stored double lies just below 2.675.
     */
    public static double round(double value, int scale, int roundingMode) {
        return new BigDecimal(value).setScale(scale, roundingMode).doubleValue();
    }

    /**
     * Pattern "#" turns off grouping, and the min/max pair fixes the fraction length, so 1234.5
     * with 2 decimals gives "1234.50". DecimalFormat rounds half-even by default.
     */
    public static String FormatCurrency(double value, int decimals) {
        DecimalFormat format = new DecimalFormat("#");
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(value);
    }

    /**
     * Returns null for null input or for text that doesn't match the pattern. The parser is
     * lenient, so out-of-range fields such as month 13 roll over instead of failing.
     */
    public static Date TryDateParse(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
        } catch (Exception unused) {
        }
        return date;
    }

    /**
     * Going through Double.toString rounds the shortest decimal text rather than the binary value,
     * so 2.5 gives "3" and -2.5 gives "-3", since half-up rounds away from zero.
     */
    public static String round(double value) {
        return String.valueOf(new BigDecimal(Double.toString(value)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
    }

    public static long GetStringValue(String str, int part) {
        // Splits at the first comma: "12,34" gives 12 for part 1 and 34 for any other part.
        // Without a comma, part 1 throws StringIndexOutOfBoundsException and any other part parses
        // the whole string.
        return part == 1 ? TryLongParse(str.substring(0, str.indexOf(","))) : TryLongParse(str.substring(str.indexOf(",") + 1));
    }

    public static String LeadZeros(int value, int length) {
        // Pads on the left only and never truncates: (7, 3) gives "007", while (1234, 3) gives
        // "1234".
        return StringUtils.leftPad(Integer.toString(value), length, '0');
    }

    public static String Left(String str, int count) {
        return str.substring(0, count);
    }

    public static String Mid(String str, int start, int end) {
        return str.substring(start, end);
    }

    public static String Right(String str, int count) {
        return str.substring(str.length() - count);
    }

    public static double TryDoubleParse(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception unused) {
            return 0.0d;
        }
    }

    public static int TryIntParse(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception unused) {
            return 0;
        }
    }

    public static int TryIntParseOin(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception unused) {
            // Uses 9999 instead of 0 as the failure value, so callers can tell an unparsable
            // string from "0".
            return 9999;
        }
    }

    public static long TryLongParse(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Formats with fixed decimals, then removes grouping and decimal marks, so the digits read as
     * the amount times 10^decimals. For example, 1234.5 with 2 decimals becomes "1,234.50" and
     * then "123450" in a US locale.
     */
    public static String formatBalance(double value, int decimals) {
        NumberFormat instance = NumberFormat.getInstance();
        instance.setMinimumFractionDigits(decimals);
        instance.setMaximumFractionDigits(decimals);
        return instance.format(value).replace("\u00a0", "").replace(",", "").replace(".", "");
    }

    public static String formatDate(Date date, boolean withTime) {
        String format;
        try {
            if (withTime) {
                format = "yyyy-MMM-dd HH:mm";
            } else {
                format = "dd-MMM-yyyy";
            }
            return new SimpleDateFormat(format).format(date);
        } catch (ParseException unused) {
            return "";
        }
    }

    public static String formatDatePhoto(Date date, boolean withTime) {
        String format;
        try {
            if (withTime) {
                format = "yyyy-MM-dd_HH_mm";
            } else {
                format = "dd-MMM-yyyy";
            }
            return new SimpleDateFormat(format).format(date);
        } catch (ParseException unused) {
            return "";
        }
    }

    public static String formatDateRoute(Date date, boolean withTime) {
        String format;
        try {
            if (withTime) {
                format = "dd-MM-yyyy HH:mm";
            } else {
                format = "dd-MMM-yyyy";
            }
            return new SimpleDateFormat(format).format(date);
        } catch (ParseException unused) {
            return "";
        }
    }

    public static String formatHour(Date date) {
        try {
            return new SimpleDateFormat("HH:mm").format(date);
        } catch (ParseException unused) {
            return "";
        }
    }

    /**
     * Scales, rounds with Math.round (half toward positive infinity) and scales back: 1.25 with 1
     * decimal gives round(12.5)=13, then 1.3, while -1.25 gives -1.2.
     */
    public static double roundNormal(double value, int decimals) {
        double pow = Math.pow(10.0d, decimals);
        return Math.round(value * pow) / pow;
    }

    public static int safeLongToInt(long value) {
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            return (int) value;
        }
        throw new IllegalArgumentException(value + " cannot be cast to int without changing its value.");
    }
}
