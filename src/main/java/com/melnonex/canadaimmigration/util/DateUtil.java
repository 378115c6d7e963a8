/*
 * Formats timestamps for display: a French long date, a day/month pair, an h:mm:ss duration and a
 * relative elapsed time. The first two take seconds since the epoch and multiply by 1000, while
 * getElapsedTime takes milliseconds. The day and month name tables are used only by the long date.
 */
package com.melnonex.canadaimmigration.util;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class DateUtil {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1 there.
     */
    private static String[] days = new String[]{ "dimanche", "lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi"};
    /**
     * Indexed directly by Calendar.MONTH, which runs from 0 for January to 11.
     */
    private static String[] months = new String[]{ "Janvier", "Février","Mars","Avril","Mai","Juin","Juillet",
            "Aout","Septembre","Octobre","Novembre","Décembre"};

    public static String retrieveDateFormatFromTimestamp(long timestamp) {
        Date date = new Date(timestamp * 1000);
        // A UTC calendar, moved by the local offset, reads the local date and time.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        TimeZone tz = TimeZone.getDefault();
        cal.setTimeInMillis(date.getTime());
        // Example: in a zone at UTC+2, a time of 22:30 UTC is read as 00:30 on the next day.
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        String date_ = "EEEE, MMMM, "+day+", "+year;
        SimpleDateFormat sdf = new SimpleDateFormat(date_) ;

        sdf.format(new Date(cal.getTimeInMillis()));

        String minutes = minute + "";
        if (minute == 0) {
            minutes += "0";
        }

        // Example: a Monday the 5th of March gives " Le lundi 5 Mars " followed by the year, with
        // a leading space.
        return " Le " + days[dayOfWeek-1] + " " + day + " " + months[month] + " " + year;
    }

    /**
     * Example: 3725 seconds gives 1 hour, 125 seconds left, so 2 minutes and 5 seconds, returned
     * as "1:02:05"; hours are not zero-padded.
     */
    public static String retrieveDurationFromSeconds(int seconds) {
       int hours = seconds / 3600;

        int minutes = (seconds % 3600) / 60;
        int secondes = seconds % 60;

        return String.format("%d:%02d:%02d", hours, minutes, secondes);
    }

    /**
     * Uses the device's default time zone and returns a zero-padded day and month, so the 7th of
     * March gives "07/03"; a null timestamp throws when it is unboxed.
     */
    public static String retrieveDateNewsFormat(Long timestamp) {
        Date date = new Date(timestamp * 1000);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);

        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        String dayStr = String.valueOf(day);
        if (day < 10) {
            dayStr = "0" + dayStr;
        }

        String monthStr = String.valueOf(month);
        if (month < 10) {
            monthStr = "0" + monthStr;
        }

        return dayStr + "/" + monthStr;
    }

    public static String getElapsedTime(Context context, long timestamp) {
        long currentTime = new Date().getTime();

        long diff = currentTime - timestamp ;
        Log.d("diff", "diff" + (diff));
        PrettyTime p = new PrettyTime();

        // PrettyTime measures the given time against the current moment in its default locale;
        // diff is used only for the debug log.
        return p.format(new Date(timestamp));
    }
}
