/*
 * Holds mutable sharing data that is filled only through builders. Equality compares all five
 * fields, with bitmaps compared by content through sameAs. The hash code is kept consistent with
 * that by using only bitmap dimensions. BaseBuilder creates the message in its constructor, its
 * setters write straight into it, and build returns that same instance.
 */
package com.jalnenix.common.social.sharing;

import android.graphics.Bitmap;
import android.net.Uri;

public class ShareableMessage implements Shareable {
    private String text;
    private String url;
    private Uri imageUri;
    private Bitmap image;
    private String dialogTitle;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public Bitmap getImage() {
        return image;
    }

    @Override
    public String getDialogTitle() {
        return dialogTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ShareableMessage that = (ShareableMessage) o;

        // sameAs compares the bitmaps' size, configuration and pixels, not identity.
        return (text != null ? text.equals(that.text) : that.text == null) &&
                (url != null ? url.equals(that.url) : that.url == null) &&
                (imageUri != null ? imageUri.equals(that.imageUri) : that.imageUri == null) &&
                (image != null ? image.sameAs(that.image) : that.image == null) &&
                (dialogTitle != null ? dialogTitle.equals(that.dialogTitle) : that.dialogTitle == null);
    }

    @Override
    public int hashCode() {
        int result = 7;

        result = 31 * result + (text == null ? 0 : text.hashCode());
        result = 31 * result + (url == null ? 0 : url.hashCode());
        result = 31 * result + (imageUri == null ? 0 : imageUri.hashCode());
        // Only the bitmap size is hashed, so bitmaps that are equal by sameAs get equal hashes:
        // 100x50 adds 31*100+50 = 3150.
        result = 31 * result + (image == null ? 0 : 31 * image.getWidth() + image.getHeight());
        result = 31 * result + (dialogTitle == null ? 0 : dialogTitle.hashCode());
        return result;
    }

    public static class Builder extends BaseBuilder<ShareableMessage.Builder, ShareableMessage> {
        @Override
        protected ShareableMessage createMessage() {
            return new ShareableMessage();
        }
    }

    /**
     * B is the concrete builder type, so chained calls keep subclass setters available, for
     * example text(...).subject(...) on EmailMessage.Builder.
     */
    public static abstract class BaseBuilder<B extends BaseBuilder, S extends ShareableMessage> {
        protected final S message;

        protected BaseBuilder() {
            // createMessage runs during construction, before any subclass fields are set, so
            // implementations must only create and return a new instance.
            message = createMessage();
        }

        protected abstract S createMessage();

        public B text(String text) {
            ((ShareableMessage) message).text = text;
            return (B) this;
        }

        public B url(String url) {
            ((ShareableMessage) message).url = url;
            return (B) this;
        }

        public B imageUri(Uri imageUri) {
            ((ShareableMessage) message).imageUri = imageUri;
            return (B) this;
        }

        public B image(Bitmap image) {
            ((ShareableMessage) message).image = image;
            return (B) this;
        }

        public B dialogTitle(String title) {
            ((ShareableMessage) message).dialogTitle = title;
            return (B) this;
        }

        public S build() {
            // The builder is not reset, so calling a setter after build still changes the message
            // that was returned.
            return message;
        }
    }
}
