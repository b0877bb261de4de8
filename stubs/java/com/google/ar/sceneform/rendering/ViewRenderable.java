// Stand-in for Sceneform's com.google.ar.sceneform.rendering.ViewRenderable (not served by any registry): a renderable that shows an Android view.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.view.View;

import com.google.ar.sceneform.math.Vector3;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public class ViewRenderable extends Renderable {
    public enum HorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum VerticalAlignment { BOTTOM, CENTER, TOP }

    private final View view;
    // Read through reflection by the SDK's ViewRenderableExtKt.
    private boolean isInitialized;
    private Object viewRenderableData;

    private ViewRenderable(View view) { this.view = view; }

    public View getView() { return view; }

    public static Builder builder() { return new Builder(); }

    @Override
    public ViewRenderable makeCopy() { return new ViewRenderable(view); }

    public static final class Builder extends Renderable.Builder<ViewRenderable, Builder> {
        private View view;

        @Override
        protected Builder self() { return this; }

        public Builder setView(Context context, View view) { this.view = view; return this; }

        /**
         * The alignment and sizer setters ignore their argument, where Sceneform uses them to
         * place and size the view against its node.
         */
        public Builder setHorizontalAlignment(HorizontalAlignment alignment) { return this; }

        public Builder setVerticalAlignment(VerticalAlignment alignment) { return this; }

        public Builder setSizer(Function<View, Vector3> sizer) { return this; }

        public CompletableFuture<ViewRenderable> build() {
            CompletableFuture<ViewRenderable> future = new CompletableFuture<>();
            if (view == null) future.completeExceptionally(new IllegalStateException("ViewRenderable must have a view."));
            else future.complete(new ViewRenderable(view));
            return future;
        }
    }
}
