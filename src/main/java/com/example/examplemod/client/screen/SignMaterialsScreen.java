/*
 * Shows a read-only panel listing the materials a construction sign needs, two per row, each with
 * its item icon, a name trimmed to fit and a count line. m_7856_ derives the panel size and
 * position from the material count and the screen fields, then hands bounds and row layout to a
 * ScrollableList. Rendering reads the column width, row positions and scroll state back from that
 * list each frame, so m_7856_ must run before the first render. Scroll, click, drag and release
 * events go to the list first and reach the base Screen only when the list does not consume them.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.item.ConstructionSignItem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Screen showing the materials needed to build a construction sign's building, with how many are
 *  available ({@code available}) next to how many are required. */
public class SignMaterialsScreen extends Screen {
    /**
     * Upper bound only: m_7856_ shrinks the panel when f_96543_ minus both horizontal margins is
     * smaller.
     */
    private static final int WINDOW_WIDTH = 432;
    private static final int ROW_HEIGHT = 16;
    /** Materials are laid out in two columns. */
    private static final int COLUMNS = 2;
    /**
     * Vertical gap kept above and below the panel; it caps imageHeight so tall lists scroll
     * instead of overflowing.
     */
    private static final int SCREEN_MARGIN = 20;
    /** Horizontal gap between the panel and the screen edge. */
    private static final int SCREEN_MARGIN_X = 8;
    private static final int HEADER_HEIGHT = 24;
    private static final int FOOTER_HEIGHT = 22;
    /**
     * These three are plain RGB values with no alpha byte, used for the count text.
     */
    private static final int COLOR_ENOUGH = 0x2E7D32;
    private static final int COLOR_MISSING = 0xC02222;
    private static final int COLOR_PLAIN = 0x303030;

    private final List<ItemStack> materials;
    /** Parallel to {@link #materials}: how many of that material are available, or a
     *  negative value (or no entry, or a null list) when the supply is unknown. */
    private final List<Integer> available;
    private final ScrollableList list = new ScrollableList();
    /**
     * These four are recomputed in m_7856_ and read by every render call.
     */
    private int windowWidth;
    private int leftPos;
    private int topPos;
    private int imageHeight;

    public SignMaterialsScreen(ConstructionSignItem.Kind kind, List<ItemStack> materials,
                               List<Integer> available) {
        super(Component.m_237110_("gui.pzc.sign_materials.title",
                Component.m_237115_(titleKey(kind))));
        this.materials = materials;
        this.available = available;
    }

    /**
     * The switch expression has no default, so adding a Kind constant without a case here fails to
     * compile.
     */
    private static String titleKey(ConstructionSignItem.Kind kind) {
        return switch (kind) {
            case HOUSE -> "gui.pzc.construction.house";
            case SMITHY -> "gui.pzc.construction.smithy";
            case FARM -> "gui.pzc.construction.farm";
            case MASON_HOUSE -> "gui.pzc.construction.mason_house";
            case LEATHER_HOUSE -> "gui.pzc.construction.leather_house";
            case SHEPHERD_HOUSE -> "gui.pzc.construction.shepherd_house";
            case FISHER_HOUSE -> "gui.pzc.construction.fisher_house";
            case GATHERER_HOUSE -> "gui.pzc.construction.gatherer_house";
            case LUMBER_HOUSE -> "gui.pzc.construction.lumber_house";
            case CLERIC_HOUSE -> "gui.pzc.construction.cleric_house";
        };
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // Ceiling division with at least one row: 5 materials give (5 + 1) / 2 = 3 rows, and an
        // empty list still gets 1 row so the body never collapses to header plus footer.
        int rows = (Math.max(1, materials.size()) + COLUMNS - 1) / COLUMNS;
        int contentHeight = rows * ROW_HEIGHT;
        int maxHeight = f_96544_ - 2 * SCREEN_MARGIN;
        // For 3 rows the wanted height is 24 + 48 + 22 = 94; on a short screen it is capped at
        // f_96544_ - 40, and the list then scrolls.
        imageHeight = Math.min(HEADER_HEIGHT + contentHeight + FOOTER_HEIGHT, maxHeight);
        windowWidth = Math.min(WINDOW_WIDTH, f_96543_ - 2 * SCREEN_MARGIN_X);
        // With f_96543_ = 400 the width is min(432, 384) = 384, so leftPos = (400 - 384) / 2 = 8.
        leftPos = (f_96543_ - windowWidth) / 2;
        topPos = (f_96544_ - imageHeight) / 2;

        int listHeight = imageHeight - HEADER_HEIGHT - FOOTER_HEIGHT;
        // The list is inset 6 px on each side of the panel and fills exactly the band between
        // header and footer.
        list.setBounds(leftPos + 6, topPos + HEADER_HEIGHT,
                windowWidth - 12, listHeight);
        list.setContent(rows, COLUMNS, ROW_HEIGHT);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280509_(leftPos, topPos,
                leftPos + windowWidth, topPos + imageHeight, 0xFF3A3A3A);
        graphics.m_280509_(leftPos + 3, topPos + 3,
                leftPos + windowWidth - 3, topPos + imageHeight - 3, 0xFFC6C6C6);

        drawCenteredFitted(graphics, f_96539_, leftPos + windowWidth / 2, topPos + 7,
                windowWidth - 16, COLOR_PLAIN);

        for (int i = 0; i < materials.size(); i++) {
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            int x = list.getLeft() + col * list.getColumnWidth();
            int y = list.rowY(row);
            // Skips entries whose row lies wholly above or below the list band; rows that are only
            // partly visible are still drawn.
            if (y + ROW_HEIGHT <= list.getTop() || y >= list.getTop() + list.getHeight()) continue;
            ItemStack stack = materials.get(i);
            graphics.m_280480_(stack, x + 4, y);
            // A null list, a missing entry or a negative value all become -1, meaning the supply
            // is unknown.
            int have = available != null && i < available.size() ? available.get(i) : -1;
            String count;
            int countColor;
            // Known supply shows "have/required", e.g. 3 of 5 gives "3/5" in red and 5 of 5 gives
            // "5/5" in green; unknown supply shows only the required count in the plain color.
            if (have >= 0) {
                count = have + "/" + stack.m_41613_();
                countColor = have >= stack.m_41613_() ? COLOR_ENOUGH : COLOR_MISSING;
            } else {
                count = "× " + stack.m_41613_();
                countColor = COLOR_PLAIN;
            }
            int countWidth = f_96547_.m_92895_(count);
            // Name budget is the column width minus the 26 px icon offset, 18 px, the count width
            // and 6 px of spacing; a 210 px column with a 24 px count leaves 136 px, and a
            // negative result is clamped to 0.
            int nameMaxWidth = list.getColumnWidth() - 26 - 18 - countWidth - 6;
            String name = f_96547_.m_92834_(stack.m_41786_().getString(),
                    Math.max(0, nameMaxWidth));
            graphics.m_280056_(f_96547_, name, x + 26, y + 4, 0x404040, false);
            graphics.m_280056_(f_96547_, count,
                    x + list.getColumnWidth() - 4 - countWidth, y + 4, countColor, false);
            // The tooltip appears only while the mouse is over the 16 px icon area of this row.
            if (mouseX >= x + 4 && mouseX < x + 20 && mouseY >= y && mouseY < y + ROW_HEIGHT) {
                graphics.m_280153_(f_96547_, stack, mouseX, mouseY);
            }
        }
        list.renderScrollbar(graphics);

        drawCenteredFitted(graphics, Component.m_237115_("gui.pzc.sign_materials.hint"),
                leftPos + windowWidth / 2, topPos + imageHeight - 15,
                windowWidth - 16, 0x5A5A5A);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (list.mouseScrolled(mouseX, mouseY, delta)) return true;
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (list.mouseClicked(mouseX, mouseY, button)) return true;
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only the vertical mouse position is passed, so dragging moves the list along Y alone.
        if (list.mouseDragged(mouseY)) return true;
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (list.mouseReleased()) return true;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /** Draws centered text, scaled down around the centre when it is wider than {@code maxWidth}. */
    private void drawCenteredFitted(GuiGraphics graphics, Component text, int centerX, int y,
                                    int maxWidth, int color) {
        // Inside a pose push/pop pair, too-wide text is moved to centerX and scaled by maxWidth /
        // textWidth, then drawn at -textWidth / 2 so it stays centred: 300 px of text in 200 px
        // scales by 0.667. Text that fits is drawn unscaled, and the pop restores the pose either
        // way.
        String s = text.getString();
        int textWidth = f_96547_.m_92895_(s);
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        if (textWidth > maxWidth) {
            float scale = (float) maxWidth / textWidth;
            pose.m_252880_(centerX, y, 0);
            pose.m_85841_(scale, scale, 1f);
            graphics.m_280056_(f_96547_, s, -textWidth / 2, 0, color, false);
        } else {
            graphics.m_280056_(f_96547_, s, centerX - textWidth / 2, y, color, false);
        }
        pose.m_85849_();
    }
}
