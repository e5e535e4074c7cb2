// Stand-in for Minecraft's AbstractContainerMenu, written for this project.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
