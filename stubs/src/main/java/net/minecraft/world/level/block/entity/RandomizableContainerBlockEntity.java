// Stand-in for Minecraft's RandomizableContainerBlockEntity, written for this project.
package net.minecraft.world.level.block.entity;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
}
