/*
 * Stand-in for the Adobe Experience Platform Mobile SDK's UserProfile extension (not served by any
 * registry): registering it tells MobileCore the extension is present.
 */
package com.adobe.marketing.mobile;

public final class UserProfile {
    private UserProfile() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("UserProfile");
    }
}
