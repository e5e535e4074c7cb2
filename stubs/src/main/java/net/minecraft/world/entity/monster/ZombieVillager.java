// Stand-in for Minecraft's ZombieVillager, written for this project: a zombie that keeps what it had
// as a villager (villager data, gossips, trade offers, experience) for a later cure.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;

public class ZombieVillager extends Zombie implements VillagerDataHolder {
    /**
     * A new zombie villager starts with no profession here; Minecraft's ZombieVillager picks a
     * random profession when it is constructed.
     */
    private VillagerData villagerData = new VillagerData(VillagerProfession.f_35585_, 1);
    private Tag gossips;
    private CompoundTag tradeOffers;
    private int villagerXp;

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    @Override
    public VillagerData m_7141_() {
        return villagerData;
    }

    @Override
    public void m_34375_(VillagerData data) {
        this.villagerData = data;
    }

    /** setGossips */
    public void m_34391_(Tag gossips) {
        this.gossips = gossips;
    }

    /** setTradeOffers */
    public void m_34411_(CompoundTag offers) {
        this.tradeOffers = offers;
    }

    /** setVillagerXp */
    public void m_34373_(int xp) {
        this.villagerXp = xp;
    }

    /** The gossips it keeps from its villager life. */
    public Tag getGossips() {
        return gossips;
    }

    /** The experience it keeps from its villager life. */
    public int getVillagerXp() {
        return villagerXp;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("VillagerData", villagerData.save());
        if (gossips != null) tag.m_128365_("Gossips", gossips.m_6426_());
        if (tradeOffers != null) tag.m_128365_("Offers", tradeOffers.m_6426_());
        tag.m_128405_("Xp", villagerXp);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        villagerData = VillagerData.load(tag.m_128469_("VillagerData"));
        gossips = tag.m_128423_("Gossips");
        tradeOffers = tag.m_128441_("Offers") ? tag.m_128469_("Offers") : null;
        villagerXp = tag.m_128451_("Xp");
    }
}
