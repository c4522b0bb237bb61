// Stand-in for Forge's net.minecraftforge.eventbus.EventBus, holding only what the mod uses.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> handler) {}

    private static final Pattern CAST_TARGET = Pattern.compile("cannot be cast to class ([\\w.$]+)");
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Method m : type.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires " + m.getParameterCount() + " arguments. Event handler methods must require a single argument, the event.");
            m.setAccessible(true);
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], event -> invoke(m, receiver, event)));
            found++;
        }
        if (found == 0) throw new IllegalArgumentException(type + " has no @SubscribeEvent methods, but register was called anyway.");
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException re) throw re;
            if (e.getCause() instanceof Error err) throw err;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) { listeners.add(new Listener(eventType(consumer), (Consumer<Event>) consumer)); }

    /** A lambda or method reference casts its argument to its event type: a probe object names that type. */
    private static Class<?> eventType(Consumer<?> consumer) {
        try {
            @SuppressWarnings("unchecked") Consumer<Object> probe = (Consumer<Object>) consumer;
            // Unlike Forge, which resolves the event type from the listener's generic signature
            // without calling it, this stub calls the listener once with a plain Object.
            probe.accept(new Object());
        } catch (ClassCastException e) {
            Matcher m = CAST_TARGET.matcher(String.valueOf(e.getMessage()));
            if (m.find()) {
                try {
                    return Class.forName(m.group(1), false, consumer.getClass().getClassLoader());
                } catch (ClassNotFoundException ignored) {
                    // falls through to the error below
                }
            }
        }
        throw new IllegalArgumentException("Cannot resolve the event type of listener " + consumer);
    }

    @Override
    public boolean post(Event event) {
        // Unlike Forge, listeners run in registration order with no priorities, and none can opt
        // in to receiving cancelled events.
        for (Listener l : listeners) {
            if (event.isCanceled()) break; // listeners do not receive cancelled events
            if (l.type.isInstance(event)) l.handler.accept(event);
        }
        return event.isCanceled();
    }
}
