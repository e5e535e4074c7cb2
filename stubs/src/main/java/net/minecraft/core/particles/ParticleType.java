// Stand-in for Minecraft's ParticleType, written for this project.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
