// Stand-in for Minecraft's FarmBlock, written for this project: farmland, which an entity landing on
// it tramples back to dirt unless Forge's FarmlandTrampleEvent is cancelled.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class FarmBlock extends Block {
    public FarmBlock(Properties properties) {
        super(properties);
    }

    /** Lower than a full block: its top is no full face to stand things on. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.m_49796_(0, 0, 0, 16, 8, 16);
    }

    /** fallOn: a fall of a block or more tramples the farmland */
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        // Every fall of a block or more tramples here, whereas Minecraft tramples only by a chance
        // that grows with the distance, and only for living entities.
        if (level.f_46443_ || fallDistance < 1.0F) return;
        BlockEvent.FarmlandTrampleEvent event = new BlockEvent.FarmlandTrampleEvent(level, pos, state, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        BlockPos above = pos.m_7494_();
        if (level.m_8055_(above).m_60734_() instanceof BushBlock) level.m_46961_(above, true);
        level.m_7731_(pos, Blocks.f_50493_.m_49966_(), 3);
    }
}
