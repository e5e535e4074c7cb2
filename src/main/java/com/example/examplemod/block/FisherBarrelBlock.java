/*
 * A block with no behaviour of its own; everything comes from the properties passed to Block.
 */
package com.example.examplemod.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FisherBarrelBlock extends Block {
    public FisherBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
