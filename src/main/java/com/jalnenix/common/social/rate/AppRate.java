/*
 * Decides when to ask the user to rate the app by keeping launch counts, distinct days of use,
 * install time and the last prompt outcome in AppRatePreferences and comparing them with the
 * thresholds in AppRateOptions. The constructor must run first: it picks the preferences file,
 * seeds install date, version and last-use time on first launch, and wipes and reseeds them when
 * the reset mode and a version change call for it. The app then feeds onLaunch and onUseToday,
 * asks shouldShowRateMessage, and records the user's choice with onRateMessageCompleted, which
 * gates later reminders.
 */
package com.jalnenix.common.social.rate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Tracks app launches and user activity and helps to display "Rate application" message
 */
@SuppressWarnings("unused, SimplifiableIfStatement")
public class AppRate {
    /**
     * Reset modes read from AppRateOptions.resetMode(): isNeedReset acts on the first four,
     * RESET_NEVER leaves data alone, and RESET_FORCE clears it on every construction.
     */
    public static final int RESET_ON_MAJOR_UPDATE = 0;
    public static final int RESET_ON_MINOR_UPDATE = 1;
    public static final int RESET_ON_REVISION_UPDATE = 2;
    public static final int RESET_ON_VERSION_CODE_UPDATE = 3;
    public static final int RESET_NEVER = 4;
    public static final int RESET_FORCE = 5;
    /**
     * Remind modes stored with the prompt outcome; only REMIND_MODE_LATER lets the prompt come
     * back after remindInterval days.
     */
    public static final int REMIND_MODE_LATER = 0;
    public static final int REMIND_MODE_NEVER = 1;
    public static final int REMIND_MODE_NONE = 2;
    private static final String DEFAULT_PREF_NAME = "app_rate";
    private final AppRatePreferences preferences;
    private final AppRateOptions options;

    /**
     * Creates new instance and checks if app was updated to reset preferences.
     */
    public AppRate(Context context, AppRateOptions options) {
        this.options = options;
        String preferencesName = options.preferencesName();
        // A null or empty name falls back to the app_rate file, so every instance without a name
        // shares one store.
        if (TextUtils.isEmpty(preferencesName)) {
            preferencesName = DEFAULT_PREF_NAME;
        }
        preferences = new AppRatePreferences(context, preferencesName);
        // A forced reset clears the install date, so the isFirstLaunch check below then seeds
        // fresh values; apply() updates the in-memory store at once, so that read already sees the
        // cleared state.
        if (options.resetMode() == RESET_FORCE) {
            preferences.reset();
        }
        int appVersionCode = getAppVersionCode(context);
        String appVersionName = getAppVersionName(context);
        if (preferences.isFirstLaunch()) {
            initPrefs(appVersionCode, appVersionName);
        } else if (isNeedReset(options.resetMode(), appVersionCode, appVersionName)) {
            preferences.reset();
            initPrefs(appVersionCode, appVersionName);
        }
    }

    private void initPrefs(int appVersionCode, String appVersionName) {
        // Writing a nonzero install date is what ends first-launch state, since isFirstLaunch
        // tests this date for zero.
        preferences.setInstallDate(getCurrentTime());
        preferences.setLastAppVersion(appVersionCode, appVersionName);
        preferences.setLastDateOfUse(getCurrentTime());
    }

    /**
     * Returns true when the current version is newer than the saved one at the level the reset
     * mode, passed in as lastVersion, names. Parts compare as {major, minor, revision}: with
     * RESET_ON_MINOR_UPDATE, 1.2.9 to 1.3.0 resets because 3 > 2, and 1.9.0 to 2.0.0 resets
     * through the major check. Only increases count, so a downgrade never resets.
     */
    private boolean isNeedReset(int lastVersion, int appVersionCode, String appVersionName) {
        boolean majorUpdate = false;
        boolean minorUpdate = false;
        boolean revisionUpdate = false;
        boolean codeUpdated = false;
        int[] appVersionInt = getAppVersion(appVersionName);
        int[] lastVersionInt = getAppVersion(preferences.getLastAppVersionName());
        // Cases fall through: a finer reset level also resets on any coarser version update
        switch (lastVersion) {
            case RESET_ON_REVISION_UPDATE:
                revisionUpdate = (appVersionInt[2] > lastVersionInt[2]);
            case RESET_ON_MINOR_UPDATE:
                minorUpdate = revisionUpdate || (appVersionInt[1] > lastVersionInt[1]);
            case RESET_ON_MAJOR_UPDATE:
                majorUpdate = minorUpdate || (appVersionInt[0] > lastVersionInt[0]);
                return majorUpdate;
            case RESET_ON_VERSION_CODE_UPDATE:
                codeUpdated = (appVersionCode > preferences.getLastAppVersionCode());
                return codeUpdated;
            default:
                return false;
        }
    }

    /**
     * This method should be called on each app launch.
     * It sets only 'launched times' condition value.
     */
    public void onLaunch() {
        preferences.setLaunchedTimes(preferences.getLaunchedTimes() + 1);
    }

    /**
     * This method should be called every time when user use your application. It will set only 'days of use' condition value.
     */

    public void onUseToday() {
        // Counts a day of use at most once per calendar day. Under 24 hours apart, the day of
        // month decides: last use 23:00, now 01:00 the next day gives diffDays 0 but different
        // dates, so the day counts; 24 hours or more always counts.
        long now = getCurrentTime();
        long lastUseDate = preferences.getLastDateOfUse();
        long diffDays = TimeUnit.MILLISECONDS.toDays(now - lastUseDate);
        boolean sameDay = false;
        if (diffDays == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            int nowDate = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(lastUseDate);
            int lastUseDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            sameDay = nowDate == lastUseDayOfMonth;
        }
        if (sameDay) {
            return;
        }
        // The last-use time moves only when a day is counted, so it stays at the first use of the
        // most recently counted day.
        preferences.setLastDateOfUse(getCurrentTime());
        preferences.setDaysOfUseAfterInstall(preferences.getDaysOfUseAfterInstall() + 1);
    }

    /**
     * 'Show rate message' condition check
     *
     * @return true if message should be displayed
     */
    public boolean shouldShowRateMessage() {
        long now = getCurrentTime();
        long installAge = TimeUnit.MILLISECONDS.toDays(now - preferences.getInstallDate());
        // Before any prompt outcome is stored the date is 0, so elapsed days become
        // Integer.MAX_VALUE and the last clause below lets the first prompt through regardless of
        // remind mode.
        long daysAgoReminded = (preferences.getLastMessageDoneDate() == 0)
                ? Integer.MAX_VALUE
                : TimeUnit.MILLISECONDS.toDays(now - preferences.getLastMessageDoneDate());
        // With the default Integer.MAX_VALUE interval, a 'later' choice in practice never reshows
        // the message.
        boolean intervalsPassed = daysAgoReminded >= options.remindInterval() && preferences.getRemindMode() == REMIND_MODE_LATER;
        // All thresholds must hold at once; with every default at 0, a fresh install passes on its
        // first check.
        return installAge >= options.daysAfterInstall()
                && preferences.getLaunchedTimes() >= options.launchTimes()
                && preferences.getDaysOfUseAfterInstall() >= options.daysOfUseAfterInstall()
                && (preferences.getLastMessageDoneDate() == 0 || intervalsPassed);
    }

    /**
     * User did not rate the app yet.
     *
     * @return true if user should be asked for rating again
     */
    public boolean isNotCompleted() {
        return preferences.getLastMessageDoneDate() == 0 || preferences.getRemindMode() == REMIND_MODE_LATER;
    }

    /**
     * Saves remindMode.
     * {@link AppRate#REMIND_MODE_LATER}, {@link AppRate#REMIND_MODE_NEVER}, {@link AppRate#REMIND_MODE_NONE} are available by default
     */
    public void onRateMessageCompleted(final int remindMode) {
        // The stored time starts the remindInterval count in shouldShowRateMessage.
        preferences.setLastMessageDoneDate(remindMode, getCurrentTime());
    }

    private static int getAppVersionCode(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, e.getMessage());
        }
        return pInfo != null ? pInfo.versionCode : 0;
    }

    private static String getAppVersionName(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, e.getMessage());
        }
        // A missing or empty versionName becomes "0", matching the stored default, so the parser
        // gets a non-null string.
        return (pInfo != null && !TextUtils.isEmpty(pInfo.versionName)) ? pInfo.versionName : "0";
    }

    /**
     * Parses up to three dot-separated integers and leaves absent parts at 0, so "2.5" gives {2,
     * 5, 0}. A part that is not a number stops parsing but keeps earlier parts: "1.2-beta" gives
     * {1, 0, 0}.
     */
    private static int[] getAppVersion(String appVersion) {
        final int[] appVersionInt = new int[3];
        try {
            String[] appVersionParts = appVersion.split("\\.");
            for (int i = 0; i < appVersionParts.length && i < 3; i++) {
                appVersionInt[i] = Integer.parseInt(appVersionParts[i]);
            }
        } catch (NumberFormatException e) {
            Timber.e(e, e.getMessage());
        }

        return appVersionInt;
    }

    long getCurrentTime() {
        return new Date().getTime();
    }

    /**
     * Has no members and, with CLASS retention, is kept in class files but not visible at runtime.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    public @interface RemindMode {
    }

    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    public @interface ResetMode {
    }
}
