// Stand-in for Minecraft's ParticleType, written for this project: a kind of particle.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    /**
     * The flag is dropped, unlike Minecraft, which keeps it.
     */
    protected ParticleType(boolean overrideLimiter) {
    }
}
