package quadatro.support;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;

/**
 * One Pusher connection shared by all items; channels are subscribed once and reused.
 */
public class IGIPusherManager {

    private static IGIPusherManager instance;

    /** The app key and the host of the Pusher endpoint; set before the first subscription. */
    public static String appKey = "igi-app-key";
    public static String host = "ws.pusherapp.com";
    public static int port = 443;
    public static boolean encrypted = true;

    private Pusher pusher;

    public static synchronized IGIPusherManager getInstance() {
        if (instance == null) {
            instance = new IGIPusherManager();
        }
        return instance;
    }

    private synchronized Pusher pusher() {
        if (pusher == null) {
            PusherOptions options = new PusherOptions();
            options.setHost(host);
            if (encrypted) {
                options.setWssPort(port);
            } else {
                options.setWsPort(port);
            }
            options.setUseTLS(encrypted);
            pusher = new Pusher(appKey, options);
            pusher.connect();
        }
        return pusher;
    }

    public synchronized Channel subscribeToChannel(String channelName) {
        Channel channel = pusher().getChannel(channelName);
        if (channel == null) {
            channel = pusher().subscribe(channelName);
        }
        return channel;
    }

    public synchronized void unSubscribeChannel(String channelName) {
        if (pusher != null && pusher.getChannel(channelName) != null) {
            pusher.unsubscribe(channelName);
        }
    }

    /** Closes the connection; the next subscription opens a new one. */
    public synchronized void disconnect() {
        if (pusher != null) {
            pusher.disconnect();
            pusher = null;
        }
    }
}
