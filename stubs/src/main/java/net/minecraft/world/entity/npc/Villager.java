// Stand-in for Minecraft's Villager, written for this project: villager data (profession, level),
// experience, gossips, and a brain that only keeps memories (job site, home, walk target; no
// vanilla behaviour runs). A click by a player opens trading when the villager has a trade.
package net.minecraft.world.entity.npc;

import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager implements VillagerDataHolder {
    private VillagerData villagerData = new VillagerData(VillagerProfession.f_35585_, 1);
    private final Brain<Villager> brain = new Brain<>();
    private final GossipContainer gossips = new GossipContainer();
    private int villagerXp;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    /** getBrain */
    public Brain<Villager> m_6274_() {
        return brain;
    }

    @Override
    public VillagerData m_7141_() {
        return villagerData;
    }

    @Override
    public void m_34375_(VillagerData data) {
        this.villagerData = data;
    }

    /** getVillagerXp */
    public int m_7809_() {
        return villagerXp;
    }

    /** setVillagerXp */
    public void m_35546_(int xp) {
        this.villagerXp = xp;
    }

    /** getGossips */
    public GossipContainer m_35517_() {
        return gossips;
    }

    /** refreshBrain: the game rebuilds the brain's behaviours for the new profession, keeping the
     *  memories; this brain has no behaviours, so its memories simply stay. */
    public void m_35483_(ServerLevel level) {
    }

    /** releasePoi: the game hands the remembered point of interest back to the level's manager; the
     *  stand-in's villagers hold no tickets on points of interest, so nothing is held to hand back. */
    public void m_35428_(MemoryModuleType<GlobalPos> type) {
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // A baby passes the click on here; Minecraft's Villager shakes its head and takes the
        // click.
        if (m_6162_() || m_35306_() || m_5803_()) return InteractionResult.PASS;
        VillagerProfession profession = villagerData.m_35571_();
        // Trading opens for any profession except none and nitwit, even with an empty offer list,
        // and no talked-to statistic is awarded; Minecraft's Villager turns away a villager with
        // no offers and awards that statistic.
        if (profession != VillagerProfession.f_35585_ && profession != VillagerProfession.f_35596_ && !m_9236_().f_46443_) {
            m_7189_(player);
            m_45301_(player, m_5446_(), villagerData.m_35576_());
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /** removeWhenFarAway: villagers stay */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("VillagerData", villagerData.save());
        tag.m_128405_("Xp", villagerXp);
        tag.m_128365_("Gossips", gossips.m_262795_(NbtOps.f_128958_));
        tag.m_128365_("Brain", brain.save());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        villagerData = VillagerData.load(tag.m_128469_("VillagerData"));
        villagerXp = tag.m_128451_("Xp");
        if (tag.m_128441_("Gossips")) gossips.m_26177_(tag.m_128423_("Gossips"));
        brain.load(tag.m_128469_("Brain"));
    }
}
