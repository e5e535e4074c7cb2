package com.example.examplemod.village;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Стеш (хранилище) деревни по ключу якоря и сохранённые счётчики статистики.
 * Стеш — 4×9 слотов. Данные хранятся в верхнем мире.
 */
public class VillageSavedData extends SavedData {
    /**
     * Saved-data name in the level storage. Renaming it starts from an empty store and leaves the
     * old data unread.
     */
    private static final String DATA_NAME = "pzc_village_storage";
    public static final int STORAGE_SIZE = 4 * 9;

    /** Стеш по ключу якоря. */
    private final Map<String, NonNullList<ItemStack>> storages = new HashMap<>();
    /** Снапшоты статистики по ключу якоря. */
    private final Map<String, CompoundTag> statSnapshots = new HashMap<>();
    /** Последняя виденная игроком деревня (UUID → anchorKey). */
    private final Map<UUID, String> lastVillage = new HashMap<>();
    /** Убийства стражей по ключу якоря. */
    private final Map<String, Integer> guardKills = new HashMap<>();
    /** Точка телепорта деревни (ключ якоря → позиция). */
    private final Map<String, BlockPos> teleports = new HashMap<>();
    /** Номер имени деревни (ключ якоря → индекс 0..99) — назначается один раз и затем не меняется. */
    private final Map<String, Integer> villageNames = new HashMap<>();

    /** Номер имени деревни по ключу якоря (или -1, если не назначен). Read-only. */
    public int getNameIndex(String anchorKey) {
        return villageNames.getOrDefault(anchorKey, -1);
    }

    /** Назначает свободный индекс имени 0..99 (если свободных нет — любой) и возвращает его; идемпотентно. */
    public int assignName(String anchorKey, RandomSource random) {
        Integer existing = villageNames.get(anchorKey);
        if (existing != null) return existing;
        Set<Integer> used = new HashSet<>(villageNames.values());
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < 100; i++) if (!used.contains(i)) free.add(i);
        int idx = free.isEmpty() ? random.m_188503_(100) : free.get(random.m_188503_(free.size()));
        villageNames.put(anchorKey, idx);
        m_77762_();
        return idx;
    }

    //region Хранилище (стеш)

    /** Хранилище по якорю (создаёт при необходимости). */
    public NonNullList<ItemStack> getStorage(BlockPos anchor) {
        // A new stash is 36 empty slots. The data is marked dirty only when a stash is created,
        // not on every lookup. Callers change the returned list in place, so they must mark dirty
        // themselves after editing slots.
        return storages.computeIfAbsent(keyOf(anchor), k -> { m_77762_(); return NonNullList.m_122780_(STORAGE_SIZE, ItemStack.f_41583_); });
    }

    /** Хранилище по ключу якоря БЕЗ создания (null, если его нет). */
    public NonNullList<ItemStack> peekStorage(String anchorKey) { return storages.get(anchorKey); }

    /** Точка телепорта деревни по ключу якоря (или null, если не задана). */
    public BlockPos getTeleport(String anchorKey) { return teleports.get(anchorKey); }

    /** Задаёт (или сбрасывает при null) точку телепорта деревни по ключу якоря. */
    public void setTeleport(String anchorKey, BlockPos pos) {
        // A null position removes the entry. The data is marked dirty only if something was
        // actually removed.
        if (pos == null) { if (teleports.remove(anchorKey) != null) m_77762_(); }
        else { teleports.put(anchorKey, pos); m_77762_(); }
    }

    //endregion

    //region Доступ / ключи

    public static VillageSavedData get(ServerLevel level) {
        // Whatever level is passed, the data is read from the upper world, so every dimension
        // shares one instance.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(VillageSavedData::load, VillageSavedData::new, DATA_NAME);
    }

    /**
     * The key is the three coordinates joined by colons, for example "10:64:-5". posOfKey parses
     * this exact format, so the two must change together.
     */
    private static String keyOf(BlockPos anchor) { return anchor.m_123341_() + ":" + anchor.m_123342_() + ":" + anchor.m_123343_(); }

    /** Ключ якоря (совпадает с keyOf). */
    public static String anchorKey(BlockPos anchor) { return keyOf(anchor); }

    /** Обратное к anchorKey — восстановить BlockPos якоря из ключа. */
    public static BlockPos posOfKey(String key) {
        String[] parts = key.split(":");
        // A non-numeric part gives the fallback position instead of an exception.
        try { return new BlockPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])); }
        catch (NumberFormatException e) { return BlockPos.f_121853_; }
    }

    //endregion

    /** Снапшот статов деревни или null. */
    public CompoundTag getSnapshot(String anchorKey) { return statSnapshots.get(anchorKey); }
    /** Положить (перезаписать) снапшот статов; помечает data dirty. */
    public void saveSnapshot(String anchorKey, CompoundTag snapshot) { statSnapshots.put(anchorKey, snapshot); m_77762_(); }
    /** Удалить снапшот. */
    public void removeSnapshot(String anchorKey) { if (statSnapshots.remove(anchorKey) != null) m_77762_(); }

    /** Последняя виденная игроком деревня (anchorKey) или null. */
    public String getLastVillage(UUID playerId) { return lastVillage.get(playerId); }
    /** Игрок у деревни — запомнить якорь. */
    public void setLastVillage(UUID playerId, String anchorKey) {
        // anchorKey must not be null; use clearLastVillage to forget a player. Since put returns
        // the previous value, the data is marked dirty only when the village actually changes.
        if (!anchorKey.equals(lastVillage.put(playerId, anchorKey))) m_77762_();
    }
    /** Игрок вне всех деревень — забыть запись. */
    public void clearLastVillage(UUID playerId) { if (lastVillage.remove(playerId) != null) m_77762_(); }

    /** +1 убийство стража деревни. */
    public void addGuardKill(String anchorKey) { guardKills.merge(anchorKey, 1, Integer::sum); m_77762_(); }
    /** Сколько убийств стражей записано за этой деревней. */
    public int getGuardKills(String anchorKey) { return guardKills.getOrDefault(anchorKey, 0); }

    /** Какие предметы принимает стеш: любые блоки и ещё один особый предмет. */
    public static boolean isAcceptedMaterial(ItemStack stack) {
        // Empty stacks are always rejected, even if their item would qualify.
        return !stack.m_41619_() && (stack.m_41720_() instanceof BlockItem || stack.m_150930_(Items.f_42447_));
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag storagesTag = new CompoundTag();
        for (Map.Entry<String, NonNullList<ItemStack>> e : storages.entrySet()) {
            ListTag items = new ListTag();
            // Every slot is written, empty ones included, so an item's position in the list equals
            // its slot index on load.
            for (ItemStack st : e.getValue()) items.add(st.m_41739_(new CompoundTag()));
            CompoundTag s = new CompoundTag();
            s.m_128365_("Items", items);
            storagesTag.m_128365_(e.getKey(), s);
        }
        tag.m_128365_("Storages", storagesTag);

        CompoundTag snaps = new CompoundTag();
        for (Map.Entry<String, CompoundTag> e : statSnapshots.entrySet()) snaps.m_128365_(e.getKey(), e.getValue());
        tag.m_128365_("StatSnapshots", snaps);

        CompoundTag kills = new CompoundTag();
        for (Map.Entry<String, Integer> e : guardKills.entrySet()) kills.m_128405_(e.getKey(), e.getValue());
        tag.m_128365_("GuardKills", kills);

        ListTag lastTag = new ListTag();
        for (Map.Entry<UUID, String> e : lastVillage.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128362_("Player", e.getKey());
            t.m_128359_("Village", e.getValue());
            lastTag.add(t);
        }
        tag.m_128365_("LastVillage", lastTag);

        CompoundTag tpTag = new CompoundTag();
        for (Map.Entry<String, BlockPos> e : teleports.entrySet()) {
            BlockPos p = e.getValue();
            CompoundTag pt = new CompoundTag();
            pt.m_128405_("X", p.m_123341_()); pt.m_128405_("Y", p.m_123342_()); pt.m_128405_("Z", p.m_123343_());
            tpTag.m_128365_(e.getKey(), pt);
        }
        tag.m_128365_("Teleports", tpTag);

        CompoundTag namesTag = new CompoundTag();
        for (Map.Entry<String, Integer> e : villageNames.entrySet()) namesTag.m_128405_(e.getKey(), e.getValue());
        tag.m_128365_("VillageNames", namesTag);
        return tag;
    }

    public static VillageSavedData load(CompoundTag tag) {
        VillageSavedData data = new VillageSavedData();
        CompoundTag storagesTag = tag.m_128469_("Storages");
        for (String key : storagesTag.m_128431_()) {
            // 10 is the compound tag type. Slots past STORAGE_SIZE are dropped, and a shorter list
            // leaves the remaining slots empty.
            ListTag items = storagesTag.m_128469_(key).m_128437_("Items", 10);
            NonNullList<ItemStack> list = NonNullList.m_122780_(STORAGE_SIZE, ItemStack.f_41583_);
            for (int i = 0; i < items.size() && i < list.size(); i++) list.set(i, ItemStack.m_41712_(items.m_128728_(i)));
            data.storages.put(key, list);
        }
        CompoundTag snaps = tag.m_128469_("StatSnapshots");
        for (String key : snaps.m_128431_()) data.statSnapshots.put(key, snaps.m_128469_(key).m_6426_());
        CompoundTag kills = tag.m_128469_("GuardKills");
        for (String key : kills.m_128431_()) data.guardKills.put(key, kills.m_128451_(key));
        ListTag lastTag = tag.m_128437_("LastVillage", 10);
        for (int i = 0; i < lastTag.size(); i++) {
            CompoundTag t = lastTag.m_128728_(i);
            // One entry per player. A duplicate player in the list keeps the last village read.
            data.lastVillage.put(t.m_128342_("Player"), t.m_128461_("Village"));
        }
        // Missing sections leave the teleport and name maps empty.
        if (tag.m_128441_("Teleports")) {
            CompoundTag tpTag = tag.m_128469_("Teleports");
            for (String key : tpTag.m_128431_()) {
                CompoundTag pt = tpTag.m_128469_(key);
                data.teleports.put(key, new BlockPos(pt.m_128451_("X"), pt.m_128451_("Y"), pt.m_128451_("Z")));
            }
        }
        if (tag.m_128441_("VillageNames")) {
            CompoundTag namesTag = tag.m_128469_("VillageNames");
            for (String key : namesTag.m_128431_()) data.villageNames.put(key, namesTag.m_128451_(key));
        }
        return data;
    }
}
