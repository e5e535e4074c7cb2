// Stand-in for Minecraft's Zombie, written for this project: a zombie, adult or baby (the flag that
// Mob keeps).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }
}
