/*
 * Receives a consent update's error, or null, and whether the user was logged out.
 */
package com.melrarex.lavasdk;

public interface ConsentListener {
    void onResult(Throwable error, boolean shouldLogout);
}
