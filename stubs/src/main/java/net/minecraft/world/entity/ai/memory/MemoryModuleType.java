// Stand-in for Minecraft's MemoryModuleType, written for this project: the kind of a brain memory;
// the positional ones are saved with the villager under their names.
package net.minecraft.world.entity.ai.memory;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.GlobalPos;

public class MemoryModuleType<U> {
    /**
     * Types sit in this private map here; Minecraft registers them in its memory module type
     * registry.
     */
    private static final Map<String, MemoryModuleType<?>> BY_NAME = new LinkedHashMap<>();

    /** HOME */
    public static final MemoryModuleType<GlobalPos> f_26359_ = new MemoryModuleType<>("home", true);
    /** JOB_SITE */
    public static final MemoryModuleType<GlobalPos> f_26360_ = new MemoryModuleType<>("job_site", true);
    /** POTENTIAL_JOB_SITE */
    public static final MemoryModuleType<GlobalPos> f_26361_ = new MemoryModuleType<>("potential_job_site", true);
    /** WALK_TARGET */
    public static final MemoryModuleType<WalkTarget> f_26370_ = new MemoryModuleType<>("walk_target", false);

    private final String name;
    private final boolean saved;

    private MemoryModuleType(String name, boolean saved) {
        this.name = name;
        this.saved = saved;
        BY_NAME.put(name, this);
    }

    public String name() {
        return name;
    }

    /** Whether the memory is saved with its entity (its value is a GlobalPos). */
    public boolean isSaved() {
        return saved;
    }

    public static MemoryModuleType<?> byName(String name) {
        return BY_NAME.get(name);
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
