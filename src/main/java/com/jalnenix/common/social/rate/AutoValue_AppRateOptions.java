/*
 * Holds a fixed set of rating options in final fields and builds them through a Builder that
 * records which properties were set. Builder setters store values in boxed fields, and build()
 * fails if any of the five numeric properties is still null; preferencesName may stay null, and
 * AppRate then uses its default file. AppRateOptions.builder() presets all five numbers, so only
 * the name is left to the caller. equals and hashCode cover all six properties, so two option sets
 * with the same values are interchangeable as map keys.
 */
package com.jalnenix.common.social.rate;

final class AutoValue_AppRateOptions extends AppRateOptions {

    private final int daysAfterInstall;
    private final int daysOfUseAfterInstall;
    private final int launchTimes;
    private final int remindInterval;
    private final int resetMode;
    private final String preferencesName;

    private AutoValue_AppRateOptions(
            int daysAfterInstall,
            int daysOfUseAfterInstall,
            int launchTimes,
            int remindInterval,
            @AppRate.ResetMode int resetMode,
            String preferencesName) {
        this.daysAfterInstall = daysAfterInstall;
        this.daysOfUseAfterInstall = daysOfUseAfterInstall;
        this.launchTimes = launchTimes;
        this.remindInterval = remindInterval;
        this.resetMode = resetMode;
        this.preferencesName = preferencesName;
    }

    @Override
    public int daysAfterInstall() {
        return daysAfterInstall;
    }

    @Override
    public int daysOfUseAfterInstall() {
        return daysOfUseAfterInstall;
    }

    @Override
    public int launchTimes() {
        return launchTimes;
    }

    @Override
    public int remindInterval() {
        return remindInterval;
    }

    @AppRate.ResetMode
    @Override
    public int resetMode() {
        return resetMode;
    }

    @Override
    public String preferencesName() {
        return preferencesName;
    }

    @Override
    public String toString() {
        return "AppRateOptions{"
                + "daysAfterInstall=" + daysAfterInstall
                + ", daysOfUseAfterInstall=" + daysOfUseAfterInstall
                + ", launchTimes=" + launchTimes
                + ", remindInterval=" + remindInterval
                + ", resetMode=" + resetMode
                + ", preferencesName=" + preferencesName
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any AppRateOptions and compares through its accessors; preferencesName is
        // compared null-safely, so two null names are equal.
        if (o instanceof AppRateOptions) {
            AppRateOptions that = (AppRateOptions) o;
            return (this.daysAfterInstall == that.daysAfterInstall())
                    && (this.daysOfUseAfterInstall == that.daysOfUseAfterInstall())
                    && (this.launchTimes == that.launchTimes())
                    && (this.remindInterval == that.remindInterval())
                    && (this.resetMode == that.resetMode())
                    && ((this.preferencesName == null) ? (that.preferencesName() == null) : this.preferencesName.equals(that.preferencesName()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each field in declaration order the hash is multiplied by 1000003 and XORed with the
        // field, and a null name contributes 0, so equal options always produce equal hashes.
        int h = 1;
        h *= 1000003;
        h ^= this.daysAfterInstall;
        h *= 1000003;
        h ^= this.daysOfUseAfterInstall;
        h *= 1000003;
        h ^= this.launchTimes;
        h *= 1000003;
        h ^= this.remindInterval;
        h *= 1000003;
        h ^= this.resetMode;
        h *= 1000003;
        h ^= (this.preferencesName == null) ? 0 : this.preferencesName.hashCode();
        return h;
    }

    static final class Builder implements AppRateOptions.Builder {
        /**
         * Boxed so that null means never set; build() uses this to detect missing properties.
         */
        private Integer daysAfterInstall;
        private Integer daysOfUseAfterInstall;
        private Integer launchTimes;
        private Integer remindInterval;
        private Integer resetMode;
        /**
         * Left out of the required check, so it may be null after build().
         */
        private String preferencesName;
        Builder() {
        }
        @Override
        public AppRateOptions.Builder daysAfterInstall(int daysAfterInstall) {
            this.daysAfterInstall = daysAfterInstall;
            return this;
        }
        @Override
        public AppRateOptions.Builder daysOfUseAfterInstall(int daysOfUseAfterInstall) {
            this.daysOfUseAfterInstall = daysOfUseAfterInstall;
            return this;
        }
        @Override
        public AppRateOptions.Builder launchTimes(int launchTimes) {
            this.launchTimes = launchTimes;
            return this;
        }
        @Override
        public AppRateOptions.Builder remindInterval(int remindInterval) {
            this.remindInterval = remindInterval;
            return this;
        }
        @Override
        public AppRateOptions.Builder resetMode(@AppRate.ResetMode int resetMode) {
            this.resetMode = resetMode;
            return this;
        }
        @Override
        public AppRateOptions.Builder preferencesName(String preferencesName) {
            this.preferencesName = preferencesName;
            return this;
        }
        @Override
        public AppRateOptions build() {
            // Collects the names of all unset properties before failing, so one error lists them
            // all, e.g. "Missing required properties: launchTimes remindInterval".
            String missing = "";
            if (this.daysAfterInstall == null) {
                missing += " daysAfterInstall";
            }
            if (this.daysOfUseAfterInstall == null) {
                missing += " daysOfUseAfterInstall";
            }
            if (this.launchTimes == null) {
                missing += " launchTimes";
            }
            if (this.remindInterval == null) {
                missing += " remindInterval";
            }
            if (this.resetMode == null) {
                missing += " resetMode";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The boxed values unbox here; the checks above ensure none is null at this point.
            return new AutoValue_AppRateOptions(
                    this.daysAfterInstall,
                    this.daysOfUseAfterInstall,
                    this.launchTimes,
                    this.remindInterval,
                    this.resetMode,
                    this.preferencesName);
        }
    }

}
