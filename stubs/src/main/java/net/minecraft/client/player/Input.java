// Stand-in for the host class net.minecraft.client.player.Input (Minecraft: no registry serves it).
package net.minecraft.client.player;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
}
