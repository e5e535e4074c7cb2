// Stand-in for Minecraft's VillagerData, written for this project: a villager's profession and
// level (1 to 5); the setters return a changed copy.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    /** getProfession */
    public VillagerProfession m_35571_() {
        return profession;
    }

    /** getLevel */
    public int m_35576_() {
        return level;
    }

    /** setProfession */
    public VillagerData m_35565_(VillagerProfession profession) {
        return new VillagerData(profession, level);
    }

    /** setLevel */
    public VillagerData m_35561_(int level) {
        return new VillagerData(profession, level);
    }

    @Override
    public String toString() {
        return "VillagerData[" + profession + ", " + level + "]";
    }
}
