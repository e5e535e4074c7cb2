// Stand-in for Minecraft's MobCategory, written for this project.
package net.minecraft.world.entity;

/**
 * Only three of Minecraft's categories, with no spawn caps.
 */
public enum MobCategory { MONSTER, CREATURE, MISC }
