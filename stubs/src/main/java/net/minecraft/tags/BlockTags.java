// Stand-in for Minecraft's BlockTags, written for this project: the block tags the mod reads, whose
// contents are the tag files under data/minecraft/tags/blocks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    /** LEAVES */
    public static final TagKey<Block> f_13035_ = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("leaves"));
}
