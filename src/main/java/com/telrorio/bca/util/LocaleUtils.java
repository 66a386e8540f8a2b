package com.telrorio.bca.util;

import android.content.Context;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.Locale;

/**
 * The device locale as the screens and the database read it.
 */
public class LocaleUtils {

    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getCountryCode(Context context) {
        return getLocale(context).getCountry();
    }

    /** Dates as the locale writes them: US puts the month first, others year first. */
    public static DateTimeFormatter getDateFormatter(Context context) {
        if ("US".equalsIgnoreCase(getCountryCode(context))) {
            return DateTimeFormat.forPattern("MM-dd-yyyy");
        }
        return DateTimeFormat.forPattern("yyyy-MM-dd");
    }

    /** Numbers formatted with a decimal comma or in other digits (Arabic), read back with a point in ASCII. */
    public static String normalizeDecimalSeparator(String value) {
        if (value == null) return null;
        StringBuilder ascii = new StringBuilder();
        for (char c : value.replace(',', '.').replace('\u066B', '.').toCharArray()) {
            ascii.append(Character.isDigit(c) ? (char) ('0' + Character.digit(c, 10)) : c);
        }
        return ascii.toString();
    }
}
