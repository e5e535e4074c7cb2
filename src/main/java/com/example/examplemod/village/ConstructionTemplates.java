/*
 * Works out what a construction sign needs and builds from vanilla village structure templates. It
 * picks a biome group for a position, maps a sign kind and group to a template path, and reads
 * that template's NBT. From the NBT it produces either a sorted list of material stacks or a
 * placement plan of rotated, normalized blocks plus water positions. Both paths share
 * parseTemplate, the TERRAIN/SOIL filters, the plant-support lookup and state decoding, so a
 * filter changed in one usually needs the same change in the other. Results sit in two static
 * concurrent maps that nothing here ever clears. templateEntranceFacing and rotationFor let a
 * caller turn a template so its entrance points a chosen way.
 */
package com.example.examplemod.village;

import com.example.examplemod.item.ConstructionSignItem;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.PoiTypeTags;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.registries.ForgeRegistries;

public final class ConstructionTemplates {
    /**
     * Template paths per biome group for each sign kind; keys are the values biomeGroup returns.
     * templatePath falls back to the "plains" entry, so every map must keep a "plains" key.
     */
    private static final Map<String, String> HOUSES = Map.of(
            "plains", "village/plains/houses/plains_small_house_1",
            "desert", "village/desert/houses/desert_small_house_1",
            "savanna", "village/savanna/houses/savanna_small_house_1",
            "taiga", "village/taiga/houses/taiga_small_house_1",
            "snowy", "village/snowy/houses/snowy_small_house_1"
    );
    private static final Map<String, String> SMITHS = Map.of(
            "plains", "village/plains/houses/plains_tool_smith_1",
            "desert", "village/desert/houses/desert_tool_smith_1",
            "savanna", "village/savanna/houses/savanna_tool_smith_1",
            "taiga", "village/taiga/houses/taiga_tool_smith_1",
            "snowy", "village/snowy/houses/snowy_tool_smith_1"
    );
    private static final Map<String, String> FARMS = Map.of(
            "plains", "village/plains/houses/plains_small_farm_1",
            "desert", "village/desert/houses/desert_farm_1",
            "savanna", "village/savanna/houses/savanna_small_farm",
            "taiga", "village/taiga/houses/taiga_small_farm_1",
            "snowy", "village/snowy/houses/snowy_farm_1"
    );
    /**
     * No desert or savanna entry, so those groups get the plains mason template through the
     * fallback in templatePath.
     */
    private static final Map<String, String> MASON_HOUSES = Map.of(
            "plains", "village/plains/houses/plains_masons_house_1",
            "taiga", "village/taiga/houses/taiga_masons_house_1",
            "snowy", "village/snowy/houses/snowy_masons_house_1"
    );
    private static final Map<String, String> LEATHER_HOUSES = Map.of(
            "plains", "village/plains/houses/plains_tannery_1",
            "desert", "village/desert/houses/desert_tannery_1",
            "savanna", "village/savanna/houses/savanna_tannery_1",
            "taiga", "village/taiga/houses/taiga_tannery_1",
            "snowy", "village/snowy/houses/snowy_tannery_1"
    );
    /**
     * Like MASON_HOUSES, desert and savanna resolve to the plains template.
     */
    private static final Map<String, String> SHEPHERD_HOUSES = Map.of(
            "plains", "village/plains/houses/plains_shepherds_house_1",
            "taiga", "village/taiga/houses/taiga_shepherds_house_1",
            "snowy", "village/snowy/houses/snowy_shepherds_house_1"
    );
    private static final Map<String, String> FISHER_HOUSES = Map.of(
            "plains", "village/plains/houses/plains_fisher_cottage_1",
            "desert", "village/desert/houses/desert_fisher_1",
            "savanna", "village/savanna/houses/savanna_fisher_cottage_1",
            "taiga", "village/taiga/houses/taiga_fisher_cottage_1",
            "snowy", "village/snowy/houses/snowy_fisher_cottage"
    );
    /**
     * Same paths as GATHERER_HOUSES. The two kinds differ only in how the template is filtered and
     * which extra items are added, and both caches key on the kind, so they are cached separately.
     */
    private static final Map<String, String> LUMBER_HOUSES = Map.of(
            "plains", "village/plains/houses/plains_medium_house_1",
            "desert", "village/desert/houses/desert_medium_house_1",
            "savanna", "village/savanna/houses/savanna_medium_house_1",
            "taiga", "village/taiga/houses/taiga_medium_house_1",
            "snowy", "village/snowy/houses/snowy_medium_house_1"
    );
    private static final Map<String, String> GATHERER_HOUSES = Map.of(
            "plains", "village/plains/houses/plains_medium_house_1",
            "desert", "village/desert/houses/desert_medium_house_1",
            "savanna", "village/savanna/houses/savanna_medium_house_1",
            "taiga", "village/taiga/houses/taiga_medium_house_1",
            "snowy", "village/snowy/houses/snowy_medium_house_1"
    );
    private static final Map<String, String> CLERIC_HOUSES = Map.of(
            "plains", "village/plains/houses/plains_temple_3",
            "desert", "village/desert/houses/desert_temple_1",
            "savanna", "village/savanna/houses/savanna_temple_1",
            "taiga", "village/taiga/houses/taiga_temple_1",
            "snowy", "village/snowy/houses/snowy_temple_1"
    );

    /**
     * Ground blocks that are normally dropped as terrain but are kept where a bush-type plant
     * stands directly on them. Every entry is also in TERRAIN.
     */
    private static final Set<String> SOIL = Set.of(
            "minecraft:dirt", "minecraft:grass_block", "minecraft:podzol", "minecraft:coarse_dirt",
            "minecraft:sand", "minecraft:red_sand");

    /**
     * Block ids dropped when reading a template: natural ground, loose plants, fluids and
     * technical blocks. Exceptions for plant supports, fisher water and farm dirt/water are
     * decided per kind in buildPlan and computeForTemplate.
     */
    private static final Set<String> TERRAIN = Set.of(
            "minecraft:dirt", "minecraft:grass_block", "minecraft:podzol", "minecraft:coarse_dirt",
            "minecraft:sand", "minecraft:red_sand", "minecraft:snow", "minecraft:grass",
            "minecraft:tall_grass", "minecraft:fern", "minecraft:large_fern", "minecraft:dead_bush",
            "minecraft:water", "minecraft:lava", "minecraft:gravel", "minecraft:structure_void",
            "minecraft:barrier", "minecraft:command_block", "minecraft:chain_command_block",
            "minecraft:repeating_command_block");

    /**
     * Material lists keyed "KIND|group", e.g. "FARM|desert". A missing template caches an empty
     * list. The same ItemStack instances are handed to every caller.
     */
    private static final Map<String, List<ItemStack>> CACHE = new ConcurrentHashMap<>();
    /**
     * Plans keyed "KIND|path|ROTATION". The level is only read the first time a key is computed.
     */
    private static final Map<String, TemplatePlan> PLAN_CACHE = new ConcurrentHashMap<>();

    private ConstructionTemplates() {
    }

    /**
     * Tests biome tags in a fixed order and returns the first match, so a biome carrying several
     * of these tags gets the earliest group. Any other biome counts as plains.
     */
    public static String biomeGroup(ServerLevel level, BlockPos pos) {
        Holder<Biome> biome = level.m_204166_(pos);
        if (biome.m_203656_(BiomeTags.f_207590_)) {
            return "desert";
        }
        if (biome.m_203656_(BiomeTags.f_207592_)) {
            return "savanna";
        }
        if (biome.m_203656_(BiomeTags.f_207594_)) {
            return "taiga";
        }
        if (biome.m_203656_(BiomeTags.f_207593_)) {
            return "snowy";
        }
        return "plains";
    }

    public static String templatePath(ConstructionSignItem.Kind kind, String group) {
        var paths = switch (kind) {
            case HOUSE -> HOUSES;
            case SMITHY -> SMITHS;
            case FARM -> FARMS;
            case MASON_HOUSE -> MASON_HOUSES;
            case LEATHER_HOUSE -> LEATHER_HOUSES;
            case SHEPHERD_HOUSE -> SHEPHERD_HOUSES;
            case FISHER_HOUSE -> FISHER_HOUSES;
            case LUMBER_HOUSE -> LUMBER_HOUSES;
            case GATHERER_HOUSE -> GATHERER_HOUSES;
            case CLERIC_HOUSE -> CLERIC_HOUSES;
        };
        // A group missing from the chosen map uses its plains path, e.g. MASON_HOUSE in "desert"
        // yields plains_masons_house_1. Because every map has "plains", the result is never null.
        return paths.getOrDefault(group, paths.get("plains"));
    }

    /**
     * The list depends only on the kind and the biome group at pos, not on the exact position, so
     * every sign of one kind in one group shares one cached list.
     */
    public static List<ItemStack> computeMaterials(ServerLevel level, ConstructionSignItem.Kind kind, BlockPos pos) {
        String group = biomeGroup(level, pos);
        String key = kind.name() + "|" + group;
        return CACHE.computeIfAbsent(key, k -> computeForTemplate(level, kind, templatePath(kind, group)));
    }

    /**
     * The bounding size of the biome-appropriate template for {@code kind}, or {@code null}
     * if the template can't be found.
     */
    public static BlockPos templateSize(ServerLevel level, ConstructionSignItem.Kind kind, String group) {
        // Templates are always looked up in the minecraft namespace, using the path from
        // templatePath.
        Optional<StructureTemplate> template = level.m_215082_()
                .m_230407_(new ResourceLocation("minecraft", templatePath(kind, group)));
        return template.map(t -> new BlockPos(t.m_163801_())).orElse(null);
    }

    /** The size a template takes after {@code rotation}; 90°/270° swap X and Z. */
    public static Vec3i rotatedSize(Vec3i size, Rotation rotation) {
        boolean swapped = rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90;
        // For example, a size of (7, 5, 9) turned CLOCKWISE_90 becomes (9, 5, 7). NONE and
        // CLOCKWISE_180 return the same instance.
        return swapped ? new Vec3i(size.m_123343_(), size.m_123342_(), size.m_123341_()) : size;
    }

    /**
     * The horizontal direction (template-local coordinates) towards the entrance.
     *
     * <p>Uses the first lower door half and the building_entrance jigsaw: if the jigsaw lies
     * beside the door, the direction from door to jigsaw wins (or the nearest template edge when
     * it is diagonal). Otherwise the door's facing is used if its next block lies outside the
     * template, else the opposite side. Without a door the jigsaw's template edge decides.
     */
    public static Direction templateEntranceFacing(ServerLevel level, String path) {
        ParsedTemplate parsed = parseTemplate(level, path);
        if (parsed == null) {
            // A missing template falls back to SOUTH.
            return Direction.SOUTH;
        }
        BlockPos entranceJigsaw = null;
        int doorX = -1, doorZ = -1;
        Direction doorFacing = null;
        // One pass records only the first entrance jigsaw and the first lower door half with a
        // readable facing. Later matches are ignored.
        for (int b = 0; b < parsed.blocks().size(); b++) {
            CompoundTag blockTag = parsed.blocks().m_128728_(b);
            int stateIndex = blockTag.m_128451_("state");
            // Entries whose state index lies outside the palette are skipped.
            if (stateIndex < 0 || stateIndex >= parsed.palette().size()) {
                continue;
            }
            ListTag posTag = blockTag.m_128437_("pos", 3);
            int x = posTag.m_128763_(0), z = posTag.m_128763_(2);
            String jigsawName = blockTag.m_128469_("nbt").m_128461_("name");
            // Both name spellings are accepted here, while jigsawEntranceFacing accepts only the
            // first.
            if (entranceJigsaw == null && ("minecraft:building_entrance".equals(jigsawName)
                    || "minecraft:buidling_entrance".equals(jigsawName))) {
                entranceJigsaw = new BlockPos(x, posTag.m_128763_(1), z);
                // A jigsaw entry is never also checked as a door.
                continue;
            }
            CompoundTag stateTag = parsed.palette().m_128728_(stateIndex);
            String name = stateTag.m_128461_("Name");
            // Only the lower half is read, so each door is seen once. A door whose facing can't be
            // read leaves doorFacing null, so a later door can still be picked.
            if (doorFacing == null && name.endsWith("_door")
                    && "lower".equals(stateTag.m_128469_("Properties").m_128461_("half"))) {
                Direction facing = readHorizontalProperty(stateTag, "facing");
                if (facing != null) {
                    doorX = x; doorZ = z; doorFacing = facing;
                }
            }
        }
        if (doorFacing != null) {
            if (entranceJigsaw != null) {
                int dx = entranceJigsaw.m_123341_() - doorX;
                int dz = entranceJigsaw.m_123343_() - doorZ;
                // When the jigsaw shares the door's X and Z, its position gives no direction and
                // the door-facing rules below decide.
                if (dx != 0 || dz != 0) {
                    if (dx != 0 && dz != 0) {
                        return entranceEdgeDirection(entranceJigsaw, parsed.size());
                    }
                    // Here exactly one of dx and dz is non-zero, so the result is the axis
                    // direction from the door toward the jigsaw.
                    return Direction.m_122372_(dx, 0.0F, dz);
                }
            }
            // For example, a door at x = 0 facing west has its next block at x = -1, outside the
            // footprint, so west is the entrance.
            if (beyondTemplate(parsed, doorX, doorZ, doorFacing)) {
                return doorFacing;
            }
            if (beyondTemplate(parsed, doorX, doorZ, doorFacing.m_122424_())) {
                return doorFacing.m_122424_();
            }
            // Both remaining branches return the opposite side, so a door whose front stays inside
            // the footprint always resolves to its back.
            return doorFacing.m_122424_();
        }
        return jigsawEntranceFacing(parsed);
    }

    /** True when the block next to (x, z) on {@code side} lies outside the template footprint. */
    private static boolean beyondTemplate(ParsedTemplate parsed, int x, int z, Direction side) {
        // Steps one block toward side and checks that neighbour against the template's X/Z bounds.
        // The Y axis is ignored.
        int nx = x + side.m_122429_();
        int nz = z + side.m_122431_();
        return nx < 0 || nz < 0 || nx >= parsed.size().m_123341_() || nz >= parsed.size().m_123343_();
    }

    /** The template edge nearest the entrance jigsaw; used when the jigsaw is diagonal to the door. */
    private static Direction entranceEdgeDirection(BlockPos jigsaw, Vec3i size) {
        // Measures the distance to the west, east, north and south edges in that order. A strict
        // comparison keeps the earlier edge on ties. For example, size 7×9 with the jigsaw at x =
        // 5, z = 1 gives west 5, east 1, north 1, south 7, so the result is EAST.
        Direction best = Direction.WEST;
        int bestDist = jigsaw.m_123341_();
        int dist = size.m_123341_() - 1 - jigsaw.m_123341_();
        if (dist < bestDist) { best = Direction.EAST; bestDist = dist; }
        dist = jigsaw.m_123343_();
        if (dist < bestDist) { best = Direction.NORTH; bestDist = dist; }
        dist = size.m_123343_() - 1 - jigsaw.m_123343_();
        if (dist < bestDist) best = Direction.SOUTH;
        return best;
    }

    /**
     * Matches the property value against each horizontal direction via m_122433_. A missing
     * property or a non-horizontal value yields null.
     */
    private static Direction readHorizontalProperty(CompoundTag stateTag, String name) {
        String value = stateTag.m_128469_("Properties").m_128461_(name);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (d.m_122433_().equals(value)) return d;
        }
        return null;
    }

    /**
     * Fallback for templates without a usable door. The first entrance jigsaw lying on a footprint
     * edge wins, with the X edges checked before the Z edges. Jigsaws inside the footprint are
     * passed over, and SOUTH is returned when none lies on an edge.
     */
    private static Direction jigsawEntranceFacing(ParsedTemplate parsed) {
        for (int b = 0; b < parsed.blocks().size(); b++) {
            CompoundTag blockTag = parsed.blocks().m_128728_(b);
            if (!"minecraft:building_entrance".equals(blockTag.m_128469_("nbt").m_128461_("name"))) {
                continue;
            }
            ListTag posTag = blockTag.m_128437_("pos", 3);
            int x = posTag.m_128763_(0), z = posTag.m_128763_(2);
            if (x <= 0) return Direction.WEST;
            if (x >= parsed.size().m_123341_() - 1) return Direction.EAST;
            if (z <= 0) return Direction.NORTH;
            if (z >= parsed.size().m_123343_() - 1) return Direction.SOUTH;
        }
        return Direction.SOUTH;
    }

    /** The rotation that aims a building whose door faces {@code from} towards {@code to}. */
    public static Rotation rotationFor(Direction from, Direction to) {
        // The difference of the two directions' m_122416_ values, taken mod 4, gives the number of
        // clockwise quarter turns. floorMod keeps the result in 0..3, so a difference of -1
        // becomes 3, which is COUNTERCLOCKWISE_90.
        int steps = Math.floorMod(to.m_122416_() - from.m_122416_(), 4);
        return switch (steps) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /** One finished block for placement: position relative to the built anchor, plus its state. */
    public record TemplateBlock(BlockPos relPos, BlockState state) {}

    /** Blocks to place plus the positions that get water. */
    public record TemplatePlan(List<TemplateBlock> blocks, List<BlockPos> waterPositions) {
        /**
         * Returned when the template is missing or no block survives filtering. It is cached like
         * any other plan.
         */
        public static final TemplatePlan EMPTY = new TemplatePlan(List.of(), List.of());
    }

    /**
     * The template's blocks with the same filters used for villager materials, rotated for the
     * chosen footprint and normalized so the smallest X and Z are zero. Job-site blocks come last.
     * Cached per kind, path and rotation.
     */
    public static TemplatePlan templatePlan(ServerLevel level, ConstructionSignItem.Kind kind,
                                            String path, Rotation rotation) {
        // The key includes the path as well as the kind, so one kind built from different biome
        // templates or rotations gets separate plans.
        return PLAN_CACHE.computeIfAbsent(kind.name() + "|" + path + "|" + rotation.name(),
                k -> buildPlan(level, kind, path, rotation));
    }

    private static TemplatePlan buildPlan(ServerLevel level, ConstructionSignItem.Kind kind,
                                          String path, Rotation rotation) {
        ParsedTemplate parsed = parseTemplate(level, path);
        if (parsed == null) {
            return TemplatePlan.EMPTY;
        }
        List<TemplateBlock> blocks = new ArrayList<>();
        List<BlockPos> water = new ArrayList<>();
        // Support positions are in unrotated template coordinates, matching the unrotated
        // blockPosOf lookups below.
        Set<BlockPos> plantSupports = findPlantSupports(parsed);
        // Fisher houses keep the water near their trapdoors and swap their barrels.
        int fisherBarrels = 0;
        List<BlockPos> fisherTrapdoorWater = new ArrayList<>();
        Set<BlockPos> fisherTrapdoors = new HashSet<>();
        // First pass: collects every palette name containing "trapdoor", so the main pass can keep
        // water within one block of any of them.
        if (kind == ConstructionSignItem.Kind.FISHER_HOUSE) {
            for (int i = 0; i < parsed.blocks().size(); i++) {
                CompoundTag blockTag = parsed.blocks().m_128728_(i);
                int stateIndex = blockTag.m_128451_("state");
                if (stateIndex < 0 || stateIndex >= parsed.palette().size()) continue;
                if (parsed.palette().m_128728_(stateIndex).m_128461_("Name").contains("trapdoor")) {
                    BlockPos pos = blockPosOf(blockTag);
                    if (pos != null) {
                        fisherTrapdoors.add(pos);
                    }
                }
            }
        }
        for (int i = 0; i < parsed.blocks().size(); i++) {
            CompoundTag blockTag = parsed.blocks().m_128728_(i);
            int stateIndex = blockTag.m_128451_("state");
            if (stateIndex < 0 || stateIndex >= parsed.palette().size()) {
                continue;
            }
            CompoundTag stateTag = parsed.palette().m_128728_(stateIndex);
            String name = stateTag.m_128461_("Name");
            BlockState state;
            // Jigsaw markers skip the TERRAIN name filter, so a terrain final_state is kept unless
            // the kind is LUMBER_HOUSE.
            if (name.equals("minecraft:jigsaw")) {
                // Jigsaw markers are placed as the final_state stored in their NBT.
                state = parseStateString(blockTag.m_128469_("nbt").m_128461_("final_state"));
                if (kind == ConstructionSignItem.Kind.LUMBER_HOUSE && state != null
                        && TERRAIN.contains(ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString())) {
                    continue;
                }
            } else {
                // Soil under a bush-type plant is kept so the plant has support, except in lumber
                // houses, which drop it like other terrain.
                boolean plantSupport = kind != ConstructionSignItem.Kind.LUMBER_HOUSE
                        && SOIL.contains(name) && plantSupports.contains(blockPosOf(blockTag));
                boolean fisherWater = kind == ConstructionSignItem.Kind.FISHER_HOUSE
                        && name.equals("minecraft:water") && nearAny(blockPosOf(blockTag), fisherTrapdoors);
                // Terrain is dropped unless it supports a plant, is fisher water near a trapdoor,
                // or is dirt or water in a farm. A farm's grass block not under a plant is still
                // dropped.
                if (TERRAIN.contains(name) && !plantSupport && !fisherWater
                        && (kind != ConstructionSignItem.Kind.FARM
                        || (!name.equals("minecraft:dirt") && !name.equals("minecraft:water")))) {
                    continue;
                }
                state = readState(stateTag);
            }
            // Drops undecodable states, states where m_60795_ is true, the block Blocks.f_50454_
            // and, on farms, crop blocks.
            if (state == null || state.m_60795_() || state.m_60734_() == Blocks.f_50454_
                    || (kind == ConstructionSignItem.Kind.FARM && state.m_60734_() instanceof CropBlock)) {
                continue;
            }
            // In fisher houses the first barrel becomes the mod's fisher barrel in its default
            // state, the second is dropped, and any later barrel is placed unchanged. The counter
            // advances before the coordinate check below.
            if (kind == ConstructionSignItem.Kind.FISHER_HOUSE && state.m_60734_() == Blocks.f_50618_) {
                int barrelIndex = fisherBarrels++;
                if (barrelIndex == 0) {
                    state = ModBlocks.FISHER_BARREL.get().m_49966_();
                } else if (barrelIndex == 1) {
                    // The second barrel is not placed.
                    continue;
                }
            }
            ListTag posTag = blockTag.m_128437_("pos", 3);
            // Entries with fewer than three coordinates are skipped.
            if (posTag.size() < 3) continue;
            BlockPos relPos = new BlockPos(posTag.m_128763_(0), posTag.m_128763_(1), posTag.m_128763_(2));
            if (kind == ConstructionSignItem.Kind.FISHER_HOUSE && state.m_60734_() instanceof TrapDoorBlock) {
                // Queues a water position directly below each rotated trapdoor. It is only added
                // later if no block and no template water occupy that spot.
                fisherTrapdoorWater.add(relPos.m_7954_(rotation).m_7495_());
            }
            // Positions and states are rotated about the template origin, so coordinates can turn
            // negative until they are normalized below. States of block f_49990_ go to the water
            // list rather than the block list.
            if (state.m_60734_() == Blocks.f_49990_) {
                water.add(relPos.m_7954_(rotation));
            } else {
                // The state gets the same rotation as its position, so directional blocks keep
                // their facing relative to the building.
                blocks.add(new TemplateBlock(relPos.m_7954_(rotation),
                        state.m_60717_(rotation)));
            }
        }
        if (!fisherTrapdoorWater.isEmpty()) {
            Set<BlockPos> occupied = new HashSet<>();
            for (TemplateBlock block : blocks) occupied.add(block.relPos());
            for (BlockPos pos : fisherTrapdoorWater) {
                if (!occupied.contains(pos) && !water.contains(pos)) water.add(pos);
            }
        }
        // Water alone does not make a plan. With no blocks the result is EMPTY and any water is
        // discarded.
        if (blocks.isEmpty()) {
            return TemplatePlan.EMPTY;
        }
        // The minimum is taken over blocks only and Y is never shifted. For example, rotated
        // blocks with X from -6 to 0 give minX = -6 and are shifted to 0..6. Water outside the
        // block footprint can stay negative.
        int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        for (TemplateBlock block : blocks) {
            minX = Math.min(minX, block.relPos().m_123341_());
            minZ = Math.min(minZ, block.relPos().m_123343_());
        }
        List<BlockPos> waterNormalized = new ArrayList<>(water.size());
        for (BlockPos pos : water) {
            waterNormalized.add(pos.m_7918_(-minX, 0, -minZ));
        }
        List<TemplateBlock> normalized = new ArrayList<>(blocks.size());
        for (TemplateBlock block : blocks) {
            normalized.add(new TemplateBlock(block.relPos().m_7918_(-minX, 0, -minZ), block.state()));
        }
        // Sorting by Y, then X, then Z yields a bottom-up layer order that callers can rely on
        // when placing.
        normalized.sort(Comparator
                .comparingInt((TemplateBlock b) -> b.relPos().m_123342_())
                .thenComparingInt(b -> b.relPos().m_123341_())
                .thenComparingInt(b -> b.relPos().m_123343_()));
        // Job-site blocks are placed after every other block; the sort order is otherwise kept.
        List<TemplateBlock> ordered = new ArrayList<>(normalized.size());
        List<TemplateBlock> jobSites = new ArrayList<>();
        for (TemplateBlock block : normalized) {
            if (isJobSiteState(block.state())) {
                jobSites.add(block);
            } else {
                ordered.add(block);
            }
        }
        // Job-site blocks go last, in their sorted order, after all other blocks.
        ordered.addAll(jobSites);
        // Both lists are immutable because the plan is cached and shared.
        return new TemplatePlan(List.copyOf(ordered), List.copyOf(waterNormalized));
    }

    /** True for blocks whose POI type is an acquirable job site. */
    public static boolean isJobSiteState(BlockState state) {
        // States with no POI type yield false.
        return PoiTypes.m_218075_(state)
                .map(holder -> holder.m_203656_(PoiTypeTags.f_215875_))
                .orElse(false);
    }

    /** Palette, block entries and size read from a template's NBT. */
    private record ParsedTemplate(ListTag palette, ListTag blocks, Vec3i size) {}

    /** The position of a template block entry, or {@code null} if it has fewer than three coordinates. */
    private static BlockPos blockPosOf(CompoundTag blockTag) {
        // The result serves as a key in HashSets of template positions, so it must use the same
        // unrotated coordinates as the other lookups.
        ListTag posTag = blockTag.m_128437_("pos", 3);
        if (posTag.size() < 3) return null;
        return new BlockPos(posTag.m_128763_(0), posTag.m_128763_(1), posTag.m_128763_(2));
    }

    /**
     * True when pos lies within one block of some anchor on every axis, i.e. in the 3×3×3 cube
     * around it, diagonals included. For example, (2, 1, 3) is near (3, 0, 3). A null pos or no
     * anchors gives false.
     */
    private static boolean nearAny(BlockPos pos, Set<BlockPos> anchors) {
        if (pos == null) return false;
        for (BlockPos anchor : anchors) {
            if (Math.abs(pos.m_123341_() - anchor.m_123341_()) <= 1
                    && Math.abs(pos.m_123342_() - anchor.m_123342_()) <= 1
                    && Math.abs(pos.m_123343_() - anchor.m_123343_()) <= 1) {
                return true;
            }
        }
        return false;
    }

    /** Positions directly below bush-type plants in the template. */
    private static Set<BlockPos> findPlantSupports(ParsedTemplate parsed) {
        // TERRAIN names are skipped before the registry lookup, so loose plants listed there never
        // create supports. Only non-terrain bush-type blocks do.
        Set<BlockPos> supports = new HashSet<>();
        for (int i = 0; i < parsed.blocks().size(); i++) {
            CompoundTag blockTag = parsed.blocks().m_128728_(i);
            int stateIndex = blockTag.m_128451_("state");
            if (stateIndex < 0 || stateIndex >= parsed.palette().size()) continue;
            String name = parsed.palette().m_128728_(stateIndex).m_128461_("Name");
            if (TERRAIN.contains(name)) continue;
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name));
            if (block instanceof BushBlock) {
                BlockPos pos = blockPosOf(blockTag);
                if (pos != null) supports.add(pos.m_7495_());
            }
        }
        return supports;
    }

    /**
     * Writes the loaded template back to NBT via m_74618_ and reads it in place of the
     * StructureTemplate API. A missing template gives null, which every caller checks.
     */
    private static ParsedTemplate parseTemplate(ServerLevel level, String path) {
        Optional<StructureTemplate> opt = level.m_215082_().m_230407_(new ResourceLocation("minecraft", path));
        if (opt.isEmpty()) {
            return null;
        }
        CompoundTag tag = opt.get().m_74618_(new CompoundTag());
        // Reads the single "palette" list of compounds (tag type 10). If it is empty, the first of
        // the "palettes" lists (type 9) is used, and any other variants are ignored.
        ListTag palette = tag.m_128437_("palette", 10);
        if (palette.isEmpty()) {
            ListTag palettes = tag.m_128437_("palettes", 9);
            if (!palettes.isEmpty() && palettes.get(0) instanceof ListTag first) {
                palette = first;
            }
        }
        ListTag sizeTag = tag.m_128437_("size", 3);
        // "size" is read as an int list (type 3).
        Vec3i size = new Vec3i(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2));
        return new ParsedTemplate(palette, tag.m_128437_("blocks", 10), size);
    }

    /**
     * Starts from the block's default state and applies each property the block knows. Unknown
     * keys and unparsable values are skipped and keep their defaults. An unregistered name or the
     * block Blocks.f_50016_ yields null.
     */
    private static BlockState readState(CompoundTag stateTag) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(stateTag.m_128461_("Name")));
        if (block == null || block == Blocks.f_50016_) {
            return null;
        }
        BlockState state = block.m_49966_();
        CompoundTag props = stateTag.m_128469_("Properties");
        for (String key : props.m_128431_()) {
            Property<?> property = block.m_49965_().m_61081_(key);
            if (property != null) {
                state = applyProperty(state, property, props.m_128461_(key));
            }
        }
        return state;
    }

    /** Parses `block_id[key=value,...]`, as found in jigsaw `final_state` NBT. */
    private static BlockState parseStateString(String text) {
        // For example, "minecraft:oak_stairs[facing=east,half=bottom]" splits into the id
        // "minecraft:oak_stairs" and the pairs "facing=east" and "half=bottom".
        if (text == null || text.isBlank()) return null;
        String name = text;
        String propsPart = null;
        int bracket = text.indexOf('[');
        if (bracket >= 0) {
            name = text.substring(0, bracket);
            propsPart = text.substring(bracket + 1);
            if (propsPart.endsWith("]")) propsPart = propsPart.substring(0, propsPart.length() - 1);
        }
        Block block;
        try {
            block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name.trim()));
        } catch (Exception e) {
            return null;
        }
        // The block Blocks.f_50454_ is rejected here as well as by the later filters.
        if (block == null || block == Blocks.f_50016_ || block == Blocks.f_50454_) return null;
        BlockState state = block.m_49966_();
        if (propsPart != null && !propsPart.isBlank()) {
            for (String pair : propsPart.split(",")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty key are ignored.
                if (eq <= 0) continue;
                Property<?> property = block.m_49965_().m_61081_(pair.substring(0, eq).trim());
                if (property != null) {
                    state = applyProperty(state, property, pair.substring(eq + 1).trim());
                }
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState applyProperty(
            BlockState state, Property<T> property,
            String value) {
        // The type parameter ties the parsed value to the property's own type. A value that fails
        // to parse returns the state unchanged.
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }

    private static List<ItemStack> computeForTemplate(ServerLevel level, ConstructionSignItem.Kind kind, String path) {
        ParsedTemplate parsed = parseTemplate(level, path);
        if (parsed == null) {
            return List.of();
        }
        ListTag palette = parsed.palette();
        ListTag blocks = parsed.blocks();

        // Counts are doubles so two-block items can add halves. The LinkedHashMap gives a stable
        // order before sorting.
        Map<Item, Double> counts = new LinkedHashMap<>();
        Set<BlockPos> plantSupports = findPlantSupports(parsed);
        int fisherBarrelItems = 0;
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag blockTag = blocks.m_128728_(i);
            int stateIndex = blockTag.m_128451_("state");
            if (stateIndex < 0 || stateIndex >= palette.size()) {
                continue;
            }
            CompoundTag stateTag = palette.m_128728_(stateIndex);
            String name = stateTag.m_128461_("Name");
            BlockState state;
            if (name.equals("minecraft:jigsaw")) {
                state = parseStateString(blockTag.m_128469_("nbt").m_128461_("final_state"));
                if (kind == ConstructionSignItem.Kind.LUMBER_HOUSE && state != null
                        && TERRAIN.contains(ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString())) {
                    continue;
                }
            } else {
                boolean plantSupport = kind != ConstructionSignItem.Kind.LUMBER_HOUSE
                        && SOIL.contains(name) && plantSupports.contains(blockPosOf(blockTag));
                // Unlike buildPlan, farms keep only dirt here, not water, and fisher-house water
                // near trapdoors is not counted.
                if (TERRAIN.contains(name) && !plantSupport
                        && (kind != ConstructionSignItem.Kind.FARM || !name.equals("minecraft:dirt"))) {
                    continue;
                }
                state = readState(stateTag);
            }
            if (state == null || state.m_60795_() || state.m_60734_() == Blocks.f_50454_
                    || (kind == ConstructionSignItem.Kind.FARM && state.m_60734_() instanceof CropBlock)) {
                continue;
            }
            Item item;
            // These two blocks, and soil kept under plants, are all counted as the single item
            // Items.f_42329_.
            if (state.m_60734_() == Blocks.f_50093_) {
                item = Items.f_42329_;
            } else if (state.m_60734_() == Blocks.f_152481_) {
                item = Items.f_42329_;
            } else if (SOIL.contains(name) && plantSupports.contains(blockPosOf(blockTag))) {
                item = Items.f_42329_;
            } else if (kind == ConstructionSignItem.Kind.FISHER_HOUSE
                    && state.m_60734_() == Blocks.f_50618_ && fisherBarrelItems++ < 2) {
                item = ModItems.FISHER_BARREL.get();
            } else {
                Item blockItem = state.m_60734_().m_5456_();
                // Blocks without an item form are not supplied.
                if (blockItem == Items.f_41852_) {
                    continue;
                }
                item = blockItem;
            }
            // Beds and doors span two blocks, so each half counts as half an item.
            double weight = (state.m_60734_() instanceof BedBlock || state.m_60734_() instanceof DoorBlock)
                    ? 0.5 : 1.0;
            // For example, the two halves of a door add 0.5 + 0.5 = 1.0 to the same item.
            counts.merge(item, weight, Double::sum);
        }
        // Every construction needs one sacred lamp.
        counts.merge(ModItems.SACRED_LAMP_ITEM.get(), 1.0, Double::sum);
        if (kind == ConstructionSignItem.Kind.LUMBER_HOUSE) {
            counts.merge(ModItems.LUMBERJACK.get(), 1.0, Double::sum);
        }
        if (kind == ConstructionSignItem.Kind.GATHERER_HOUSE) {
            counts.merge(ModItems.GATHERER.get(), 1.0, Double::sum);
        }
        if (kind == ConstructionSignItem.Kind.FISHER_HOUSE) {
            // Fisher houses and farms each add one Items.f_42447_.
            counts.merge(Items.f_42447_, 1.0, Double::sum);
        }
        if (kind == ConstructionSignItem.Kind.FARM) {
            counts.merge(Items.f_42447_, 1.0, Double::sum);
        }

        List<ItemStack> result = new ArrayList<>();
        // Sorted by descending count, with ties broken by the item's string form. Counts round up,
        // so a lone half like 1.5 becomes 2.
        counts.entrySet().stream()
                .sorted((a, b) -> a.getValue().compareTo(b.getValue()) != 0
                        ? Double.compare(b.getValue(), a.getValue())
                        : String.valueOf(a.getKey()).compareTo(String.valueOf(b.getKey())))
                .forEach(e -> result.add(new ItemStack(e.getKey(), (int) Math.ceil(e.getValue()))));
        // Immutable because the list is cached in CACHE and shared between callers.
        return List.copyOf(result);
    }
}
