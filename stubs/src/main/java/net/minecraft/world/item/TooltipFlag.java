// Stand-in for Minecraft's TooltipFlag, written for this project.
package net.minecraft.world.item;

public interface TooltipFlag {
}
