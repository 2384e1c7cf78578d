// Stand-in for Forge 1.16.5: net.minecraftforge.eventbus.EventBus, the working event bus of the host.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.IGenericEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static long nextOrder;

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Class<?>, Listener[]> byEventType = new ConcurrentHashMap<>();

    public EventBus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Registering the same object or class twice adds its handlers again here, so each one runs
     * twice per post; Forge's bus ignores a target that is already registered.
     */
    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent subscribe = findSubscribe(type, method);
            if (subscribe == null) {
                continue;
            }
            if (Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, but requires "
                        + parameters.length + " arguments; event handler methods must take one Event subtype");
            }
            @SuppressWarnings("unchecked")
            Class<? extends Event> eventType = (Class<? extends Event>) parameters[0];
            Type filter = null;
            if (IGenericEvent.class.isAssignableFrom(eventType)) {
                Type parameterType = method.getGenericParameterTypes()[0];
                if (parameterType instanceof ParameterizedType) {
                    Type argument = ((ParameterizedType) parameterType).getActualTypeArguments()[0];
                    if (argument instanceof ParameterizedType) {
                        argument = ((ParameterizedType) argument).getRawType();
                    }
                    if (!(argument instanceof WildcardType)) {
                        filter = argument;
                    }
                }
            }
            method.setAccessible(true);
            Object instance = isClass ? null : target;
            addListenerEntry(new Listener(eventType, filter, subscribe.priority(), subscribe.receiveCanceled(), event -> {
                try {
                    method.invoke(instance, event);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }, target));
        }
    }

    private static SubscribeEvent findSubscribe(Class<?> type, Method method) {
        SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
        if (subscribe != null) {
            return subscribe;
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                SubscribeEvent inherited = c.getDeclaredMethod(method.getName(), method.getParameterTypes())
                        .getAnnotation(SubscribeEvent.class);
                if (inherited != null) {
                    return inherited;
                }
            } catch (NoSuchMethodException ignored) {
                // not declared on this class
            }
        }
        return null;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        addListener(priority, receiveCancelled, eventTypeOf(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        if (IGenericEvent.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException("Cannot register a generic event listener with addListener, use addGenericListener");
        }
        addConsumer(eventType, null, priority, receiveCancelled, consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> consumer) {
        addGenericListener(genericClassFilter, EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, EventPriority priority, Consumer<T> consumer) {
        addGenericListener(genericClassFilter, priority, false, eventTypeOf(consumer), consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        addConsumer(eventType, genericClassFilter, priority, receiveCancelled, consumer);
    }

    @SuppressWarnings("unchecked")
    private <T extends Event> void addConsumer(Class<?> eventType, Type filter, EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        addListenerEntry(new Listener((Class<? extends Event>) eventType, filter, priority, receiveCancelled,
                event -> consumer.accept((T) event), consumer));
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> eventTypeOf(Consumer<?> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == null || type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalStateException("Failed to resolve the event type of consumer " + consumer);
        }
        return (Class<T>) type;
    }

    private synchronized void addListenerEntry(Listener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing((Listener l) -> l.priority).thenComparingLong(l -> l.order));
        byEventType.clear();
    }

    @Override
    public synchronized void unregister(Object object) {
        listeners.removeIf(l -> l.owner == object);
        byEventType.clear();
    }

    @Override
    public boolean post(Event event) {
        Listener[] matching = byEventType.get(event.getClass());
        if (matching == null) {
            synchronized (this) {
                List<Listener> list = new ArrayList<>();
                for (Listener listener : listeners) {
                    if (listener.eventType.isAssignableFrom(event.getClass())) {
                        list.add(listener);
                    }
                }
                matching = list.toArray(new Listener[0]);
                byEventType.put(event.getClass(), matching);
            }
        }
        Type genericType = event instanceof IGenericEvent ? ((IGenericEvent<?>) event).getGenericType() : null;
        boolean cancelable = event.isCancelable();
        for (Listener listener : matching) {
            if (listener.filter != null && !listener.filter.equals(genericType)) {
                continue;
            }
            if (cancelable && event.isCanceled() && !listener.receiveCanceled) {
                continue;
            }
            event.setPhase(listener.priority);
            // An exception from a handler leaves this loop unlogged here; Forge first passes it to
            // the bus's exception handler, which logs it, and then rethrows it.
            listener.handler.accept(event);
        }
        return cancelable && event.isCanceled();
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }

    private static final class Listener {
        final Class<? extends Event> eventType;
        final Type filter;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> handler;
        final Object owner;
        final long order;

        Listener(Class<? extends Event> eventType, Type filter, EventPriority priority, boolean receiveCanceled,
                Consumer<Event> handler, Object owner) {
            this.eventType = eventType;
            this.filter = filter;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.handler = handler;
            this.owner = owner;
            synchronized (EventBus.class) {
                this.order = nextOrder++;
            }
        }
    }
}
