/*
 * Links RaiderManager's protection queries to three events: breaking a protected block is
 * cancelled with a particle and sound rebound, explosions leave protected blocks out, and chests
 * at an active battle cannot be opened. The handlers are non-static, so they take effect through a
 * registered instance.
 */
package com.example.examplemod.event;

import com.example.examplemod.raider.RaiderManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Отскок при попытке сломать защищённые блоки рейдеров ({@link RaiderManager#protectOnBreak}).
 * Взрывы защищённые блоки не задевают, а сундуки активного боя нельзя открыть.
 */
public class RaiderProtectionHandler {

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        // RaiderManager.protectOnBreak alone decides whether the break is blocked; the player is
        // not checked.
        if (!RaiderManager.protectOnBreak(level, pos)) return;
        event.setCanceled(true);
        rebound(level, pos);
    }

    /** Защищённые блоки исключаются из списка разрушаемых взрывом. */
    @SubscribeEvent
    public void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Explosions use isProtected rather than protectOnBreak, so the two sets of blocks may
        // differ.
        event.getAffectedBlocks().removeIf(pos -> RaiderManager.isProtected(level, pos));
    }

    /** Сундук активного боя нельзя открыть. */
    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        if (!(level.m_8055_(pos).m_60734_() instanceof ChestBlock)) return;
        // A non-null result from activeAt marks a battle running at this chest; otherwise the
        // click goes ahead.
        if (RaiderManager.activeAt(level, pos) == null) return;
        // Both denying and cancelling the event stops the chest from opening.
        event.setUseBlock(Event.Result.DENY);
        event.setCanceled(true);
    }

    private static void rebound(ServerLevel level, BlockPos pos) {
        // The same effect as in the profession-chest handler: six particles above the block and a
        // sound at volume 0.6 and pitch 1.4.
        level.m_8767_(ParticleTypes.f_123797_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.7, pos.m_123343_() + 0.5,
                6, 0.3, 0.3, 0.3, 0.02);
        level.m_5594_(null, pos, SoundEvents.f_12346_, SoundSource.BLOCKS, 0.6F, 1.4F);
    }
}
