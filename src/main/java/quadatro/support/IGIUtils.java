/*
 * Static helpers for converting server epoch seconds to dates, measuring the gap between two
 * dates, formatting a countdown, and showing a one-button alert, plus the library's version
 * string.
 */
package quadatro.support;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;
import java.util.Locale;

public class IGIUtils {

    public static final String SDK_VERSION = "2.0.0";

    /** Server times are epoch seconds. */
    public static Date dateFromTimeInterval(long interval) {
        // Seconds are multiplied by 1000 to get milliseconds, so 60 becomes 60,000.
        return new Date(interval * 1000);
    }

    /**
     * Returns 0 when either date is null, and a negative value when endDate is before startDate.
     */
    public static long timeInMilliSecBetweenDates(Date endDate, Date startDate) {
        if (endDate == null || startDate == null) {
            return 0;
        }
        return endDate.getTime() - startDate.getTime();
    }

    /** For example 2 days 3 hours is "2d 03h 00m", 75 seconds is "01m 15s". */
    public static String hourAndMinutesStringFromInterval(long interval) {
        // Example: 90,061,000 ms is 90,061 s, which is 1 day, 1 hour, 1 minute and 1 second, shown
        // as 1d 01h 01m; seconds are dropped once there are days.
        long seconds = interval / 1000;
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (days > 0) {
            return String.format(Locale.US, "%dd %02dh %02dm", days, hours, minutes);
        } else if (hours > 0) {
            return String.format(Locale.US, "%02dh %02dm %02ds", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02dm %02ds", minutes, secs);
    }

    /**
     * AppCompat's builder expects an Activity context with an AppCompat theme; the OK button just
     * closes the dialog.
     */
    public static void showPromptForTitleAndMessage(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static String sdkVersion() {
        return SDK_VERSION;
    }
}
