// Stand-in for Minecraft's Zombie, written for this project: a zombie, adult or baby (the flag that
// Mob keeps).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    /** The spawn group data of zombies: whether one spawns as a baby, and may then ride a chicken. */
    public static class ZombieGroupData implements SpawnGroupData {
        /**
         * Both arguments are dropped in this stub; Minecraft's ZombieGroupData keeps them in
         * fields.
         */
        public ZombieGroupData(boolean isBaby, boolean canSpawnJockey) {
        }
    }
}
