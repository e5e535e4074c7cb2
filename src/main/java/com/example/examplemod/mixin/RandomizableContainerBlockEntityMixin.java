package com.example.examplemod.mixin;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.dungeon.DungeonLoot;
import com.example.examplemod.progression.LuckHelper;
import com.example.examplemod.raider.RaiderLoot;
import com.example.examplemod.tier.TierManager;
import com.example.examplemod.util.ModUtils;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RandomizableContainerBlockEntity.class)
public abstract class RandomizableContainerBlockEntityMixin {

    @Unique
    private static final String PZC_CHEST_ROLL_DONE = "pzc_tiered_roll_done";
    @Unique
    private static final String PZC_CHEST_HAD_LOOT = "pzc_had_loot_table";

    /** lootTable */
    @Shadow
    protected ResourceLocation f_59605_;

    /** Notes a loot table about to be unpacked, so a chest that never had one is never rolled. */
    @Inject(method = "unpackLootTable", at = @At("HEAD"))
    private void pzc$noteLootTable(Player player, CallbackInfo ci) {
        if (f_59605_ != null) {
            ((RandomizableContainerBlockEntity) (Object) this).getPersistentData().m_128379_(PZC_CHEST_HAD_LOOT, true);
        }
    }

    /**
     * Injeta item de tier aleatório em baús quando loot é desempacotado.
     * Chance configurável. Coloca no primeiro slot vazio, ou dropa no chão.
     */
    @Inject(method = "unpackLootTable", at = @At("RETURN"))
    private void pzc$addTieredItemToChest(Player player, CallbackInfo ci) {
        // Unpacking without a player returns before the flag is set, so a later unpack by a player
        // can still roll.
        if (player == null) return;
        if (player.m_9236_().f_46443_) return;

        RandomizableContainerBlockEntity be = (RandomizableContainerBlockEntity) (Object) this;
        if (!(be instanceof ChestBlockEntity)) return;

        Level level = be.m_58904_();
        if (level == null) return;

        CompoundTag data = be.getPersistentData();

        // Não injetar se é baú de profissão
        if (data.m_128471_("pzc_profession_chest")) return;

        // The flag is set before any fill attempt, so each chest gets at most one roll. This holds
        // even when dungeon or raider loot handles the chest or the chance fails.
        if (data.m_128471_(PZC_CHEST_ROLL_DONE)) return;
        data.m_128379_(PZC_CHEST_ROLL_DONE, true);

        Container container = be;
        RandomSource rand = player.m_217043_();

        // Dungeon loot is tried first, and raider loot only when dungeon loot declines. Either one
        // replaces the tiered roll.
        if (level instanceof ServerLevel serverLevel
                && DungeonLoot.tryFillTreasureChest(player, serverLevel, container, data)) {
            return;
        }

        if (level instanceof ServerLevel serverLevel
                && RaiderLoot.tryFillTreasureChest(player, serverLevel, container, data)) {
            return;
        }

        // A chest that never had a loot table holds only what players put in: nothing is rolled.
        if (!data.m_128471_(PZC_CHEST_HAD_LOOT)) return;

        // Atribui tier aos itens aplicáveis que ainda não têm um
        boolean hasAnyItem = false;
        // Existing items are tiered before the chance roll, so this happens even when no bonus
        // item is added.
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack existingStack = container.m_8020_(i);
            if (!existingStack.m_41619_()) {
                hasAnyItem = true;
                if (TierManager.isApplicableItem(existingStack) && !TierManager.hasTier(existingStack)) {
                    TierManager.assignRandomTier(existingStack);
                    LuckHelper.tryUpgradeFoundItem(player, existingStack, rand);
                    LuckHelper.applyFoundItemDurability(player, existingStack, rand);
                }
            }
        }

        // A chest that unpacked empty gets no bonus item.
        if (!hasAnyItem) return;

        // Chance de baús espalhados por LostCities usa a base configurada ×2.
        int luckNodes = LuckHelper.getLuckNodes(player);
        float baseChance = (float) PZCConfig.chestTieredDropChance;
        if (data.m_128471_("pzc_lostcities_chest")) {
            baseChance *= 2.0f;
        }
        // For example, a base of 0.1 on a lostcities chest becomes 0.2 before the luck nodes
        // adjust it.
        float chance = LuckHelper.applyToBaseChance(baseChance, luckNodes);

        if (rand.m_188501_() >= chance) return;

        // Sortear item base — usar Random semeado pelo RandomSource
        Random seededRandom = new Random(rand.m_188505_());
        Item base = TierManager.getRandomTieredItemBase(seededRandom);
        ItemStack stack = new ItemStack(base);

        // Tier aleatório não-Common
        ModUtils.assignNonCommonTier(stack, rand);
        LuckHelper.tryUpgradeFoundItem(player, stack, rand);
        LuckHelper.applyFoundItemDurability(player, stack, rand);

        // Inserir no primeiro slot vazio, ou dropar no chão
        int emptySlot = -1;
        // The slot search runs after tiering. The bonus stack is already tiered and is not touched
        // by that loop.
        for (int i = 0; i < container.m_6643_(); i++) {
            if (container.m_8020_(i).m_41619_()) {
                emptySlot = i;
                break;
            }
        }

        BlockPos pos = be.m_58899_();
        if (emptySlot != -1) {
            container.m_6836_(emptySlot, stack);
        } else {
            // The 0.5 offsets centre the drop on the chest block.
            ItemEntity itemEntity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
            level.m_7967_(itemEntity);
        }
    }
}
