// Stand-in for Minecraft's Minecraft, written for this project: the one client of the JVM. Its level
// is the client's view of the integrated server's overworld, its player the server's player; it holds
// the open screen.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** level */
    public ClientLevel f_91073_;
    /** player */
    public ServerPlayer f_91074_;
    /** gameMode */
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();

    /** The GUI-scaled window size screens are laid out in (a 1920x1080 window at GUI scale 4). */
    public int guiWidth = 480;
    public int guiHeight = 270;
    /** The GLFW key codes held down (e.g. GLFW_KEY_LEFT_SHIFT for shift-clicks). */
    public final Set<Integer> keysDown = new HashSet<>();
    /** The key bindings (vanilla's options.keyMappings), the mods' ones included. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    private final SoundManager soundManager = new SoundManager();
    private final ItemColors itemColors = new ItemColors();
    private final ParticleEngine particleEngine = new ParticleEngine();

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public ParticleEngine getParticleEngine() {
        return particleEngine;
    }

    /** setScreen: the old screen is closed (Forge's ScreenEvent.Closing), the new one initialised. */
    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        if (old == screen) return;
        f_91080_ = screen;
        if (old != null) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.m_7861_();
        }
        // No ScreenEvent.Opening is posted, and a null screen stays null, where Minecraft may show
        // the title or death screen instead.
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }

    /** A key press: it goes to the open screen, or else counts as a press of the bindings on that key. */
    public void pressKey(int keyCode) {
        if (f_91080_ != null) {
            f_91080_.m_7933_(keyCode, 0, 0);
            return;
        }
        for (KeyMapping key : keyMappings) {
            if (key.m_90832_(keyCode, 0)) key.click();
        }
    }

    /** One client tick: Forge's ClientTickEvent at its start and end, the open screen ticked between. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Ticks only the screen; Minecraft's tick also runs the game mode, level, player and key
        // handling between these events.
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
