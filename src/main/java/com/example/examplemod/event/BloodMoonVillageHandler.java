package com.example.examplemod.event;

import com.example.examplemod.block.SacredLampBlock;
import com.example.examplemod.registry.ModParticles;
import com.example.examplemod.village.BloodMoonVillageData;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Заражённые деревни в «Кровавую Луну». В верхнем мире сервер каждые 10 тиков
 * (0,5 с) обходит заражённые деревни с загруженным якорем:
 * <ul>
 *   <li>раз в секунду превращает живых жителей в зоне (±24 блока от якоря)
 *   в зомби-жителей с той же профессией, сделками, опытом и слухами;</li>
 *   <li>каждую итерацию выпускает облачко зелёного дыма
 *   ({@code ModParticles.GREEN_SMOKE}) в случайной точке поверхности зоны.</li>
 * </ul>
 * Священную лампу в заражённой зоне поставить нельзя.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BloodMoonVillageHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Метка в persistent data зомби, обращённого Кровавой Луной. */
    public static final String CONVERTED_TAG = "pzc_bloodmoon_converted";

    /** Период итерации тикающей зоны: каждые 10 тиков (0,5 с). */
    private static final int TICK_INTERVAL = 10;
    /** Облачков дыма за одну вспышку. */
    private static final int SMOKE_MIN_PER_BURST = 3;
    private static final int SMOKE_MAX_PER_BURST = 5;

    private BloodMoonVillageHandler() {}

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the END phase of server levels is handled.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;
        if (event.level.m_46472_() != Level.f_46428_) return;
        if (!(event.level instanceof ServerLevel level)) return;
        // Game time must be a multiple of 10.
        if (level.m_46467_() % TICK_INTERVAL != 0L) return;

        // Раз в секунду (каждую вторую итерацию) — конвертация жителей;
        // дым — каждую итерацию.
        boolean convertPass = (level.m_46467_() % 20L) == 0L;

        for (BloodMoonVillageData.VillageRecord record : BloodMoonVillageData.get(level).all()) {
            if (!record.isInfected()) continue;
            BlockPos anchor = record.anchor();
            // An unloaded anchor skips the whole village, even if parts of its zone are loaded.
            if (!level.m_46805_(anchor)) continue;

            if (convertPass) {
                convertVillagersInZone(level, anchor);
            }
            spawnGroundSmoke(level, anchor);
        }
    }

    // -------------------------------------------------------------------
    // Конвертация
    // -------------------------------------------------------------------

    private static void convertVillagersInZone(ServerLevel level, BlockPos anchor) {
        AABB zone = zoneBox(anchor);
        // Only living villagers are taken. Babies are included and stay babies through the flag
        // copied below.
        List<Villager> villagers = level.m_6443_(Villager.class, zone, LivingEntity::m_6084_);
        for (Villager villager : villagers) {
            convertVillager(level, villager);
        }
    }

    /** Превращает жителя в зомби-жителя, перенося профессию, сделки, опыт и слухи. */
    public static void convertVillager(ServerLevel level, Villager villager) {
        ZombieVillager zombie = EntityType.f_20530_.m_20615_(level);
        // If the zombie cannot be created, the villager is left unchanged.
        if (zombie == null) return;
        zombie.m_7678_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                villager.m_146908_(), villager.m_146909_());
        // This runs before the copies below, so anything it sets for those fields is overwritten
        // by the villager's values. The group data rolls no baby, and so no chicken mount.
        zombie.m_6518_(level, level.m_6436_(zombie.m_20183_()),
                MobSpawnType.CONVERSION, new Zombie.ZombieGroupData(false, true), null);
        zombie.m_34375_(villager.m_7141_());
        zombie.m_34391_(villager.m_35517_().m_262795_(NbtOps.f_128958_));
        zombie.m_34411_(villager.m_6616_().m_45388_());
        zombie.m_34373_(villager.m_7809_());
        zombie.m_6863_(villager.m_6162_());
        zombie.getPersistentData().m_128379_(CONVERTED_TAG, true);
        zombie.m_21530_();
        level.m_7967_(zombie);
        // The villager is removed only after the zombie is in the world. If adding fails, the
        // villager stays and is retried on the next pass.
        if (!zombie.isAddedToWorld()) return;

        villager.m_146870_();
        // звук заражения жителя
        level.m_5898_(null, 1026, villager.m_20183_(), 0);
    }

    // -------------------------------------------------------------------
    // Дым
    // -------------------------------------------------------------------

    private static void spawnGroundSmoke(ServerLevel level, BlockPos anchor) {
        int half = 24;
        // nextInt(49) - 24 gives offsets from -24 to 24 inclusive, matching the horizontal extent
        // of zoneBox.
        int x = anchor.m_123341_() + level.f_46441_.m_188503_(half * 2 + 1) - half;
        int z = anchor.m_123343_() + level.f_46441_.m_188503_(half * 2 + 1) - half;
        BlockPos column = new BlockPos(x, anchor.m_123342_(), z);
        // The heightmap lookup below needs this column to be loaded; otherwise this iteration
        // emits no smoke.
        if (!level.m_46805_(column)) return;

        BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
        // 3 + nextInt(3) gives 3 to 5 puffs.
        int burst = SMOKE_MIN_PER_BURST
                + level.f_46441_.m_188503_(SMOKE_MAX_PER_BURST - SMOKE_MIN_PER_BURST + 1);
        level.m_8767_(ModParticles.GREEN_SMOKE.get(),
                ground.m_123341_() + 0.5, ground.m_123342_() + 0.1, ground.m_123343_() + 0.5,
                burst, 0.25, 0.05, 0.25, 0.0);
    }

    /** Зона деревни: ±24 блока от якоря по всем осям. */
    private static AABB zoneBox(BlockPos anchor) {
        int half = 24;
        // X and Z run from anchor - 24 to anchor + 25, so the blocks -24 to +24 are fully covered;
        // e.g. anchor x = 100 spans 76 to 125. Y has no +1, so it ends at the lower face of the
        // block 24 above the anchor.
        return new AABB(anchor.m_123341_() - half, anchor.m_123342_() - 24.0, anchor.m_123343_() - half,
                anchor.m_123341_() + half + 1, anchor.m_123342_() + 24.0, anchor.m_123343_() + half + 1);
    }

    // -------------------------------------------------------------------
    // Священная лампа
    // -------------------------------------------------------------------

    @SubscribeEvent
    public static void onLampPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getPlacedBlock().m_60734_() instanceof SacredLampBlock)) return;
        if (BloodMoonVillageData.infectedZoneAt(level, event.getPos()) == null) return;

        // The placement is cancelled for every placer; only server players get the message.
        event.setCanceled(true);
        if (event.getEntity() instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237115_("message.pzc.bloodmoon.lamp_denied"), true);
        }
        LOGGER.info("[PZC] Заражённая деревня: установка священной лампы в {} отменена",
                event.getPos().m_123344_());
    }
}
