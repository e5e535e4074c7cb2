// Stand-in for Minecraft's CreativeModeTab, written for this project.
package net.minecraft.world.item;

/**
 * Empty, unlike Minecraft's tab with its title, icon and items.
 */
public class CreativeModeTab {
}
