/*
 * Holds a user read from the login response; IGIManager compares users by ID and sends authToken
 * as the bearer token.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IGIUser implements Serializable {
    public String ID;
    public String name;
    public String email;
    public String authToken;

    public IGIUser(JSONObject json) {
        // A JSON null id becomes Java null rather than the text null that optString would return.
        ID = json.isNull("id") ? null : json.optString("id", null);
        name = json.optString("name", "");
        email = json.optString("email", "");
        authToken = json.optString("auth_token", null);
    }
}
