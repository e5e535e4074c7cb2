// Stand-in for Minecraft's BarrelBlockEntity, written for this project.
package net.minecraft.world.level.block.entity;

public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
}
