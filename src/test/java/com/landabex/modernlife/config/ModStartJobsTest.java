/*
 * Checks behaviour the mod shows with its default config once a test host is running: a
 * crafting-flag recipe condition answers with the configured flag, the mod's creative tab holds
 * exactly the items registered in CustomBlocks, and a player joining the server is given the mod's
 * recipes. Each test works on the single host started before all tests. The recipe test replaces
 * the server's recipe set before the player logs in, so the award is judged against just two
 * recipes.
 */
package com.landabex.modernlife.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.core.CustomBlocks;
import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs the mod does from the start with its default config: crafting flags, creative tab, recipes at login. */
class ModStartJobsTest {
    /**
     * Shared by all tests in the class; its server and level are used by the login test.
     */
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void craftingFlagConditionFromRecipeJsonAnswersTheConfiguredFlag() {
        // With the empty context passed, the expected answers rest on the flag name alone: the
        // handgun flag is off and the chainsaw flag is on.
        assertFalse(condition("enableHandgun").test(ICondition.IContext.EMPTY));
        assertTrue(condition("enableChainsaw").test(ICondition.IContext.EMPTY));
    }

    /** {"type": "modernlife:crafting_flag", "flag": flag}, decoded as the host does: codec by type, then fields. */
    private static ICondition condition(String flag) {
        // An insertion-ordered map keeps the type entry first, as it would appear in a recipe JSON
        // object.
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", "modernlife:crafting_flag");
        json.put("flag", flag);
        // The type string parses to namespace "modernlife" and path "crafting_flag", which keys
        // the serializer lookup; the whole map, type entry included, is then handed to that
        // entry's decode.
        return NeoForgeRegistries.CONDITION_SERIALIZERS.get(ResourceLocation.parse((String) json.get("type"))).decode(json);
    }

    @Test
    void modTabHoldsEveryItemOfCustomBlocks() throws Exception {
        // The tab is read through its registry holder, so registration must have run during host
        // start.
        CreativeModeTab tab = CustomBlocks.MODERN_LIFE_CREATIVE.get();
        int items = 0;
        // Every declared field is read statically, and only those holding a DeferredHolder that
        // resolves to an Item are counted; block, tab and other holders fall through both
        // instanceof checks.
        for (Field f : CustomBlocks.class.getDeclaredFields()) {
            if (f.get(null) instanceof DeferredHolder<?, ?> holder && holder.get() instanceof Item item) {
                // The field name is the failure message, so a missing item is reported by the
                // constant that holds it.
                assertTrue(tab.contains(new ItemStack(item)), f.getName());
                items++;
            }
        }
        // Without this guard an empty reflection result and an empty tab would still pass the size
        // check below as 0 equals 0.
        assertTrue(items > 0);
        // With each field holding a distinct item, an equal count plus the per-item check leaves
        // no room for extra entries in the tab.
        assertEquals(items, tab.getDisplayItems().size());
    }

    @Test
    void playerLoggingInIsAwardedEveryRecipeOfTheModNamespace() {
        // Both recipes have the same content and differ only in namespace, so the namespace is the
        // only thing that can explain a different outcome.
        RecipeHolder<?> own = recipe("modernlife", "roasted_potato");
        RecipeHolder<?> vanilla = recipe("minecraft", "baked_potato");
        // The manager's recipe set becomes exactly these two, which keeps other recipes out of the
        // book check.
        host.server.getRecipeManager().replaceRecipes(List.of(own, vanilla));

        // A random UUID gives a profile unlike any other player on the host.
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Newcomer");
        ServerPlayer newcomer = new ServerPlayer(host.server, host.level, profile, ClientInformation.createDefault());
        // placeNewPlayer runs the server's join path for the player, which is where the recipe
        // award is expected to happen.
        host.server.getPlayerList().placeNewPlayer(new Connection(), newcomer, CommonListenerCookie.createInitial(profile, false));

        // The modernlife recipe must be in the book and the minecraft one must not, proving the
        // award is filtered by namespace and not given for every recipe.
        assertTrue(newcomer.getRecipeBook().contains(own));
        assertFalse(newcomer.getRecipeBook().contains(vanilla));
    }

    /**
     * The recipe content is irrelevant: potato to potato, 0.1 experience, 100 ticks, empty group;
     * only the id matters to the test.
     */
    private static RecipeHolder<?> recipe(String namespace, String path) {
        return new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, path),
            new CampfireCookingRecipe("", CookingBookCategory.FOOD, Ingredient.of(Items.POTATO), new ItemStack(Items.POTATO), 0.1f, 100));
    }
}
