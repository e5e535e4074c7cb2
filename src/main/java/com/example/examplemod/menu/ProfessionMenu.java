/*
 * Works out which of seven professions a villager has, picks that profession's title key and
 * default enabled mask, and opens a screen for it. open runs only on a server level: it finds the
 * job site with jobSitePos and reads the stored mask for that site from ProfessionVillageData. The
 * villager's entity id and the mask go both to the menu and to the buffer sent with the screen.
 * The menu keeps only those two ints, finds the villager by id when it needs it, and adds no
 * slots.
 */
package com.example.examplemod.menu;

import com.example.examplemod.registry.ModMenuTypes;
import com.example.examplemod.registry.ModProfessions;
import com.example.examplemod.village.ProfessionVillageData;
import com.example.examplemod.village.profession.FarmerResource;
import com.example.examplemod.village.profession.FishermanResource;
import com.example.examplemod.village.profession.GathererResource;
import com.example.examplemod.village.profession.HunterResource;
import com.example.examplemod.village.profession.LumberjackResource;
import com.example.examplemod.village.profession.MinerResource;
import com.example.examplemod.village.profession.ShepherdResource;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

/**
 * Holda a referência do aldeão + máscara de enabled.
 *
 * Menu stateless do lado do jogador (não inventário) — usado só como
 * payload do screen.
 */
public class ProfessionMenu extends AbstractContainerMenu {
    /**
     * Entity id from m_19879_; getVillager looks it up again in the player's level on each call,
     * so the menu holds no entity reference.
     */
    private final int villagerId;
    /**
     * Fixed when the menu is built; a later change in ProfessionVillageData does not update an
     * open menu.
     */
    private final int enabledMask;

    public ProfessionMenu(int id, Inventory inv, int villagerId, int enabledMask) {
        super(ModMenuTypes.PROFESSION_MENU.get(), id);
        this.villagerId = villagerId;
        this.enabledMask = enabledMask;
    }

    /**
     * Each is* check compares the profession from m_7141_().m_35571_() by identity with one
     * profession, so a villager matches at most one of the seven.
     */
    public static boolean isFarmer(Villager v) {
        return v.m_7141_().m_35571_() == VillagerProfession.f_35590_;
    }

    public static boolean isMiner(Villager v) {
        return v.m_7141_().m_35571_() == VillagerProfession.f_35595_;
    }

    public static boolean isHunter(Villager v) {
        return v.m_7141_().m_35571_() == VillagerProfession.f_35593_;
    }

    public static boolean isShepherd(Villager v) {
        return v.m_7141_().m_35571_() == VillagerProfession.f_35597_;
    }

    public static boolean isFisherman(Villager v) {
        return v.m_7141_().m_35571_() == VillagerProfession.f_35591_;
    }

    public static boolean isLumberjack(Villager v) {
        return v.m_7141_().m_35571_() == ModProfessions.LUMBERJACK.get();
    }

    public static boolean isGatherer(Villager v) {
        return v.m_7141_().m_35571_() == ModProfessions.GATHERER.get();
    }

    /**
     * True for any of the seven professions; m_6875_ uses it, so a villager that changes to
     * another profession fails that check.
     */
    public static boolean isProfessionWorker(Villager v) {
        return isFarmer(v) || isMiner(v) || isHunter(v) || isShepherd(v) || isFisherman(v)
                || isLumberjack(v) || isGatherer(v);
    }

    /**
     * Farmer is the fallback: a villager that matches none of the six earlier checks gets the
     * farmer title key.
     */
    private static Component titleFor(Villager v) {
        String key = isMiner(v) ? "gui.pzc.profession.title_miner"
                : isHunter(v) ? "gui.pzc.profession.title_hunter"
                : isShepherd(v) ? "gui.pzc.profession.title_shepherd"
                : isFisherman(v) ? "gui.pzc.profession.title_fisherman"
                : isLumberjack(v) ? "gui.pzc.profession.title_lumberjack"
                : isGatherer(v) ? "gui.pzc.profession.title_gatherer"
                : "gui.pzc.profession.title_farmer";
        return Component.m_237115_(key);
    }

    public static void open(ServerPlayer player, Villager villager) {
        // On a client level nothing is opened.
        if (!(villager.m_9236_() instanceof ServerLevel sl)) return;
        BlockPos site = jobSitePos(villager, sl);
        // The fallback is FarmerResource.ALL_MASK, so a villager that matches none of the six
        // other checks gets the farmer mask.
        int defaultMask = isMiner(villager) ? MinerResource.ALL_MASK
                : isHunter(villager) ? HunterResource.ALL_MASK
                : isShepherd(villager) ? ShepherdResource.ALL_MASK
                : isFisherman(villager) ? FishermanResource.ALL_MASK
                : isLumberjack(villager) ? LumberjackResource.ALL_MASK
                : isGatherer(villager) ? GathererResource.ALL_MASK
                : FarmerResource.ALL_MASK;
        // The mask is stored per job-site position, so villagers that resolve to the same site
        // share one mask; defaultMask is passed for the case where that site has nothing stored.
        int mask = ProfessionVillageData.get(sl).getEnabledMask(site, defaultMask);
        NetworkHooks.openScreen(player,
                new SimpleMenuProvider(
                        (id, inv, p) -> new ProfessionMenu(id, inv, villager.m_19879_(), mask),
                        titleFor(villager)),
                buf -> {
                    // Two ints in this order, id then mask; whatever reads this buffer must read
                    // them in the same order.
                    buf.writeInt(villager.m_19879_());
                    buf.writeInt(mask);
                });
    }

    /** Retorna a posição do job site do aldeão; fallback para posição atual. */
    public static BlockPos jobSitePos(Villager villager, ServerLevel sl) {
        GlobalPos gp = villager.m_6274_()
                .m_21952_(MemoryModuleType.f_26360_)
                .orElse(null);
        // The remembered site is used only if it is in sl's dimension. If the site was recorded in
        // another dimension, or there is no memory, the villager's current position is used
        // instead.
        if (gp != null && gp.m_122640_() == sl.m_46472_()) {
            return gp.m_122646_();
        }
        return villager.m_20183_();
    }

    public int getVillagerId() { return villagerId; }
    public int getEnabledMask() { return enabledMask; }

    public Villager getVillager(Player player) {
        // Returns null when no entity with this id is in the level or the entity is not a
        // Villager.
        Entity e = player.m_9236_().m_6815_(villagerId);
        return e instanceof Villager v ? v : null;
    }

    @Override
    public boolean m_6875_(Player player) {
        Villager v = getVillager(player);
        // All four conditions must hold: the villager resolves, m_6084_ is true, it still has a
        // worker profession, and the m_20280_ value is below 64.0.
        return v != null && v.m_6084_() && isProfessionWorker(v)
                && player.m_20280_(v) < 64.0;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The menu has no slots, so this always returns an empty stack.
        return ItemStack.f_41583_;
    }
}
