/*
 * Builds the guard training window on the standard container screen. The constructor enlarges the
 * panel height, initialisation adds the apply button, and the background pass reuses
 * HeadmanScreen's panel drawing over this menu's slots. The button only sends a request and
 * changes nothing on the client. The label pass is cut down to the title alone.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.TrainGuardPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The guard training window: four armor slots, the two hands, the guard book / treatise slot and
 * the button that applies them (TrainGuardPacket; the server runs GuardTrainingHandler.apply and
 * closes the window when it went through).
 */
public class GuardTrainingScreen extends AbstractContainerScreen<GuardTrainingMenu> {

    public GuardTrainingScreen(GuardTrainingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The hotbar row at y 152 ends at 168.
        this.f_97727_ = 176;
    }

    @Override
    protected void m_7856_() {
        // The base initialisation runs first; the button is then placed at an offset from the
        // panel's corner.
        super.m_7856_();
        // Under the book slot (134, 36).
        m_142416_(Button.m_253074_(Component.m_237115_("gui.pzc.guard_training.apply"), button ->
                PacketHandler.CHANNEL.sendToServer(new TrainGuardPacket()))
                .m_252987_(f_97735_ + 110, f_97736_ + 58, 60, 18).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The three calls run in this order so that each layer draws over the one before it.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Frames are drawn from the menu's own slot list, so they follow the slots wherever the
        // menu places them.
        HeadmanScreen.drawPanel(graphics, f_97735_, f_97736_, f_97726_, f_97727_, f_97732_.f_38839_);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Only the title: the armor column reaches down to the inventory, leaving no room for its
        // label.
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
    }
}
