// Stand-in for Minecraft's PoiManager, written for this project: the points of interest of a level by
// position; the level adds and removes them as blocks change.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiManager {
    private final Map<Long, PoiRecord> records = new LinkedHashMap<>();

    /** Which records a search accepts. */
    public enum Occupancy {
        HAS_SPACE(PoiRecord::hasSpace),
        IS_OCCUPIED(PoiRecord::isOccupied),
        ANY(r -> true);

        private final Predicate<PoiRecord> test;

        Occupancy(Predicate<PoiRecord> test) {
            this.test = test;
        }

            public Predicate<PoiRecord> getTest() {
            return test;
        }
    }

    public void add(BlockPos pos, Holder<PoiType> type) {
        records.put(pos.m_121878_(), new PoiRecord(pos.m_7949_(), type));
    }

    public void remove(BlockPos pos) {
        records.remove(pos.m_121878_());
    }

    public Optional<Holder<PoiType>> getType(BlockPos pos) {
        PoiRecord r = records.get(pos.m_121878_());
        return r == null ? Optional.empty() : Optional.of(r.getPoiType());
    }

    /** The records within radius of center (a sphere), of an accepted type and occupancy. */
    private Stream<PoiRecord> inRange(Predicate<Holder<PoiType>> type, BlockPos center, int radius, Occupancy occupancy) {
        long r2 = (long) radius * radius;
        return records.values().stream()
                .filter(r -> r.getPos().m_123331_(center) <= r2)
                .filter(r -> type.test(r.getPoiType()))
                .filter(occupancy.getTest());
    }

    /** findAll: the positions of the accepted records */
    public Stream<BlockPos> m_27138_(Predicate<Holder<PoiType>> type, Predicate<BlockPos> pos, BlockPos center, int radius, Occupancy occupancy) {
        return inRange(type, center, radius, occupancy).map(PoiRecord::getPos).filter(pos);
    }

    /** findClosest */
    public Optional<BlockPos> m_148658_(Predicate<Holder<PoiType>> type, Predicate<BlockPos> pos, BlockPos center, int radius, Occupancy occupancy) {
        return m_27138_(type, pos, center, radius, occupancy).min(Comparator.comparingDouble(p -> p.m_123331_(center)));
    }
}
