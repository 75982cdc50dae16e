// Stand-in for the maker's core framework (com.android2345.core.framework): the app's event bus.
// Events posted from any thread reach each subscriber of their class on the main thread.
package com.android2345.core.framework;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Subscription<?>> subscriptions = new ArrayList<>();

    private static class Subscription<T> {
        final Object owner;
        final Class<T> type;
        final Consumer<T> consumer;

        Subscription(Object owner, Class<T> type, Consumer<T> consumer) {
            this.owner = owner;
            this.type = type;
            this.consumer = consumer;
        }

        void deliver(Object event) throws Exception {
            if (type.isInstance(event)) {
                consumer.accept(type.cast(event));
            }
        }
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void subscribe(Object owner, Class<T> type, Consumer<T> consumer) {
        subscriptions.add(new Subscription<>(owner, type, consumer));
    }

    public synchronized void unsubscribe(Object owner) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).owner == owner) {
                subscriptions.remove(i);
            }
        }
    }

    public void post(final Object event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Subscription<?>> current;
                synchronized (EventDispatcher.this) {
                    current = new ArrayList<>(subscriptions);
                }
                for (Subscription<?> subscription : current) {
                    try {
                        subscription.deliver(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
