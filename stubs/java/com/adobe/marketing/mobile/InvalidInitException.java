/*
 * Stand-in for the Adobe Experience Platform Mobile SDK's registration failure (not served by any
 * registry): thrown when an extension is registered before MobileCore knows the application.
 */
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
    public InvalidInitException(String message) {
        super(message);
    }
}
