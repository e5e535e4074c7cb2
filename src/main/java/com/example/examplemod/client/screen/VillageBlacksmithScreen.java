/*
 * Renders the blacksmith's container screen: a merchant stock grid, the player's inventory, and a
 * five-row scrolling catalog of GuardGearRecipes entries grouped under guard-level header rows.
 * Clicking a recipe row toggles selectedRecipeIndex. The OK button is enabled only while a
 * selected recipe passes isVoevoda and its materials check against the menu's stockItems, and it
 * sends a BlacksmithCraftPacket carrying the catalog index. A second button sends a
 * RequestVillagerTradePacket for the menu's villager. rows, scrollOffset and selectedRecipeIndex
 * are shared by drawing, hit testing and input handling, and all of them use the same list
 * geometry constants.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.client.TradeTargetTracker;
import com.example.examplemod.menu.VillageBlacksmithMenu;
import com.example.examplemod.network.BlacksmithCraftPacket;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.RequestVillagerTradePacket;
import com.example.examplemod.progression.client.ClientProgressionData;
import com.example.examplemod.village.GuardGearRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class VillageBlacksmithScreen extends AbstractContainerScreen<VillageBlacksmithMenu> {
    /* Recipe list position and size. */
    private static final int LIST_X = 66;
    private static final int LIST_Y = 25;
    /**
     * Both drawing and hoveredRecipeIndex use these panel-relative offsets, so changing one moves
     * both the visuals and the click targets.
     */
    private static final int LIST_W = 102;
    private static final int ROW_H = 18;
    /**
     * The visible list height is ROW_H * VISIBLE_ROWS = 90 px, which also sets the scrollbar track
     * length.
     */
    private static final int VISIBLE_ROWS = 5;
    /* OK button position. */
    private static final int OK_X = 26;
    private static final int OK_Y = 98;

    /** One list row: a level header (recipe == null) or a craftable/consumable recipe. */
    private static final class Row {
        /**
         * Header rows store their level here with recipe null and recipeIndex -1; recipe rows
         * store 0 here.
         */
        final int headerLevel;
        final GuardGearRecipes.GuardRecipe recipe;
        final int recipeIndex;

        Row(int headerLevel, GuardGearRecipes.GuardRecipe recipe, int recipeIndex) {
            this.headerLevel = headerLevel;
            this.recipe = recipe;
            this.recipeIndex = recipeIndex;
        }
    }

    /**
     * Builds the scrollable catalog: a header row before each new required guard level;
     * consumables get no header. recipeIndex is the index into GuardGearRecipes.all().
     */
    private static List<Row> buildRows() {
        List<Row> rows = new ArrayList<>();
        // Starting at -1 makes sure the first non-consumable recipe always opens a header. With
        // levels 1, 1, consumable, 2 the rows are header 1, r0, r1, r2, header 2, r3. A consumable
        // between two recipes of the same level leaves currentLevel unchanged, so no repeated
        // header appears.
        int currentLevel = -1;
        List<GuardGearRecipes.GuardRecipe> recipes = GuardGearRecipes.all();
        for (int i = 0; i < recipes.size(); i++) {
            GuardGearRecipes.GuardRecipe recipe = recipes.get(i);
            if (recipe.consumable) {
                rows.add(new Row(0, recipe, i));
                continue;
            }
            if (recipe.guardLevel != currentLevel) {
                currentLevel = recipe.guardLevel;
                rows.add(new Row(currentLevel, null, -1));
            }
            rows.add(new Row(0, recipe, i));
        }
        return rows;
    }

    /**
     * Built once per screen instance from GuardGearRecipes.all(); the recipeIndex values refer to
     * that list's order.
     */
    private final List<Row> rows = buildRows();
    private int scrollOffset;
    /**
     * -1 marks no selection and is also the value a click on a header row would produce.
     */
    private int selectedRecipeIndex = -1;
    private OkButton okButton;

    public VillageBlacksmithScreen(VillageBlacksmithMenu menu, Inventory playerInventory,
                                   Component title) {
        super(menu, playerInventory, title);
        // f_97726_ and f_97727_ are the panel width and height used in m_7286_, and f_97728_ and
        // f_97729_ are where m_280003_ draws the title.
        f_97726_ = 176;
        f_97727_ = 206;
        f_97728_ = 8;
        f_97729_ = 6;
        f_97730_ = 8;
        f_97731_ = 100;
    }

    /** Access is assumed until progression data has arrived. */
    private boolean isVoevoda() {
        // Before progression data arrives this returns true, so the catalog and OK button act as
        // if access were granted.
        return !ClientProgressionData.hasReceivedData() || ClientProgressionData.isVoevoda();
    }

    @Override
    protected void m_7856_() {
        // Buttons are placed after the base setup, relative to f_97735_ and f_97736_, which
        // m_7286_ also uses as the panel origin.
        super.m_7856_();
        this.okButton = m_142416_(new OkButton(
                f_97735_ + OK_X, f_97736_ + OK_Y, button -> craftSelected()));
        /* Requests the villager's trade screen from the server. */
        m_142416_(Button.m_253074_(Component.m_237115_("gui.pzc.blacksmith.trade"), button -> {
            // The villager id is recorded locally before the trade request is sent.
            TradeTargetTracker.remember(f_97732_.getVillagerId());
            PacketHandler.CHANNEL.sendToServer(new RequestVillagerTradePacket(f_97732_.getVillagerId()));
        }).m_252987_(f_97735_ + 100, f_97736_ + 5, 66, 15).m_253136_());
    }

    private void craftSelected() {
        // The packet carries only the index. The click sound plays and the selection clears at
        // once, without waiting for any reply.
        if (GuardGearRecipes.byIndex(selectedRecipeIndex) == null) return;
        PacketHandler.CHANNEL.sendToServer(new BlacksmithCraftPacket(selectedRecipeIndex));
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        selectedRecipeIndex = -1;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);

        GuardGearRecipes.GuardRecipe selected = GuardGearRecipes.byIndex(selectedRecipeIndex);
        // Recomputed every frame, so the button follows stock changes, arriving progression data
        // and selection changes. It uses the same test as the craftable flag in m_7286_.
        okButton.f_93623_ = selected != null && isVoevoda()
                && selected.hasMaterials(f_97732_.stockItems());

        /* Tooltip of the hovered recipe row: result, cost, access requirement. */
        GuardGearRecipes.GuardRecipe hovered = GuardGearRecipes.byIndex(hoveredRecipeIndex(mouseX, mouseY));
        if (hovered != null) {
            graphics.m_280666_(f_96547_, recipeTooltip(hovered), mouseX, mouseY);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        /* Panel frame and slot grids. */
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF3A3A3A);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3, f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 3, 0xFFC6C6C6);
        // Each grid uses an 18 px pitch; the arguments are columns then rows.
        drawSlotArea(graphics, f_97735_ + 8, f_97736_ + 24, 3, 4); // merchant stock
        drawSlotArea(graphics, f_97735_ + 8, f_97736_ + 120, 9, 3); // player inventory
        drawSlotArea(graphics, f_97735_ + 8, f_97736_ + 178, 9, 1); // player hotbar

        /* Recipe list background. */
        int panelX = f_97735_ + LIST_X;
        int panelY = f_97736_ + LIST_Y;
        graphics.m_280509_(panelX - 1, panelY - 1, panelX + LIST_W, panelY + ROW_H * VISIBLE_ROWS, 0xFF555555);

        int maxOffset = Math.max(0, rows.size() - VISIBLE_ROWS);
        // Clamps the offset so the last page stays full even if it was left past the end.
        if (scrollOffset > maxOffset) scrollOffset = maxOffset;
        int mouseXLocal = mouseX - f_97735_;
        int mouseYLocal = mouseY - f_97736_;
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int index = scrollOffset + row;
            if (index >= rows.size()) break;
            int x = f_97735_ + LIST_X;
            int y = f_97736_ + LIST_Y + row * ROW_H;
            Row entry = rows.get(index);

            /* Level header row: a plain darker band, no item. */
            if (entry.recipe == null) {
                graphics.m_280509_(x, y, x + LIST_W - 1, y + ROW_H - 1, 0xFF3F3F3F);
                graphics.m_280614_(f_96547_,
                        Component.m_237110_("gui.pzc.blacksmith.section", entry.headerLevel)
                                .m_130940_(ChatFormatting.YELLOW), x + 2, y + 5, 0xFFFFFF, false);
                continue;
            }

            // Uses the same panel-local bounds as hoveredRecipeIndex, so the highlight matches
            // what a click would select.
            boolean hovered = mouseXLocal >= LIST_X && mouseXLocal < LIST_X + LIST_W
                    && mouseYLocal >= LIST_Y + row * ROW_H && mouseYLocal < LIST_Y + (row + 1) * ROW_H;
            GuardGearRecipes.GuardRecipe recipe = entry.recipe;
            boolean craftable = isVoevoda() && recipe.hasMaterials(f_97732_.stockItems());

            /* Selected row gets a framed highlight; hovered craftable rows a gray wash. */
            if (entry.recipeIndex == selectedRecipeIndex) {
                graphics.m_280509_(x - 1, y - 1, x + LIST_W, y + ROW_H, 0xFF2A2A2A);
                graphics.m_280509_(x, y, x + LIST_W - 1, y + ROW_H - 1, 0xFFFFFFFF);
                graphics.m_280509_(x, y + 1, x + LIST_W - 1, y + ROW_H - 1, 0xFFC6C6C6);
            } else if (hovered && craftable) {
                graphics.m_280509_(x, y, x + LIST_W - 1, y + ROW_H - 1, 0xFF8B8B8B);
            }
            /* Result item, with its count when more than one. */
            ItemStack result = recipe.makeResult();
            graphics.m_280480_(result, x + 1, y + 1);
            if (result.m_41613_() > 1) {
                graphics.m_280056_(f_96547_, "x" + result.m_41613_(), x + 17, y + 9, 0x404040, false);
            }
            /* Item name: craftable rows read black, others dark gray. */
            Component name = result.m_41786_();
            name = craftable ? name.m_6881_().m_130940_(ChatFormatting.BLACK)
                    : name.m_6881_().m_130940_(ChatFormatting.DARK_GRAY);
            // The name is wrapped to the width left of the 20 px icon column, and only the first
            // line is drawn because a row holds one line of text.
            for (FormattedCharSequence part : f_96547_.m_92923_(name, LIST_W - 22)) {
                graphics.m_280649_(f_96547_, part, x + 20, y + 5, 0x404040, false);
                break; // only the first wrapped line fits the row
            }
        }

        /* Scrollbar, only when the list overflows. */
        if (rows.size() > VISIBLE_ROWS) {
            int barX = f_97735_ + LIST_X + LIST_W - 1;
            int barH = ROW_H * VISIBLE_ROWS;
            graphics.m_280509_(barX, f_97736_ + LIST_Y, barX + 2, f_97736_ + LIST_Y + barH, 0xFF8B8B8B);
            float progress = maxOffset == 0 ? 0f : (float) scrollOffset / maxOffset;
            int knobH = Math.max(6, barH * VISIBLE_ROWS / rows.size());
            int knobY = f_97736_ + LIST_Y + (int) ((barH - knobH) * progress);
            graphics.m_280509_(barX, knobY, barX + 2, knobY + knobH, 0xFF2A2A2A);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Only the title is drawn here.
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Clicks on recipe rows are consumed. Header rows and points outside the list fall through
        // to the container's own slot handling.
        int recipeIndex = hoveredRecipeIndex((int) mouseX, (int) mouseY);
        if (recipeIndex >= 0) {
            /* Re-clicking the selected catalog row deselects it. */
            selectedRecipeIndex = recipeIndex == selectedRecipeIndex ? -1 : recipeIndex;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int maxOffset = Math.max(0, rows.size() - VISIBLE_ROWS);
        // Each event moves exactly one row whatever the size of delta, and positive delta scrolls
        // up. Moves that would leave 0..maxOffset, or change nothing, are passed to the
        // superclass.
        int newOffset = scrollOffset - (int) Math.signum(delta);
        if (newOffset >= 0 && newOffset <= maxOffset && newOffset != scrollOffset) {
            scrollOffset = newOffset;
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /** Maps a mouse position to a catalog recipe index, or -1 if not on a visible recipe row
        (level-header rows carry -1, so they are not clickable). */
    private int hoveredRecipeIndex(int mouseX, int mouseY) {
        int x = mouseX - f_97735_;
        int y = mouseY - f_97736_;
        if (x < LIST_X || x >= LIST_X + LIST_W
                || y < LIST_Y || y >= LIST_Y + ROW_H * VISIBLE_ROWS) return -1;
        // Row lookup example: a local y of 61 gives (61 - 25) / 18 = 2, so with scrollOffset 3 the
        // result comes from rows[5].
        int index = scrollOffset + (y - LIST_Y) / ROW_H;
        if (index >= rows.size()) return -1;
        return rows.get(index).recipeIndex;
    }

    /** Result, cost, and the access requirement. */
    private List<Component> recipeTooltip(GuardGearRecipes.GuardRecipe recipe) {
        List<Component> lines = new ArrayList<>();
        lines.add(recipe.makeResult().m_41786_());
        // Adds one gray "count × item name" line for each cost part.
        for (GuardGearRecipes.CostPart part : recipe.cost) {
            lines.add(Component.m_237113_(part.count() + " × ")
                    .m_7220_(part.display().m_41786_())
                    .m_130940_(ChatFormatting.GRAY));
        }
        if (recipe.consumable) {
            lines.add(Component.m_237115_("gui.pzc.blacksmith.consumable").m_130940_(ChatFormatting.GOLD));
        } else {
            lines.add(Component.m_237110_("gui.pzc.blacksmith.need_level", recipe.guardLevel)
                    .m_130940_(ChatFormatting.GOLD));
        }
        // The access line takes precedence, so the missing-materials line appears only once access
        // is granted.
        if (!isVoevoda()) {
            lines.add(Component.m_237115_("message.pzc.blacksmith.voevoda").m_130940_(ChatFormatting.YELLOW));
        } else if (!recipe.hasMaterials(f_97732_.stockItems())) {
            lines.add(Component.m_237115_("gui.pzc.blacksmith.no_materials")
                    .m_130940_(ChatFormatting.RED));
        }
        return lines;
    }

    /** Slot frame: dark border, white edge, gray fill. */
    private void drawSlot(GuiGraphics graphics, int x, int y) {
        // Drawn in layers: an 18 px dark square, a 17 px white square offset down-right, then a 16
        // px gray fill.
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF555555);
        graphics.m_280509_(x, y, x + 17, y + 17, 0xFFFFFFFF);
        graphics.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }

    private void drawSlotArea(GuiGraphics graphics, int startX, int startY, int columns, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                drawSlot(graphics, startX + column * 18, startY + row * 18);
            }
        }
    }
}
