// Stand-in for the host class net.minecraft.client.KeyMapping (Minecraft: no registry serves it).
package net.minecraft.client;

public class KeyMapping {
    /**
     * Nothing sets this, so isDown is always false, unlike Minecraft.
     */
    private boolean isDown;

    public KeyMapping(String name, int defaultKey, String category) {
    }

    public boolean isDown() {
        return isDown;
    }
}
