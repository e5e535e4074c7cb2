// The host of this project's stand-in: it does Forge's part in loading the mod, and no more. It finds
// the @Mod class and the @Mod.EventBusSubscriber classes among the compiled classes, constructs the
// mod with its mod bus, creates the registered entries and the mods' entity attributes, posts the
// client registration events and the setup events and runs their queued work, posts the creative-tab
// contents event for each tab, starts an integrated server with the overworld and one player (who is
// also the client's player), posts the server and command-registration events, and then ticks the
// server and the client. Run as a program, it runs each line typed on standard input as that
// player's command and prints what the player is told. Like Forge, it provides the config folder of
// the game folder (the working folder).
package stubhost;

import java.io.BufferedReader;
import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    private static Host instance;

    private final List<Object> mods = new ArrayList<>();
    private final List<Class<?>> subscribers = new ArrayList<>();
    private MinecraftServer server;
    private ServerPlayer player;

    private Host() {}

    /** The host of this JVM, booted on first use: the registries can be filled only once. */
    public static synchronized Host get() {
        if (instance == null) {
            instance = new Host();
            instance.boot();
        }
        return instance;
    }

    public List<Object> mods() {
        return mods;
    }

    public List<Class<?>> subscribers() {
        return subscribers;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerLevel level() {
        return server.m_129783_();
    }

    public ServerPlayer player() {
        return player;
    }

    private void boot() {
        try {
            Files.createDirectories(Path.of("config"));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot make the config folder", e);
        }
        Bootstrap.m_135870_();
        List<Class<?>> classes = scanClasses();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) loadMod(c, mod.value(), classes);
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (MappedRegistry<?> registry : BuiltInRegistries.ALL.values()) modBus.post(new RegisterEvent(registry));
        ForgeHooks.modifyAttributes(modBus);
        dispatch(modBus, new FMLCommonSetupEvent());
        Minecraft mc = Minecraft.m_91087_();
        modBus.post(new RegisterKeyMappingsEvent(mc.keyMappings));
        modBus.post(new RegisterColorHandlersEvent.Item(mc.getItemColors()));
        modBus.post(new RegisterParticleProvidersEvent(mc.getParticleEngine()));
        dispatch(modBus, new FMLClientSetupEvent());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            // Posted once per tab at boot, whereas Forge posts this event each time the creative
            // tabs' contents are rebuilt.
            modBus.post(new BuildCreativeModeTabContentsEvent(BuiltInRegistries.CREATIVE_MODE_TAB.m_7854_(tab).orElseThrow()));
        }
        startServer();
    }

    private void loadMod(Class<?> modClass, String modid, List<Class<?>> classes) {
        FMLJavaModLoadingContext.get().resetModEventBus();
        try {
            mods.add(modClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modid, e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // An empty modid matches every @Mod class found here, so with two mods such a
            // subscriber is registered once for each; Forge gives a subscriber without a modid to
            // the mod whose file holds it.
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modid))) continue;
            if (!List.of(sub.value()).contains(Dist.CLIENT)) continue;
            sub.bus().bus().get().register(c);
            subscribers.add(c);
        }
    }

    private static void dispatch(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runQueuedWork();
    }

    private void startServer() {
        server = new MinecraftServer(0L);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        ServerLevel level = level();
        player = new ServerPlayer(server, level, "Player");
        player.m_7678_(0.5, 64.0, 0.5, 0.0F, 0.0F);
        server.m_6846_().add(player);
        level.m_7967_(player);
        SimpleChannel.localPlayer = () -> player;
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91074_ = player;
        mc.f_91073_ = new ClientLevel(level);
        // The player is already in the level and the player list when this is posted, whereas in
        // Forge no player has joined yet when ServerStartedEvent fires.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** A new server with a fresh overworld and a new player, as at the first start; the mod stays loaded. */
    public void restart() {
        Minecraft.m_91087_().m_91152_(null);
        startServer();
    }

    /** Runs the server and the client for the given number of ticks. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.m_5705_();
            Minecraft.m_91087_().tick();
        }
    }

    /** Runs a line as the player's command; returns what the command returned (0 on failure). */
    public int runCommand(String line) {
        CommandSourceStack source = new CommandSourceStack(server, level(), player, 4);
        return server.m_129892_().m_230957_(source, line);
    }

    /** The classes of the class path's folders (the mod's and the stand-in's, not the libraries'). */
    private static List<Class<?>> scanClasses() {
        List<Class<?>> found = new ArrayList<>();
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(Host.class.getClassLoader().getResources(""))) {
                if (url.getProtocol().equals("file")) roots.add(Path.of(url.toURI()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list the class path", e);
        }
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(p).toString().replace(File.separatorChar, '.');
                    name = name.substring(0, name.length() - ".class".length());
                    if (name.equals("module-info") || name.endsWith("package-info")) continue;
                    // A class is kept only if its bytes contain one of the two annotation
                    // descriptors as text; Forge finds annotated classes by parsing the class
                    // files during its mod file scan.
                    if (!mentionsForgeAnnotation(p)) continue;
                    found.add(Class.forName(name, false, Host.class.getClassLoader()));
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot scan " + root, e);
            }
        }
        return found;
    }

    private static boolean mentionsForgeAnnotation(Path classFile) throws IOException {
        String text = new String(Files.readAllBytes(classFile), StandardCharsets.ISO_8859_1);
        return text.contains("Lnet/minecraftforge/fml/common/Mod;") || text.contains("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;");
    }

    public static void main(String[] args) throws IOException {
        Host host = get();
        if (host.mods().isEmpty()) {
            System.out.println("No mod found: no class of the class path carries @Mod.");
            return;
        }
        host.tick(20);
        System.out.println("Server started with the player " + host.player().getGameProfileName() + ". Type a command, e.g. /pzcguard warrior 1; end with Ctrl-D.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int told = host.player().getReceivedMessages().size();
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            host.runCommand(line.trim());
            host.tick(1);
            List<ServerPlayer.Message> messages = host.player().getReceivedMessages();
            for (; told < messages.size(); told++) {
                ServerPlayer.Message m = messages.get(told);
                System.out.println((m.actionBar() ? "[action bar] " : "[chat] ") + m.text().getString());
            }
        }
    }
}
