// Stand-in for Minecraft's AgeableMob, written for this project: a mob that is a baby or grown (the
// flag that Mob keeps).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Keeps no age here, while Minecraft's AgeableMob tracks age and counts a negative age as a baby.
 */
public abstract class AgeableMob extends PathfinderMob {
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }
}
