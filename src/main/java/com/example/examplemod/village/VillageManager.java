/*
 * Decides which village a position belongs to and keeps headmen bound to bells. Village lookups
 * prefer VillageLampData, using a lamp's stored anchor, and otherwise fall back to the nearest
 * bell POI. getVillageZone then sizes the zone from that anchor's lamps, and getBuildingClusters
 * groups the zone's POIs. When the game time is a multiple of 100, tick runs ensureHeadman for
 * bells near players, which writes the bell into the villager's persistent data that getBell reads
 * back. The voevoda helpers compare anchors with a player's PlayerProgressionData entries, either
 * exactly or within 74 blocks.
 */
package com.example.examplemod.village;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.registry.ModProfessions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.PoiTypeTags;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.phys.AABB;

/**
 * Villages, their headmen and the voevoda checks. A village is found through its sacred lamps
 * (the anchor stored with the lamp whose zone holds the position) or, before it has lamps, through
 * the nearest bell, which is then its anchor. Each bell gets a headman: a villager with the
 * headman profession bound to that bell.
 */
public final class VillageManager {
    /**
     * Static helpers only; the class is never instantiated.
     */
    private VillageManager() {}

    /** How far from its bell a position still belongs to a village without lamps. */
    private static final int VILLAGE_RADIUS = 64;
    /** Extra distance beyond a village's edge that still counts as near it. */
    private static final int NEAR_MARGIN = 16;
    /** Two anchors this close (74 blocks, the headman search radius) are the same village. */
    private static final double SAME_VILLAGE_DIST = 74.0;
    /** Lamps of an anchor are looked for this far from it. */
    private static final double LAMP_REACH = 256.0;
    /** POIs at most this far from a cluster's first POI join that building cluster. */
    private static final double CLUSTER_RADIUS = 24.0;
    /** Bells are looked for this far around each player when headmen are checked. */
    private static final int BELL_SCAN = 128;
    /**
     * Game ticks between headman checks; tick works only when the game time is a multiple of this.
     */
    private static final int HEADMAN_CHECK_INTERVAL = 100;
    /** Persistent tag of a headman: his bell as a long. */
    private static final String HEADMAN_BELL_TAG = "pzc_headman_bell";

    /** Ground spot chosen per villager near a bell, reused while it stays standable. */
    private static final Map<UUID, BlockPos[]> GROUND_SPOTS = new HashMap<>();

    /** A village zone: its anchor, its radius around the anchor and the building POIs in it. */
    public static class VillageZone {
        public final BlockPos anchor;
        public final int radius;
        /** Bed and work-site POI positions found in the zone. */
        public final Set<BlockPos> pois;

        /**
         * Stores the given set itself, so later changes to that set show through the zone.
         */
        public VillageZone(BlockPos anchor, int radius, Set<BlockPos> pois) {
            this.anchor = anchor;
            this.radius = radius;
            this.pois = pois;
        }
    }

    // ---- upkeep and headmen -------------------------------------------------------------------

    /** Every 100 ticks, every bell near a player that has no headman gets one. */
    public static void tick(ServerLevel level) {
        // Example: at game times 200 and 300 the check runs; at 250 it returns at once.
        if (level.m_46467_() % HEADMAN_CHECK_INTERVAL != 0) return;
        // A set, so a bell in range of several players is handled once; insertion order keeps the
        // handling order stable.
        Set<BlockPos> bells = new LinkedHashSet<>();
        for (ServerPlayer player : level.m_6907_()) {
            // Bell-type POIs within 128 blocks of each player, kept only while the block there is
            // still a bell, so stale POIs are ignored.
            level.m_8904_().m_27138_(h -> h.m_203565_(PoiTypes.f_218061_),
                            p -> level.m_8055_(p).m_60734_() instanceof BellBlock,
                            player.m_20183_(), BELL_SCAN, PoiManager.Occupancy.ANY)
                    .forEach(p -> bells.add(p.m_7949_()));
        }
        for (BlockPos bell : bells) {
            ensureHeadman(level, bell);
        }
    }

    /**
     * Keeps one headman on the bell: a headman without a bell takes it; otherwise the nearest
     * adult villager within 64 blocks is appointed, villagers without a profession first.
     */
    private static void ensureHeadman(ServerLevel level, BlockPos bell) {
        Villager unbound = null;
        Villager best = null;
        boolean bestJobless = false;
        double bestDist = Double.MAX_VALUE;
        // Candidates are living adults in a box reaching 64 blocks from the bell along each axis,
        // so its corners lie more than 64 blocks away in straight distance.
        for (Villager v : level.m_6443_(Villager.class, new AABB(bell).m_82400_(VILLAGE_RADIUS),
                v -> v.m_6084_() && !v.m_6162_())) {
            if (isHeadman(v)) {
                Optional<BlockPos> own = getBell(v, level);
                // A headman already bound to this bell ends the check; a headman bound to another
                // valid bell is never taken.
                if (own.isPresent() && own.get().equals(bell)) return;
                // Only the first headman without a valid bell is kept. getBell is also empty when
                // his stored bell block is gone, so such a headman gets rebound here.
                if (own.isEmpty() && unbound == null) unbound = v;
                continue;
            }
            VillagerProfession prof = v.m_7141_().m_35571_();
            // Either of the two professions counts as jobless.
            boolean jobless = prof == VillagerProfession.f_35585_ || prof == VillagerProfession.f_35596_;
            double d = v.m_20275_(bell.m_123341_() + 0.5, bell.m_123342_() + 0.5, bell.m_123343_() + 0.5);
            // A jobless villager always beats an employed one whatever the distance, and within
            // the same group the nearer one wins. Example: a jobless villager 50 blocks away is
            // chosen over an employed one 5 blocks away.
            if ((jobless && !bestJobless) || (jobless == bestJobless && d < bestDist)) {
                best = v;
                bestJobless = jobless;
                bestDist = d;
            }
        }
        // An unbound headman is reused before anyone new is appointed. With no candidate at all,
        // the bell stays without a headman until a later check.
        Villager headman = unbound != null ? unbound : best;
        if (headman == null) return;
        if (!isHeadman(headman)) {
            // Only the profession is replaced; the rest of the villager data is kept.
            headman.m_34375_(headman.m_7141_().m_35565_(ModProfessions.HEADMAN.get()));
        }
        // The bell is stored as a packed long in persistent data, where getBell reads it; the
        // memory is then set to the bell's position in this dimension.
        headman.getPersistentData().m_128356_(HEADMAN_BELL_TAG, bell.m_121878_());
        headman.m_35428_(MemoryModuleType.f_26360_);
        headman.m_6274_().m_21879_(MemoryModuleType.f_26360_, GlobalPos.m_122643_(level.m_46472_(), bell));
        headman.m_35483_(level);
    }

    public static boolean isHeadman(Villager villager) {
        return villager.m_7141_().m_35571_() == ModProfessions.HEADMAN.get();
    }

    /** The headman's bell, empty when he is no headman or his bell is gone. */
    public static Optional<BlockPos> getBell(Villager villager, ServerLevel level) {
        CompoundTag tag = villager.getPersistentData();
        // Type 4 is a long tag, so a missing or differently typed entry gives empty, as does a
        // villager who no longer has the headman profession.
        if (!isHeadman(villager) || !tag.m_128425_(HEADMAN_BELL_TAG, 4)) return Optional.empty();
        BlockPos bell = BlockPos.m_122022_(tag.m_128454_(HEADMAN_BELL_TAG));
        // A bell broken or replaced since binding gives empty, which lets ensureHeadman rebind
        // this headman.
        if (!(level.m_8055_(bell).m_60734_() instanceof BellBlock)) return Optional.empty();
        return Optional.of(bell);
    }

    /**
     * The standable cell nearest the bell, within 3 blocks sideways and 2 up or down; the villager
     * keeps his spot while it stays standable. Null if there is none.
     */
    public static BlockPos groundNearBell(ServerLevel level, UUID villagerUuid, BlockPos bell) {
        // The cached spot is reused only for the same bell and only while it stays standable;
        // otherwise a fresh search runs, and the cache is then updated or cleared.
        BlockPos[] cached = GROUND_SPOTS.get(villagerUuid);
        if (cached != null && cached[0].equals(bell) && isStandable(level, cached[1])) return cached[1];
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // Scans a 7 by 7 area 5 blocks tall around the bell, skipping the bell's own column at
        // every height. Distance is squared and 3D, and only a strictly nearer cell replaces the
        // best, so among ties the first in scan order wins; for example (-1, 0, 0) is taken before
        // (1, 0, 0).
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                if (dx == 0 && dz == 0) continue;
                for (int dy = -2; dy <= 2; dy++) {
                    BlockPos candidate = bell.m_7918_(dx, dy, dz);
                    double d = candidate.m_123331_(bell);
                    if (d < bestDist && isStandable(level, candidate)) {
                        bestDist = d;
                        best = candidate;
                    }
                }
            }
        }
        if (best == null) {
            // After a failed search the entry is removed, so the map holds no spot for this
            // villager.
            GROUND_SPOTS.remove(villagerUuid);
        } else {
            GROUND_SPOTS.put(villagerUuid, new BlockPos[] {bell, best});
        }
        return best;
    }

    /** Free cell and the one above, no fluid, sturdy floor below. */
    private static boolean isStandable(ServerLevel level, BlockPos pos) {
        // Unloaded positions are rejected before any block state is read.
        if (!level.m_46805_(pos)) return false;
        BlockPos above = pos.m_7494_();
        BlockPos below = pos.m_7495_();
        // The feet and head cells need empty collision shapes, the feet cell must hold no fluid,
        // and the block below needs a sturdy upward face.
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_()
                && level.m_8055_(pos).m_60819_().m_76178_()
                && level.m_8055_(above).m_60812_(level, above).m_83281_()
                && level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    // ---- villages and zones -------------------------------------------------------------------

    private static BlockPos findBell(ServerLevel level, BlockPos pos, int radius) {
        // The nearest bell-type POI within radius whose block is still a bell, as an immutable
        // position, or null.
        return level.m_8904_().m_148658_(h -> h.m_203565_(PoiTypes.f_218061_),
                        p -> level.m_8055_(p).m_60734_() instanceof BellBlock,
                        pos, radius, PoiManager.Occupancy.ANY)
                .map(BlockPos::m_7949_).orElse(null);
    }

    /**
     * The anchor of the village holding pos: that of the nearest lamp whose zone contains pos,
     * else the nearest bell within 64 blocks; null outside villages.
     */
    public static BlockPos getVillageAnchor(ServerLevel level, BlockPos pos) {
        // The filter accepts every anchor, so the nearest covering lamp decides; the bell fallback
        // applies only where no lamp zone covers pos.
        BlockPos anchor = VillageLampData.findNearestVillageLampAnchor(level, pos, a -> true);
        return anchor != null ? anchor : findBell(level, pos, VILLAGE_RADIUS);
    }

    /**
     * The zone of the village holding pos: around the anchor, far enough to cover the anchor's
     * lamps (64 blocks for a village without lamps), with the bed and work-site POIs in it.
     */
    public static VillageZone getVillageZone(ServerLevel level, BlockPos pos) {
        BlockPos anchor = getVillageAnchor(level, pos);
        if (anchor == null) return null;
        int radius = 0;
        for (VillageLampData.LampView lamp : VillageLampData.villageLampsNear(level, anchor, LAMP_REACH)) {
            if (!lamp.entry().anchor().equals(anchor)) continue;
            // The radius reaches the far edge of this anchor's farthest lamp zone: the distance to
            // the lamp rounded up, plus its radius. Example: a lamp 20 blocks away with radius 30
            // gives 50. Lamps tied to other anchors are skipped.
            radius = Math.max(radius,
                    (int) Math.ceil(Math.sqrt(lamp.pos().m_123331_(anchor))) + lamp.entry().radius());
        }
        // With no lamp of this anchor, the zone falls back to the 64-block bell area.
        if (radius == 0) radius = VILLAGE_RADIUS;
        // Bed and work-site POIs within the radius, whatever their occupancy, made immutable and
        // deduplicated in search order.
        Set<BlockPos> pois = level.m_8904_().m_27138_(
                        h -> h.m_203565_(PoiTypes.f_218060_) || h.m_203656_(PoiTypeTags.f_215875_),
                        p -> true, anchor, radius, PoiManager.Occupancy.ANY)
                .map(BlockPos::m_7949_)
                .collect(Collectors.toCollection(LinkedHashSet::new));
        return new VillageZone(anchor, radius, pois);
    }

    /**
     * The zone's POIs that still stand, grouped into buildings: starting from the POI nearest the
     * anchor, each cluster takes every remaining POI within 24 blocks of its first POI.
     */
    public static List<List<BlockPos>> getBuildingClusters(ServerLevel level, VillageZone zone) {
        List<BlockPos> open = new ArrayList<>();
        for (BlockPos p : zone.pois) {
            // Keeps only positions whose current block state still maps to a POI type, so removed
            // beds and work sites drop out.
            if (PoiTypes.m_218075_(level.m_8055_(p)).isPresent()) open.add(p);
        }
        // Nearest to the anchor comes first, with ties broken by packed position, so the
        // clustering comes out the same on every call.
        open.sort(Comparator.comparingDouble((BlockPos p) -> p.m_123331_(zone.anchor))
                .thenComparingLong(BlockPos::m_121878_));
        List<List<BlockPos>> clusters = new ArrayList<>();
        while (!open.isEmpty()) {
            BlockPos seed = open.remove(0);
            List<BlockPos> cluster = new ArrayList<>();
            cluster.add(seed);
            // Members are measured from the seed only, not from each other, so a cluster is a disc
            // of at most 24 blocks around its seed rather than a chain.
            open.removeIf(p -> {
                if (p.m_123331_(seed) > CLUSTER_RADIUS * CLUSTER_RADIUS) return false;
                cluster.add(p);
                return true;
            });
            clusters.add(cluster);
        }
        return clusters;
    }

    /** Within 16 blocks of a lamp zone, or of the 64-block area of a bell. */
    public static boolean isNearVillage(ServerLevel level, BlockPos pos) {
        // Example: a lamp with radius 40 counts as near out to 56 blocks.
        for (VillageLampData.LampView lamp : VillageLampData.villageLampsNear(level, pos, LAMP_REACH)) {
            double reach = lamp.entry().radius() + NEAR_MARGIN;
            if (lamp.pos().m_123331_(pos) <= reach * reach) return true;
        }
        // Without a lamp in reach, a bell within 80 blocks (64 plus 16) counts.
        return findBell(level, pos, VILLAGE_RADIUS + NEAR_MARGIN) != null;
    }

    // ---- voevoda ------------------------------------------------------------------------------

    private static boolean sameVillage(BlockPos a, BlockPos b) {
        // Compares squared distances; example: anchors 70 blocks apart are the same village,
        // anchors 80 apart are not.
        return a.m_123331_(b) <= SAME_VILLAGE_DIST * SAME_VILLAGE_DIST;
    }

    /** Whether the anchor is one of the player's voevoda villages. */
    public static boolean isVoevodaOfAnchor(ServerLevel level, BlockPos anchor, PlayerProgressionData data) {
        for (var village : data.getVoevodaVillages()) {
            // Exact match on the packed anchor position; no distance tolerance applies here.
            if (village.posLong() == anchor.m_121878_()) return true;
        }
        return false;
    }

    /** Whether the player is voevoda of the village holding pos. */
    public static boolean isVoevodaOfVillageAt(ServerLevel level, BlockPos pos, PlayerProgressionData data) {
        BlockPos anchor = getVillageAnchor(level, pos);
        return anchor != null && isVoevodaOfAnchor(level, anchor, data);
    }

    /**
     * Whether the player abandoned the village holding pos (an abandoned entry of this dimension
     * within 74 blocks of its anchor). False without data or outside villages.
     */
    public static boolean isAbandonedVillageAt(ServerLevel level, BlockPos pos, PlayerProgressionData data) {
        if (data == null) return false;
        BlockPos anchor = getVillageAnchor(level, pos);
        if (anchor == null) return false;
        String dim = level.m_46472_().m_135782_().toString();
        for (var village : data.getAbandonedVillages()) {
            // Unlike the voevoda check, the dimension must match, and a 74-block tolerance is
            // allowed, so an entry stored at a nearby anchor still counts.
            if (village.dimension().equals(dim) && sameVillage(village.pos(), anchor)) return true;
        }
        return false;
    }

    /**
     * Ends the player's voevoda status for the anchor and for his other voevoda anchors within 74
     * blocks of it (the same village); returns those other anchors.
     */
    public static List<BlockPos> removeVoevodaOfAnchor(ServerLevel level, BlockPos anchor, PlayerProgressionData data) {
        List<BlockPos> others = new ArrayList<>();
        // Removes matching entries from the player's own list in place; the exact anchor is
        // removed but not returned.
        data.getVoevodaVillages().removeIf(village -> {
            BlockPos pos = BlockPos.m_122022_(village.posLong());
            if (!sameVillage(pos, anchor)) return false;
            if (!pos.equals(anchor)) others.add(pos);
            return true;
        });
        return others;
    }
}
