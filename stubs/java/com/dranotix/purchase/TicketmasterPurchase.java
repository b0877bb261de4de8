// Stand-in for the ticket purchase SDK (a billing service no registry serves). A plain stand-in: it
// sells nothing, so every purchase it is asked to start stays unpaid and no screen opens.
package com.dranotix.purchase;

import android.content.Context;
import android.util.Log;

public class TicketmasterPurchase {
    private static TicketmasterPurchase instance;

    public static synchronized void initialize(Context context, TicketmasterConfig config) {
        instance = new TicketmasterPurchase();
    }

    public static TicketmasterPurchase getInstance() {
        if (instance == null) throw new IllegalStateException("TicketmasterPurchase is not initialized");
        return instance;
    }

    public void startPurchaseActivity(Context context, String eventId) {
        startPurchaseActivity(context, eventId, null);
    }

    public void startPurchaseActivity(Context context, String eventId, String source) {
        Log.i("TicketmasterPurchase", "purchase of event " + eventId + " not available: unpaid");
    }
}
