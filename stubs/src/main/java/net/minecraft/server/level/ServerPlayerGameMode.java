// Stand-in for Minecraft's ServerPlayerGameMode, written for this project: where a player's actions
// on blocks start. Breaking posts Forge's BlockEvent.BreakEvent; a right click on a block posts
// PlayerInteractEvent.RightClickBlock and, unless a handler stops it, uses the block and then the
// held item on it.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** destroyBlock: the player breaks the block (with its drops unless in creative), if no handler cancels */
    public boolean m_9280_(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        // Unlike Minecraft's destroyBlock, this checks no game mode restrictions and does not wear
        // the held tool.
        return level.m_46961_(pos, !player.m_7500_());
    }

    /** useItem: the held item used in the air; what the use returns takes its place in the hand */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // No spectator or item cooldown check here, unlike Minecraft's useItem.
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    /**
     * useItemOn: a right click on a block. The block is used first (not when the player sneaks with
     * something in hand, nor when a handler denied it); if that does nothing, the held item is used
     * on the block.
     */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return event.getCancellationResult();
        boolean handsBusy = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        boolean useBlock = event.getUseBlock() == Event.Result.ALLOW
                || (event.getUseBlock() != Event.Result.DENY && !(player.m_6144_() && handsBusy));
        if (useBlock) {
            InteractionResult result = level.m_8055_(pos).m_60664_(level, player, hand, hit);
            if (result.m_19077_()) return result;
        }
        // The event's useItem result is never read here, so a handler that denies only the item
        // still lets it be used, unlike Forge.
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.m_41661_(new UseOnContext(player, hand, hit));
    }
}
