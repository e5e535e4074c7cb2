/*
 * Defines the spike trap as a plain block with no behaviour beyond its base class; all properties
 * come from the caller.
 */
package com.example.examplemod.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The spike trap defence block, counted in the village stats.
 */
public class SpikeTrapBlock extends Block {
    public SpikeTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
