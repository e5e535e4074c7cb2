/*
 * Shows the headman's quest window on the standard container screen and supplies the panel drawing
 * that GuardTrainingScreen also uses. Initialisation adds a button that sends the menu's villager
 * id to the server. The background pass draws drawPanel behind the slots. The label pass adds one
 * quest line, chosen by the menu's isVoevoda flag and otherwise filled with its required lamp
 * count. All shown values come from the menu; the screen stores none.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.HeadmanMenu;
import com.example.examplemod.network.HeadmanQuestPacket;
import com.example.examplemod.network.PacketHandler;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The headman's quest window: the quest line (an ominous banner and the lamps the village needs,
 * or that the player already is voevoda), the banner slot, the three lamp slots and the button that
 * hands the offer in. HeadmanQuestPacket checks and consumes it on the server.
 */
public class HeadmanScreen extends AbstractContainerScreen<HeadmanMenu> {

    public HeadmanScreen(HeadmanMenu menu, Inventory playerInventory, Component title) {
        // The default 176x166 panel fits the menu: quest slots at y 35, inventory from y 84.
        super(menu, playerInventory, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Right of the last lamp slot, which ends at x 114.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.pzc.headman.fulfill"), button ->
                PacketHandler.CHANNEL.sendToServer(new HeadmanQuestPacket(f_97732_.getVillagerId())))
                .m_252987_(f_97735_ + 120, f_97736_ + 34, 48, 18).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        drawPanel(graphics, f_97735_, f_97736_, f_97726_, f_97727_, f_97732_.f_38839_);
    }

    /** The grey panel with one frame per menu slot, so the frames follow the menu's slot positions. */
    static void drawPanel(GuiGraphics graphics, int left, int top, int width, int height, List<Slot> slots) {
        // The dark outer rectangle goes down first; the light one inset by 3 px on every side then
        // leaves a 3 px dark border. For a 176x166 panel at (0, 0), the light area spans 3..173
        // across and 3..163 down.
        graphics.m_280509_(left, top, left + width, top + height, 0xFF3A3A3A);
        graphics.m_280509_(left + 3, top + 3, left + width - 3, top + height - 3, 0xFFC6C6C6);
        for (Slot slot : slots) {
            // Slot positions are relative to the panel, so the panel's corner is added to turn
            // them into screen coordinates.
            int x = left + slot.f_40220_;
            int y = top + slot.f_40221_;
            // Three rectangles build each frame. The dark square runs from one pixel above and
            // left of the slot to x+17, y+17. The white square starting at the slot leaves that
            // dark edge only on the top and left. The grey 16x16 face leaves a one-pixel white
            // edge on the right and bottom. For a slot at (8, 35) on a panel at (0, 0), the dark
            // square spans 7..25 across.
            graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF555555);
            graphics.m_280509_(x, y, x + 17, y + 17, 0xFFFFFFFF);
            graphics.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // The base labels are drawn first; the quest line then goes at (8, 20), above the quest
        // slots at y 35.
        super.m_280003_(graphics, mouseX, mouseY);
        // A player who is already voevoda sees a fixed line; anyone else sees a line that takes
        // the required lamp count as its argument.
        Component quest = f_97732_.isVoevoda()
                ? Component.m_237115_("gui.pzc.headman.quest_done")
                : Component.m_237110_("gui.pzc.headman.quest", f_97732_.getRequiredLamps());
        graphics.m_280614_(f_96547_, quest, 8, 20, 0x404040, false);
    }
}
