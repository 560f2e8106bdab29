/*
 * Tells the server what a player's chainsaw is aimed at: a block hit result plus an entity id,
 * where -1 means no entity. handle stores the target in that player's MiningInfo, which lives in
 * the static ChainsawItem.mineMap, and creates the entry on first use. write and read handle the
 * hit result and then the int, in the same order.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.items.ChainsawItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundChainsawTargetPacket implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<ServerboundChainsawTargetPacket> TYPE = new CustomPacketPayload.Type<ServerboundChainsawTargetPacket>(
            ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_chainsaw_target_packet"));

    public static final StreamCodec<FriendlyByteBuf, ServerboundChainsawTargetPacket> STREAM_CODEC = StreamCodec.ofMember(
        (msg, buffer) -> msg.write(buffer),
        (buffer) -> new ServerboundChainsawTargetPacket(buffer));

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }

    private BlockHitResult rayTrace;
    /**
     * Id of the targeted entity in the player's level, or -1 when the aim is on a block or on
     * nothing.
     */
    private int targetedEntityId;
    private static final Logger LOGGER = LogManager.getLogger();
    
    public ServerboundChainsawTargetPacket()
    {
    	
    }

	public ServerboundChainsawTargetPacket(FriendlyByteBuf buffer)
	{
		this.read(buffer);
	}
    
	public ServerboundChainsawTargetPacket(BlockHitResult rayTrace, int targetedEntityId)
	{
		this.rayTrace = rayTrace;
		this.targetedEntityId = targetedEntityId;
	}

	public void read(FriendlyByteBuf packet)
	{
		this.rayTrace = packet.readBlockHitResult();
		this.targetedEntityId = packet.readInt();
	}
    
    public void write(FriendlyByteBuf packet)
    {
    	// A null hit result is replaced by a miss at the origin facing up, so write always has a
    	// block hit result to encode.
    	if (this.rayTrace == null)
    	{
    		this.rayTrace = BlockHitResult.miss(new Vec3(0.0d, 0.0d, 0.0d), Direction.UP, new BlockPos(0, 0, 0));
    	}
    	
		packet.writeBlockHitResult(this.rayTrace);  
		packet.writeInt(this.targetedEntityId);
	}
    
	public void handle(ServerGamePacketListener iServerInteractionHandler) {
		if (iServerInteractionHandler instanceof ServerGamePacketListenerImpl)
    	{
			ServerGamePacketListenerImpl serverInteractionHandler = (ServerGamePacketListenerImpl)iServerInteractionHandler;
			
			if (this.rayTrace == null)
			{
				//such a hacky way to indicate that we're not tracing anything currently
				this.rayTrace = BlockHitResult.miss(new Vec3(0.0d, 0.0d, 0.0d), Direction.UP, new BlockPos(0, 0, 0));
			}

	    	// The map is keyed by the player object. Each player therefore keeps one MiningInfo,
	    	// and later packets overwrite its target.
	    	ChainsawItem.MiningInfo mInfo = ChainsawItem.mineMap.get(serverInteractionHandler.player);
	    	
	    	if (mInfo == null)
	    	{
	    		mInfo = new ChainsawItem.MiningInfo();
	    		ChainsawItem.mineMap.put(serverInteractionHandler.player, mInfo);
	    	}

	    	// With an entity id, the stored target becomes an entity hit at the ray's location. If
	    	// the id matches no entity in the level, the previous target stays in place.
	    	if (this.targetedEntityId != -1)
	    	{
	    		Entity entity = serverInteractionHandler.player.level().getEntity(this.targetedEntityId);
	    		if (entity != null)
	    		{
	    			if (this.rayTrace == null)
	    			{
	    				mInfo.rayTrace = new EntityHitResult(entity);
	    			}
	    			else
	    			{
	    				mInfo.rayTrace = new EntityHitResult(entity, this.rayTrace.getLocation());
	    			}
	    		}
	    	}
	    	else
	    	{
	    		// Without an entity, the block hit result is stored as it is, including the origin
	    		// miss that stands for no target.
	    		mInfo.rayTrace = this.rayTrace;
	    	}
    	}
		
	}

}
