// Stand-in for AndroidEventBus (org.simple.eventbus), written from the app's calls; not the original source.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tag-based event bus. {@link #register(Object)} subscribes every {@link Subscriber} method
 * with one parameter (declared on the object's class or its superclasses);
 * {@link #post(Object, String)} calls each registered method whose tag equals the given tag and
 * whose parameter type accepts the event. ThreadMode.MAIN methods run on the main Looper: at once
 * when posting from it, otherwise posted to it.
 */
public final class EventBus {

    static final String DEFAULT_TAG = "default_tag";
    private static final String LOG_TAG = "EventBus";

    private static volatile EventBus sDefault;

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /** Subscribes the object's {@link Subscriber} methods; registering it again changes nothing. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            List<Subscription> found = new ArrayList<>();
            // A method redeclared in a subclass is subscribed once; invoking it dispatches to the override.
            Set<String> seen = new HashSet<>();
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                String name = c.getName();
                if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                        || name.startsWith("androidx.")) {
                    break;
                }
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || method.getParameterTypes().length != 1
                            || Modifier.isStatic(method.getModifiers()) || method.isBridge()
                            || !seen.add(method.getName() + "(" + method.getParameterTypes()[0].getName() + ")")) {
                        continue;
                    }
                    method.setAccessible(true);
                    found.add(new Subscription(subscriber, method, boxed(method.getParameterTypes()[0]),
                            annotation.tag()));
                }
            }
            subscriptions.addAll(found);
        }
    }

    /** Removes every subscription of the object. */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            List<Subscription> gone = new ArrayList<>();
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    gone.add(s);
                }
            }
            subscriptions.removeAll(gone);
        }
    }

    /** Delivers the event to the registered methods with this tag whose parameter type accepts it. */
    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        for (final Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.eventType.isInstance(event)) {
                deliver(s, event);
            }
        }
    }

    private void deliver(final Subscription s, final Object event) {
        // ThreadMode.MAIN is the only mode.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invoke(s, event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    invoke(s, event);
                }
            });
        }
    }

    private void invoke(Subscription s, Object event) {
        if (!subscriptions.contains(s)) {
            return; // unregistered before a posted delivery ran
        }
        try {
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(LOG_TAG, "subscriber " + s.method + " threw", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(LOG_TAG, "cannot call subscriber " + s.method, e);
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final String tag;

        Subscription(Object subscriber, Method method, Class<?> eventType, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.tag = tag;
        }
    }
}
