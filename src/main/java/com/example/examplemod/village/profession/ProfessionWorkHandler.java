/*
 * Feeds daily resources from working villagers into chests bound to their workstations, and clears
 * those settings and chests when a workstation block is broken. On each living-entity tick that
 * lands on a 40-tick step, onVillagerTick filters for the supported professions and checks for a
 * job site in the same dimension, an active village anchor, the daytime window, the distance to
 * the work block and a resolved chest. It then passes the moon bonus to one issue method per
 * profession. Every issue method asks preparePortion for the current quarter, inserts through
 * insertPortion or its own stacking logic, and only then calls advancePortion. The per-day portion
 * counter lives in the villager's persistent data under the pzc_profession_portion keys, so all
 * professions share the same keys.
 */
package com.example.examplemod.village.profession;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.registry.ModProfessions;
import com.example.examplemod.village.BloodMoonVillageData;
import com.example.examplemod.village.ProfessionVillageData;
import com.example.examplemod.village.VillageManager;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Снабжение жителей-профессионалов: раз в 2 сек днём житель у своего рабочего
 * места кладёт порцию ресурсов в привязанный к нему сундук. Объём умножается
 * бонусом за пережитые деревней кровавые луны.
 */
@Mod.EventBusSubscriber(modid = "pzc")
public final class ProfessionWorkHandler {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Daily totals before the config multiplier and the moon bonus; each issue method turns them
     * into max(1, round(base × config × bonus)).
     */
    private static final int FARMER_DAILY_BASE = 16;
    private static final int HUNTER_DAILY_BASE = 24;
    private static final int SHEPHERD_DAILY_BASE = 16;
    private static final int FISHER_DAILY_BASE = 16;
    private static final int GATHERER_DAILY_BASE = 16;
    /**
     * Logs and sticks have separate bases, so sticks never take a share of the log pool.
     */
    private static final int LUMBER_LOG_DAILY_BASE = 64;
    private static final int LUMBER_STICK_DAILY_BASE = 8;
    /**
     * With config 1.0 and bonus 1.5, round(1.5) gives 2 flasks a day.
     */
    private static final int CLERIC_POTION_DAILY_BASE = 1;
    /**
     * Upper limit on the m_123331_ value between the villager's m_20183_ position and the work
     * block; anything above it skips delivery.
     */
    private static final double NEAR_WORK_SQ = 64.0;
    /**
     * One static timestamp shared by every villager and level; the MIN_VALUE sentinel lets the
     * very first debug message through.
     */
    private static long lastDebugAt = Long.MIN_VALUE;

    private ProfessionWorkHandler() {}

    /** Сломали блок рабочего места — убираем его настройки и ломаем
     *  привязанные к нему сундуки. */
    @SubscribeEvent
    public static void onProfessionBlockBreak(BlockEvent.BreakEvent event) {
        // Leaves at once when the level reports m_5776_, so the settings and chests are only
        // touched on the other side.
        if (event.getLevel().m_5776_()) return;
        // Only blocks whose state has a POI type from PoiTypes.m_218075_ count as workstations;
        // breaking any other block does nothing here.
        boolean workstation = PoiTypes.m_218075_(event.getState()).isPresent();
        if (!workstation) return;
        if (event.getLevel() instanceof ServerLevel level) {
            // Drops the stored per-workstation resource mask before the chests go, keyed by the
            // broken block's position.
            ProfessionVillageData.get(level).removeWorkSetting(event.getPos());
            breakBoundChests(level, event.getPos());
        }
    }

    /** Ломает рабочие сундуки (помеченные меткой workPos) вокруг сломанного блока —
     *  в квадрате 3×3 на его уровне и уровнем ниже. Чужие сундуки не трогает. */
    private static void breakBoundChests(ServerLevel level, BlockPos workPos) {
        // Builds 18 cells: the 3×3 square at the block's height plus the 3×3 square one block
        // below.
        List<BlockPos> cells = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                cells.add(workPos.m_7918_(dx, 0, dz));
                cells.add(workPos.m_7918_(dx, -1, dz));
            }
        }
        for (BlockPos cell : cells) {
            // A chest is broken only if its own stored work position equals this one, so chests
            // bound to a neighbouring workstation survive.
            if (level.m_7702_(cell) instanceof ChestBlockEntity chest
                    && workPos.equals(ProfessionChestHelper.workPosOf(chest))) {
                level.m_46961_(cell, true);
            }
        }
    }

    /**
     * Runs for every living entity, so the cheap level flag and tick-modulo test come before the
     * Villager cast. Each early return that has a reason logs it through the throttled debug
     * helper.
     */
    @SubscribeEvent
    public static void onVillagerTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // f_19797_ % 40 limits the work to one tick in 40; all other ticks return before any
        // lookup.
        if (entity.m_9236_().f_46443_ || entity.f_19797_ % 40 != 0) return; // раз в 2 сек

        if (!(entity instanceof Villager villager)) return;
        VillagerProfession profession = villager.m_7141_().m_35571_();
        boolean farmer = profession == VillagerProfession.f_35590_;
        boolean miner = profession == VillagerProfession.f_35595_;
        boolean hunter = profession == VillagerProfession.f_35593_;
        boolean shepherd = profession == VillagerProfession.f_35597_;
        boolean fisherman = profession == VillagerProfession.f_35591_;
        boolean lumberjack = profession == ModProfessions.LUMBERJACK.get();
        boolean gatherer = profession == ModProfessions.GATHERER.get();
        boolean cleric = profession == VillagerProfession.f_35589_;
        // Any other profession leaves here, which is why the final else of the dispatch below can
        // only be the fisherman.
        if (!farmer && !miner && !hunter && !shepherd && !fisherman && !lumberjack && !gatherer && !cleric) return;

        ServerLevel level = (ServerLevel) villager.m_9236_();
        // Привязка = рабочее место (JOB_SITE) в текущем измерении.
        GlobalPos jobSite = villager.m_6274_()
                .m_21952_(MemoryModuleType.f_26360_).orElse(null);
        // A job site stored for another dimension is treated like a missing one, because workPos
        // would point into the wrong level.
        if (jobSite == null || jobSite.m_122640_() != level.m_46472_()) {
            debug(level, "у жителя профессии нет рабочего места (JOB_SITE) ", villager.m_20183_()); return;
        }
        // From here on the job-site position is the key for the chest binding, the resource mask
        // and the village lookup.
        BlockPos workPos = jobSite.m_122646_();
        // Рабочее место должно принадлежать активной деревне.
        BlockPos anchor = VillageManager.getVillageAnchor(level, workPos);
        // VillageManager.getVillageAnchor returns null when no village covers the work block; the
        // anchor then keys both the active check and the blood-moon record.
        if (anchor == null) { debug(level, "у рабочего места нет деревни (колокола не найдены) ", workPos); return; }
        if (!ProfessionVillageData.ensureActive(level, anchor)) { debug(level, "деревня без воеводы: механика выключена ", anchor); return; }
        BloodMoonVillageData.VillageRecord r = BloodMoonVillageData.get(level).find(anchor);
        // A village with no blood-moon record counts as 0 survived moons, giving bonus 1.0.
        int survivedMoons = (r == null) ? 0 : r.survived();
        // Example: 2 survived moons with professionMoonBonus 0.25 gives bonus 1.5, so the farmer's
        // 16 becomes round(16 × 1.0 × 1.5) = 24 a day.
        double bonus = 1.0 + survivedMoons * PZCConfig.professionMoonBonus;

        // Reduces the absolute time to the time within the current day; 26000 becomes 2000, the
        // first tick of the work window.
        long dayTime = level.m_46468_() % 24000L;
        // Working hours are 2000 inclusive to 12000 exclusive, which also keeps the quarter index
        // computed later within 0..3.
        if (dayTime < WORK_START || dayTime >= WORK_END) return; // только днём

        // Resolving the chest comes only after every cheaper check has passed.
        if (villager.m_20183_().m_123331_(workPos) > NEAR_WORK_SQ) { debug(level, "житель далеко от рабочего блока ", workPos); return; }

        // Сундук, привязанный к рабочему месту; без него выдача на паузе.
        ChestBlockEntity chest = ProfessionChestHelper.resolveChest(level, villager, workPos,
                s -> s.m_60713_(Blocks.f_50093_));
        // The predicate hands resolveChest only states matching Blocks.f_50093_; with no chest,
        // nothing is issued and the portion counter stays put.
        if (chest == null) { debug(level, "не удалось поставить сундук у ", workPos); return; }

        if (farmer) {
            issueFarmerCrops(level, villager, chest, dayTime, workPos, bonus);
        } else if (miner) {
            issueMinerOres(level, villager, chest, dayTime, workPos, bonus);
        } else if (hunter) {
            issueHunterLoot(level, villager, chest, dayTime, workPos, bonus);
        } else if (shepherd) {
            issueShepherdLoot(level, villager, chest, dayTime, workPos, bonus);
        } else if (lumberjack) {
            issueLumberjackLoot(level, villager, chest, dayTime, workPos, bonus);
        } else if (gatherer) {
            issueGathererLoot(level, villager, chest, dayTime, workPos, bonus);
        } else if (cleric) {
            issueClericPotions(level, villager, chest, dayTime, bonus);
        } else {
            issueFishermanLoot(level, villager, chest, dayTime, workPos, bonus);
        }
    }

    /**
     * Bounds of the daily work window; 10000 ticks split into 4 quarters of 2500 give the quarter
     * index in preparePortion.
     */
    private static final long WORK_START = 2000L;
    private static final long WORK_END = 12000L;

    /**
     * Выдача идёт ПОРЦИЯМИ: дневной объём делится на 4 равные части и
     * приносится в окне 2000..12000 (4 четверти по 2500 тиков). Счётчик
     * хранится у жителя и сбрасывается в новый день — за сутки не больше 4 доставок.
     */
    private static final int PORTIONS_PER_DAY = 4;

    /**
     * Turns the bit mask into the enabled crop list, splits the daily total across it, then
     * inserts the current quarter's share.
     */
    private static void issueFarmerCrops(ServerLevel level, Villager villager, ChestBlockEntity chest,
                                         long dayTime, BlockPos workPos, double bonus) {
        // Bit i of the mask stands for FarmerResource.VALUES[i]; ALL_MASK is passed to
        // getEnabledMask along with workPos.
        int mask = ProfessionVillageData.get(level).getEnabledMask(workPos, FarmerResource.ALL_MASK);
        List<FarmerResource> enabled = new ArrayList<>();
        for (int i = 0; i < FarmerResource.VALUES.length; i++) {
            if (((mask >> i) & 1) != 0) enabled.add(FarmerResource.VALUES[i]);
        }
        if (enabled.isEmpty()) return;

        // Example: total 16 across 3 enabled crops gives daily amounts 6, 5, 5. Quarters 0 and 1
        // then get 2, 1, 1 and quarters 2 and 3 get 1, 1, 1.
        int dailyTotal = (int) Math.max(1L, Math.round(FARMER_DAILY_BASE * PZCConfig.professionFarmer * bonus));
        int[] amounts = new int[enabled.size()];
        distributeDaily(dailyTotal, amounts); // общий дневной объём по чекбоксам
        List<Item> items = new ArrayList<>(enabled.size());
        for (FarmerResource r : enabled) items.add(r.item);

        // The quarter is fetched after the amounts are built; -1 means nothing is due right now.
        int quarter = preparePortion(level, villager, chest, dayTime);
        if (quarter < 0) return; // порции на сейчас уже выданы
        // The counter advances only when at least one stack fit into the chest, so a full chest
        // retries the same portion 40 ticks later.
        if (insertPortion(chest, quarter, amounts, items)) {
            advancePortion(villager, chest);
            level.m_5594_(null, chest.m_58899_(), SoundEvents.f_11765_, SoundSource.BLOCKS, 0.4f, 1.1f);
        }
    }

    /**
     * Клирик: фляга с зельем, по одной за порцию, не больше potionsPerDay в день.
     */
    private static void issueClericPotions(ServerLevel level, Villager villager, ChestBlockEntity chest,
                                           long dayTime, double bonus) {
        // The shared four-portions-per-day cap still applies, so clerics get at most
        // min(potionsPerDay, 4) flasks a day.
        int quarter = preparePortion(level, villager, chest, dayTime);
        if (quarter < 0) return; // порции на сейчас уже выданы
        // Example: config 1.0 and bonus 1.0 give 1 flask a day; after the first delivery the
        // counter is 1 and later quarters return early.
        int potionsPerDay = (int) Math.max(1L, Math.round(CLERIC_POTION_DAILY_BASE * PZCConfig.professionCleric * bonus));
        // The check compares the number of potions given today, so a cleric who first arrives in a
        // later quarter still gets the day's potions.
        if (villager.getPersistentData().m_128451_("pzc_profession_portion") >= potionsPerDay) return; // за день доза уже выдана
        // The HEALING_FLASK stack is passed through PotionUtils.m_43549_ with Potions.f_43581_,
        // and that result is the stack inserted.
        ItemStack draft = new ItemStack(ModItems.HEALING_FLASK.get());
        ItemStack potion = PotionUtils.m_43549_(draft, Potions.f_43581_);
        // A full chest leaves the counter unchanged, so the same flask is tried again on the next
        // eligible tick.
        if (!insertPotionStacked(chest, potion)) return; // места нет — порцию не засчитываем
        advancePortion(villager, chest);
        level.m_5594_(null, chest.m_58899_(), SoundEvents.f_11772_, SoundSource.BLOCKS, 0.4f, 1.0f);
    }

    /**
     * Кладёт зелье в сундук стаком: в первый слот с тем же зельем (до 8 штук),
     * иначе в пустой. false — места нет.
     */
    private static boolean insertPotionStacked(ChestBlockEntity chest, ItemStack potion) {
        // The 8-per-slot limit applies only to this helper; ProfessionChestHelper.insertIntoChest
        // is not used for flasks.
        final int max = 8;
        for (int i = 0; i < chest.m_6643_(); i++) {
            ItemStack in = chest.m_8020_(i);
            // The first pass adds one to the earliest slot that ItemStack.m_150942_ matches and
            // that holds fewer than 8.
            if (!in.m_41619_() && ItemStack.m_150942_(in, potion) && in.m_41613_() < max) {
                in.m_41769_(1); chest.m_6596_(); return true;
            }
        }
        // The second pass runs only when no matching slot has room, and it places a copy of the
        // flask, not the argument itself, into the first empty slot.
        for (int i = 0; i < chest.m_6643_(); i++) {
            if (chest.m_8020_(i).m_41619_()) { chest.m_6836_(i, potion.m_41777_()); chest.m_6596_(); return true; }
        }
        return false;
    }

    /** Шахтёр: дневной объём каждой группы руд делится между включёнными
     *  рудами группы и выдаётся порциями; плюс редкие находки. */
    private static void issueMinerOres(ServerLevel level, Villager villager, ChestBlockEntity chest,
                                       long dayTime, BlockPos workPos, double bonus) {
        // Unlike the other professions there is no early return on an empty mask, so rare finds
        // can still arrive with every ore disabled.
        int mask = ProfessionVillageData.get(level).getEnabledMask(workPos, MinerResource.ALL_MASK);
        RandomSource random = level.m_213780_();

        // The quarter is checked before any group is processed, so a day already delivered in full
        // also skips the rare-find rolls.
        int quarter = preparePortion(level, villager, chest, dayTime);
        if (quarter < 0) return;

        boolean any = false;
        for (MinerResource.Group group : MinerResource.Group.values()) {
            // groupDailyBase takes the mask, so a group with nothing enabled reports 0 and is
            // skipped; each group has its own pool.
            int daily = MinerResource.groupDailyBase(group, mask);
            if (daily <= 0) continue;
            // The config multiplier and the bonus apply per group, and each group gets its own
            // floor of 1.
            int dailyTotal = (int) Math.max(1L, Math.round(daily * PZCConfig.professionMiner * bonus));
            List<MinerResource> enabled = new ArrayList<>();
            for (int i = 0; i < MinerResource.VALUES.length; i++) {
                if (MinerResource.VALUES[i].group == group && ((mask >> i) & 1) != 0) {
                    enabled.add(MinerResource.VALUES[i]);
                }
            }
            if (enabled.isEmpty()) continue;
            int[] amounts = new int[enabled.size()];
            distributeDaily(dailyTotal, amounts);
            List<Item> items = new ArrayList<>(enabled.size());
            for (MinerResource r : enabled) items.add(r.item);
            // A portion counts as delivered if any group inserted something, even when other
            // groups found no room.
            if (insertPortion(chest, quarter, amounts, items)) any = true;
        }

        // Each rare item is rolled once per call that reaches this point, and a successful rare
        // insert alone is enough to advance the counter.
        if (random.m_188500_() < MinerResource.EMERALD_CHANCE && ProfessionChestHelper.insertIntoChest(chest, new ItemStack(Items.f_42616_))) {
            any = true; // редкая находка: 5% за порцию
        }
        if (random.m_188500_() < MinerResource.DIAMOND_CHANCE && ProfessionChestHelper.insertIntoChest(chest, new ItemStack(Items.f_42415_))) {
            any = true; // редкая находка: 1% за порцию
        }
        // With no ore and no rare find inserted, the counter stays put and the next tick tries
        // again.
        if (!any) return;

        advancePortion(villager, chest);
        level.m_5594_(null, chest.m_58899_(), SoundEvents.f_12442_, SoundSource.BLOCKS, 0.4f, 1.0f);
    }

    /** Охотник: дневной объём делится на 4 порции, как у крестьянина. */
    private static void issueHunterLoot(ServerLevel level, Villager villager, ChestBlockEntity chest,
                                        long dayTime, BlockPos workPos, double bonus) {
        int mask = ProfessionVillageData.get(level).getEnabledMask(workPos, HunterResource.ALL_MASK);
        List<HunterResource> enabled = new ArrayList<>();
        for (int i = 0; i < HunterResource.VALUES.length; i++) {
            if (((mask >> i) & 1) != 0) enabled.add(HunterResource.VALUES[i]);
        }
        if (enabled.isEmpty()) return;

        // Example: 24 across 3 enabled items gives 8 each, which is 2 of every item per quarter.
        int dailyTotal = (int) Math.max(1L, Math.round(HUNTER_DAILY_BASE * PZCConfig.professionHunter * bonus));
        int[] amounts = new int[enabled.size()];
        distributeDaily(dailyTotal, amounts);
        List<Item> items = new ArrayList<>(enabled.size());
        for (HunterResource r : enabled) items.add(r.item);

        int quarter = preparePortion(level, villager, chest, dayTime);
        if (quarter < 0) return;
        if (insertPortion(chest, quarter, amounts, items)) {
            advancePortion(villager, chest);
            level.m_5594_(null, chest.m_58899_(), SoundEvents.f_11678_, SoundSource.BLOCKS, 0.4f, 1.0f);
        }
    }

    /**
     * Пастух: дневной объём пула включённых ресурсов делится на 4 порции.
     * Ведро молока выдаётся отдельно и только на первой порции суток (четверть 0).
     */
    private static void issueShepherdLoot(ServerLevel level, Villager villager, ChestBlockEntity chest,
                                          long dayTime, BlockPos workPos, double bonus) {
        int mask = ProfessionVillageData.get(level).getEnabledMask(workPos, ShepherdResource.ALL_MASK);
        // The portion check comes before the mask is read, so the milk rule below can test the
        // quarter index.
        int quarter = preparePortion(level, villager, chest, dayTime);
        if (quarter < 0) return;

        boolean any = false;
        List<ShepherdResource> pooled = new ArrayList<>();
        for (ShepherdResource r : ShepherdResource.VALUES) {
            // Only resources flagged pooled share the daily total; the milk-bucket bit is handled
            // on its own.
            if (r.pooled && ((mask >> r.ordinal()) & 1) != 0) pooled.add(r);
        }
        if (!pooled.isEmpty()) {
            int[] amounts = new int[pooled.size()];
            distributeDaily((int) Math.max(1L, Math.round(SHEPHERD_DAILY_BASE * PZCConfig.professionShepherd * bonus)), amounts);
            List<Item> items = new ArrayList<>(pooled.size());
            for (ShepherdResource r : pooled) items.add(r.item);
            if (insertPortion(chest, quarter, amounts, items)) any = true;
        }

        // Milk needs both its mask bit and quarter 0; a shepherd who first gets a portion in a
        // later quarter gets no milk that day.
        if (((mask >> ShepherdResource.MILK_BUCKET.ordinal()) & 1) != 0 && quarter == 0) {
            // Bucket count scales like the other totals with base 1; bonus 1.5 gives round(1.5) =
            // 2 buckets.
            int buckets = (int) Math.max(1L, Math.round(1.0 * PZCConfig.professionShepherd * bonus));
            if (ProfessionChestHelper.insertIntoChest(chest, new ItemStack(Items.f_42455_, buckets))) any = true;
        }

        if (!any) return;
        advancePortion(villager, chest);
        level.m_5594_(null, chest.m_58899_(), SoundEvents.f_12341_, SoundSource.BLOCKS, 0.4f, 1.0f);
    }

    /**
     * Рыбак: дневной объём делится на 4 порции (4 раза по 2500 тиков).
     */
    private static void issueFishermanLoot(ServerLevel level, Villager villager, ChestBlockEntity chest,
                                           long dayTime, BlockPos workPos, double bonus) {
        int mask = ProfessionVillageData.get(level).getEnabledMask(workPos, FishermanResource.ALL_MASK);
        List<FishermanResource> enabled = new ArrayList<>();
        for (int i = 0; i < FishermanResource.VALUES.length; i++) {
            if (((mask >> i) & 1) != 0) enabled.add(FishermanResource.VALUES[i]);
        }
        if (enabled.isEmpty()) return;

        // With config 1.0, bonus 1.0 and one enabled item, that item gets 4 per quarter.
        int dailyTotal = (int) Math.max(1L, Math.round(FISHER_DAILY_BASE * PZCConfig.professionFisher * bonus));
        int[] amounts = new int[enabled.size()];
        distributeDaily(dailyTotal, amounts);
        List<Item> items = new ArrayList<>(enabled.size());
        for (FishermanResource r : enabled) items.add(r.item);

        int quarter = preparePortion(level, villager, chest, dayTime);
        if (quarter < 0) return;
        if (insertPortion(chest, quarter, amounts, items)) {
            advancePortion(villager, chest);
            level.m_5594_(null, chest.m_58899_(), SoundEvents.f_11940_, SoundSource.BLOCKS, 0.4f, 1.0f);
        }
    }

    /**
     * Лесоруб: включённые брёвна делят общий дневной объём, палки (база 8 в день)
     * идут отдельной позицией со своим объёмом. Всё выдаётся 4 порциями.
     */
    private static void issueLumberjackLoot(ServerLevel level, Villager villager, ChestBlockEntity chest,
                                            long dayTime, BlockPos workPos, double bonus) {
        int mask = ProfessionVillageData.get(level).getEnabledMask(workPos, LumberjackResource.ALL_MASK);
        List<LumberjackResource> logs = new ArrayList<>();
        LumberjackResource stick = null;
        boolean anyEnabled = false;
        for (int i = 0; i < LumberjackResource.VALUES.length; i++) {
            if (((mask >> i) & 1) == 0) continue;
            anyEnabled = true;
            LumberjackResource r = LumberjackResource.VALUES[i];
            // If several entries were flagged stick, only the last enabled one is kept; all the
            // rest go to the log pool.
            if (r.stick) stick = r;
            else logs.add(r);
        }
        if (!anyEnabled) return;

        int logTotal = (int) Math.max(1L, Math.round(LUMBER_LOG_DAILY_BASE * PZCConfig.professionLumberjack * bonus));
        List<Item> items = new ArrayList<>();
        // One slot per enabled log plus one for the stick, which always takes the last index.
        int[] amounts = new int[logs.size() + (stick != null ? 1 : 0)];
        // 1) все бревна — пул по дневной дозе
        if (!logs.isEmpty()) {
            int[] logAmounts = new int[logs.size()];
            distributeDaily(logTotal, logAmounts);
            for (int i = 0; i < logs.size(); i++) {
                items.add(logs.get(i).item);
                // Log amounts fill indexes 0..logs.size()-1 in the same order as items, keeping
                // both lists aligned.
                amounts[i] = logAmounts[i];
            }
        }
        // 2) палка — отдельная позиция после всех брёвен, размер = свой дневной объём
        if (stick != null) {
            int stickTotal = (int) Math.max(1L, Math.round(LUMBER_STICK_DAILY_BASE * PZCConfig.professionLumberjack * bonus));
            items.add(stick.item);
            // items.size() - 1 here equals logs.size(). Example: two logs and a stick give daily
            // 32, 32, 8, so each quarter gets 8, 8, 2.
            amounts[items.size() - 1] = stickTotal;
        }

        int quarter = preparePortion(level, villager, chest, dayTime);
        if (quarter < 0) return;
        if (insertPortion(chest, quarter, amounts, items)) {
            advancePortion(villager, chest);
            level.m_5594_(null, chest.m_58899_(), SoundEvents.f_12630_, SoundSource.BLOCKS, 0.4f, 0.8f);
        }
    }

    /**
     * Собиратель: дневной объём пула включённых ресурсов делится на 4 порции.
     */
    private static void issueGathererLoot(ServerLevel level, Villager villager, ChestBlockEntity chest,
                                          long dayTime, BlockPos workPos, double bonus) {
        int mask = ProfessionVillageData.get(level).getEnabledMask(workPos, GathererResource.ALL_MASK);
        List<GathererResource> enabled = new ArrayList<>();
        for (int i = 0; i < GathererResource.VALUES.length; i++) {
            if (((mask >> i) & 1) != 0) enabled.add(GathererResource.VALUES[i]);
        }
        if (enabled.isEmpty()) return;

        // Same pooled split as the farmer: the total is divided evenly and any remainder goes to
        // the first enabled entries.
        int dailyTotal = (int) Math.max(1L, Math.round(GATHERER_DAILY_BASE * PZCConfig.professionGatherer * bonus));
        int[] amounts = new int[enabled.size()];
        distributeDaily(dailyTotal, amounts);
        List<Item> items = new ArrayList<>(enabled.size());
        for (GathererResource r : enabled) items.add(r.item);

        int quarter = preparePortion(level, villager, chest, dayTime);
        if (quarter < 0) return;
        if (insertPortion(chest, quarter, amounts, items)) {
            advancePortion(villager, chest);
            level.m_5594_(null, chest.m_58899_(), SoundEvents.f_12457_, SoundSource.BLOCKS, 0.4f, 1.0f);
        }
    }

    /**
     * Возвращает индекс текущей четверти рабочего окна, если порция ещё
     * положена, иначе -1. Счётчик выданных порций хранится у жителя с
     * привязкой к дню и сбрасывается в новый день.
     */
    private static int preparePortion(ServerLevel level, Villager villager, ChestBlockEntity chest, long dayTime) {
        // Whole day number since world time zero; a change in it resets the counter, even if the
        // previous day's portions were never all delivered.
        long day = level.m_46468_() / 24000L;
        CompoundTag data = villager.getPersistentData();
        // The day stamp and the counter share the villager's persistent tag, so a villager who
        // changes profession keeps the same count for that day.
        if (data.m_128454_("pzc_profession_portion_day") != day) {
            data.m_128356_("pzc_profession_portion_day", day);
            data.m_128405_("pzc_profession_portion", 0); // новый день — счётчик сброшен
            chest.m_6596_();
        }
        int issued = data.m_128451_("pzc_profession_portion");
        if (issued >= PORTIONS_PER_DAY) return -1; // день уже выдан
        // Example: dayTime 7000 gives (7000 − 2000) / 2500 = 2; dayTime 11999 gives 3. The min
        // caps the index at 3.
        int quarter = (int) Math.min((dayTime - WORK_START) / ((WORK_END - WORK_START) / PORTIONS_PER_DAY),
                PORTIONS_PER_DAY - 1);
        // A quarter below the count already issued is finished. When the counter lags behind, as
        // after 0 issued by quarter 2, the same quarter is returned again on later ticks, so
        // missed portions are delivered until the count catches up.
        if (quarter < issued) return -1; // порции до текущей четверти уже выданы
        return quarter;
    }

    /** Кладёт в сундук порцию текущей четверти: каждому ресурсу четверть его
     *  дневного объёма. true — хоть что-то положили. */
    private static boolean insertPortion(ChestBlockEntity chest, int quarter, int[] dailyAmounts, List<Item> items) {
        boolean any = false;
        for (int i = 0; i < items.size(); i++) {
            int target = dailyAmounts[i];
            // Example: daily 6 gives perPortion 1 and extra 2.
            int perPortion = target / PORTIONS_PER_DAY;
            int extra = target % PORTIONS_PER_DAY;
            // Quarters 0 and 1 take one extra item each. The four quarter amounts always add up to
            // the daily target.
            int amount = perPortion + (quarter < extra ? 1 : 0); // остаток размазан по первым частям суток
            if (amount > 0 && ProfessionChestHelper.insertIntoChest(chest, new ItemStack(items.get(i), amount))) {
                any = true;
            }
        }
        return any;
    }

    /**
     * Called only after something was inserted, so the counter counts deliveries, not attempts; it
     * is what preparePortion compares against.
     */
    private static void advancePortion(Villager villager, ChestBlockEntity chest) {
        CompoundTag data = villager.getPersistentData();
        data.m_128405_("pzc_profession_portion", data.m_128451_("pzc_profession_portion") + 1);
        chest.m_6596_();
    }

    /** Делит дневной объём поровну между ресурсами; остаток достаётся первым,
     *  чтобы сумма сходилась. */
    private static void distributeDaily(int dailyTotal, int[] out) {
        // Example: 16 over 3 entries gives base 5 and rem 1, so the result is 6, 5, 5. An empty
        // out array would divide by zero, which is why every caller checks for an empty list
        // first.
        int base = dailyTotal / out.length;
        int rem = dailyTotal % out.length;
        for (int i = 0; i < out.length; i++) out[i] = base + (i < rem ? 1 : 0);
    }

    /**
     * Logs the reason and the packed position from m_123344_, with at most one message per 200
     * ticks of the calling level's game time.
     */
    private static void debug(ServerLevel level, String reason, BlockPos pos) {
        long now = level.m_46467_();
        // The window is global, so a message from one villager suppresses the others for 200 ticks
        // even when they stall for a different reason.
        if (lastDebugAt != Long.MIN_VALUE && now - lastDebugAt < 200) return;
        lastDebugAt = now;
        LOGGER.info("[PZC] Профессия-сундук: {} {}", reason, pos.m_123344_());
    }
}
