/*
 * Stand-in for the Adobe Experience Platform Mobile SDK's Identity extension (not served by any
 * registry): the Experience Cloud ID is made on first use and kept in the app's preferences; no
 * other identifiers are synced; the URL variables carry the ECID as adobe_mc, URL-encoded.
 */
package com.adobe.marketing.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

public final class Identity {
    private Identity() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Identity");
    }

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call(ecid());
    }

    public static void getIdentifiers(AdobeCallback<List<VisitorID>> callback) {
        callback.call(Collections.<VisitorID>emptyList());
    }

    public static void getUrlVariables(AdobeCallback<String> callback) {
        String ecid = ecid();
        if (ecid == null) {
            callback.call(null);
            return;
        }
        try {
            String value = "MCMID=" + ecid + "|TS=" + (System.currentTimeMillis() / 1000);
            callback.call("adobe_mc=" + URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            callback.call(null);
        }
    }

    private static synchronized String ecid() {
        if (MobileCore.getApplication() == null) {
            return null;
        }
        SharedPreferences prefs = MobileCore.getApplication()
                .getSharedPreferences("com.adobe.marketing.mobile.identity", Context.MODE_PRIVATE);
        String ecid = prefs.getString("ecid", null);
        if (ecid == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < 38; i++) {
                digits.append(random.nextInt(10));
            }
            ecid = digits.toString();
            prefs.edit().putString("ecid", ecid).apply();
        }
        return ecid;
    }
}
