// Stand-in for Forge's EventBus: registers @SubscribeEvent methods of an instance (or the static
// ones of a Class) and calls every handler whose parameter accepts a posted event, highest
// priority first.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Every accepting handler runs on each post with no cancellation, unlike Forge, where a canceled
 * event skips handlers that do not ask to receive canceled events.
 */
public class EventBus {
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Registering the same target twice adds its handlers again, so each runs twice per post,
     * unlike Forge, which ignores a repeat registration.
     */
    public synchronized void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
            if (subscription == null || method.getParameterCount() != 1
                    || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            method.setAccessible(true);
            listeners.add(new Listener(statics ? null : target, method, subscription.priority()));
        }
        // A stable sort keeps registration order among handlers of one priority.
        listeners.sort(Comparator.comparing(listener -> listener.priority));
    }

    public void post(Event event) {
        List<Listener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (Listener listener : current) {
            if (listener.accepts(event)) {
                listener.invoke(event);
            }
        }
    }

    private static final class Listener {
        private final Object target;
        private final Method method;
        private final EventPriority priority;

        private Listener(Object target, Method method, EventPriority priority) {
            this.target = target;
            this.method = method;
            this.priority = priority;
        }

        private boolean accepts(Event event) {
            if (!method.getParameterTypes()[0].isInstance(event)) {
                return false;
            }
            Type declared = method.getGenericParameterTypes()[0];
            return !(event instanceof GenericEvent) || !(declared instanceof ParameterizedType)
                    || ((ParameterizedType) declared).getActualTypeArguments()[0]
                            == ((GenericEvent<?>) event).getGenericType();
        }

        private void invoke(Event event) {
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException failure) {
                if (failure.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) failure.getCause();
                }
                if (failure.getCause() instanceof Error) {
                    throw (Error) failure.getCause();
                }
                throw new IllegalStateException(failure.getCause());
            } catch (IllegalAccessException failure) {
                throw new IllegalStateException(failure);
            }
        }
    }
}
