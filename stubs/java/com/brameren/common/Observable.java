// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.common;

import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the latest value and hands it to each subscriber, then every later one. */
public class Observable<T> {
    public interface Subscriber<T> {
        void onEvent(T value);
    }

    private final CopyOnWriteArrayList<Subscriber<T>> subscribers = new CopyOnWriteArrayList<>();
    private T value;

    public Observable() {
    }

    public Observable(T initialValue) {
        value = initialValue;
    }

    public Disposable subscribe(Subscriber<T> subscriber) {
        subscribers.add(subscriber);
        if (value != null) {
            subscriber.onEvent(value);
        }
        return () -> subscribers.remove(subscriber);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        for (Subscriber<T> subscriber : subscribers) {
            subscriber.onEvent(value);
        }
    }
}
