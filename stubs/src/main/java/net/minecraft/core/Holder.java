// Stand-in for Minecraft's Holder, written for this project: a registry entry with its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    /** is(ResourceKey) */
    default boolean m_203565_(ResourceKey<T> key) {
        return m_203543_().map(k -> k == key).orElse(false);
    }

    /** is(ResourceLocation) */
    default boolean m_203373_(ResourceLocation id) {
        return m_203543_().map(k -> k.m_135782_().equals(id)).orElse(false);
    }

    /** is(TagKey) */
    boolean m_203656_(TagKey<T> tag);

    /** A holder of a registered entry. */
    record Reference<T>(Registry<T> registry, T value) implements Holder<T> {
        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return registry.m_7854_(value);
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return registry.isInTag(tag, value);
        }
    }
}
