// Stand-in for the host program's start (Minecraft/NeoForge: no registry serves it): loads the mod, starts a server, logs a player in.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The host's part, and no more: `Launcher client|server [game folder]` builds the @Mod classes of the chosen dist,
 * loads the configs, fires the registry, setup and client events, starts a server with its world under the game
 * folder, logs a player in, runs some ticks, stops the server and prints what got registered. Tests call start,
 * tick and stop themselves.
 */
public class Launcher {
    public final Dist dist;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final List<Object> mods = new ArrayList<>();
    public final HashMap<Object, Object> tooltipFactories = new HashMap<>();
    public final HashMap<Object, Object> blockEntityRenderers = new HashMap<>();
    public final HashMap<Object, Object> entityRenderers = new HashMap<>();
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;

    private Launcher(Dist dist) {
        this.dist = dist;
    }

    public static void main(String[] args) throws Exception {
        Dist dist = args.length > 0 && args[0].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        Launcher host = start(dist, Paths.get(args.length > 1 ? args[1] : "run"));
        host.tick(20);
        host.stop();
        System.out.println(host.report());
        System.exit(0);
    }

    /** Loads the mod for this dist and starts a server in gameDir, with one player logged in. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Launcher start(Dist dist, Path gameDir) throws Exception {
        Launcher host = new Launcher(dist);
        FMLEnvironment.dist = dist;
        FMLPaths.gameDir = gameDir;
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        List<Class<?>> classes = scanClasses(Paths.get(modsToml.toURI()).getParent().getParent());
        for (Config mod : (List<Config>) readToml(modsToml).get("mods")) {
            String modId = mod.get("modId");
            ModContainer container = new ModContainer(modId, mod.getOrElse("displayName", modId), host.modBus);
            ModList.get().addContainer(container);
            for (Class<?> c : classes) {
                Mod m = c.getAnnotation(Mod.class);
                if (m != null && m.value().equals(modId) && Arrays.asList(m.dist()).contains(dist)) {
                    host.mods.add(construct(c, host.modBus, container, dist));
                }
                EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
                // An empty modid matches no mod here, so a subscriber must name its mod, whereas
                // NeoForge falls back to the mod of the file that holds the class.
                if (s != null && s.modid().equals(modId) && Arrays.asList(s.value()).contains(dist)) {
                    (s.bus() == EventBusSubscriber.Bus.MOD ? host.modBus : NeoForge.EVENT_BUS).register(c);
                }
            }
        }
        // STARTUP configs are never loaded by this launcher. NeoForge loads them as soon as they
        // are registered.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        if (dist == Dist.CLIENT) {
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
        }
        RegisterEvent.postAll(host.modBus);
        host.modBus.post(new FMLCommonSetupEvent());
        Minecraft mc = null;
        if (dist == Dist.CLIENT) {
            mc = Minecraft.getInstance();
            host.modBus.post(new FMLClientSetupEvent());
            host.modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            host.modBus.post(new EntityRenderersEvent.RegisterRenderers());
            host.modBus.post(new RegisterMenuScreensEvent());
            host.modBus.post(new RegisterColorHandlersEvent.Block(mc.getBlockColors()));
            host.modBus.post(new RegisterColorHandlersEvent.Item(mc.getItemColors(), mc.getBlockColors()));
            host.modBus.post(new RegisterClientTooltipComponentFactoriesEvent((java.util.Map) host.tooltipFactories));
            host.blockEntityRenderers.putAll(BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(
                mc.getBlockRenderer(), mc.getItemRenderer(), mc.getEntityModels(), mc.font)));
            host.entityRenderers.putAll(EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(
                mc.getItemRenderer(), mc.getBlockRenderer(), mc.getEntityModels(), mc.font)));
        }
        host.modBus.post(new RegisterPayloadHandlersEvent());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, RegistryAccess.EMPTY));
        }

        Path world = gameDir.resolve("world");
        host.server = new MinecraftServer(world, dist == Dist.DEDICATED_SERVER, RegistryAccess.EMPTY);
        if (mc != null) mc.setSingleplayerServer(host.server); // the client knows its integrated server before it starts
        ServerLifecycleHooks.handleServerAboutToStart(host.server);
        host.level = new ServerLevel(host.server, Level.OVERWORLD);
        host.server.addLevel(host.level);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, world.resolve("serverconfig"));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(host.server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(host.server));

        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
        host.player = new ServerPlayer(host.server, host.level, profile, ClientInformation.createDefault());
        host.player.setPos(0.5, 64.0, 0.5);
        if (mc != null) {
            ClientPacketListener connection = new ClientPacketListener(mc, new Connection(), profile);
            mc.level = new ClientLevel(connection, Level.OVERWORLD);
            mc.player = new LocalPlayer(mc, mc.level, connection);
            mc.player.setId(host.player.getId()); // the login tells the client its player's entity id
            mc.player.setPos(0.5, 64.0, 0.5);
            mc.level.addEntity(mc.player);
        }
        host.server.getPlayerList().placeNewPlayer(new Connection(), host.player, CommonListenerCookie.createInitial(profile, false));
        return host;
    }

    /** Runs ticks as the host does: the server tick with its events, then on the client dist the client tick. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The player tick events fire here before and after the whole server tick, while
            // NeoForge fires them from each player's own tick, inside the server tick.
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(() -> true, server));
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
            }
            server.tickServer(() -> true);
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
            }
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            Minecraft mc = dist == Dist.CLIENT ? Minecraft.getInstance() : null;
            if (mc != null && mc.player != null) {
                mc.runAllTasks();
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(mc.player));
                mc.level.tick(() -> true);
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(mc.player));
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }
        }
    }

    /** Stops the server as the host does, and leaves the world on the client dist. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.stopServer();
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        ServerLifecycleHooks.handleServerStopped(server);
        if (dist == Dist.CLIENT) {
            Minecraft.getInstance().setScreen(null);
            Minecraft.getInstance().player = null;
            Minecraft.getInstance().level = null;
        }
    }

    /** What got registered, by kind: the mods' own entries and what the client bound to them. */
    public String report() {
        StringBuilder out = new StringBuilder("Loaded " + mods.size() + " mod class(es) on " + dist + ":");
        for (Object mod : mods) out.append(' ').append(mod.getClass().getName());
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            long own = registry.keySet().stream().filter(k -> !k.getNamespace().equals("minecraft")).count();
            if (own > 0) out.append("\n  ").append(registry.key().location().getPath()).append(": ").append(own);
        }
        out.append("\n  payloads: ").append(NetworkRegistry.count(PacketFlow.SERVERBOUND)).append(" serverbound, ")
            .append(NetworkRegistry.count(PacketFlow.CLIENTBOUND)).append(" clientbound");
        if (dist == Dist.CLIENT) {
            out.append("\n  block entity renderers: ").append(blockEntityRenderers.size())
                .append("\n  entity renderers: ").append(entityRenderers.size())
                .append("\n  menu screens: ").append(MenuScreens.count())
                .append("\n  tooltip factories: ").append(tooltipFactories.size());
        }
        return out.toString();
    }

    private static Object construct(Class<?> c, IEventBus modBus, ModContainer container, Dist dist) throws Exception {
        // Takes the first public constructor and passes the container for every parameter that is
        // neither IEventBus nor Dist. NeoForge rejects constructor parameter types it does not
        // support.
        Constructor<?> ctor = c.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = ctor.getParameterTypes()[i];
            args[i] = t == IEventBus.class ? modBus : t == Dist.class ? dist : container;
        }
        return ctor.newInstance(args);
    }

    private static Config readToml(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new TomlParser().parse(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /** The classes of the mod's folder that carry @Mod or @EventBusSubscriber, loaded without running them. */
    private static List<Class<?>> scanClasses(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String text = new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1);
                // Picks classes by looking for the annotation descriptor in their raw bytes, where
                // NeoForge reads the scan data of the mod file. A class that only mentions one of
                // these annotations is also loaded, and the getAnnotation checks in start then
                // skip it.
                if (text.contains("Lnet/neoforged/fml/common/Mod;") || text.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                    String name = root.relativize(f).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                    found.add(Class.forName(name, false, Launcher.class.getClassLoader()));
                }
            }
        }
        return found;
    }
}
