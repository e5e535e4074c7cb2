// Stand-in for Minecraft's PoiTypes, written for this project: the vanilla points of interest (the
// job sites, beds and bells), and the lookup from a block state to its point-of-interest type, which
// goes through Forge's map (GameData).
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraftforge.registries.GameData;

public final class PoiTypes {
    private PoiTypes() {}

    public static final ResourceKey<PoiType> ARMORER = register("armorer", Blocks.BLAST_FURNACE);
    public static final ResourceKey<PoiType> BUTCHER = register("butcher", Blocks.SMOKER);
    public static final ResourceKey<PoiType> CARTOGRAPHER = register("cartographer", Blocks.CARTOGRAPHY_TABLE);
    public static final ResourceKey<PoiType> CLERIC = register("cleric", Blocks.f_50255_);
    public static final ResourceKey<PoiType> FARMER = register("farmer", Blocks.COMPOSTER);
    public static final ResourceKey<PoiType> FISHERMAN = register("fisherman", Blocks.f_50618_);
    public static final ResourceKey<PoiType> FLETCHER = register("fletcher", Blocks.FLETCHING_TABLE);
    /**
     * Only the empty cauldron here; Minecraft's leatherworker also takes the filled cauldrons.
     */
    public static final ResourceKey<PoiType> LEATHERWORKER = register("leatherworker", Blocks.CAULDRON);
    public static final ResourceKey<PoiType> LIBRARIAN = register("librarian", Blocks.LECTERN);
    public static final ResourceKey<PoiType> MASON = register("mason", Blocks.STONECUTTER);
    public static final ResourceKey<PoiType> SHEPHERD = register("shepherd", Blocks.LOOM);
    public static final ResourceKey<PoiType> TOOLSMITH = register("toolsmith", Blocks.SMITHING_TABLE);
    public static final ResourceKey<PoiType> WEAPONSMITH = register("weaponsmith", Blocks.GRINDSTONE);
    /** HOME: the head of a bed */
    public static final ResourceKey<PoiType> f_218060_ = register("home", Blocks.WHITE_BED, Blocks.RED_BED);
    /** MEETING: a bell */
    public static final ResourceKey<PoiType> f_218061_ = register("meeting", Blocks.BELL);

    /** One villager may claim each, from next to it. */
    private static ResourceKey<PoiType> register(String name, Block... blocks) {
        Set<BlockState> states = new HashSet<>();
        for (Block block : blocks) {
            for (BlockState s : block.m_49965_().m_61056_()) {
                if (!(block instanceof BedBlock) || s.m_61143_(BedBlock.f_49440_) == BedPart.HEAD) states.add(s);
            }
        }
        ResourceLocation id = new ResourceLocation("minecraft", name);
        BuiltInRegistries.POINT_OF_INTEREST_TYPE.register(id, new PoiType(Set.copyOf(states), 1, 1));
        return ResourceKey.m_135785_(Registries.f_256805_, id);
    }

    /** forState: the point-of-interest type of a block state, if it has one */
    public static Optional<Holder<PoiType>> m_218075_(BlockState state) {
        return Optional.ofNullable(GameData.getBlockStatePointOfInterestTypeMap().get(state));
    }
}
