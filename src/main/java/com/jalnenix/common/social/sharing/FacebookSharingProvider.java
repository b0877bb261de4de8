/*
 * Shares through the Facebook SDK share dialog, opened on an Activity that is held only weakly,
 * and initializes the SDK in the constructor when needed. getShareContent first rewrites the
 * Shareable with transformToFacebookSharable, then chooses link content or single-photo content.
 * If the Activity has been collected, share does nothing.
 */
package com.jalnenix.common.social.sharing;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.lang.ref.WeakReference;

public class FacebookSharingProvider extends BaseSharingProvider {

    private static final String FILE_SCHEME = "file";

    /**
     * A weak reference, so the provider does not keep the Activity alive.
     */
    private final WeakReference<Activity> activityRef;

    public FacebookSharingProvider(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
    }

    @Override
    public void share(@NonNull Shareable sharable) {
        Activity activity = activityRef.get();
        if (null != activity) {
            ShareDialog.show(activity, getShareContent(sharable));
        }
    }

    protected ShareContent getShareContent(Shareable original) {
        Shareable sharable = transformToFacebookSharable(original);
        // Link content is chosen when there is no bitmap and either a URL is set or no image URI
        // is set. With no URL, an https image URI and no bitmap, a photo is shared by URL; with a
        // URL and such an image URI, only the link is shared.
        if ((sharable.getUrl() != null || sharable.getImageUri() == null) && sharable.getImage() == null) {
            return new ShareLinkContent.Builder()
                    .setContentUrl(sharable.getUrl() != null ? Uri.parse(sharable.getUrl()) : null).build();
        } else {
            SharePhoto photo;
            if (sharable.getImage() != null) {
                photo =
                        new SharePhoto.Builder().setCaption(sharable.getText()).setBitmap(sharable.getImage()).build();
            } else {
                photo = new SharePhoto.Builder().setCaption(sharable.getText()).setImageUrl(sharable.getImageUri()).build();
            }
            return new SharePhotoContent.Builder().addPhoto(photo).build();
        }
    }

    /**
     * When a URL is set, a file-scheme image URI or, failing that, a bitmap makes a copy that
     * keeps only text and image, dropping the URL and dialog title, so getShareContent takes the
     * photo branch.
     */
    protected Shareable transformToFacebookSharable(Shareable original) {
        if (original.getUrl() != null) {
            if (isFileUri(original.getImageUri())) {
                return new ShareableMessage.Builder().text(original.getText()).imageUri(original.getImageUri()).build();
            } else if (original.getImage() != null) {
                return new ShareableMessage.Builder().text(original.getText()).image(original.getImage()).build();
            }
        }
        return original;
    }

    private boolean isFileUri(Uri imageUri) {
        // The scheme is compared ignoring case; a null URI counts as not a file.
        return imageUri != null && FILE_SCHEME.equalsIgnoreCase(imageUri.getScheme());
    }
}
