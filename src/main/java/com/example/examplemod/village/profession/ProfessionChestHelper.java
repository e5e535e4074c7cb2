package com.example.examplemod.village.profession;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

/**
 * Shared helpers for profession chests: marking chests as profession output,
 * creating the chest next to a workstation, inserting items into it, and a
 * per-villager memory of where the chest was so it can be rebuilt there.
 */
public final class ProfessionChestHelper {

    /** Mark written into a chest's persistent data when the mod placed it. */
    public static final String CHEST_MARK = "pzc_profession_chest";
    /** Packed position of the workstation this chest feeds. */
    private static final String WORK_KEY = "pzc_profession_work";
    /** Worker memory: packed position of the left chest half. */
    private static final String REMEMBERED_CHEST_KEY = "pzc_profession_chest_left";
    /** Worker memory: horizontal index of the chest facing. */
    private static final String REMEMBERED_FACING_KEY = "pzc_profession_chest_facing";

    private ProfessionChestHelper() {
    }

    private static boolean isWorkstationState(BlockState state) {
        return PoiTypes.m_218075_(state).isPresent();
    }

    /** The workstation block this chest feeds, or null when it is not a bound profession chest. */
    public static BlockPos workPosOf(BlockEntity blockEntity) {
        if (!(blockEntity instanceof ChestBlockEntity)) {
            return null;
        }
        CompoundTag data = blockEntity.getPersistentData();
        // Tag type 4 is a long, the form the packed workstation position is stored in.
        if (data.m_128471_(CHEST_MARK) && data.m_128425_(WORK_KEY, 4)) {
            return BlockPos.m_122022_(data.m_128454_(WORK_KEY));
        }
        return null;
    }

    /**
     * The chest that feeds this work block, with two guarantees: (1) an
     * unbound chest is claimed by this workstation on first use, and (2) a
     * chest claimed by a DIFFERENT workstation is never taken.
     */
    public static ChestBlockEntity findMarkedChest(ServerLevel level, BlockPos workPos) {
        // Searches the eight cells around the work block at its own height and one level lower,
        // where createChest puts chests.
        List<BlockPos> cells = new ArrayList<>(ring(workPos, 1));
        cells.addAll(ring(workPos.m_7495_(), 1));
        long key = workPos.m_121878_();
        ChestBlockEntity unbound = null;
        for (BlockPos cell : cells) {
            if (!(level.m_8055_(cell).m_60734_() instanceof ChestBlock)) {
                continue;
            }
            if (!(level.m_7702_(cell) instanceof ChestBlockEntity chest)) {
                continue;
            }
            CompoundTag data = chest.getPersistentData();
            if (!data.m_128471_(CHEST_MARK)) {
                continue;
            }
            // Skip chests with a workstation standing on them.
            if (isWorkstationState(level.m_8055_(cell.m_7494_()))) {
                continue;
            }
            // A chest bound to this key returns at once, even after an unbound one was seen. A
            // chest bound to another key is passed over, and only the first unbound chest is kept.
            if (data.m_128441_(WORK_KEY)) {
                if (data.m_128454_(WORK_KEY) == key) {
                    return chest;
                }
            } else if (unbound == null) {
                unbound = chest;
            }
        }
        // The lookup has a side effect: the unbound chest found is claimed here, so the next call
        // finds it by key.
        if (unbound != null) {
            bindToWork(level, unbound, workPos);
        }
        return unbound;
    }

    /**
     * The chest this worker uses: a chest already sitting next to the work
     * block wins, then a chest rebuilt on the remembered spot, then a fresh
     * chest as the last resort.
     */
    public static ChestBlockEntity resolveChest(ServerLevel level, Villager worker, BlockPos workPos,
                                                Predicate<BlockState> forbidden) {
        ChestBlockEntity existing = findMarkedChest(level, workPos);
        if (existing != null) {
            rememberChest(worker, existing);
            return existing;
        }
        CompoundTag data = worker.getPersistentData();
        if (data.m_128425_(REMEMBERED_CHEST_KEY, 4)) {
            BlockPos left = BlockPos.m_122022_(data.m_128454_(REMEMBERED_CHEST_KEY));
            // floorMod keeps any stored int, even a negative one, in 0..3; for example -1 becomes 3.
            Direction facing = Direction.m_122407_(Math.floorMod(data.m_128451_(REMEMBERED_FACING_KEY), 4));
            if (facing.m_122434_().m_122479_()) {
                // This follows the createChest rule: a double chest only where no other
                // workstation is adjacent, otherwise a single chest that merges with nothing.
                if (!hasAdjacentWorkBlock(level, workPos)) {
                    // Rebuild the remembered double chest whole.
                    BlockPos right = left.m_121945_(facing.m_122427_());
                    if (freeFloorForChest(level, left, forbidden) && freeFloorForChest(level, right, forbidden)) {
                        return placeDoubleChest(level, workPos, left, right, facing);
                    }
                } else if (freeFloorForChest(level, left, forbidden) && canPlaceSingleWithoutMerge(level, left)) {
                    return placeSingleChest(level, workPos, left, facing);
                }
            }
        }
        // Reached when nothing is remembered or the remembered spot is blocked.
        ChestBlockEntity created = createChest(level, workPos, worker, forbidden);
        if (created != null) {
            rememberChest(worker, created);
        }
        return created;
    }

    /** Writes the current chest's site into worker memory. */
    private static void rememberChest(Villager worker, ChestBlockEntity chest) {
        BlockState state = chest.m_58900_();
        // The left half is always stored, so resolveChest can rebuild the right half from it and
        // the facing.
        BlockPos left = state.m_61143_(ChestBlock.f_51479_) == ChestType.RIGHT
                ? chest.m_58899_().m_121945_(ChestBlock.m_51584_(state)) : chest.m_58899_();
        CompoundTag data = worker.getPersistentData();
        data.m_128356_(REMEMBERED_CHEST_KEY, left.m_121878_());
        // resolveChest reads this horizontal index back with floorMod.
        data.m_128405_(REMEMBERED_FACING_KEY, state.m_61143_(ChestBlock.f_51478_).m_122416_());
    }

    /**
     * Creates a chest one block below and beside {@code workPos}, trying the
     * side facing the worker first and then the others clockwise. Next to
     * another workstation only a single chest that merges with no neighbor is
     * placed; otherwise a double chest. Returns the placed chest's entity, or
     * null if no side has room.
     */
    public static ChestBlockEntity createChest(ServerLevel level, BlockPos workPos, Villager worker,
                                               Predicate<BlockState> forbidden) {
        // The preferred side points from the work block toward the worker, using only the
        // horizontal offset.
        Direction preferred = Direction.m_122366_(
                worker.m_20185_() - workPos.m_123341_(), 0.0,
                worker.m_20189_() - workPos.m_123343_());
        // A non-horizontal result cannot carry a chest facing, so NORTH is used instead.
        if (!preferred.m_122434_().m_122479_()) {
            preferred = Direction.NORTH;
        }
        Direction[] sides = {preferred, preferred.m_122427_(),
                preferred.m_122424_(), preferred.m_122428_()};
        // Next to another workstation only a single chest is placed.
        boolean singleOnly = hasAdjacentWorkBlock(level, workPos);
        for (Direction side : sides) {
            // A side is skipped if another workstation sits there at work height.
            if (isWorkstationState(level.m_8055_(workPos.m_121945_(side)))) {
                continue;
            }
            BlockPos first = workPos.m_121945_(side).m_7495_();
            if (singleOnly) {
                if (freeFloorForChest(level, first, forbidden) && canPlaceSingleWithoutMerge(level, first)) {
                    return placeSingleChest(level, workPos, first, side);
                }
                continue;
            }
            Direction cwdir = side.m_122427_();
            // Try the second half clockwise of the first, then the other way.
            for (boolean clockwise : new boolean[]{true, false}) {
                // When clockwise is true, first is the left half; otherwise second is. The right
                // half always ends up clockwise of the left.
                BlockPos second = first.m_121945_(clockwise ? cwdir : cwdir.m_122424_());
                if (freeFloorForChest(level, first, forbidden)
                        && freeFloorForChest(level, second, forbidden)) {
                    return placeDoubleChest(level, workPos, clockwise ? first : second,
                            clockwise ? second : first, side);
                }
            }
        }
        return null;
    }

    /** Whether another workstation stands in the ring around {@code workPos} at the same height. */
    private static boolean hasAdjacentWorkBlock(ServerLevel level, BlockPos workPos) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if ((dx != 0 || dz != 0)
                        && isWorkstationState(level.m_8055_(workPos.m_7918_(dx, 0, dz)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a chest may be placed at {@code floor}. */
    private static boolean freeFloorForChest(ServerLevel level, BlockPos floor, Predicate<BlockState> forbidden) {
        BlockState floorState = level.m_8055_(floor);
        // The floor cell must not be a fluid, a workstation, a block with a block entity or
        // something the caller forbids.
        if (floorState.m_60713_(Blocks.f_50752_) || floorState.m_155947_()
                || isWorkstationState(floorState) || !floorState.m_60819_().m_76178_()
                || forbidden.test(floorState)) {
            return false;
        }
        // A workstation directly above this cell would make findMarkedChest skip the chest.
        if (isWorkstationState(level.m_8055_(floor.m_7494_()))) {
            return false;
        }
        // An air cell needs a sturdy top face below it, so the chest is not left floating.
        if (floorState.m_60795_()) {
            BlockPos under = floor.m_7495_();
            if (!level.m_8055_(under).m_60783_(level, under, Direction.UP)) {
                return false;
            }
        }
        // Reject sites with a crop or an occupying block above.
        BlockPos above = floor.m_7494_();
        BlockState aboveState = level.m_8055_(above);
        return !(aboveState.m_60734_() instanceof CropBlock) && !aboveState.m_60796_(level, above);
    }

    /** Could a single chest be placed here without forming a double chest? */
    private static boolean canPlaceSingleWithoutMerge(ServerLevel level, BlockPos floor) {
        return mergeSafeFacing(level, floor) != null;
    }

    /** A facing whose clockwise and counter-clockwise neighbors are not chests, or null. */
    private static Direction mergeSafeFacing(ServerLevel level, BlockPos floor) {
        // Returns the first horizontal facing, in Plane order, whose two side cells hold no chest.
        // Null means every facing has a chest beside it.
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            boolean touchesChest = level.m_8055_(floor.m_121945_(facing.m_122427_())).m_60734_() instanceof ChestBlock
                    || level.m_8055_(floor.m_121945_(facing.m_122428_())).m_60734_() instanceof ChestBlock;
            if (!touchesChest) {
                return facing;
            }
        }
        return null;
    }

    /**
     * Places a double chest facing {@code facing}, marks both halves as
     * profession chests bound to {@code work}, and returns the left half's entity.
     */
    private static ChestBlockEntity placeDoubleChest(ServerLevel level, BlockPos work, BlockPos leftOfDouble,
                                                     BlockPos rightOfDouble, Direction facing) {
        BlockState base = Blocks.f_50087_.m_49966_();
        BlockState left = base.m_61124_(ChestBlock.f_51478_, facing)
                .m_61124_(ChestBlock.f_51479_, ChestType.LEFT);
        BlockState right = base.m_61124_(ChestBlock.f_51478_, facing)
                .m_61124_(ChestBlock.f_51479_, ChestType.RIGHT);
        // Both halves are set before either entity is tagged, so both entities exist when tagged.
        level.m_7731_(leftOfDouble, left, 3);
        level.m_7731_(rightOfDouble, right, 3);
        for (BlockPos pos : new BlockPos[]{leftOfDouble, rightOfDouble}) {
            if (level.m_7702_(pos) instanceof ChestBlockEntity chest) {
                chest.getPersistentData().m_128379_(CHEST_MARK, true);
                chest.getPersistentData().m_128356_(WORK_KEY, work.m_121878_());
                chest.m_6596_();
            }
        }
        level.m_5594_(null, leftOfDouble, SoundType.f_56736_.m_56777_(), SoundSource.BLOCKS, 1.0F, 1.0F);
        // Only the left half's entity is returned; null if none is found there.
        return level.m_7702_(leftOfDouble) instanceof ChestBlockEntity chest ? chest : null;
    }

    /**
     * Places a single chest at {@code pos}, marks it as a profession chest bound
     * to {@code work} and returns it. The requested facing is replaced by one
     * that merges with no neighbor chest; null if there is none.
     */
    private static ChestBlockEntity placeSingleChest(ServerLevel level, BlockPos work, BlockPos pos,
                                                     Direction facing) {
        Direction safe = mergeSafeFacing(level, pos);
        if (safe == null) {
            return null;
        }
        BlockState single = Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, safe)
                .m_61124_(ChestBlock.f_51479_, ChestType.SINGLE);
        level.m_7731_(pos, single, 3);
        if (level.m_7702_(pos) instanceof ChestBlockEntity chest) {
            chest.getPersistentData().m_128379_(CHEST_MARK, true);
            chest.getPersistentData().m_128356_(WORK_KEY, work.m_121878_());
            chest.m_6596_();
            // The sound only plays once the entity has been found and tagged.
            level.m_5594_(null, pos, SoundType.f_56736_.m_56777_(), SoundSource.BLOCKS, 1.0F, 1.0F);
            return chest;
        }
        return null;
    }

    /** Binds a chest, and the chest in its connected direction, to this work block. */
    private static void bindToWork(ServerLevel level, ChestBlockEntity chest, BlockPos workPos) {
        long key = workPos.m_121878_();
        chest.getPersistentData().m_128356_(WORK_KEY, key);
        chest.m_6596_();
        // For a double chest this reaches the other half, so both halves carry the same key. A
        // single chest has no other half, and the chest beside it keeps its own binding.
        BlockPos other = chest.m_58899_()
                .m_121945_(ChestBlock.m_51584_(chest.m_58900_()));
        if (chest.m_58900_().m_61143_(ChestBlock.f_51479_) != ChestType.SINGLE
                && level.m_7702_(other) instanceof ChestBlockEntity otherChest) {
            otherChest.getPersistentData().m_128356_(WORK_KEY, key);
            otherChest.m_6596_();
        }
    }

    /** Ring of cells at Chebyshev distance {@code r} around {@code center}, same Y. */
    private static List<BlockPos> ring(BlockPos center, int r) {
        // The perimeter is walked once, starting at the (-r, -r) corner. r = 1 gives 3 + 2 + 2 + 1
        // = 8 cells, and r = 0 gives only the center.
        List<BlockPos> out = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++) {
            out.add(center.m_7918_(dx, 0, -r));
        }
        for (int dz = -r + 1; dz <= r; dz++) {
            out.add(center.m_7918_(r, 0, dz));
        }
        for (int dx = r - 1; dx >= -r; dx--) {
            out.add(center.m_7918_(dx, 0, r));
        }
        for (int dz = r - 1; dz >= -r + 1; dz--) {
            out.add(center.m_7918_(-r, 0, dz));
        }
        return out;
    }

    /**
     * Inserts a copy of {@code stack} into a {@link Container} only if the whole
     * stack fits, filling empty and compatible slots in order, and reports
     * whether it was inserted.
     */
    public static boolean insertIntoChest(Container inv, ItemStack stack) {
        // The first pass only counts, so nothing is inserted unless the whole stack fits. Each
        // slot holds at most min(64, max stack size): three empty slots plus one matching slot at
        // 60 of 64 give 3·64 + 4 = 196.
        int capacity = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack slot = inv.m_8020_(i);
            if (slot.m_41619_()) {
                capacity += Math.min(64, stack.m_41741_());
            } else if (ItemStack.m_150942_(slot, stack)) {
                capacity += Math.min(64, stack.m_41741_()) - slot.m_41613_();
            }
        }
        // An empty stack has count 0, so this passes and the method returns true without changing
        // anything.
        if (capacity < stack.m_41613_()) {
            return false;
        }
        // Inserts a copy and shrinks the copy, so the caller's stack keeps its count.
        ItemStack remaining = stack.m_41777_();
        for (int i = 0; i < inv.m_6643_() && !remaining.m_41619_(); i++) {
            ItemStack slot = inv.m_8020_(i);
            if (slot.m_41619_()) {
                int put = Math.min(remaining.m_41613_(), Math.min(64, stack.m_41741_()));
                ItemStack placed = remaining.m_41777_();
                placed.m_41764_(put);
                inv.m_6836_(i, placed);
                remaining.m_41774_(put);
            } else if (ItemStack.m_150942_(slot, stack)) {
                int room = Math.min(64, stack.m_41741_()) - slot.m_41613_();
                // A matching slot already at the limit is skipped.
                if (room > 0) {
                    int put = Math.min(remaining.m_41613_(), room);
                    slot.m_41769_(put);
                    remaining.m_41774_(put);
                }
            }
        }
        return true;
    }
}
