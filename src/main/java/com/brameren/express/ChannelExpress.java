package com.brameren.express;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameren.common.RequestStatus;
import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;
import com.brameren.pcast.Renderer;
import com.brameren.room.ChannelOptions;
import com.brameren.room.ImmutableRoom;
import com.brameren.room.RoomService;

/**
 * The ChannelExpress class is used to simplify the room and streaming process between two
 * or more users. With simple calls to create a channel, join, or publish, ChannelExpress
 * makes adding real-time interactivity to your application simple.
 */
public final class ChannelExpress extends JavaObject {
    /**
     * Log tag shared by every argument error this class reports through Logger.error, whether it
     * then throws or answers BAD_REQUEST.
     */
    private static final String TAG = "ChannelExpress";

    /**
     * Join channel asynchronously. Streams published to the channel are reported through the
     * subscriber callback, and a RoomService is returned for additional publish/subscribe control.
     *
     * @param options  Options required to join channel (i.e. channelOptions)
     * @param callback Static callback method called with success or failure method of join, result.
     * @param subscriberCallback Static callback method called whenever a stream is subscribed to.
     * @see #createChannel(ChannelOptions, CreateChannelCallback)
     */
    public final void joinChannel(@NonNull JoinChannelOptions options, @NonNull JoinChannelCallback callback, @NonNull PCastExpress.SubscribeCallback subscriberCallback) {
        // throwIfDisposed is reached before any argument check, so its outcome comes first even
        // when an argument is null.
        throwIfDisposed();
        // A null callback could never receive an error status, so it is rejected with an exception
        // instead of being reported through a callback.
        if (callback == null) {
            Logger.error(TAG, "ChannelExpress.joinChannel() called with null callback");
            throw new IllegalArgumentException("ChannelExpress.joinChannel() called with null callback");
        }
        // subscriberCallback is held to the same rule as callback. If both are null, the exception
        // names callback because it is tested first.
        if (subscriberCallback == null) {
            Logger.error(TAG, "ChannelExpress.joinChannel() called with null subscriberCallback");
            throw new IllegalArgumentException("ChannelExpress.joinChannel() called with null subscriberCallback");
        }
        // options is not checked in Java, so a null value reaches joinChannelNative as is.
        // createChannel and publishToChannel answer null options with BAD_REQUEST instead.
        joinChannelNative(options, callback, subscriberCallback);
    }

    /**
     * Create a channel. Null options are reported as RequestStatus.BAD_REQUEST in the callback.
     *
     * @param options ChannelOptions used to initialize channel
     * @param callback Static callback method called with success or failure method of channel creation.
     */
    public final void createChannel(@NonNull ChannelOptions options, @NonNull CreateChannelCallback callback) {
        throwIfDisposed();
        // The callback must be checked before options. The null-options path below reports through
        // it, so with the order swapped a call with both null would end in NullPointerException
        // rather than IllegalArgumentException.
        if (callback == null) {
            Logger.error(TAG, "ChannelExpress.createChannel() called with null callback");
            throw new IllegalArgumentException("ChannelExpress.createChannel() called with null callback");
        }
        // Null options are answered before this method returns, on the caller's thread, and
        // createChannelNative is never called. Callers must tolerate the callback firing inside
        // this call.
        if (options == null) {
            Logger.error(TAG, "ChannelExpress.createChannel() called with null options");
            callback.onEvent(RequestStatus.BAD_REQUEST, null);
            return;
        }
        createChannelNative(options, callback);
    }

    /**
     * Publish to channel asynchronously with custom PublishToChannelOptions configuration.
     * @deprecated Replaced by {@link #publishToChannel(PublishToChannelOptions, PublishToChannelWithPreviewCallback)}
     * @see #publishToChannel(PublishToChannelOptions, PublishToChannelCallback)
     *
     * @param options  PublishToChannelOptions to configure publish request
     * @param callback Static callback method called with success or failure method of publish, result.
     */
    @Deprecated
    public final void publishToChannel(@NonNull PublishToChannelOptions options, @NonNull PCastExpress.PublishWithPreviewCallback callback) {
        // The static type of callback decides which of the four publishToChannel overloads runs. A
        // bare null literal for callback matches all four and does not compile.
        throwIfDisposed();
        if (callback == null) {
            Logger.error(TAG, "ChannelExpress.publishToChannel() called with null callback");
            throw new IllegalArgumentException("ChannelExpress.publishToChannel() called with null callback");
        }
        // The BAD_REQUEST reply passes null for both publisher and preview renderer. This callback
        // type has no RoomService slot.
        if (options == null) {
            Logger.error(TAG, "ChannelExpress.publishToChannel() called with null options");
            callback.onEvent(RequestStatus.BAD_REQUEST, null, null);
            return;
        }
        publishToChannelNative(options, callback);
    }

    /**
     * Publish to channel asynchronously with custom PublishToChannelOptions configuration.
     * @see #publishToChannel(PublishToChannelOptions, PublishToChannelCallback)
     *
     * @param options  PublishToChannelOptions to configure publish request
     * @param callback Static callback method called with success or failure method of publish, result.
     */
    public final void publishToChannel(@NonNull PublishToChannelOptions options, @NonNull PublishToChannelWithPreviewCallback callback) {
        throwIfDisposed();
        if (callback == null) {
            Logger.error(TAG, "ChannelExpress.publishToChannel() called with null callback");
            throw new IllegalArgumentException("ChannelExpress.publishToChannel() called with null callback");
        }
        // Same early reply as the other overloads, with all three results null.
        // publishToChannelNative is skipped.
        if (options == null) {
            Logger.error(TAG, "ChannelExpress.publishToChannel() called with null options");
            callback.onEvent(RequestStatus.BAD_REQUEST, null, null, null);
            return;
        }
        // Binds to the PublishToChannelWithPreviewCallback overload of publishToChannelNative
        // because of callback's static type.
        publishToChannelNative(options, callback);
    }

    /**
     * Publish to channel asynchronously with custom PublishToChannelOptions configuration.
     * @deprecated Replaced by {@link #publishToChannel(PublishToChannelOptions, PublishToChannelCallback)}
     *
     * @param options  PublishToChannelOptions to configure publish request
     * @param callback Static callback method called with success or failure method of publish, result.
     */
    @Deprecated
    public final void publishToChannel(@NonNull PublishToChannelOptions options, @NonNull PCastExpress.PublishCallback callback) {
        throwIfDisposed();
        if (callback == null) {
            Logger.error(TAG, "ChannelExpress.publishToChannel() called with null callback");
            throw new IllegalArgumentException("ChannelExpress.publishToChannel() called with null callback");
        }
        // BAD_REQUEST with a null publisher. This deprecated callback carries neither a
        // RoomService nor a renderer.
        if (options == null) {
            Logger.error(TAG, "ChannelExpress.publishToChannel() called with null options");
            callback.onEvent(RequestStatus.BAD_REQUEST, null);
            return;
        }
        publishToChannelNative(options, callback);
    }

    /**
     * Publish to channel asynchronously with custom PublishToChannelOptions configuration.
     * @see #publishToChannel(PublishToChannelOptions, PublishToChannelWithPreviewCallback)
     *
     * @param options  PublishToChannelOptions to configure publish request
     * @param callback Static callback method called with success or failure method of publish, result.
     */
    public final void publishToChannel(@NonNull PublishToChannelOptions options, @NonNull PublishToChannelCallback callback) {
        throwIfDisposed();
        if (callback == null) {
            Logger.error(TAG, "ChannelExpress.publishToChannel() called with null callback");
            throw new IllegalArgumentException("ChannelExpress.publishToChannel() called with null callback");
        }
        // BAD_REQUEST with a null RoomService and a null publisher, delivered before this method
        // returns.
        if (options == null) {
            Logger.error(TAG, "ChannelExpress.publishToChannel() called with null options");
            callback.onEvent(RequestStatus.BAD_REQUEST, null, null);
            return;
        }
        publishToChannelNative(options, callback);
    }

    /**
     * Retrieves reference to parent exploratory object to drill into nested objects
     * @return parent PCastExpress exploratory object
     */
    public final PCastExpress getPCastExpress(){
        // Java keeps no cached reference, so each call goes to getPCastExpressNative.
        throwIfDisposed();
        return getPCastExpressNative();
    }

    /**
     * Retrieves reference to parent exploratory object to drill into nested objects
     * @return parent RoomExpress exploratory object
     */
    public final RoomExpress getRoomExpress(){
        // As with getPCastExpress, nothing is cached in Java and each call goes to native code.
        throwIfDisposed();
        return getRoomExpressNative();
    }

    /**
     * Reports only the outcome of joinChannel itself. Individual stream subscriptions arrive
     * through the separate SubscribeCallback passed with it.
     */
    public interface JoinChannelCallback {
        /**
         * Receive {@link RoomService} object from joining a channel
         *
         * @param status request's status
         * @param roomService room service object
         */
        void onEvent(@NonNull RequestStatus status, @Nullable RoomService roomService);
    }

    /**
     * createChannel invokes this with BAD_REQUEST and a null room when its options are null.
     */
    public interface CreateChannelCallback {
        /**
         * Callback for {@link #createChannel(ChannelOptions, CreateChannelCallback)}
         *
         * @param status request's status
         * @param roomManager Immutable room manager
         */
        void onEvent(@NonNull RequestStatus status, @Nullable ImmutableRoom roomManager);
    }

    /**
     * publishToChannel invokes this with BAD_REQUEST and both values null when its options are
     * null.
     */
    public interface PublishToChannelCallback {
        /**
         * Callback for {@link #publishToChannel(PublishToChannelOptions, PublishToChannelCallback)}
         *
         * @param status  request's status
         * @param roomService  room service
         * @param publisher  published stream
         */
        void onEvent(@NonNull RequestStatus status, @Nullable RoomService roomService, @Nullable ExpressPublisher publisher);
    }

    /**
     * Four-argument variant. On null options, publishToChannel passes BAD_REQUEST followed by
     * three nulls.
     */
    public interface PublishToChannelWithPreviewCallback {
        /**
         * Callback for {@link #publishToChannel(PublishToChannelOptions, PublishToChannelWithPreviewCallback)}
         *
         * @param status  request's status
         * @param roomService  room service
         * @param publisher  published stream
         * @param previewRenderer renderer for local preview
         */
        void onEvent(@NonNull RequestStatus status, @Nullable RoomService roomService, @Nullable ExpressPublisher publisher, @Nullable Renderer previewRenderer);
    }

    /**
     * Constructor to create class from native code
     *
     * @param handle native handle
     */
    private ChannelExpress(long handle) {
        // The constructor is private, so no Java code outside this class can create one. The
        // handle goes to JavaObject unchanged.
        super(handle);
    }

    /**
     * Native method implementation for {@link #joinChannel(JoinChannelOptions, JoinChannelCallback, PCastExpress.SubscribeCallback)}
     *
     * @param options options used to join channel
     * @param callback callback method to communicate result
     * @param subscriberCallback per subscriber callback
     */
    private native void joinChannelNative(JoinChannelOptions options, JoinChannelCallback callback, PCastExpress.SubscribeCallback subscriberCallback);

    /**
     * Native method implementation for {@link #createChannel(ChannelOptions, CreateChannelCallback)}
     *
     * @param options options used to create channel
     * @param callback callback method to communicate result
     */
    private native void createChannelNative(ChannelOptions options, CreateChannelCallback callback);

    /**
     * Native method implementation for {@link #publishToChannel(PublishToChannelOptions, PublishToChannelCallback)}
     *
     * @param options options used to publish to channel
     * @param callback callback method to communicate result
     */
    private native void publishToChannelNative(PublishToChannelOptions options, PublishToChannelCallback callback);

    /**
     * Native method implementation for {@link #publishToChannel(PublishToChannelOptions, PCastExpress.PublishCallback)}
     *
     * @param options options used to publish to channel
     * @param callback callback method to communicate result
     */
    private native void publishToChannelNative(PublishToChannelOptions options, PCastExpress.PublishCallback callback);

    /**
     * Native method implementation for {@link #publishToChannel(PublishToChannelOptions, PublishToChannelWithPreviewCallback)}
     *
     * @param options options used to publish to channel
     * @param callback callback method to communicate result
     */
    private native void publishToChannelNative(PublishToChannelOptions options, PublishToChannelWithPreviewCallback callback);

    /**
     * Native method implementation for {@link #publishToChannel(PublishToChannelOptions, PCastExpress.PublishWithPreviewCallback)}
     *
     * @param options options used to publish to channel
     * @param callback callback method to communicate result
     */
    private native void publishToChannelNative(PublishToChannelOptions options, PCastExpress.PublishWithPreviewCallback callback);

    /**
     * Native method implementation for {@link #getPCastExpress()}
     * 
     * @return parent PCastExpress reference
     */
    private native PCastExpress getPCastExpressNative();

    /**
     * Native method implementation for {@link #getRoomExpress()}
     * 
     * @return parent RoomExpress reference
     */
    private native RoomExpress getRoomExpressNative();
}
