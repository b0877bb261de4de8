// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.environment;

/** Base of the SDK's handle objects: keeps the handle and a disposed flag. */
public abstract class JavaObject {
    private long handle;
    private boolean disposed;

    protected JavaObject(long handle) {
        this.handle = handle;
    }

    protected final long getHandle() {
        return handle;
    }

    public final boolean isDisposed() {
        return disposed;
    }

    protected final void throwIfDisposed() {
        if (disposed) {
            throw new IllegalStateException(getClass().getSimpleName() + " is disposed");
        }
    }

    public void dispose() {
        disposed = true;
        handle = 0;
    }
}
