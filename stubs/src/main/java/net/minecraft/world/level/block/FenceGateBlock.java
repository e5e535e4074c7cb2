// Stand-in for Minecraft's FenceGateBlock, written for this project: a gate that stops entities when
// closed and lets them through when open.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceGateBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public FenceGateBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(OPEN, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, OPEN);
    }

    /** A post narrower than the block, so it covers none of its faces. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.m_49796_(4, 0, 4, 12, 16, 12);
    }

    /** Closed, the gate stops entities; open, it lets them through. */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Closed, the collision here is the narrow post, whereas Minecraft's closed gate spans the
        // block and is one and a half blocks high.
        return state.m_61143_(OPEN) ? Shapes.m_83040_() : m_5940_(state, level, pos, context);
    }

    /** use: a click opens or closes the gate */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only OPEN flips here, whereas Minecraft also turns the gate to swing away from the
        // player.
        level.m_7731_(pos, state.m_61124_(OPEN, !state.m_61143_(OPEN)), 3);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
