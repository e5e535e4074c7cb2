// Stand-in for Minecraft's MobSpawnType, written for this project: why a mob was spawned.
package net.minecraft.world.entity;

/**
 * Only one of Minecraft's many spawn reasons.
 */
public enum MobSpawnType { CONVERSION }
