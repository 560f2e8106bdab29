// Stand-in for the host class net.minecraft.Util (Minecraft: no registry serves it).
package net.minecraft;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class Util {
    public static long getMillis() { return getNanos() / 1000000L; }

    public static long getNanos() { return System.nanoTime(); }

    public static long getEpochMillis() { return System.currentTimeMillis(); }

    public static <T> T make(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }

    public static <T> T make(Supplier<T> supplier) { return supplier.get(); }

    public static OS getPlatform() {
        String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        if (name.contains("win")) return OS.WINDOWS;
        if (name.contains("mac")) return OS.OSX;
        if (name.contains("solaris") || name.contains("sunos")) return OS.SOLARIS;
        if (name.contains("linux") || name.contains("unix")) return OS.LINUX;
        return OS.UNKNOWN;
    }

    public enum OS {
        LINUX, SOLARIS, WINDOWS, OSX, UNKNOWN
    }
}
