/*
 * Defines the dragon lamp as a plain block that adds nothing to its base class and takes all its
 * properties from the caller.
 */
package com.example.examplemod.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The dragon lamp defence block, counted in the village stats.
 */
public class DragonLampBlock extends Block {
    public DragonLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
