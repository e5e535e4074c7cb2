// Stand-in for Minecraft's DamageSource, written for this project.
package net.minecraft.world.damagesource;

/**
 * Empty here, while Minecraft's names the damage type and the entities behind the damage.
 */
public class DamageSource {
}
