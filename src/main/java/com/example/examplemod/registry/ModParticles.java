/*
 * Registers one simple particle type under the "pzc" namespace; the client must bind a provider to
 * GREEN_SMOKE before the particle can be drawn.
 */
package com.example.examplemod.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Particle types of the "pzc" namespace. GREEN_SMOKE rises over infected (blood-moon) villages and
 * is drawn on the client by GreenSmokeParticle.
 */
public final class ModParticles {
    private ModParticles() {}

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "pzc");

    /**
     * false leaves the particle subject to the client's particle limit rather than always being
     * shown.
     */
    public static final RegistryObject<SimpleParticleType> GREEN_SMOKE = PARTICLE_TYPES.register("green_smoke",
            () -> new SimpleParticleType(false));
}
