// Stand-in for Minecraft's EntityBlock, written for this project.
package net.minecraft.world.level.block;

public interface EntityBlock {
}
