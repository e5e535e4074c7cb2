/*
 * Supplies the green smoke particle's provider, whose constructor takes the sprite set and keeps
 * nothing from it, so neither class holds any state.
 */
package com.example.examplemod.client.particle;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** The green smoke particle; only its provider, as PZCClientSetup registers it, is given here. */
public class GreenSmokeParticle {

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        public Provider(SpriteSet sprites) {
        }
    }
}
