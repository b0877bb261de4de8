// Stand-in for the ticketing account SDK's login API (not served by any registry): the two account
// backends, and the event list the stand-in has no screen for.
package com.dranotix.presencesdk.login;

import android.content.Context;

public class TMLoginApi {
    public enum BackendName { ARCHTICS, HOST }

    private static TMLoginApi instance;

    public static synchronized TMLoginApi getInstance(Context context) {
        if (instance == null) instance = new TMLoginApi();
        return instance;
    }

    public void proceedToEventList() {}
}
