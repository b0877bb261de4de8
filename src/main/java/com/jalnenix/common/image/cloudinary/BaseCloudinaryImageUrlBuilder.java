/*
 * Turns an image model of type T into a Cloudinary URL; subclasses decide how model fields become
 * transformation parameters, which delivery type applies and what the source string is. A model
 * may arrive bare or inside an ImageModelWithConfig whose config is a Transformation that
 * createConfig built from layout attributes. buildUrl unwraps it, casts the model to modelClass,
 * starts from the config, lets fillTransformation add the model's options, and adds the requested
 * width and height only when isSizeNecessary says the size is not already settled. Type, the
 * applyCustomUrlParameters hook and the source come last, before url.generate.
 */
package com.jalnenix.common.image.cloudinary;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;
import com.cloudinary.Url;
import com.jalnenix.common.image.ConfigurableImageUrlBuilder;
import com.jalnenix.common.image.R;

public abstract class BaseCloudinaryImageUrlBuilder<T> implements ConfigurableImageUrlBuilder {

    /**
     * Marks a dimension that is taken from the size passed to buildUrl; setTransformationSize
     * skips it just like -1.
     */
    public static final int VIEW_DEPENDANT = -2;

    protected static final String TYPE_FETCH = "fetch";

    private final Cloudinary cloudinary;

    /**
     * Used to cast incoming Object models; a model of another class makes buildUrl and
     * isSizeNecessary throw ClassCastException.
     */
    private final Class<T> modelClass;

    public BaseCloudinaryImageUrlBuilder(final Cloudinary cloudinary, final Class<T> modelClass) {
        this.cloudinary = cloudinary;
        this.modelClass = modelClass;
    }

    @Override
    public Transformation createConfig(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CloudinaryUrlBuilder, defStyleAttr,
                    R.style.BaseFrescoLoadingImageViewStyle);

            // -1 and 0 stand for an absent attribute; a crop mode or focal point int indexes the
            // enum's values(), so the attribute values must follow the constant order.
            final int cropModeInt = typedArray.getInt(R.styleable.CloudinaryUrlBuilder_cloudinaryCropMode, -1);
            final int focalPointInt = typedArray.getInt(R.styleable.CloudinaryUrlBuilder_cloudinaryFocalPoint, -1);
            final int fetchWidth = typedArray.getDimensionPixelSize(R.styleable.CloudinaryUrlBuilder_cloudinaryLoadWidth, 0);
            final int fetchHeight = typedArray.getDimensionPixelSize(R.styleable.CloudinaryUrlBuilder_cloudinaryLoadHeight, 0);

            typedArray.recycle();

            final Transformation transformation = new Transformation();
            if (cropModeInt >= 0) {
                // only if present
                final CloudinaryCropMode cropMode = CloudinaryCropMode.values()[cropModeInt];
                transformation.crop(cropMode.get());
            }

            if (focalPointInt >= 0) {
                // only if present
                final CloudinaryGravity gravity = CloudinaryGravity.values()[focalPointInt];
                transformation.gravity(gravity.get());
            }

            if (fetchWidth != 0) {
                transformation.width(fetchWidth);
            }

            if (fetchHeight != 0) {
                transformation.height(fetchHeight);
            }

            if (cropModeInt >= 0 || focalPointInt >= 0 || fetchWidth != 0 || fetchHeight != 0) {
                // only if at least one parameter has been provided
                return transformation;
            }
        }
        // Null when attrs is null or none of the four attributes was set, so callers can tell
        // there is no config at all.
        return null;
    }

    @Override
    public boolean isSizeNecessary(Object imageModel) {
        if (imageModel instanceof ImageModelWithConfig) {
            final ImageModelWithConfig modelWithConfig = (ImageModelWithConfig) imageModel;
            if (modelWithConfig.config instanceof Transformation) {
                final Transformation t = (Transformation) modelWithConfig.config;
                // If either HTML dimension is still unset, generate() runs first so the check
                // below sees what the transformation produces; any known dimension settles the
                // size and the model is not consulted.
                if (t.getHtmlWidth() == null || t.getHtmlHeight() == null) {
                    t.generate();
                }
                if (t.getHtmlWidth() != null || t.getHtmlHeight() != null) {
                    return false;
                }
            }
            //noinspection unchecked,RedundantCast
            imageModel = (T) modelWithConfig.imageModel;
        }
        return isViewSizeNecessary(modelClass.cast(imageModel));
    }

    @Override
    public String buildUrl(final Object imageModelSource, final int width, final int height) {
        Object _imageModelSource = imageModelSource;
        Transformation config = null;
        if (_imageModelSource instanceof ImageModelWithConfig) {
            final ImageModelWithConfig imageModelWithConfig = (ImageModelWithConfig) _imageModelSource;
            // The config must be a Transformation or null, or this cast throws.
            config = (Transformation) imageModelWithConfig.config;
            //noinspection unchecked,RedundantCast
            _imageModelSource = (T) imageModelWithConfig.imageModel;
        }

        final T casted = modelClass.cast(_imageModelSource);
        // A null model yields a null URL instead of an exception.
        return casted != null ? buildUrl(casted, width, height, config) : null;
    }

    protected String buildUrl(final T imageModel, final int width, final int height, final Transformation customConfig) {
        final Url url = cloudinary.url();

        final Transformation transformation;
        if (customConfig != null) {
            // Starts from the layout config when there is one; fillTransformation then layers the
            // model's options on top.
            transformation = new Transformation(customConfig);
        } else {
            transformation = new Transformation();
        }
        fillTransformation(transformation, imageModel);

        final ImageModelWithConfig imageModelWithConfig = new ImageModelWithConfig(imageModel, transformation);
        // Checked after filling, so the size test sees both the layout config and the model's own
        // options.
        if (isSizeNecessary(imageModelWithConfig)) {
            setTransformationSize(transformation, width, height);
        }


        url.transformation(transformation);
        url.type(getType(imageModel));
        applyCustomUrlParameters(url);
        return url.generate(getSource(imageModel));
    }

    /**
     * Prefixes the path with the space, dropping a leading slash from each and adding a separator
     * when needed: ("/a.jpg", "/photos") gives "photos/a.jpg", ("a.jpg", "photos/") gives
     * "photos/a.jpg", and ("a.jpg", null) gives "a.jpg".
     */
    protected String getStorableSource(String storableSource, String cloudinarySpace) {
        // if there is cloudinarySpace we need to prepend it
        StringBuilder result = new StringBuilder(storableSource);

        // delete first '/' from storableSource if present
        if (!TextUtils.isEmpty(result) && result.charAt(0) == '/') {
            result.deleteCharAt(0);
        }

        if (!TextUtils.isEmpty(cloudinarySpace) && cloudinarySpace.charAt(0) == '/') {
            cloudinarySpace = cloudinarySpace.replaceFirst("/", "");
        }

        if (!TextUtils.isEmpty(cloudinarySpace) && cloudinarySpace.charAt(0) != '/') {
            if (cloudinarySpace.endsWith("/")) {
                result.insert(0, cloudinarySpace);
            } else {
                result.insert(0, "/");
                result.insert(0, cloudinarySpace);
            }
        }

        return result.toString();
    }

    /**
     * Implement this method and assign all the arguments of the {@param image}
     * into the {@code transformation} in any way.
     */
    protected abstract void fillTransformation(Transformation transformation, T image);

    protected abstract boolean isViewSizeNecessary(T imageModel);

    @SuppressWarnings("unused")
    protected void applyCustomUrlParameters(final Url url) {

    }

    protected abstract String getType(final T imageModel);

    protected abstract String getSource(final T imageModel);

    /**
     * Example: (500, VIEW_DEPENDANT) sets only width 500; any other value, 0 included, is applied
     * as is.
     */
    protected static void setTransformationSize(final Transformation transformation, final int width, final int height) {
        // -1 and VIEW_DEPENDANT mean the size is not given explicitly
        if (width != -1 && width != VIEW_DEPENDANT) {
            transformation.width(width);
        }
        if (height != -1 && height != VIEW_DEPENDANT) {
            transformation.height(height);
        }
    }
}
