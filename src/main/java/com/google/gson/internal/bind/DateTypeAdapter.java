/*
 * Converts java.util.Date values to and from JSON strings for Gson, and FACTORY hands out a new
 * adapter only for that type. Reading tries each entry of dateFormats in order, and if all of them
 * fail it falls back to an inline ISO 8601 parser. Writing formats with the first entry only. Both
 * directions synchronize on the adapter, because the DateFormat instances are shared mutable state
 * and DateFormat is not synchronized.
 */
package com.google.gson.internal.bind;

import com.google.gson.JsonSyntaxException;

import dateutil.ISO8601Utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.JavaVersion;

import com.google.gson.reflect.TypeToken;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTypeAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override // com.google.gson.TypeAdapterFactory
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The comparison is on the exact class, so subclasses such as java.sql.Date are not
            // matched; the factory returns null for them, and Gson goes on to other factories.
            if (typeToken.getRawType() == Date.class) {
                return (TypeAdapter<T>) new DateTypeAdapter();
            }
            return null;
        }
    };

    /**
     * Order matters here: read tries the formats front to back, and write uses index 0, the
     * US-locale instance, so written text does not depend on the default locale.
     */
    public final ArrayList<DateFormat> dateFormats = new ArrayList<>();

    public DateTypeAdapter() {
        Locale locale = Locale.US;
        this.dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, locale));
        // The default-locale format is added only when the default locale differs from US, so the
        // same format is never tried twice.
        if (!Locale.getDefault().equals(locale)) {
            this.dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
        // Added only when the running Java major version is 9 or higher, as a final fixed-pattern
        // US-locale attempt before the ISO fallback.
        if (JavaVersion.getMajorJavaVersion() >= 9) {
            this.dateFormats.add(new SimpleDateFormat("MMM d, yyyy h:mm:ss a", locale));
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final Date read(JsonReader jsonReader) throws IOException {
        // JSON null is consumed with nextNull so the reader moves past it, and the result is a
        // null Date.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String dateText = jsonReader.nextString();
        synchronized (this) {
            // The first format that parses successfully wins. A ParseException from one format
            // only moves on to the next.
            for (DateFormat dateFormat : this.dateFormats) {
                try {
                    return dateFormat.parse(dateText);
                } catch (ParseException ignored) {
                }
            }
            // Fall back to ISO 8601 parsing
            ParsePosition position = new ParsePosition(0);
            try {
                // The zone is UTC unless an explicit non-zero offset is found further on.
                TimeZone timeZone = ISO8601Utils.TIMEZONE_UTC;
                int start = position.getIndex();
                // The year is the first four characters. A '-' after it means the extended form,
                // which shifts each later field by one: with dashes the month spans 5–7 and the
                // day 8–10, and without them 4–6 and 6–8.
                int monthStart = start + 4;
                int year = ISO8601Utils.parseInt(start, monthStart, dateText);
                if (ISO8601Utils.checkOffset(dateText, monthStart, '-')) {
                    monthStart = start + 5;
                }
                int dayStart = monthStart + 2;
                int month = ISO8601Utils.parseInt(monthStart, dayStart, dateText);
                if (ISO8601Utils.checkOffset(dateText, dayStart, '-')) {
                    dayStart = monthStart + 3;
                }
                int offset = dayStart + 2;
                int day = ISO8601Utils.parseInt(dayStart, offset, dateText);
                boolean hasT = ISO8601Utils.checkOffset(dateText, offset, 'T');
                // Date-only input, meaning no 'T' and nothing after the day, yields midnight in
                // the JVM default zone, because the three-int GregorianCalendar constructor uses
                // that zone rather than UTC.
                if (!hasT && dateText.length() <= offset) {
                    Calendar calendar = new GregorianCalendar(year, month - 1, day);
                    position.setIndex(offset);
                    return calendar.getTime();
                }
                int hour = 0;
                int minutes = 0;
                int seconds = 0;
                int milliseconds = 0;
                if (hasT) {
                    // The hour is the two characters after 'T'. Colons between hour, minute and
                    // second are optional, and the index advances past one only when it is
                    // present.
                    int minutesStart = offset + 3;
                    hour = ISO8601Utils.parseInt(offset + 1, minutesStart, dateText);
                    if (ISO8601Utils.checkOffset(dateText, minutesStart, ':')) {
                        minutesStart++;
                    }
                    offset = minutesStart + 2;
                    minutes = ISO8601Utils.parseInt(minutesStart, offset, dateText);
                    if (ISO8601Utils.checkOffset(dateText, offset, ':')) {
                        offset++;
                    }
                    if (dateText.length() > offset) {
                        char next = dateText.charAt(offset);
                        // Seconds are optional. If 'Z' or a sign follows the minutes directly, the
                        // time is taken as hours and minutes only.
                        if (next != 'Z' && next != '+' && next != '-') {
                            int secondsEnd = offset + 2;
                            seconds = ISO8601Utils.parseInt(offset, secondsEnd, dateText);
                            // Values 60–62 are clamped to 59 so that leap-second text passes the
                            // non-lenient calendar below.
                            if (seconds > 59 && seconds < 63) {
                                seconds = 59;
                            }
                            if (ISO8601Utils.checkOffset(dateText, secondsEnd, '.')) {
                                int fractionStart = secondsEnd + 1;
                                int fractionEnd = fractionStart + 1;
                                // All fraction digits are scanned so the offset lands past them,
                                // but only the first three are parsed as milliseconds.
                                while (fractionEnd < dateText.length()) {
                                    char digit = dateText.charAt(fractionEnd);
                                    if (digit < '0' || digit > '9') {
                                        break;
                                    }
                                    fractionEnd++;
                                }
                                int parseEnd = Math.min(fractionEnd, fractionStart + 3);
                                int fraction = ISO8601Utils.parseInt(fractionStart, parseEnd, dateText);
                                int digits = parseEnd - fractionStart;
                                // Short fractions are scaled to milliseconds: ".5" gives 5*100 =
                                // 500, ".25" gives 25*10 = 250, and ".123456" keeps 123.
                                if (digits == 1) {
                                    fraction *= 100;
                                } else if (digits == 2) {
                                    fraction *= 10;
                                }
                                milliseconds = fraction;
                                offset = fractionEnd;
                            } else {
                                offset = secondsEnd;
                            }
                        }
                    }
                }
                // A time part must be followed by 'Z' or a signed offset. Missing the indicator is
                // rejected rather than read as UTC.
                if (dateText.length() <= offset) {
                    throw new IllegalArgumentException("No time zone indicator");
                }
                char timeZoneIndicator = dateText.charAt(offset);
                int end;
                if (timeZoneIndicator == 'Z') {
                    end = offset + 1;
                } else if (timeZoneIndicator == '+' || timeZoneIndicator == '-') {
                    String timeZoneOffset = dateText.substring(offset);
                    // Short offsets are padded: "+05" gets "00" appended and becomes "+0500".
                    if (timeZoneOffset.length() < 5) {
                        timeZoneOffset = timeZoneOffset + "00";
                    }
                    end = offset + timeZoneOffset.length();
                    // Zero offsets keep UTC directly. Any other offset is resolved as a
                    // GMT-prefixed id, such as "GMT+05:30", and the resolved id must match it,
                    // ignoring colons, or the input is rejected.
                    if (!"+0000".equals(timeZoneOffset) && !"+00:00".equals(timeZoneOffset)) {
                        String timeZoneId = "GMT" + timeZoneOffset;
                        timeZone = TimeZone.getTimeZone(timeZoneId);
                        String actualId = timeZone.getID();
                        if (!actualId.equals(timeZoneId) && !actualId.replace(":", "").equals(timeZoneId)) {
                            throw new IndexOutOfBoundsException("Mismatching time zone indicator: "
                                    + timeZoneId + " given, resolves to " + timeZone.getID());
                        }
                    }
                } else {
                    throw new IndexOutOfBoundsException("Invalid time zone indicator '" + timeZoneIndicator + "'");
                }
                Calendar calendar = new GregorianCalendar(timeZone);
                // Non-lenient mode makes getTime throw IllegalArgumentException for out-of-range
                // fields such as month 13, and the catch below reports that exception.
                calendar.setLenient(false);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minutes);
                calendar.set(Calendar.SECOND, seconds);
                calendar.set(Calendar.MILLISECOND, milliseconds);
                position.setIndex(end);
                return calendar.getTime();
            } catch (IndexOutOfBoundsException | IllegalArgumentException failure) {
                // Exceptions of either type from parsing, including substring and charAt bounds
                // failures on short text, are wrapped. The message falls back to the exception's
                // class name, and a ParseException carrying the position is chained as the cause
                // of the thrown JsonSyntaxException.
                String input = dateText == null ? null : "\"" + dateText + "\"";
                String message = failure.getMessage();
                String reason = message == null || message.isEmpty()
                        ? "(" + failure.getClass().getName() + ")" : message;
                ParseException parseException = new ParseException("Failed to parse date [" + input + "]: " + reason,
                        position.getIndex());
                parseException.initCause(failure);
                throw new JsonSyntaxException(dateText, parseException);
            }
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonWriter, Date date) throws IOException {
        synchronized (this) {
            // A null date is written as JSON null.
            if (date == null) {
                jsonWriter.nullValue();
            } else {
                // Only the first format is used, so written dates follow the US default date-time
                // style.
                jsonWriter.value(this.dateFormats.get(0).format(date));
            }
        }
    }
}
