package com.jalnenix.common.social.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

/**
 * Uses TweetComposer from Twitter Kit lib to share specified {@link Shareable object} and tweet it with active Twitter
 * accounts.
 * In order to allow receiving app to read image content it saves it to cache dir which is exposed by
 * {@link androidx.core.content.FileProvider}.
 */
public class TwitterSharingProvider extends BaseSharingProvider {

    private final Context context;

    public TwitterSharingProvider(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void share(@NonNull Shareable sharable) {
        TweetComposer.Builder tweetComposerBuilder = new TweetComposer.Builder(context);
        // Null fields are skipped, leaving the composer defaults.
        if (sharable.getText() != null) {
            tweetComposerBuilder.text(sharable.getText());
        }
        // An image URI wins over the bitmap. If saving the bitmap fails, the tweet opens without
        // an image.
        if (sharable.getImageUri() != null) {
            tweetComposerBuilder.image(sharable.getImageUri());
        } else if (sharable.getImage() != null) {
            Uri imageUri = saveImageToShare(sharable.getImage(), context);
            if (imageUri != null) {
                tweetComposerBuilder.image(imageUri);
            }
        }

        if (sharable.getUrl() != null) {
            // A malformed URL is only logged, and the composer still opens without it.
            try {
                tweetComposerBuilder.url(new URL(sharable.getUrl()));
            } catch (MalformedURLException e) {
                Timber.e(e, "Can not parse URL");
            }
        }
        Intent intent = tweetComposerBuilder.createIntent();
        // Lets the receiving app read a FileProvider URI produced above.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // context always holds the application context, so this check always adds
        // FLAG_ACTIVITY_NEW_TASK, which starting an activity outside an Activity requires.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
