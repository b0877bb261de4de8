/*
 * Describes an image that Cloudinary fetches from a remote URL rather than from its own storage;
 * DefaultCloudinaryImageUrlBuilder gives it the fetch type and uses the URL as the source.
 */
package com.jalnenix.common.image.cloudinary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class CloudinaryFetchingImage extends BaseCloudinaryImage {

    public static final Parcelable.Creator<CloudinaryFetchingImage> CREATOR = new Parcelable.Creator<CloudinaryFetchingImage>() {
        @Override
        public CloudinaryFetchingImage createFromParcel(Parcel source) {
            return new CloudinaryFetchingImage(source);
        }

        @Override
        public CloudinaryFetchingImage[] newArray(int size) {
            return new CloudinaryFetchingImage[size];
        }
    };

    private final String fetchingImageUrl;

    public CloudinaryFetchingImage(String fetchingImageUrl) {
        this.fetchingImageUrl = fetchingImageUrl;
    }

    public String getFetchingImageUrl() {
        return fetchingImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.fetchingImageUrl);
    }

    protected CloudinaryFetchingImage(Parcel in) {
        super(in);
        // Read after the base fields, mirroring writeToParcel; a null URL in the parcel throws
        // here.
        this.fetchingImageUrl = Objects.requireNonNull(in.readString());
    }
}
