// Stand-in for Minecraft's Level, written for this project: a world held in memory. Blocks live in a
// map (a position never set reads as flat ground: grass at y 63, dirt 60..62, stone below, bedrock
// at the bottom, air from 64 up), with their block entities; entities by id; game and day time; plains
// as the biome everywhere; and the particles and level events, which are recorded, not played (sounds
// are not kept).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.ExplosionEvent;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("overworld"));
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    public static final int GROUND_Y = 63;

    /** A particle sent to the players (ServerLevel.sendParticles). */
    public record ParticleRecord(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}
    /** A level event (door sounds, block break effects, zombie conversions, ...). */
    public record LevelEventRecord(Player player, int type, BlockPos pos, int data) {}

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    protected long dayTime;
    /** Blocks set explicitly, per 16-cube section (keyed by its corner divided by 16), by packed position. */
    private final Map<BlockPos, Map<Long, BlockState>> sections = new HashMap<>();
    /** Highest y ever set explicitly, per column. */
    private final Map<Long, Integer> columnTop = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final List<ParticleRecord> particles = new ArrayList<>();
    private final List<LevelEventRecord> levelEvents = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, RandomSource random) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.f_46441_ = random;
    }

    /** isClientSide */
    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getServer: null on a client level */
    public MinecraftServer m_7654_() {
        return null;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    /** isDay: the first half of each day (24000 ticks) */
    public boolean m_46461_() {
        // The game decides from the sky's darkness, so rain, thunder and the dimension also count
        // there.
        return Math.floorMod(dayTime, 24000L) < 12000L;
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        return MIN_Y;
    }

    /** getMaxBuildHeight */
    public int m_151558_() {
        return MAX_Y;
    }

    // ---- blocks ----

    private static BlockPos sectionKey(int x, int y, int z) {
        return new BlockPos(x >> 4, y >> 4, z >> 4);
    }

    private static long columnKey(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    /** What an untouched position holds. */
    public static BlockState groundState(int y) {
        if (y > GROUND_Y || y < MIN_Y) return Blocks.f_50016_.m_49966_();
        if (y == GROUND_Y) return Blocks.f_50440_.m_49966_();
        if (y >= GROUND_Y - 3) return Blocks.f_50493_.m_49966_();
        if (y == MIN_Y) return Blocks.f_50752_.m_49966_();
        return Blocks.f_50069_.m_49966_();
    }

    /** isOutsideBuildHeight */
    public boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y;
    }

    /** getBlockState */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        Map<Long, BlockState> section = sections.get(sectionKey(x, y, z));
        BlockState set = section == null ? null : section.get(BlockPos.m_121882_(x, y, z));
        return set != null ? set : groundState(y);
    }

    /** getBlockEntity */
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    /** setBlock: stores the state, replaces the block entity when the block changes */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // flags is ignored, so unlike the game no neighbour or shape updates, client updates or
        // onPlace/onRemove calls happen.
        if (m_151570_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        long key = BlockPos.m_121882_(x, y, z);
        sections.computeIfAbsent(sectionKey(x, y, z), k -> new HashMap<>()).put(key, state);
        columnTop.merge(columnKey(x, z), y, Math::max);
        if (old.m_60734_() != state.m_60734_()) {
            BlockEntity gone = blockEntities.remove(key);
            if (gone != null) gone.m_7651_();
        }
        if (state.m_60734_() instanceof EntityBlock eb && !blockEntities.containsKey(key)) {
            BlockEntity be = eb.m_142194_(pos.m_7949_(), state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(key, be);
            }
        } else if (blockEntities.get(key) != null) {
            blockEntities.get(key).m_155250_(state);
        }
        onBlockStateChange(pos.m_7949_(), old, state);
        return true;
    }

    /** Called after a block changed; the server level keeps its points of interest in step. */
    protected void onBlockStateChange(BlockPos pos, BlockState old, BlockState now) {
    }

    /** setBlockAndUpdate */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** destroyBlock: the block turns into air; with drops, its item and the contents of its container fall out */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) {
            if (m_7702_(pos) instanceof Container container) Containers.m_19002_(this, pos, container);
            // Drops the block's own item instead of rolling its loot table, so stone gives stone
            // where the game gives cobblestone.
            Item item = state.m_60734_().m_5456_();
            if (item != Items.f_41852_) Block.m_49840_(this, pos, new ItemStack(item));
        }
        // Unlike the game, no break-effect level event is recorded for the destroyed block.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Every explicitly set block state of a 16-cube section, and the ground states it may still show. */
    public Set<BlockState> sectionStates(int chunkX, int sectionY, int chunkZ) {
        Set<BlockState> out = new LinkedHashSet<>();
        Map<Long, BlockState> section = sections.get(sectionKey(chunkX << 4, sectionY << 4, chunkZ << 4));
        int setCount = section == null ? 0 : section.size();
        if (section != null) out.addAll(section.values());
        if (setCount < 4096) {
            for (int y = sectionY << 4; y < (sectionY << 4) + 16; y++) out.add(groundState(y));
        }
        return out;
    }

    /** hasChunkAt: every chunk is present */
    public boolean m_46805_(BlockPos pos) {
        return true;
    }

    /** isLoaded: inside the build height */
    public boolean m_46749_(BlockPos pos) {
        return !m_151570_(pos);
    }

    /** hasChunk */
    public boolean m_7232_(int chunkX, int chunkZ) {
        return true;
    }

    /** getChunk: the chunk view; its first use posts Forge's ChunkEvent.Load on the server */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        long key = columnKey(chunkX, chunkZ);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
            chunks.put(key, chunk);
            if (!f_46443_) MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this));
        }
        return chunk;
    }

    /** getHeight: the y just above the highest block of the column that the heightmap counts */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int y = Math.max(columnTop.getOrDefault(columnKey(x, z), MIN_Y), GROUND_Y);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (; y >= MIN_Y; y--) {
            if (type.isOpaque().test(m_8055_(pos.m_122178_(x, y, z)))) return y + 1;
        }
        return MIN_Y;
    }

    /** getHeightmapPos */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    // ---- biomes ----

    /** getBiome: plains everywhere */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return BuiltInRegistries.BIOME.m_263177_(BuiltInRegistries.BIOME.m_7745_(Biomes.PLAINS.m_135782_()));
    }

    // ---- entities ----

    /** addFreshEntity: Forge's EntityJoinLevelEvent may refuse it */
    public boolean m_7967_(Entity entity) {
        entity.m_284535_(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        // An entity whose id is already present replaces the old one, while the game refuses an
        // entity whose UUID is already in the level.
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** getEntity(id): a loaded entity, or null */
    public Entity m_6815_(int id) {
        Entity e = entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    /** Every entity in the level that is not removed, in the order they joined. */
    public List<Entity> allEntities() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : entities.values()) if (!e.m_213877_()) list.add(e);
        return list;
    }

    /** Forgets the entities that were removed. */
    protected void purgeRemoved() {
        entities.values().removeIf(Entity::m_213877_);
    }

    /** getEntitiesOfClass(class, box, filter) */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** getEntitiesOfClass(class, box) */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        // Spectators are included here, while the game's two-argument form filters them out.
        return m_6443_(type, box, e -> true);
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof Player p) players.add(p);
        return players;
    }

    // ---- effects, recorded ----

    /** playSound at a block: not kept */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** playSound at a point: not kept */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** levelEvent */
    public void m_5898_(Player except, int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEventRecord(except, type, pos.m_7949_(), data));
    }

    protected void recordParticles(ParticleRecord record) {
        particles.add(record);
    }

    /** The particles sent so far, oldest first. */
    public List<ParticleRecord> getRecordedParticles() {
        return particles;
    }

    /** The level events so far, oldest first. */
    public List<LevelEventRecord> getRecordedLevelEvents() {
        return levelEvents;
    }

    // ---- explosions ----

    /**
     * The stand-in's own explosion: every non-air block within the radius is listed, Forge's
     * ExplosionEvent.Detonate may take positions out of the list, and the rest become air. Returns
     * the positions that were blown up.
     */
    public List<BlockPos> explode(double x, double y, double z, float radius) {
        List<BlockPos> toBlow = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        BlockPos center = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    double ddx = p.m_123341_() + 0.5 - x, ddy = p.m_123342_() + 0.5 - y, ddz = p.m_123343_() + 0.5 - z;
                    // Blast resistance is not considered, so every non-air block inside the sphere
                    // is listed.
                    if (ddx * ddx + ddy * ddy + ddz * ddz > radius * radius) continue;
                    BlockState state = m_8055_(p);
                    if (!state.m_60795_()) toBlow.add(p);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, toBlow));
        // Blown blocks drop nothing and block entity contents are lost, unlike the game, where
        // exploded blocks may drop their loot.
        for (BlockPos p : toBlow) m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        return toBlow;
    }
}
