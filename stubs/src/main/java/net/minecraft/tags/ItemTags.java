// Stand-in for Minecraft's ItemTags, written for this project: the item tags the mod reads, whose
// contents are the tag files under data/minecraft/tags/items.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {}

    /** PLANKS */
    public static final TagKey<Item> f_13168_ = TagKey.m_203882_(Registries.f_257033_, new ResourceLocation("planks"));
}
