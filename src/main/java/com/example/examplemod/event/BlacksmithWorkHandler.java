package com.example.examplemod.event;

import com.example.examplemod.menu.VillageBlacksmithMenu;
import com.example.examplemod.village.ProfessionVillageData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.profession.ProfessionChestHelper;
import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Кузнец в рабочие часы кладёт в сундук у своего рабочего места 16 стрел
 * в день: 4 партии по 4, по одной на четверть рабочего дня.
 */
@Mod.EventBusSubscriber(modid = "pzc")
public final class BlacksmithWorkHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Гейт диагностики в лог: не чаще раза в 10 с (200 тиков). */
    private static long lastDebugAt = Long.MIN_VALUE;

    private BlacksmithWorkHandler() {}

    private static final String ARROWS_ISSUED_KEY = "pzc_arrows_issued";
    private static final String ARROWS_DAY_KEY = "pzc_arrows_day";

    /** Стрел за сутки. */
    private static final int ARROWS_PER_DAY = 16;
    /** На сколько частей разбить выдачу: 4 × 4 стрелы. */
    private static final int ARROW_ISSUES = 4;

    /** Рабочие часы в тиках суток. */
    private static final long WORK_START = 2000;
    private static final long WORK_END = 12000;

    /** Не отвлекаем кузнеца, отошедшего дальше 8 блоков от кузни. */
    private static final double NEAR_WORK_SQ = 64.0;

    @SubscribeEvent
    public static void onVillagerTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // The cast to ServerLevel below relies on this early return.
        if (entity.m_9236_().f_46443_) return;
        // Проверка раз в 2 секунды.
        if (entity.f_19797_ % 40 != 0) return;
        if (!(entity instanceof Villager villager)) return;
        // Профессию проверяем тем же фильтром, что и меню кузнеца.
        if (!VillageBlacksmithMenu.isBlacksmith(villager)) return;
        ServerLevel level = (ServerLevel) villager.m_9236_();

        GlobalPos jobSite = villager.m_6274_()
                .m_21952_(MemoryModuleType.f_26360_).orElse(null);
        // A job site in another dimension counts as no job site.
        if (jobSite == null || jobSite.m_122640_() != level.m_46472_()) {
            debug(level, "у кузнеца нет рабочего места (JOB_SITE) ",
                    villager.m_20183_());
            return;
        }

        BlockPos workPos = jobSite.m_122646_();
        // Якорь деревни ищем от рабочего места.
        BlockPos anchor = VillageManager.getVillageAnchor(level, workPos);
        if (anchor == null) {
            debug(level, "у рабочего места нет деревни (колокола не найдены) ",
                    workPos);
            return;
        }
        // Механика работает только в активной деревне.
        if (!ProfessionVillageData.ensureActive(level, anchor)) {
            debug(level, "деревня без воеводы: механика выключена ", anchor);
            return;
        }

        // Сундук у рабочего места кузнеца.
        ChestBlockEntity chest = ProfessionChestHelper.resolveChest(level, villager, workPos, st -> false);
        if (chest == null) {
            debug(level, "не удалось поставить сундук у ", workPos);
            return;
        }

        // Position within the 24000-tick day, e.g. 50500 gives 2500, which falls inside working
        // hours.
        long timeOfDay = level.m_46468_() % 24000;
        // Outside working hours nothing is issued; batches still owed at tick 12000 are lost once
        // the day index changes.
        if (timeOfDay >= WORK_START && timeOfDay < WORK_END) {
            // Кузнец далеко от кузни — стрелы не выдаём.
            if (villager.m_20183_().m_123331_(workPos) > NEAR_WORK_SQ) return;
            issueArrows(level, villager, chest, timeOfDay);
        }
    }

    private static void debug(ServerLevel level, String reason, BlockPos pos) {
        long now = level.m_46467_();
        // Long.MIN_VALUE marks "never logged", so the first message always passes and the
        // subtraction never runs on it, where it would overflow. The field is static, so the
        // 200-tick gate is shared by every blacksmith in every level.
        if (lastDebugAt != Long.MIN_VALUE && now - lastDebugAt < 200L) return;
        lastDebugAt = now;
        LOGGER.info("[PZC] Кузнец-сундук: {} {}", reason, pos.m_123344_());
    }

    /**
     * 16 стрел в день: новый «день» счётчика отмечаем по номеру дня,
     * а внутри суток — выдаём партии по четвертям рабочих часов, догоняя,
     * если сундук в этот раз оказался полон.
     */
    private static void issueArrows(ServerLevel level, Villager villager, ChestBlockEntity chest, long timeOfDay) {
        // Day index, e.g. 50500 / 24000 = 2; the issued counter starts again at 0 whenever this
        // changes.
        long day = level.m_46468_() / 24000;
        CompoundTag data = villager.getPersistentData();
        if (data.m_128454_(ARROWS_DAY_KEY) != day) {
            data.m_128356_(ARROWS_DAY_KEY, day);
            data.m_128405_(ARROWS_ISSUED_KEY, 0);
            chest.m_6596_();
        }

        int issued = data.m_128451_(ARROWS_ISSUED_KEY);
        if (issued >= ARROW_ISSUES) return;

        // Партия № «issued» положена, когда рабочий день прошёл долю issued/4.
        long quarterLength = (WORK_END - WORK_START) / ARROW_ISSUES;
        // E.g. tick 7400 gives (7400 - 2000) / 2500 = 2, so batches 0 to 2 are due. The clamp
        // keeps the result at most 3.
        int quarter = (int) Math.min((timeOfDay - WORK_START) / quarterLength, ARROW_ISSUES - 1);
        // At most one batch is issued per call. A backlog left by a full chest is therefore
        // cleared one batch per 40-tick check.
        if (quarter < issued) return;

        if (!ProfessionChestHelper.insertIntoChest(chest,
                new ItemStack(Items.f_42412_, ARROWS_PER_DAY / ARROW_ISSUES))) {
            return; // нет места — попробуем, когда освободится
        }
        // The counter lives in the villager's persistent data, so progress follows the villager,
        // not the chest.
        data.m_128405_(ARROWS_ISSUED_KEY, issued + 1);
        chest.m_6596_();
        // Тихий звук наковальни у сундука, без сообщений.
        level.m_5594_(null, chest.m_58899_(),
                SoundType.f_56736_.m_56777_(), SoundSource.BLOCKS,
                0.4F, 0.7F);
    }
}
