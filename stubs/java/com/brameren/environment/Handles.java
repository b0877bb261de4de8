// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.environment;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicLong;

/** Makes the SDK's handle objects, whose constructors take the handle the engine hands out. */
public final class Handles {
    private static final AtomicLong next = new AtomicLong(1);

    private Handles() {
    }

    public static <T extends JavaObject> T create(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            return constructor.newInstance(next.getAndIncrement());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create " + type.getName(), e);
        }
    }
}
