package com.jalnenix.common.social.sharing;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Base for providers that must hand a bitmap to another app as a content URI.
 */
public abstract class BaseSharingProvider implements SharingProvider {
    private static final String AUTHORITY_POSTFIX = ".fileprovider";
    private static final String TEMP_FILE_DIR = "shareImages";
    private static final String TEMP_FILE_NAME = "shareImage.png";

    private static final int IMAGE_SAVE_QUALITY = 100;

    /**
     * Saves given bitmap to a temp file in the cache dir, replacing any previous one, and returns public URI to provide
     * external access using {@link FileProvider}.
     * It obtains authority from provided context which is combination of context package name
     * and fileprovider postfix (which must correspond with provider's authority in app Manifest.xml).
     */
    protected Uri saveImageToShare(Bitmap image, Context context) {
        try {
            // Every call reuses the same directory and file name, so only the most recent shared
            // image is kept on disk.
            File cachePath = new File(context.getCacheDir(), TEMP_FILE_DIR);

            if (!cachePath.exists()) {
                if (!cachePath.mkdir()) {
                    Timber.d("Can not create cache dir");
                    return null;
                }
            }

            File file = new File(cachePath, TEMP_FILE_NAME);
            if (file.exists()) {
                // If the old file cannot be removed, null is returned instead of writing over it.
                if (!file.delete()) {
                    Timber.d("Can not remove previous shared image");
                    return null;
                }
            }

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, IMAGE_SAVE_QUALITY, fileOutputStream);
            fileOutputStream.close();
            // The provider's path configuration must cover the shareImages subdirectory of the
            // cache dir for this URI to be produced.
            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + AUTHORITY_POSTFIX, file);
        } catch (IOException e) {
            Timber.e(e, "Saving image failed, permissions probably weren't requested, error msg: %s", e.getMessage());
            return null;
        }
    }
}
