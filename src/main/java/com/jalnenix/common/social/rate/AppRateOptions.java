package com.jalnenix.common.social.rate;

/**
 * Configuration for {@link AppRate} component
 */
public abstract class AppRateOptions {
    /**
     * @return amount of days after app install when "Rate app" block should be displayed.
     * Default is 0.
     */
    public abstract int daysAfterInstall();

    /**
     * @return amount of days since app install when user should use app to display "Rate app" block.
     * Default is 0
     */
    public abstract int daysOfUseAfterInstall();

    /**
     * @return amount of app launches after which "Rate app" block should be displayed
     * Default is 0
     */
    public abstract int launchTimes();

    /**
     * @return days needs to pass after rate message has been shown before next shown
     * Default is Integer.MAX_VALUE, means do not reshow message
     */
    public abstract int remindInterval();

    /**
     * @return reset mode. For available modes look {@link AppRate.ResetMode}
     */
    @AppRate.ResetMode
    public abstract int resetMode();

    /**
     * @return custom name for shared preferences file
     */
    public abstract String preferencesName();

    /**
     * @return creates builder instance
     */
    public static Builder builder() {

        // Every required int is given a value here, so build() only throws if a caller sets one to
        // null through the generated builder. preferencesName is left null, and AppRate then uses
        // "app_rate".
        return new AutoValue_AppRateOptions.Builder()
                .daysAfterInstall(0)
                .daysOfUseAfterInstall(0)
                .launchTimes(0)
                .remindInterval(Integer.MAX_VALUE)
                .resetMode(AppRate.RESET_NEVER);
    }

    /**
     * Each setter returns the builder so calls can be chained. Calling a setter again overwrites
     * the earlier value.
     */
    public interface Builder {
        Builder daysAfterInstall(int daysAfterInstall);

        Builder daysOfUseAfterInstall(int daysOfUseAfterInstall);

        Builder launchTimes(int launchTimes);

        Builder remindInterval(int remindInterval);

        Builder resetMode(@AppRate.ResetMode int resetMode);

        Builder preferencesName(String preferencesName);

        AppRateOptions build();
    }
}
