// Stand-in for org.simple.eventbus: post(event, tag) calls, on the main thread, every registered
// object's @Subscriber(tag) method (any visibility, superclasses too) whose parameter accepts the
// event. Delivery is posted to the main looper, so the posting code runs on first. Subscribers
// are held weakly until unregister(); an exception in one is printed and delivery goes on.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<WeakReference<Object>> subscribers = new ArrayList<WeakReference<Object>>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        for (Iterator<WeakReference<Object>> it = subscribers.iterator(); it.hasNext(); ) {
            Object o = it.next().get();
            if (o == null) {
                it.remove();
            } else if (o == subscriber) {
                return;
            }
        }
        subscribers.add(new WeakReference<Object>(subscriber));
    }

    public synchronized void unregister(Object subscriber) {
        for (Iterator<WeakReference<Object>> it = subscribers.iterator(); it.hasNext(); ) {
            Object o = it.next().get();
            if (o == null || o == subscriber) {
                it.remove();
            }
        }
    }

    public void post(final Object event, final String tag) {
        final List<Object> targets = new ArrayList<Object>();
        synchronized (this) {
            for (WeakReference<Object> ref : subscribers) {
                Object o = ref.get();
                if (o != null) {
                    targets.add(o);
                }
            }
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                for (Object target : targets) {
                    deliver(target, event, tag);
                }
            }
        };
        // Every event in this stub goes through the main looper, while the library lets a
        // @Subscriber mode choose the main thread, the posting thread or a background thread.
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    private static void deliver(Object target, Object event, String tag) {
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                Class<?>[] params = m.getParameterTypes();
                if (s == null || !s.tag().equals(tag) || params.length != 1 || !accepts(params[0], event)
                        || (!Modifier.isPrivate(m.getModifiers()) && !seen.add(m.getName() + Arrays.toString(params)))) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    m.invoke(target, event);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (event == null) {
            return !type.isPrimitive();
        }
        if (type.isPrimitive()) {
            type = type == boolean.class ? Boolean.class : type == int.class ? Integer.class
                    : type == long.class ? Long.class : type == double.class ? Double.class
                    : type == float.class ? Float.class : type == short.class ? Short.class
                    : type == byte.class ? Byte.class : Character.class;
        }
        return type.isInstance(event);
    }
}
