/*
 * Callback interface that is handed one InboxMessage.
 */
package com.melrarex.lavasdk;

public interface InboxMessageListener {
    void onInboxMessageSelected(InboxMessage message);
}
