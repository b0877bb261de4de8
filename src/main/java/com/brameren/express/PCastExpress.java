package com.brameren.express;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.common.Observable;
import com.brameren.common.RequestStatus;
import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;
import com.brameren.pcast.PCast;
import com.brameren.pcast.Renderer;
import com.brameren.pcast.UserMediaOptions;
import com.brameren.pcast.UserMediaStream;

/**
 * The PCastExpress class provides streamlined access to key PCast functionality.
 * With singular calls to get user media, subscribe, or publish, PCastExpress simplifies
 * basic implementations, reducing boilerplate code.
 */
public final class PCastExpress extends JavaObject {
    /**
     * Log tag for the argument errors reported by the methods below.
     */
    private static final String TAG = "PCastExpress";

    /**
     * Getter for media stream used for publishing or previewing. Media stream should be passed
     * into publish or preview method calls.
     *
     * @param options UserMediaOptions used to retrieve user media (i.e. Camera feed).
     * @param callback GetUserMediaCallback called with status of retrieving user media
     */
    public final void getUserMedia(@Nullable UserMediaOptions options, @NonNull GetUserMediaCallback callback) {
        // options is Nullable by contract and is forwarded without a check. Only callback is
        // validated.
        throwIfDisposed();
        if (callback == null) {
            Logger.error(TAG, "PCastExpress.getUserMedia() called with null callback");
            throw new IllegalArgumentException("PCastExpress.getUserMedia() called with null callback");
        }
        getUserMediaNative(options, callback);
    }

    /**
     * Publish a stream asynchronously with custom PublishOptions configuration.
     *
     * @param options  PublishOptions to configure publish request
     * @param callback Static callback method called with success or failure method of publish result.
     * @see #subscribe(SubscribeOptions, SubscribeCallback)
     */
    public final void publish(@NonNull PublishOptions options, @NonNull PublishCallback callback) {
        // Unlike ChannelExpress.createChannel, this method does not answer null options with
        // BAD_REQUEST. They go to publishNative unchecked.
        throwIfDisposed();
        if (callback == null) {
            Logger.error(TAG, "PCastExpress.publish() called with null callback");
            throw new IllegalArgumentException("PCastExpress.publish() called with null callback");
        }
        publishNative(options, callback);
    }

    /**
     * Publish a stream asynchronously with custom PublishOptions configuration,
     * also returning a local preview renderer.
     * @deprecated Use {@link #publish(PublishOptions, PublishCallback)}.
     *
     * @param options  PublishOptions to configure publish request
     * @param callback Static callback method called with success or failure method of publish result.
     * @see #subscribe(SubscribeOptions, SubscribeCallback)
     */
    @Deprecated
    public final void publish(@NonNull PublishOptions options, @NonNull PublishWithPreviewCallback callback) {
        // The overload is chosen by the callback's static type. publish(options, null) matches
        // both overloads, so it is ambiguous and does not compile.
        throwIfDisposed();
        if (callback == null) {
            Logger.error(TAG, "PCastExpress.publish() called with null callback");
            throw new IllegalArgumentException("PCastExpress.publish() called with null callback");
        }
        // Binds to the PublishWithPreviewCallback overload of publishNative.
        publishNative(options, callback);
    }

    /**
     * Publish a remote stream asynchronously with custom PublishRemoteOptions configuration.
     *
     * @param options  PublishRemoteOptions to configure publish remote call
     * @param callback Static callback method called with success or failure method of publish result.
     * @see #subscribe(SubscribeOptions, SubscribeCallback)
     * @see #publish(PublishOptions, PublishCallback)
     */
    public final void publishRemote(@NonNull PublishRemoteOptions options, @NonNull PublishCallback callback) {
        // publishRemote shares PublishCallback with publish; only the options type differs.
        throwIfDisposed();
        if (callback == null) {
            Logger.error(TAG, "PCastExpress.publishRemote() called with null callback");
            throw new IllegalArgumentException("PCastExpress.publishRemote() called with null callback");
        }
        // options goes to publishRemoteNative without a null check.
        publishRemoteNative(options, callback);
    }

    /**
     * Subscribe to a stream asynchronously with custom SubscribeOptions configuration.
     *
     * @param options  SubscribeOptions to configure subscribe request
     * @param callback Static callback method to SubscribeCallback with status of subscribe request,
     *                 the subscriber object, and the renderer.
     * @see #publish(PublishOptions, PublishCallback)
     */
    public final void subscribe(@NonNull SubscribeOptions options, @NonNull SubscribeCallback callback) {
        throwIfDisposed();
        if (callback == null) {
            Logger.error(TAG, "PCastExpress.subscribe() called with null callback");
            throw new IllegalArgumentException("PCastExpress.subscribe() called with null callback");
        }
        // options is forwarded unchecked, and the result arrives only through callback.
        subscribeNative(options, callback);
    }

    /**
     * Notifies the callback when the connection has been established
     * @param callback notifies when connection established, update UI here
     */
    public final void waitForOnline(@NonNull WaitForOnlineCallback callback){
        // A null callback is rejected because nothing else would be notified when the connection
        // comes online.
        throwIfDisposed();
        if (callback == null) {
            Logger.error(TAG, "PCastExpress.waitForOnline() called with null callback");
            throw new IllegalArgumentException("PCastExpress.waitForOnline() called with null callback");
        }
        waitForOnlineNative(callback);
    }

    /**
     * Gets evented observable boolean variable to track when network is online or offline
     *
     * @return observable true when network is online, false otherwise
     */
    public final Observable<Boolean> getObservableIsOnlineStatus() {
        // Each call asks native code for the observable; Java keeps no reference to it.
        throwIfDisposed();
        return getObservableIsOnlineStatusNative();
    }

    /**
     * Getter for observable session id.
     *
     * @return observable session id of this environment
     */
    public final Observable<String> getObservableSessionId() {
        // The session id is exposed only as an observable, fetched from native code on every call.
        throwIfDisposed();
        return getObservableSessionIdNative();
    }

    /**
     * Retrieves reference to parent exploratory object to drill into nested objects
     * @return parent pcast exploratory object
     */
    public final PCast getPCast(){
        // Returns the parent object from native code, with no caching in Java.
        throwIfDisposed();
        return getPCastNative();
    }

    /**
     * Callback for {@link #waitForOnline(WaitForOnlineCallback)}
     */
    public interface WaitForOnlineCallback {
        /**
         * Triggered when the connection is online
         */
        void onEvent();
    }
    /**
     * Callback for {@link #getUserMedia(UserMediaOptions, GetUserMediaCallback)}
     */
    public interface GetUserMediaCallback {
        /**
         * Triggered when user media is loaded from local device
         *
         * @param status  request's status
         * @param mediaStream loaded user's media stream
         */
        void onEvent(@NonNull RequestStatus status, @Nullable UserMediaStream mediaStream);
    }

    /**
     * Callback for {@link #publish(PublishOptions, PublishCallback)}
     */
    public interface PublishCallback {
        /**
         * Result callback for publish method
         *
         * @param status    request's status
         * @param publisher publisher object
         */
        void onEvent(@NonNull RequestStatus status, @Nullable ExpressPublisher publisher);
    }

    /**
     * publish with preview request callback
     */
    public interface PublishWithPreviewCallback {
        /**
         * Result callback for publish method
         *
         * @param status    request's status
         * @param publisher publisher object
         * @param previewRenderer previewRenderer
         */
        void onEvent(@NonNull RequestStatus status, @Nullable ExpressPublisher publisher, @Nullable Renderer previewRenderer);
    }

    /**
     * Callback for {@link #subscribe(SubscribeOptions, SubscribeCallback)}
     */
    public interface SubscribeCallback {
        /**
         * Callback used for subscribe method
         *
         * @param status     request's status
         * @param subscriber subscriber object
         * @param renderer   renderer for the subscribed stream
         */
        void onEvent(@NonNull RequestStatus status, @Nullable ExpressSubscriber subscriber, @Nullable Renderer renderer);
    }

    /**
     * Constructor to create class from native code
     *
     * @param handle native handle
     */
    private PCastExpress(long handle) {
        // Private constructor: an instance exists only with a handle, which JavaObject keeps.
        super(handle);
    }

    /**
     * Native method implementation for {@link #getUserMedia(UserMediaOptions, GetUserMediaCallback)}
     *
     * @param options options used to get user's media
     * @param callback callback method to communicate result
     */
    private native void getUserMediaNative(@Nullable UserMediaOptions options, @NonNull GetUserMediaCallback callback);

    /**
     * Native method implementation for {@link #publish(PublishOptions, PublishCallback)}
     *
     * @param options options used to publish a stream
     * @param callback callback method to communicate result
     */
    private native void publishNative(PublishOptions options, PublishCallback callback);

    /**
     * Native method implementation for {@link #publish(PublishOptions, PublishWithPreviewCallback)}
     *
     * @param options options used to publish a stream
     * @param callback callback method to communicate result
     */
    private native void publishNative(PublishOptions options, PublishWithPreviewCallback callback);

    /**
     * Native method implementation for {@link #publishRemote(PublishRemoteOptions, PublishCallback)}
     *
     * @param options options used for publishing remote stream
     * @param callback callback method to communicate result
     */
    private native void publishRemoteNative(PublishRemoteOptions options, PublishCallback callback);

    /**
     * Native method implementation for {@link #subscribe(SubscribeOptions, SubscribeCallback)}
     *
     * @param options options used for subscribing to a stream
     * @param callback callback method to communicate result
     */
    private native void subscribeNative(SubscribeOptions options, SubscribeCallback callback);

    /**
     * Native method implementation for {@link #waitForOnline(WaitForOnlineCallback)}
     *
     * @param callback notifies when connection established, update UI here
     */
    private native void waitForOnlineNative(WaitForOnlineCallback callback);

    /**
     * Native method implementation for {@link #getObservableIsOnlineStatus()}
     *
     * @return observable true when network is online, false otherwise
     */
    private native Observable<Boolean> getObservableIsOnlineStatusNative();

    /**
     * Native method implementation for {@link #getObservableSessionId()}
     *
     * @return observable session id
     */
    private native Observable<String> getObservableSessionIdNative();

    /**
     * Native method implementation for {@link #getPCast()}
     *
     * @return parent pcast reference
     */
    private native PCast getPCastNative();
}
