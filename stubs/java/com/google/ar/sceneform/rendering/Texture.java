// Stand-in for Sceneform's com.google.ar.sceneform.rendering.Texture (not served by any registry): a texture that
// records its source and sampler; no image is uploaded anywhere.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.concurrent.CompletableFuture;

public class Texture {
    public enum Usage { COLOR, NORMAL, DATA }

    private final Sampler sampler;
    /** The texture's internal data; its Filament texture is {@code a_4.b}. */
    public final TextureInternalData a_4 = new TextureInternalData();

    private Texture(Sampler sampler) { this.sampler = sampler; }

    public static Builder builder() { return new Builder(); }

    public Sampler getSampler() { return sampler; }

    public static class Sampler {
        public enum WrapMode { CLAMP_TO_EDGE, REPEAT, MIRRORED_REPEAT }
        public enum MagFilter { NEAREST, LINEAR }
        public enum MinFilter { NEAREST, LINEAR, NEAREST_MIPMAP_NEAREST, LINEAR_MIPMAP_NEAREST, NEAREST_MIPMAP_LINEAR, LINEAR_MIPMAP_LINEAR }

        private final WrapMode wrapMode;
        private final MagFilter magFilter;

        private Sampler(Builder b) { wrapMode = b.wrapMode; magFilter = b.magFilter; }

        public static Builder builder() { return new Builder(); }

        public WrapMode getWrapModeS() { return wrapMode; }

        public MagFilter getMagFilter() { return magFilter; }

        public static class Builder {
            private WrapMode wrapMode = WrapMode.CLAMP_TO_EDGE;
            private MagFilter magFilter = MagFilter.LINEAR;

            public Builder setWrapMode(WrapMode mode) { wrapMode = mode; return this; }

            public Builder setMagFilter(MagFilter filter) { magFilter = filter; return this; }

            /**
             * Only the mag filter is set in this stub; Sceneform's version also sets the matching
             * min filter.
             */
            public Builder setMinMagFilter(MagFilter filter) { magFilter = filter; return this; }

            public Sampler build() { return new Sampler(this); }
        }
    }

    public static final class Builder {
        private Object source;
        private Sampler sampler = Sampler.builder().build();

        public Builder setSource(Context context, Uri uri) { source = uri; return this; }

        public Builder setSource(Context context, int resource) { source = resource; return this; }

        public Builder setSource(Bitmap bitmap) { source = bitmap; return this; }

        public Builder setSource(java.util.concurrent.Callable<java.io.InputStream> inputStreamCreator) {
            source = inputStreamCreator;
            return this;
        }

        /**
         * This setter and the next three ignore their argument; in Sceneform they shape the
         * uploaded texture, and a registry id lets loads with the same id share one result.
         */
        public Builder setPremultiplied(boolean premultiplied) { return this; }

        public Builder setUsage(Usage usage) { return this; }

        public Builder setGenerateMipmaps(boolean generate) { return this; }

        public Builder setSampler(Sampler sampler) { this.sampler = sampler; return this; }

        public Builder setRegistryId(Object id) { return this; }

        public CompletableFuture<Texture> build() {
            CompletableFuture<Texture> future = new CompletableFuture<>();
            if (source == null) future.completeExceptionally(new IllegalStateException("Texture must have a source."));
            else future.complete(new Texture(sampler));
            return future;
        }
    }
}
