// Stand-in for Minecraft's VillagerProfession, written for this project.
package net.minecraft.world.entity.npc;

public class VillagerProfession {
}
