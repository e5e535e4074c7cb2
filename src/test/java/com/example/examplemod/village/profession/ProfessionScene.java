/*
 * Shared setup and probes for the profession tests. village builds a fresh scene with a bell and
 * its headman, optionally adds the player's voevoda entry, and sets the clock to 2000. worker
 * places a job block and binds a villager to it. chest and count read what the work handler put
 * into chests. render, clickIcon, button and clickButton act on the open screen as a player would.
 * village must be called first, since it resets the Scene and wipes anything set up before it.
 */
package com.example.examplemod.village.profession;

import com.example.examplemod.Scene;
import com.example.examplemod.registry.ModProfessions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/**
 * The profession tests' village: a bell at the origin with its headman, the player its voevoda or
 * not, at the start of the work hours, and workers at their sites.
 */
public final class ProfessionScene {
    public static final BlockPos BELL = new BlockPos(0, 64, 0);
    /** The usual work site; its worker stands two blocks south of it. */
    public static final BlockPos SITE = new BlockPos(5, 64, 5);
    /** Where the first chest of a worker standing south of SITE goes: its left half, then its right. */
    public static final BlockPos LEFT = SITE.m_7918_(0, -1, 1);
    /**
     * One block west of LEFT, where the other half of a double chest goes.
     */
    public static final BlockPos RIGHT = SITE.m_7918_(-1, -1, 1);

    private ProfessionScene() {}

    public static void village(boolean voevoda) {
        Scene.reset();
        Scene.set(BELL, Blocks.BELL.m_49966_());
        // The bell's headman, so that no worker is made headman when the village is checked.
        Villager headman = Scene.villager(BELL.m_7918_(-3, 0, 0), ModProfessions.HEADMAN.get());
        // Stores the bell's position as a packed long in the headman's data, which binds the
        // headman to this bell.
        headman.getPersistentData().m_128356_("pzc_headman_bell", BELL.m_121878_());
        if (voevoda) Scene.progression().addVoevodaVillage("minecraft:overworld", BELL);
        // Tests that move the clock set it directly; 12000 already counts as after work.
        Scene.level().m_8615_(2000L);
    }

    /** A worker of that profession on the usual site. */
    public static Villager worker(VillagerProfession profession, Block site) {
        return worker(profession, site, SITE);
    }

    /** A worker of that profession whose job site is the given block at pos; it stands two blocks south. */
    public static Villager worker(VillagerProfession profession, Block site, BlockPos pos) {
        Scene.set(pos, site.m_49966_());
        // The worker stands two blocks south, which puts its first chest one block below and south
        // of the site, at LEFT.
        Villager v = Scene.villager(pos.m_7918_(0, 0, 2), profession);
        // Writes the job-site memory directly, so the worker counts as bound without walking to or
        // claiming the site.
        v.m_6274_().m_21879_(MemoryModuleType.f_26360_, GlobalPos.m_122643_(Scene.level().m_46472_(), pos));
        return v;
    }

    /** The chest half at pos, or null. */
    public static ChestBlockEntity chest(BlockPos pos) {
        // Null when no chest entity stands there, which lets tests assert that no chest was made.
        return Scene.level().m_7702_(pos) instanceof ChestBlockEntity c ? c : null;
    }

    /** How many of the item the chest half holds. */
    public static int count(ChestBlockEntity chest, Item item) {
        int n = 0;
        // Sums the stack sizes of every slot holding the item; all other slots are skipped.
        for (int i = 0; i < chest.m_6643_(); i++) if (chest.m_8020_(i).m_150930_(item)) n += chest.m_8020_(i).m_41613_();
        return n;
    }

    /** The open screen rendered, as a player sees it. */
    public static GuiGraphics render() {
        GuiGraphics g = new GuiGraphics();
        Minecraft.m_91087_().f_91080_.m_88315_(g, 0, 0, 0F);
        return g;
    }

    /** A left click in the middle of the icon drawn for the item. */
    public static void clickIcon(Item item) {
        for (GuiGraphics.ItemIcon icon : render().items()) {
            if (icon.stack().m_150930_(item)) {
                // +8, +8 hits the middle of an item icon, which is drawn 16 pixels wide.
                Minecraft.m_91087_().f_91080_.m_6375_(icon.x() + 8, icon.y() + 8, 0);
                return;
            }
        }
        // Fails the test when no icon of the item is drawn.
        throw new AssertionError("no icon of " + item);
    }

    /** The open screen's button with that translation key, or null. */
    public static AbstractWidget button(String key) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        for (AbstractWidget w : screen.widgets()) {
            // Only a MutableComponent message with this key matches, and the first match in widget
            // order wins.
            if (w.m_6035_() instanceof MutableComponent c && key.equals(c.getKey())) return w;
        }
        return null;
    }

    /** A left click on the open screen's button with that translation key. */
    public static void clickButton(String key) {
        AbstractWidget w = button(key);
        // Clicks two pixels inside the button's top-left corner; for an unknown key, button
        // returns null and this line throws.
        Minecraft.m_91087_().f_91080_.m_6375_(w.m_252754_() + 2, w.m_252907_() + 2, 0);
    }
}
