// Stand-in for Minecraft's ParticleEngine, written for this project: it keeps the particle providers
// registered by particle type.
package net.minecraft.client.particle;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // The set is empty, whereas Minecraft's is later filled with the particle's sprites.
        providers.put(type, registration.create(new SpriteSet() {}));
    }

    public ParticleProvider<?> provider(ParticleType<?> type) {
        return providers.get(type);
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
