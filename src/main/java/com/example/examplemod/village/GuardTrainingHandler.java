package com.example.examplemod.village;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.item.GuardBookItem;
import com.example.examplemod.item.TreatiseItem;
import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.registry.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side application of the guard training menu:
 * <ul>
 *   <li><b>Level 1 guard book, villager target</b> — an adult villager is
 *       replaced by a Level 1 {@link VillageGuardEntity}: the drafted stats
 *       (1/1/1 when never drafted) get +1 STR/+1 VIT (warrior) or
 *       +1 AGL/+1 VIT (ranger), and the equipment slots are moved onto it.</li>
 *   <li><b>Guard book of the next level against a guard</b> — retraining: +1 to
 *       the same two stats, one level up, equipment swapped; equipment slots may
 *       be filled alone.</li>
 *   <li><b>Treatise against a guard</b> (village voevoda) — removes voevoda
 *       control of the guard's village, marks the affected villages abandoned
 *       and drops their snapshots.</li>
 * </ul>
 * Applying empties the equipment/book slots.
 */
public final class GuardTrainingHandler {

    private GuardTrainingHandler() {}

    public static void apply(ServerPlayer player, GuardTrainingMenu menu) {
        LivingEntity target = menu.getTarget(player);
        // Nothing happens without a live target; the menu slots stay as they are.
        if (target == null || !target.m_6084_()) return;

        // A treatise in the book slot (6) takes precedence over any training, whatever the
        // equipment slots hold.
        if (TreatiseItem.isTreatise(menu.getSlotItem(GuardTrainingMenu.BOOK_SLOT))) {
            if (!menu.isTargetVillager()) {  // treatise on a villager = no-op
                applyTreatise(player, menu, (VillageGuardEntity) target);
            }
            // Returns even for a villager target, so a treatise never falls through to recruit
            // training.
            return;
        }

        boolean applied;
        if (menu.isTargetVillager()) {
            applied = trainRecruit(player, menu, (Villager) target);
        } else {
            applied = retrainGuard(player, menu, (VillageGuardEntity) target);
        }
        // A rejected book or recruit leaves every slot and the target untouched, with no message
        // or sound.
        if (applied) {
            menu.markApplied();
            // Clears slots 0..5 (equipment) and 6 (book). The move and swap helpers already
            // emptied the used equipment slots, so this mainly consumes the book.
            for (int i = 0; i < GuardTrainingMenu.TRAINING_SLOTS; i++) menu.setSlotItem(i, ItemStack.f_41583_);
            player.m_6915_();
            player.m_5661_(
                    Component.m_237115_("message.pzc.guard_training.applied").m_130940_(ChatFormatting.YELLOW),
                    true);
            target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12509_, SoundSource.NEUTRAL, 1.0F, 1.0F);
        }
    }

    /**
     * Level 1 conversion: replaces an adult villager with a guard of the book's
     * class, using the villager's drafted stats plus the class bonus, and moves
     * the equipment slots onto the new guard.
     */
    private static boolean trainRecruit(ServerPlayer player, GuardTrainingMenu menu, Villager villager) {
        if (villager.m_6162_()) return false;
        ItemStack stack = menu.getSlotItem(GuardTrainingMenu.BOOK_SLOT);
        // Only a level 1 book converts a villager; higher-level books are for guards.
        if (!GuardBookItem.isGuardBook(stack) || GuardBookItem.getLevel(stack) != 1) return false;
        GuardBookItem.Kind kind = GuardBookItem.getKind(stack);

        // Drafted stats from the villager's persistent data; never-drafted recruits read 1/1/1.
        CompoundTag villagerData = villager.getPersistentData();
        int str = draftStat(villagerData, "pzc_guard_draft_str");
        int agi = draftStat(villagerData, "pzc_guard_draft_agl");
        int vit = draftStat(villagerData, "pzc_guard_draft_vit");
        // Worked example for a never-drafted villager: a warrior starts at STR 2 / AGL 1 / VIT 2,
        // and a ranger at STR 1 / AGL 2 / VIT 2.
        if (kind == GuardBookItem.Kind.WARRIOR) { str++; vit++; }
        else { agi++; vit++; }

        VillageGuardEntity guard = ModEntities.VILLAGE_GUARD.get().m_20615_(villager.m_9236_());
        // If no guard could be created, the villager is kept and the book stays in its slot.
        if (guard == null) return false;
        guard.m_7678_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                villager.m_146908_(), villager.m_146909_());
        guard.setGuardClass(kind == GuardBookItem.Kind.WARRIOR
                ? VillageGuardEntity.GuardClass.WARRIOR : VillageGuardEntity.GuardClass.RANGER);
        guard.setGuardLevel(1);
        guard.setStrength(str);
        guard.setAgility(agi);
        guard.setVitality(vit);
        guard.m_21153_(guard.m_21233_());

        // The villager is removed before the guard is added, so the two never exist together.
        villager.m_146870_();  // removed without drops
        villager.m_9236_().m_7967_(guard);
        // Equipment goes onto the guard only after it is in the level.
        equipFromSlots(guard, menu);
        guard.updateTierStats();
        // Repeated after adding and equipping, so the value comes from the guard's final state.
        guard.m_21153_(guard.m_21233_());
        return true;
    }

    private static int draftStat(CompoundTag villagerData, String key) {
        // An absent key reads 1, and a stored negative reads 0. For example, -3 becomes 0 before
        // the class bonus.
        return villagerData.m_128441_(key) ? Math.max(0, villagerData.m_128451_(key)) : 1;
    }

    /** Retraining to the next level: +1 STR/+1 VIT (warrior), +1 AGL/+1 VIT (ranger). */
    private static boolean retrainGuard(ServerPlayer player, GuardTrainingMenu menu, VillageGuardEntity guard) {
        ItemStack stack = menu.getSlotItem(GuardTrainingMenu.BOOK_SLOT);
        // With an empty book slot, the level and stats are unchanged and only equipment is
        // swapped. This still counts as applied.
        if (!stack.m_41619_()) {
            // The book must be exactly one level above the guard: a level 2 guard needs a level 3
            // book. Guards at level 4 or higher only match a book reporting level 0.
            int expected = (guard.getGuardLevel() >= VillageGuardEntity.MAX_LEVEL) ? 0 : guard.getGuardLevel() + 1;
            if (!GuardBookItem.isGuardBook(stack)
                    || GuardBookItem.getLevel(stack) != expected) return false;
            GuardBookItem.Kind kind = GuardBookItem.getKind(stack);
            // The level always rises by one, whichever class the book names. A ranger book on a
            // warrior guard adds ranger stats.
            guard.setGuardLevel(guard.getGuardLevel() + 1);
            if (kind == GuardBookItem.Kind.WARRIOR) {
                guard.setStrength(guard.getStrength() + 1);
                guard.setVitality(guard.getVitality() + 1);
            } else {
                guard.setAgility(guard.getAgility() + 1);
                guard.setVitality(guard.getVitality() + 1);
            }
        }
        rearmGuard(player, guard, menu);
        guard.updateTierStats();
        return true;
    }

    /** Moves each filled equipment slot (0..5) onto the new guard. */
    private static void equipFromSlots(VillageGuardEntity guard, GuardTrainingMenu menu) {
        moveSlot(guard, menu, 0, EquipmentSlot.HEAD);
        moveSlot(guard, menu, 1, EquipmentSlot.CHEST);
        moveSlot(guard, menu, 2, EquipmentSlot.LEGS);
        moveSlot(guard, menu, 3, EquipmentSlot.FEET);
        moveSlot(guard, menu, 4, EquipmentSlot.MAINHAND);
        moveSlot(guard, menu, 5, EquipmentSlot.OFFHAND);
    }

    private static void moveSlot(VillageGuardEntity guard, GuardTrainingMenu menu,
                                 int menuSlot, EquipmentSlot slot) {
        ItemStack st = menu.getSlotItem(menuSlot);
        if (st.m_41619_()) return;
        // A copy goes on the guard and the menu slot is emptied, so the item never ends up in both
        // places.
        guard.m_8061_(slot, st.m_41777_());
        menu.setSlotItem(menuSlot, ItemStack.f_41583_);
    }

    /** Slot equipment on an existing guard — simple swap (old item to inventory). */
    private static void rearmGuard(ServerPlayer player, VillageGuardEntity guard,
                                   GuardTrainingMenu menu) {
        swapSlot(player, guard, menu, 0, EquipmentSlot.HEAD);
        swapSlot(player, guard, menu, 1, EquipmentSlot.CHEST);
        swapSlot(player, guard, menu, 2, EquipmentSlot.LEGS);
        swapSlot(player, guard, menu, 3, EquipmentSlot.FEET);
        swapSlot(player, guard, menu, 4, EquipmentSlot.MAINHAND);
        swapSlot(player, guard, menu, 5, EquipmentSlot.OFFHAND);
    }

    private static void swapSlot(ServerPlayer player, VillageGuardEntity guard,
                                 GuardTrainingMenu menu, int menuSlot, EquipmentSlot slot) {
        ItemStack newItem = menu.getSlotItem(menuSlot);
        if (newItem.m_41619_()) return;
        ItemStack old = guard.m_6844_(slot);
        // The guard's previous item goes to the player's inventory. When the inventory call
        // reports false, the item is handed to the player's drop call instead of being
        // overwritten.
        if (!old.m_41619_() && !player.m_150109_().m_36054_(old)) {
            player.m_36176_(old, false);
        }
        guard.m_8061_(slot, newItem.m_41777_());
        menu.setSlotItem(menuSlot, ItemStack.f_41583_);
    }

    private static void applyTreatise(ServerPlayer player, GuardTrainingMenu menu, VillageGuardEntity guard) {
        ServerLevel level = player.m_284548_();
        BlockPos anchor = VillageManager.getVillageAnchor(level, guard.m_20183_());
        PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
        // Without progression data, a village anchor or voevoda rights over it, nothing changes
        // and the treatise stays in slot 6.
        if (data == null || anchor == null || !VillageManager.isVoevodaOfAnchor(level, anchor, data)) {
            player.m_5661_(
                    Component.m_237115_("message.pzc.treatise.not_voevoda").m_130940_(ChatFormatting.RED), true);
            return;
        }
        // Removes voevoda control of the anchor's village and of every village the
        // removal reports, refreshes their profession flags and marks them abandoned.
        List<BlockPos> abandoned = VillageManager.removeVoevodaOfAnchor(level, anchor, data);
        // Runs after the removal, so this player no longer counts as voevoda when the flag is
        // re-evaluated.
        updateProfessionFlags(level, anchor);
        for (BlockPos removed : abandoned) updateProfessionFlags(level, removed);
        // The dimension id scopes the abandoned entries, so the snapshot loop below only touches
        // this level.
        String dim = level.m_46472_().m_135782_().toString();
        data.addAbandonedVillage(dim, anchor);
        for (BlockPos removed : abandoned) data.addAbandonedVillage(dim, removed);
        // Abandoned villages in this dimension lose their snapshots; a last visited
        // village within 74 blocks of one is cleared and the last village re-read.
        VillageSavedData vd = VillageSavedData.get(level);
        String last = vd.getLastVillage(player.m_20148_());
        BlockPos staleLast = last != null ? VillageSavedData.posOfKey(last) : null;
        // Walks all of the player's abandoned villages in this dimension, including ones abandoned
        // earlier, not just those added above.
        for (var entry : data.getAbandonedVillages()) {
            if (!entry.dimension().equals(dim)) continue;
            vd.removeSnapshot(VillageSavedData.anchorKey(entry.pos()));
            // Squared distance against 74² = 5476, which avoids a square root.
            if (staleLast != null && staleLast.m_123331_(entry.pos()) <= 74.0 * 74.0) {
                vd.clearLastVillage(player.m_20148_());
                // Re-read after clearing, so later entries compare against whatever last village
                // remains, or none.
                last = vd.getLastVillage(player.m_20148_());
                staleLast = last != null ? VillageSavedData.posOfKey(last) : null;
            }
        }
        // Only the treatise is consumed; the equipment slots keep their items and the menu is not
        // marked applied.
        menu.setSlotItem(GuardTrainingMenu.BOOK_SLOT, ItemStack.f_41583_);
        player.m_6915_();
        player.m_5661_(
                Component.m_237115_("message.pzc.treatise.success").m_130940_(ChatFormatting.YELLOW), true);
        level.m_6263_(null, guard.m_20185_(), guard.m_20186_(), guard.m_20189_(),
                SoundEvents.f_12509_, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }

    /** Re-evaluates the profession voevoda flag for one village after voevoda control changed. */
    private static void updateProfessionFlags(ServerLevel level, BlockPos anchor) {
        boolean withVoevoda = false;
        // Only online players are checked. An offline voevoda leaves the flag false.
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            PlayerProgressionData pd = p.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                    .resolve().orElse(null);
            if (pd != null && VillageManager.isVoevodaOfAnchor(level, anchor, pd)) {
                withVoevoda = true;
                break;
            }
        }
        ProfessionVillageData.get(level).setVoevodaActive(anchor, withVoevoda);
    }
}
