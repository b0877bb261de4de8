/*
 * Receives an operation's success flag and a status or error message.
 */
package com.melrarex.lavasdk;

public interface ResultListener {
    void onResult(boolean success, String message);
}
