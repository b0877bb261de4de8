/*
 * Receives a profile call's success flag, the profile or null, and the error.
 */
package com.melrarex.lavasdk;

public interface ProfileListener {
    void onResult(boolean success, UserProfile profile, String error);
}
