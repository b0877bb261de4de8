// Stand-in for Sceneform's com.google.ar.sceneform.rendering.ResourceManager (a part of the renderer the SDK's Asset builds on; not served by any registry): keeps the registry of loads by id.
package com.google.ar.sceneform.rendering;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    /** Loads in progress or done, by registry id. */
    public final Registry e = new Registry();

    public static ResourceManager getInstance() { return INSTANCE; }

    public static class Registry {
        private final HashMap<Object, CompletableFuture<?>> futures = new HashMap<>();

        public synchronized void register(Object id, CompletableFuture<?> future) { futures.put(id, future); }

        public synchronized CompletableFuture<?> get(Object id) { return futures.get(id); }
    }
}
