/*
 * Displays an image loaded through Fresco from a URL string, and swaps the drawee hierarchy
 * between a loading look and the normal placeholder look. Styled attributes are read once in init
 * and supply the loading drawable, the progress ring's size, width and colors, and the plain
 * placeholder with its scale type. Each loadImage call parses the URL and, when progress is
 * enabled, checks Fresco's main file cache to pick the hierarchy. It then builds a request with
 * the current postprocessor and installs a controller that carries the current listener. The
 * inLoadingMode flag is shared by both hierarchy methods, so a switch is applied only when the
 * mode actually changes.
 */
package com.jalnenix.common.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class FrescoLoadingImageView extends SimpleDraweeView implements LoadingImageView {
	private static final int FADE_DURATION_MS = 200;

	/**
	 * Attached to each controller that loadImage builds; changing it affects only later loads.
	 */
	private ControllerListener<ImageInfo> controllerListener;

	private Drawable placeholderDrawable;
	private Drawable loadingDrawable;
	private ScalingUtils.ScaleType placeholderScaleType;
	private Postprocessor postprocessor;

	/**
	 * True while the hierarchy shows the loading drawable and progress ring; it guards both
	 * hierarchy switches, so repeated loads of the same kind do no extra work.
	 */
	private boolean inLoadingMode;
	private boolean isShowingLoadingProgress;
	private boolean isAutoPlayAnimations;

	private int progressbarSize;
	private int progressbarWidth;
	private int progressbarColor;
	private int progressbarBgColor;


	/**
	 * Answers from Fresco's main file cache alone, using the encoded cache key of a plain request
	 * built from the URI; loadImage uses it to decide whether the loading look is needed.
	 */
	public static boolean isLoaded(@Nullable Uri uri) {
		if (uri == null) {
			return false;
		}

		final ImageRequest request = ImageRequest.fromUri(uri);
		final CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
		return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
	}

	public FrescoLoadingImageView(Context context) {
		super(context);
		// init returns at once for a null AttributeSet, so this constructor leaves loading
		// progress off and the ring size, width and colors at zero.
		init(context, null, R.attr.loadingImageViewTheme);
	}

	public FrescoLoadingImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, R.attr.loadingImageViewTheme);
	}

	public FrescoLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public void setShowLoadingProgress(boolean showLoadingProgress) {
		isShowingLoadingProgress = showLoadingProgress;
	}

	@Override
	@Deprecated
	public void setImageBitmap(Bitmap bm) {
		// Logs an error with a stack trace and leaves the current image untouched; the drawable
		// and resource overloads below behave the same way.
		Timber.e(new IllegalStateException(), "Shouldn't use method \"setImageBitmap\"");
	}

	/**
	 * Set placeholder without loading indicator
	 */
	public void setPlaceholderDrawable(Drawable placeholderDrawable) {
		this.placeholderDrawable = placeholderDrawable;

		GenericDraweeHierarchy genericDraweeHierarchy = getHierarchy();
		// A null drawable is stored, but the hierarchy keeps its current placeholder;
		// resetHierarchy restores the stored value after a load that showed progress.
		if (this.placeholderDrawable != null) {
			genericDraweeHierarchy.setPlaceholderImage(this.placeholderDrawable, placeholderScaleType);
		}
	}

	/**
	 * Set placeholder without loading indicator
	 */
	public void setPlaceholderDrawable(int placeholderResId) {
		setPlaceholderDrawable(ResourcesCompat.getDrawable(getResources(), placeholderResId, null));
	}

	@Override
	@Deprecated
	public void setImageDrawable(Drawable drawable) {
		Timber.e(new IllegalStateException(), "Shouldn't use method \"setImageDrawable\"");
	}

	@Override
	@Deprecated
	public void setImageResource(int resId) {
		Timber.e(new IllegalStateException(), "Shouldn't use method \"setImageResource\"");
	}

	public void setPostprocessor(Postprocessor postprocessor) {
		this.postprocessor = postprocessor;
	}

	/**
	 * Turns the resource id into a Fresco local-resource URI, so resources load through the same
	 * pipeline and controller as remote images.
	 */
	public void setImageFromResource(int resId) {
		setImageURI(new Uri.Builder()
				.scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
				.path(String.valueOf(resId))
				.build());
	}

	/**
	 * Also you can set ControllerListener via {@link #setController}
	 */
	public void setControllerListener(ControllerListener<ImageInfo> controllerListener) {
		this.controllerListener = controllerListener;
	}

	private void init(Context context, @Nullable AttributeSet attrs, int defStyle) {
		if (attrs == null) {
			return;
		}

		// The base style fills in attributes that the XML and the theme leave unset; the drawee
		// hierarchy attributes are read separately, with no theme attribute or default style.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrescoLoadingImageView,
				defStyle, R.style.BaseFrescoLoadingImageViewStyle);
		final TypedArray hierarchyAttribute = context.obtainStyledAttributes(attrs, R.styleable.GenericDraweeHierarchy);

		try {
			int resId = a.getResourceId(R.styleable.FrescoLoadingImageView_src, -1);
			// Only a positive id counts, so the -1 fallback for a missing attribute skips loading.
			if (resId > 0) {
				setImageFromResource(resId);
			}

			isShowingLoadingProgress = a.getBoolean(R.styleable.FrescoLoadingImageView_loadingProgress, true);
			isAutoPlayAnimations = a.getBoolean(R.styleable.FrescoLoadingImageView_autoPlayAnimations, false);

			// While a load shows progress, this drawable is the placeholder; without the attribute
			// it stays null.
			resId = a.getResourceId(R.styleable.FrescoLoadingImageView_loadingPlaceholder, -1);
			if (resId != -1) {
				loadingDrawable = ContextCompat.getDrawable(getContext(), resId);
			}

			progressbarSize = a.getDimensionPixelSize(R.styleable.FrescoLoadingImageView_progressSize,
					getResources().getDimensionPixelSize(R.dimen.loading_placeholder_size_default));

			progressbarWidth = a.getDimensionPixelSize(R.styleable.FrescoLoadingImageView_progressWidth,
					getResources().getDimensionPixelSize(R.dimen.loading_progressbar_width_default));

			progressbarColor = a.getColor(R.styleable.FrescoLoadingImageView_progressColor,
					ContextCompat.getColor(context, R.color.loading_progressbar_progress_default));

			progressbarBgColor = a.getColor(R.styleable.FrescoLoadingImageView_progressBgColor,
					ContextCompat.getColor(context, R.color.loading_progressbar_bg_default));

			// The placeholder attributes that the parent drawee view also reads are cached here,
			// so resetHierarchy can put them back after the loading look has replaced them.
			resId = hierarchyAttribute.getResourceId(R.styleable.GenericDraweeHierarchy_placeholderImage, -1);
			if (resId != -1) {
				placeholderDrawable = ContextCompat.getDrawable(getContext(), resId);
			}

			placeholderScaleType = getScaleTypeFromXml(hierarchyAttribute, R.styleable.GenericDraweeHierarchy_placeholderImageScaleType);
		} finally {
			// Both arrays are recycled even if a lookup throws.
			a.recycle();
			hierarchyAttribute.recycle();
		}
	}

	/**
	 * Maps the integer enum value of the placeholder scale-type attribute to a Fresco scale type;
	 * any value without a case, including the -2 returned when the attribute is absent, falls back
	 * to CENTER_INSIDE.
	 */
	private static ScalingUtils.ScaleType getScaleTypeFromXml(TypedArray a, int index) {
		int scaleTypeIndex = a.getInt(index, -2);
		switch (scaleTypeIndex) {
			case 0:
				return ScalingUtils.ScaleType.FIT_XY;
			case 1:
				return ScalingUtils.ScaleType.FIT_START;
			case 2:
				return ScalingUtils.ScaleType.FIT_CENTER;
			case 3:
				return ScalingUtils.ScaleType.FIT_END;
			case 4:
				return ScalingUtils.ScaleType.CENTER;
			case 6:
				return ScalingUtils.ScaleType.CENTER_CROP;
			case 7:
				return ScalingUtils.ScaleType.FOCUS_CROP;
			default:
				return ScalingUtils.ScaleType.CENTER_INSIDE;
		}
	}

	/**
	 * Switches to the loading look: a fade, the loading drawable as placeholder, and a new
	 * progress ring built from the styled size, width and colors, whose level Fresco drives as the
	 * image loads.
	 */
	private void setLoadingHierarchy() {
		if (!inLoadingMode) {
			inLoadingMode = true;

			GenericDraweeHierarchy genericDraweeHierarchy = getHierarchy();
			genericDraweeHierarchy.setFadeDuration(FADE_DURATION_MS);

			genericDraweeHierarchy.setPlaceholderImage(loadingDrawable);
			genericDraweeHierarchy.setProgressBarImage(new LoadingProgressDrawable(
					progressbarSize, progressbarWidth, progressbarColor, progressbarBgColor
			), ScalingUtils.ScaleType.CENTER);

			setHierarchy(genericDraweeHierarchy);
		}
	}

	/**
	 * Leaves the loading look by putting back the cached placeholder with its scale type, when one
	 * was styled or set, and turning fading off.
	 */
	private void resetHierarchy() {
		if (inLoadingMode) {
			inLoadingMode = false;

			GenericDraweeHierarchy genericDraweeHierarchy = getHierarchy();
			if (placeholderDrawable != null) {
				genericDraweeHierarchy.setPlaceholderImage(placeholderDrawable, placeholderScaleType);
			}
			genericDraweeHierarchy.setFadeDuration(0);

			setHierarchy(genericDraweeHierarchy);
		}
	}

	@Override
	public void loadImage(@Nullable String imageUrl) {
		// Null or empty input clears the view to an empty URI and drops the loading look.
		if (TextUtils.isEmpty(imageUrl)) {
			resetHierarchy();
			setImageURI(Uri.EMPTY);
			return;
		}

		// Trimming strips stray whitespace, and normalizeScheme lowercases the scheme, for example
		// HTTPS becomes https, before the cache check and the request.
		Uri uri = Uri.parse(imageUrl.trim()).normalizeScheme();

		// The view is made visible for every non-empty URL, even if a caller hid it.
		setVisibility(View.VISIBLE);

		// With progress disabled, the hierarchy stays in whatever mode an earlier load left it.
		if (isShowingLoadingProgress) {
			if (isLoaded(uri)) {
				resetHierarchy();
			} else {
				setLoadingHierarchy();
			}
		}

		// The postprocessor may be null, and then the request has none.
		final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
				.setPostprocessor(postprocessor)
				.build();

		final PipelineDraweeController draweeController = prepareDraweeController(imageRequest);

		// A listener set after this call is not attached to the controller installed here.
		if (controllerListener != null) {
			draweeController.addControllerListener(controllerListener);
		}

		setController(draweeController);
	}

	/**
	 * May be override for another configuration
	 */
	protected PipelineDraweeController prepareDraweeController(ImageRequest imageRequest) {
		// Passing the current controller as the old one lets Fresco reuse it rather than create a
		// new controller for each load.
		return (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
				.setImageRequest(imageRequest)
				.setAutoPlayAnimations(isAutoPlayAnimations)
				.setOldController(getController())
				.build();
	}

	// On API levels below 22 the drawable bounds are set explicitly to the content area
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			// For a 100 by 60 view with 8 pixels of padding on every side, the drawable gets
			// bounds from 0,0 to 84,44.
			getDrawable().setBounds(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
					getHeight() - getPaddingTop() - getPaddingBottom());
		}
	}

}
