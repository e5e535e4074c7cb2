// Stand-in for Minecraft's ArmorItem, written for this project.
package net.minecraft.world.item;

public class ArmorItem extends Item {
}
