// Stand-in for Minecraft's BoneMealItem, written for this project: bone meal used on a crop that is not
// yet ripe posts Forge's BonemealEvent (cancelling it stops the use), then grows the crop by one
// stage and uses up one bone meal.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.BonemealEvent;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    /** useOn */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof CropBlock crop) || crop.m_52307_(state)) return InteractionResult.PASS;
        ItemStack stack = context.m_43722_();
        if (MinecraftForge.EVENT_BUS.post(new BonemealEvent(context.m_43723_(), stack))) return InteractionResult.PASS;
        if (!level.f_46443_) {
            // This adds exactly one stage, where Minecraft adds a random 2 to 5 stages, capped at
            // ripe, and also grows other growable blocks.
            level.m_7731_(pos, state.m_61124_(crop.getAgeProperty(), state.m_61143_(crop.getAgeProperty()) + 1), 2);
            stack.m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
