/*
 * Builds URLs for the two shown BaseCloudinaryImage subclasses: a fetching image becomes a
 * fetch-type URL of its remote address, and a storage image becomes a path built from its id and
 * space. Model options are copied onto the transformation field by field.
 */
package com.jalnenix.common.image.cloudinary;

import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;

public class DefaultCloudinaryImageUrlBuilder extends BaseCloudinaryImageUrlBuilder<BaseCloudinaryImage> {

    @SuppressWarnings("unused")
    public DefaultCloudinaryImageUrlBuilder(final Cloudinary cloudinary) {
        super(cloudinary, BaseCloudinaryImage.class);
    }

    @Override
    protected void fillTransformation(final Transformation transformation, final BaseCloudinaryImage image) {
        // Applied on top of any layout config; VIEW_DEPENDANT dimensions are skipped here and
        // filled later from buildUrl's size.
        setTransformationSize(transformation, image.getWidth(), image.getHeight());

        // Radius, quality and fetch format are set even when null; zoom, crop and gravity only
        // when present.
        transformation.radius(image.getRadius());
        transformation.quality(image.getQuality());
        transformation.fetchFormat(image.getFetchFormat());

        final Float zoom = image.getZoom();
        if (zoom != null) {
            transformation.zoom(zoom);
        }

        final CloudinaryCropMode cropMode = image.getCropMode();
        if (cropMode != null) {
            transformation.crop(cropMode.get());
        }

        final CloudinaryGravity gravity = image.getGravity();
        if (gravity != null) {
            transformation.gravity(gravity.get());
        }
    }

    @Override
    protected boolean isViewSizeNecessary(final BaseCloudinaryImage imageModel) {
        // The passed size is needed when either dimension is VIEW_DEPENDANT, for example width 300
        // with height -2.
        return imageModel != null && (imageModel.getWidth() == VIEW_DEPENDANT || imageModel.getHeight() == VIEW_DEPENDANT);
    }

    @Override
    protected String getType(BaseCloudinaryImage imageModel) {
        if (imageModel instanceof CloudinaryFetchingImage) {
            return TYPE_FETCH;
        }
        return null;
    }

    @Override
    protected String getSource(BaseCloudinaryImage imageModel) {
        if (imageModel instanceof CloudinaryFetchingImage) {
            return ((CloudinaryFetchingImage) imageModel).getFetchingImageUrl();

        } else if (imageModel instanceof CloudinaryStorageImage) {
            CloudinaryStorageImage image = (CloudinaryStorageImage) imageModel;
            return getStorableSource(image.getImageId(), image.getCloudinarySpace());

        } else {
            // Any other subclass is rejected, so a new model type needs its own branch here.
            throw new IllegalStateException("Unsupported child of BaseCloudinaryImage");
        }
    }
}
