/*
 * Guards Lich arenas on a ServerLevel using LichData from the level. A block break first checks
 * whether the position is a construct cell of an arena that is not yet won. Such a break is
 * cancelled, and LichSummonTrigger.trigger runs instead of the rebound effect. Otherwise, as with
 * placements, a protected position cancels the event with particle and sound feedback. Explosions
 * drop protected positions from their affected list.
 */
package com.example.examplemod.lich;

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
 * Lich arena protection:
 * <ul>
 *   <li>A protected block cannot be broken or placed, and explosions leave it
 *       untouched.</li>
 *   <li>Breaking a construct cell of an arena that has not been won cancels the
 *       break and summons the Lich (see {@link LichSummonTrigger}).</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LichProtectionHandler {
    private LichProtectionHandler() {}

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        LichData data = LichData.get(level);

        // arenaAt may give null, and the null check comes before won is read.
        LichArenaRecord arena = data.arenaAt(pos);
        // This test runs before the protection check, so a protected construct cell triggers a
        // summon rather than a rebound. Once arena.won is true, the cell falls through to the
        // ordinary protection rule.
        if (arena != null && !arena.won && LichSummonTrigger.isConstructCell(arena, pos)) {
            event.setCanceled(true);
            LichSummonTrigger.trigger(level, arena);
            // Returning here skips rebound, so the summon is the only reaction.
            return;
        }
        if (data.isProtected(pos)) {
            event.setCanceled(true);
            rebound(level, pos);
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        if (LichData.get(level).isProtected(pos)) {
            event.setCanceled(true);
            rebound(level, pos);
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        LichData data = LichData.get(level);
        // Explosions only consult isProtected, so they never trigger a summon, even at a construct
        // cell.
        event.getAffectedBlocks().removeIf(data::isProtected);
    }

    private static void rebound(ServerLevel level, BlockPos pos) {
        level.m_8767_(ParticleTypes.f_123797_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                6, 0.25, 0.25, 0.25, 0.02);
        level.m_5594_(null, pos, SoundEvents.f_12346_,
                net.minecraft.sounds.SoundSource.BLOCKS, 0.6F, 1.4F);
    }
}
