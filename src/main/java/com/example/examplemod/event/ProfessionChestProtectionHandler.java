/*
 * Guards blocks whose block entity ProfessionChestHelper links to a work position. Opening is
 * allowed only for a player whom VillageManager confirms as voevoda of the village anchored at
 * that work position; anyone else is denied and sees a yellow locked message. Breaking is always
 * cancelled, and explosions skip these blocks. The handlers are non-static, so they take effect
 * through a registered instance.
 */
package com.example.examplemod.event;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.profession.ProfessionChestHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Защищает сундук профессии: открыть его может только воевода деревни, к которой он относится.
 * Ломание отменяется всегда; прочие игроки получают сообщение и отскок. Взрывы сундук не задевают.
 */
public class ProfessionChestProtectionHandler {

    /** Если click/break пришёл на блок сундука профессии — его workPos, иначе null. */
    private static BlockPos professionChestWorkPos(ServerLevel level, BlockPos pos) {
        // A position with no block entity is never treated as a profession chest.
        BlockEntity be = level.m_7702_(pos);
        return be == null ? null : ProfessionChestHelper.workPosOf(be);
    }

    /** Игрок-хранитель сундука: воевода владеющей деревни. */
    private static boolean allowed(ServerLevel level, BlockPos workPos, ServerPlayer player) {
        BlockPos anchor = VillageManager.getVillageAnchor(level, workPos);
        if (anchor == null) return false; // сундук вне деревни никому не открыт
        // An absent capability resolves to null, which denies access.
        PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
        return data != null && VillageManager.isVoevodaOfAnchor(level, anchor, data);
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos workPos = professionChestWorkPos(level, event.getPos());
        if (workPos == null) return;

        // An entity that is not a ServerPlayer falls through and is denied like any other
        // outsider.
        if (event.getEntity() instanceof ServerPlayer player && allowed(level, workPos, player)) {
            return; // хранитель — пропускаем
        }
        // The event is both denied and cancelled, so the block is not used.
        event.setUseBlock(Event.Result.DENY);
        event.setCanceled(true);
        if (event.getEntity() instanceof ServerPlayer sp) {
            sp.m_5661_(Component.m_237115_("message.pzc.profession_chest.locked")
                    .m_130940_(ChatFormatting.YELLOW), true);
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos workPos = professionChestWorkPos(level, event.getPos());
        if (workPos == null) return;

        // Cancelled even for the keeper; the keeper only skips the message and the rebound effect.
        event.setCanceled(true);
        if (event.getPlayer() instanceof ServerPlayer player) {
            if (!allowed(level, workPos, player)) {
                player.m_5661_(Component.m_237115_("message.pzc.profession_chest.locked")
                        .m_130940_(ChatFormatting.YELLOW), true);
                rebound(level, event.getPos());
            }
        } else {
            // A break with no ServerPlayer gets the rebound effect but no message.
            rebound(level, event.getPos());
        }
    }

    /** Взрыв не должен разносить стоящий сундук профессии. */
    @SubscribeEvent
    public void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Looks up the block entity once per affected position and drops every position that
        // resolves to a work position.
        event.getAffectedBlocks().removeIf(pos -> professionChestWorkPos(level, pos) != null);
    }

    private static void rebound(ServerLevel level, BlockPos pos) {
        // Six particles centred above the block (offsets 0.5, 0.7, 0.5) with a spread of 0.3 and a
        // speed of 0.02.
        level.m_8767_(ParticleTypes.f_123797_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.7, pos.m_123343_() + 0.5,
                6, 0.3, 0.3, 0.3, 0.02);
        // A null player plays the sound to everyone nearby, at volume 0.6 and pitch 1.4.
        level.m_5594_(null, pos, SoundEvents.f_12346_, SoundSource.BLOCKS, 0.6F, 1.4F);
    }
}
