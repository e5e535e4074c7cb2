/*
 * Runs the mod's village behaviour on the server. A level-tick pass runs the village managers. In
 * the overworld it also rebinds beds, enforces profession locks and steers residents away from the
 * village edge. Per-villager tick rules anchor sleepers, the headman and workers, and right-click
 * handlers open the headman, storage, guard-training, blacksmith and profession menus. Bed homes
 * and job locks are stored in each villager's persistent NBT and kept in step with the brain's
 * HOME and JOB_SITE memories, so the periodic passes and the per-tick rules read the same state.
 * Bed and job pools come from POI scans limited to a cluster of touching village lamp zones. The
 * static BEDS_DUE set lets join events queue one bed rebinding at the end of that level's tick.
 */
package com.example.examplemod.event;

import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.menu.HeadmanMenu;
import com.example.examplemod.menu.HeadmanStorageMenu;
import com.example.examplemod.menu.ProfessionMenu;
import com.example.examplemod.menu.VillageBlacksmithMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModProfessions;
import com.example.examplemod.village.ProfessionVillageData;
import com.example.examplemod.village.VillageConstructionManager;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageSavedData;
import com.example.examplemod.village.VillageZoneCommand;
import com.mojang.logging.LogUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.PoiTypeTags;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.NetworkHooks;

import org.slf4j.Logger;

public class VillagerBehaviorHandler {
    /**
     * The leashes are stored squared so they compare directly with distanceToSqr. The values 9, 36
     * and 64 let a smith stray 3 blocks, most workers 6 and farmers 8 from the job site before a
     * walk target pulls them back.
     */
    private static final double SMITH_LEASH_SQ = 9.0;
    private static final double WORK_LEASH_SQ = 36.0;
    private static final double FARM_LEASH_SQ = 64.0;
    /**
     * Игровое время, до которого житель стоит на месте после призыва к рабочему блоку
     * (summonToBlock выставляет его на 60 тиков вперёд).
     */
    private static final String STAND_UNTIL_TAG = "pzc_profession_stand_until";

    /**
     * findNearestBed reuses the bed cached in BED_CACHE_TAG while fewer than this many game ticks
     * have passed since the time in BED_SCAN_AT_TAG. BED_SCAN_RADIUS is the reach of the
     * closest-bed POI query.
     */
    private static final int BED_SCAN_INTERVAL_TICKS = 60;
    private static final int BED_SCAN_RADIUS = 48;
    /** Запас к радиусу зоны столба при проверке кластера. */
    private static final double VILLAGE_CLUSTER_MARGIN = 4.0;
    /** Дальность поиска соседних столбов кластера. */
    private static final int VILLAGE_LAMP_SCAN = 256;
    /** Потолок радиуса сканирования PoiManager. */
    private static final int VILLAGE_SCAN_CAP = 128;
    /**
     * A squared distance measured at the villager's own height, so a sleeper within 2 blocks
     * horizontally of its stand spot, and indoors, counts as arrived.
     */
    private static final double BED_STAND_DIST_SQ = 4.0;
    /**
     * A fresh walk target toward the stand spot is written only on ticks where the villager's
     * tickCount is a multiple of this value.
     */
    private static final int BED_WALK_RENEW_TICKS = 20;
    /**
     * Stand spots are searched in a 5 by 5 square at bed height, skipping the bed block itself,
     * which gives 24 candidates.
     */
    private static final int BED_STAND_RADIUS = 2;
    /**
     * closeDoorsNearby checks 8 blocks either way horizontally and from 2 below to 3 above the
     * villager, a 17 by 17 by 6 box of 1734 positions.
     */
    private static final int DOOR_SCAN_RADIUS = 8;
    /** Раз в сколько тиков жителю закрывать рядом распахнутые двери — не каждый тик. */
    private static final int DOOR_CLOSE_INTERVAL_TICKS = 60;
    /**
     * isUnderRoof looks up to 6 blocks above a spot for a non-empty collision shape.
     * hasWallTowards walks up to 8 steps in each horizontal direction.
     */
    private static final int ROOF_SCAN_HEIGHT = 6;
    private static final int WALL_SCAN_DISTANCE = 8;
    /**
     * Per-villager NBT used only for sleepers without a home: the nearest bed as a packed long,
     * the game time of that scan, and the chosen stand spot next to the bed.
     */
    private static final String BED_CACHE_TAG = "pzc_sleep_bed";
    private static final String BED_SCAN_AT_TAG = "pzc_sleep_bed_scan_at";
    private static final String BED_STAND_TAG = "pzc_sleep_stand";
    /**
     * Закреплённая за жителем кровать (BlockPos в виде long). Отличается от BED_CACHE_TAG
     * (ближайшая кровать для ночёвки жителя без своей).
     */
    public static final String BED_HOME_TAG = "pzc_home_bed";

    /**
     * Both bed rebinding and the profession pass run on game ticks that are multiples of 40.
     */
    private static final int VILLAGE_PASS_INTERVAL_TICKS = 40;
    /**
     * Замок профессии: id профессии и позиция рабочего блока хранятся в данных жителя.
     */
    private static final String JOB_LOCK_PROF_TAG = "pzc_job_prof";
    /**
     * The packed long position of the locked workstation. A lock is treated as present only when
     * both this tag and JOB_LOCK_PROF_TAG are stored.
     */
    private static final String JOB_LOCK_BLOCK_TAG = "pzc_job_block";
    /** Устаревший тег, снимается при раздаче работы. */
    private static final String JOB_INTENT_TAG = "pzc_job_intent";
    /** Дистанция до границы деревни, ближе которой жителя отводят внутрь. */
    private static final double BOUNDARY_KEEP_DIST = 5.0;
    private static final double BOUNDARY_PUSH_DEPTH = 6.5;
    /**
     * These three values are passed to VillageLampData.villageLoops when the boundary loops for an
     * anchor are built.
     */
    private static final double BOUNDARY_LAMP_SCAN = 128.0;
    private static final double BOUNDARY_ARC_STEP = 6.0;
    private static final double BOUNDARY_SEAM_TOLERANCE = 2.0;
    /** Levels where a new villager joined: their beds are rebound at the end of their tick. */
    private static final Set<ServerLevel> BEDS_DUE = new HashSet<>();

    // ── Тик деревень в обычном мире ─────────────────────────────────────────

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        // The BEDS_DUE check comes before the dimension test, so a villager added in any server
        // level triggers a rebinding there. Everything after the test runs only in the overworld.
        if (BEDS_DUE.remove(level)) bindVillagersToBedsNow(level);
        if (level.m_46472_() != Level.f_46428_) return;
        VillageManager.tick(level);
        VillageConstructionManager.tick(level);
        VillageZoneCommand.tickVisualization(level);
        // Bed rebinding runs before the profession pass, and both are gated on the same 40-tick
        // boundary. A villager that loses its bed here therefore loses its job lock in
        // runProfessionPass on the same tick.
        bindVillagersToBeds(level);
        enforceProfessionLock(level);
        keepAwayFromBoundary(level);
    }

    // ── Клик по старосте открывает меню деревни ─────────────────────────────

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onHeadmanInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Villager villager)) return;
        if (!VillageManager.isHeadman(villager)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
        // Abandoned villages are checked first. The player gets a grey notice and the event is
        // cancelled, so the default villager interaction does not run.
        if (VillageManager.isAbandonedVillageAt((ServerLevel) player.m_9236_(), villager.m_20183_(), data)) {
            player.m_5661_(Component.m_237115_("message.pzc.village_abandoned.headman")
                    .m_130940_(ChatFormatting.GRAY), false);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        // Voevoda status needs the progression capability. A player without it is treated as an
        // ordinary visitor and gets the plain headman menu.
        boolean voevoda = data != null
                && VillageManager.isVoevodaOfVillageAt((ServerLevel) player.m_9236_(),
                villager.m_20183_(), data);
        if (voevoda) {
            // A voevoda gets the storage menu keyed by the village anchor, with the saved data's
            // setDirty passed in so changes persist. If no anchor is found, the code falls through
            // to the plain menu with the voevoda flag still true.
            BlockPos center = VillageManager.getVillageAnchor(
                    (ServerLevel) player.m_9236_(), villager.m_20183_());
            if (center != null) {
                VillageSavedData savedData = VillageSavedData.get((ServerLevel) player.m_9236_());
                NonNullList<ItemStack> storage = savedData.getStorage(center);
                NetworkHooks.openScreen(player, new SimpleMenuProvider(
                        (windowId, playerInventory, p) -> new HeadmanStorageMenu(
                                windowId, playerInventory, villager.m_19879_(), storage, savedData::m_77762_),
                        Component.m_237115_("gui.pzc.headman.title")),
                        buf -> buf.writeInt(villager.m_19879_()));
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
                return;
            }
        }
        // The menu shows how many lamps are needed: the village zone's building clusters plus one,
        // so 3 clusters give 4. With no zone at the villager the default is 2.
        int requiredLamps = 2;
        VillageManager.VillageZone questZone =
                VillageManager.getVillageZone((ServerLevel) player.m_9236_(), villager.m_20183_());
        if (questZone != null) {
            requiredLamps = VillageManager.getBuildingClusters((ServerLevel) player.m_9236_(),
                    questZone).size() + 1;
        }
        // This copy is effectively final, which the menu lambda needs because requiredLamps is
        // reassigned above.
        int requiredForMenu = requiredLamps;
        // The extra buffer carries the villager id, the voevoda flag and the required count, the
        // same three values the server-side HeadmanMenu is built with.
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (windowId, playerInventory, p) -> new HeadmanMenu(
                        windowId, playerInventory, villager.m_19879_(), voevoda, requiredForMenu),
                Component.m_237115_("gui.pzc.headman.title")), buf -> {
                    buf.writeInt(villager.m_19879_());
                    buf.writeBoolean(voevoda);
                    buf.writeInt(requiredForMenu);
                });
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /** Клик воеводы по взрослому жителю без профессии открывает обучение стражника. */
    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onGuardTrainingInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Villager villager)) return;
        if (!isTrainableRecruit(villager)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
        // Once the target is a recruit, every branch cancels the event. A non-voevoda therefore
        // gets only a message: grey chat for an abandoned village, otherwise a yellow action-bar
        // hint.
        if (data != null && VillageManager.isVoevodaOfVillageAt((ServerLevel) player.m_9236_(),
                villager.m_20183_(), data)) {
            NetworkHooks.openScreen(player, new SimpleMenuProvider(
                    (windowId, playerInventory, p) -> new GuardTrainingMenu(
                            windowId, playerInventory, villager.m_19879_(), true),
                    Component.m_237115_("gui.pzc.guard_training.title")),
                    buf -> {
                        buf.writeInt(villager.m_19879_());
                        buf.writeBoolean(true);
                    });
        } else if (VillageManager.isAbandonedVillageAt((ServerLevel) player.m_9236_(), villager.m_20183_(), data)) {
            player.m_5661_(Component.m_237115_("message.pzc.village_abandoned.recruit")
                    .m_130940_(ChatFormatting.GRAY), false);
        } else {
            player.m_5661_(Component.m_237115_("message.pzc.guard_training.voevoda")
                    .m_130940_(ChatFormatting.YELLOW), true);
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /** Только взрослые жители без профессии или нищеброды. */
    private static boolean isTrainableRecruit(Villager villager) {
        // Babies are rejected first. Adults qualify only with no profession or as nitwits.
        if (villager.m_6162_()) {
            return false;
        }
        VillagerProfession profession = villager.m_7141_().m_35571_();
        return profession == VillagerProfession.f_35585_
                || profession == VillagerProfession.f_35596_;
    }

    // ── Клик воеводы по кузнецу деревни открывает меню кузнеца ──────────────

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onBlacksmithInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Villager villager)) return;
        if (!VillageBlacksmithMenu.isBlacksmith(villager)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
        // A player who is not the voevoda returns without cancelling, so the default interaction
        // and the other interact handlers still run.
        if (data == null || !VillageManager.isVoevodaOfVillageAt((ServerLevel) player.m_9236_(),
                villager.m_20183_(), data)) {
            return;
        }

        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (windowId, playerInventory, p) -> new VillageBlacksmithMenu(
                        windowId, playerInventory, villager.m_19879_()),
                Component.m_237115_("gui.pzc.blacksmith.title")),
                buf -> buf.writeInt(villager.m_19879_()));
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    // ── ПКМ жителя-профессионала открывает меню профессии ───────────────────

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onFarmerInteract(PlayerInteractEvent.EntityInteract event) {
        // Each of these seven handlers receives every entity interaction. handleProfessionInteract
        // returns at once unless the villager's current profession is the one passed in.
        handleProfessionInteract(event, VillagerProfession.f_35590_); // фермер
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onMinerInteract(PlayerInteractEvent.EntityInteract event) {
        handleProfessionInteract(event, VillagerProfession.f_35595_); // каменщик
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onHunterInteract(PlayerInteractEvent.EntityInteract event) {
        handleProfessionInteract(event, VillagerProfession.f_35593_); // кожевник
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onShepherdInteract(PlayerInteractEvent.EntityInteract event) {
        handleProfessionInteract(event, VillagerProfession.f_35597_); // пастух
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onFishermanInteract(PlayerInteractEvent.EntityInteract event) {
        handleProfessionInteract(event, VillagerProfession.f_35591_); // рыбак
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onLumberjackInteract(PlayerInteractEvent.EntityInteract event) {
        handleProfessionInteract(event, ModProfessions.LUMBERJACK.get()); // лесоруб
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onGathererInteract(PlayerInteractEvent.EntityInteract event) {
        handleProfessionInteract(event, ModProfessions.GATHERER.get()); // собиратель
    }

    /**
     * Ванильные бочки, занятые рыбаками этой деревни, заменяются рыбачьими бочками;
     * содержимое старой бочки выпадает в мир.
     */
    public static void convertFishermanBarrels(ServerLevel level, BlockPos center) {
        // Walks every village resident of the level, not only those near center. Only fishermen
        // whose JOB_SITE is a vanilla barrel in this dimension, and whose village anchor equals
        // center, are converted.
        for (Villager villager : villageResidents(level)) {
            if (villager.m_7141_().m_35571_() != VillagerProfession.f_35591_) {
                continue;
            }
            Optional<GlobalPos> job = villager.m_6274_().m_21952_(MemoryModuleType.f_26360_);
            if (job.isEmpty()
                    || !job.get().m_122640_().equals(level.m_46472_())
                    || level.m_8055_(job.get().m_122646_()).m_60734_() != Blocks.f_50618_) {
                continue;
            }
            BlockPos jobCenter = VillageManager.getVillageAnchor(level, job.get().m_122646_());
            if (jobCenter == null || !jobCenter.equals(center)) {
                continue;
            }
            // Each non-empty slot is dropped at the block centre before the block is swapped. The
            // swap to the fisher barrel's default state, with flag 3, happens even if no barrel
            // block entity is found there.
            if (level.m_7702_(job.get().m_122646_()) instanceof BarrelBlockEntity barrel) {
                for (int i = 0; i < barrel.m_6643_(); i++) {
                    ItemStack stack = barrel.m_8020_(i);
                    if (!stack.m_41619_()) {
                        Containers.m_18992_(level,
                                job.get().m_122646_().m_123341_() + 0.5,
                                job.get().m_122646_().m_123342_() + 0.5,
                                job.get().m_122646_().m_123343_() + 0.5,
                                stack);
                    }
                }
            }
            level.m_7731_(job.get().m_122646_(),
                    ModBlocks.FISHER_BARREL.get().m_49966_(),
                    3);
        }
    }

    /** Новый житель появился в мире — сразу пересчитать кровати деревни. */
    @SubscribeEvent
    public void onVillagerJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        // Entities loaded with their chunk are ignored. Only newly added villagers trigger a
        // rebinding, which runs at the end of this level's tick, once the villager is in the level,
        // instead of waiting for the 40-tick pass.
        if (event.loadedFromDisk()) return;
        if (!(event.getEntity() instanceof Villager)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // A set, so several villagers joining in the same tick cause a single rebinding.
        BEDS_DUE.add(level);
    }

    private void handleProfessionInteract(PlayerInteractEvent.EntityInteract event,
                                          VillagerProfession profession) {
        if (!(event.getTarget() instanceof Villager villager)) return;
        if (villager.m_7141_().m_35571_() != profession) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
        // Abandoned villages return without a message and without cancelling, so the default
        // interaction runs.
        if (VillageManager.isAbandonedVillageAt(level, villager.m_20183_(), data)) {
            return;
        }
        if (data != null && VillageManager.isVoevodaOfVillageAt(level, villager.m_20183_(), data)) {
            ProfessionMenu.open(player, villager);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // Other players are told the menu is voevoda-only only when the village has an active
        // voevoda. The event is not cancelled here, so the default interaction still runs.
        BlockPos center = VillageManager.getVillageAnchor(level, villager.m_20183_());
        if (center != null && ProfessionVillageData.get(level).isVoevodaActive(center)) {
            player.m_5661_(Component.m_237115_("message.pzc.profession.voevoda_only")
                    .m_130940_(ChatFormatting.YELLOW), true);
        }
    }

    /** Время последней записи дебаг-лога Shift+ПКМ — пишем не чаще раза в 200 тиков. */
    private static long shiftDebugAt = Long.MIN_VALUE;
    private static final Logger SHIFT_LOG =
            LogUtils.getLogger();

    private static void shiftDebug(ServerLevel level, String message) {
        long now = level.m_46467_();
        // Long.MIN_VALUE means nothing has been logged yet. It is tested first because subtracting
        // it would overflow. After that, messages within 200 ticks of the last logged one are
        // dropped: a log at 1000 silences everything until 1200. The timestamp is static, so it is
        // shared by all levels.
        if (shiftDebugAt != Long.MIN_VALUE && now - shiftDebugAt < 200L) {
            return;
        }
        shiftDebugAt = now;
        SHIFT_LOG.info("[PZC] Shift-ПКМ: {}", message);
    }

    /** Shift+ПКМ по рабочему блоку призывает к нему жителя, занявшего этот блок. */
    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onProfessionBlockShiftClick(
            PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        // Logs for every server-side block click, before the hand and sneak checks, subject only
        // to the throttle.
        shiftDebug(level, "клик по " + state.m_60734_() + " на " + pos.m_123344_());

        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.m_6144_()) {
            shiftDebug(level, "без Shift — пропускаем");
            return;
        }

        // Any block state registered to a POI type passes here, not only job-site blocks.
        if (!isProfessionBlock(level, pos)) {
            shiftDebug(level, "блок не является рабочим местом профессии — пропускаем");
            return;
        }
        shiftDebug(level, "POI принят");

        BlockPos center = VillageManager.getVillageAnchor(level, pos);
        // Summoning requires an active voevoda in the village that contains the clicked block.
        if (center == null || !ProfessionVillageData.get(level).isVoevodaActive(center)) {
            shiftDebug(level, "деревня не найдена или без воеводы");
            player.m_5661_(Component.m_237115_("message.pzc.shift_click.need_voevoda")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        // The first villager within 64 blocks whose JOB_SITE memory is this block in this
        // dimension is summoned. If several match, entity iteration order decides.
        Villager claimant = null;
        for (Villager candidate : level.m_45976_(Villager.class,
                new AABB(pos).m_82400_(64.0))) {
            Optional<GlobalPos> job = candidate.m_6274_().m_21952_(MemoryModuleType.f_26360_);
            if (job.isPresent()
                    && job.get().m_122640_() == level.m_46472_()
                    && job.get().m_122646_().equals(pos)) {
                claimant = candidate;
                break;
            }
        }
        if (claimant == null) {
            shiftDebug(level, "жителя с JOB_SITE на этом блоке нет");
            player.m_5661_(Component.m_237115_("message.pzc.shift_click.not_claimed")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        shiftDebug(level, "телепортирую жителя (JOB_SITE совпал)");
        summonToBlock(claimant, level, pos);
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    // ── Поведение жителя каждый тик ─────────────────────────────────────────

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onVillagerTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (villager.m_9236_().f_46443_) return;
        ServerLevel level = (ServerLevel) villager.m_9236_();

        // The conversation freeze and the summon freeze stop navigation and erase WALK_TARGET on
        // every tick. This keeps brain behaviours from starting a walk while a menu is open or the
        // stand time lasts.
        if (isInConversation(villager, level)) {
            villager.m_21573_().m_26573_();
            villager.m_6274_().m_21936_(MemoryModuleType.f_26370_);
            return;
        }

        // Призванный к рабочему блоку житель стоит на месте, пока не истечёт STAND_UNTIL_TAG.
        if (villager.getPersistentData().m_128454_(STAND_UNTIL_TAG) > level.m_46467_()) {
            villager.m_21573_().m_26573_();
            villager.m_6274_().m_21936_(MemoryModuleType.f_26370_);
            return;
        }

        // The threat check runs only when tickCount is a multiple of 20. A living monster nearby
        // on that tick skips all anchoring; on the other 19 ticks the rules below run regardless.
        if (villager.f_19797_ % 20 == 0 && isThreatNearby(villager)) {
            return;
        }

        // At night only doors and the sleeping spot are handled. By day the headman is held at the
        // bell and everyone else is leashed to their job site.
        if (!level.m_46461_()) {
            closeDoorsNearby(villager, level);
            anchorSleeper(villager, level);
            return;
        }

        if (VillageManager.isHeadman(villager)) {
            anchorHeadman(villager, level);
            return;
        }

        anchorWorker(villager, level);
    }

    // ── Самозакрытие распахнутых дверей рядом ───────────────────────────────

    private void closeDoorsNearby(Villager villager, ServerLevel level) {
        // Throttled by the villager's own tickCount rather than game time, so different villagers
        // close doors on different ticks.
        if (villager.f_19797_ % DOOR_CLOSE_INTERVAL_TICKS != 0) return;

        BlockPos center = villager.m_20183_();
        for (int dx = -DOOR_SCAN_RADIUS; dx <= DOOR_SCAN_RADIUS; dx++) {
            for (int dz = -DOOR_SCAN_RADIUS; dz <= DOOR_SCAN_RADIUS; dz++) {
                for (int dy = -2; dy <= 3; dy++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    // Unloaded positions are skipped so the scan never reads blocks outside loaded
                    // chunks.
                    if (!level.m_46805_(pos)) continue;
                    BlockState state = level.m_8055_(pos);
                    if (!(state.m_60734_() instanceof DoorBlock door)) continue;
                    // Only doors whose OPEN property is true are shut. setOpen is given no entity.
                    if (!state.m_61143_(DoorBlock.f_52727_)) continue;
                    door.m_153165_(null, level, state, pos, false);
                }
            }
        }
    }

    // ── Привязка бездомных к кроватям в зоне деревни ────────────────────────

    /** Перепривязка кроватей раз в 40 тиков. */
    private static void bindVillagersToBeds(ServerLevel level) {
        if (level.m_46467_() % VILLAGE_PASS_INTERVAL_TICKS != 0) return;
        bindVillagersToBedsNow(level);
    }

    private static void bindVillagersToBedsNow(ServerLevel level) {
        List<Villager> residents = villageResidents(level);
        if (residents.isEmpty()) {
            return;
        }

        // First phase: each valid BED_HOME_TAG reserves its bed in claimed, keyed by the packed
        // long position. A tag pointing at a block that is no longer a bed is removed, which makes
        // that villager homeless for the phases below.
        Set<Long> claimed = new HashSet<>();
        for (Villager villager : residents) {
            CompoundTag tag = villager.getPersistentData();
            if (!tag.m_128425_(BED_HOME_TAG, 4)) {
                continue;
            }
            net.minecraft.core.BlockPos bed = net.minecraft.core.BlockPos.m_122022_(tag.m_128454_(BED_HOME_TAG));
            if (!(level.m_8055_(bed).m_60734_() instanceof BedBlock)) {
                tag.m_128473_(BED_HOME_TAG);
                continue;
            }
            claimed.add(bed.m_121878_());
        }

        // Second phase: a tagged villager gets its HOME memory restored if it is empty. An
        // untagged villager whose HOME memory is a bed in this dimension adopts it, unless an
        // earlier villager in list order already claimed it. A HOME memory elsewhere, or no longer
        // a bed, is erased.
        for (Villager villager : residents) {
            CompoundTag tag = villager.getPersistentData();
            Optional<GlobalPos> remembered = villager.m_6274_().m_21952_(MemoryModuleType.f_26359_);
            if (tag.m_128425_(BED_HOME_TAG, 4)) {
                if (remembered.isEmpty()) {
                    villager.m_6274_().m_21879_(MemoryModuleType.f_26359_,
                            GlobalPos.m_122643_(level.m_46472_(),
                                    net.minecraft.core.BlockPos.m_122022_(tag.m_128454_(BED_HOME_TAG))));
                }
                continue;
            }
            if (!remembered.isPresent()
                    || !remembered.get().m_122640_().equals(level.m_46472_())
                    || !(level.m_8055_(remembered.get().m_122646_()).m_60734_() instanceof BedBlock)) {
                if (remembered.isPresent()) {
                    villager.m_6274_().m_21936_(MemoryModuleType.f_26359_);
                }
                continue;
            }
            net.minecraft.core.BlockPos bed = remembered.get().m_122646_();
            if (!claimed.contains(bed.m_121878_())) {
                tag.m_128356_(BED_HOME_TAG, bed.m_121878_());
                claimed.add(bed.m_121878_());
            }
        }

        List<Villager> homeless = new ArrayList<>();
        for (Villager villager : residents) {
            if (!villager.getPersistentData().m_128425_(BED_HOME_TAG, 4)) {
                homeless.add(villager);
            }
        }
        if (homeless.isEmpty()) {
            return;
        }

        // Bed pools are built once per nearest lamp anchor and shared by every homeless villager
        // that resolves to it. A pool leaves out beds claimed when it was built. Assignments made
        // later are not removed from the pools, so the loop below re-checks claimed.
        Map<BlockPos, List<BlockPos>> poolByAnchor = new HashMap<>();
        Map<Villager, List<BlockPos>> beds = new IdentityHashMap<>();
        for (Villager villager : homeless) {
            BlockPos anchor = VillageLampData.findNearestVillageLampAnchor(
                    level, villager.m_20183_(), data -> true);
            if (anchor == null) {
                continue;
            }
            List<BlockPos> pool = poolByAnchor.computeIfAbsent(anchor,
                    c -> villageBedPool(level, c, claimed));
            beds.put(villager, pool);
        }

        // Greedy matching: each round takes the single closest unclaimed villager–bed pair across
        // all homeless villagers, assigns it and drops that villager, until no pair remains.
        // Example: A is 3 blocks from bed X; B is 4 from X and 10 from Y. Round one gives X to A,
        // round two gives Y to B.
        while (!homeless.isEmpty()) {
            Villager bestVillager = null;
            BlockPos bestBed = null;
            double bestDistSq = Double.MAX_VALUE;
            for (Villager villager : homeless) {
                for (BlockPos bed : beds.get(villager)) {
                    if (claimed.contains(bed.m_121878_())) {
                        continue;
                    }
                    double distSq = villager.m_20275_(
                            bed.m_123341_() + 0.5, bed.m_123342_() + 0.5, bed.m_123343_() + 0.5);
                    if (distSq < bestDistSq) {
                        bestDistSq = distSq;
                        bestVillager = villager;
                        bestBed = bed;
                    }
                }
            }
            if (bestVillager == null) {
                break;
            }
            claimed.add(bestBed.m_121878_());
            // The NBT tag and the HOME memory are written together so the later passes and vanilla
            // sleeping see the same bed.
            bestVillager.getPersistentData().m_128356_(BED_HOME_TAG, bestBed.m_121878_());
            bestVillager.m_6274_().m_21879_(MemoryModuleType.f_26359_,
                    GlobalPos.m_122643_(level.m_46472_(), bestBed));
            homeless.remove(bestVillager);
        }

        // Оставшиеся без кровати (кроме старосты) теряют работу и становятся нищебродами.
        for (Villager villager : homeless) {
            if (VillageManager.isHeadman(villager)) {
                continue;
            }
            VillagerProfession profession = villager.m_7141_().m_35571_();
            // A non-nitwit first releases its job-site POI, then becomes a level 1 nitwit with
            // zero XP and has its brain refreshed. Then, for every leftover, both job-site
            // memories are released and erased.
            if (profession != VillagerProfession.f_35596_) {
                villager.m_35428_(MemoryModuleType.f_26360_);
                villager.m_34375_(villager.m_7141_().m_35565_(VillagerProfession.f_35596_).m_35561_(1));
                villager.m_35546_(0);
                villager.m_35483_(level);
            }
            villager.m_35428_(MemoryModuleType.f_26361_);
            villager.m_35428_(MemoryModuleType.f_26360_);
            villager.m_6274_().m_21936_(MemoryModuleType.f_26360_);
            villager.m_6274_().m_21936_(MemoryModuleType.f_26361_);
        }
    }

    /**
     * Свободные кровати внутри кластера столбов деревни.
     */
    private static List<BlockPos> villageBedPool(ServerLevel level, BlockPos anchor,
                                                  Set<Long> claimed) {
        // The pool keeps only bed POIs whose block is still a bed, that are unclaimed and that lie
        // within some lamp's zone plus margin. The search is centred on anchor with
        // villageScanRadius. Any exception from the POI query gives an empty pool.
        List<VillageLampData.LampView> cluster = villageLampCluster(level, anchor);
        if (cluster.isEmpty()) {
            return List.of();
        }
        int radius = villageScanRadius(cluster, anchor);
        try {
            List<BlockPos> beds = new ArrayList<>();
            level.m_8904_()
                    .m_27138_(
                            h -> h.m_203565_(PoiTypes.f_218060_),
                            pos -> level.m_8055_(pos).m_60734_() instanceof BedBlock
                                    && !claimed.contains(pos.m_121878_())
                                    && insideVillageCluster(cluster, pos),
                            anchor, radius, PoiManager.Occupancy.ANY)
                    .collect(Collectors.toList())
                    .forEach(beds::add);
            return beds;
        } catch (Exception ignored) {
            return List.of();
        }
    }

    /** Все столбы, чьи зоны цепочкой касаются столба, ближайшего к anchor. */
    private static List<VillageLampData.LampView> villageLampCluster(ServerLevel level, BlockPos anchor) {
        // Breadth-first flood from the lamp nearest to anchor. Each lamp queries lamps within its
        // radius plus margin plus 256 blocks and adds those whose zones touch it. cluster.contains
        // is a linear check using LampView equals. If there is no lamp at all, the result is
        // empty.
        VillageLampData.LampView seed = VillageLampData.findNearestLamp(level, anchor);
        if (seed == null) {
            return List.of();
        }
        List<VillageLampData.LampView> cluster = new ArrayList<>();
        cluster.add(seed);
        ArrayDeque<VillageLampData.LampView> frontier = new ArrayDeque<>();
        frontier.add(seed);
        while (!frontier.isEmpty()) {
            VillageLampData.LampView current = frontier.poll();
            for (VillageLampData.LampView other : VillageLampData.villageLampsNear(
                    level, current.pos(),
                    current.entry().radius() + VILLAGE_CLUSTER_MARGIN
                            + VILLAGE_LAMP_SCAN)) {
                if (!cluster.contains(other) && touchesCluster(current, other)) {
                    cluster.add(other);
                    frontier.add(other);
                }
            }
        }
        return cluster;
    }

    /** Зоны столбов касаются (или перекрываются) друг друга. */
    private static boolean touchesCluster(VillageLampData.LampView a, VillageLampData.LampView b) {
        // Two zones touch when the distance between centres is at most the sum of their radii plus
        // 4. Radii 20 and 16 give a reach of 40, so a squared distance up to 1600 counts.
        double reach = a.entry().radius() + b.entry().radius() + VILLAGE_CLUSTER_MARGIN;
        return a.pos().m_123331_(b.pos()) <= reach * reach;
    }

    private static boolean insideVillageCluster(List<VillageLampData.LampView> cluster,
                                                 BlockPos pos) {
        for (VillageLampData.LampView lamp : cluster) {
            // A position belongs to the cluster when it is within any one lamp's radius plus 4.
            // BlockPos distSqr measures this in three dimensions.
            double reach = lamp.entry().radius() + VILLAGE_CLUSTER_MARGIN;
            if (lamp.pos().m_123331_(pos) <= reach * reach) {
                return true;
            }
        }
        return false;
    }

    /** Радиус сканирования PoiManager — до дальнего края зоны самого далёкого столба кластера. */
    private static int villageScanRadius(List<VillageLampData.LampView> cluster, BlockPos anchor) {
        // Example: lamps at distance 0 with radius 24, and at distance 30 with radius 20, give
        // max(24, 50) = 50, plus 4 slack = 54. The square root is truncated to an int. The result
        // never exceeds 128, so parts of a very wide cluster can fall outside the scan.
        int radius = 0;
        for (VillageLampData.LampView lamp : cluster) {
            radius = Math.max(radius, (int) Math.sqrt(lamp.pos().m_123331_(anchor)) + lamp.entry().radius());
        }
        return Math.min(radius + 4, VILLAGE_SCAN_CAP);
    }

    /** Живые жители внутри зоны какой-либо деревни. */
    private static List<Villager> villageResidents(ServerLevel level) {
        List<Villager> residents = new ArrayList<>();
        // Iterates every entity in the level on each call. Babies, the headman and nitwits are all
        // included; the only filters are being alive and standing inside a village zone.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Villager villager && villager.m_6084_()
                    && VillageLampData.isInsideVillageZone(level, villager.m_20183_())) {
                residents.add(villager);
            }
        }
        return residents;
    }

    // ── Замок профессии ─────────────────────────────────────────────────────

    /** Раз в 40 тиков проверяет замки профессий. */
    private static void enforceProfessionLock(ServerLevel level) {
        if (level.m_46467_() % VILLAGE_PASS_INTERVAL_TICKS != 0) return;
        runProfessionPass(level);
    }

    /** Немедленный проход замков профессий. */
    public static void triggerJobAssignment(ServerLevel level) {
        // Skips the 40-tick gate, for callers that need jobs handed out at once.
        runProfessionPass(level);
    }

    /**
     * Один проход: бездомным снимается замок, профессионалам удерживается закреплённое
     * рабочее место, безработным при активном воеводе раздаются свободные.
     */
    private static void runProfessionPass(ServerLevel level) {
        // Уже занятые рабочие места: из замков и из памяти JOB_SITE.
        Set<Long> claimed = new HashSet<>();
        // Claims are gathered before any change, so each assignment below sees every lock and
        // JOB_SITE memory in the level. JOB_SITE memories count only in this dimension.
        for (Villager other : villageResidents(level)) {
            CompoundTag tag = other.getPersistentData();
            if (tag.m_128425_(JOB_LOCK_BLOCK_TAG, 4)) {
                claimed.add(tag.m_128454_(JOB_LOCK_BLOCK_TAG));
            }
            other.m_6274_().m_21952_(MemoryModuleType.f_26360_).filter(
                            jp -> jp.m_122640_().equals(level.m_46472_()))
                    .ifPresent(jp -> claimed.add(jp.m_122646_().m_121878_()));
        }

        // Job pools are cached per lamp anchor for the length of this pass, as the bed pools are.
        Map<BlockPos, List<BlockPos>> poolByAnchor = new HashMap<>();
        for (Villager villager : villageResidents(level)) {
            CompoundTag tag = villager.getPersistentData();
            // Branch order: babies and the headman are left alone; villagers without a bed lose
            // their lock; the jobless and nitwits get a job only under an active voevoda; locked
            // professionals are held to their lock; unlocked professionals get locked if their job
            // site fits.
            if (villager.m_6162_() || VillageManager.isHeadman(villager)) {
                // Дети и староста не работают.
            } else if (!tag.m_128425_(BED_HOME_TAG, 4)) {
                // Без кровати замок профессии снимается.
                tag.m_128473_(JOB_LOCK_PROF_TAG);
                tag.m_128473_(JOB_LOCK_BLOCK_TAG);
            } else {
                VillagerProfession profession = villager.m_7141_().m_35571_();
                if (profession == VillagerProfession.f_35585_
                        || profession == VillagerProfession.f_35596_) {
                    BlockPos villageCenter = VillageManager.getVillageAnchor(
                            level, villager.m_20183_());
                    if (villageCenter != null
                            && ProfessionVillageData.get(level).isVoevodaActive(villageCenter)) {
                        assignJobFromNearestSite(level, villager, claimed, poolByAnchor);
                    }
                } else if (tag.m_128425_(JOB_LOCK_BLOCK_TAG, 4)
                        && tag.m_128425_(JOB_LOCK_PROF_TAG, 8)) {
                    // A lock holds only if its id still resolves to a profession and the block
                    // still serves that profession; otherwise both tags go and the current
                    // profession stays. When it holds, a drifted profession is reset and
                    // refreshed, POTENTIAL_JOB_SITE is cleared, and JOB_SITE is rewritten if its
                    // position differs from the site.
                    VillagerProfession locked = lockedProfession(tag.m_128461_(JOB_LOCK_PROF_TAG));
                    BlockPos site = BlockPos.m_122022_(tag.m_128454_(JOB_LOCK_BLOCK_TAG));
                    if (locked == null || !isProfessionWorkstation(level, site, locked)) {
                        tag.m_128473_(JOB_LOCK_PROF_TAG);
                        tag.m_128473_(JOB_LOCK_BLOCK_TAG);
                    } else {
                        if (profession != locked) {
                            villager.m_34375_(villager.m_7141_().m_35565_(locked));
                            villager.m_35483_(level);
                        }
                        clearPotentialJobSite(villager);

                        Optional<GlobalPos> jobPos = villager.m_6274_().m_21952_(MemoryModuleType.f_26360_);
                        if (jobPos.isEmpty() || !jobPos.get().m_122646_().equals(site)) {
                            villager.m_35428_(MemoryModuleType.f_26360_);
                            villager.m_6274_().m_21936_(MemoryModuleType.f_26360_);
                            villager.m_6274_().m_21879_(MemoryModuleType.f_26360_,
                                    GlobalPos.m_122643_(level.m_46472_(), site));
                        }
                    }
                } else {
                    // Профессионал без замка: закрепляем текущее рабочее место, если оно подходит профессии.
                    Optional<GlobalPos> jobPos = villager.m_6274_().m_21952_(MemoryModuleType.f_26360_);
                    if (jobPos.isPresent()
                            && jobPos.get().m_122640_().equals(level.m_46472_())) {
                        if (isProfessionWorkstation(level, jobPos.get().m_122646_(), profession)) {
                            // The registry key string is stored so that lockedProfession can parse
                            // it back on later passes.
                            tag.m_128359_(JOB_LOCK_PROF_TAG,
                                    BuiltInRegistries.f_256735_.m_7981_(profession).toString());
                            tag.m_128356_(JOB_LOCK_BLOCK_TAG, jobPos.get().m_122646_().m_121878_());
                        }
                    }
                }
            }
        }
    }

    private static VillagerProfession lockedProfession(String id) {
        // tryParse gives null for a malformed id, and the registry lookup is empty for an unknown
        // one. Either way the caller removes the lock.
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key == null ? null : BuiltInRegistries.f_256735_.m_6612_(key).orElse(null);
    }

    /** Блок, у которого есть тип POI. */
    private static boolean isProfessionBlock(ServerLevel level, BlockPos pos) {
        return PoiTypes.m_218075_(level.m_8055_(pos)).isPresent();
    }

    /**
     * Рыбаку подходит только рыбачья бочка, остальным — POI их профессии.
     */
    private static boolean isProfessionWorkstation(ServerLevel level, BlockPos pos,
                                                   VillagerProfession profession) {
        // Fishermen are special-cased: only the mod's fisher barrel counts. Every other profession
        // is matched by its acquirable-job-site predicate against the block's POI type.
        if (profession == VillagerProfession.f_35591_) {
            return level.m_8055_(pos).m_60734_() == ModBlocks.FISHER_BARREL.get();
        }
        return PoiTypes.m_218075_(level.m_8055_(pos))
                .filter(profession.f_219628_()::test)
                .isPresent();
    }

    private static void clearPotentialJobSite(Villager villager) {
        // The POI is released before the memory is erased, so the block's occupancy is freed.
        villager.m_35428_(MemoryModuleType.f_26361_);
        villager.m_6274_().m_21936_(MemoryModuleType.f_26361_);
    }

    /**
     * Выдать безработному ближайшее свободное рабочее место из пула кластера.
     * Набор {@code claimed} общий на весь проход — одно место не достанется двоим.
     */
    private static void assignJobFromNearestSite(ServerLevel level, Villager villager,
            Set<Long> claimed,
            Map<BlockPos, List<BlockPos>> poolByAnchor) {
        CompoundTag tag = villager.getPersistentData();
        // Устаревший тег намерения больше не используется.
        if (tag.m_128425_(JOB_INTENT_TAG, 4)) {
            tag.m_128473_(JOB_INTENT_TAG);
        }

        BlockPos center = VillageLampData.findNearestVillageLampAnchor(
                level, villager.m_20183_(), data -> true);
        if (center == null) {
            return;
        }
        // Built on first use for this anchor, excluding the sites claimed at that moment.
        List<BlockPos> pool = poolByAnchor.computeIfAbsent(center,
                c -> villageJobPool(level, c, claimed));

        // Picks the pool entry nearest to the villager, measured to the block centre. An empty
        // pool leaves the villager unchanged.
        BlockPos best = null;
        double bestDistSq = Double.MAX_VALUE;
        for (BlockPos pos : pool) {
            double distSq = villager.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                best = pos;
            }
        }
        if (best == null) return;

        // Null when no registered profession accepts this block's POI type; the villager then
        // stays jobless.
        VillagerProfession target = professionForPoi(level, best);
        if (target == null) return;

        // The profession is changed, keeping the rest of the villager data, and the brain is
        // refreshed. Any old job site is released, and JOB_SITE plus both lock tags point at the
        // new block, so the next pass treats the villager as locked.
        villager.m_34375_(villager.m_7141_().m_35565_(target));
        villager.m_35483_(level);
        villager.m_35428_(MemoryModuleType.f_26360_);
        villager.m_6274_().m_21936_(MemoryModuleType.f_26360_);
        villager.m_6274_().m_21879_(MemoryModuleType.f_26360_,
                GlobalPos.m_122643_(level.m_46472_(), best));
        tag.m_128359_(JOB_LOCK_PROF_TAG, BuiltInRegistries.f_256735_.m_7981_(target).toString());
        tag.m_128356_(JOB_LOCK_BLOCK_TAG, best.m_121878_());

        // Сразу переносим жителя к выданному рабочему месту.
        teleportToSpot(villager, level, best);

        // Both updates are needed. claimed covers pools built later for other anchors, while the
        // removal shrinks the pool already cached for this anchor.
        claimed.add(best.m_121878_());
        pool.remove(best);
    }

    /**
     * Свободные рабочие места внутри кластера, кроме ванильных бочек ({@link #isVanillaBarrel}).
     */
    private static List<BlockPos> villageJobPool(ServerLevel level, BlockPos anchor, Set<Long> claimed) {
        // Candidates are acquirable job-site POIs that are unclaimed, inside the cluster and not
        // vanilla barrels. An exception from the query leaves the list empty.
        List<VillageLampData.LampView> cluster = villageLampCluster(level, anchor);
        if (cluster.isEmpty()) {
            return List.of();
        }
        List<BlockPos> jobs = new ArrayList<>();
        try {
            level.m_8904_()
                    .m_27138_(
                            h -> h.m_203656_(PoiTypeTags.f_215875_),
                            pos -> !claimed.contains(pos.m_121878_())
                                    && insideVillageCluster(cluster, pos)
                                    && !isVanillaBarrel(level, pos),
                            anchor, villageScanRadius(cluster, anchor),
                            PoiManager.Occupancy.ANY)
                    .collect(Collectors.toList())
                    .forEach(jobs::add);
        } catch (Exception ignored) {
        }
        return jobs;
    }

    private static VillagerProfession professionForPoi(ServerLevel level, BlockPos pos) {
        // Streams the profession registry in its own order and returns the first profession whose
        // acquirable-job-site predicate accepts the block's POI type.
        return PoiTypes.m_218075_(level.m_8055_(pos))
                .flatMap(h -> BuiltInRegistries.f_256735_.m_123024_()
                        .filter(p -> p.f_219628_().test(h))
                        .findFirst())
                .orElse(null);
    }

    /**
     * Ванильная бочка — рыбаку подходит только рыбачья, поэтому такие бочки не раздаются.
     */
    private static boolean isVanillaBarrel(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60734_() == Blocks.f_50618_;
    }

    // ── Отталкивание жителей от внешней границы деревни ─────────────────────

    private void keepAwayFromBoundary(ServerLevel level) {
        // Runs only in daytime, on game ticks that are multiples of 40.
        if (!level.m_46461_() || level.m_46467_() % 40L != 0L) {
            return;
        }
        List<Villager> residents = villageResidents(level);
        if (residents.isEmpty()) {
            return;
        }
        // Boundary loops are built once per lamp anchor in each run and shared by all residents
        // that resolve to it.
        Map<BlockPos, List<List<VillageLampData.BoundaryPoint>>> loopsByAnchor = new HashMap<>();
        for (Villager villager : residents) {
            // Sleeping, conversing and summoned villagers are not pushed.
            if (villager.m_5803_() || isInConversation(villager, level)
                    || villager.getPersistentData().m_128454_(STAND_UNTIL_TAG) > level.m_46467_()) {
                continue;
            }
            BlockPos anchor = VillageLampData.findNearestVillageLampAnchor(
                    level, villager.m_20183_(), data -> true);
            if (anchor == null) {
                continue;
            }
            List<List<VillageLampData.BoundaryPoint>> loops = loopsByAnchor.computeIfAbsent(anchor,
                    center -> VillageLampData.villageLoops(level, center,
                            BOUNDARY_LAMP_SCAN, BOUNDARY_ARC_STEP, 0, BOUNDARY_SEAM_TOLERANCE));
            if (loops.isEmpty()) {
                continue;
            }
            double vx = villager.m_20185_();
            double vz = villager.m_20189_();
            double bestD2 = Double.MAX_VALUE;
            VillageLampData.BoundaryPoint nearest = null;
            // Finds the closest point on each closed loop by clamping the villager's projection
            // onto every segment, with the last point wrapping to the first. Example: segment
            // (0,0)–(10,0) and villager at (4,3) give t = 40/100 = 0.4, closest point (4,0) and d2
            // = 9.
            for (List<VillageLampData.BoundaryPoint> loop : loops) {
                int count = loop.size();
                for (int i = 0; i < count; i++) {
                    VillageLampData.BoundaryPoint p1 = loop.get(i);
                    VillageLampData.BoundaryPoint p2 = loop.get((i + 1) % count);
                    double x1 = p1.x();
                    double z1 = p1.z();
                    double dx = p2.x() - x1;
                    double dz = p2.z() - z1;
                    double len2 = dx * dx + dz * dz;
                    double t = len2 <= 0 ? 0
                            : Math.max(0, Math.min(1,
                            ((vx - x1) * dx + (vz - z1) * dz) / len2));
                    double cx = x1 + dx * t;
                    double cz = z1 + dz * t;
                    double d2 = (vx - cx) * (vx - cx) + (vz - cz) * (vz - cz);
                    if (d2 < bestD2) {
                        bestD2 = d2;
                        // Keeps whichever segment end lies nearer the closest point, because that
                        // boundary point carries the lamp position used for the push direction. In
                        // the example, (0,0) is 4 away and (10,0) is 6 away, so the first point is
                        // kept.
                        nearest = (p1.x() - cx) * (p1.x() - cx)
                                + (p1.z() - cz) * (p1.z() - cz)
                                <= (p2.x() - cx) * (p2.x() - cx)
                                + (p2.z() - cz) * (p2.z() - cz) ? p1 : p2;
                    }
                }
            }
            // Only villagers closer than 5 blocks to the edge, meaning a squared distance below
            // 25, are moved.
            if (nearest == null || bestD2 >= BOUNDARY_KEEP_DIST * BOUNDARY_KEEP_DIST) {
                continue;
            }
            // The push points from the boundary point toward its lamp. A near-zero length means
            // there is no direction, and the villager is skipped.
            double dx = nearest.lampX() - nearest.x();
            double dz = nearest.lampZ() - nearest.z();
            double len = Math.sqrt(dx * dx + dz * dz);
            if (len < 0.001) {
                continue;
            }
            dx /= len;
            dz /= len;
            // The walk covers the gap to 5 blocks plus 1.5 more. A villager 2 blocks from the edge
            // walks 5 − 2 + 1.5 = 4.5 blocks inward, rounded to a block at its current Y.
            double remaining = BOUNDARY_KEEP_DIST - Math.sqrt(bestD2) + 1.5;
            BlockPos target = new BlockPos(
                    (int) Math.round(vx + dx * remaining),
                    villager.m_20183_().m_123342_(),
                    (int) Math.round(vz + dz * remaining));
            villager.m_6274_().m_21879_(MemoryModuleType.f_26370_,
                    new WalkTarget(new BlockPosTracker(target), 0.7F, 2));
        }
    }

    // ── Ночью житель без своей кровати идёт к ближайшей ─────────────────────

    private void anchorSleeper(Villager villager, ServerLevel level) {
        if (villager.m_5803_()) return; // уже спит — не мешаем

        // A home in this dimension leaves sleeping to the brain's own behaviour. Only villagers
        // without one are guided to the nearest bed.
        Optional<GlobalPos> home = villager.m_6274_().m_21952_(MemoryModuleType.f_26359_);
        boolean hasHome = home.isPresent()
                && home.get().m_122640_().equals(level.m_46472_());

        if (hasHome) return; // своя кровать есть — не вмешиваемся

        BlockPos bedPos = findNearestBed(villager, level);
        if (bedPos == null) return;

        // Falls back to the bed block itself when no indoor standable spot exists nearby.
        BlockPos standPos = findStandNearBed(villager, level, bedPos);

        // Uses the villager's own Y, so only horizontal distance matters.
        double distSq = villager.m_20275_(standPos.m_123341_() + 0.5,
                villager.m_20186_(), standPos.m_123343_() + 0.5);
        if (distSq <= BED_STAND_DIST_SQ && isIndoors(level, villager.m_20183_())) {
            if (villager.m_6274_().m_21874_(MemoryModuleType.f_26370_)) {
                villager.m_6274_().m_21936_(MemoryModuleType.f_26370_);
                villager.m_21573_().m_26573_();
            }
            return;
        }

        // A walk target already aimed at the stand spot is kept. Otherwise a new one, at speed 0.5
        // and close enough within 1 block, is set only on the renewal ticks.
        Optional<WalkTarget> current = villager.m_6274_().m_21952_(MemoryModuleType.f_26370_);
        if (current.isPresent() && current.get().m_26420_().m_6675_().equals(standPos)) {
            return;
        }
        if (villager.f_19797_ % BED_WALK_RENEW_TICKS != 0) {
            return;
        }
        villager.m_6274_().m_21879_(MemoryModuleType.f_26370_,
                new WalkTarget(new BlockPosTracker(standPos), 0.5F, 1));
    }

    private BlockPos findStandNearBed(Villager villager, ServerLevel level, BlockPos bedPos) {
        CompoundTag tag = villager.getPersistentData();
        // The cached stand spot is reused only while it belongs to the same bed and is still
        // standable. Indoor status is checked only when a new spot is searched.
        if (tag.m_128425_(BED_CACHE_TAG, 4)
                && tag.m_128454_(BED_CACHE_TAG) == bedPos.m_121878_()
                && tag.m_128425_(BED_STAND_TAG, 4)) {
            BlockPos cached = BlockPos.m_122022_(tag.m_128454_(BED_STAND_TAG));
            if (isStandable(level, cached)) {
                return cached;
            }
        }

        BlockPos best = null;
        double bestDistSq = Double.MAX_VALUE;
        for (int dx = -BED_STAND_RADIUS; dx <= BED_STAND_RADIUS; dx++) {
            for (int dz = -BED_STAND_RADIUS; dz <= BED_STAND_RADIUS; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                BlockPos candidate = bedPos.m_7918_(dx, 0, dz);
                if (!isStandable(level, candidate) || !isIndoors(level, candidate)) {
                    continue;
                }
                double distSq = bedPos.m_123331_(candidate);
                if (distSq < bestDistSq) {
                    bestDistSq = distSq;
                    best = candidate;
                }
            }
        }
        if (best != null) {
            // The stand tag is removed when nothing is found, so the next call searches again.
            tag.m_128356_(BED_STAND_TAG, best.m_121878_());
        } else {
            tag.m_128473_(BED_STAND_TAG);
        }
        return best != null ? best : bedPos;
    }

    private static boolean isStandable(ServerLevel level, BlockPos pos) {
        if (!level.m_46805_(pos)) {
            return false;
        }
        BlockPos above = pos.m_7494_();
        // Standable means the block is loaded, the spot and the block above have empty collision
        // shapes, the spot holds no fluid, and the block below has a sturdy top face.
        if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) {
            return false;
        }
        if (!level.m_8055_(pos).m_60819_().m_76178_()) {
            return false;
        }
        if (!level.m_8055_(above).m_60812_(level, above).m_83281_()) {
            return false;
        }
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, net.minecraft.core.Direction.UP);
    }

    // ── Дом = крыша над головой + стена не дальше восьми шагов в каждую сторону ─

    private boolean isIndoors(ServerLevel level, BlockPos pos) {
        if (!isUnderRoof(level, pos)) {
            return false;
        }
        // Walls are probed from one block above the spot, at a standing villager's head height.
        BlockPos eye = pos.m_7494_();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (!hasWallTowards(level, eye, direction)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasWallTowards(ServerLevel level, BlockPos eye, Direction direction) {
        BlockPos.MutableBlockPos cursor = eye.m_122032_();
        // Returns true at the first solid collision within 8 steps; a wall on the third step
        // counts. An unloaded block, or 8 open steps, returns false.
        for (int step = 0; step < WALL_SCAN_DISTANCE; step++) {
            cursor.m_122173_(direction);
            if (!level.m_46805_(cursor)) {
                return false;
            }
            BlockPos probe = cursor.m_7949_();
            if (!level.m_8055_(probe).m_60812_(level, probe).m_83281_()) {
                return true;
            }
        }
        return false;
    }

    private boolean isUnderRoof(ServerLevel level, BlockPos pos) {
        // Any non-empty collision shape 1 to 6 blocks above counts as a roof. Reaching an unloaded
        // block means no roof.
        for (int offset = 1; offset <= ROOF_SCAN_HEIGHT; offset++) {
            BlockPos above = pos.m_6630_(offset);
            if (!level.m_46805_(above)) {
                return false;
            }
            if (!level.m_8055_(above).m_60812_(level, above).m_83281_()) {
                return true;
            }
        }
        return false;
    }

    private BlockPos findNearestBed(Villager villager, ServerLevel level) {
        CompoundTag tag = villager.getPersistentData();
        // The cache is trusted for 60 ticks after the last scan, and only if the block is still a
        // bed.
        if (tag.m_128425_(BED_CACHE_TAG, 4)
                && (level.m_46467_() - tag.m_128454_(BED_SCAN_AT_TAG)) < BED_SCAN_INTERVAL_TICKS) {
            BlockPos cached = BlockPos.m_122022_(tag.m_128454_(BED_CACHE_TAG));
            if (level.m_8055_(cached).m_60734_() instanceof BedBlock) {
                return cached;
            }
        }

        BlockPos best = null;
        try {
            // The nearest bed POI within 48 blocks whose block is still a bed, counted whether
            // occupied or not. A failing query is treated as no bed.
            Optional<BlockPos> bedPos = level.m_8904_()
                    .m_148658_(
                            h -> h.m_203565_(PoiTypes.f_218060_),
                            pos -> level.m_8055_(pos).m_60734_() instanceof BedBlock,
                            villager.m_20183_(), BED_SCAN_RADIUS, PoiManager.Occupancy.ANY);
            if (bedPos.isPresent()) {
                best = bedPos.get();
            }
        } catch (Exception ignored) {
        }
        // The scan time is always stored. After a miss the cache tag is removed, so the next call
        // scans again.
        tag.m_128356_(BED_SCAN_AT_TAG, level.m_46467_());
        if (best != null) {
            tag.m_128356_(BED_CACHE_TAG, best.m_121878_());
        } else {
            tag.m_128473_(BED_CACHE_TAG);
        }
        return best;
    }

    private boolean isInConversation(Villager villager, ServerLevel level) {
        // A villager counts as busy while trading, or while any player in the level has one of the
        // mod's five menus open for this entity id.
        if (villager.m_7962_() != null) {
            return true;
        }
        for (ServerPlayer player : level.m_6907_()) {
            if (player.f_36096_ instanceof HeadmanMenu menu
                    && menu.getVillagerId() == villager.m_19879_()) {
                return true;
            }
            if (player.f_36096_ instanceof HeadmanStorageMenu menu
                    && menu.getVillagerId() == villager.m_19879_()) {
                return true;
            }
            if (player.f_36096_ instanceof VillageBlacksmithMenu menu
                    && menu.getVillagerId() == villager.m_19879_()) {
                return true;
            }
            if (player.f_36096_ instanceof ProfessionMenu menu
                    && menu.getVillagerId() == villager.m_19879_()) {
                return true;
            }
            if (player.f_36096_ instanceof GuardTrainingMenu menu
                    && menu.getTargetEntityId() == villager.m_19879_()) {
                return true;
            }
        }
        return false;
    }

    private void anchorHeadman(Villager villager, ServerLevel level) {
        Optional<BlockPos> bellOpt = VillageManager.getBell(villager, level);
        if (bellOpt.isEmpty()) return;

        BlockPos bellPos = bellOpt.get();
        // The stand spot near the bell is chosen per villager UUID. The bell itself is used when
        // no ground spot is returned.
        BlockPos stand = VillageManager.groundNearBell(level, villager.m_20148_(), bellPos);
        BlockPos target = stand != null ? stand : bellPos;

        // A villager more than 3 blocks above or below the target is teleported instead of walked.
        if (Math.abs(villager.m_20186_() - target.m_123342_()) > 3) {
            teleportToSpot(villager, level, target);
            return;
        }

        double distSq = villager.m_20275_(target.m_123341_() + 0.5,
                target.m_123342_(), target.m_123343_() + 0.5);
        // Walks back only when more than 5 blocks away; the limit is 25 squared, measured in three
        // dimensions.
        if (distSq > 25.0) {
            villager.m_6274_().m_21879_(MemoryModuleType.f_26370_,
                    new WalkTarget(new BlockPosTracker(target), 0.5F, 2));
        }
    }

    private void anchorWorker(Villager villager, ServerLevel level) {
        VillagerProfession prof = villager.m_7141_().m_35571_();
        if (prof == VillagerProfession.f_35585_) return;
        if (prof == VillagerProfession.f_35596_) return;

        Optional<GlobalPos> jobOpt = villager.m_6274_().m_21952_(MemoryModuleType.f_26360_);
        if (jobOpt.isEmpty()) return;

        GlobalPos job = jobOpt.get();
        if (!job.m_122640_().equals(level.m_46472_())) return;

        BlockPos jobPos = job.m_122646_();
        double distSq = villager.m_20275_(jobPos.m_123341_() + 0.5,
                jobPos.m_123342_(), jobPos.m_123343_() + 0.5);

        double leashSq;
        if (VillageBlacksmithMenu.isBlacksmith(villager)) {
            // Smiths and farmers are leashed only while the day time, taken modulo 24000, lies in
            // [2000, 12000). At 13000 they roam freely.
            long dayTime = level.m_46468_() % 24000L;
            if (dayTime < 2000L || dayTime >= 12000L) {
                return;
            }
            leashSq = SMITH_LEASH_SQ;
        } else if (prof == VillagerProfession.f_35590_) {
            long dayTime = level.m_46468_() % 24000L;
            if (dayTime < 2000L || dayTime >= 12000L) {
                return;
            }
            leashSq = FARM_LEASH_SQ;
        } else {
            leashSq = WORK_LEASH_SQ;
        }

        // A height gap over 3 blocks teleports the worker, but only after the day-time check
        // above.
        if (Math.abs(villager.m_20186_() - jobPos.m_123342_()) > 3) {
            teleportToSpot(villager, level, jobPos);
            return;
        }

        if (distSq > leashSq) {
            villager.m_6274_().m_21879_(MemoryModuleType.f_26370_,
                    new WalkTarget(new BlockPosTracker(jobPos), 0.5F, 2));
        }
    }

    /** Переносит жителя на ближайшее место у center, где можно стоять. */
    public static void teleportToSpot(Villager villager, ServerLevel level, BlockPos center) {
        // Navigation is stopped both before and after moveTo, so no path computed from the old
        // position is still followed.
        BlockPos spot = findTeleportSpot(level, center);
        if (spot != null) {
            villager.m_21573_().m_26573_();
            villager.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(),
                    spot.m_123343_() + 0.5, villager.m_146908_(), villager.m_146909_());
            villager.m_21573_().m_26573_();
        }
    }

    /**
     * Переносит жителя к блоку и на 60 тиков оставляет его стоять там
     * ({@link #STAND_UNTIL_TAG}), чтобы правила выше сразу не увели его обратно.
     */
    public static void summonToBlock(Villager villager, ServerLevel level, BlockPos center) {
        teleportToSpot(villager, level, center);
        // The stand time is an absolute game time: a summon at time 1000 freezes the villager
        // until 1060.
        villager.getPersistentData().m_128356_(STAND_UNTIL_TAG, level.m_46467_() + 60L);
    }

    private static BlockPos findTeleportSpot(ServerLevel level, BlockPos center) {
        // Tries the centre, then the ring at distance 1 (8 cells), then the ring at distance 2 (16
        // cells), all at the same height. Only ring cells pass the edge test; the first standable
        // one wins. If none is standable, the block above center is returned.
        if (isStandable(level, center)) return center;
        for (int radius = 1; radius <= 2; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) continue;
                    BlockPos candidate = center.m_7918_(dx, 0, dz);
                    if (isStandable(level, candidate)) return candidate;
                }
            }
        }
        return center.m_7494_();
    }

    private boolean isThreatNearby(Villager villager) {
        // Any living mob of the MONSTER category within 16 blocks of the villager's bounding box
        // counts as a threat.
        return !villager.m_9236_().m_6443_(Mob.class, villager.m_20191_().m_82400_(16.0),
                m -> m.m_6084_() && m.getClassification(false) == MobCategory.MONSTER).isEmpty();
    }
}
