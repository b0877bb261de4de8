package quadatro.fragments;

import org.json.JSONObject;

/**
 * Answer of an IGIManager call, on the main thread: the response, or an error JSON holding an
 * "errors" array.
 */
public interface IGIManagerCallback {
    void responseReceived(Object response, JSONObject error);
}
