// Stand-in for the host class net.minecraft.network.syncher.EntityDataAccessor (Minecraft: no registry serves it).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
