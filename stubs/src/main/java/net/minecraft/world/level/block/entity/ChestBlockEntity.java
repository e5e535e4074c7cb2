// Stand-in for Minecraft's ChestBlockEntity, written for this project.
package net.minecraft.world.level.block.entity;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
}
