/*
 * Builds village scenes around a bell at BELL: a headman produced by ticking the server, beds,
 * registered lamps and voevoda status. It then drives the open client screen by clicking its slots
 * and first widget and by collecting the text it draws. Every helper writes into Scene's current
 * level and player, so Scene must be reset first, and the screen helpers expect a container screen
 * to be open.
 */
package com.example.examplemod;

import java.lang.reflect.Field;

import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.village.ProfessionVillageData;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;

/** What the village tests share: a bell with its headman, lamps, a voevoda, and clicks in the open screen. */
public final class HeadmanVillage {
    private HeadmanVillage() {}

    public static final BlockPos BELL = new BlockPos(0, 64, 0);

    /** A bell and a jobless villager beside it, whom the village upkeep makes its headman. */
    public static Villager headman() {
        Scene.set(BELL, Blocks.BELL.m_49966_());
        Villager v = Scene.villager(BELL.m_7918_(2, 0, 0), VillagerProfession.f_35585_);
        // Ticks one at a time for at most 100 ticks and stops as soon as the villager counts as
        // headman; if it never does, the villager is returned anyway, so callers must check.
        for (int i = 0; i < 100 && !VillageManager.isHeadman(v); i++) Scene.tick(1);
        return v;
    }

    /** The head of a bed, the part that is a home. */
    public static BlockPos bed(int x, int y, int z) {
        // Only the head half is placed; no foot block is set beside it.
        return Scene.set(new BlockPos(x, y, z), Blocks.WHITE_BED.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD));
    }

    /** A sacred lamp of the bell's village, as the quest or a construction leaves it. */
    public static void lamp(BlockPos pos, int radius) {
        Scene.set(pos, ModBlocks.SACRED_LAMP_BLOCK.get().m_49966_());
        // Registration with VillageLampData is what links this lamp position to BELL and the given
        // radius.
        VillageLampData.get(Scene.level()).register(Scene.level(), pos, BELL, radius);
    }

    /** The player rules the bell's village. */
    public static void voevoda() {
        Scene.progression().addVoevodaVillage("minecraft:overworld", BELL);
        // Both records are set: the player's progression lists the bell's village, and the village
        // data marks its voevoda as active.
        ProfessionVillageData.get(Scene.level()).setVoevodaActive(BELL, true);
    }

    public static AbstractContainerScreen<?> screen() {
        // Throws ClassCastException if the open screen is not a container screen.
        return (AbstractContainerScreen<?>) Minecraft.m_91087_().f_91080_;
    }

    private static int pos(String field) {
        try {
            Field f = AbstractContainerScreen.class.getDeclaredField(field);
            f.setAccessible(true);
            // Reads a private int field of the open screen by its name; a missing field is
            // rethrown as IllegalStateException.
            return f.getInt(screen());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A left click on the open screen's slot, with shift held or not. */
    public static void clickSlot(int index, boolean shift) {
        Slot slot = screen().m_6262_().f_38839_.get(index);
        // Key 340 sits in keysDown only for this click and is removed right after, so later clicks
        // are unaffected; removing it when it was never added does nothing.
        if (shift) Minecraft.m_91087_().keysDown.add(340);
        // The click point is the screen's two named fields plus the slot's coordinates, pushed 8
        // pixels in on each axis, with mouse button 0.
        screen().m_6375_(pos("f_97735_") + slot.f_40220_ + 8, pos("f_97736_") + slot.f_40221_ + 8, 0);
        Minecraft.m_91087_().keysDown.remove(340);
    }

    /** A click on the screen's first widget. */
    public static void pressButton() {
        AbstractWidget b = screen().widgets().get(0);
        // One pixel inside the widget's corner, so the click falls within its bounds; with no
        // widgets, get(0) throws.
        screen().m_6375_(b.m_252754_() + 1, b.m_252907_() + 1, 0);
    }

    /** The texts the open screen draws. */
    public static String rendered() {
        GuiGraphics g = new GuiGraphics();
        // Renders into a fresh GuiGraphics with the mouse at 0,0, and each drawn text is then
        // joined with a newline after it, in drawing order.
        screen().m_88315_(g, 0, 0, 0);
        StringBuilder out = new StringBuilder();
        for (GuiGraphics.Text t : g.texts()) out.append(t.text()).append('\n');
        return out.toString();
    }
}
