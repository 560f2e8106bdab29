/*
 * Starts the dedicated server dist through Launcher, with every class on the test class path
 * defined by a class loader of its own. This lets the test afterwards ask that loader which
 * classes the run loaded. Everything is reached by reflection through that loader: start, tick,
 * the common mod's counter and canvas id method, stop and report. The test checks that only the
 * common mod was built, that ticks and canvas ids advance and are saved, and that the client's
 * Minecraft class was never loaded.
 */
package com.landabex.modernlife.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server dist, run through the launcher in a class loader of its own, so that the test can ask that loader
 * (findLoadedClass, which loads nothing) whether the run ever loaded a client class.
 */
class DedicatedServerTest {

    /** Defines the classes of the test class path itself, instead of leaving them to the application loader. */
    static class RunLoader extends URLClassLoader {
        RunLoader() throws Exception {
            // With the platform loader as parent, the application loader is skipped, so this
            // loader defines the test class path classes itself and findLoadedClass can see them.
            super(classPath(), ClassLoader.getPlatformClassLoader());
        }

        boolean hasLoaded(String name) {
            // Returns only classes this loader has already defined, and loads nothing itself.
            return findLoadedClass(name) != null;
        }

        private static URL[] classPath() throws Exception {
            String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
            URL[] urls = new URL[entries.length];
            // Each class path entry becomes a file URL for the loader.
            for (int i = 0; i < entries.length; i++) urls[i] = Paths.get(entries[i]).toUri().toURL();
            return urls;
        }
    }

    @Test
    void serverBuildsTheCommonModAloneTicksHandsOutCanvasIdsAndStopsWithoutClientClasses(@TempDir Path gameDir) throws Exception {
        RunLoader loader = new RunLoader();
        // Code that resolves classes through the context loader then uses the same loader as the
        // run.
        Thread.currentThread().setContextClassLoader(loader);
        // Reflection is needed because classes defined by this loader are distinct types from the
        // test's own copies, so a direct cast or call would not match.
        Class<?> launcher = loader.loadClass("net.neoforged.fml.loading.Launcher");
        Class<?> dist = loader.loadClass("net.neoforged.api.distmarker.Dist");
        Class<?> common = loader.loadClass("com.landabex.modernlife.core.ModernLifeCommon");

        // start is static, hence the null receiver. The DEDICATED_SERVER constant is read as a
        // field of the enum class from the same loader.
        Object host = launcher.getMethod("start", dist, Path.class).invoke(null, dist.getField("DEDICATED_SERVER").get(null), gameDir);
        // The mods list holds exactly one instance, of ModernLifeCommon.
        assertEquals(List.of(common), ((List<?>) launcher.getField("mods").get(host)).stream().map(Object::getClass).toList());
        launcher.getMethod("tick", int.class).invoke(host, 20);
        // Twenty ticks bring the counter to 20; the boxed value is compared with a long.
        assertEquals(20L, common.getField("serverTickCounter").get(null));
        long first = (Long) common.getMethod("getNextCanvasId").invoke(null);
        long second = (Long) common.getMethod("getNextCanvasId").invoke(null);
        assertEquals(first + 1, second);
        // The file holds the next id to hand out. If first is 5 and second is 6, the file reads
        // "7".
        assertEquals(String.valueOf(second + 1), Files.readString(gameDir.resolve("world/modernlife/canvasInfo.txt")));
        launcher.getMethod("stop").invoke(host);
        // The report is read after stop.
        assertTrue(((String) launcher.getMethod("report").invoke(host)).contains("block_entity_type: 26"));

        assertTrue(loader.hasLoaded("net.minecraft.server.MinecraftServer"));
        // A dedicated server run must never have loaded the client's Minecraft class through this
        // loader.
        assertFalse(loader.hasLoaded("net.minecraft.client.Minecraft"));
    }
}
