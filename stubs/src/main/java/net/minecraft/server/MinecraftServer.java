// Stand-in for the host class net.minecraft.server.MinecraftServer (Minecraft/NeoForge: no registry serves it).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

/**
 * The integrated/dedicated server as the stand-in host runs it: no thread of its own, levels added by the launcher,
 * tasks handed to execute run at the start of the next tickServer call, and each call ticks every level once.
 */
public class MinecraftServer {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RecipeManager recipeManager = new RecipeManager();
    private final PlayerList playerList;
    private int tickCount;
    private boolean running = true;
    /**
     * Tasks always wait here until the next tickServer, even when handed over on the server
     * thread, where the real server runs them at once.
     */
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(Path worldFolder, boolean dedicated, RegistryAccess.Frozen registryAccess) {
        this.worldFolder = worldFolder;
        this.playerList = new PlayerList(this, 8);
    }

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.getId()).normalize(); }

    /** The world's saved settings; its level name is the world folder's name. */
    public WorldData getWorldData() {
        String name = worldFolder.toAbsolutePath().normalize().getFileName().toString();
        return () -> name;
    }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public PlayerList getPlayerList() { return playerList; }

    /** Hands a task to the server thread, from any thread. */
    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
        playerList.getPlayers().forEach(p -> p.connection.tick());
    }

    public void stopServer() {
        if (!running) return;
        running = false;
        playerList.removeAll();
    }
}
