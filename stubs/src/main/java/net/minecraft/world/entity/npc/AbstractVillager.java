// Stand-in for Minecraft's AbstractVillager, written for this project: a mob that trades; it keeps
// its trade offers and the player it trades with (until that player's open menu is no longer a
// trading menu).
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob {
    private Player tradingPlayer;
    private MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    /** setTradingPlayer */
    public void m_7189_(Player player) {
        this.tradingPlayer = player;
    }

    /** getTradingPlayer */
    public Player m_7962_() {
        return tradingPlayer;
    }

    /** isTrading */
    public boolean m_35306_() {
        return tradingPlayer != null;
    }

    /** getOffers */
    public MerchantOffers m_6616_() {
        // Only an empty list is made here; Minecraft's getOffers fills a new list with the
        // profession's trades.
        if (offers == null) offers = new MerchantOffers();
        return offers;
    }

    /** openTradingScreen: opens the trading menu for the player */
    public void m_45301_(Player player, Component name, int level) {
        // The level argument is ignored here, and the menu is neither tied to this merchant nor
        // sent its offers; Minecraft's openTradingScreen does both.
        player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new MerchantMenu(id, inventory), name));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (tradingPlayer != null && (!tradingPlayer.m_6084_() || !(tradingPlayer.f_36096_ instanceof MerchantMenu))) {
            tradingPlayer = null;
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Offers", m_6616_().m_45388_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Offers")) offers = new MerchantOffers(tag.m_128469_("Offers"));
    }
}
