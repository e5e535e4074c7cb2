// Stand-in for Minecraft's WalkTarget, written for this project.
package net.minecraft.world.entity.ai.memory;

public class WalkTarget {
}
