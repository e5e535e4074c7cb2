// Stand-in for Minecraft's GossipContainer, written for this project: what a villager has heard
// about others, kept as the game saves it (one tag per gossip: Target, Type, Value).
package net.minecraft.world.entity.ai.gossip;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public class GossipContainer {
    private final List<CompoundTag> gossips = new ArrayList<>();

    /** store: the gossips as a list tag */
    public Tag m_262795_(NbtOps ops) {
        ListTag list = new ListTag();
        for (CompoundTag g : gossips) list.add(g.m_6426_());
        return list;
    }

    /** update: replaces the gossips with those of a stored list */
    public void m_26177_(Tag stored) {
        gossips.clear();
        if (stored instanceof ListTag list) {
            for (int i = 0; i < list.size(); i++) gossips.add(list.m_128728_(i).m_6426_());
        }
    }
}
