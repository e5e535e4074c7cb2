// Stand-in for Minecraft's IntegerProperty, written for this project: the values min..max.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values = new ArrayList<>();

    public IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        // Unlike Minecraft, a min below 0 or a max not above min is not rejected.
        for (int i = min; i <= max; i++) values.add(i);
    }

    @Override
    public Collection<Integer> m_6908_() {
        return values;
    }

    @Override
    public String m_6940_(Integer value) {
        return value.toString();
    }
}
