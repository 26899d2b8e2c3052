/*
 * Turns timestamps into short relative-age labels: "currently" under a minute, then a count of
 * minutes, hours or days, and after a week a Solar Hijri day-month-year string built through
 * SolarCalendar. String input is first parsed as yyyy-MM-dd HH:mm:ss. An unparseable string or a
 * null Date yields an empty string. The static methods take a context for resources, and an
 * instance binds one context for repeated use.
 */
package com.galtavo.app.util;

import android.content.Context;

import com.galtavo.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateModifier {
    private final Context context;

    public DateModifier(Context context) {
        this.context = context;
    }

    /**
     * The older rows' form of getStyledTime, bound to the context given at construction.
     */
    public String getStringTime(Date date) {
        return getStyledTime(context, date);
    }

    /**
     * Reads the converted day, month name and year straight from a SolarCalendar. The year keeps
     * only its last two digits, so day 5 of year 1402 prints as "05 <month> 02".
     */
    private static String getShamsiDate(final Context context, final Date date) {
        final SolarCalendar solarCalendar = new SolarCalendar(context, date);
        final Locale locale = new Locale("en_US");
        return String.format(locale, "%02d", solarCalendar.date) + " " + solarCalendar.strMonth + " " + String.format(locale, "%02d", solarCalendar.year % 100);
    }

    static public String getStyledTime(final Context context, final String dateStr) {
        Date date = null;
        try {
            final SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Parsing uses Locale.US so the digits and separators are read the same way on any
            // device locale.
            date = dateTimeFormatter.parse(dateStr);

        } catch (ParseException ignore) {
        }
        // On a parse failure, date stays null, so the overload below returns an empty string.
        return getStyledTime(context, date);

    }

    static public String getStyledTime(final Context context, final Date dateObj) {
        final Date nowObj = new Date();
        long secs = 0;
        String timeStr = "";
        if (dateObj != null) {
            // Elapsed time is counted in whole seconds, and each coarser unit comes from the
            // previous one by integer division. For example, 3 hours 59 minutes reads as "3
            // hours". A date in the future gives negative seconds, which falls into the first
            // case.
            secs = (nowObj.getTime() - dateObj.getTime()) / 1000;
            if (secs < 60) {
                timeStr = context.getResources().getString(R.string.currently);
            } else {
                long mins = secs / 60;
                if (mins < 60) {
                    timeStr = mins + " " + context.getResources().getString(R.string.minute);
                } else {
                    long hours = mins / 60;
                    if (hours < 24) {
                        timeStr = hours + " " + context.getResources().getString(R.string.hour);
                    } else {
                        long days = hours / 24;
                        if (days < 7) {
                            timeStr = days + " " + context.getResources().getString(R.string.day);
                        } else {
                            // At seven days or more, the calendar date is shown instead of a
                            // count.
                            timeStr = getShamsiDate(context, dateObj);
                        }
                    }
                }
            }
        }

        return timeStr;
    }
}
