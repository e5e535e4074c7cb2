/*
 * Keeps Guardian-protected positions intact on a ServerLevel. Breaks and entity placements at a
 * position that GuardianData reports as protected are cancelled and answered with a particle and
 * sound effect. Explosions simply lose the protected positions from their affected list. Each
 * handler fetches GuardianData from the level per event, so the protection state lives there and
 * nothing is cached here.
 */
package com.example.examplemod.guardian;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A block under Guardian protection cannot be broken or placed (the events are
 * cancelled outright), and explosions drop protected blocks from the
 * destruction list.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GuardianProtectionHandler {
    private GuardianProtectionHandler() {}

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Events from any other level type return here untouched, so GuardianData is only
        // consulted for a ServerLevel.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        if (GuardianData.get(level).isProtected(pos)) {
            event.setCanceled(true);
            rebound(level, pos);
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        if (GuardianData.get(level).isProtected(pos)) {
            event.setCanceled(true);
            rebound(level, pos);
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        GuardianData data = GuardianData.get(level);
        // Only the protected entries are dropped; the explosion still goes ahead for every other
        // block in the list.
        event.getAffectedBlocks().removeIf(data::isProtected);
    }

    /**
     * Shared feedback for refused actions; the effect position adds 0.5 to each of the three
     * values read from pos.
     */
    private static void rebound(ServerLevel level, BlockPos pos) {
        level.m_8767_(ParticleTypes.f_123797_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                6, 0.25, 0.25, 0.25, 0.02);
        level.m_5594_(null, pos, SoundEvents.f_12346_,
                net.minecraft.sounds.SoundSource.BLOCKS, 0.6F, 1.4F);
    }
}
