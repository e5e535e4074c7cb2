package com.example.examplemod.event;

import com.example.examplemod.village.VillageManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Правый клик по колоколу крадучись зовёт СТАРОСТУ: ближайший к колоколу
 * взрослый живой староста идёт к точке на земле рядом с колоколом.
 *
 * <p>Правила вызова:
 * <ul>
 *   <li>игрок должен красться;</li>
 *   <li>если в радиусе 74 блоков от колокола нет старосты — покажем
 *   подсказку, колокол ничего не сделает.</li>
 * </ul>
 */
@SuppressWarnings("null")
public class BellSummonHandler {

    /** Радиус поиска старосты от колокола. */
    private static final double HEADMAN_SEARCH_RADIUS = 74.0;

    @SubscribeEvent
    public void onBellSummon(PlayerInteractEvent.RightClickBlock event) {
        // Only a sneaking click summons; any other click returns before the event is cancelled, so
        // the bell behaves normally.
        if (!event.getEntity().m_6144_()) return;

        Level level = event.getLevel();
        BlockPos bell = event.getPos();
        if (!(level.m_8055_(bell).m_60734_() instanceof BellBlock)) return;

        // Client-side calls and non-server players leave the event untouched, so all summoning
        // runs on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        Villager headman = findHeadman(serverLevel, bell);
        // Both branches reach the cancellation below, so a sneaking click never rings the bell,
        // even when no headman is found.
        if (headman == null) {
            player.m_5661_(Component
                    .m_237115_("message.pzc.bell.no_headman")
                    .m_130940_(ChatFormatting.YELLOW), true);
        } else {
            // Ищем точку на земле рядом с колоколом, иначе идём к самому колоколу.
            BlockPos target = VillageManager.groundNearBell(
                    serverLevel, headman.m_20148_(), bell);
            if (target == null) target = bell;
            VillagerBehaviorHandler.summonToBlock(headman, serverLevel, target);

            player.m_5661_(Component
                    .m_237115_("message.pzc.bell.headman_summoned")
                    .m_130940_(ChatFormatting.GOLD), true);
        }
        // Обычное действие колокола отменяем, клик считается успешным.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /** Ближайший к колоколу живой взрослый староста в радиусе поиска. */
    private static Villager findHeadman(ServerLevel level, BlockPos bell) {
        // The box reaches 74 blocks along each axis, so the search area is a cube and its corners
        // lie farther than 74 blocks away.
        AABB box = new AABB(bell).m_82400_(HEADMAN_SEARCH_RADIUS);
        List<Villager> villagers = level.m_6443_(Villager.class, box,
                v -> v.m_6084_() && !v.m_6162_() && VillageManager.isHeadman(v));
        Villager best = null;
        double bestDistSq = Double.MAX_VALUE;
        for (Villager v : villagers) {
            // Distance is taken to the bell's integer coordinates, not its centre; the strict
            // comparison keeps the first of equally close villagers.
            double distSq = v.m_20275_(bell.m_123341_(), bell.m_123342_(), bell.m_123343_());
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                best = v;
            }
        }
        // Null when no villager in the box passes the filter.
        return best;
    }
}
