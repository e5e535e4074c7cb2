/*
 * Defines the sacred lamp as a plain block with no added behaviour, so its class alone is what
 * distinguishes a lamp from other blocks.
 */
package com.example.examplemod.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The sacred lamp. Its placed copies mark village zones (VillageLampData); callers recognise a
 * standing lamp by this class.
 */
public class SacredLampBlock extends Block {
    public SacredLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
