// Stand-in for Minecraft's PoiType, written for this project: a kind of point of interest, the block
// states that make one, how many villagers may claim it and from how far.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;

public record PoiType(Set<BlockState> matchingStates, int maxTickets, int validRange) {
    /** is(BlockState) */
    public boolean is(BlockState state) {
        return matchingStates.contains(state);
    }
}
