// Stand-in for Minecraft's AbstractContainerScreen, written for this project: the screen of a menu.
// It shows the client menu's slots, which it copies from the player's open (server) menu before each
// render and after each click; a click on a slot is applied to the server menu, as the server does
// with a player's click packet. The client menu is never told it was removed: in this one JVM its
// player is the server player, and only the server menu's removal may act on it.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_;
    /** titleLabelY */
    protected int f_97729_;
    /** inventoryLabelX */
    protected int f_97730_;
    /** inventoryLabelY */
    protected int f_97731_;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** hoveredSlot */
    protected Slot f_97734_;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = f_97727_ - 94;
    }

    /** getMenu */
    public T m_6262_() {
        return f_97732_;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        syncFromServer();
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        f_97734_ = null;
        // Only slot items are drawn here; Minecraft also draws stack counts, slot highlights and
        // the hover highlight.
        for (Slot slot : f_97732_.f_38839_) {
            if (!slot.m_6659_()) continue;
            graphics.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
            if (isOver(slot, mouseX, mouseY)) f_97734_ = slot;
        }
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280480_(f_97732_.m_142621_(), mouseX - f_97735_ - 8, mouseY - f_97736_ - 8);
        graphics.m_280168_().m_85849_();
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels: the title and the player's inventory title, relative to the panel */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    /** renderTooltip: the tooltip of the hovered slot's item while nothing is carried */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && !f_97734_.m_7993_().m_41619_()) {
            graphics.m_280153_(f_96547_, f_97734_.m_7993_(), mouseX, mouseY);
        }
    }

    private boolean isOver(Slot slot, double mouseX, double mouseY) {
        double x = mouseX - f_97735_;
        double y = mouseY - f_97736_;
        return x >= slot.f_40220_ && x < slot.f_40220_ + 16 && y >= slot.f_40221_ && y < slot.f_40221_ + 16;
    }

    /** mouseClicked: widgets first, then the slot under the mouse (shift: quick move); outside the panel drops what is carried */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        List<Slot> slots = f_97732_.f_38839_;
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (slot.m_6659_() && isOver(slot, mouseX, mouseY)) {
                // Only PICKUP and QUICK_MOVE are chosen here, while Minecraft also makes drag
                // splits, number-key swaps, throws and double-click collection from mouse input.
                m_6597_(slot, i, button, m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
                return true;
            }
        }
        boolean outside = mouseX < f_97735_ || mouseY < f_97736_ || mouseX >= f_97735_ + f_97726_ || mouseY >= f_97736_ + f_97727_;
        if (outside && (button == 0 || button == 1)) {
            m_6597_(null, -999, button, ClickType.PICKUP);
            return true;
        }
        return false;
    }

    /** slotClicked: the click goes to the player's open menu on the server, then the screen's menu is synced */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        ServerPlayer player = f_96541_.f_91074_;
        // Minecraft sends this click to the server through MultiPlayerGameMode and never calls the
        // server menu directly.
        player.f_36096_.m_150399_(slotId, button, type, player);
        syncFromServer();
    }

    /** onClose: the player closes the menu (on the server), then the screen goes */
    @Override
    public void m_7379_() {
        f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    private void syncFromServer() {
        ServerPlayer player = f_96541_ == null ? null : f_96541_.f_91074_;
        if (player == null) return;
        AbstractContainerMenu server = player.f_36096_;
        if (server == null || server == f_97732_ || server.getClass() != f_97732_.getClass()) return;
        List<Slot> from = server.f_38839_;
        List<Slot> to = f_97732_.f_38839_;
        for (int i = 0; i < Math.min(from.size(), to.size()); i++) {
            ItemStack stack = from.get(i).m_7993_();
            // A slot of a container both menus share (the player's inventory) is the same stack: left alone.
            if (stack != to.get(i).m_7993_()) to.get(i).m_5852_(stack.m_41777_());
        }
        f_97732_.m_142503_(server.m_142621_().m_41777_());
    }
}
