// Stand-in for Minecraft's DustParticleOptions, written for this project.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
}
