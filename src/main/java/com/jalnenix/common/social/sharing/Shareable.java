package com.jalnenix.common.social.sharing;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for objects which are ready to be shared using {@link SharingProvider}.
 * Has all possible data for sharing - text, url, image (in different formats) and dialog title.
 * Any of these fields can be null.
 */
public interface Shareable {

    String getText();

    String getUrl();

    Uri getImageUri();

    /**
     * Providers may write this bitmap to a cache file before sharing it.
     */
    Bitmap getImage();

    String getDialogTitle();
}
