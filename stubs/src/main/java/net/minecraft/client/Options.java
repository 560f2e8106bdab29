// Stand-in for the host class net.minecraft.client.Options (Minecraft: no registry serves it).
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, "key.categories.movement");
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public OptionInstance<Boolean> bobView() {
        return bobView;
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }
}
