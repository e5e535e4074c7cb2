// Stand-in for Minecraft's ParticleTypes, written for this project: the vanilla particles the mod
// shows, registered in the particle registry.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    private ParticleTypes() {}

    /** HEART */
    public static final SimpleParticleType f_123750_ = register("heart");
    /** SMOKE */
    public static final SimpleParticleType f_123762_ = register("smoke");
    /** CRIT */
    public static final SimpleParticleType f_123797_ = register("crit");

    private static SimpleParticleType register(String name) {
        return BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation(name), new SimpleParticleType(false));
    }
}
