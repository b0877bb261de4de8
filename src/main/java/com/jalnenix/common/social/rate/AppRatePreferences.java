/*
 * Stores the rating state in a private SharedPreferences file: install date, launch count, counted
 * days of use, last-use time, last seen version code and name, and the last prompt outcome with
 * its remind mode. Each setter writes through its own edit with apply(), and getters fall back to
 * 0, "0" or REMIND_MODE_NONE for absent keys. AppRate is the only caller shown and treats a zero
 * install date as first launch.
 */
package com.jalnenix.common.social.rate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages rate tracking and configuration data. Uses {@link SharedPreferences} to store data
 */
class AppRatePreferences {
    private static final String PREF_KEY_INSTALL_DATE = "PREF_KEY_INSTALL_DATE";
    private static final String PREF_KEY_LAUNCH_TIMES = "PREF_KEY_LAUNCH_TIMES";
    private static final String PREF_KEY_DAYS_OF_USE_AFTER_INSTALL = "PREF_KEY_DAYS_OF_USE_AFTER_INSTALL";
    private static final String PREF_KEY_LAST_DATE_OF_USE = "PREF_KEY_LAST_DATE_OF_USE";
    private static final String PREF_KEY_VERSION_CODE = "PREF_KEY_VERSION_CODE";
    private static final String PREF_KEY_VERSION_NAME = "PREF_KEY_VERSION_NAME";
    private static final String PREF_KEY_LAST_MESSAGE_DONE_DATE = "PREF_KEY_LAST_MESSAGE_DONE_DATE";
    private static final String PREF_KEY_REMIND_MODE = "PREF_KEY_REMIND_MODE";
    private final SharedPreferences preferences;

    /**
     * The store lives in the file named by preferencesName; AppRate passes a non-empty name.
     */
    AppRatePreferences(Context context, String preferencesName) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    void setInstallDate(long installDate) {
        preferences.edit().putLong(PREF_KEY_INSTALL_DATE, installDate).apply();
    }

    long getInstallDate() {
        return preferences.getLong(PREF_KEY_INSTALL_DATE, 0L);
    }

    /**
     * Relies on install date defaulting to 0 until AppRate seeds it, and on reset() removing it
     * again.
     */
    boolean isFirstLaunch() {
        return getInstallDate() == 0;
    }

    int getLastAppVersionCode() {
        return preferences.getInt(PREF_KEY_VERSION_CODE, 0);
    }

    String getLastAppVersionName() {
        return preferences.getString(PREF_KEY_VERSION_NAME, "0");
    }

    /**
     * Writes name and code in one edit so they are always saved as a pair.
     */
    void setLastAppVersion(int versionCode, String versionName) {
        preferences.edit().putString(PREF_KEY_VERSION_NAME, versionName).putInt(PREF_KEY_VERSION_CODE, versionCode).apply();
    }

    void setLaunchedTimes(int launchesTimes) {
        preferences.edit().putInt(PREF_KEY_LAUNCH_TIMES, launchesTimes).apply();
    }

    int getLaunchedTimes() {
        return preferences.getInt(PREF_KEY_LAUNCH_TIMES, 0);
    }

    long getLastDateOfUse() {
        return preferences.getLong(PREF_KEY_LAST_DATE_OF_USE, 0L);
    }

    void setLastDateOfUse(long date) {
        preferences.edit().putLong(PREF_KEY_LAST_DATE_OF_USE, date).apply();
    }

    int getDaysOfUseAfterInstall() {
        return preferences.getInt(PREF_KEY_DAYS_OF_USE_AFTER_INSTALL, 0);
    }

    void setDaysOfUseAfterInstall(int daysOfUseAfterInstall) {
        preferences.edit().putInt(PREF_KEY_DAYS_OF_USE_AFTER_INSTALL, daysOfUseAfterInstall).apply();
    }

    long getLastMessageDoneDate() {
        return preferences.getLong(PREF_KEY_LAST_MESSAGE_DONE_DATE, 0L);
    }

    /**
     * Reads an int but returns long, which still compares equal to the int remind mode constants.
     */
    long getRemindMode() {
        return preferences.getInt(PREF_KEY_REMIND_MODE, AppRate.REMIND_MODE_NONE);
    }

    /**
     * Date and mode go into a single edit, so the outcome time and the choice never get out of
     * step.
     */
    void setLastMessageDoneDate(final int remindMode, long completedDate) {
        preferences.edit().putLong(PREF_KEY_LAST_MESSAGE_DONE_DATE, completedDate).putInt(PREF_KEY_REMIND_MODE, remindMode).apply();
    }

    /**
     * Clears every key, including counters and prompt outcome, not only version data.
     */
    void reset() {
        preferences.edit().clear().apply();
    }
}
