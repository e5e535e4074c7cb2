// Stand-in for Forge's GameData, written for this project: Forge's map from a block state to its
// point-of-interest type. Each registered PoiType enters its states the first time the map is asked
// for after its registration (Forge does it when the type is registered); entries put in the map
// directly are kept.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.state.BlockState;

public final class GameData {
    private static final Map<BlockState, Holder<PoiType>> STATE_TO_POI = new HashMap<>();
    private static final Set<PoiType> ENTERED = Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    private GameData() {}

    public static synchronized Map<BlockState, Holder<PoiType>> getBlockStatePointOfInterestTypeMap() {
        for (PoiType type : BuiltInRegistries.POINT_OF_INTEREST_TYPE) {
            if (ENTERED.add(type)) {
                Holder<PoiType> holder = BuiltInRegistries.POINT_OF_INTEREST_TYPE.m_263177_(type);
                // A state listed by a second type silently keeps its first type here; Forge throws
                // IllegalStateException when two point-of-interest types list the same state.
                for (BlockState state : type.matchingStates()) STATE_TO_POI.putIfAbsent(state, holder);
            }
        }
        return STATE_TO_POI;
    }
}
