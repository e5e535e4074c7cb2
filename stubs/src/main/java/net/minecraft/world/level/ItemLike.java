// Stand-in for Minecraft's ItemLike, written for this project.
package net.minecraft.world.level;

public interface ItemLike {
}
