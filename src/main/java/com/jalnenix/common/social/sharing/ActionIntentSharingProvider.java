/*
 * Turns a Shareable into an ACTION_SEND intent and opens it through the system chooser. share asks
 * getShareIntent for the intent, which combines getText (text and URL joined) with getStream (the
 * given image URI, or a bitmap written to the cache by saveImageToShare). The chooser is started
 * only when the package manager reports at least one handling activity; otherwise the case is just
 * logged. Subclasses change the intent by overriding these protected methods.
 */
package com.jalnenix.common.social.sharing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import timber.log.Timber;

/**
 * Uses basic {@link Intent#ACTION_SEND} intent to share specified {@link Shareable} object with active network-specific
 * apps.
 * In order to allow receiving app to read image content it saves it to cache dir which is exposed by
 * {@link androidx.core.content.FileProvider}.
 */
public class ActionIntentSharingProvider extends BaseSharingProvider {
    /**
     * Flag bits added to every chooser intent before it is started from the application context.
     */
    static final int SHARE_ACTIVITY_FLAGS = 453509120;

    static final String TEXT_PLAIN_MIME_TYPE = "text/plain";
    static final String IMAGE_ANY_EXTENSION_MIME_TYPE = "image/*";

    private final Context context;

    public ActionIntentSharingProvider(@NonNull Context context) {
        // Keeps the application context, so the provider does not hold an Activity, and every
        // startActivity call comes from a non-activity context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void share(@NonNull Shareable sharable) {
        Intent shareIntent = getShareIntent(sharable);
        // An empty result means no installed activity accepts this intent, so nothing is shown to
        // the user.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!activities.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(shareIntent, sharable.getDialogTitle());
            chooserIntent.addFlags(SHARE_ACTIVITY_FLAGS);
            context.startActivity(chooserIntent);
        } else {
            Timber.w("No apps to handle %s", shareIntent);
        }
    }

    protected Intent getShareIntent(Shareable sharable) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String text = getText(sharable);
        if (!TextUtils.isEmpty(text)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.setType(TEXT_PLAIN_MIME_TYPE);
        }

        Uri stream = getStream(sharable);
        if (stream != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, stream);
            shareIntent.setType(IMAGE_ANY_EXTENSION_MIME_TYPE);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return shareIntent;
    }

    protected String getText(Shareable sharable) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(sharable.getText())) {
            builder.append(sharable.getText());
        }

        if (!TextUtils.isEmpty(sharable.getUrl())) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(sharable.getUrl());
        }
        return builder.toString();
    }

    @SuppressWarnings("ConstantConditions")
    protected Uri getStream(@NonNull Shareable sharable) {
        // An explicit image URI wins over the bitmap; a bitmap is written to the single shared
        // cache file, and a failed save yields null, so no stream is attached.
        if (sharable.getImageUri() != null) {
            return sharable.getImageUri();
        } else if (sharable.getImage() != null) {
            return saveImageToShare(sharable.getImage(), context);
        }
        return null;
    }
}
