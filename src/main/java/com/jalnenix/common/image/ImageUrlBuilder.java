package com.jalnenix.common.image;

import androidx.annotation.NonNull;

/**
 * Turns a model into an image URL. When isSizeNecessary is true, the loading manager waits for a
 * view size before calling buildUrl; otherwise both sizes are UNDEFINED_SIZE.
 */
public interface ImageUrlBuilder {
    /**
     * Value for passing to {@link #buildUrl(Object, int, int)} instead width and height if it unnecessary.
     */
    int UNDEFINED_SIZE = -1;

    /**
     * Used for check is size params necessary for build appropriate image url.
     *
     * @param imageModel image as object
     * @return is size necessary
     */
    boolean isSizeNecessary(@NonNull Object imageModel);

    /**
     * Used for build image url.
     *
     * @param imageModel     image as object
     * @param widthInPixel  desired width of displaying image in pixel
     * @param heightInPixel desired height of displaying image in pixel
     * @return image url
     */
    String buildUrl(@NonNull Object imageModel, int widthInPixel, int heightInPixel);
}
