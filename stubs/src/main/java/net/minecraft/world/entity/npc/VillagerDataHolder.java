// Stand-in for Minecraft's VillagerDataHolder, written for this project: an entity with villager data.
package net.minecraft.world.entity.npc;

public interface VillagerDataHolder {
    /** setVillagerData */
    void m_34375_(VillagerData data);

    /** getVillagerData */
    VillagerData m_7141_();
}
