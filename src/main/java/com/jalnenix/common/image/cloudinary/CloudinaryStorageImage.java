/*
 * Describes an image kept in Cloudinary storage by its id and an optional space prefix, which
 * DefaultCloudinaryImageUrlBuilder joins into the source path through getStorableSource. Lombok's
 * @Getter supplies the getImageId and getCloudinarySpace accessors the builder calls.
 */
package com.jalnenix.common.image.cloudinary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import lombok.Getter;

/**
 * Description of the cloudinary image, that will be used for generating image url
 */
@Getter
public class CloudinaryStorageImage extends BaseCloudinaryImage {

    public static final Parcelable.Creator<CloudinaryStorageImage> CREATOR = new Parcelable.Creator<CloudinaryStorageImage>() {
        @Override
        public CloudinaryStorageImage createFromParcel(Parcel source) {
            return new CloudinaryStorageImage(source);
        }

        @Override
        public CloudinaryStorageImage[] newArray(int size) {
            return new CloudinaryStorageImage[size];
        }
    };

    private final String imageId;

    /**
     * May be null; a null or empty space leaves the id without a prefix.
     */
    private final String cloudinarySpace;

    public CloudinaryStorageImage(final String imageId, final String nullableCloudinarySpace) {
        this.imageId = imageId;
        this.cloudinarySpace = nullableCloudinarySpace;
    }

    protected CloudinaryStorageImage(Parcel in) {
        super(in);
        // Read after the base fields, in the order writeToParcel writes them; the id must be
        // non-null, while the space may be null.
        this.imageId = Objects.requireNonNull(in.readString());
        this.cloudinarySpace = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.imageId);
        dest.writeString(this.cloudinarySpace);
    }
}
