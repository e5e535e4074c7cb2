// Stand-in for Forge's IForgeRegistry, written for this project.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Forge's register returns nothing; the register declared here returns the value.
 */
public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceLocation getKey(V value);

    V getValue(ResourceLocation id);

    Optional<Holder<V>> getHolder(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Collection<V> getValues();

    Set<ResourceLocation> getKeys();

    ResourceKey<? extends Registry<V>> getRegistryKey();

    <T extends V> T register(ResourceLocation id, T value);
}
