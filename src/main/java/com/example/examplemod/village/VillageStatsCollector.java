/*
 * Builds a statistics snapshot for one village, identified by its anchor position. It first picks
 * the loaded lamps bound to that anchor, or falls back to lamps near the player, and derives a
 * block-column box from their radii. Inside that box it counts villagers and guards standing
 * within some lamp's radius, then scans loaded chunk sections for beds, work sites and defensive
 * blocks. It also sums the village stash from VillageSavedData and adds guard kills, blood-moon
 * data and the day counter. The class keeps no state; every call recomputes everything from the
 * level and saved data.
 */
package com.example.examplemod.village;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.registry.ModProfessions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Сборщик статистики деревни (см. {@link VillageStatsSnapshot}): считает жителей, стражей,
 * занятые/свободные места работы, постели, защитные блоки и счётчики из {@link VillageSavedData}.
 */
public final class VillageStatsCollector {
    /**
     * Only static helpers live here, so instances are never created.
     */
    private VillageStatsCollector() {}

    /**
     * @param anchor якорь деревни
     * @return снапшот статов этой деревни, или null, если её фонари не найдены
     */
    public static VillageStatsSnapshot collect(ServerLevel level, BlockPos playerPos, BlockPos anchor,
                                               VillageSavedData saved) {
        // Scope — по якорю: фонари ЭТОЙ деревни. Поиск фонарей рядом с playerPos — только фолбек.
        List<VillageLampData.LampView> lamps = lampsOfVillage(level, anchor);
        // If no loaded lamp carries this anchor, lamps within 128 blocks of the player are used
        // instead; stash, kills and blood-moon counts are still read by anchor.
        if (lamps.isEmpty()) lamps = VillageLampData.villageLampsNear(level, playerPos, 128.0);
        // With no lamps from either lookup, the caller gets no snapshot at all.
        if (lamps.isEmpty()) return null;

        // The filters below capture this in lambdas, and lamps itself is reassigned above, so it
        // cannot be captured directly.
        final List<VillageLampData.LampView> villageLamps = lamps;

        // The same "x:y:z" key is used for stash and guard-kill lookups.
        String key = VillageSavedData.anchorKey(anchor);

        // охватывающий AABB всех фонарей деревни
        int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        // Each lamp adds a square of its radius around itself. Example: a lamp at x=100 with
        // radius 32 gives minX 68 and maxX 132.
        for (VillageLampData.LampView lv : lamps) {
            int r = lv.entry().radius();
            minX = Math.min(minX, lv.pos().m_123341_() - r); maxX = Math.max(maxX, lv.pos().m_123341_() + r);
            minZ = Math.min(minZ, lv.pos().m_123343_() - r); maxZ = Math.max(maxZ, lv.pos().m_123343_() + r);
        }
        // The box spans full build height, and maxX + 1 / maxZ + 1 make the last block column
        // fully included.
        AABB box = new AABB(minX, level.m_141937_(), minZ, maxX + 1.0, level.m_151558_(), maxZ + 1.0);

        // Housing is counted for every villager, children included, before the child check skips
        // the profession logic.
        int villagers = 0, children = 0, unemployed = 0, blacksmiths = 0, headmen = 0, employedOther = 0, homeless = 0, claimed = 0;
        Map<String, Integer> employedBy = new LinkedHashMap<>();
        for (Villager v : level.m_6443_(Villager.class, box, v -> v.m_6084_() && insideVillage(villageLamps, v.m_20183_()))) {
            villagers++;
            // A villager with the long tag pzc_home_bed counts as housed; claimed is later
            // subtracted from the bed count.
            if (v.getPersistentData().m_128425_("pzc_home_bed", net.minecraft.nbt.Tag.TAG_LONG)) claimed++; else homeless++;
            // Children go only into the children count and never into unemployed or employed
            // counts.
            if (v.m_6162_()) { children++; continue; }
            VillagerProfession prof = v.m_7141_().m_35571_();
            if (prof == VillagerProfession.f_35585_ || prof == VillagerProfession.f_35596_) {
                unemployed++;
                continue;
            }
            // занятый житель — считаем по профессии из списка
            for (ProfDef pd : PROFESSIONS) if (pd.matchesProfession(prof)) { employedBy.merge(pd.key(), 1, Integer::sum); break; }
            // This split into smiths, headmen and others is separate from employedBy, so one
            // villager feeds both tallies.
            if (prof == VillagerProfession.f_35598_ || prof == VillagerProfession.f_35599_
                    || prof == VillagerProfession.f_35586_) blacksmiths++;
            else if (prof == ModProfessions.HEADMAN.get()) headmen++; // глава деревни — отдельно от прочих
            else employedOther++; // прочие профессии
        }

        // Each guard is counted exactly once, as a ranger or, otherwise, as a warrior.
        int warriorsCount = 0, rangersCount = 0;
        // Like villagers, only guards within this village's lamp radii count.
        for (VillageGuardEntity g : level.m_6443_(VillageGuardEntity.class, box,
                g -> g.m_6084_() && insideVillage(villageLamps, g.m_20183_()))) {
            if (g.isRanger()) rangersCount++; else warriorsCount++;
        }

        // Блоки — одним проходом по чанкам с быстрым пропуском пустых/неинтересных секций.
        int catapults = 0, spikeTraps = 0, dragonLamps = 0, beds = 0;
        java.util.Map<String, Integer> worksites = new java.util.LinkedHashMap<>();
        // The arithmetic shift floors, so negative coordinates map correctly: minX = -5 gives
        // chunk -1.
        int minCx = minX >> 4, maxCx = maxX >> 4, minCz = minZ >> 4, maxCz = maxZ >> 4;
        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                // Chunks that are not loaded are skipped, so blocks in them add nothing to the
                // counts.
                if (!level.m_7232_(cx, cz)) continue;
                net.minecraft.world.level.chunk.LevelChunk chunk = level.m_6325_(cx, cz);
                // The scan is clipped to the box within each chunk. Example: chunk cx=4 covers x
                // 64..79, clipped to [minX, maxX].
                int sx0 = Math.max(minX, cx << 4), sx1 = Math.min(maxX, (cx << 4) | 15);
                int sz0 = Math.max(minZ, cz << 4), sz1 = Math.min(maxZ, (cz << 4) | 15);
                net.minecraft.world.level.chunk.LevelChunkSection[] sectionsArr = chunk.m_7103_();
                for (int si = 0; si < sectionsArr.length; si++) {
                    net.minecraft.world.level.chunk.LevelChunkSection section = sectionsArr[si];
                    // Missing or all-air sections cannot hold any counted block.
                    if (section == null || section.m_188008_()) continue;
                    // секция без единого интересного состояния в палитре пропускается целиком
                    if (!section.m_63019_().m_63109_(VillageStatsCollector::isScannedState)) continue;
                    // The section index is turned into a base Y of min build height + 16 * si.
                    // Example: min height -64 and si = 5 give -64 + 80 = 16.
                    int baseY = level.m_141937_() + (si << 4);
                    for (int x = sx0; x <= sx1; x++) {
                        for (int z = sz0; z <= sz1; z++) {
                            for (int dy = 0; dy < 16; dy++) {
                                BlockPos p = new BlockPos(x, baseY + dy, z);
                                BlockState st = chunk.m_8055_(p);
                                // The lamp test is a 3D sphere, so a block inside the box but far
                                // above or below every lamp is excluded.
                                if (!insideVillage(villageLamps, p)) continue;
                                net.minecraft.world.level.block.Block blk = st.m_60734_();
                                if (blk instanceof net.minecraft.world.level.block.BedBlock) {
                                    // Only the head half is counted, so each two-block bed counts
                                    // once.
                                    if (st.m_61143_(net.minecraft.world.level.block.BedBlock.f_49440_) == net.minecraft.world.level.block.state.properties.BedPart.HEAD) beds++;
                                    continue;
                                }
                                // Blocks of this one type are skipped entirely and never counted
                                // as a work site or defence.
                                if (blk != Blocks.f_50618_) {
                                    // The fisher barrel is credited before the POI lookup; its key
                                    // must match the fisherman entry in PROFESSIONS.
                                    if (blk == com.example.examplemod.registry.ModBlocks.FISHER_BARREL.get()) {
                                        worksites.merge("minecraft:fisherman", 1, Integer::sum);
                                        continue;
                                    }
                                    java.util.Optional<net.minecraft.core.Holder<net.minecraft.world.entity.ai.village.poi.PoiType>> poi =
                                            net.minecraft.world.entity.ai.village.poi.PoiTypes.m_218075_(st);
                                    // Only POIs in the work-site tag are credited, each to the
                                    // first ProfDef whose profession accepts it.
                                    if (poi.isPresent() && poi.get().m_203656_(net.minecraft.tags.PoiTypeTags.f_215875_)) {
                                        for (ProfDef pd : PROFESSIONS) if (pd.isWorksite(poi.get())) { worksites.merge(pd.key(), 1, Integer::sum); break; }
                                    } else {
                                        // Defensive blocks are counted only when the block is not
                                        // a work-site POI.
                                        if (blk instanceof com.example.examplemod.block.AutoCrossbowBlock) catapults++;
                                        else if (blk instanceof com.example.examplemod.block.SpikeTrapBlock) spikeTraps++;
                                        else if (blk instanceof com.example.examplemod.block.DragonLampBlock) dragonLamps++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // стеш — суммируем все стаки одного предмета
        java.util.LinkedHashMap<net.minecraft.world.item.Item, Integer> merged = new java.util.LinkedHashMap<>();
        // Peeking avoids creating an empty stash, and marking data dirty, just to read statistics.
        NonNullList<ItemStack> chest = saved.peekStorage(key);
        // Stacks of the same item merge across slots regardless of their tags. Example: 64 + 10 of
        // one block gives a single entry of 74.
        if (chest != null) for (ItemStack s : chest) if (!s.m_41619_()) merged.merge(s.m_41720_(), s.m_41613_(), Integer::sum);
        List<VillageStatsSnapshot.MaterialEntry> mats = new java.util.ArrayList<>();
        for (java.util.Map.Entry<net.minecraft.world.item.Item, Integer> e : merged.entrySet())
            mats.add(new VillageStatsSnapshot.MaterialEntry(e.getKey(), e.getValue()));
        // Entries are sorted by count, highest first; the sort is stable, so ties keep first-seen
        // slot order.
        mats.sort(java.util.Comparator.comparingInt(VillageStatsSnapshot.MaterialEntry::count).reversed());

        // сводка по всем рабочим профессиям — всегда все, включая нули, в фиксированном порядке
        List<VillageStatsSnapshot.ProfessionEntry> profList = new java.util.ArrayList<>();
        // There is one entry per PROFESSIONS element, in list order, with zeros included, so the
        // summary shape never changes.
        for (ProfDef pd : PROFESSIONS) profList.add(new VillageStatsSnapshot.ProfessionEntry(pd.key(),
                employedBy.getOrDefault(pd.key(), 0), worksites.getOrDefault(pd.key(), 0)));

        // Spare beds are clamped at zero when more villagers claim beds than exist. The day value
        // splits into whole days and the remainder. Example: 50000 gives day 2 at time 2000.
        return new VillageStatsSnapshot(villagers, warriorsCount, rangersCount, unemployed, children,
                homeless, blacksmiths, headmen, employedOther, Math.max(0, beds - claimed), catapults, spikeTraps,
                dragonLamps, saved.getGuardKills(key),
                com.example.examplemod.event.BloodMoonHandler.isBloodMoonActive(level),
                com.example.examplemod.event.BloodMoonHandler.nightsUntil(level),
                bloodMoonsSurvived(level, anchor),
                level.m_46468_() / 24000L, level.m_46468_() % 24000L, mats, profList);
    }

    /** Сколько Кровавых Лун деревня этого якоря пережила — из BloodMoonVillageData (ключ = anchor). */
    private static int bloodMoonsSurvived(ServerLevel level, BlockPos anchor) {
        // A village with no blood-moon record reports zero survived.
        BloodMoonVillageData.VillageRecord rec = BloodMoonVillageData.get(level).find(anchor);
        return rec == null ? 0 : rec.survived();
    }

    /** Загруженные фонари, чей якорь совпадает с переданным. */
    private static List<VillageLampData.LampView> lampsOfVillage(ServerLevel level, BlockPos anchor) {
        // Only lamps from loaded chunks are returned, so a partly unloaded village yields fewer
        // lamps and a smaller box.
        List<VillageLampData.LampView> out = new java.util.ArrayList<>();
        for (VillageLampData.LampView lv : VillageLampData.loadedVillageLamps(level))
            if (lv.entry().anchor().equals(anchor)) out.add(lv);
        return out;
    }

    /** Принадлежит ли позиция деревне — внутри радиуса хотя бы одного из её фонарей. */
    private static boolean insideVillage(List<VillageLampData.LampView> lamps, BlockPos pos) {
        for (VillageLampData.LampView lv : lamps) {
            // Squared distances are compared, which avoids a square root; the boundary is
            // inclusive. Example: radius 10 accepts a squared distance of 100.
            if (lv.pos().m_123331_(pos) <= (double) lv.entry().radius() * lv.entry().radius()) return true;
        }
        return false;
    }

    /** Состояние блока интересно сканеру: пушка/ловушка/фонарь, кровать, бочка рыбака
     *  или рабочее место (POI из тега мест работы). */
    private static boolean isScannedState(BlockState state) {
        // This check must accept every block the scan loop counts; otherwise the palette skip
        // would hide sections holding them.
        return isCountedBlock(state.m_60734_())
                || state.m_60734_() == com.example.examplemod.registry.ModBlocks.FISHER_BARREL.get()
                || net.minecraft.world.entity.ai.village.poi.PoiTypes.m_218075_(state)
                        .map(h -> h.m_203656_(net.minecraft.tags.PoiTypeTags.f_215875_)).orElse(false);
    }

    /** Рабочая профессия деревни: общий ключ сводки и id профессий жителя, которые к ней относятся. */
    private record ProfDef(String key, java.util.List<net.minecraft.resources.ResourceLocation> professionIds) {
        /**
         * The profession is matched by its registry id, so several ids can share one summary key,
         * as the smith entry does.
         */
        boolean matchesProfession(VillagerProfession prof) {
            net.minecraft.resources.ResourceLocation id =
                    net.minecraft.core.registries.BuiltInRegistries.f_256735_.m_7981_(prof);
            return id != null && professionIds.contains(id);
        }
        /**
         * A POI is a work site when any listed profession's job-site predicate accepts it. Ids
         * that resolve to null or the no-profession entry are skipped.
         */
        boolean isWorksite(net.minecraft.core.Holder<net.minecraft.world.entity.ai.village.poi.PoiType> poi) {
            for (net.minecraft.resources.ResourceLocation id : professionIds) {
                VillagerProfession prof = net.minecraft.core.registries.BuiltInRegistries.f_256735_.m_7745_(id);
                if (prof != null && prof != VillagerProfession.f_35585_
                        && prof.f_219628_().test(poi)) return true;
            }
            return false;
        }
    }
    /** Рабочие профессии в порядке сводки. */
    private static final List<ProfDef> PROFESSIONS = List.of(
            new ProfDef("minecraft:farmer", List.of(new net.minecraft.resources.ResourceLocation("minecraft", "farmer"))),
            new ProfDef("minecraft:mason", List.of(new net.minecraft.resources.ResourceLocation("minecraft", "mason"))),
            new ProfDef("minecraft:leatherworker", List.of(new net.minecraft.resources.ResourceLocation("minecraft", "leatherworker"))),
            new ProfDef("minecraft:shepherd", List.of(new net.minecraft.resources.ResourceLocation("minecraft", "shepherd"))),
            new ProfDef("minecraft:fisherman", List.of(new net.minecraft.resources.ResourceLocation("minecraft", "fisherman"))),
            new ProfDef("pzc:lumberjack", List.of(new net.minecraft.resources.ResourceLocation("pzc", "lumberjack"))),
            new ProfDef("pzc:gatherer", List.of(new net.minecraft.resources.ResourceLocation("pzc", "gatherer"))),
            new ProfDef("minecraft:cleric", List.of(new net.minecraft.resources.ResourceLocation("minecraft", "cleric"))),
            // профессии кузнеца объединены в одну запись
            new ProfDef("pzc:blacksmith", List.of(
                    new net.minecraft.resources.ResourceLocation("minecraft", "toolsmith"),
                    new net.minecraft.resources.ResourceLocation("minecraft", "weaponsmith"),
                    new net.minecraft.resources.ResourceLocation("minecraft", "armorer"))),
            new ProfDef("minecraft:librarian", List.of(new net.minecraft.resources.ResourceLocation("minecraft", "librarian"))),
            new ProfDef("minecraft:fletcher", List.of(new net.minecraft.resources.ResourceLocation("minecraft", "fletcher"))),
            new ProfDef("minecraft:butcher", List.of(new net.minecraft.resources.ResourceLocation("minecraft", "butcher"))),
            new ProfDef("minecraft:cartographer", List.of(new net.minecraft.resources.ResourceLocation("minecraft", "cartographer"))));

    /**
     * These four classes cover the defensive blocks and beds counted in the scan, for the palette
     * pre-check.
     */
    private static boolean isCountedBlock(net.minecraft.world.level.block.Block b) {
        return b instanceof com.example.examplemod.block.AutoCrossbowBlock
                || b instanceof com.example.examplemod.block.SpikeTrapBlock
                || b instanceof com.example.examplemod.block.DragonLampBlock
                || b instanceof net.minecraft.world.level.block.BedBlock;
    }
}
