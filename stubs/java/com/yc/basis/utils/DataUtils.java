/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class DataUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The key's value as text, or "" when it is missing or null.
     */
    public static String getString(JSONObject obj, String key) {
        return isNull(obj, key) ? "" : obj.optString(key);
    }

    public static int getInt(JSONObject obj, String key) {
        return obj.optInt(key, 0);
    }

    public static boolean isNull(JSONObject obj, String key) {
        return obj == null || obj.isNull(key);
    }

    /**
     * Formats milliseconds since the epoch, for example with "yyyy-MM-dd".
     */
    public static String timeToData(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Two digits at least: 5 gives "05".
     */
    public static String addZero(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
