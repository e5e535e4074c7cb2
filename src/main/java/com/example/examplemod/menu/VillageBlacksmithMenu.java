/*
 * Keeps a blacksmith villager's stock in a 12-slot container laid out above the player's inventory
 * and hotbar, and saves it in the villager's persistent data under STOCK_KEY. On the server the
 * constructor joins a stock already registered for that villager in OPEN_STOCKS, or else loads the
 * saved list. On close the contents are written back, or handed to the player if the villager no
 * longer resolves. Stock slots accept only what isStockItem allows, and shift-clicks move stacks
 * between the stock range and the player's slots.
 */
package com.example.examplemod.menu;

import com.example.examplemod.registry.ModMenuTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Stock server-side do Village Blacksmith. Slots continuam duráveis no NBT do aldeão. */
public class VillageBlacksmithMenu extends AbstractContainerMenu {
    /**
     * Slot indices 0 to 11 are stock, 12 to 38 the main inventory and 39 to 47 the hotbar; m_7648_
     * depends on this split at STOCK_SLOTS.
     */
    public static final int STOCK_SLOTS = 12;
    private static final String STOCK_KEY = "pzc_blacksmith_stock";
    private static final Set<Item> STOCK_ITEMS = Set.of(
            Items.f_42454_, Items.f_42594_, Items.f_42416_, Items.f_42417_,
            Items.f_42415_, Items.f_42418_, Items.f_42792_, Items.f_42398_,
            Items.f_42401_, Items.f_42402_, Items.f_42484_);

    /** The stock of each smith whose window is open on the server, shared by all who open it. */
    private static final Map<Villager, SimpleContainer> OPEN_STOCKS = new WeakHashMap<>();

    /**
     * Not final, because the constructor can replace it with the container another open window
     * already uses.
     */
    private SimpleContainer stock = new SimpleContainer(STOCK_SLOTS);
    private final int villagerId;

    public VillageBlacksmithMenu(int id, Inventory inv, int villagerId) {
        super(ModMenuTypes.VILLAGE_BLACKSMITH_MENU.get(), id);
        this.villagerId = villagerId;

        // Stock is loaded only when f_46443_ is false and the villager resolves. Otherwise the
        // container starts empty. A second window on the same smith takes the open stock, so
        // neither close overwrites what the other took or put.
        Villager v = getVillager(inv.f_35978_);
        if (!inv.f_35978_.m_9236_().f_46443_ && v != null) {
            // putIfAbsent returns null when this menu's container is registered first, so only the
            // first window loads from NBT and later ones take the shared container. Because the
            // map is weak, an entry can be dropped once its villager is no longer strongly
            // reachable.
            SimpleContainer open = OPEN_STOCKS.putIfAbsent(v, stock);
            var tag = v.getPersistentData();
            // 9 = list tag, 10 = compound tag
            if (open != null) {
                stock = open;
            } else if (tag.m_128425_(STOCK_KEY, 9)) {
                stock.m_7797_(tag.m_128437_(STOCK_KEY, 10));
            }
        }

        for (int i = 0; i < STOCK_SLOTS; i++) {
            // Three columns, four rows: slot i sits at column i % 3 and row i / 3, e.g. i = 7
            // gives x = 8 + 1*18 = 26 and y = 24 + 2*18 = 60.
            int x = 8 + (i % 3) * 18;
            int y = 24 + (i / 3) * 18;
            this.m_38897_(new Slot(stock, i, x, y) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // The slot refuses any stack that isStockItem rejects.
                    return isStockItem(stack);
                }
            });
        }

        addPlayerInventory(inv);
        addPlayerHotbar(inv);
    }

    public static boolean isBlacksmith(Villager villager) {
        var prof = villager.m_7141_().m_35571_();
        // Any of these three vanilla professions counts as a blacksmith for m_6875_.
        return prof == VillagerProfession.f_35599_ || prof == VillagerProfession.f_35586_
                || prof == VillagerProfession.f_35598_;
    }

    public static boolean isStockItem(ItemStack stack) {
        // An empty stack never counts; otherwise the item must be in STOCK_ITEMS or carry the
        // ItemTags.f_13168_ tag.
        return !stack.m_41619_() && (STOCK_ITEMS.contains(stack.m_41720_()) || stack.m_204117_(ItemTags.f_13168_));
    }

    public Villager getVillager(Player player) {
        Entity e = player.m_9236_().m_6815_(villagerId);
        return e instanceof Villager v ? v : null;
    }

    public int getVillagerId() { return villagerId; }

    public SimpleContainer getStock() { return stock; }

    public List<ItemStack> stockItems() {
        List<ItemStack> items = new ArrayList<>();
        // The list order matches the slot index, 0 to 11.
        for (int i = 0; i < STOCK_SLOTS; i++) items.add(stock.m_8020_(i));
        return items;
    }

    private void addPlayerInventory(Inventory inv) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory index col + row*9 + 9 runs from 9 to 35, e.g. row 1, col 2 gives 20;
                // indices 0 to 8 are left for the hotbar.
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 120 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory inv) {
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 178));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        Villager v = getVillager(player);
        return v != null && v.m_6084_() && isBlacksmith(v) && player.m_20280_(v) < 64.0;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // On the client only the base close runs; saving and giving items back are done on the
        // server.
        if (player.m_9236_().f_46443_) return;
        Villager v = getVillager(player);
        // With no villager to save to, each non-empty stack is cleared from the stock and put into
        // the player's inventory, or dropped at the player when it does not fit.
        if (v == null) {
            for (int i = 0; i < STOCK_SLOTS; i++) {
                ItemStack stack = stock.m_8020_(i);
                if (!stack.m_41619_()) {
                    stock.m_6836_(i, ItemStack.f_41583_);
                    if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
                }
            }
            return;
        }
        var tag = stock.m_7927_();
        // An empty result removes the key, so a smith with no stock keeps no entry.
        if (tag.isEmpty()) v.getPersistentData().m_128473_(STOCK_KEY);
        else v.getPersistentData().m_128365_(STOCK_KEY, tag);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack raw = slot.m_7993_();
        ItemStack copy = raw.m_41777_();
        // A stock slot moves to the player's range (from STOCK_SLOTS to the end, filled from the
        // end); a player slot moves into stock 0 to 11. An empty return means nothing moved.
        if (index < STOCK_SLOTS) {
            if (!this.m_38903_(raw, STOCK_SLOTS, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!this.m_38903_(raw, 0, STOCK_SLOTS, false)) {
            return ItemStack.f_41583_;
        }
        // A drained slot is set empty, otherwise it is marked changed; the returned copy holds the
        // stack as it was before the move.
        if (raw.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }
}
