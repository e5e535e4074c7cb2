// Stand-in for Minecraft's PoiRecord, written for this project: one point of interest and its free
// tickets (the stand-in's villagers claim job sites by memory, not by tickets, so all stay free).
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiRecord {
    private final BlockPos pos;
    private final Holder<PoiType> type;
    /**
     * Never changes here, so isOccupied is always false; Minecraft's acquireTicket lowers it.
     */
    private final int freeTickets;

    public PoiRecord(BlockPos pos, Holder<PoiType> type) {
        this.pos = pos;
        this.type = type;
        this.freeTickets = type.m_203334_().maxTickets();
    }

    public BlockPos getPos() {
        return pos;
    }

    public Holder<PoiType> getPoiType() {
        return type;
    }

    public boolean hasSpace() {
        return freeTickets > 0;
    }

    public boolean isOccupied() {
        return freeTickets != type.m_203334_().maxTickets();
    }
}
