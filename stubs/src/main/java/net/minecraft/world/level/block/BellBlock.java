// Stand-in for Minecraft's BellBlock, written for this project: a bell hanging from the floor, the
// ceiling or one or two walls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BellBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<BellAttachType> ATTACHMENT = BlockStateProperties.BELL_ATTACHMENT;

    public BellBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(ATTACHMENT, BellAttachType.FLOOR));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, ATTACHMENT);
    }

    /** A post narrower than the block, so it covers none of its faces. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Minecraft's bell shape changes with ATTACHMENT and FACING; this stub gives every state
        // the same post.
        return Block.m_49796_(4, 0, 4, 12, 16, 12);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Minecraft uses a BellBlockEntity that tracks ringing; this is a plain one.
        return new BlockEntity(BlockEntityType.BELL, pos, state);
    }
}
