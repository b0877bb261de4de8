/*
 * Adds model-based loading to the Fresco view: each view owns an ImageModelLoadingManager that
 * turns an arbitrary model into a URL and feeds it back to loadImage. The hook runs after the
 * manager exists but before init, so a subclass can set the URL builder there and still have its
 * config created from the view's attributes.
 */
package com.jalnenix.common.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * For set image url builder use {@link ImageModelLoadingManager#setDefaultImageUrlBuilder(ImageUrlBuilder)}
 */
public class FrescoModelLoadingImageView extends FrescoLoadingImageView {

	private final ImageModelLoadingManager imageModelLoadingManager;

	public FrescoModelLoadingImageView(Context context) {
		this(context, null);
	}

	public FrescoModelLoadingImageView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, R.attr.loadingImageViewTheme);
	}

	public FrescoModelLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		imageModelLoadingManager = ImageModelLoadingManager.create(this);

		onLoadingManagerWillInit();

		imageModelLoadingManager.init(context, attrs, defStyle);
	}

	public void load(Object imageModel) {
		imageModelLoadingManager.load(imageModel);
	}

	public ImageModelLoadingManager getImageModelLoadingManager() {
		return imageModelLoadingManager;
	}

	/**
	 * Override this method to init ImageUrlBuilder, PostProcessor and other loading options
	 */
	protected void onLoadingManagerWillInit() {
		// empty implementation
	}
}
