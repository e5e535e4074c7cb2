// Stand-in for Minecraft's MobEffect, written for this project.
package net.minecraft.world.effect;

/**
 * Empty here, while Minecraft's has a category and a color.
 */
public class MobEffect {
}
