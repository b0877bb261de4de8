/*
 * No-argument callback registered through subscribeSecureMemberTokenExpiry.
 */
package com.melrarex.lavasdk;

public interface SecureMemberTokenExpiryListener {
    void onSecureMemberTokenExpired();
}
