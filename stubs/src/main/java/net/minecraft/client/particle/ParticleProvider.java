// Stand-in for Minecraft's ParticleProvider, written for this project: the factory of a particle
// type's client particles (particles are not drawn here, so it only needs to exist).
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

/**
 * Declares no createParticle, unlike Minecraft's.
 */
public interface ParticleProvider<T extends ParticleOptions> {
}
