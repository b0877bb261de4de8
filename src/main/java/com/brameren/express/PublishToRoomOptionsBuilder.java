package com.brameren.express;

import androidx.annotation.NonNull;

import com.brameren.environment.JavaObject;
import com.brameren.room.MemberRole;
import com.brameren.room.RoomOptions;
import com.brameren.room.StreamType;

/**
 * Class used to generate {@link PublishToRoomOptions} using a builder pattern.
 *
 * @see com.brameren.express.PublishToRoomOptions
 */
public final class PublishToRoomOptionsBuilder extends JavaObject {
    /**
     * Configure the room to publish to.
     *
     * @param roomOptions room options
     * @return this builder
     */
    public final PublishToRoomOptionsBuilder withRoomOptions(@NonNull RoomOptions roomOptions) {
        // As in PublishToChannelOptionsBuilder, there is no logging and no null check, so
        // arguments go straight to native code.
        throwIfDisposed();

        return withRoomOptionsNative(roomOptions);
    }

    /**
     * Room Id to which to publish.
     *
     * @param roomId room Id
     * @return this builder
     */
    public final PublishToRoomOptionsBuilder withRoomId(@NonNull String roomId) {
        throwIfDisposed();

        // withRoomId and withRoomOptions both name the room, and Java accepts both.
        return withRoomIdNative(roomId);
    }

    /**
     * Role of the publishing member.
     *
     * @param memberRole role of member
     * @return this builder
     */
    public final PublishToRoomOptionsBuilder withMemberRole(@NonNull MemberRole memberRole) {
        throwIfDisposed();

        return withMemberRoleNative(memberRole);
    }

    /**
     * Sets the StreamType of the published stream; the value is forwarded unchecked.
     */
    public final PublishToRoomOptionsBuilder withStreamType(@NonNull StreamType streamType) {
        throwIfDisposed();

        return withStreamTypeNative(streamType);
    }

    /**
     * Apply screen name to stream metadata so streams can be displayed with a name or otherwise manipulated.
     *
     * @param screenName screen name
     * @return this builder
     */
    public final PublishToRoomOptionsBuilder withScreenName(@NonNull String screenName) {
        throwIfDisposed();

        return withScreenNameNative(screenName);
    }

    /**
     * Select the stream selection strategy used for viewers.
     *
     * @param viewerStreamSelectionStrategy stream selection strategy
     * @return this builder
     */
    public final PublishToRoomOptionsBuilder withViewerStreamSelectionStrategy(@NonNull StreamSelectionStrategy viewerStreamSelectionStrategy) {
        throwIfDisposed();

        // Per its doc, the strategy applies to viewers of the stream, not to the publisher.
        return withViewerStreamSelectionStrategyNative(viewerStreamSelectionStrategy);
    }

    /**
     * Enables wildcard tokens.
     *
     * @return this builder
     */
    public final PublishToRoomOptionsBuilder withWildcardTokens() {
        throwIfDisposed();

        // The room builder offers withWildcardTokens, while the channel builder offers
        // withoutWildcardTokens instead.
        return withWildcardTokensNative();
    }

    /**
     * Provide publish options if you want to enable publishing extra media or explicitly request user media.
     *
     * @param publishOptions publish options
     * @return this builder
     */
    public final PublishToRoomOptionsBuilder withPublishOptions(@NonNull PublishOptions publishOptions) {
        throwIfDisposed();

        // Both publish options and publish remote options can be set here. Java does not choose
        // between them.
        return withPublishOptionsNative(publishOptions);
    }

    /**
     * Provide options to publish a remote stream
     *
     * @param publishRemoteOptions publish remote options
     * @return this builder
     */
    public final PublishToRoomOptionsBuilder withPublishRemoteOptions(@NonNull PublishRemoteOptions publishRemoteOptions) {
        throwIfDisposed();

        return withPublishRemoteOptionsNative(publishRemoteOptions);
    }

    /**
     * Defer modification of member role until _after_ first data is published.
     *
     * @return this builder
     */
    public final PublishToRoomOptionsBuilder withMemberRoleUpdateDeferralUntilFirstDataPublished() {
        throwIfDisposed();

        // Turns the deferral on only; no setter here turns it off.
        return withMemberRoleUpdateDeferralUntilFirstDataPublishedNative();
    }

    /**
     * Build method used to create final {@link PublishToRoomOptions} object, once all requirements have been fulfilled.
     *
     * @return PublishToRoomOptions object, provided as options parameters in publish
     */
    public final PublishToRoomOptions buildPublishToRoomOptions(){
        throwIfDisposed();
        // Java enforces no required setter before building.
        return buildPublishToRoomOptionsNative();
    }

    /**
     * Constructor to create class from native code
     *
     * @param handle native handle
     */
    private PublishToRoomOptionsBuilder(long handle) {
        // Private constructor; builders exist only with a native handle kept by JavaObject.
        super(handle);
    }

    /**
     * Native method implementation for {@link #withRoomOptions(RoomOptions)}
     *
     * @param roomOptions room options
     * @return this builder
     */
    private native PublishToRoomOptionsBuilder withRoomOptionsNative(@NonNull RoomOptions roomOptions);

    /**
     * Native method implementation for {@link #withRoomId(String)}
     *
     * @param roomId room Id
     * @return this builder
     */
    private native PublishToRoomOptionsBuilder withRoomIdNative(@NonNull String roomId);

    /**
     * Native method implementation for {@link #withMemberRole(MemberRole)}
     *
     * @param memberRole role of member
     * @return this builder
     */
    private native PublishToRoomOptionsBuilder withMemberRoleNative(@NonNull MemberRole memberRole);

    /**
     * Native method implementation for {@link #withStreamType(StreamType)}
     *
     * @param streamType stream type
     * @return this builder
     */
    private native PublishToRoomOptionsBuilder withStreamTypeNative(@NonNull StreamType streamType);

    /**
     * Native method implementation for {@link #withScreenName(String)}
     *
     * @param screenName  screen name
     * @return this builder
     */
    private native PublishToRoomOptionsBuilder withScreenNameNative(@NonNull String screenName);

    /**
     * Native method implementation for {@link #withViewerStreamSelectionStrategy(StreamSelectionStrategy)}
     *
     * @param viewerStreamSelectionStrategy stream selection strategy
     * @return this builder
     */
    private native PublishToRoomOptionsBuilder withViewerStreamSelectionStrategyNative(@NonNull StreamSelectionStrategy viewerStreamSelectionStrategy);

    /**
     * Native method implementation for {@link #withPublishOptions(PublishOptions)}
     *
     * @param publishOptions publish options
     * @return this builder
     */
    private native PublishToRoomOptionsBuilder withPublishOptionsNative(@NonNull PublishOptions publishOptions);

    /**
     * Native method implementation for {@link #withPublishRemoteOptions(PublishRemoteOptions)}
     *
     * @param publishRemoteOptions publish remote options
     * @return this builder
     */
    private native PublishToRoomOptionsBuilder withPublishRemoteOptionsNative(@NonNull PublishRemoteOptions publishRemoteOptions);

    /**
     * Native method implementation for {@link #withWildcardTokens()}
     *
     * @return this builder
     */
    private native PublishToRoomOptionsBuilder withWildcardTokensNative();

    /**
     * Native method implementation for {@link #withMemberRoleUpdateDeferralUntilFirstDataPublished()}
     *
     * @return this builder
     */
    private native PublishToRoomOptionsBuilder withMemberRoleUpdateDeferralUntilFirstDataPublishedNative();

    /**
     * Native method implementation for {@link #buildPublishToRoomOptions()}
     *
     * @return PublishToRoomOptions object, provided as options parameters in publish
     */
    private native PublishToRoomOptions buildPublishToRoomOptionsNative();
}
