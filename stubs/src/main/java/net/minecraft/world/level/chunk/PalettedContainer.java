// Stand-in for Minecraft's PalettedContainer, written for this project: the palette of the values a
// section may hold (it may list a value no longer placed, never misses one).
package net.minecraft.world.level.chunk;

import java.util.Set;
import java.util.function.Predicate;

public class PalettedContainer<T> {
    private final Set<T> palette;

    public PalettedContainer(Set<T> palette) {
        this.palette = palette;
    }

    /** maybeHas */
    public boolean m_63109_(Predicate<T> test) {
        for (T t : palette) if (test.test(t)) return true;
        return false;
    }
}
