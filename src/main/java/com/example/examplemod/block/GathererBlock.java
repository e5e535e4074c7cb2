/*
 * A block whose m_5940_ override returns one shared SHAPE, built from the coordinates 2,0,2 to
 * 14,8,14, whatever the state, level, position or context.
 */
package com.example.examplemod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GathererBlock extends Block {
    /**
     * Static, so the shape is created once when the class loads and shared by every block of this
     * type in every state.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 8, 14);

    public GathererBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
