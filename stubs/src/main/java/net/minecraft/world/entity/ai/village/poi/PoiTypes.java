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

    public static final ResourceKey<PoiType> ARMORER = register("armorer", 1, 1, Blocks.BLAST_FURNACE);
    public static final ResourceKey<PoiType> BUTCHER = register("butcher", 1, 1, Blocks.SMOKER);
    public static final ResourceKey<PoiType> CARTOGRAPHER = register("cartographer", 1, 1, Blocks.CARTOGRAPHY_TABLE);
    public static final ResourceKey<PoiType> CLERIC = register("cleric", 1, 1, Blocks.f_50255_);
    public static final ResourceKey<PoiType> FARMER = register("farmer", 1, 1, Blocks.COMPOSTER);
    public static final ResourceKey<PoiType> FISHERMAN = register("fisherman", 1, 1, Blocks.f_50618_);
    public static final ResourceKey<PoiType> FLETCHER = register("fletcher", 1, 1, Blocks.FLETCHING_TABLE);
    public static final ResourceKey<PoiType> LEATHERWORKER = register("leatherworker", 1, 1, Blocks.CAULDRON);
    public static final ResourceKey<PoiType> LIBRARIAN = register("librarian", 1, 1, Blocks.LECTERN);
    public static final ResourceKey<PoiType> MASON = register("mason", 1, 1, Blocks.STONECUTTER);
    public static final ResourceKey<PoiType> SHEPHERD = register("shepherd", 1, 1, Blocks.LOOM);
    public static final ResourceKey<PoiType> TOOLSMITH = register("toolsmith", 1, 1, Blocks.SMITHING_TABLE);
    public static final ResourceKey<PoiType> WEAPONSMITH = register("weaponsmith", 1, 1, Blocks.GRINDSTONE);
    /** HOME: the head of a bed */
    public static final ResourceKey<PoiType> f_218060_ = register("home", 1, 1, Blocks.WHITE_BED, Blocks.RED_BED);
    /** MEETING: a bell */
    public static final ResourceKey<PoiType> f_218061_ = register("meeting", 32, 6, Blocks.BELL);

    private static ResourceKey<PoiType> register(String name, int maxTickets, int validRange, Block... blocks) {
        Set<BlockState> states = new HashSet<>();
        for (Block block : blocks) {
            for (BlockState s : block.m_49965_().m_61056_()) {
                if (!(block instanceof BedBlock) || s.m_61143_(BedBlock.f_49440_) == BedPart.HEAD) states.add(s);
            }
        }
        ResourceLocation id = new ResourceLocation("minecraft", name);
        BuiltInRegistries.POINT_OF_INTEREST_TYPE.register(id, new PoiType(Set.copyOf(states), maxTickets, validRange));
        return ResourceKey.m_135785_(Registries.f_256805_, id);
    }

    /** forState: the point-of-interest type of a block state, if it has one */
    public static Optional<Holder<PoiType>> m_218075_(BlockState state) {
        PoiType type = GameData.getBlockStatePointOfInterestTypeMap().get(state);
        return type == null ? Optional.empty() : Optional.of(BuiltInRegistries.POINT_OF_INTEREST_TYPE.m_263177_(type));
    }
}
