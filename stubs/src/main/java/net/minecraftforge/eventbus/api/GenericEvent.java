// Stand-in for Forge's GenericEvent, written for this project: an event that carries a type
// argument; a listener declared for Event<X> receives only the events whose generic type is X.
package net.minecraftforge.eventbus.api;

public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Class<T> getGenericType() {
        return type;
    }
}
