// Stand-in for Minecraft's ServerLevel, written for this project: the server's level, ticked by the
// server (Forge's level tick events around the tick, time moving on, every entity ticked), with its
// saved data, its points of interest (kept in step with the blocks) and the server's templates.
// Before its tick, a mob checks whether it despawns.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final PoiManager poiManager = new PoiManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, RandomSource.m_216335_(seed));
        this.server = server;
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getLevel */
    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID id) {
        for (Entity e : allEntities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return allEntities();
    }

    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) {
        // Gives a default instance for every position, while Minecraft's works it out from the
        // difficulty, the day time, the chunk's inhabited time and the moon.
        return new DifficultyInstance();
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getPoiManager */
    public PoiManager m_8904_() {
        return poiManager;
    }

    /** getStructureManager */
    public StructureTemplateManager m_215082_() {
        return server.getStructureManager();
    }

    /** sendParticles: recorded on the level; returns how many players it was sent to */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        recordParticles(new ParticleRecord(type, x, y, z, count, dx, dy, dz, speed));
        // Counts every player in the level, while Minecraft's sends only to players near the
        // point.
        return m_6907_().size();
    }

    /** A block that is a point of interest gets its record; one that stops being one loses it. */
    @Override
    protected void onBlockStateChange(BlockPos pos, BlockState old, BlockState now) {
        Optional<Holder<PoiType>> before = PoiTypes.m_218075_(old);
        Optional<Holder<PoiType>> after = PoiTypes.m_218075_(now);
        if (before.map(Holder::m_203334_).equals(after.map(Holder::m_203334_))) return;
        if (before.isPresent()) poiManager.remove(pos);
        after.ifPresent(type -> poiManager.add(pos, type));
    }

    /** setDayTime */
    public void m_8615_(long time) {
        this.dayTime = time;
    }

    /** tick */
    public void m_8793_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this));
        gameTime++;
        // Day time always moves on here; in Minecraft it moves only while the daylight-cycle game
        // rule is on.
        dayTime++;
        for (Entity e : allEntities()) {
            if (e instanceof Mob mob) mob.m_6043_();
            if (!e.m_213877_()) e.m_8119_();
        }
        purgeRemoved();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this));
    }
}
