// Stand-in for Minecraft's RangedAttackMob, written for this project.
package net.minecraft.world.entity.monster;

public interface RangedAttackMob {
}
