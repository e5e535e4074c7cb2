// Stand-in for Forge's event bus implementation, written for this project: it dispatches a posted
// event to the @SubscribeEvent methods and listeners whose parameter type accepts it (for a generic
// event, a method declared for Event<X> gets only the events of generic type X).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Type genericType, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
        boolean accepts(Event event) {
            if (!type.isInstance(event)) return false;
            return genericType == null || !(event instanceof GenericEvent<?> g) || g.getGenericType() == genericType;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Registering the same target twice adds its methods twice, so they run twice per post,
     * whereas Forge ignores a repeated register.
     */
    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                // Methods with other than one parameter are skipped quietly, whereas Forge throws
                // IllegalArgumentException for them.
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics || m.getParameterCount() != 1) continue;
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                Type generic = m.getGenericParameterTypes()[0] instanceof ParameterizedType p && p.getActualTypeArguments()[0] instanceof Class<?> arg ? arg : null;
                listeners.add(new Listener(m.getParameterTypes()[0], generic, sub.priority(), sub.receiveCanceled(), e -> invoke(m, receiver, e)));
            }
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A lambda does not tell its parameter type, so the listener is offered every event; the cast at
     * the entry of the lambda refuses the events of other types, and those refusals are skipped. A
     * refusal is a ClassCastException thrown by that entry cast: its top frame is the lambda's class
     * or, as lambda classes are hidden from stack traces, the call right here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Consumer<Object> raw = (Consumer<Object>) (Consumer<?>) consumer;
        listeners.add(new Listener(Event.class, null, EventPriority.NORMAL, false, e -> {
            try {
                raw.accept(e);
            } catch (ClassCastException cce) {
                StackTraceElement[] trace = cce.getStackTrace();
                boolean refused = trace.length > 0 && (trace[0].getClassName().contains("$$Lambda")
                        || trace[0].getClassName().equals(EventBus.class.getName()) && trace[0].getMethodName().startsWith("lambda$addListener"));
                if (!refused) throw cce;
            }
        }));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> matching = new ArrayList<>();
        for (Listener l : List.copyOf(listeners)) {
            if (l.accepts(event)) matching.add(l);
        }
        matching.sort(Comparator.comparing(Listener::priority));
        for (Listener l : matching) {
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            l.call().accept(event);
        }
        return event.isCanceled();
    }
}
