/*
 * Shows a scrolling two-column list of a villager's resources, each with a checkbox, lets the
 * player toggle them, and sends the result to the server. The constructor resolves the villager's
 * profession once from the menu's villager id. The same fixed priority order then picks the
 * resource table, the item icons and the hint text throughout. Toggles are kept in the currentMask
 * bit field, which is seeded from the menu on the first m_7856_ and sent in a
 * SaveProfessionResourcesPacket when OK is pressed, after which the screen closes. Scrolling, row
 * positions and the mapping from clicks to cells come from a ScrollableList, which also gets the
 * first chance at every mouse event.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.client.TradeTargetTracker;
import com.example.examplemod.menu.ProfessionMenu;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.RequestVillagerTradePacket;
import com.example.examplemod.network.SaveProfessionResourcesPacket;
import com.example.examplemod.village.profession.FarmerResource;
import com.example.examplemod.village.profession.FishermanResource;
import com.example.examplemod.village.profession.GathererResource;
import com.example.examplemod.village.profession.HunterResource;
import com.example.examplemod.village.profession.LumberjackResource;
import com.example.examplemod.village.profession.MinerResource;
import com.example.examplemod.village.profession.ShepherdResource;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ProfessionScreen extends AbstractContainerScreen<ProfessionMenu> {

    /**
     * Panel width in pixels; the list, the buttons and the background all take their horizontal
     * positions from it.
     */
    private static final int WIDTH = 360;
    private static final int ROW_HEIGHT = 20;
    private static final int COLUMNS = 2;
    private static final int HEADER_HEIGHT = 26;
    private static final int SCREEN_MARGIN = 20;
    private static final int FOOTER_HEIGHT = 26;

    private final boolean miner;
    private final boolean hunter;
    private final boolean shepherd;
    private final boolean fisherman;
    private final boolean lumberjack;
    private final boolean gatherer;
    /**
     * Item count of the resolved profession's table; clicks never toggle bits at or above this
     * index.
     */
    private final int resourceCount;

    /**
     * Rounds up so that an odd count gets a half-filled last row: 5 resources give (5 + 1) / 2 = 3
     * rows.
     */
    private final int checkboxRows;
    private final int contentRows;
    /**
     * Keeps its scroll offset across m_7856_ calls, since only its bounds and content are reset
     * there.
     */
    private final ScrollableList list = new ScrollableList();

    // Bit i set means resource i is enabled
    private int currentMask;
    /**
     * Guards the one-time copy of the menu's mask, so toggles made in the screen survive any later
     * run of m_7856_ instead of being reset.
     */
    private boolean initialized;

    public ProfessionScreen(ProfessionMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Each check runs only if all earlier ones failed, so at most one flag is true and the
        // first match wins in the order miner, hunter, shepherd, fisherman, lumberjack, gatherer;
        // when none matches, every flag stays false and the farmer table is used.
        this.miner = isMinerVillager(playerInventory.f_35978_, menu.getVillagerId());
        this.hunter = !miner && isHunterVillager(playerInventory.f_35978_, menu.getVillagerId());
        this.shepherd = !miner && !hunter && isShepherdVillager(playerInventory.f_35978_, menu.getVillagerId());
        this.fisherman = !miner && !hunter && !shepherd && isFishermanVillager(playerInventory.f_35978_, menu.getVillagerId());
        this.lumberjack = !miner && !hunter && !shepherd && !fisherman && isLumberjackVillager(playerInventory.f_35978_, menu.getVillagerId());
        this.gatherer = !miner && !hunter && !shepherd && !fisherman && !lumberjack && isGathererVillager(playerInventory.f_35978_, menu.getVillagerId());
        this.resourceCount = miner ? MinerResource.VALUES.length : hunter ? HunterResource.VALUES.length : shepherd ? ShepherdResource.VALUES.length : fisherman ? FishermanResource.VALUES.length : lumberjack ? LumberjackResource.VALUES.length : gatherer ? GathererResource.VALUES.length : FarmerResource.VALUES.length;
        this.checkboxRows = (resourceCount + COLUMNS - 1) / COLUMNS;
        // Miners get an extra row showing the rare drops
        this.contentRows = checkboxRows + (miner ? 1 : 0);
        this.f_97726_ = WIDTH;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
    }

    /**
     * When no entity has this id, or the entity is not a Villager, the instanceof test fails and
     * this returns false; a villager that cannot be resolved therefore falls through to the farmer
     * case. The five checks below work the same way.
     */
    private static boolean isMinerVillager(Player player, int villagerId) {
        Entity entity = player.m_9236_().m_6815_(villagerId);
        return entity instanceof Villager villager
                && ProfessionMenu.isMiner(villager);
    }

    private static boolean isHunterVillager(Player player, int villagerId) {
        Entity entity = player.m_9236_().m_6815_(villagerId);
        return entity instanceof Villager villager
                && ProfessionMenu.isHunter(villager);
    }

    private static boolean isShepherdVillager(Player player, int villagerId) {
        Entity entity = player.m_9236_().m_6815_(villagerId);
        return entity instanceof Villager villager
                && ProfessionMenu.isShepherd(villager);
    }

    private static boolean isGathererVillager(Player player, int villagerId) {
        Entity entity = player.m_9236_().m_6815_(villagerId);
        return entity instanceof Villager villager
                && ProfessionMenu.isGatherer(villager);
    }

    private static boolean isLumberjackVillager(Player player, int villagerId) {
        Entity entity = player.m_9236_().m_6815_(villagerId);
        return entity instanceof Villager villager
                && ProfessionMenu.isLumberjack(villager);
    }

    private static boolean isFishermanVillager(Player player, int villagerId) {
        Entity entity = player.m_9236_().m_6815_(villagerId);
        return entity instanceof Villager villager
                && ProfessionMenu.isFisherman(villager);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // The panel fits the header, all content rows and the footer, but never exceeds f_96544_
        // minus a 20-pixel margin at top and bottom. For example, 5 rows give 26 + 100 + 26 = 152,
        // while an f_96544_ of 120 caps the panel at 80 and leaves a 28-pixel list that scrolls.
        int contentHeight = contentRows * ROW_HEIGHT;
        int maxHeight = f_96544_ - SCREEN_MARGIN * 2;
        this.f_97727_ = Math.min(HEADER_HEIGHT + contentHeight + FOOTER_HEIGHT, maxHeight);

        super.m_7856_();
        // Centres the panel using the height chosen above.
        this.f_97735_ = (f_96543_ - f_97726_) / 2;
        this.f_97736_ = (f_96544_ - f_97727_) / 2;

        if (!initialized) {
            currentMask = this.f_97732_.getEnabledMask();
            initialized = true;
        }

        // setBounds and setContent each clamp the scroll offset, so a resize that makes more of
        // the content fit pulls the offset back into range.
        int listHeight = this.f_97727_ - HEADER_HEIGHT - FOOTER_HEIGHT;
        list.setBounds(f_97735_ + 6, f_97736_ + HEADER_HEIGHT,
                WIDTH - 6 * 2, listHeight);
        list.setContent(contentRows, COLUMNS, ROW_HEIGHT);

        // Lumberjacks and gatherers get no trade button; for the other professions, pressing it
        // records the villager id in TradeTargetTracker before asking the server to open trading.
        if (!lumberjack && !gatherer) {
            this.m_142416_(Button.m_253074_(Component.m_237115_("gui.pzc.profession.trade"), button -> {
                TradeTargetTracker.remember(this.f_97732_.getVillagerId());
                PacketHandler.CHANNEL.sendToServer(
                        new RequestVillagerTradePacket(this.f_97732_.getVillagerId()));
            }).m_252987_(f_97735_ + 8, f_97736_ + f_97727_ - 22, 76, 16).m_253136_());
        }

        // Placed so that its right edge is at 276 + 76 = 352, which is 8 pixels in from the panel
        // edge and mirrors the trade button's 8-pixel left inset.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.pzc.ok"), button -> {
            PacketHandler.CHANNEL.sendToServer(
                    new SaveProfessionResourcesPacket(
                            this.f_97732_.getVillagerId(), currentMask));
            this.m_7379_();
        }).m_252987_(f_97735_ + WIDTH - 84, f_97736_ + f_97727_ - 22, 76, 16).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(f_97735_, f_97736_,
                f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF3A3A3A);
        graphics.m_280509_(f_97735_ + 3, f_97736_ + 3,
                f_97735_ + f_97726_ - 3, f_97736_ + f_97727_ - 3, 0xFFC6C6C6);

        for (int row = 0; row < contentRows; row++) {
            int y = list.rowY(row);
            // Skips rows lying wholly above or below the list area. With scroll 30 and list top T,
            // row 0 sits at T - 30 and ends at T - 10, so it is skipped, while row 1 at T - 10
            // overlaps the area and is drawn.
            if (y + ROW_HEIGHT <= list.getTop() || y >= list.getTop() + list.getHeight()) {
                continue;
            }
            // For miners, the row right after the checkbox rows shows the rare drops instead of
            // resources.
            if (miner && row == checkboxRows) {
                renderRareRow(graphics, y, mouseX, mouseY);
                continue;
            }
            for (int col = 0; col < COLUMNS; col++) {
                int index = row * COLUMNS + col;
                // Stops at the empty right cell of the last row when the resource count is odd.
                if (index >= resourceCount) {
                    break;
                }
                renderResourceRow(graphics, index, col, y, mouseX, mouseY);
            }
        }
        list.renderScrollbar(graphics);
    }

    private void renderResourceRow(GuiGraphics graphics, int index, int col, int y, int mouseX, int mouseY) {
        int x = list.getLeft() + col * list.getColumnWidth();
        // The bit index in currentMask is the resource's position in its table.
        boolean on = (currentMask >> index & 1) != 0;

        ItemStack stack;
        if (miner) {
            stack = new ItemStack(MinerResource.VALUES[index].item);
        } else if (hunter) {
            stack = new ItemStack(HunterResource.VALUES[index].item);
        } else if (shepherd) {
            stack = new ItemStack(ShepherdResource.VALUES[index].item);
        } else if (fisherman) {
            stack = new ItemStack(FishermanResource.VALUES[index].item);
        } else if (lumberjack) {
            stack = new ItemStack(LumberjackResource.VALUES[index].item);
        } else if (gatherer) {
            stack = new ItemStack(GathererResource.VALUES[index].item);
        } else {
            stack = new ItemStack(FarmerResource.VALUES[index].item);
        }

        // The highlight and isRowHovered use the same rectangle, 4 pixels narrower and 2 pixels
        // shorter than the cell, so the shading matches the hover area.
        if (isRowHovered(mouseX, mouseY, x, y)) {
            graphics.m_280509_(x, y, x + list.getColumnWidth() - 4, y + ROW_HEIGHT - 2, 0x60AAAAAA);
        }

        graphics.m_280480_(stack, x + 4, y + 2);
        // The name is fitted to the column width minus 44 pixels and drawn 26 pixels in, right of
        // the 16-pixel icon at x + 4.
        String name = f_96547_.m_92834_(stack.m_41786_().getString(),
                list.getColumnWidth() - 44);
        graphics.m_280056_(f_96547_, name, x + 26, y + 6, 0x303030, false);

        // Checkbox at the right edge of the column
        int bx = x + list.getColumnWidth() - 20;
        int by = y + 3;
        // Draws a 12 by 12 box with a 1-pixel black border and a white inside, and adds a green 8
        // by 8 square with a white 4 by 4 centre when the bit is set.
        graphics.m_280509_(bx, by, bx + 12, by + 12, 0xFF000000);
        graphics.m_280509_(bx + 1, by + 1, bx + 11, by + 11, 0xFFFFFFFF);
        if (on) {
            graphics.m_280509_(bx + 2, by + 2, bx + 10, by + 10, 0xFF2E7D32);
            graphics.m_280509_(bx + 4, by + 4, bx + 8, by + 8, 0xFFFFFFFF);
        }
    }

    private void renderRareRow(GuiGraphics graphics, int y, int mouseX, int mouseY) {
        // The highlight spans the whole list width when either half of the row is hovered.
        if (isRowHovered(mouseX, mouseY, list.getLeft(), y)
                || isRowHovered(mouseX, mouseY, list.getLeft() + list.getColumnWidth(), y)) {
            graphics.m_280509_(list.getLeft(), y, list.getLeft() + list.getWidth() - 4, y + ROW_HEIGHT - 2, 0x60AAAAAA);
        }
        graphics.m_280480_(new ItemStack(Items.f_42616_),
                list.getLeft() + 4, y + 2);
        // Each half uses the same icon and text offsets as the resource columns; Math.round(5.0)
        // and Math.round(1.0) pass 5 and 1 as the message arguments.
        graphics.m_280614_(f_96547_, Component.m_237110_("gui.pzc.profession.rare.emerald",
                        Math.round(5.0)),
                list.getLeft() + 26, y + 6, 0x303030, false);
        int half = list.getColumnWidth();
        graphics.m_280480_(new ItemStack(Items.f_42415_),
                list.getLeft() + half + 4, y + 2);
        graphics.m_280614_(f_96547_, Component.m_237110_("gui.pzc.profession.rare.diamond",
                        Math.round(1.0)),
                list.getLeft() + half + 26, y + 6, 0x303030, false);
    }

    private boolean isRowHovered(double mouseX, double mouseY, int x, int y) {
        return mouseX >= x && mouseX < x + list.getColumnWidth() - 4
                && mouseY >= y && mouseY < y + ROW_HEIGHT - 2;
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // The hint at y 16 sits 10 pixels below the title at (f_97728_, f_97729_), which the
        // constructor set to (8, 6); its key follows the same profession priority.
        graphics.m_280614_(f_96547_, this.f_96539_, f_97728_, f_97729_, 0x303030, false);
        graphics.m_280614_(f_96547_, Component.m_237115_(
                        miner ? "gui.pzc.profession.hint_miner"
                                : hunter ? "gui.pzc.profession.hint_hunter"
                                : shepherd ? "gui.pzc.profession.hint_shepherd"
                                : fisherman ? "gui.pzc.profession.hint_fisherman"
                                : lumberjack ? "gui.pzc.profession.hint_lumberjack"
                                : gatherer ? "gui.pzc.profession.hint_gatherer"
                                : "gui.pzc.profession.hint_farmer"),
                8, 16, 0x5A5A5A, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The scrollbar is checked first, so a click on it starts a drag rather than being read as
        // a cell click.
        if (list.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        int index = list.indexAt(mouseX, mouseY);
        // Only real resource cells toggle. With 5 resources, the empty cell at row 2, column 1
        // gives index 5 and is ignored. A miner's rare row gives indexes from checkboxRows * 2
        // upward, and these are never below resourceCount.
        if (index >= 0 && index < resourceCount) {
            // XOR flips just this resource's bit, so a second click restores it.
            currentMask ^= 1 << index;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (list.mouseScrolled(mouseX, mouseY, delta)) {
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Returns true only while a drag that started on the scrollbar is active, so other drags
        // reach the superclass.
        if (list.mouseDragged(mouseY)) {
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Ends a scrollbar drag and consumes that release; any other release is passed on.
        if (list.mouseReleased()) {
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }
}
