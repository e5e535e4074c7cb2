/*
 * Shows statistics for a list of villages, one at a time, received as
 * SyncVillageStatsPacket.VillageData. The player can page between villages, scroll two lists, and
 * send teleport or delete request packets for the current one. Each frame draws a tiled field,
 * then a nine-slice frame, then renderContent, which lays out the selected village and records the
 * arrow positions, the hovered material row and the population row count in fields. The mouse and
 * key handlers read those fields, so they act on the most recent frame's layout. Scroll offsets
 * persist between frames, are clamped during rendering and are reset when the village changes.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.client.ModKeyMappings;
import com.example.examplemod.network.DeleteVillageSlotPacket;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.RequestVillageTeleportPacket;
import com.example.examplemod.network.SyncVillageStatsPacket;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.VillageNames;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

/**
 * The village stats screen, drawn in the advancement window frame
 * ({@code textures/gui/advancements/window.png}, blitted from nine-slice pieces) over a
 * field tiled with {@code textures/block/stone.png}.
 *
 * <p>Flips through the known villages with the &lt; &gt; arrows or the left/right keys.
 * Closes with ESC, the village stats key or a mouse click on the X.</p>
 */
public class VillageStatsScreen extends Screen {
    /**
     * Source sheet for the nine-slice frame: renderWindowFrame cuts corners and edge strips from
     * fixed UV rectangles of this 256x256 texture.
     */
    private static final ResourceLocation WINDOW_LOCATION =
            new ResourceLocation("minecraft", "textures/gui/advancements/window.png");
    private static final ResourceLocation BACKGROUND_LOCATION =
            new ResourceLocation("minecraft", "textures/block/stone.png");

    /**
     * The window is 9 + 362 + 9 = 380 px wide and 18 + 233 + 9 = 260 px tall: side pieces are 9
     * px, the top bar 18 px and the bottom bar 9 px, so the field offsets and size below must stay
     * consistent with these totals.
     */
    private static final int WINDOW_WIDTH = 380;
    private static final int WINDOW_HEIGHT = 260;
    private static final int FIELD_OFFSET_X = 9;
    private static final int FIELD_OFFSET_Y = 18;
    private static final int FIELD_WIDTH = 362;
    private static final int FIELD_HEIGHT = 233;
    /**
     * Height kept free at the bottom of the field for the Teleport/Delete button; both lists end
     * at the field bottom minus this value.
     */
    private static final int BUTTON_STRIP = 26;
    // Row pitches and visible row counts of the lists.
    private static final int POP_ROW_HEIGHT = 15;
    /**
     * A list scrolls only when it has more entries than its visible count, and its maximum offset
     * is entries minus that count, e.g. 14 population rows allow offsets 0 to 4.
     */
    private static final int POP_ROWS = 10;
    private static final int DEF_ROW_HEIGHT = 14;
    private static final int MATERIAL_ROW_HEIGHT = 16;
    private static final int MATERIAL_ROWS = 4;

    private static final int COLOR_HEADER = 0xFFFFAA00;
    private static final int COLOR_LABEL = 0xFFC6C6C6;
    private static final int COLOR_VALUE = 0xFFFFFFFF;
    private static final int COLOR_GREEN = 0xFF55FF55;
    private static final int COLOR_RED = 0xFFFF5555;

    /**
     * The caller's list, read by index on every frame and input event; nothing in this class adds
     * or removes entries.
     */
    private final List<SyncVillageStatsPacket.VillageData> villages;
    private int currentIndex;
    private int leftPos;
    private int topPos;
    /**
     * First visible row of each list; input handlers move them and renderContent clamps them to
     * the current list before use, so an offset left from a longer list is corrected on the next
     * frame.
     */
    private int materialScroll;
    private int populationScroll;
    /**
     * Population row count from the last renderContent call; m_6050_ reads it to bound population
     * scrolling, so it stays 0 until the first frame has been drawn.
     */
    private int populationRows;
    // Which material slot is hovered this frame (for its real item tooltip).
    private int hoveredMaterial = -1;
    // Teleport for healthy villages, Delete for infected ones (swapped in render).
    private Button teleportButton;
    private Button deleteButton;
    /**
     * Top-left corners of the 12 px previous/next arrow boxes, recomputed every frame around the
     * centred title and used by m_6375_ for hit testing.
     */
    private int prevX;
    private int prevY;
    private int nextX;
    private int nextY;
    private static final int ARROW_SIZE = 12;

    /**
     * Wraps the starting index into range with floorMod: index -1 with 3 villages becomes 2, and
     * index 5 also becomes 2. The Math.max keeps the divisor non-zero when the list is empty.
     */
    public VillageStatsScreen(List<SyncVillageStatsPacket.VillageData> villages, int currentIndex) {
        super(Component.m_237115_("gui.pzc.village_stats.title"));
        this.villages = villages;
        this.currentIndex = Math.floorMod(currentIndex, Math.max(villages.size(), 1));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the 380x260 window: leftPos = (f_96543_ - 380) / 2, so a value of 480 gives 50;
        // topPos is computed the same way from f_96544_.
        leftPos = (this.f_96543_ - WINDOW_WIDTH) / 2;
        topPos = (this.f_96544_ - WINDOW_HEIGHT) / 2;
        // Both buttons co-located at the bottom-middle; render() shows only the
        // one matching the village (teleport vs delete), so they overlap.
        final int bx = leftPos + 145;
        // bx = leftPos + 145 puts the 90 px button's centre at leftPos + 190, the window's middle;
        // by places it 24 px above the window bottom, below the lists' lower edge at topPos + 225.
        final int by = topPos + WINDOW_HEIGHT - 24;
        Button tp = Button
                .m_253074_(Component.m_237115_("gui.pzc.village_stats.teleport"),
                        b -> teleportToCurrentVillage())
                .m_252987_(bx, by, 90, 16).m_253136_();
        Button del = Button
                .m_253074_(Component.m_237115_("gui.pzc.village_stats.delete"),
                        b -> deleteCurrentVillage())
                .m_252987_(bx, by, 90, 16).m_253136_();
        // Both buttons are registered once; render sets their f_93624_ flags every frame to
        // opposite values from current.infected, so exactly one of them is set true.
        this.m_142416_(tp);
        this.m_142416_(del);
        teleportButton = tp;
        deleteButton = del;
    }

    /**
     * Plays the click sound and sends the current village's anchorKey; the local villages list is
     * not changed here. With one or no village it also calls m_7379_, otherwise the current index
     * stays where it is.
     */
    private void deleteCurrentVillage() {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        PacketHandler.CHANNEL.sendToServer(new DeleteVillageSlotPacket(villages.get(currentIndex).anchorKey));
        if (villages.size() <= 1) {
            this.m_7379_();
        }
        // Otherwise the screen stays open.
    }

    private int closeX() {
        return leftPos + WINDOW_WIDTH - 22;
    }

    private int closeY() {
        return topPos + 5;
    }

    /**
     * Half-open hit test: the right and bottom edges are excluded, so a 12 px box at x = 100
     * covers 100 up to but not including 112.
     */
    private static boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: field, frame and content first, then super draws the widgets over them,
        // and the tooltip comes last so it sits above the buttons.
        this.m_280273_(graphics);
        renderFieldBackground(graphics);
        renderWindowFrame(graphics, mouseX, mouseY);
        // Cleared before renderContent so a tooltip appears only for a row the cursor is over in
        // this frame.
        hoveredMaterial = -1;
        SyncVillageStatsPacket.VillageData current = this.villages.get(this.currentIndex);
        // Both on the same spot; only the relevant one is visible (Teleport for
        // healthy villages, Delete for infected ones).
        this.teleportButton.f_93624_ = !current.infected;
        this.deleteButton.f_93624_ = current.infected;
        renderContent(graphics, mouseX, mouseY);
        // Widgets, then the hovered material's tooltip on top.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (hoveredMaterial >= 0) {
            SyncVillageStatsPacket.VillageData village = this.villages.get(this.currentIndex);
            if (village.hasData && hoveredMaterial < village.materials.size()) {
                SyncVillageStatsPacket.Material material = village.materials.get(hoveredMaterial);
                graphics.m_280153_(this.f_96547_, new ItemStack(material.item()), mouseX, mouseY);
            }
        }
    }

    private void renderFieldBackground(GuiGraphics graphics) {
        int fx = leftPos + FIELD_OFFSET_X;
        int fy = topPos + FIELD_OFFSET_Y;
        // 362 is 22 tiles of 16 plus 10 px and 233 is 14 tiles plus 9 px, so the last tile column
        // and row extend past the field edge; the m_280588_ call before the loop receives exactly
        // the field rectangle.
        graphics.m_280588_(fx, fy, fx + FIELD_WIDTH, fy + FIELD_HEIGHT);
        // Tile the 16x16 stone texture across the field.
        for (int x = fx; x < fx + FIELD_WIDTH; x += 16) {
            for (int y = fy; y < fy + FIELD_HEIGHT; y += 16) {
                graphics.m_280163_(BACKGROUND_LOCATION, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
            }
        }
        graphics.m_280618_();
    }

    private void renderWindowFrame(GuiGraphics graphics, int mouseX, int mouseY) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Corners: 9x18.
        graphics.m_280411_(WINDOW_LOCATION, this.leftPos, this.topPos, 9, 18, 0.0F, 0.0F, 9, 18, 256, 256);
        // Top bar: 1 px stretched across 362.
        graphics.m_280411_(WINDOW_LOCATION, this.leftPos + 9, this.topPos, FIELD_WIDTH, 18, 9.0F, 0.0F, 1, 18, 256, 256);
        // The right-hand pieces are drawn at leftPos + 371 so their 9 px end flush with the 380 px
        // window edge.
        graphics.m_280411_(WINDOW_LOCATION, this.leftPos + WINDOW_WIDTH - 9, this.topPos, 9, 18, 243.0F, 0.0F, 9, 18, 256, 256);
        // Sides: 9 wide, the 108-px source strip stretched over the field height.
        int middleHeight = FIELD_HEIGHT;
        graphics.m_280411_(WINDOW_LOCATION, this.leftPos, this.topPos + 18, 9, middleHeight, 0.0F, 18.0F, 9, 108, 256, 256);
        graphics.m_280411_(WINDOW_LOCATION, this.leftPos + WINDOW_WIDTH - 9, this.topPos + 18, 9, middleHeight, 243.0F, 18.0F, 9, 108, 256, 256);
        // Bottom bar: 1 px stretch.
        graphics.m_280411_(WINDOW_LOCATION, this.leftPos, this.topPos + WINDOW_HEIGHT - 9, 9, 9, 0.0F, 131.0F, 9, 9, 256, 256);
        graphics.m_280411_(WINDOW_LOCATION, this.leftPos + 9, this.topPos + WINDOW_HEIGHT - 9, FIELD_WIDTH, 9, 9.0F, 131.0F, 1, 9, 256, 256);
        graphics.m_280411_(WINDOW_LOCATION, this.leftPos + WINDOW_WIDTH - 9, this.topPos + WINDOW_HEIGHT - 9, 9, 9, 243.0F, 131.0F, 9, 9, 256, 256);
        // Blending is on only for the frame pieces and is switched off before the title text and
        // close box are drawn.
        RenderSystem.disableBlend();
        // Title sits at (11, 6) inside the 18 px top bar, dark grey and without a shadow.
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.leftPos + 11, this.topPos + 6, 0xFF404040, false);
        // X button: grey backdrop and a red cross while hovered.
        boolean hovered = isInside(mouseX, mouseY, closeX(), closeY(), 12, 12);
        if (hovered) {
            graphics.m_280509_(closeX(), closeY(), closeX() + 12, closeY() + 12, 0xFF9A9A9A);
        }
        int color = hovered ? 0xFFFF5555 : 0xFF505050;
        // Two diagonals of seven 1 px squares: offsets (2,2) to (8,8) and (8,2) to (2,8) inside
        // the 12 px close box, crossing at (5,5).
        for (int i = 0; i < 7; i++) {
            graphics.m_280509_(closeX() + 2 + i, closeY() + 2 + i, closeX() + 3 + i, closeY() + 3 + i, color);
            graphics.m_280509_(closeX() + 8 - i, closeY() + 2 + i, closeX() + 9 - i, closeY() + 3 + i, color);
        }
    }

    private static final ResourceLocation BUNDLE_FILLED_TEXTURE =
            new ResourceLocation("minecraft", "textures/item/bundle_filled.png");

    // A population entry renders as either a real item or a standalone texture.
    private record PopRow(ItemStack icon, ResourceLocation texture, Component label, Component value) {
        /**
         * Shorthand for item rows: wraps the Item in a stack and leaves texture null, which
         * renderContent reads as "draw the icon stack".
         */
        private PopRow(Item icon, Component label, Component value) {
            this(new ItemStack(icon), null, label, value);
        }
    }

    /**
     * Draws the title and arrows for every village, then stops with a single message for infected
     * villages or villages without data. Otherwise it lays out the population list on the left,
     * and on the right the defense rows followed by the scrollable materials list. Along the way
     * it stores the arrow positions, clamps both scroll offsets and records the hovered material
     * row for m_88315_.
     */
    private void renderContent(GuiGraphics graphics, int mouseX, int mouseY) {
        SyncVillageStatsPacket.VillageData village = this.villages.get(this.currentIndex);
        int fx = leftPos + FIELD_OFFSET_X;
        int fy = topPos + FIELD_OFFSET_Y;
        int centerX = leftPos + WINDOW_WIDTH / 2;

        // Village label: its name when it has one, else its anchor coordinates.
        int titleBottom = fy + FIELD_HEIGHT - BUTTON_STRIP;
        Component title = VillageNames.isValid(village.nameIndex)
                ? Component.m_237110_("gui.pzc.village_stats.village_named_label",
                        VillageNames.name(village.nameIndex))
                : Component.m_237110_("gui.pzc.village_stats.village_label",
                        village.anchorX, village.anchorZ);
        int titleWidth = this.f_96547_.m_92852_(title);
        // Arrows sit 2 px above the title and 4 px clear of its ends: with centerX 240 and a 100
        // px title, prevX = 240 - 50 - 12 - 4 = 174 and nextX = 240 + 50 + 4 = 294.
        int titleY = fy + 6;
        this.prevY = titleY - 2;
        this.nextY = titleY - 2;
        this.prevX = centerX - titleWidth / 2 - ARROW_SIZE - 4;
        this.nextX = centerX + titleWidth / 2 + 4;
        graphics.m_280614_(this.f_96547_, title, centerX - titleWidth / 2, titleY, COLOR_VALUE, false);
        // With a single village both arrows are drawn dimmed and ignore hover, matching the click
        // and key handlers, which also require more than one village.
        boolean many = this.villages.size() > 1;
        renderArrow(graphics, this.prevX, this.prevY, mouseX, mouseY, many, false);
        renderArrow(graphics, this.nextX, this.nextY, mouseX, mouseY, many, true);

        // Infected villages show only the title, the arrows and a warning; the return skips all
        // stats, so neither list is clamped or drawn.
        if (village.infected) {
            Component msg = Component.m_237115_("gui.pzc.village_stats.infected");
            graphics.m_280614_(this.f_96547_, msg, centerX - this.f_96547_.m_92852_(msg) / 2, fy + 70, COLOR_RED, false);
            return;
        }
        if (!village.hasData) {
            Component msg = Component.m_237115_("gui.pzc.village_stats.no_data").m_130940_(ChatFormatting.GRAY);
            graphics.m_280614_(this.f_96547_, msg, centerX - this.f_96547_.m_92852_(msg) / 2, fy + 60, COLOR_LABEL, false);
            return;
        }

        // Freshness line: live data gets a "fresh" badge, saved data its day and time.
        Component freshness = village.fresh
                ? Component.m_237115_("gui.pzc.village_stats.fresh")
                : Component.m_237110_("gui.pzc.village_stats.saved",
                village.day, formatTime(village.dayTime));
        int freshColor = village.fresh ? COLOR_GREEN : COLOR_LABEL;
        graphics.m_280614_(this.f_96547_, freshness, centerX - this.f_96547_.m_92852_(freshness) / 2, fy + 18, freshColor, false);

        // Columns start 34 px into the field and their rows 12 px lower; the lists run from
        // listTop (fy + 46) down to titleBottom (fy + 233 - 26 = fy + 207).
        int colTop = fy + 34;
        int listTop = colTop + 12;
        int leftX = fx + 10;
        int leftValueX = fx + 160;
        int leftScrollX = fx + 162;
        int rightX = fx + 180;
        int rightValueX = fx + 352;

        // Population column.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.pzc.village_stats.population"), leftX, colTop, COLOR_HEADER, false);
        // Nine fixed rows come first (villagers through headman, with cleric fourth), then one row
        // per non-cleric profession, so the row count and scroll range differ per village.
        List<PopRow> popRows = new ArrayList<>();
        popRows.add(new PopRow(Items.f_42616_, Component.m_237115_("gui.pzc.village_stats.villagers"),
                Component.m_237113_(String.valueOf(village.villagers))));
        popRows.add(new PopRow(Items.f_42383_, Component.m_237115_("gui.pzc.village_stats.warriors"),
                Component.m_237113_(String.valueOf(village.warriors))));
        popRows.add(new PopRow(Items.f_42411_, Component.m_237115_("gui.pzc.village_stats.rangers"),
                Component.m_237113_(String.valueOf(village.rangers))));
        // Cleric gets a healing splash potion and is listed right after the
        // defenders; the generic loop below skips it.
        SyncVillageStatsPacket.Profession cleric = null;
        for (SyncVillageStatsPacket.Profession pro : village.professions) {
            if (pro.id().endsWith(":cleric")) {
                cleric = pro;
                break;
            }
        }
        // A missing cleric entry shows 0/0 and a negative total shows as 0. The generic loop below
        // instead drops a negative total entirely: occupied 2 with total -1 reads "2/0" for the
        // cleric but "2" for any other profession.
        int clericOcc = cleric != null ? cleric.occupied() : 0;
        int clericTotal = cleric != null && cleric.total() >= 0 ? cleric.total() : 0;
        popRows.add(new PopRow(redSplashPotion(), null,
                Component.m_237115_("gui.pzc.village_stats.profession.cleric"),
                Component.m_237113_(clericOcc + "/" + clericTotal)));
        popRows.add(new PopRow(Items.f_42781_, Component.m_237115_("gui.pzc.village_stats.unemployed"),
                Component.m_237113_(String.valueOf(village.unemployed))));
        popRows.add(new PopRow(Items.f_42502_, Component.m_237115_("gui.pzc.village_stats.children"),
                Component.m_237113_(String.valueOf(village.children))));
        // Homeless villagers, drawn with the filled bundle texture.
        popRows.add(new PopRow(null, BUNDLE_FILLED_TEXTURE,
                Component.m_237115_("gui.pzc.village_stats.homeless"),
                Component.m_237113_(String.valueOf(village.homeless))));
        // Unclaimed beds.
        popRows.add(new PopRow(Items.f_42503_, Component.m_237115_("gui.pzc.village_stats.free_beds"),
                Component.m_237113_(String.valueOf(village.freeBeds))));
        popRows.add(new PopRow(Items.f_42777_, Component.m_237115_("gui.pzc.village_stats.headman"),
                Component.m_237113_(String.valueOf(village.headmen))));
        for (SyncVillageStatsPacket.Profession profession : village.professions) {
            if (profession.id().endsWith(":cleric")) continue;
            ItemStack icon = new ItemStack(professionIcon(profession.id()));
            popRows.add(new PopRow(icon, null,
                    professionName(profession.id()),
                    Component.m_237113_(profession.total() >= 0
                            ? profession.occupied() + "/" + profession.total()
                            : String.valueOf(profession.occupied()))));
        }
        // Cached for m_6050_, which runs between frames and has no list of its own.
        this.populationRows = popRows.size();
        int popMaxScroll = Math.max(0, popRows.size() - POP_ROWS);
        // Clamping here catches an offset kept from a longer list: 14 rows give popMaxScroll 4,
        // and a stored offset of 7 becomes 4.
        this.populationScroll = Math.max(0, Math.min(this.populationScroll, popMaxScroll));
        graphics.m_280588_(leftX, listTop, leftValueX, titleBottom);
        // Draws rows from populationScroll onward, stopping after POP_ROWS or at the end of the
        // list; row i sits at listTop + 15 * i, with its 16 px icon raised 2 px.
        for (int i = 0; i < POP_ROWS; i++) {
            int idx = this.populationScroll + i;
            if (idx >= popRows.size()) {
                break;
            }
            PopRow row = popRows.get(idx);
            int y = listTop + i * POP_ROW_HEIGHT;
            if (row.texture() != null) {
                graphics.m_280163_(row.texture(), leftX, y - 2, 0.0F, 0.0F, 16, 16, 16, 16);
            } else {
                graphics.m_280480_(row.icon(), leftX, y - 2);
            }
            // Clip the label so a long translated name can't run into (and draw
            // across) its right-aligned value column.
            String label = this.f_96547_.m_92834_(row.label().getString(), leftValueX - leftX - 30);
            // The label budget is leftValueX - leftX - 30 = 150 - 30 = 120 px, starting 18 px
            // right of leftX after the icon; values are right-aligned to end at leftValueX.
            graphics.m_280056_(this.f_96547_, label, leftX + 18, y + 3, COLOR_LABEL, false);
            graphics.m_280614_(this.f_96547_, row.value(), leftValueX - this.f_96547_.m_92852_(row.value()), y + 3, COLOR_VALUE, false);
        }
        graphics.m_280618_();
        // The scrollbar appears only when the list overflows, 2 px right of the value column at fx
        // + 162.
        if (popMaxScroll > 0) {
            drawScrollbar(graphics, leftScrollX, listTop, titleBottom - listTop, POP_ROWS, popRows.size(), this.populationScroll);
        }

        // Defense column.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.pzc.village_stats.defense"), rightX, colTop, COLOR_HEADER, false);
        // Each renderDefRow call draws one 14 px row and returns the y for the next, so the four
        // calls leave rY at listTop + 56.
        int rY = listTop;
        rY = renderDefRow(graphics, ModItems.AUTO_CROSSBOW_ITEM.get(), "gui.pzc.village_stats.crossbows", village.autoCrossbows, rightX, rightValueX, rY);
        rY = renderDefRow(graphics, ModItems.SPIKE_TRAP_ITEM.get(), "gui.pzc.village_stats.spikes", village.spikeTraps, rightX, rightValueX, rY);
        rY = renderDefRow(graphics, ModItems.DRAGON_LAMP_ITEM.get(), "gui.pzc.village_stats.dragon_lamps", village.dragonLamps, rightX, rightValueX, rY);
        rY = renderDefRow(graphics, Items.f_42681_, "gui.pzc.village_stats.kills", village.guardKills, rightX, rightValueX, rY);

        // Blood moon row and the survived count.
        Component moonLabel;
        Component moonValue;
        int moonLabelColor = COLOR_LABEL;
        int moonValueColor = COLOR_VALUE;
        // An active blood moon shows a red label and an empty value. Otherwise a negative
        // nightsUntil shows a grey "na" key instead of a night count.
        if (village.bloodMoonActive) {
            moonLabel = Component.m_237115_("gui.pzc.village_stats.blood_moon_active");
            moonValue = Component.m_237119_();
            moonLabelColor = COLOR_RED;
        } else {
            moonLabel = Component.m_237115_("gui.pzc.village_stats.blood_moon");
            if (village.nightsUntil < 0) {
                moonValue = Component.m_237115_("gui.pzc.village_stats.na");
                moonValueColor = COLOR_LABEL;
            } else {
                moonValue = Component.m_237110_("gui.pzc.village_stats.blood_moon_nights", village.nightsUntil);
            }
        }
        graphics.m_280480_(new ItemStack(Items.f_42451_), rightX, rY - 3);
        graphics.m_280614_(this.f_96547_, moonLabel, rightX + 18, rY + 2, moonLabelColor, false);
        graphics.m_280614_(this.f_96547_, moonValue, rightValueX - this.f_96547_.m_92852_(moonValue), rY + 2, moonValueColor, false);
        rY += DEF_ROW_HEIGHT;
        graphics.m_280480_(new ItemStack(Items.f_42524_), rightX, rY - 3);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.pzc.village_stats.blood_moon_survived"),
                rightX + 18, rY + 2, COLOR_LABEL, false);
        Component survived = Component.m_237113_(String.valueOf(village.bloodMoonsSurvived));
        graphics.m_280614_(this.f_96547_, survived, rightValueX - this.f_96547_.m_92852_(survived), rY + 2, COLOR_VALUE, false);
        rY += DEF_ROW_HEIGHT;

        // Materials column (scrollable).
        int materialsTop = rY + 2;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.pzc.village_stats.materials"), rightX, materialsTop, COLOR_HEADER, false);
        int mListTop = materialsTop + 10;
        int mMaxScroll = Math.max(0, village.materials.size() - MATERIAL_ROWS);
        // Clamped before the empty check, so an empty list also resets the offset to 0.
        this.materialScroll = Math.max(0, Math.min(this.materialScroll, mMaxScroll));
        if (village.materials.isEmpty()) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.pzc.village_stats.materials_empty"), rightX, mListTop + 2, COLOR_LABEL, false);
            return;
        }
        graphics.m_280588_(rightX, mListTop, rightValueX, titleBottom);
        for (int i = 0; i < MATERIAL_ROWS; i++) {
            int idx = this.materialScroll + i;
            if (idx >= village.materials.size()) {
                break;
            }
            SyncVillageStatsPacket.Material material = village.materials.get(idx);
            int y = mListTop + i * MATERIAL_ROW_HEIGHT;
            graphics.m_280480_(new ItemStack(material.item()), rightX, y);
            // The hover band covers the whole row width. hoveredMaterial stores the absolute list
            // index, scroll offset included, which m_88315_ uses to pick the tooltip item.
            if (isInside(mouseX, mouseY, rightX, y, rightValueX - rightX, MATERIAL_ROW_HEIGHT)) {
                graphics.m_280509_(rightX, y, rightValueX, y + MATERIAL_ROW_HEIGHT, 0x40FFFFFF);
                this.hoveredMaterial = idx;
            }
            Component count = Component.m_237113_("x" + material.count());
            int countWidth = this.f_96547_.m_92852_(count);
            // Clamp the name in the space left of the count (a long translated name
            // would otherwise overrun it).
            String name = this.f_96547_.m_92834_(material.item().m_41466_().getString(),
                    (rightValueX - countWidth - 4) - (rightX + 18));
            // The name budget is 352 - 180 - 18 - 4 = 150 px minus the count's width, so a count
            // measuring 17 px leaves 133 px.
            graphics.m_280056_(this.f_96547_, name, rightX + 18, y + 4, COLOR_LABEL, false);
            graphics.m_280614_(this.f_96547_, count, rightValueX - countWidth, y + 4, COLOR_VALUE, false);
        }
        graphics.m_280618_();
        if (mMaxScroll > 0) {
            // Material scrollbar sits at rightValueX + 2 = fx + 354, inside the 362 px field.
            drawScrollbar(graphics, rightValueX + 2, mListTop, titleBottom - mListTop, MATERIAL_ROWS, village.materials.size(), this.materialScroll);
        }
    }

    /**
     * Draws an icon, a translated label and a right-aligned integer on one row and returns y +
     * DEF_ROW_HEIGHT so calls can be chained; icons are raised 3 px and text lowered 2 px relative
     * to y.
     */
    private int renderDefRow(GuiGraphics graphics, Item icon, String labelKey, int value, int x, int valueX, int y) {
        graphics.m_280480_(new ItemStack(icon), x, y - 3);
        graphics.m_280614_(this.f_96547_, Component.m_237115_(labelKey), x + 18, y + 2, COLOR_LABEL, false);
        Component text = Component.m_237113_(String.valueOf(value));
        graphics.m_280614_(this.f_96547_, text, valueX - this.f_96547_.m_92852_(text), y + 2, COLOR_VALUE, false);
        return y + DEF_ROW_HEIGHT;
    }

    /**
     * Draws a 2 px track with a proportional thumb; maxScroll is at least 1 so the division is
     * defined, and the thumb is at least 6 px. For a 161 px track showing 10 of 14 rows,
     * thumbHeight = 161 * 10 / 14 = 115, and at scroll 2 thumbY = y + 46 * 2 / 4 = y + 23.
     */
    private void drawScrollbar(GuiGraphics graphics, int x, int y, int trackHeight, int visibleRows, int totalRows, int scroll) {
        int maxScroll = Math.max(1, totalRows - visibleRows);
        graphics.m_280509_(x, y, x + 2, y + trackHeight, 0x40000000);
        int thumbHeight = Math.max(6, trackHeight * visibleRows / totalRows);
        int thumbY = y + (trackHeight - thumbHeight) * scroll / maxScroll;
        graphics.m_280509_(x, thumbY, x + 2, thumbY + thumbHeight, COLOR_LABEL);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /** "namespace:id" -> the mod's own profession key if translated, else the vanilla
     * {@code entity.minecraft.villager.id} name, else a prettified id. */
    private Component professionName(String professionId) {
        // Ids without a colon count as the minecraft namespace. With no mod key,
        // "minecraft:farmer" returns the entity.minecraft.villager.farmer key, while
        // "othermod:bee_keeper" becomes the literal "Bee keeper".
        int colon = professionId.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : professionId.substring(0, colon);
        String path = colon < 0 ? professionId : professionId.substring(colon + 1);
        // A translated gui.pzc.village_stats.profession.<path> key wins; vanilla
        // ids otherwise keep their entity.minecraft lookup.
        String professionKey = "gui.pzc.village_stats.profession." + path;
        // The mod key is used only when m_6722_ accepts it, so an untranslated key falls through
        // to the namespace cases instead of showing as raw text.
        if (Language.m_128107_().m_6722_(professionKey)) {
            return Component.m_237115_(professionKey);
        }
        if (namespace.equals("minecraft")) {
            return Component.m_237115_("entity.minecraft.villager." + path);
        }
        // Fallback: prettify the path.
        String pretty = path.replace('_', ' ');
        return Component.m_237113_(Character.toUpperCase(pretty.charAt(0)) + pretty.substring(1));
    }

    /** A splash potion of strong healing, for the cleric row. */
    private static ItemStack redSplashPotion() {
        ItemStack stack = new ItemStack(Items.f_42736_);
        // Potions are NBT-based here — stamp the potion id.
        stack.m_41784_().m_128359_("Potion", "minecraft:strong_healing");
        return stack;
    }

    /**
     * Splits the id the same way as professionName. Non-minecraft ids map four mod professions and
     * minecraft ids ten vanilla ones; any other path gets the same item as the villagers row.
     */
    private static Item professionIcon(String professionId) {
        int colon = professionId.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : professionId.substring(0, colon);
        String path = colon < 0 ? professionId : professionId.substring(colon + 1);
        if (!namespace.equals("minecraft")) {
            return switch (path) {
                case "headman" -> Items.f_42777_;
                case "gatherer" -> Items.f_42780_;
                case "lumberjack" -> Items.f_42386_;
                case "blacksmith" -> Items.f_42146_;
                default -> Items.f_42616_;
            };
        }
        return switch (path) {
            case "farmer" -> Items.f_42405_;
            case "librarian" -> Items.f_42517_;
            case "priest" -> Items.f_42584_;
            case "cartographer" -> Items.f_42573_;
            case "fisherman" -> Items.f_42523_;
            case "shepherd" -> Items.f_41870_;
            case "fletcher" -> Items.f_42412_;
            case "leatherworker" -> Items.f_42454_;
            case "butcher" -> Items.f_42485_;
            case "mason" -> Items.f_42385_;
            default -> Items.f_42616_;
        };
    }

    /**
     * Hover is ignored when disabled, giving three colours: dark grey when disabled, light grey
     * when enabled and white when hovered, plus a translucent highlight behind a hovered box. The
     * glyph is drawn at (4, 2) inside the 12 px box.
     */
    private void renderArrow(GuiGraphics graphics, int x, int y, int mouseX, int mouseY, boolean enabled, boolean right) {
        boolean hovered = enabled && isInside(mouseX, mouseY, x, y, ARROW_SIZE, ARROW_SIZE);
        if (hovered) {
            graphics.m_280509_(x, y, x + ARROW_SIZE, y + ARROW_SIZE, 0x60FFFFFF);
        }
        int color = enabled ? (hovered ? COLOR_VALUE : 0xFFD0D0D0) : 0xFF606060;
        String arrow = right ? ">" : "<";
        graphics.m_280056_(this.f_96547_, arrow, x + 4, y + 2, color, false);
    }

    /**
     * Converts a day-time tick count to HH:MM, with 1000 ticks per hour and tick 0 shown as 06:00;
     * only the remainder within a 24000-tick day counts. For 30500: ticks 6500, hours (6 + 6) % 24
     * = 12, minutes 500 * 60 / 1000 = 30, giving "12:30". Locale.ROOT keeps the digits ASCII.
     */
    private String formatTime(long dayTime) {
        long ticks = dayTime % 24000L;
        int hours = (int) ((ticks / 1000L + 6L) % 24L);
        int minutes = (int) ((ticks % 1000L) * 60L / 1000L);
        return String.format(Locale.ROOT, "%02d:%02d", hours, minutes);
    }

    /**
     * Does nothing with one or no village. Otherwise it steps the index with wrap-around (index 0,
     * direction -1, 3 villages gives 2), resets both scroll offsets because they belonged to the
     * old village's lists, and plays the click sound.
     */
    private void switchVillage(int direction) {
        if (this.villages.size() <= 1) {
            return;
        }
        this.currentIndex = Math.floorMod(this.currentIndex + direction, this.villages.size());
        this.materialScroll = 0;
        this.populationScroll = 0;
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            if (isInside(mouseX, mouseY, closeX(), closeY(), 12, 12)) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                this.m_7379_();
                return true;
            }
            if (this.villages.size() > 1) {
                if (isInside(mouseX, mouseY, this.prevX, this.prevY, ARROW_SIZE, ARROW_SIZE)) {
                    switchVillage(-1);
                    return true;
                }
                if (isInside(mouseX, mouseY, this.nextX, this.nextY, ARROW_SIZE, ARROW_SIZE)) {
                    switchVillage(1);
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        SyncVillageStatsPacket.VillageData village = this.villages.get(this.currentIndex);
        if (village.hasData && isInside(mouseX, mouseY, leftPos, topPos, WINDOW_WIDTH, WINDOW_HEIGHT)) {
            int direction = -(int) Math.signum(delta);
            if (mouseX < leftPos + WINDOW_WIDTH / 2.0) {
                int max = Math.max(0, this.populationRows - POP_ROWS);
                if (max > 0) {
                    this.populationScroll = Math.max(0, Math.min(this.populationScroll + direction, max));
                    return true;
                }
            } else {
                int max = Math.max(0, village.materials.size() - MATERIAL_ROWS);
                if (max > 0) {
                    this.materialScroll = Math.max(0, Math.min(this.materialScroll + direction, max));
                    return true;
                }
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Toggle: the same binding that opened the screen closes it.
        if (ModKeyMappings.VILLAGE_STATS_KEY.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        // Left and right arrow keys page through villages only when there are at least two; other
        // keys go to super.
        if (keyCode == GLFW.GLFW_KEY_LEFT && this.villages.size() > 1) {
            switchVillage(-1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT && this.villages.size() > 1) {
            switchVillage(1);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    // Asks the server to teleport to the current village; only for villages
    // with data that aren't infected.
    private void teleportToCurrentVillage() {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        SyncVillageStatsPacket.VillageData current = this.villages.get(this.currentIndex);
        // The sound plays before this check, so a click on a village without data or an infected
        // one still clicks but sends nothing and leaves the screen open; a sent request is
        // followed by m_7379_.
        if (current == null || !current.hasData || current.infected) {
            return;
        }
        PacketHandler.CHANNEL.sendToServer(new RequestVillageTeleportPacket(current.anchorKey));
        this.m_7379_();
    }

}
