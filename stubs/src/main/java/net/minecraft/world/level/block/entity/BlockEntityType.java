// Stand-in for Minecraft's BlockEntityType, written for this project.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
}
