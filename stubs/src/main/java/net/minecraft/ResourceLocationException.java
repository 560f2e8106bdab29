// Stand-in for the host class net.minecraft.ResourceLocationException (Minecraft: no registry serves it).
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
