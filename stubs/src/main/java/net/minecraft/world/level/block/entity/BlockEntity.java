// Stand-in for Minecraft's BlockEntity, written for this project.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
