/*
 * Carries a bicycle's state from client to server after its rider dismounts: position, jump step,
 * velocity, downward velocity and entity id. Fields are written by func_148840_b and read back in
 * the same order by func_148837_a. On receipt, handle queues func_148833_a, which drops the packet
 * unless velocity, id, world, entity type and distances pass its checks, then copies the values
 * onto the bike.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.entity.BicycleEntity;

import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.IServerPlayNetHandler;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CBikeDismountPacket implements IPacket<IServerPlayNetHandler> {

	private Vector3d position;
	private float velocity;
	private float jumpStep;
	private float downward_velocity;
	private int bikeId;
	private static final Logger LOGGER = LogManager.getLogger();
	
	public CBikeDismountPacket() {
		
	}
	
	/**
	 * Decoding constructor: the fields are filled from the buffer at once, so the buffer must hold
	 * a full packet in write order.
	 */
	public CBikeDismountPacket(PacketBuffer buffer) {
		this.func_148837_a(buffer);
	}

	/**
	 * Parameter order puts jumpStep before velocity, unlike the field order, so callers must match
	 * this signature.
	 */
	public CBikeDismountPacket(Vector3d position, float jumpStep, float velocity, float downward_velocity, int bikeId) {
		this.position = position;
		this.jumpStep = jumpStep;
		this.velocity = velocity;
		this.downward_velocity = downward_velocity;
		this.bikeId = bikeId;
	}
	
	@Override
	public void func_148837_a(PacketBuffer packet) {
		// Reads must mirror the writes exactly: three doubles, three floats, one int, 3×8 + 3×4 +
		// 4 = 40 bytes; swapping any pair would silently mix up values.
		double x = packet.readDouble();
		double y = packet.readDouble();
		double z = packet.readDouble();
		this.jumpStep = packet.readFloat();
		this.position = new Vector3d(x, y, z);
		this.velocity = packet.readFloat();
		this.downward_velocity = packet.readFloat();
		this.bikeId = packet.readInt();
	}

	@Override
	public void func_148840_b(PacketBuffer packet) {
		packet.writeDouble(this.position.field_72450_a);
		packet.writeDouble(this.position.field_72448_b);
		packet.writeDouble(this.position.field_72449_c);
		packet.writeFloat(this.jumpStep);
		packet.writeFloat(this.velocity);
		packet.writeFloat(this.downward_velocity);
		packet.writeInt(this.bikeId);
	}
	
	public void handle(Supplier<NetworkEvent.Context> ctx)
	{
		// The work is queued rather than run here, so the bike is changed inside the queued task
		// instead of during this call.
		ctx.get().enqueueWork(() -> 
	    {
			ctx.get().getSender();
			this.func_148833_a((IServerPlayNetHandler) ctx.get().getNetworkManager().func_150729_e());
	    });
		ctx.get().setPacketHandled(true);
	}

	@Override
	public void func_148833_a(IServerPlayNetHandler handler) {
		LOGGER.debug("Handle CBikeDismountPacket");
		// Only velocities from -0.14 to 0.42 inclusive are accepted; for example, 0.5 or -0.2 ends
		// handling here.
		if (velocity > 0.42f || velocity < -0.14f) {
			return;
		}
		if (this.bikeId < 0) {
			return;
		}
		if (handler instanceof ServerPlayNetHandler) {
			ServerPlayNetHandler serverHandler = (ServerPlayNetHandler)handler;
			World world = serverHandler.field_147369_b.func_71121_q();
			LOGGER.debug("world = " + world);
			if (world != null) {
				LOGGER.debug("velocity = " + velocity + ", bikeId=" + bikeId);
				// Looks the bike up by id in the sender's world; a missing entity or any
				// non-bicycle is ignored.
				Entity entity = world.func_73045_a(bikeId);
				if (entity instanceof BicycleEntity) {
					BicycleEntity bike = (BicycleEntity)entity;
					if (world.func_195588_v(bike.func_233580_cy_())) {
						// Both the bike and the reported position must lie within 8 blocks (64
						// squared) of the sender, who has just left the bike.
						if (world.func_195588_v(new BlockPos(this.position.field_72450_a, this.position.field_72448_b, this.position.field_72449_c))
								&& serverHandler.field_147369_b.func_70068_e(bike) <= 64.0D
								&& serverHandler.field_147369_b.func_70092_e(this.position.field_72450_a, this.position.field_72448_b, this.position.field_72449_c) <= 64.0D) {
							// State is applied only after every check passes, and recentDismount
							// is set after the motion values.
							bike.func_70107_b(this.position.field_72450_a, this.position.field_72448_b, this.position.field_72449_c);
							bike.setJumpStep(this.jumpStep);
							bike.setVelocity(this.velocity);
							bike.setDownwardVelocity(this.downward_velocity);
							bike.recentDismount = true;
						}
					}
				}	
			}
		}
	}
}
