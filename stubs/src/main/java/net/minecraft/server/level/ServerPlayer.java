// Stand-in for the host class net.minecraft.server.level.ServerPlayer (Minecraft/NeoForge: no registry serves it).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final MinecraftServer server;
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation info) {
        super(level, level.getSharedSpawnPos(), level.getSharedSpawnAngle(), profile);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public ServerRecipeBook getRecipeBook() { return recipeBook; }

    @Override
    public int awardRecipes(Collection<RecipeHolder<?>> recipes) { return recipeBook.addRecipes(recipes, this); }

    public void nextContainerCounter() { containerCounter = containerCounter % 100 + 1; }

    /** Builds the provider's menu and makes it the open one; the client side of the menu is not simulated. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        this.containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        // No close packet goes to the client here, whereas Minecraft's ServerPlayer sends one
        // before resetting the menu.
        containerMenu.removed(this);
        super.closeContainer();
    }

    @Override
    public void tick() {
        // The game mode tick and other per-tick work that Minecraft's ServerPlayer runs, such as
        // advancements and chunk tracking, are skipped here.
        super.tick();
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) closeContainer();
    }
}
