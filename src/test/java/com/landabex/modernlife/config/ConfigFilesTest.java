/*
 * Checks that values in the mod's common, client and server TOML files reach the code's static
 * fields. The files are written into a fresh temporary game folder before Launcher.start, so they
 * are read at startup. One test edits the client file on disk and reloads it through
 * ConfigTracker. Another checks that the mod registers a config screen factory. All three share
 * the host and game folder set up once in start.
 */
package com.landabex.modernlife.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.tileentities.SeedSpreaderBlockEntity;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The admin's config files, written before the host starts, as the game folder holds them. */
class ConfigFilesTest {
    static Path gameDir;
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        // A new temporary folder means no earlier run's config files can mask the written values.
        gameDir = Files.createTempDirectory("modernlife");
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/modernlife-common.toml"), "[common.flashlight]\n\tflashlightFullChargeDuration = 7\n");
        Files.writeString(gameDir.resolve("config/modernlife-client.toml"), "[client.misc]\n\tcanvasPreviewPixelWidth = 333\n");
        // The server config sits under world/serverconfig, apart from the common and client files
        // in config.
        Files.createDirectories(gameDir.resolve("world/serverconfig"));
        Files.writeString(gameDir.resolve("world/serverconfig/modernlife-server.toml"),
            "[server.misc]\n\tseedSpreaderThrowCooldown = 1234\n\tseedspreaderWhitelist = \"farmmod:rice\"\n");
        host = Launcher.start(Dist.CLIENT, gameDir);
    }

    @Test
    void valuesWrittenInTheFilesReachTheCodeAtStart() {
        assertEquals(7, ModernLifeCommon.FLASHLIGHT_DURATION_MINUTES); // read early by the prepopulator (default 30)
        assertEquals(333, ModernLifeClient.CanvasPreviewComponent.CANVAS_TOOLTIP_W);
        // The seedSpreaderThrowCooldown value is the one that lands in this field.
        assertEquals(1234, SeedSpreaderBlockEntity.RECENT_LOCATIONS_EXPIRY_MS);
        assertTrue(SeedSpreaderBlockEntity.whitelist.contains("farmmod:rice"));
    }

    @Test
    void fileEditedWhileRunningIsAppliedOnReload() throws Exception {
        // In Java source the pattern reads \d+, which matches the current width of any length;
        // here 333 becomes 444.
        edit(ModConfig.Type.CLIENT, gameDir.resolve("config"), "canvasPreviewPixelWidth = \\d+", "canvasPreviewPixelWidth = 444");
        assertEquals(444, ModernLifeClient.CanvasPreviewComponent.CANVAS_TOOLTIP_W);
    }

    @Test
    void configScreenIsRegisteredOnTheClient() {
        ModContainer mod = ModList.get().getModContainerById("modernlife").orElseThrow();
        IConfigScreenFactory factory = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // A null parent screen is passed.
        assertTrue(factory.createScreen(mod, null) instanceof ConfigurationScreen); // as the mod list's Config button does
    }

    /** Edits the config file of this type in place, then reloads it as the host's file watcher does. */
    private static void edit(ModConfig.Type type, Path folder, String regex, String replacement) throws Exception {
        // Takes the first config registered for the type.
        ModConfig config = ConfigTracker.INSTANCE.configs(type).get(0);
        Path file = folder.resolve(config.getFileName());
        String text = Files.readString(file);
        // (?s) lets . match newlines, so the check finds the pattern anywhere in the file; on
        // failure, the file text is the message.
        assertTrue(text.matches("(?s).*" + regex + ".*"), text);
        Files.writeString(file, text.replaceAll(regex, replacement));
        // Rereads the file from the folder and applies it to the running config, as the host's
        // file watcher does.
        ConfigTracker.INSTANCE.reloadConfig(config, folder);
    }
}
