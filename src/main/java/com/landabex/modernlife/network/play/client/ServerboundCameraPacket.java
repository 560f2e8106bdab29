/*
 * Takes an image made on the client and gives it to the sender as a canvas item. The codec moves
 * the byte array and then the int, in the same order that read and write use. handle checks the
 * size limits first and then applies a rate limit. That limit lives in static fields, so the
 * counter, the window start and the lockout time are shared by every player and every packet of
 * this type on the server.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.NbtCompat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundCameraPacket implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<ServerboundCameraPacket> TYPE = new CustomPacketPayload.Type<ServerboundCameraPacket>(
            ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_camera_packet"));

    public static final StreamCodec<FriendlyByteBuf, ServerboundCameraPacket> STREAM_CODEC = StreamCodec.ofMember(
        (msg, buffer) -> msg.write(buffer),
        (buffer) -> new ServerboundCameraPacket(buffer));

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }

	/**
	 * Raw image bytes, stored under the "image" key of the item. handle accepts only 1 to 196999
	 * bytes.
	 */
	private byte[] image;
	/**
	 * Stored on the item as "TextureSize" only when it is positive. A value above 256 makes handle
	 * drop the packet.
	 */
	private int texSize;
	
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Start of the current counting window. Because it starts at zero, the first accepted packet
     * closes a window at once: its gap from zero is far above 5000 ms.
     */
    private static long lastPacketTimestamp = 0L;
    private static int incomingPacketCounter = 0;
    /**
     * Time in ms before which images are refused. handle moves it one hour ahead when too many
     * images arrive.
     */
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
    	this.image = buffer.readByteArray();
    	this.texSize = buffer.readInt();
    }
    
    public void write(FriendlyByteBuf buffer)
    {
    	buffer.writeByteArray(this.image);
    	buffer.writeInt(this.texSize);
    }
    
	public void handle(ServerGamePacketListener listener)
	{
        if (!this.enabled) {
        	return;
        }
        
    	LOGGER.debug("InteractionHandle ServerboundCameraPacket");
    	
    	if (listener instanceof ServerGamePacketListenerImpl)
    	{
    		ServerGamePacketListenerImpl serverInteractionHandler = (ServerGamePacketListenerImpl)listener;
    		CompoundTag nbt = new CompoundTag();
    		Level world = serverInteractionHandler.player.serverLevel();
    		LOGGER.debug("world = "+world);
    		
    		if (world != null)
    		{
    			LOGGER.debug("image length = "+this.image.length);
    			
    			// The bounds checks run before any item is made, so a rejected packet creates
    			// nothing and is not counted toward the rate limit.
    			if (this.image == null || this.image.length == 0 || this.image.length >= 197000 || this.texSize > 256) {
    				LOGGER.debug("incoming image is too big");
    				return;
    			}
    			else
    			{
    		    	long currentTimestamp = System.currentTimeMillis();
    		    	long timeDiff = currentTimestamp - lastPacketTimestamp;

    		    	long timeDiffReenableCamera = currentTimestamp - reenableCamera;
    		    	// A gap that is not negative means the lockout time has passed. While
    		    	// reenableCamera is zero this always holds.
    		    	if (timeDiffReenableCamera >= 0L)
    		    	{
		    			// The anonymous ItemLike looks up the canvas item when asked. The stack
		    			// gets the image bytes in its tag before it goes to the player.
		    			ItemStack itemStack = new ItemStack(new ItemLike() {
							@Override
							public Item asItem() {
								return CustomBlocks.ITEM_CANVAS.get();
							}
		    			});
		    			CompoundTag itemTag = NbtCompat.getOrCreateTag(itemStack);
		    			itemTag.putByteArray("image", this.image);
		    			if (this.texSize > 0) {
		    				itemTag.putInt("TextureSize", this.texSize);
		    			}
		    			NbtCompat.setTag(itemStack, itemTag);
		    			serverInteractionHandler.player.addItem(itemStack);
		        		
		    			incomingPacketCounter++;
		    		    // The counter is only judged once at least 5 s have passed since the
		    		    // window began, so it covers that whole span. For example, 60 images in 5
		    		    // s set the lockout to now plus 3,600,000 ms, while 30 images only reset
		    		    // the count.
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
