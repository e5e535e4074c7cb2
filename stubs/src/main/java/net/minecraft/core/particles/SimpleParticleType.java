// Stand-in for Minecraft's SimpleParticleType, written for this project: a particle with no options,
// so the type is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public String toString() {
        return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE.m_7981_(this));
    }
}
