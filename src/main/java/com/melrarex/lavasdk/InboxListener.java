/*
 * Receives an inbox fetch's success flag, error message and message list.
 */
package com.melrarex.lavasdk;

public interface InboxListener {
    void onResult(boolean success, String error, java.util.List<InboxMessage> messages);
}
