/*
 * Lists the Cloudinary crop modes, each paired with the string sent in the URL; the constant order
 * also fixes the ints used in parcels and layout attributes. fromString trims its input and
 * matches it without regard to case, so " Fill " gives FILL, while an empty or unknown name gives
 * null.
 */
package com.jalnenix.common.image.cloudinary;

import android.text.TextUtils;

/**
 * Describes options for crop mode for Cloudinary
 */
public enum CloudinaryCropMode {

    SCALE("scale"),

    FILL("fill"),

    LFILL("lfill"),

    FIT("fit"),

    MFIT("mfit"),

    LIMIT("limit"),

    PAD("pad"),

    LPAD("lpad"),

    MPAD("mpad"),

    CROP("crop"),

    THUMB("thumb");

    private final String cropMode;

    CloudinaryCropMode(final String cropMode) {
        this.cropMode = cropMode;
    }

    public String get() {
        return cropMode;
    }

    public static CloudinaryCropMode fromString(final String cropMode) {
        if (!TextUtils.isEmpty(cropMode)) {
            final String trimmedCropMode = cropMode.trim();
            for (final CloudinaryCropMode cloudinaryCropMode : values()) {
                if (cloudinaryCropMode.get().equalsIgnoreCase(trimmedCropMode)) {
                    return cloudinaryCropMode;
                }
            }
        }
        return null;
    }
}
