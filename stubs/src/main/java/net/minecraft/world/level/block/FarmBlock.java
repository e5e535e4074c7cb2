// Stand-in for Minecraft's FarmBlock, written for this project: farmland, which an entity landing on
// it tramples back to dirt unless Forge's FarmlandTrampleEvent is cancelled.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class FarmBlock extends Block {
    public static final IntegerProperty MOISTURE = BlockStateProperties.MOISTURE;

    public FarmBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(MOISTURE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(MOISTURE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.m_49796_(0, 0, 0, 16, 15, 16);
    }

    /** fallOn: the longer the fall beyond half a block, the likelier it tramples the farmland (a fall of 1.5 always does) */
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        if (level.f_46443_ || level.f_46441_.m_188501_() >= fallDistance - 0.5F) return;
        BlockEvent.FarmlandTrampleEvent event = new BlockEvent.FarmlandTrampleEvent(level, pos, state, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        BlockPos above = pos.m_7494_();
        if (level.m_8055_(above).m_60734_() instanceof BushBlock) level.m_46961_(above, true);
        level.m_7731_(pos, Blocks.f_50493_.m_49966_(), 3);
    }
}
