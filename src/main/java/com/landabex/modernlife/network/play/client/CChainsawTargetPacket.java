/*
 * Forwards what a client's chainsaw is aimed at to the server. The packet carries a block ray
 * trace and an entity id, where -1 means no entity. On the server thread the handler finds or
 * creates the player's entry in ChainsawItem.mineMap and stores a target in its rayTrace field.
 * That target is an entity hit when the id resolves to an entity in the player's world, otherwise
 * the block trace. A missing block trace is replaced by a hit at the origin facing up, both before
 * encoding and before handling.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.items.ChainsawItem;

import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.IServerPlayNetHandler;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.fml.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CChainsawTargetPacket implements IPacket<IServerPlayNetHandler> {

	private BlockRayTraceResult rayTrace;
	/**
	 * -1 means no entity is targeted and the block trace is used instead.
	 */
	private int targetedEntityId;
	private static final Logger LOGGER = LogManager.getLogger();
	
	public CChainsawTargetPacket() {
		
	}
	
	public CChainsawTargetPacket(PacketBuffer buffer) {
		this.func_148837_a(buffer);
	}
	
	public CChainsawTargetPacket(BlockRayTraceResult rayTrace, int targetedEntityId) {
		super();
		this.rayTrace = rayTrace;
		this.targetedEntityId = targetedEntityId;
	}

	@Override
	public void func_148837_a(PacketBuffer packet) {
		this.rayTrace = packet.func_218669_q();
		this.targetedEntityId = packet.readInt();
	}

	@Override
	public void func_148840_b(PacketBuffer packet) {
		// Encoding needs a ray trace, so a null one becomes a placeholder at block 0,0,0.
		if (this.rayTrace == null) {
			this.rayTrace = BlockRayTraceResult.func_216352_a(new Vector3d(0.0, 0.0, 0.0), Direction.UP, new BlockPos(0, 0, 0));
		}
		packet.func_218668_a(this.rayTrace);
		packet.writeInt(this.targetedEntityId);
	}
	
	public void handle(Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> 
	    {
			ctx.get().getSender();
			this.func_148833_a((IServerPlayNetHandler) ctx.get().getNetworkManager().func_150729_e());
	    });
		ctx.get().setPacketHandled(true);
	}

	@Override
	public void func_148833_a(IServerPlayNetHandler iServerHandler) {
		if (iServerHandler instanceof ServerPlayNetHandler)
		{
	    	ServerPlayNetHandler serverHandler = (ServerPlayNetHandler)iServerHandler;
	    	
	    	if (this.rayTrace == null) {
	    		this.rayTrace = BlockRayTraceResult.func_216352_a(new Vector3d(0.0, 0.0, 0.0), Direction.UP, new BlockPos(0, 0, 0));
	    	}
	    	// Entries are keyed by the player and created on first use, so later packets update
	    	// the same MiningInfo.
	    	ChainsawItem.MiningInfo mInfo = ChainsawItem.mineMap.get(serverHandler.field_147369_b);
	    	if (mInfo == null) {
	    		mInfo = new ChainsawItem.MiningInfo();
	    		ChainsawItem.mineMap.put(serverHandler.field_147369_b, mInfo);
	    	}
	    	if (this.targetedEntityId != -1) {
	    		// If no entity has this id, the stored target stays as it was.
	    		Entity entity = serverHandler.field_147369_b.field_70170_p.func_73045_a(this.targetedEntityId);
	    		if (entity != null) {
	    			if (this.rayTrace == null) {
	    				mInfo.rayTrace = new EntityRayTraceResult(entity);
	    			}
	    			else {
	    				// The entity hit reuses the block trace's hit position.
	    				mInfo.rayTrace = new EntityRayTraceResult(entity, this.rayTrace.func_216347_e());
	    			}
	    		}
	    	}
	    	else {
	    		mInfo.rayTrace = this.rayTrace;
	    	}
		}
	}
}
