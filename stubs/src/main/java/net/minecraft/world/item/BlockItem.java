// Stand-in for Minecraft's BlockItem, written for this project: the item of a block; used on a
// block it places its block there (Forge's place event may take it back).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.put(block, this);
    }

    /** useOn: places the block at the clicked block when it can be replaced, else next to it */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState against = level.m_8055_(pos);
        if (!against.m_247087_()) pos = pos.m_121945_(context.m_43719_());
        BlockState previous = level.m_8055_(pos);
        if (!previous.m_247087_()) return InteractionResult.FAIL;
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // This is always the block's default state, with no survival or entity-overlap check,
        // where Minecraft picks the state for the placement context and checks both.
        BlockState placed = block.m_49966_();
        level.m_7731_(pos, placed, 11);
        Player player = context.m_43723_();
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, placed, player))) {
            level.m_7731_(pos, previous, 11);
            return InteractionResult.FAIL;
        }
        if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }

    /** getDescriptionId: the block's, or the item's own when it is named apart from its block (seeds) */
    @Override
    public String m_5524_() {
        ResourceLocation blockId = BuiltInRegistries.BLOCK.m_7981_(block);
        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(this);
        // Minecraft's BlockItem always takes the block's id, and separately named items override
        // it there.
        if (blockId != null && itemId != null && !blockId.equals(itemId)) return super.m_5524_();
        return makeDescriptionId("block", blockId);
    }
}
