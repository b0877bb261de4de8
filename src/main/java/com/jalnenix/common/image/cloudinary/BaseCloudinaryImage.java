/*
 * Holds the options for one Cloudinary image (size, corner radius, gravity, crop mode, zoom, fetch
 * format and quality) that the URL builders turn into a Transformation. Most setters return the
 * instance for chaining. Subclasses add the image source and extend the Parcelable form by calling
 * this constructor and writeToParcel first, so the shared fields always come before theirs.
 */
package com.jalnenix.common.image.cloudinary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description of the cloudinary image, that will be used for generating image url
 */
public abstract class BaseCloudinaryImage implements Parcelable {

    private static final String DEFAULT_CLOUDINARY_FETCH_FORMAT = "auto";
    private static final String DEFAULT_CLOUDINARY_QUALITY = "80";

    /**
     * VIEW_DEPENDANT (-2) leaves the dimension to be filled from the width and height passed to
     * the builder's buildUrl.
     */
    private int width = BaseCloudinaryImageUrlBuilder.VIEW_DEPENDANT;
    private int height = BaseCloudinaryImageUrlBuilder.VIEW_DEPENDANT;
    private String radius;
    private CloudinaryGravity gravity;
    private CloudinaryCropMode cropMode;
    private Float zoom;
    /**
     * Non-null defaults, so DefaultCloudinaryImageUrlBuilder sets a fetch format and quality on
     * every transformation unless a setter replaces them.
     */
    private String fetchFormat = DEFAULT_CLOUDINARY_FETCH_FORMAT;
    private String quality = DEFAULT_CLOUDINARY_QUALITY;

    public BaseCloudinaryImage() {
    }

    /**
     * Fields must be read in the order writeToParcel writes them: width, height, gravity, crop
     * mode, radius, fetch format, quality, zoom. Subclasses read their own fields after these.
     */
    protected BaseCloudinaryImage(final Parcel in) {
        final Integer tmpWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        this.width = tmpWidth != null ? tmpWidth : 0;
        final Integer tmpHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        this.height = tmpHeight != null ? tmpHeight : 0;
        int tmpGravity = in.readInt();
        // -1 marks a null enum; any other int indexes values(), so reordering the constants of
        // CloudinaryGravity or CloudinaryCropMode changes what already parcelled data decodes to.
        this.gravity = tmpGravity == -1 ? null : CloudinaryGravity.values()[tmpGravity];
        int tmpCropMode = in.readInt();
        this.cropMode = tmpCropMode == -1 ? null : CloudinaryCropMode.values()[tmpCropMode];
        this.radius = in.readString();
        this.fetchFormat = in.readString();
        this.quality = in.readString();
        this.zoom = (Float) in.readValue(Float.class.getClassLoader());
    }

    public int getWidth() {
        return width;
    }

    public BaseCloudinaryImage setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public BaseCloudinaryImage setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getRadius() {
        return radius;
    }

    public BaseCloudinaryImage setRadius(String radius) {
        this.radius = radius;
        return this;
    }

    @SuppressWarnings("unused")
    public BaseCloudinaryImage setRadius(Integer radius) {
        this.radius = Integer.toString(radius);
        return this;
    }

    public BaseCloudinaryImage setMaxRadius() {
        // The string "max" is stored in place of a pixel count.
        this.radius = "max";
        return this;
    }

    public CloudinaryGravity getGravity() {
        return gravity;
    }

    public BaseCloudinaryImage setGravity(CloudinaryGravity focalPoint) {
        this.gravity = focalPoint;
        return this;
    }

    public CloudinaryCropMode getCropMode() {
        return cropMode;
    }

    public BaseCloudinaryImage setCropMode(CloudinaryCropMode cropMode) {
        this.cropMode = cropMode;
        return this;
    }

    public BaseCloudinaryImage setCropMode(String cropMode) {
        // An unknown or empty name resolves to null, which clears any crop mode set earlier.
        this.cropMode = CloudinaryCropMode.fromString(cropMode);
        return this;
    }

    public String getFetchFormat() {
        return fetchFormat;
    }

    public BaseCloudinaryImage setFetchFormat(String fetchFormat) {
        this.fetchFormat = fetchFormat;
        return this;
    }

    public String getQuality() {
        return quality;
    }

    public BaseCloudinaryImage setQuality(String quality) {
        this.quality = quality;
        return this;
    }

    public Float getZoom() {
        return zoom;
    }

    public void setZoom(Float zoom) {
        this.zoom = zoom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.width);
        dest.writeValue(this.height);
        // Enums are written as ordinals, with -1 for null, matching the reading constructor.
        dest.writeInt(this.gravity == null ? -1 : this.gravity.ordinal());
        dest.writeInt(this.cropMode == null ? -1 : this.cropMode.ordinal());
        dest.writeString(this.radius);
        dest.writeString(this.fetchFormat);
        dest.writeString(this.quality);
        dest.writeValue(this.zoom);
    }
}
