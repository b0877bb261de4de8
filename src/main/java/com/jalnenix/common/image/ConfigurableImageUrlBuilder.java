/*
 * Extends the URL builder contract for builders that need per-view settings: createConfig reads a
 * config from the view's XML attributes, and callers then pass the model paired with that config,
 * via ImageModelWithConfig, into buildUrl and isSizeNecessary.
 */
package com.jalnenix.common.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ConfigurableImageUrlBuilder extends ImageUrlBuilder {
    /**
     * May return null, and then the manager in this package passes the bare model instead of
     * wrapping it.
     */
    @Nullable
    Object createConfig(Context context, AttributeSet attributeSet, int defStyleAttr);

    /**
     * Used for build image url with config
     */
    @Override
    String buildUrl(@NonNull Object imageModelWithConfig, int widthInPixel, int heightInPixel);

    /**
     * Used for check is size necessary with config
     */
    @Override
    boolean isSizeNecessary(@NonNull Object imageModelWithConfig);

    final class ImageModelWithConfig {
        @NonNull
        public final Object imageModel;
        @NonNull
        public final Object config;

        public ImageModelWithConfig(@NonNull Object imageModel, @NonNull Object config) {
            this.imageModel = imageModel;
            this.config = config;
        }

    }
}
