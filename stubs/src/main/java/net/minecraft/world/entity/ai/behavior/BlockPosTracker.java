// Stand-in for Minecraft's BlockPosTracker, written for this project.
package net.minecraft.world.entity.ai.behavior;

public class BlockPosTracker {
}
