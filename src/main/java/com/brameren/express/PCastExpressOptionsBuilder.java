package com.brameren.express;

import androidx.annotation.NonNull;

import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;
import com.brameren.pcast.PCastInitializeOptions;

/**
 * Class used to generate PCastExpressOptions using a builder pattern.
 *
 * @see com.brameren.express.PCastExpressOptions
 */
public final class PCastExpressOptionsBuilder extends JavaObject {
    /**
     * Log tag for the two argument checks in this builder.
     */
    private static final String TAG = "PCastExpressOptionsBuilder";

    /**
     * Set backend address
     *
     * @param backendUri backend address as string
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    public final PCastExpressOptionsBuilder withBackendUri(@NonNull String backendUri) {
        // None of the plain string setters checks for null in Java. The value is passed straight
        // to its native setter.
        throwIfDisposed();
        // The builder returned here comes from native code, and chained calls continue on that
        // returned object.
        return withBackendUriNative(backendUri);
    }

    /**
     * Set pcast address
     *
     * @param pcastUri pcast address as string
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    public final PCastExpressOptionsBuilder withPCastUri(@NonNull String pcastUri) {
        throwIfDisposed();
        return withPCastUriNative(pcastUri);
    }

    /**
     * Set current authentication data string
     *
     * @param authenticationData authentication data as string
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    public final PCastExpressOptionsBuilder withAuthenticationData(@NonNull String authenticationData) {
        throwIfDisposed();
        return withAuthenticationDataNative(authenticationData);
    }

    /**
     * Add additional authorization headers
     *
     * @param headerName authentication header name
     * @param headerValue authentication header value
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    public final PCastExpressOptionsBuilder addAuthenticationHeader(
            @NonNull String headerName,
            @NonNull String headerValue) {
        throwIfDisposed();
        // Only headerName is checked here. headerValue is passed to addAuthenticationHeaderNative
        // without a Java-side check.
        if (headerName == null) {
            Logger.error(TAG, "addAuthenticationHeader() called with null headerName");
            throw new IllegalArgumentException("addAuthenticationHeader() called with null headerName");
        }
        // Called once per header, and the returned builder allows further headers to be chained.
        return addAuthenticationHeaderNative(headerName, headerValue);
    }

    /**
     * Set current authentication token
     *
     * @param authenticationToken token as string
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    public final PCastExpressOptionsBuilder withAuthenticationToken(
            @NonNull String authenticationToken) {
        throwIfDisposed();
        return withAuthenticationTokenNative(authenticationToken);
    }

    /**
     * Set custom authentication service endpoint
     *
     * @param endpoint endpoint address as string
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    public final PCastExpressOptionsBuilder withAuthenticationRouteOverride(@NonNull String endpoint) {
        throwIfDisposed();
        // Overrides only the authentication route. withStreamRouteOverride sets the stream route
        // separately.
        return withAuthenticationRouteOverrideNative(endpoint);
    }

    /**
     * Set custom stream service endpoint
     *
     * @param endpoint endpoint address as string
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    public final PCastExpressOptionsBuilder withStreamRouteOverride(@NonNull String endpoint) {
        throwIfDisposed();
        return withStreamRouteOverrideNative(endpoint);
    }

    /**
     * Sets custom options for Pcast initialization
     *
     * @param options initialize options
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    public final PCastExpressOptionsBuilder withPCastInitializationOptions(@NonNull PCastInitializeOptions options) {
        throwIfDisposed();
        // The PCastInitializeOptions reference is passed on without a null check.
        return withPCastInitializationOptionsNative(options);
    }

    /**
     * Set unrecoverable error callback to {@link PCastExpressOptions} builder.
     * Whenever PCastExpress experience unrecoverable error, callback method will be called.
     *
     * @param callback unrecoverable error callback method
     * @return this builder
     * @see #buildPCastExpressOptions()
     */
    public final PCastExpressOptionsBuilder withUnrecoverableErrorCallback(@NonNull PCastExpressOptions.UnrecoverableErrorCallback callback) {
        throwIfDisposed();
        // Together with headerName in addAuthenticationHeader, this is the only argument in the
        // builder that is rejected when null.
        if (callback == null) {
            Logger.error(TAG, "PCastExpressOptionsBuilder.withUnrecoverableErrorCallback() called with null callback");
            throw new IllegalArgumentException("PCastExpressOptionsBuilder.withUnrecoverableErrorCallback() called with null callback");
        }
        return withUnrecoverableErrorCallbackNative(callback);
    }

    /**
     * Set the minimum console log level
     *
     * @param level level as string
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    public final PCastExpressOptionsBuilder withMinimumConsoleLogLevel(
            @NonNull String level) {
        throwIfDisposed();
        // level is a free-form string, and Java does not validate it against any set of level
        // names.
        return withMinimumConsoleLogLevelNative(level);
    }

    /**
     * Build method used to create final PCastExpressOptions object, once all requirements
     * have been fulfilled.
     *
     * @return PCastExpressOptions object provided as options parameters in PCastExpress
     */
    public final PCastExpressOptions buildPCastExpressOptions() {
        throwIfDisposed();
        // Java enforces no required setter before building, so this can be called with none of the
        // setters used.
        return buildPCastExpressOptionsNative();
    }

    /**
     * Constructor to create class from native code
     *
     * @param handle native handle
     */
    private PCastExpressOptionsBuilder(long handle) {
        // Private constructor; a builder exists only with a native handle kept by JavaObject.
        super(handle);
    }

    /**
     * Set backend address
     *
     * @param backendUri backend address as string
     *
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    private native PCastExpressOptionsBuilder withBackendUriNative(@NonNull String backendUri);

    /**
     * Set pcast address
     *
     * @param pcastUri pcast address as string
     *
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    private native PCastExpressOptionsBuilder withPCastUriNative(@NonNull String pcastUri);

    /**
     * Setter for authentication data (not token) used by PCast to initialize authentication
     * credentials.
     *
     * @see #withAuthenticationData(String)
     *
     * @param authenticationData authentication data as string
     *
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    private native PCastExpressOptionsBuilder withAuthenticationDataNative(@NonNull String authenticationData);

    /**
     * Add additional authorization headers
     *
     * @param headerName authentication header name
     * @param headerValue authentication header value
     *
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    private native PCastExpressOptionsBuilder addAuthenticationHeaderNative(@NonNull String headerName, @NonNull String headerValue);

    /**
     * Setter for authentication token used by PCast to initialize authentication
     * credentials.
     *
     * @see #withAuthenticationToken(String)
     *
     * @param authenticationToken token as string
     *
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    private native PCastExpressOptionsBuilder withAuthenticationTokenNative(@NonNull String authenticationToken);

    /**
     * Set custom authentication service endpoint
     *
     * @param endpoint endpoint address as string
     *
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    private native PCastExpressOptionsBuilder withAuthenticationRouteOverrideNative(@NonNull String endpoint);

    /**
     * Set custom stream service endpoint
     *
     * @param endpoint endpoint address as string
     *
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    private native PCastExpressOptionsBuilder withStreamRouteOverrideNative(@NonNull String endpoint);

    /**
     * Sets initialize options for Pcast
     *
     * @param options initialize options
     *
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    private native PCastExpressOptionsBuilder withPCastInitializationOptionsNative(@NonNull PCastInitializeOptions options);

    /**
     * Set unrecoverable error callback to {@link PCastExpressOptions} builder.
     * Whenever PCastExpress experience unrecoverable error, callback method will be called.
     *
     * @param callback unrecoverable error callback method
     * @return this builder
     */
    private native PCastExpressOptionsBuilder withUnrecoverableErrorCallbackNative(@NonNull PCastExpressOptions.UnrecoverableErrorCallback callback);

    /**
     * Set the minimum console log level
     *
     * @param level level as string
     *
     * @return This PCastExpressOptionsBuilder object, which allows chaining of calls
     */
    private native PCastExpressOptionsBuilder withMinimumConsoleLogLevelNative(@NonNull String level);

    /**
     * Build method used to create final PCastExpressOptions object, once all requirements
     * have been fulfilled.
     *
     * @return PCastExpressOptions object provided as options parameters in PCastExpress
     */
    private native PCastExpressOptions buildPCastExpressOptionsNative();
}
