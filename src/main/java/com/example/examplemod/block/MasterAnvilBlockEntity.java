/*
 * Declares the master anvil block entity, which keeps no fields of its own and hands its type,
 * position and block state unchanged to the base class.
 */
package com.example.examplemod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MasterAnvilBlockEntity extends BlockEntity {
    public MasterAnvilBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
