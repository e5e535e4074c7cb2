// Stand-in for Minecraft's Item, written for this project.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
}
