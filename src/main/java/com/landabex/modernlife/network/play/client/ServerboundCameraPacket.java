package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.CustomBlocks;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundCameraPacket implements Packet<ServerGamePacketListener>
{
	private byte[] image;
	private int texSize;
	
    private static final Logger LOGGER = LogManager.getLogger();

    private static long lastPacketTimestamp = 0L;
    private static int incomingPacketCounter = 0;
    private static long reenableCamera = 0L;

    private boolean enabled = false;

    public ServerboundCameraPacket()
    {
    }

	public ServerboundCameraPacket(byte[] image, int texSize)
	{
		this.image = image;
		this.texSize = texSize;
	}
	
    public ServerboundCameraPacket(FriendlyByteBuf buffer)
    {
        this.read(buffer);
    }

    public void read(FriendlyByteBuf buffer)
    {
    	this.image = buffer.m_130052_();
    	this.texSize = buffer.readInt();
    }
    
    public void m_5779_(FriendlyByteBuf buffer)
    {
    	buffer.m_130087_(this.image);
    	buffer.writeInt(this.texSize);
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
        
    	LOGGER.debug("InteractionHandle ServerboundCameraPacket");
    	
    	if (listener instanceof ServerGamePacketListenerImpl)
    	{
    		ServerGamePacketListenerImpl serverInteractionHandler = (ServerGamePacketListenerImpl)listener;
    		CompoundTag nbt = new CompoundTag();
    		Level world = serverInteractionHandler.f_9743_.m_183503_();
    		LOGGER.debug("world = "+world);
    		
    		if (world != null)
    		{
    			LOGGER.debug("image length = "+this.image.length);
    			
    			if (this.image == null || this.image.length == 0 || this.image.length >= 197000 || this.texSize > 256) {
    				LOGGER.debug("incoming image is too big");
    				return;
    			}
    			else
    			{
    		    	long currentTimestamp = System.currentTimeMillis();
    		    	long timeDiff = currentTimestamp - lastPacketTimestamp;

    		    	long timeDiffReenableCamera = currentTimestamp - reenableCamera;
    		    	if (timeDiffReenableCamera >= 0L)
    		    	{
		    			ItemStack itemStack = new ItemStack(new ItemLike() {
							@Override
							public Item m_5456_() {
								return CustomBlocks.ITEM_CANVAS;
							}
		    			});
		    			itemStack.m_41784_().m_128382_("image", this.image);
		    			if (this.texSize > 0) {
		    				itemStack.m_41783_().m_128405_("TextureSize", this.texSize);
		    			}
		    			serverInteractionHandler.f_9743_.m_36356_(itemStack);
		        		
		    			incomingPacketCounter++;
		    		    if (timeDiff >= 5000L)
		    		    {
		    		    	if (incomingPacketCounter > 50) {
		    		    		// too many images: disable the camera for 1 hour
		    		    		reenableCamera = currentTimestamp + (1000L * 60L * 60L);
		    		    	}
		    		    	incomingPacketCounter = 0;
							lastPacketTimestamp = System.currentTimeMillis();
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
