package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.blocks.EaselBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.EaselBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundCanvasPacket implements Packet<ServerGamePacketListener>
{
	private byte[] image;
	private BlockPos easelPos;
	
    private static final Logger LOGGER = LogManager.getLogger();

    private boolean enabled = false;
    
    public ServerboundCanvasPacket()
    {
    }

	public ServerboundCanvasPacket(byte[] image, BlockPos easelPos)
	{
		this.image = image;
		this.easelPos = easelPos;
		LOGGER.debug("image length = "+this.image.length);
	}
	
    public ServerboundCanvasPacket(FriendlyByteBuf buffer)
    {
        this.read(buffer);
    }

    public void read(FriendlyByteBuf buffer)
    {
    	this.image = buffer.m_130052_();
    	this.easelPos = buffer.m_130135_();
    }
    
    public void m_5779_(FriendlyByteBuf buffer)
    {
    	buffer.m_130087_(this.image);
    	buffer.m_130064_(this.easelPos);
    }
    
    public void handle(Supplier<NetworkEvent.Context> ctx) {
    	ctx.get().enqueueWork(() -> {
        	ctx.get().getSender();
        	m_5797_((ServerGamePacketListener)ctx.get().getNetworkManager().m_129538_());
        });
    	ctx.get().setPacketHandled(true);
    }
    
	@Override
	public void m_5797_(ServerGamePacketListener listener)
	{
        if (!this.enabled) {
        	return;
        }
        
    	LOGGER.debug("InteractionHandle ServerboundCanvasPacket");
    	
    	if (this.easelPos == null) {
    		return;
    	}
    	
    	if (listener instanceof ServerGamePacketListenerImpl)
    	{
    		ServerGamePacketListenerImpl serverInteractionHandler = (ServerGamePacketListenerImpl)listener;
    		CompoundTag nbt = new CompoundTag();
    		Level world = serverInteractionHandler.f_9743_.m_183503_();
    		LOGGER.debug("world = "+world);
    		if (world != null && world.m_46749_(this.easelPos)) {
    			BlockState easelState = world.m_8055_(this.easelPos);
    			LOGGER.debug("easelState = "+easelState);
    			
    			if (easelState != null && easelState.m_60713_(CustomBlocks.BLOCK_EASEL)
    					&& !easelState.m_61143_(EaselBlock.EMPTY))
    			{
    				if (this.image == null || this.image.length == 0 || this.image.length >= 100000) {
    					return;
    				}
    				
    				LOGGER.debug("easelPos = "+easelPos);
    				BlockEntity tileEntity = world.m_46745_(this.easelPos).m_7702_(this.easelPos);
    				LOGGER.debug("tileEntity = "+tileEntity);
    				if (tileEntity instanceof EaselBlockEntity)
    				{
    					EaselBlockEntity easelBlockEntity = (EaselBlockEntity)tileEntity;
    					ItemStack currentItem = easelBlockEntity.m_8020_(0).m_41777_();
    					if (easelBlockEntity != null)
    					{
    						world.m_46597_(easelPos, easelState.m_61124_(EaselBlock.EMPTY, true));
    						ItemStack itemStack = currentItem;
    						CompoundTag rootCompound = itemStack.m_41784_();
    						rootCompound.m_128382_("image", this.image);
    		    			serverInteractionHandler.f_9743_.m_36356_(itemStack);
    		    			easelBlockEntity.m_6836_(0, ItemStack.f_41583_);
    					}
    				}
    				
    			}
    		}
    	}
	}

	public byte[] getImage()
	{
		return image;
	}
}
