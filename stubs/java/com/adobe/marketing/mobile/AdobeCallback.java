/*
 * Stand-in for the Adobe Experience Platform Mobile SDK's result callback (com.adobe.marketing.mobile,
 * not served by any registry).
 */
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
