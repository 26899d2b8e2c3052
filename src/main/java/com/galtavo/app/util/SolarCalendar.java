/*
 * Converts a Gregorian date, or the current moment, into a Solar Hijri day, month and year plus
 * localized month and weekday names, all computed once in the constructor. The conversion starts
 * from the Gregorian day of the year. Days past a fixed offset are split into six 31-day months
 * and then 30-day months. Earlier days are shifted and counted into months 10 to 12 of a year one
 * lower. DateModifier reads date, strMonth and year to label older timestamps.
 */
package com.galtavo.app.util;

import android.content.Context;

import com.galtavo.app.R;

import java.util.Date;

class SolarCalendar {

    public String strWeekDay = "";
    public String strMonth = "";
    /**
     * After construction, date holds the day, month holds a value from 1 to 12, and year holds the
     * full Solar year.
     */
    int date;
    int month;
    int year;
    /**
     * The context is kept only to look up the month and weekday name resources.
     */
    private Context context;

    public SolarCalendar(Context context) {
        this.context = context;
        calcSolarCalendar(new Date());
    }

    public SolarCalendar(Context context, Date date) {
        this.context = context;
        calcSolarCalendar(date);
    }

    // Converts a Gregorian date to the Solar Hijri calendar.
    @SuppressWarnings("deprecation")
    private void calcSolarCalendar(Date gregorianDate) {
        int iYear, iMonth, iDay;
        int iDayOfWeek;
        // The deprecated Date getters read fields in the default time zone. getYear counts from
        // 1900 and getMonth from 0, which is why they are adjusted here.
        iYear = gregorianDate.getYear() + 1900;
        iMonth = gregorianDate.getMonth() + 1;
        iDay = gregorianDate.getDate();
        iDayOfWeek = gregorianDate.getDay();


        // Days elapsed before each month in common (gdm) and leap (gdl) years
        int[] gdm = new int[12];
        int[] gdl = new int[12];

        gdm[0] = 0;
        gdm[1] = 31;
        gdm[2] = 59;
        gdm[3] = 90;
        gdm[4] = 120;
        gdm[5] = 151;
        gdm[6] = 181;
        gdm[7] = 212;
        gdm[8] = 243;
        gdm[9] = 273;
        gdm[10] = 304;
        gdm[11] = 334;

        gdl[0] = 0;
        gdl[1] = 31;
        gdl[2] = 60;
        gdl[3] = 91;
        gdl[4] = 121;
        gdl[5] = 152;
        gdl[6] = 182;
        gdl[7] = 213;
        gdl[8] = 244;
        gdl[9] = 274;
        gdl[10] = 305;
        gdl[11] = 335;

        // Every year not divisible by 4 takes the common-year table. All others take the leap
        // table with its own offset.
        if (iYear % 4 != 0) {
            // Gives the Gregorian day of the year. For example, day 1 of month 4 is 1 + 90 = 91.
            date = iDay + gdm[iMonth - 1];

            if (date > 79) {
                date = date - 79;
                // A value of 186 or less fits in the first six 31-day months. For example, 91 - 79
                // = 12 gives 12 % 31 = 12, so month 1, day 12, and the year is iYear - 621.
                if (date <= 186) {
                    switch (date % 31) {
                        // A remainder of 0 means the last day of the previous month, so 31 maps to
                        // month 1, day 31 rather than month 2, day 0.
                        case 0:
                            month = date / 31;
                            date = 31;
                            break;
                        default:
                            month = date / 31 + 1;
                            date = (date % 31);
                            break;
                    }
                    year = iYear - 621;
                } else {
                    // Past the six 31-day months, 30-day months count from month 7. For example,
                    // day of year 300 gives 300 - 79 - 186 = 35, so month 35 / 30 + 7 = 8, day 5.
                    date = date - 186;
                    switch (date % 30) {
                        case 0:
                            month = date / 30 + 6;
                            date = 30;
                            break;
                        default:
                            month = date / 30 + 7;
                            date = (date % 30);
                            break;
                    }
                    year = iYear - 621;
                }
            } else {
                // Early days are shifted by 11 or 10 and placed in months 10 to 12. For example,
                // day 50 in a year with remainder 1 becomes 61, so month 12, day 1. In another
                // common year it becomes 60, so month 11, day 30.
                if ((iYear > 1996) && (iYear % 4 == 1)) {
                    date = date + 11;
                } else {
                    date = date + 10;
                }
                switch (date % 30) {
                    case 0:
                        month = date / 30 + 9;
                        date = 30;
                        break;
                    default:
                        month = date / 30 + 10;
                        date = (date % 30);
                        break;
                }
                // Days before the offset belong to the Solar year that began in the previous
                // Gregorian year, hence 622 instead of 621.
                year = iYear - 622;
            }
        } else {
            date = iDay + gdl[iMonth - 1];
            int threshold;
            // In leap years the offset depends on whether the year is before 1996 or not. The
            // month split that follows is the same as in the common-year branch.
            if (iYear >= 1996)
                threshold = 79;
            else
                threshold = 80;
            if (date > threshold) {
                date = date - threshold;
                if (date <= 186) {
                    switch (date % 31) {
                        case 0:
                            month = date / 31;
                            date = 31;
                            break;
                        default:
                            month = date / 31 + 1;
                            date = (date % 31);
                            break;
                    }
                    year = iYear - 621;
                } else {
                    date = date - 186;
                    switch (date % 30) {
                        case 0:
                            month = date / 30 + 6;
                            date = 30;
                            break;
                        default:
                            month = date / 30 + 7;
                            date = (date % 30);
                            break;
                    }
                    year = iYear - 621;
                }
            } else {
                // In leap years, early days always shift by 10, with the same mapping into months
                // 10 to 12.
                date = date + 10;
                switch (date % 30) {
                    case 0:
                        month = date / 30 + 9;
                        date = 30;
                        break;
                    default:
                        month = date / 30 + 10;
                        date = (date % 30);
                        break;
                }
                year = iYear - 622;
            }
        }


        // Month names come from resources month_1 to month_12, so they follow the app's language
        // setting.
        switch (month) {
            case 1:
                strMonth = context.getResources().getString(R.string.month_1);
                break;
            case 2:
                strMonth = context.getResources().getString(R.string.month_2);
                break;
            case 3:
                strMonth = context.getResources().getString(R.string.month_3);
                break;
            case 4:
                strMonth = context.getResources().getString(R.string.month_4);
                break;
            case 5:
                strMonth = context.getResources().getString(R.string.month_5);
                break;
            case 6:
                strMonth = context.getResources().getString(R.string.month_6);
                break;
            case 7:
                strMonth = context.getResources().getString(R.string.month_7);
                break;
            case 8:
                strMonth = context.getResources().getString(R.string.month_8);
                break;
            case 9:
                strMonth = context.getResources().getString(R.string.month_9);
                break;
            case 10:
                strMonth = context.getResources().getString(R.string.month_10);
                break;
            case 11:
                strMonth = context.getResources().getString(R.string.month_11);
                break;
            case 12:
                strMonth = context.getResources().getString(R.string.month_12);
                break;
            default:
                break;
        }

        // Date.getDay returns 0 for Sunday, so Saturday (6) takes weekname_1 and the week name
        // resources run from Saturday through Friday.
        switch (iDayOfWeek) {
            case 6:
                strWeekDay = context.getResources().getString(R.string.weekname_1);
                break;
            case 0:
                strWeekDay = context.getResources().getString(R.string.weekname_2);
                break;
            case 1:
                strWeekDay = context.getResources().getString(R.string.weekname_3);
                break;
            case 2:
                strWeekDay = context.getResources().getString(R.string.weekname_4);
                break;
            case 3:
                strWeekDay = context.getResources().getString(R.string.weekname_5);
                break;
            case 4:
                strWeekDay = context.getResources().getString(R.string.weekname_6);
                break;
            case 5:
                strWeekDay = context.getResources().getString(R.string.weekname_7);
                break;
            default:
                break;
        }
    }

}
