/*
 * Starts the mod in a client launcher over a temporary game folder and checks that exactly one
 * client mod loaded and that every deferred registration is bound. It also checks that the counts
 * of registered entries, network payloads, renderers and menu screens match fixed numbers. It then
 * ticks the game a few times and stops it.
 */
package com.landabex.modernlife;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.core.ModernLifeCommon;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.PacketFlow;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @Test
    void clientStartRegistersEverythingAndBindsPayloadsRenderersAndScreens(@TempDir Path gameDir) throws Exception {
        Launcher host = Launcher.start(Dist.CLIENT, gameDir);
        assertEquals(1, host.mods.size());
        assertTrue(host.mods.get(0) instanceof ModernLifeClient);

        int holders = 0;
        // Only fields whose declared type is exactly DeferredHolder are read, as statics; each
        // must be bound, and the field name is the failure message.
        for (Field f : CustomBlocks.class.getDeclaredFields()) {
            if (f.getType() == DeferredHolder.class) {
                DeferredHolder<?, ?> holder = (DeferredHolder<?, ?>) f.get(null);
                assertTrue(holder.isBound(), f.getName());
                holders++;
            }
        }
        // The field count must equal the entries of the four registers combined. A registered
        // block, item, sound or tab without its own field, or a field outside these registers,
        // changes one of the totals.
        assertEquals(holders, ModernLifeCommon.BLOCKS.getEntries().size() + ModernLifeCommon.ITEMS.getEntries().size()
            + ModernLifeCommon.SOUND_EVENTS.getEntries().size() + ModernLifeCommon.CREATIVE_TABS.getEntries().size());
        assertRegistered(ModernLifeCommon.BLOCK_ENTITIES, 26);
        assertRegistered(ModernLifeCommon.ENTITIES, 4);
        assertRegistered(ModernLifeCommon.CONTAINERS, 2);
        assertTrue(BuiltInRegistries.BLOCK.containsKey(CustomBlocks.BLOCK_MICROWAVE.getId()));

        assertEquals(19, NetworkRegistry.count(PacketFlow.SERVERBOUND));
        assertEquals(4, NetworkRegistry.count(PacketFlow.CLIENTBOUND));
        assertEquals(10, host.blockEntityRenderers.size());
        assertEquals(4, host.entityRenderers.size());
        assertEquals(2, MenuScreens.count());
        // Five ticks run the started game before shutdown, so a failure during ticking fails the
        // test.
        host.tick(5);
        host.stop();
    }

    private static void assertRegistered(DeferredRegister<?> register, int count) {
        assertEquals(count, register.getEntries().size());
        // Each entry must also be bound, and its id is the failure message.
        register.getEntries().forEach(holder -> assertTrue(holder.isBound(), holder.getId().toString()));
    }
}
