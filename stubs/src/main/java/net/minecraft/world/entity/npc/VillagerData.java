// Stand-in for Minecraft's VillagerData, written for this project.
package net.minecraft.world.entity.npc;

public class VillagerData {
}
