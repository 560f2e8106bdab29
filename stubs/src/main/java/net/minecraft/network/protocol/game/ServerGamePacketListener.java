// Stand-in for the host class net.minecraft.network.protocol.game.ServerGamePacketListener (Minecraft: no registry serves it).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ServerGamePacketListener extends PacketListener {
}
