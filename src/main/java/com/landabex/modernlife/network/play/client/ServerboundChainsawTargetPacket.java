package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.items.ChainsawItem;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundChainsawTargetPacket implements Packet<ServerGamePacketListener>
{

    private BlockHitResult rayTrace;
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
		this.rayTrace = packet.m_130283_();
		this.targetedEntityId = packet.readInt();
	}
    
    public void m_5779_(FriendlyByteBuf packet)
    {
    	if (this.rayTrace == null)
    	{
    		this.rayTrace = BlockHitResult.m_82426_(new Vec3(0.0d, 0.0d, 0.0d), Direction.UP, new BlockPos(0, 0, 0));
    	}
    	
		packet.m_130062_(this.rayTrace);  
		packet.writeInt(this.targetedEntityId);
	}
    
    public void handle(Supplier<NetworkEvent.Context> ctx) {
    	ctx.get().enqueueWork(() -> {
        	ctx.get().getSender();
        	m_5797_((ServerGamePacketListener)ctx.get().getNetworkManager().m_129538_());
        });
    	ctx.get().setPacketHandled(true);
    }
    
	@Override
	public void m_5797_(ServerGamePacketListener iServerInteractionHandler) {
		if (iServerInteractionHandler instanceof ServerGamePacketListenerImpl)
    	{
			ServerGamePacketListenerImpl serverInteractionHandler = (ServerGamePacketListenerImpl)iServerInteractionHandler;
			
			if (this.rayTrace == null)
			{
				//such a hacky way to indicate that we're not tracing anything currently
				this.rayTrace = BlockHitResult.m_82426_(new Vec3(0.0d, 0.0d, 0.0d), Direction.UP, new BlockPos(0, 0, 0));
			}

	    	ChainsawItem.MiningInfo mInfo = ChainsawItem.mineMap.get(serverInteractionHandler.f_9743_);
	    	
	    	if (mInfo == null)
	    	{
	    		mInfo = new ChainsawItem.MiningInfo();
	    		ChainsawItem.mineMap.put(serverInteractionHandler.f_9743_, mInfo);
	    	}

	    	if (this.targetedEntityId != -1)
	    	{
	    		Entity entity = serverInteractionHandler.f_9743_.f_19853_.m_6815_(this.targetedEntityId);
	    		if (entity != null)
	    		{
	    			if (this.rayTrace == null)
	    			{
	    				mInfo.rayTrace = new EntityHitResult(entity);
	    			}
	    			else
	    			{
	    				mInfo.rayTrace = new EntityHitResult(entity, this.rayTrace.m_82450_());
	    			}
	    		}
	    	}
	    	else
	    	{
	    		mInfo.rayTrace = this.rayTrace;
	    	}
    	}
		
	}

}
