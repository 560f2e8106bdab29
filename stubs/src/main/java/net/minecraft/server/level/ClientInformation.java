// Stand-in for the host class net.minecraft.server.level.ClientInformation (Minecraft/NeoForge: no registry serves it).
package net.minecraft.server.level;

/**
 * Only four of the real record's fields are kept here.
 */
public record ClientInformation(String language, int viewDistance, boolean textFilteringEnabled, boolean allowsListing) {
    public static ClientInformation createDefault() { return new ClientInformation("en_us", 2, false, false); }
}
