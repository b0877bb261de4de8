package com.brameren.express;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;
import com.brameren.pcast.RendererOptions;
import com.brameren.pcast.UserMediaOptions;
import com.brameren.pcast.UserMediaStream;
import com.brameren.pcast.VideoRenderSurface;

/**
 * Class used to generate PublishOptions using a builder pattern.
 *
 * @see com.brameren.express.PublishOptions
 */
public final class PublishOptionsBuilder extends JavaObject {
    /**
     * Log tag for the monitor callback checks below.
     */
    private static final String TAG = "PublishOptionsBuilder";

    /**
     * Capabilities are used to advertise media types (audio, video, etc.) that your stream will
     * be publishing.
     *
     * @param capabilities a list of mediaType strings
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     */
    public final PublishOptionsBuilder withCapabilities(@NonNull String[] capabilities) {
        // The array reference is passed on without a null or empty check, and Java makes no copy
        // before the call.
        throwIfDisposed();
        return withCapabilitiesNative(capabilities);
    }

    /**
     * UserMediaOptions configuration to request video from a user.
     *
     * @param constraints UserMediaOptions object, fully configured with user's options
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     */
    public final PublishOptionsBuilder withMediaConstraints(@NonNull UserMediaOptions constraints) {
        throwIfDisposed();
        // The docs describe withMediaConstraints and withUserMedia as alternative media sources.
        // Java does not stop both from being set.
        return withMediaConstraintsNative(constraints);
    }

    /**
     * Instead of requesting a user's media directly, a UserMediaStream can be passed to PCast.
     *
     * @param userMediaStream a UserMediaStream object to publish
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     */
    public final PublishOptionsBuilder withUserMedia(@NonNull UserMediaStream userMediaStream) {
        throwIfDisposed();
        return withUserMediaNative(userMediaStream);
    }

    /**
     * Set custom options for local preview renderer
     * {@link com.brameren.pcast.RendererOptions} can be used to configure local preview rendering.
     *
     * @param rendererOptions options for the local preview renderer
     * @return this builder
     */
    public final PublishOptionsBuilder withPreviewRendererOptions(@NonNull RendererOptions rendererOptions) {
        throwIfDisposed();
        // RendererOptions is forwarded without a null check.
        return withPreviewRendererOptionsNative(rendererOptions);
    }

    /**
     * @param previewSink {@link VideoRenderSurface} used to render video preview in UI
     * @return this builder
     */
    public final PublishOptionsBuilder withPreviewRenderer(@NonNull VideoRenderSurface previewSink) {
        throwIfDisposed();
        // withPreviewRenderer(null) resolves to this overload, the only one taking an argument,
        // and the null reaches withPreviewRendererNative unchecked.
        return withPreviewRendererNative(previewSink);
    }

    /**
     * Requests a local preview renderer without a render surface.
     *
     * @return this builder
     */
    public final PublishOptionsBuilder withPreviewRenderer() {
        throwIfDisposed();
        // The no-argument form requests a preview renderer with no surface attached.
        return withPreviewRendererNative();
    }

    /**
     * Set the monitor configuration options and callbacks.
     *
     * @param setupFailedCallback  triggered when monitor setup fails
     * @param streamEndedCallback  triggered when monitor detects stream end
     * @param monitorOptions       configuration to set
     * @return this builder
     */
    public final PublishOptionsBuilder withMonitor(@NonNull MonitorOptions.SetupFailedCallback setupFailedCallback,
                                                   @NonNull MonitorOptions.StreamEndedCallback streamEndedCallback,
                                                   @Nullable MonitorOptions monitorOptions) {
        throwIfDisposed();
        // Both callbacks are mandatory and checked in order. If both are null, the message names
        // setupFailedCallback.
        if (setupFailedCallback == null) {
            Logger.error(TAG, "PublishOptionsBuilder.withMonitor() called with null setupFailedCallback");
            throw new IllegalArgumentException("PublishOptionsBuilder.withMonitor() called with null setupFailedCallback");
        }
        if (streamEndedCallback == null) {
            Logger.error(TAG, "PublishOptionsBuilder.withMonitor() called with null streamEndedCallback");
            throw new IllegalArgumentException("PublishOptionsBuilder.withMonitor() called with null streamEndedCallback");
        }
        // monitorOptions is Nullable and forwarded unchanged, so null is accepted here.
        return withMonitorNative(setupFailedCallback, streamEndedCallback, monitorOptions);
    }

    /**
     * Set custom string options for connecting to backend
     *
     * @param connectOptions array of string connecting options
     * @return this builder
     */
    public final PublishOptionsBuilder withConnectOptions(@NonNull String[] connectOptions) {
        throwIfDisposed();
        // Connect options are opaque strings; Java neither parses nor checks them.
        return withConnectOptionsNative(connectOptions);
    }

    /**
     * Add tags to resulting stream,
     * tags are used to look for streams (An array of strings).
     *
     * @param tags the stream tags
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     */
    public final PublishOptionsBuilder withTags(@NonNull String[] tags) {
        throwIfDisposed();
        // Like capabilities, the tags array is forwarded without null or empty checks.
        return withTagsNative(tags);
    }

    /**
     * Sets the stream token used for publishing
     *
     * @param streamToken stream token
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     */
    public final PublishOptionsBuilder withStreamToken(@NonNull String streamToken) {
        throwIfDisposed();
        // The token is passed unchecked; Java does not inspect its format.
        return withStreamTokenNative(streamToken);
    }

    /**
     * Prevents retrying when the request is unauthorized.
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     */
    public final PublishOptionsBuilder withSkipRetryOnUnauthorized() {
                throwIfDisposed();
        // Flag-style setter with no argument. Nothing in this builder turns it back off.
        return withSkipRetryOnUnauthorizedNative();
    }

    /**
     * Build method used to create final PublishOptions object, once all requirements
     * have been fulfilled.
     *
     * @return PublishOptions object, provided as options parameters in publish()
     * @see PCastExpress#publish(PublishOptions, PCastExpress.PublishCallback)
     *
     */
    public final PublishOptions buildPublishOptions() {
        throwIfDisposed();
        // Java enforces no required setter before building.
        return buildPublishOptionsNative();
    }

    /**
     * Constructor to create class from native code
     *
     * @param handle native handle
     */
    private PublishOptionsBuilder(long handle) {
        // Private constructor; builders are created only with a native handle, which JavaObject
        // keeps.
        super(handle);
    }

    /**
     * Native method implementation for Capabilities are used to advertise media types (audio, video, etc.) that your stream will
     * be publishing.
     *
     * @param capabilities a list of mediaType strings
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     * @see #withCapabilities(String[])
     */
    private native PublishOptionsBuilder withCapabilitiesNative(String[] capabilities);

    /**
     * Native method implementation for UserMediaOptions configuration to request video from a user.
     *
     * @param constraints UserMediaOptions object, fully configured with user's options
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     * @see #withMediaConstraints(UserMediaOptions)
     */
    private native PublishOptionsBuilder withMediaConstraintsNative(@NonNull UserMediaOptions constraints);

    /**
     * Native method implementation for passing a UserMediaStream to PCast instead of requesting a user's media directly.
     *
     * @param userMediaStream a UserMediaStream object to publish
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     * @see #withUserMedia(UserMediaStream)
     */
    private native PublishOptionsBuilder withUserMediaNative(@NonNull UserMediaStream userMediaStream);

    /**
     * Native method implementation for setting {@link RendererOptions}
     * {@link com.brameren.pcast.RendererOptions} can be used to configure local preview rendering.
     *
     * @param rendererOptions options for the local preview renderer
     * @return The builder object
     * @see #withPreviewRendererOptions(RendererOptions)
     */
    private native PublishOptionsBuilder withPreviewRendererOptionsNative(RendererOptions rendererOptions);

    /**
     * Native method implementation for setting {@link VideoRenderSurface}
     *
     * @param previewSink {@link VideoRenderSurface} used to render video preview in UI
     * @return the builder object
     * @see #withPreviewRenderer(VideoRenderSurface)
     */
    private native PublishOptionsBuilder withPreviewRendererNative(@NonNull VideoRenderSurface previewSink);

    /**
     * Native method implementation for requesting a local preview renderer without a render surface.
     *
     * @return The builder object
     * @see #withPreviewRenderer()
     */
    private native PublishOptionsBuilder withPreviewRendererNative();

    /**
     * Native method implementation for setting the monitor configuration options and callbacks.
     *
     * @param setupFailedCallback  triggered when monitor setup fails
     * @param streamEndedCallback  triggered when monitor detects stream end
     * @param monitorOptions       configuration to set
     * @return this builder
     */
    private native PublishOptionsBuilder withMonitorNative(@NonNull MonitorOptions.SetupFailedCallback setupFailedCallback,
                                                           @NonNull MonitorOptions.StreamEndedCallback streamEndedCallback,
                                                           @Nullable MonitorOptions monitorOptions);

    /**
     * Native method implementation for setting custom string options for connecting to backend
     *
     * @param connectOptions array of string connecting options
     * @return this builder object
     *
     */
    private native PublishOptionsBuilder withConnectOptionsNative(@NonNull String[] connectOptions);

    /**
     * Native method implementation for setting tags to resulting stream,
     * tags are used to look for streams (An array of strings).
     *
     * @param tags the stream tags
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     * @see #withTags(String[])
     */
    private native PublishOptionsBuilder withTagsNative(@NonNull String[] tags);

    /**
     * Native method implementation for setting stream token.
     *
     * @param streamToken stream token
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     * @see #withStreamToken(String)
     */
    private native PublishOptionsBuilder withStreamTokenNative(@NonNull String streamToken);

    /**
     * Native method implementation for preventing retry on unauthorized.
     * {@link #withSkipRetryOnUnauthorized()}
     *
     * @return This PublishOptionsBuilder object, which allows chaining of calls
     */
    private native PublishOptionsBuilder withSkipRetryOnUnauthorizedNative();

    /**
     * Native method implementation for build method used to create final PublishOptions object, once all requirements
     * have been fulfilled.
     *
     * @return PublishOptions object, provided as options parameters in publish()
     * @see #buildPublishOptions()
     * @see PCastExpress#publish(PublishOptions, PCastExpress.PublishCallback)
     */
    private native PublishOptions buildPublishOptionsNative();
}
