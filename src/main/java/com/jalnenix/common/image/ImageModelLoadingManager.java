/*
 * Turns an arbitrary image model into a URL for one view and hands it to that view's loadImage.
 * The URL builder comes from a static default at construction and can be replaced per instance.
 * init must run after the builder is chosen, because only then is a config created for a
 * configurable builder. load takes the size from the measured view, then from fixed layout params,
 * and otherwise waits for the next layout pass.
 */
package com.jalnenix.common.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageModelLoadingManager<T extends View & LoadingImageView> {
	private static ImageUrlBuilder defaultImageUrlBuilder;

	@NonNull
	private final T loadingImageView;

	@Nullable
	private ImageUrlBuilder imageUrlBuilder;

	@Nullable
	private Object builderConfig;

	@Nullable
	private View.OnLayoutChangeListener pendingLayoutListener;

	private ImageModelLoadingManager(@NonNull T loadingImageView) {
		// The default is read once here, so a later setDefaultImageUrlBuilder call does not reach
		// managers that already exist.
		this.imageUrlBuilder = defaultImageUrlBuilder;
		this.loadingImageView = loadingImageView;
	}

	public static <T extends View & LoadingImageView> ImageModelLoadingManager<T> create(T loadingImageView) {
		return new ImageModelLoadingManager<>(loadingImageView);
	}

	public void init(Context context, @Nullable AttributeSet attrs, int defStyle) {
		// A builder set after this call gets no config, and the config made here stays even if the
		// builder is replaced.
		if (imageUrlBuilder instanceof ConfigurableImageUrlBuilder) {
			builderConfig = ((ConfigurableImageUrlBuilder) imageUrlBuilder).createConfig(context, attrs, defStyle);
		}
	}

	/**
	 * Builds the image url with the image url builder, wrapping the model with the builder config if there is one.
	 * If the size is necessary and not yet known, loading waits for the next layout.
	 */
	public void load(@Nullable final Object imageModel) {
		// Dropping a waiting listener first keeps an earlier model from loading over this one when
		// layout finally happens.
		if (pendingLayoutListener != null) {
			loadingImageView.removeOnLayoutChangeListener(pendingLayoutListener);
			pendingLayoutListener = null;
		}
		if (imageModel == null) {
			loadingImageView.loadImage(null);
			return;
		}

		final ImageUrlBuilder imageUrlBuilder = this.imageUrlBuilder;
		if (imageUrlBuilder == null) {
			throw new IllegalStateException("You have to set ImageUrlBuilder to load image");
		}

		final Object imageModelWithConfigMaybe;
		// A model is wrapped only when a config exists, so a configurable builder whose
		// createConfig returned null receives the bare model.
		if (builderConfig != null && imageUrlBuilder instanceof ConfigurableImageUrlBuilder) {
			imageModelWithConfigMaybe = new ConfigurableImageUrlBuilder.ImageModelWithConfig(imageModel, builderConfig);
		} else {
			imageModelWithConfigMaybe = imageModel;
		}

		if (imageUrlBuilder.isSizeNecessary(imageModelWithConfigMaybe)) {
			// Measured size wins, so a view laid out at 300 by 200 pixels asks for a 300 by 200
			// URL. An unmeasured view with layout params of 120 by 80 uses those, while
			// MATCH_PARENT and WRAP_CONTENT are negative and fall through to waiting.
			if (loadingImageView.getWidth() != 0 && loadingImageView.getHeight() != 0) {
				loadingImageView.loadImage(imageUrlBuilder.buildUrl(imageModelWithConfigMaybe, loadingImageView.getWidth(), loadingImageView.getHeight()));
			} else if (loadingImageView.getLayoutParams() != null &&
					loadingImageView.getLayoutParams().width > 0 && loadingImageView.getLayoutParams().height > 0) {
				loadingImageView.loadImage(imageUrlBuilder.buildUrl(imageModelWithConfigMaybe, loadingImageView.getLayoutParams().width, loadingImageView.getLayoutParams().height));
			} else {
				// One-shot listener. A later call to load removes it if the layout has not happened yet.
				pendingLayoutListener = new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						loadingImageView.removeOnLayoutChangeListener(this);
						pendingLayoutListener = null;
						// Reads the builder field at layout time, so a builder set while waiting
						// is the one used, together with the model and config captured at the
						// original call.
						loadingImageView.loadImage(ImageModelLoadingManager.this.imageUrlBuilder.buildUrl(imageModelWithConfigMaybe, loadingImageView.getWidth(), loadingImageView.getHeight()));
					}
				};
				loadingImageView.addOnLayoutChangeListener(pendingLayoutListener);
			}
		} else {
			// Both dimensions are passed as -1 when the builder needs no size.
			loadingImageView.loadImage(imageUrlBuilder.buildUrl(imageModelWithConfigMaybe, ImageUrlBuilder.UNDEFINED_SIZE, ImageUrlBuilder.UNDEFINED_SIZE));
		}
	}

	public static void setDefaultImageUrlBuilder(ImageUrlBuilder defaultImageUrlBuilder) {
		ImageModelLoadingManager.defaultImageUrlBuilder = defaultImageUrlBuilder;
	}

	public void setImageUrlBuilder(@Nullable ImageUrlBuilder imageUrlBuilder) {
		this.imageUrlBuilder = imageUrlBuilder;
	}
}
