// Stand-in for Minecraft's AABB, written for this project.
package net.minecraft.world.phys;

public class AABB {
}
