/*
 * Builds email intents for the parent's share, which resolves them and opens the chooser.
 * Text-only shares become an ACTION_SENDTO mailto URI that carries address, subject and body.
 * Shares with an image reuse the parent's ACTION_SEND intent, with its stream and read grant,
 * retyped as message/rfc822 and given address and subject extras. Address and subject are read
 * only when the Shareable implements Emailable.
 */
package com.jalnenix.common.social.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Sends email with specified {@link Emailable} object by using {@link Intent#ACTION_SEND} or {@link Intent#ACTION_SENDTO}
 * if no attachments were specified (text only). Uses underlaying {@link ActionIntentSharingProvider} to handle
 * text and image sharing and override it with actual sending scheme.
 */
public class EmailSharingProvider extends ActionIntentSharingProvider {
    public static final String EMAIL_MIME_TYPE = "message/rfc822";

    public static final String MAIL_TO_SCHEME = "mailto";
    public static final String SUBJECT_KEY = "subject";
    public static final String BODY_KEY = "body";

    public EmailSharingProvider(@NonNull Context context) {
        super(context);
    }

    @Override
    protected Intent getShareIntent(Shareable sharable) {
        Emailable emailable = sharable instanceof Emailable ? (Emailable) sharable : null;
        Intent emailIntent;
        // An attachment counts as present when either an image URI or a bitmap is set.
        boolean hasAttachments = sharable.getImageUri() != null || sharable.getImage() != null;
        if (!hasAttachments) {
            Uri.Builder schemeBuilder = new Uri.Builder().scheme(MAIL_TO_SCHEME);
            Uri.Builder queryBuilder = new Uri.Builder();
            if (null != emailable) {
                if (emailable.getAddress() != null) {
                    schemeBuilder.opaquePart(emailable.getAddress());
                }
                if (emailable.getSubject() != null) {
                    queryBuilder.appendQueryParameter(SUBJECT_KEY, emailable.getSubject());
                }
            }

            String text = getText(sharable);
            if (!TextUtils.isEmpty(text)) {
                queryBuilder.appendQueryParameter(BODY_KEY, text);
            }

            Uri uri = Uri.parse(schemeBuilder.toString() + queryBuilder.toString());
            emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        } else {
            emailIntent = super.getShareIntent(sharable);
            emailIntent.setType(EMAIL_MIME_TYPE);
            if (null != emailable) {
                if (emailable.getAddress() != null) {
                    // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailable.getAddress() });
                }

                if (emailable.getSubject() != null) {
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailable.getSubject());
                }
            }
        }
        return emailIntent;
    }
}
