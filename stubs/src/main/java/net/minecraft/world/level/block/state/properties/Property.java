// Stand-in for Minecraft's Property, written for this project: a named block-state property with a
// fixed, ordered set of values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Properties compare by identity here, while Minecraft's compare by name, value class and values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    /** getName */
    public String m_61708_() {
        return name;
    }

    /** getValueClass */
    public Class<T> m_61709_() {
        return valueClass;
    }

    /** getPossibleValues, in their fixed order */
    public abstract Collection<T> m_6908_();

    /** getName(value): the value as written in a state string */
    public abstract String m_6940_(T value);

    /** getValue(String): the value written as {@code text}, if it is one of this property's */
    public Optional<T> m_6215_(String text) {
        for (T v : m_6908_()) if (m_6940_(v).equals(text)) return Optional.of(v);
        return Optional.empty();
    }

    @Override
    public String toString() {
        return name;
    }
}
