/*
 * Defines the auto crossbow as a plain block that adds nothing to its base class and takes all its
 * properties from the caller.
 */
package com.example.examplemod.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The auto crossbow defence block, counted in the village stats.
 */
public class AutoCrossbowBlock extends Block {
    public AutoCrossbowBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
