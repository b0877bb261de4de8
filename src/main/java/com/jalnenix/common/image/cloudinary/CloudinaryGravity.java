/*
 * Lists the Cloudinary gravity values with the strings sent in the URL, in an order that also
 * fixes the ints stored in parcels and read from layout attributes. fromString trims its input and
 * ignores case, so "FACE:Center" yields FACE_CENTER, while empty or unmatched input yields null.
 */
package com.jalnenix.common.image.cloudinary;

import android.text.TextUtils;

public enum CloudinaryGravity {
    NORTH_WEST("north_west"),
    NORTH("north"),
    NORTH_EAST("north_east"),
    WEST("west"),
    CENTER("center"),
    EAST("east"),
    SOUTH_WEST("south_west"),
    SOUTH("south"),
    SOUTH_EAST("south_east"),
    XY_CENTER("xy_center"),
    FACE("face"),
    FACES("faces"),
    FACE_CENTER("face:center"),
    FACES_CENTER("faces:center"),
    CUSTOM("custom");

    private final String focalPoint;

    CloudinaryGravity(final String focalPoint) {
        this.focalPoint = focalPoint;
    }

    public String get() {
        return focalPoint;
    }

    public static CloudinaryGravity fromString(final String focalPoint) {
        if (!TextUtils.isEmpty(focalPoint)) {
            final String trimmedFocalPoint = focalPoint.trim();
            for (final CloudinaryGravity gravityValue : values()) {
                if (gravityValue.get().equalsIgnoreCase(trimmedFocalPoint)) {
                    return gravityValue;
                }
            }
        }
        return null;
    }
}
