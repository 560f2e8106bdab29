// Stand-in for the host class net.neoforged.fml.loading.FMLEnvironment (Minecraft/NeoForge: no registry serves it).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side; final in the host, set here by the launcher before the mod is built. */
    public static Dist dist = Dist.CLIENT;
}
