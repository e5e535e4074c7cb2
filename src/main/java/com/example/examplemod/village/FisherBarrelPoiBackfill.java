/*
 * Makes the mod's fisher barrel work as the vanilla fisherman point of interest. When the server
 * is about to start, every block state the barrel reports is written into the global
 * block-state-to-POI map, pointing at the fisherman type. On each server-side chunk load, sections
 * whose palette holds a barrel are scanned, and any barrel position without a POI gets the
 * fisherman one. onChunkLoad finds the type through the barrel's state, so it does nothing until
 * registerStates has run.
 */
package com.example.examplemod.village;

import com.example.examplemod.registry.ModBlocks;
import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.GameData;

import org.slf4j.Logger;

/**
 * Делает бочку рыбака ({@link ModBlocks#FISHER_BARREL}) POI ванильного рыбака.
 *
 * <p>Каждое состояние бочки регистрируется явно в карте «состояние блока → POI» при
 * {@link ServerAboutToStartEvent}. При загрузке чанка бочки, у которых ещё нет POI, получают его.
 */
@Mod.EventBusSubscriber(modid = "pzc")
public final class FisherBarrelPoiBackfill {

    private static final Logger LOGGER = LogUtils.getLogger();

    private FisherBarrelPoiBackfill() {}

    /** Регистрирует все состояния бочки как POI рыбака. */
    public static void registerStates() {
        // If the registry has no fisherman POI type, the method returns before touching the map
        // and logs nothing.
        Holder<PoiType> fisherman = ForgeRegistries.POI_TYPES.getHolder(new ResourceLocation("minecraft", "fisherman")).orElse(null);
        if (fisherman == null) return;
        // The shared map is changed in place. put replaces whatever type a state already had, so a
        // second run just rewrites the same entries.
        Map<BlockState, Holder<PoiType>> map = GameData.getBlockStatePointOfInterestTypeMap();
        int count = 0;
        for (BlockState state : ModBlocks.FISHER_BARREL.get().m_49965_().m_61056_()) {
            map.put(state, fisherman);
            count++;
        }
        LOGGER.info("Бочка рыбака: состояния ({}) зарегистрированы как POI ванильного рыбака", count);
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        registerStates();
    }

    /**
     * Добавляет POI рыбака бочкам в загруженном чанке, если на их позиции POI ещё нет.
     * Секции без бочек в палитре пропускаются.
     */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Loads in non-server levels are ignored, because POI storage is only reached through
        // ServerLevel here.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // The lookup uses the barrel's own state, so it only succeeds after registerStates has
        // mapped that state. Until then every chunk load returns on the next line.
        Optional<Holder<PoiType>> fisherman = PoiTypes.m_218075_(ModBlocks.FISHER_BARREL.get().m_49966_());
        if (fisherman.isEmpty()) return;

        LevelChunk chunk = (LevelChunk) event.getChunk();
        LevelChunkSection[] sections = chunk.m_7103_();
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();
        for (int si = 0; si < sections.length; si++) {
            LevelChunkSection section = sections[si];
            // Null sections and sections for which m_188008_ is true are skipped without being
            // scanned.
            if (section == null || section.m_188008_()) continue;
            // If no state in the section's palette is a barrel, no block in it can be one, so the
            // 16×16×16 scan is avoided.
            if (!section.m_63019_().m_63109_(s -> s.m_60734_() == ModBlocks.FISHER_BARREL.get())) continue;
            // Section index to world Y: if m_141937_ returns -64, section 5 starts at -64 + (5 <<
            // 4) = 16.
            int baseY = level.m_141937_() + (si << 4);
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    for (int y = 0; y < 16; y++) {
                        BlockPos pos = new BlockPos(baseX + x, baseY + y, baseZ + z);
                        // A position that already has any POI, barrel or not, is left alone, so
                        // reloading a chunk adds no duplicates.
                        if (chunk.m_8055_(pos).m_60734_() == ModBlocks.FISHER_BARREL.get() && !level.m_8904_().getType(pos).isPresent()) {
                            level.m_8904_().add(pos, fisherman.get());
                        }
                    }
                }
            }
        }
    }
}
