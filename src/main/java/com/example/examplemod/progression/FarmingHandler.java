/*
 * Answers whether a block state is one of four crop blocks by comparing the state's block by
 * identity against each one. Every other block, including other crops, gives false.
 */
package com.example.examplemod.progression;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The crops the farming skill handles: wheat, carrots, potatoes and beetroots, the ones
 * FarmingProtectionHandler knows a product and a seed for.
 */
public final class FarmingHandler {
    private FarmingHandler() {}

    public static boolean isSupportedCrop(BlockState state) {
        Block block = state.m_60734_();
        return block == Blocks.f_50092_
                || block == Blocks.f_50249_
                || block == Blocks.f_50250_
                || block == Blocks.f_50444_;
    }
}
