/*
 * Applies a print size chosen on the client to whatever the player holds in the main hand.
 * printSize 0 selects custom dimensions, which come with a width, height and offsets, while
 * positive values up to CanvasBlock.MAX_SIZE select a fixed size. A held camera causes its stored
 * images to be printed as canvas items into the free slots of the printer at the given position,
 * and the printed entries are removed from the camera's list. A held canvas just gets the size
 * written into its tag. Custom values are clamped by the two sanitize methods before they are
 * stored.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.blocks.CanvasBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.tileentities.PrinterBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundPrintSizePacket implements CustomPacketPayload {
	public static final Type<ServerboundPrintSizePacket> TYPE = 
			new Type<>(ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_print_size_packet"));

	public static final StreamCodec<FriendlyByteBuf, ServerboundPrintSizePacket> STREAM_CODEC = StreamCodec.ofMember((message, buffer) -> {
		message.write(buffer);
	}, buffer -> new ServerboundPrintSizePacket(buffer));
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * The -1 default makes a packet built with the no-arg constructor fail the range check in
	 * handle.
	 */
	private int printSize = -1;
	private float blockWidth = 0f;
	private float blockHeight = 0f;
	private float xOffset = 0f;
	private float yOffset = 0f;
	private BlockPos pos;
	public ServerboundPrintSizePacket() {}
	public ServerboundPrintSizePacket(int printSize, BlockPos printerPos) {
		this.printSize = printSize;
		this.pos = printerPos;
	}

	/**
	 * This constructor forces printSize to 0, the value that makes handle store the custom width,
	 * height and offsets.
	 */
	public ServerboundPrintSizePacket(float blockWidth, float blockHeight, float xOffset, float yOffset, BlockPos printerPos) {
		this.printSize = 0;
		this.blockWidth = blockWidth;
		this.blockHeight = blockHeight;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.pos = printerPos;
	}

	public ServerboundPrintSizePacket(final FriendlyByteBuf buffer) {
		read(buffer);
	}
	/**
	 * All five numbers are always sent, even for a preset size where handle ignores the custom
	 * ones, so read and write keep the same fixed layout.
	 */
	public void read(FriendlyByteBuf buffer) {
		this.printSize = buffer.readInt();
		this.blockWidth = buffer.readFloat();
		this.blockHeight = buffer.readFloat();
		this.xOffset = buffer.readFloat();
		this.yOffset = buffer.readFloat();
		this.pos = buffer.readBlockPos();
	}

	public void write(FriendlyByteBuf buffer) {
		buffer.writeInt(printSize);
		buffer.writeFloat(blockWidth);
		buffer.writeFloat(blockHeight);
		buffer.writeFloat(xOffset);
		buffer.writeFloat(yOffset);
		buffer.writeBlockPos(pos);
	}
	
	/**
	 * Upper bound used by sanitizeWidthHeight for both width and height.
	 */
	public static float maxImageWidth = 50f;
	
	/**
	 * Clamps a custom dimension to the range 1 to maxImageWidth; for example 0.5 becomes 1, 80
	 * becomes 50, and 12.5 is returned unchanged.
	 */
	public static float sanitizeWidthHeight(float wh) {
		if (wh <= 1) {
			wh = 1;
		}
		if (wh > maxImageWidth) {
			wh = maxImageWidth;
		}
		return wh;
	}
	
	/**
	 * Clamps an offset to the range -1 to 1; for example -3 becomes -1 and 0.25 is returned
	 * unchanged.
	 */
	public static float sanitizeOffset(float off) {
		if (off < -1) {
			off = -1;
		}
		if (off > 1) {
			off = 1;
		}
		return off;
	}

	public void handle(ServerGamePacketListener handler) {
		ModernLifeCommon.LOGGER.debug("Handle ServerboundPrintSizePacket");
		
		// Sizes below 0 or above CanvasBlock.MAX_SIZE are rejected before either item branch runs.
		if (this.printSize < 0) {
			return;
		}
		
		if (this.printSize > CanvasBlock.MAX_SIZE) {
			return;
		}
		
        if (handler instanceof ServerGamePacketListenerImpl) {
    		ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)handler;
    		ModernLifeCommon.LOGGER.debug("check camera");
    		Player player = serverHandler.player;
    		ItemStack mainHandItem = serverHandler.player.getMainHandItem();
    		if (mainHandItem.getItem() == CustomBlocks.ITEM_CAMERA.get()) {
        		CompoundTag cameraCompound = NbtCompat.getTag(mainHandItem);
        		// A camera with no tag, or with no list stored under ImageList, skips the printing
        		// step.
        		Tag imageListTag = cameraCompound != null ? cameraCompound.get("ImageList") : null;
        		ListTag imageList = null;
        		if (imageListTag instanceof ListTag) {
        			imageList = (ListTag)imageListTag;
            		if (imageList != null) {
            			int printedPhotoCount = 0;
            			// The printer must be in a loaded chunk and within the player's reach. If
            			// not, handling stops before any menu opens or any item changes.
            			if (!player.level().isLoaded(this.pos) || !player.canInteractWithBlock(this.pos, 1.0)) {
            				return;
            			}
        				BlockEntity tileEntity = player.level().getBlockEntity(this.pos);
    					if (tileEntity instanceof PrinterBlockEntity) {
    						BlockState blockState = player.level().getBlockState(pos);
							// The printer's menu is opened as soon as a printer is found, even if
							// nothing gets printed afterwards.
							MenuProvider containerProvider = blockState.getMenuProvider(player.level(), pos);
							if (containerProvider != null) {
								player.openMenu(containerProvider);
							}
							PrinterBlockEntity printer = (PrinterBlockEntity)tileEntity;
							
    						// Entries without UniqueId are skipped and remain in the camera's
    						// list. The loop stops at the first printable entry that finds no free
    						// slot, which leaves the rest of the list for a later print.
    						if (printer.freeSlotCount() != 0) {
    							for (int i=0; i<imageList.size(); i++) {
    								Tag nbtT = imageList.get(i);
    								if (nbtT instanceof CompoundTag) {
    									CompoundTag nbt = (CompoundTag)nbtT;
    		    		        		if (nbt.contains("UniqueId")) {
    		    		        			int nextSlot = printer.getFirstFreeSlot();
    		    		        			if (nextSlot == -1) {
    		    		        				break;
    		    		        			}
    		    		        			// Removing an entry shifts the next one into index i,
    		    		        			// so i is decremented to keep that entry from being
    		    		        			// skipped.
    		    		        			imageList.remove(i);
    		    		        			i--;
    		    	    		        	long id = nbt.getLong("UniqueId");
    		    							
    		    	    		        	// Each printed photo lowers the camera's damage value
    		    	    		        	// by one.
    		    	    		        	mainHandItem.setDamageValue(mainHandItem.getDamageValue()-1);
    	    		        				ItemStack newItemStack = new ItemStack(new ItemLike() {
    	    									@Override
    	    									public Item asItem() {
    	    										return CustomBlocks.ITEM_CANVAS.get();
    	    									}
    	    		        				});
    	    		        				// Texture size, width and height come from the
    	    		        				// camera's own tag, not from the image entry, so every
    	    		        				// photo printed in one pass gets the same values.
    	    		        				CompoundTag otherTag = NbtCompat.getTag(mainHandItem);
    	    		        				CompoundTag itemTag = NbtCompat.getOrCreateTag(newItemStack);
    	    		        				itemTag.putLong("UniqueId", id);
    	    		        				if (otherTag != null && otherTag.contains("TextureSize")) {
    	    		        					itemTag.putInt("TextureSize", otherTag.getInt("TextureSize"));
    	    		        				}
    	    		        				if (otherTag != null && otherTag.contains("TextureWidth")) {
    	    		        					itemTag.putInt("TextureWidth", otherTag.getInt("TextureWidth"));
    	    		        				}
    	    		        				if (otherTag != null && otherTag.contains("TextureHeight")) {
    	    		        					itemTag.putInt("TextureHeight", otherTag.getInt("TextureHeight"));
    	    		        				}

    	    		        				// Custom dimensions are stored only for size 0; preset
    	    		        				// sizes store just Size.
    	    		        				itemTag.putInt("Size", this.printSize);
    	    		        				if (this.printSize == 0) {
    		    		        				itemTag.putFloat("BlockWidth", sanitizeWidthHeight(this.blockWidth));
    		    		        				itemTag.putFloat("BlockHeight", sanitizeWidthHeight(this.blockHeight));
    		    		        				itemTag.putFloat("xOffset", sanitizeOffset(this.xOffset));
    		    		        				itemTag.putFloat("yOffset", sanitizeOffset(this.yOffset));
    	    		        				}
    		    		        			NbtCompat.setTag(newItemStack, itemTag);
    		    		        			
    		    		        			// Every print is named Photograph and placed in the
    		    		        			// slot found for it.
    		    		        			newItemStack.set(DataComponents.CUSTOM_NAME, Component.literal("Photograph"));
    		    		        			printer.setItem(nextSlot, newItemStack);
    		    		        			printedPhotoCount += 1;
    	    		        			}
    		    						
    								}
    							}
    							
    							// The camera compound, now without the printed entries, is written
    							// back onto the held camera.
    							NbtCompat.setTag(mainHandItem, cameraCompound);
    							// The message picks singular or plural, for example "Printed 1
    							// photo" or "Printed 3 photos"; nothing is sent when no photo was
    							// printed.
    							if (printedPhotoCount > 0) {
        							String photosText = "photos";
        							if (printedPhotoCount == 1) {
        								photosText = "photo";
        							}
    		    					player.sendSystemMessage(Component.literal("Printed "+String.valueOf(printedPhotoCount)+" "+photosText));
    							}
    						}
    						else if (imageList.size() > 0) {
    							player.sendSystemMessage(Component.literal("Printer tray is full!  Clear some space to print your photos"));
    						}
    					}
            		}
        		}
        		ModernLifeCommon.LOGGER.debug("finished checking camera");
            }
        	else if (mainHandItem.getItem() == CustomBlocks.ITEM_CANVAS.get()) {
				// A canvas without a tag gets a new one. Only the held item changes here; the
				// position in the packet is not checked on this branch.
				CompoundTag itemTag = NbtCompat.getOrCreateTag(mainHandItem);
				itemTag.putInt("Size", this.printSize);
				if (this.printSize == 0) {
					itemTag.putFloat("BlockWidth", sanitizeWidthHeight(this.blockWidth));
					itemTag.putFloat("BlockHeight", sanitizeWidthHeight(this.blockHeight));
					itemTag.putFloat("xOffset", sanitizeOffset(this.xOffset));
					itemTag.putFloat("yOffset", sanitizeOffset(this.yOffset));
				}
    			NbtCompat.setTag(mainHandItem, itemTag);
        	}
		}
	}
	
}
