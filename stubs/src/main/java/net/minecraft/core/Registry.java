// Stand-in for Minecraft's Registry, written for this project.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    /** key */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getKey: the id of an entry, or null */
    ResourceLocation m_7981_(T value);

    /** get: the entry of an id, or null */
    T m_7745_(ResourceLocation id);

    /** getOptional */
    default Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(m_7745_(id));
    }

    /** containsKey */
    boolean m_7804_(ResourceLocation id);

    /** stream */
    Stream<T> m_123024_();

    /** getResourceKey */
    Optional<ResourceKey<T>> m_7854_(T value);

    /** wrapAsHolder */
    Holder<T> m_263177_(T value);

    /** whether an entry is in a tag, from the tag files of the data packs */
    boolean isInTag(TagKey<T> tag, T value);
}
