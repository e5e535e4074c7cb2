// Stand-in for Minecraft's DyeColor, written for this project: the sixteen dye colours, in the
// game's order (the ordinal is the colour's id).
package net.minecraft.world.item;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY,
    LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK
}
