/*
 * Applies farming-skill effects for players who carry progression data: it cancels trampling, adds
 * a drop and queues a seed-based replant when a crop is broken, and queues a chance-based return
 * of the used item when bonemeal is applied. Work that must wait until the block or stack has
 * changed after the event is stored in two static lists. The end of the next server tick carries
 * it out, and each entry is handled once and then removed. A replant that cannot be placed gives
 * the seed back to the player if that player is online.
 */
package com.example.examplemod.event;

import com.example.examplemod.progression.FarmingHandler;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.progression.SkillType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Сады и Урожай:
 * - Звезда 1: пашня не вытаптывается.
 * - Звезда 2: 50% шанс добавить дополнительный трофей при ручном ломании зрелой грядки.
 * - Звезда 3: при ручном ломании семена расходуются из инвентаря и пересаживаются на пустую вспаханную землю.
 * - Звезда 4: костная мука не расходуется с шансом 20%.
 *
 * В MVP мы не пытаемся воспроизводить полный ванильный drop-пул с учётом конкретной версии API.
 * Вместо этого используется "практичное" приближение для типовых урожаев.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FarmingProtectionHandler {
    /**
     * Compared against a uniform double in [0, 1): a roll of 0.3 adds the extra drop, a roll of
     * 0.5 does not.
     */
    private static final double RICH_HARVEST_CHANCE = 0.50D;
    /**
     * onBonemeal returns when the roll is >= 0.20, so a roll of 0.19 queues a return and 0.20 does
     * not.
     */
    private static final double EFFICIENT_FERTILIZER_CHANCE = 0.20D;
    /**
     * BreakEvent fires while the crop still stands, so placing the new crop is deferred to
     * onServerTick, which empties this list on every END tick.
     */
    private static final List<PendingReplant> PENDING_REPLANTS = new ArrayList<>();
    /**
     * Each entry records the stack size before the item was used, so the tick handler can compare
     * it with the size afterwards.
     */
    private static final List<PendingBonemealRefund> PENDING_BONEMEAL_REFUNDS = new ArrayList<>();

    private FarmingProtectionHandler() {
    }

    @SubscribeEvent
    public static void onFarmlandTrample(BlockEvent.FarmlandTrampleEvent event) {
        // Only players have the progression capability checked below; other trampling entities are
        // left alone.
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // If the capability is absent, nothing happens.
        player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).ifPresent(data -> {
            if (data.hasStar(SkillType.FARMING, 1)) {
                event.setCanceled(true);
            }
        });
    }

    @SubscribeEvent
    public static void onCropBreak(BlockEvent.BreakEvent event) {
        // A ServerLevel is needed for the level random and for spawning the dropped item.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        Player player = event.getPlayer();
        if (player == null) {
            return;
        }

        BlockState state = event.getState();
        if (!FarmingHandler.isSupportedCrop(state)) {
            return;
        }
        // Both the supported-crop check and CropBlock are required; getCropProduct and
        // getSeedForCrop still cover only four blocks, so any other supported crop gets no effect.
        if (!(state.m_60734_() instanceof CropBlock cropBlock)) {
            return;
        }
        if (!cropBlock.m_52307_(state)) {
            return;
        }
        if (player.m_7500_()) {
            return;
        }

        // The star 2 and star 3 effects roll and apply independently, so one break can give both.
        player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).ifPresent(data -> {
            if (data.hasStar(SkillType.FARMING, 2)
                    && level.f_46441_.m_188500_() < RICH_HARVEST_CHANCE) {
                ItemStack extraDrop = getCropProduct(state);
                // An empty stack means the block is not in getCropProduct's table.
                if (!extraDrop.m_41619_()) {
                    Block.m_49840_(level, event.getPos(), extraDrop);
                }
            }

            if (data.hasStar(SkillType.FARMING, 3)) {
                Item seedItem = getSeedForCrop(state);
                // The seed is taken from the inventory before queuing; a null seed short-circuits
                // the call, and if no seed is found nothing is queued.
                if (seedItem != null && consumeOneItem(player, seedItem)) {
                    // The dimension is stored as its location string, so the tick handler can find
                    // the level again by comparing strings.
                    PENDING_REPLANTS.add(new PendingReplant(
                            level.m_46472_().m_135782_().toString(),
                            event.getPos().m_7949_(),
                            state.m_60734_(),
                            player.m_20148_()));
                }
            }
        });
    }

    @SubscribeEvent
    public static void onBonemeal(BonemealEvent event) {
        Player player = event.getEntity();
        if (player == null || player.m_9236_().f_46443_ || player.m_7500_()) {
            return;
        }

        ItemStack stack = event.getStack();
        if (!stack.m_150930_(Items.f_42499_)) {
            return;
        }

        player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).ifPresent(data -> {
            if (!data.hasStar(SkillType.FARMING, 4)) {
                return;
            }
            // Returning on a roll >= 0.20 leaves a 20% chance to continue.
            if (player.m_217043_().m_188500_() >= EFFICIENT_FERTILIZER_CHANCE) {
                return;
            }

            // The hand is found by object identity: only a stack that is the very object held in
            // one of the hands qualifies, and otherwise no return is queued.
            InteractionHand hand;
            if (player.m_21205_() == stack) {
                hand = InteractionHand.MAIN_HAND;
            } else if (player.m_21206_() == stack) {
                hand = InteractionHand.OFF_HAND;
            } else {
                return;
            }

            // The count is taken now, before the use lowers it, so the tick handler can see
            // whether an item was spent.
            PENDING_BONEMEAL_REFUNDS.add(new PendingBonemealRefund(
                    player.m_20148_(),
                    hand,
                    stack.m_41613_()));
        });
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both phases; only END is handled, so each queued entry is
        // processed once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Returns are settled before replants, and each list is drained on its own.
        if (!PENDING_BONEMEAL_REFUNDS.isEmpty()) {
            Iterator<PendingBonemealRefund> refundIterator = PENDING_BONEMEAL_REFUNDS.iterator();
            while (refundIterator.hasNext()) {
                PendingBonemealRefund pending = refundIterator.next();
                // If the player is offline, the entry is dropped with nothing returned.
                ServerPlayer player = event.getServer().m_6846_().m_11259_(pending.playerId);
                if (player != null) {
                    ItemStack currentStack = player.m_21120_(pending.hand);
                    if (currentStack.m_150930_(Items.f_42499_)) {
                        // The item is given back only if the count went down: with 5 recorded and
                        // 4 now, it is set back to 5; if the count did not drop, nothing changes.
                        if (currentStack.m_41613_() < pending.previousCount) {
                            currentStack.m_41769_(1);
                        }
                    } else if (pending.previousCount == 1) {
                        player.m_21008_(pending.hand, new ItemStack(Items.f_42499_, 1));
                    }
                }
                // Every entry is removed whatever the outcome, so no return is tried twice.
                refundIterator.remove();
            }
        }

        if (PENDING_REPLANTS.isEmpty()) {
            return;
        }

        Iterator<PendingReplant> iterator = PENDING_REPLANTS.iterator();
        while (iterator.hasNext()) {
            PendingReplant pending = iterator.next();
            ServerLevel targetLevel = null;
            // Linear search over the server's levels for the one whose location string matches the
            // stored id.
            for (ServerLevel level : event.getServer().m_129785_()) {
                if (level.m_46472_().m_135782_().toString().equals(pending.dimensionId)) {
                    targetLevel = level;
                    break;
                }
            }

            // Each failure path below returns the seed and removes the entry, so the seed taken in
            // onCropBreak is never lost silently.
            if (targetLevel == null) {
                refundSeed(event, pending);
                iterator.remove();
                continue;
            }

            BlockPos pos = pending.pos;
            if (!targetLevel.m_46805_(pos)) {
                refundSeed(event, pending);
                iterator.remove();
                continue;
            }

            // If the block state at the position fails this check, the spot is taken to be
            // unusable and the seed is returned.
            if (!targetLevel.m_8055_(pos).m_60795_()) {
                refundSeed(event, pending);
                iterator.remove();
                continue;
            }
            // The crop is placed only when the block below matches the required block; flag 3 is
            // passed to the block-setting call, and any other block below means the seed is
            // returned.
            if (targetLevel.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50093_)) {
                targetLevel.m_7731_(pos, pending.cropBlock.m_49966_(), 3);
            } else {
                refundSeed(event, pending);
            }
            // Removed in both branches, placed or returned.
            iterator.remove();
        }
    }

    /**
     * Fixed table mapping four crop blocks to one item each; anything else returns the empty
     * stack, which onCropBreak checks before dropping.
     */
    private static ItemStack getCropProduct(BlockState state) {
        if (state.m_60734_() == Blocks.f_50092_) {
            return new ItemStack(Items.f_42405_, 1);
        }
        if (state.m_60734_() == Blocks.f_50249_) {
            return new ItemStack(Items.f_42619_, 1);
        }
        if (state.m_60734_() == Blocks.f_50250_) {
            return new ItemStack(Items.f_42620_, 1);
        }
        if (state.m_60734_() == Blocks.f_50444_) {
            return new ItemStack(Items.f_42732_, 1);
        }
        return ItemStack.f_41583_;
    }

    /**
     * For the second and third crops the seed is the same item that getCropProduct returns; null
     * for any block not listed makes onCropBreak skip the replant.
     */
    private static Item getSeedForCrop(BlockState state) {
        if (state.m_60734_() == Blocks.f_50092_) {
            return Items.f_42404_;
        }
        if (state.m_60734_() == Blocks.f_50249_) {
            return Items.f_42619_;
        }
        if (state.m_60734_() == Blocks.f_50250_) {
            return Items.f_42620_;
        }
        if (state.m_60734_() == Blocks.f_50444_) {
            return Items.f_42733_;
        }
        return null;
    }

    /**
     * Scans the slots in index order and takes one from the first non-empty matching stack in
     * place; returns false if no slot matches.
     */
    private static boolean consumeOneItem(Player player, Item item) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_41619_() || !stack.m_150930_(item)) {
                continue;
            }
            stack.m_41774_(1);
            return true;
        }
        return false;
    }

    /**
     * Finds the seed from the crop block's default state, because getSeedForCrop compares only the
     * block; if the inventory rejects the stack, it is dropped by the player instead.
     */
    private static void refundSeed(TickEvent.ServerTickEvent event, PendingReplant pending) {
        ServerPlayer player = event.getServer().m_6846_().m_11259_(pending.playerId);
        if (player == null) {
            return;
        }
        Item seedItem = getSeedForCrop(pending.cropBlock.m_49966_());
        if (seedItem == null) {
            return;
        }
        ItemStack refund = new ItemStack(seedItem, 1);
        if (!player.m_150109_().m_36054_(refund)) {
            player.m_36176_(refund, false);
        }
    }

    /**
     * An immutable queued replant: the level id, the position, the crop block to place and the
     * player to repay if placement fails.
     */
    private static final class PendingReplant {
        private final String dimensionId;
        private final BlockPos pos;
        private final Block cropBlock;
        private final UUID playerId;

        private PendingReplant(String dimensionId, BlockPos pos, Block cropBlock, UUID playerId) {
            this.dimensionId = dimensionId;
            this.pos = pos;
            this.cropBlock = cropBlock;
            this.playerId = playerId;
        }
    }

    /**
     * An immutable queued return: which player, which hand held the stack, and its size before
     * use.
     */
    private static final class PendingBonemealRefund {
        private final java.util.UUID playerId;
        private final InteractionHand hand;
        private final int previousCount;

        private PendingBonemealRefund(java.util.UUID playerId, InteractionHand hand, int previousCount) {
            this.playerId = playerId;
            this.hand = hand;
            this.previousCount = previousCount;
        }
    }
}
