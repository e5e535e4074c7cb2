/*
 * Draws a fixed-size container panel with slot frames and labels, all placed at hard-coded pixel
 * offsets from f_97735_ and f_97736_. m_7286_ paints the background and every slot frame through
 * drawSlotArea and drawSlot. m_280003_ adds two translated section labels and a wrapped
 * description that stops before it reaches the slot grid. The right-hand column at GRID_X holds a
 * single slot under one label, a 3 by 3 grid, and another single slot under a second label. The
 * left side holds a 9 by 4 block, a 9 by 3 block and a 9 by 1 row.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.HeadmanStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

public class HeadmanStorageScreen extends AbstractContainerScreen<HeadmanStorageMenu> {
    private static final int LEGACY_WIDTH = 176;
    /**
     * Horizontal offset of the right-hand column; its slot frames and both section labels share
     * it, so changing it moves them together.
     */
    private static final int GRID_X = 182;
    /**
     * Each frame covers 18 pixels, from x - 1 to x + 17, so a step of 18 makes neighbouring frames
     * touch without overlapping.
     */
    private static final int CELL_STEP = 18;

    public HeadmanStorageScreen(HeadmanStorageMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // f_97726_ and f_97727_ are the width and height that the background fill in m_7286_
        // covers, and m_280003_ derives its text wrap width from f_97726_.
        this.f_97726_ = 246;
        this.f_97727_ = 258;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 166;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The second rectangle is inset 3 pixels on every side, so the first colour remains as a
        // 3-pixel frame around it.
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF3A3A3A);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 3, 0xFFC6C6C6);

        // Four rows at a step of 18 span from offset 88 to 160, directly below where the
        // description text is cut off.
        drawSlotArea(graphics, f_97735_ + 8, f_97736_ + 88, 9, 4);

        drawSlot(graphics, f_97735_ + GRID_X, f_97736_ + 28);
        // The 3 by 3 grid runs from offset 54 to 108 and from GRID_X to 236, inside the 246-wide
        // panel less its 3-pixel frame.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                drawSlot(graphics, f_97735_ + GRID_X + col * CELL_STEP, f_97736_ + 54 + row * CELL_STEP);
            }
        }

        drawSlot(graphics, f_97735_ + GRID_X, f_97736_ + 176);

        // The 3-row block ends at offset 230 and the single row starts at 234, which leaves a
        // 4-pixel gap between them.
        drawSlotArea(graphics, f_97735_ + 8, f_97736_ + 176, 9, 3);
        drawSlotArea(graphics, f_97735_ + 8, f_97736_ + 234, 9, 1);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        super.m_280003_(graphics, mouseX, mouseY);
        // The labels sit 12 and 10 pixels above the slots they head, which are at offsets 28 and
        // 176.
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.pzc.headman.label.buildings"), GRID_X, 16, 0x404040, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.pzc.headman.label.guards"), GRID_X, 166, 0x404040, false);

        // Wrapped description text, cut off once it would run into the slot area
        int y = 16;
        // With f_97726_ at 246 the first term is 230, so the width is 160; text that starts at x 8
        // then ends by 168, left of the column at GRID_X 182.
        int wrapWidth = Math.min(f_97726_ - 16, 160);
        String[] lines = new String[]{
                "gui.pzc.headman.storage.1",
                "gui.pzc.headman.storage.2"
        };
        for (String key : lines) {
            for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237115_(key), wrapWidth)) {
                graphics.m_280649_(f_96547_, line, 8, y, 0x404040, false);
                y += 10;
                // Lines are drawn at y 16, 26, and so on up to 76; after the line at 76, y becomes
                // 86 and drawing stops, so at most seven lines appear above the slot area at 88.
                if (y > 76) return;
            }
        }
    }
    /**
     * Later fills cover earlier ones: the 0xFF555555 colour shows only as a 1-pixel top and left
     * edge, the white only as a 1-pixel right and bottom edge, and the 16 by 16 interior at (x, y)
     * is grey.
     */
    private void drawSlot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF555555);
        graphics.m_280509_(x, y, x + 17, y + 17, 0xFFFFFFFF);
        graphics.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    /**
     * Same three-layer layout as drawSlot, with darker colours.
     */
    private void drawPlaceholderSlot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF2A2A2A);
        graphics.m_280509_(x, y, x + 17, y + 17, 0xFFB0B0B0);
        graphics.m_280509_(x, y, x + 16, y + 16, 0xFF636363);
    }

    /**
     * Places columns by rows frames from (startX, startY), advancing CELL_STEP per column and per
     * row; a 9-column area is 162 pixels wide.
     */
    private void drawSlotArea(GuiGraphics graphics, int startX, int startY, int columns, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                drawSlot(graphics, startX + column * CELL_STEP, startY + row * CELL_STEP);
            }
        }
    }
}
