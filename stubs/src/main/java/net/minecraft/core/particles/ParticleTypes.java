// Stand-in for Minecraft's ParticleTypes, written for this project.
package net.minecraft.core.particles;

public class ParticleTypes {
}
