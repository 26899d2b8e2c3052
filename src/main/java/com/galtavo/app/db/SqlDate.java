package com.galtavo.app.db;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date as the database stores it: text in "yyyy-MM-dd HH:mm:ss", which sorts in time order.
 */
public class SqlDate {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private Date date;

    /**
     * Now.
     */
    public SqlDate() {
        this(new Date());
    }

    /**
     * Text that is null or not in the format gives no date.
     */
    public SqlDate(String text) {
        try {
            date = text == null ? null : new SimpleDateFormat(FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            date = null;
        }
    }

    public SqlDate(Date date) {
        this.date = date;
    }

    public Date returnDate() {
        return date;
    }

    public String returnDateString() {
        return date == null ? null : new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }
}
