/*
 * Takes the canvas off an easel, writes a painted image into it and gives it to the player. The
 * codec writes the byte array and then the block position, and read mirrors that order. Before
 * touching the world, handle checks four things: the position is present, its chunk is loaded, the
 * block is an easel not marked empty, and the image has 1 to 99999 bytes.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.blocks.EaselBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.tileentities.EaselBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundCanvasPacket implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<ServerboundCanvasPacket> TYPE = new CustomPacketPayload.Type<ServerboundCanvasPacket>(
            ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_canvas_packet"));

    public static final StreamCodec<FriendlyByteBuf, ServerboundCanvasPacket> STREAM_CODEC = StreamCodec.ofMember(
        (msg, buffer) -> msg.write(buffer),
        (buffer) -> new ServerboundCanvasPacket(buffer));

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }

	private byte[] image;
	/**
	 * Position of the easel to take the canvas from. handle stops at once when it is null.
	 */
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
    	this.image = buffer.readByteArray();
    	this.easelPos = buffer.readBlockPos();
    }
    
    public void write(FriendlyByteBuf buffer)
    {
    	buffer.writeByteArray(this.image);
    	buffer.writeBlockPos(this.easelPos);
    }
    
	public void handle(ServerGamePacketListener listener)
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
    		Level world = serverInteractionHandler.player.serverLevel();
    		LOGGER.debug("world = "+world);
    		// isLoaded is checked before getBlockState, so the lookup stays within chunks that are
    		// already loaded.
    		if (world != null && world.isLoaded(this.easelPos)) {
    			BlockState easelState = world.getBlockState(this.easelPos);
    			LOGGER.debug("easelState = "+easelState);
    			
    			// EMPTY set to false means the easel holds a canvas. A packet aimed at an empty
    			// easel or at any other block is ignored.
    			if (easelState != null && easelState.is(CustomBlocks.BLOCK_EASEL.get())
    					&& !easelState.getValue(EaselBlock.EMPTY))
    			{
    				if (this.image == null || this.image.length == 0 || this.image.length >= 100000) {
    					return;
    				}
    				
    				LOGGER.debug("easelPos = "+easelPos);
    				// The block entity is read from the chunk at the same position. Anything other
    				// than an EaselBlockEntity ends handling with no change.
    				BlockEntity tileEntity = world.getChunkAt(this.easelPos).getBlockEntity(this.easelPos);
    				LOGGER.debug("tileEntity = "+tileEntity);
    				if (tileEntity instanceof EaselBlockEntity)
    				{
    					EaselBlockEntity easelBlockEntity = (EaselBlockEntity)tileEntity;
    					// The stack is copied before the slot is cleared. The player therefore
    					// gets a separate stack that keeps the canvas's existing tag and adds the
    					// new image.
    					ItemStack currentItem = easelBlockEntity.getItem(0).copy();
    					if (easelBlockEntity != null)
    					{
    						// The block state is switched to EMPTY first. Then the item is given
    						// and slot 0 is set to ItemStack.EMPTY, so the easel's state and its
    						// contents agree.
    						world.setBlockAndUpdate(easelPos, easelState.setValue(EaselBlock.EMPTY, true));
    						ItemStack itemStack = currentItem;
    						CompoundTag rootCompound = NbtCompat.getOrCreateTag(itemStack);
    						// Any earlier "image" entry on the canvas is replaced by the new
    						// bytes.
    						rootCompound.putByteArray("image", this.image);
    						NbtCompat.setTag(itemStack, rootCompound);
    		    			serverInteractionHandler.player.addItem(itemStack);
    		    			easelBlockEntity.setItem(0, ItemStack.EMPTY);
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
