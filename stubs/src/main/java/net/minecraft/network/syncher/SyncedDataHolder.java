// Stand-in for the host class net.minecraft.network.syncher.SyncedDataHolder (Minecraft: no registry serves it).
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
