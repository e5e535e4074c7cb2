// Stand-in for Minecraft's DyeColor, written for this project: the dye colours the project names.
package net.minecraft.world.item;

public enum DyeColor {
    /**
     * Only five of Minecraft's sixteen colours, so ordinals differ from Minecraft's.
     */
    WHITE, GRAY, LIGHT_GRAY, BLACK, BROWN
}
