/*
 * Plain stand-in for the real-time streaming service behind the com.brameren wrappers (its native engine
 * and backend can't be had): Robolectric shadows of the wrappers' native methods, so the first-commit
 * wrapper classes run as they are. Tests that reach the streaming layer run with
 * @Config(instrumentedPackages = "com.brameren", shadows = {StandInEngine.Builder.class, ...}).
 * The engine is online at once and keeps one session; joining a channel answers OK with a room and a
 * subscriber whose renderer draws nothing, or UNAUTHORIZED without a stream token. It writes its log
 * lines to the session (collected by PCast.collectLogMessages) and records the joined aliases.
 */
package brameren;

import com.brameren.common.RequestStatus;
import com.brameren.environment.Handles;
import com.brameren.environment.android.SurfaceHolderChangeNotifier;
import com.brameren.express.ChannelExpress;
import com.brameren.express.ExpressSubscriber;
import com.brameren.express.JoinChannelOptions;
import com.brameren.express.PCastExpress;
import com.brameren.express.PCastExpressOptions;
import com.brameren.express.PCastExpressOptionsBuilder;
import com.brameren.express.RoomExpress;
import com.brameren.pcast.PCast;
import com.brameren.pcast.RendererOptions;
import com.brameren.pcast.android.AndroidVideoRenderSurface;
import com.brameren.room.RoomService;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

public final class StandInEngine {
    /** Aliases of the channels joined, in order. */
    public static final List<String> joinedAliases = new CopyOnWriteArrayList<>();

    private StandInEngine() {
    }

    @Implements(PCastExpressOptionsBuilder.class)
    public static class Builder {
        @RealObject PCastExpressOptionsBuilder self;

        @Implementation protected PCastExpressOptionsBuilder withAuthenticationTokenNative(String token) { return self; }
        @Implementation protected PCastExpressOptionsBuilder withPCastUriNative(String uri) { return self; }
        @Implementation protected PCastExpressOptionsBuilder withMinimumConsoleLogLevelNative(String level) { return self; }
        @Implementation protected PCastExpressOptionsBuilder withUnrecoverableErrorCallbackNative(PCastExpressOptions.UnrecoverableErrorCallback callback) { return self; }
        @Implementation protected PCastExpressOptions buildPCastExpressOptionsNative() { return new PCastExpressOptions(); }
    }

    @Implements(PCastExpress.class)
    public static class Express {
        private final PCast pCast = new PCast();

        @Implementation protected void waitForOnlineNative(PCastExpress.WaitForOnlineCallback callback) { callback.onEvent(); }
        @Implementation protected PCast getPCastNative() { return pCast; }
    }

    @Implements(ChannelExpress.class)
    public static class Channel {
        private PCastExpress pCastExpress;
        private RoomExpress roomExpress;

        @Implementation protected PCastExpress getPCastExpressNative() {
            if (pCastExpress == null) pCastExpress = Handles.create(PCastExpress.class);
            return pCastExpress;
        }

        @Implementation protected RoomExpress getRoomExpressNative() {
            if (roomExpress == null) {
                try {
                    Constructor<RoomExpress> constructor = RoomExpress.class.getDeclaredConstructor(PCastExpress.class);
                    constructor.setAccessible(true);
                    roomExpress = constructor.newInstance(getPCastExpressNative());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return roomExpress;
        }

        @Implementation protected void joinChannelNative(JoinChannelOptions options, ChannelExpress.JoinChannelCallback callback,
                                                         PCastExpress.SubscribeCallback subscriberCallback) {
            String alias = options.joinRoomOptions.getRoomAlias();
            PCast session = getPCastExpressNative().getPCast();
            if (options.streamToken == null || options.streamToken.isEmpty()) {
                session.log("join " + alias + ": no stream token");
                callback.onEvent(RequestStatus.UNAUTHORIZED, null);
                return;
            }
            joinedAliases.add(alias);
            session.log("joined " + alias);
            callback.onEvent(RequestStatus.OK, Handles.create(RoomService.class));
            ExpressSubscriber subscriber = new ExpressSubscriber();
            subscriberCallback.onEvent(RequestStatus.OK, subscriber, subscriber.createRenderer(new RendererOptions()));
        }
    }

    @Implements(AndroidVideoRenderSurface.class)
    public static class Surface {
        @Implementation protected SurfaceHolderChangeNotifier createSurfaceHolderChangeNotifierNative() { return new SurfaceHolderChangeNotifier(); }
    }
}
