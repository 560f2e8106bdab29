/*
 * Server-to-client payload announcing a bullet impact: the shooter, the exact hit point, the
 * struck block and face, a hole number and the dimension name. The codec moves the fields through
 * read and write in one fixed order. On the client, handle marks a remote shooter in
 * HandgunItem.firingTickMap. It then appends a timestamped BulletHoleInfo to
 * ModernLifeClient.bulletHoles.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.items.HandgunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClientboundBulletHolePacket implements CustomPacketPayload {
	/**
	 * Channel id for this payload; sender and receiver must use the same namespace and path.
	 */
	public static final Type<ClientboundBulletHolePacket> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath("modernlife", "clientbound_bullet_hole_packet"));

	public static final StreamCodec<FriendlyByteBuf, ClientboundBulletHolePacket> STREAM_CODEC = StreamCodec.ofMember(
			(packet, buffer) -> packet.write(buffer),
			(buffer) -> new ClientboundBulletHolePacket(buffer)
	);

	public @Override Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	private static final Logger LOGGER = LogManager.getLogger();

	/**
	 * Entity id of the shooter, resolved against the client's level in handle.
	 */
	private int playerId;
	private double x;
	private double y;
	private double z;
	private BlockPos pos;
	private int holeNo;
	private Direction facing;
	private String dim;
	
	/**
	 * Fields stay unset until read is called or another constructor fills them.
	 */
	public ClientboundBulletHolePacket() {}
	
	public ClientboundBulletHolePacket(FriendlyByteBuf buffer) {
		this.read(buffer);
	}
	
	public ClientboundBulletHolePacket(int playerId,
			Vec3 vec,
			BlockPos pos,
			int holeNo,
			Direction facing,
			String dim) {
		this.playerId = playerId;
		this.x = vec.x;
		this.y = vec.y;
		this.z = vec.z;
		
		this.pos = pos;
		this.holeNo = holeNo;
		this.facing = facing;
		this.dim = dim;
	}
	
	/**
	 * Must mirror write field by field; any reorder or type change misreads every field after it.
	 */
	public void read(FriendlyByteBuf buffer) {
		this.playerId = buffer.readInt();
		this.x = buffer.readDouble();
		this.y = buffer.readDouble();
		this.z = buffer.readDouble();
		this.pos = buffer.readBlockPos();
		this.holeNo = buffer.readInt();
		// Facing travels as its 3D data value int and is mapped back to a Direction here.
		this.facing = Direction.from3DDataValue(buffer.readInt());
		this.dim = buffer.readUtf();
	}
	
	public void write(FriendlyByteBuf buffer) {
		buffer.writeInt(this.playerId);
		buffer.writeDouble(this.x);
		buffer.writeDouble(this.y);
		buffer.writeDouble(this.z);
		buffer.writeBlockPos(this.pos);
		buffer.writeInt(this.holeNo);
		buffer.writeInt(this.facing.get3DDataValue());
		buffer.writeUtf(this.dim);
	}
	
	public void handle(ClientGamePacketListener handler) {
		ModernLifeCommon.LOGGER.debug("Handle ClientboundBulletHolePacket");
		if (handler instanceof ClientPacketListener) {
			// Client classes are touched only inside the Runnable handed to DistHelper for
			// Dist.CLIENT.
			DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {
				@Override public void run() {
					final ClientPacketListener clientHandler = ((ClientPacketListener)handler);
					final Level world = clientHandler.getLevel();
					final Entity e = world.getEntity(playerId);
					if (e instanceof Player otherPlayer) {
						// The local player's own shot is skipped here, so only other players get
						// their firing tick set to FIRING_TICK_MAX.
						if (otherPlayer.getId() != Minecraft.getInstance().player.getId()) {
							HandgunItem.firingTickMap.put(otherPlayer, HandgunItem.FIRING_TICK_MAX);
						}
					}
					
					// The hole is recorded even when the shooter id matches no Player in the
					// client level.
					ModernLifeClient.BulletHoleInfo bulletHole = new ModernLifeClient.BulletHoleInfo();
					bulletHole.dim = dim;
					bulletHole.facing = facing;
					bulletHole.holeNo = holeNo;
					bulletHole.loc = new Vec3(x, y, z);
					bulletHole.pos = pos;
					// Stamped with the client's receive time, not a time sent by the server.
					bulletHole.timestamp = System.currentTimeMillis();
					ModernLifeClient.bulletHoles.add(bulletHole);
				}
			});
		}
	}
}
