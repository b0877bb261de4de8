/*
 * Queues player events from any thread and hands each one to the most recently built SDK instance
 * on a background executor. Each publish method adds an EventHolder to a shared FIFO list while
 * holding that list's lock, then submits one EventWorker. Each worker takes the oldest holder and
 * calls the matching deliverEvent overload on the current instance. getInstance sets that instance
 * and needs JalvilixConfig to exist first. The executor is a protected static field that must be
 * assigned before any publish call.
 */
package com.jalvilix.androidsdk.integration;

import android.content.Context;
import android.os.Bundle;

import com.jalvilix.androidsdk.b.JalvilixSDKImpl;
import com.jalvilix.androidsdk.b.JalvilixSDKImpl.InternalEvent;
import com.jalvilix.androidsdk.integration.JalvilixGlobals.JalvilixDataEventListener;
import com.jalvilix.androidsdk.integration.JalvilixGlobals.JalvilixVideoEventListener;
import com.jalvilix.androidsdk.integration.JalvilixGlobals.DataEvent;
import com.jalvilix.androidsdk.integration.JalvilixGlobals.VideoEvent;
import com.jalvilix.androidsdk.integration.api.AnalyticsAPI;
import com.jalvilix.androidsdk.integration.api.JalvilixAPI;
import com.jalvilix.androidsdk.integration.api.CCastAPI;
import com.jalvilix.androidsdk.integration.api.NetworkAPI;
import com.jalvilix.androidsdk.integration.api.VideoAPI;
import com.jalvilix.androidsdk.player.JalvilixPlayerUI;
import com.jalvilix.androidsdk.util.AnvtLog;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public abstract class JalvilixSDK {
    private final static String logTag = "JalvilixSDK";
    /**
     * Delivery target for queued events, replaced on every getInstance call and read by
     * EventWorker when it runs, so an event goes to whichever instance is current at delivery
     * time, not at publish time.
     */
    private static JalvilixSDKImpl instance;

    public JalvilixAPI jalvilix;
    public VideoAPI video;
    public CCastAPI ccast;
    public AnalyticsAPI analytics;
    public NetworkAPI network;
    public JalvilixPlayerUI ui;

    public abstract void onPause();
    public abstract void onResume();
    public abstract void onDestroy();
    public abstract void onBackPressed();
    public abstract boolean close();


    /**
     * FIFO shared by publishers and workers; every read and write here is made inside
     * synchronized(pendingEvents).
     */
    private final static LinkedList<EventHolder> pendingEvents = new LinkedList<EventHolder>();
    protected static ExecutorService executor;


    /**
     * A wrapper for queued events to be published
     */
    private static class EventHolder {
        /**
         * Each constructor sets exactly one of the three event fields, and toString and
         * EventWorker test them in the same order: video, internal, data.
         */
        private VideoEvent videoEvent;
        private InternalEvent internalEvent;
        private DataEvent dataEvent;
        private String eventName;
        private Bundle bundle;



        private EventHolder(VideoEvent event, Bundle bundle) {
            this.videoEvent = event;
            this.bundle = bundle;
        }

        private EventHolder(InternalEvent event, Bundle bundle) {
            this.internalEvent = event;
            this.bundle = bundle;
        }

        /**
         * Only data events carry a name, which is passed through to deliverEvent with the bundle.
         */
        private EventHolder(DataEvent event, String eventName, Bundle bundle) {
            this.dataEvent = event;
            this.eventName = eventName;
            this.bundle = bundle;
        }

        @Override
        public String toString() {
            if(videoEvent != null) {
                return videoEvent.toString();
            } else if(internalEvent != null) {
                return internalEvent.toString();
            } else if(dataEvent != null) {
                return dataEvent.toString();
            } else {
                // Reached only when a constructor was given a null event.
                return "Event is not set.";
            }
        }
    }

    /**
     * Runnable to perform the actual event publishing
     */
     private static class EventWorker implements Runnable {
        @Override
        public void run() {
            EventHolder holder = null;
            // The lock is held only for the poll, so delivery runs without blocking publishers; a
            // worker takes the oldest entry, not necessarily the one whose publish scheduled it.
            synchronized (pendingEvents) {
                holder = pendingEvents.poll();
            }
            if (holder == null) {
                AnvtLog.e(logTag, "Event list empty, cannot publish anything");
                return;
            }


            // The holder has already been removed, so with no instance the event is logged and
            // dropped, not requeued.
            if (instance == null) {
                AnvtLog.e(logTag, "Jalvilix SDK is closed! Cannot publish event:" + holder);
                return;
            }


            // Picks the deliverEvent overload from whichever field is set; a holder with none set
            // is consumed silently.
            if (holder.videoEvent != null) {
                instance.deliverEvent(holder.videoEvent, holder.bundle);
            } else if (holder.internalEvent != null) {
                instance.deliverEvent(holder.internalEvent, holder.bundle);
            } else if (holder.dataEvent != null) {
                instance.deliverEvent(holder.dataEvent, holder.eventName, holder.bundle);
            }
        }
    }

    /**
     * Schedules one worker per queued event; if the executor refuses it, the holder stays in the
     * list and is drained by a later worker, which always takes the oldest entry.
     */
    private static void scheduleEventDispatch() {
        try {
            executor.execute(new EventWorker());
        } catch (RejectedExecutionException ree) {
            // a rejected dispatch is ignored
        }
    }

    public static String getPlayerName() {
        return "Jalvilix Android SDK";
    }

    public static String getSDKVersion() {
        return "6.0.7";
    }

    public static String getSDKVersionLong() {
        return "Jalvilix Android SDK/6.0.7";
    }

    /**
     * JalvilixConfig must be set up first. Each call builds a new instance, and queued events go to
     * the latest one.
     */
    public static JalvilixSDK getInstance(Context context, JalvilixVideoEventListener videoEventListener, JalvilixDataEventListener dataEventListener) {
        // Throws before the assignment, so a failed call leaves the previous instance as the
        // delivery target.
        if(JalvilixConfig.getInstance() == null) {
            throw new JalvilixSDKException("JalvilixConfig instance cannot be null");
        }
        instance = new JalvilixSDKImpl(context, videoEventListener, dataEventListener);
        return instance;
    }

    /**
     * Used to publish player data events
     */
    public static void publishDataEvent(DataEvent event,
                                        String eventName,
                                        Bundle bundle) {
        // The entry is added before the worker is scheduled so that the worker finds it when it
        // polls.
        synchronized (pendingEvents) {
            pendingEvents.offer(new EventHolder(event, eventName, bundle));
        }
        scheduleEventDispatch();
    }

    /**
     * Used to publish player internal events
     */
    public static void publishInternalEvent(InternalEvent event, Bundle bundle) {
        synchronized (pendingEvents) {
            pendingEvents.offer(new EventHolder(event, bundle));
        }
        scheduleEventDispatch();
    }

    /**
     * Used to publish player video events
     */
    public static void publishVideoEvent(VideoEvent event, Bundle bundle) {
        synchronized (pendingEvents) {
            pendingEvents.offer(new EventHolder(event, bundle));
        }
        scheduleEventDispatch();
    }

}
