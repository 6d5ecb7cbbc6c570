package com.welmevan.hrmsattendence.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's text formatting for people's names and server dates.
 */
public final class TextFormatter {

    /**
     * A server time (UTC, e.g. "2024-03-05T14:07:00.000Z") as the device's local date and time,
     * e.g. "05 Mar 2024, 07:37 PM"; text that is not such a time is returned as it is.
     */
    public static String formatServerTime(String createdAt) {
        if (createdAt == null) {
            return "";
        }
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The 'Z' is matched as a literal, so UTC must be set here, or the time would be read as
        // device-local.
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = server.parse(createdAt);
            // Output uses the device's default locale and time zone.
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return createdAt;
        }
    }

    /** A name with each word capitalised, e.g. "aSHA  rao" becomes "Asha Rao"; null gives "". */
    public static String capitalizeWords(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // An empty or blank name splits into one empty word, which is skipped, giving "".
        for (String word : name.trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // A one-letter word has an empty substring(1), so "a" becomes "A".
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
        }
        return builder.toString();
    }
}
