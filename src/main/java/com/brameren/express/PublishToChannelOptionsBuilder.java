package com.brameren.express;

import androidx.annotation.NonNull;

import com.brameren.environment.JavaObject;
import com.brameren.room.ChannelOptions;
import com.brameren.room.MemberRole;
import com.brameren.room.StreamType;

/**
 * Class used to generate {@link PublishToChannelOptions} using a builder pattern.
 *
 * @see com.brameren.express.PublishToChannelOptions
 */
public final class PublishToChannelOptionsBuilder extends JavaObject {
    /**
     * Configure the channel to publish to.
     *
     * @param options channel options
     * @return This builder object, which allows chaining of calls
     */
    public final PublishToChannelOptionsBuilder withChannelOptions(@NonNull ChannelOptions options) {
        // This builder has no logging and no null checks, so every argument reaches native code
        // unvalidated.
        throwIfDisposed();

        return withChannelOptionsNative(options);
    }

    /**
     * Channel Id to which to publish.
     *
     * @param channelId channel Id
     * @return This builder object, which allows chaining of calls
     */
    public final PublishToChannelOptionsBuilder withChannelId(@NonNull String channelId) {
        throwIfDisposed();

        // withChannelId and withChannelOptions both identify the channel, and Java does not
        // prevent setting both.
        return withChannelIdNative(channelId);
    }

    /**
     * Role of the publishing member.
     *
     * @param memberRole role of member
     * @return This builder object, which allows chaining of calls
     */
    public final PublishToChannelOptionsBuilder withMemberRole(@NonNull MemberRole memberRole) {
        throwIfDisposed();

        return withMemberRoleNative(memberRole);
    }

    /**
     * Sets the StreamType of the published stream. Like every setter here, it forwards the value
     * unchecked.
     */
    public final PublishToChannelOptionsBuilder withStreamType(@NonNull StreamType streamType) {
        throwIfDisposed();

        return withStreamTypeNative(streamType);
    }

    /**
     * Apply screen name to stream metadata so streams can be displayed with a name or otherwise manipulated.
     *
     * @param screenName screen name
     * @return This builder object, which allows chaining of calls
     */
    public final PublishToChannelOptionsBuilder withScreenName(@NonNull String screenName) {
        throwIfDisposed();

        return withScreenNameNative(screenName);
    }

    /**
     * Select the stream selection strategy used for viewers.
     *
     * @param viewerStreamSelectionStrategy stream selection strategy
     * @return This builder object, which allows chaining of calls
     */
    public final PublishToChannelOptionsBuilder withViewerStreamSelectionStrategy(@NonNull StreamSelectionStrategy viewerStreamSelectionStrategy) {
        throwIfDisposed();

        // Per its doc, the strategy applies to viewers, not to the publishing member.
        return withViewerStreamSelectionStrategyNative(viewerStreamSelectionStrategy);
    }

    /**
     * Provide publish options if you want to enable publishing extra media or explicitly request user media.
     *
     * @param publishOptions publish options
     * @return This builder object, which allows chaining of calls
     */
    public final PublishToChannelOptionsBuilder withPublishOptions(@NonNull PublishOptions publishOptions) {
        throwIfDisposed();

        // withPublishOptions and withPublishRemoteOptions are both accepted. Java decides nothing
        // if both are set.
        return withPublishOptionsNative(publishOptions);
    }

    /**
     * Provide options to publish a remote stream
     *
     * @param publishRemoteOptions publish remote options
     * @return This builder object, which allows chaining of calls
     */
    public final PublishToChannelOptionsBuilder withPublishRemoteOptions(@NonNull PublishRemoteOptions publishRemoteOptions) {
        throwIfDisposed();

        return withPublishRemoteOptionsNative(publishRemoteOptions);
    }

    /**
     * Defer modification of member role until _after_ first data is published.
     *
     * @return This builder object, which allows chaining of calls
     */
    public final PublishToChannelOptionsBuilder withMemberRoleUpdateDeferralUntilFirstDataPublished() {
        throwIfDisposed();

        // Takes no argument. Calling it only turns the deferral on, and nothing in this builder
        // turns it off.
        return withMemberRoleUpdateDeferralUntilFirstDataPublishedNative();
    }

    /**
     * Disables wildcard tokens.
     *
     * @return This builder object, which allows chaining of calls
     */
    public final PublishToChannelOptionsBuilder withoutWildcardTokens() {
        throwIfDisposed();

        // This builder offers withoutWildcardTokens, while PublishToRoomOptionsBuilder offers the
        // opposite, withWildcardTokens. Keep the two apart when moving code between them.
        return withoutWildcardTokensNative();
    }

    /**
     * Build method used to create final PublishToChannelOptions object, once all requirements have been fulfilled.
     *
     * @return PublishToChannelOptions object, provided as options parameters in publish
     */
    public final PublishToChannelOptions buildPublishToChannelOptions(){
        throwIfDisposed();
        // Java enforces no required setter before building.
        return buildPublishToChannelOptionsNative();
    }

    /**
     * Constructor to create class from native code
     *
     * @param handle native handle
     */
    private PublishToChannelOptionsBuilder(long handle) {
        // Private constructor; only a native handle creates a builder.
        super(handle);
    }

    /**
     * Native method implementation for {@link #withChannelOptions(ChannelOptions)}
     *
     * @param options channel options
     * @return This builder object, which allows chaining of calls
     */
    private native PublishToChannelOptionsBuilder withChannelOptionsNative(@NonNull ChannelOptions options);

    /**
     * Native method implementation for {@link #withChannelId(String)}
     *
     * @param channelId channel Id
     * @return This builder object, which allows chaining of calls
     */
    private native PublishToChannelOptionsBuilder withChannelIdNative(@NonNull String channelId);

    /**
     * Native method implementation for {@link #withMemberRole(MemberRole)}
     *
     * @param memberRole role of member
     * @return This builder object, which allows chaining of calls
     */
    private native PublishToChannelOptionsBuilder withMemberRoleNative(@NonNull MemberRole memberRole);

    /**
     * Native method implementation for {@link #withStreamType(StreamType)}
     *
     * @param streamType stream type
     * @return This builder object, which allows chaining of calls
     */
    private native PublishToChannelOptionsBuilder withStreamTypeNative(@NonNull StreamType streamType);

    /**
     * Native method implementation for {@link #withScreenName(String)}
     *
     * @param screenName  screen name
     * @return This builder object, which allows chaining of calls
     */
    private native PublishToChannelOptionsBuilder withScreenNameNative(@NonNull String screenName);

    /**
     * Native method implementation for {@link #withViewerStreamSelectionStrategy(StreamSelectionStrategy)}
     *
     * @param viewerStreamSelectionStrategy stream selection strategy
     * @return This builder object, which allows chaining of calls
     */
    private native PublishToChannelOptionsBuilder withViewerStreamSelectionStrategyNative(@NonNull StreamSelectionStrategy viewerStreamSelectionStrategy);

    /**
     * Native method implementation for {@link #withPublishOptions(PublishOptions)}
     *
     * @param publishOptions publish options
     * @return This builder object, which allows chaining of calls
     */
    private native PublishToChannelOptionsBuilder withPublishOptionsNative(@NonNull PublishOptions publishOptions);

    /**
     * Native method implementation for {@link #withPublishRemoteOptions(PublishRemoteOptions)}
     *
     * @param publishRemoteOptions publish remote options
     * @return This builder object, which allows chaining of calls
     */
    private native PublishToChannelOptionsBuilder withPublishRemoteOptionsNative(@NonNull PublishRemoteOptions publishRemoteOptions);

    /**
     * Native method implementation for {@link #withMemberRoleUpdateDeferralUntilFirstDataPublished()}
     *
     * @return This builder object, which allows chaining of calls
     */
    private native PublishToChannelOptionsBuilder withMemberRoleUpdateDeferralUntilFirstDataPublishedNative();

    /**
     * Native method implementation for {@link #withoutWildcardTokens()}
     *
     * @return This builder object, which allows chaining of calls
     */
    private native PublishToChannelOptionsBuilder withoutWildcardTokensNative();

    /**
     * Native method implementation for {@link #buildPublishToChannelOptions()}
     *
     * @return PublishToChannelOptions object, provided as options parameters in publish
     */
    private native PublishToChannelOptions buildPublishToChannelOptionsNative();
}
