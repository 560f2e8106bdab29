/*
 * Rebuilds an image that the client uploads to an easel in numbered parts, and turns the easel's
 * canvas into a finished painting. Each part is buffered per player in a static map. Once the part
 * flagged as last is buffered and the number of buffered parts equals that part's seqNo, all parts
 * are sorted and joined into one byte array. If the result fits the configured limits, the easel
 * is marked empty and its canvas item gets an id and texture size. The image is saved under that
 * id, an update is pushed to the player, and the canvas goes into the player's inventory.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.blocks.EaselBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.tileentities.EaselBlockEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundMultipartEaselPacket implements CustomPacketPayload {
	public static final Type<ServerboundMultipartEaselPacket> TYPE = 
			new Type<>(ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_multipart_easel_packet"));

	/**
	 * Encoding calls write and decoding goes through the buffer constructor into read, so the
	 * field order in those two methods must stay identical.
	 */
	public static final StreamCodec<FriendlyByteBuf, ServerboundMultipartEaselPacket> STREAM_CODEC = StreamCodec.ofMember((message, buffer) -> {
		message.write(buffer);
	}, buffer -> new ServerboundMultipartEaselPacket(buffer));
	
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
	
	/**
	 * seqNo orders this part within one upload, and last marks the part whose seqNo equals the
	 * total part count expected by handle.
	 */
	private int seqNo;
	private boolean last;
	private byte[] image;
	private int texWidth, texHeight;
	private BlockPos easelPos;
	private static final Logger LOGGER = LogManager.getLogger();
	public ServerboundMultipartEaselPacket() {}
	public ServerboundMultipartEaselPacket(int seqNo, boolean last, byte[] image, int texWidth, int texHeight, BlockPos easelPos) {
		this.seqNo = seqNo;
		this.last = last;
		this.image = image;
		this.texWidth = texWidth;
		this.texHeight = texHeight;
		this.easelPos = easelPos;
	}

	public ServerboundMultipartEaselPacket(final FriendlyByteBuf buffer) {
		read(buffer);
	}
	public void read(FriendlyByteBuf buffer) {
		this.seqNo = buffer.readInt();
		this.last = buffer.readBoolean();
		this.image = buffer.readByteArray();
		this.texWidth = buffer.readInt();
		this.texHeight = buffer.readInt();
		this.easelPos = buffer.readBlockPos();
	}

	public void write(FriendlyByteBuf buffer) {
		buffer.writeInt(seqNo);
		buffer.writeBoolean(last);
		buffer.writeByteArray(image);
		buffer.writeInt(texWidth);
		buffer.writeInt(texHeight);
		buffer.writeBlockPos(easelPos);
	}
	
	// image parts received so far, per player
	private static Map<Player, List<ServerboundMultipartEaselPacket>> canvasPackets = new WeakHashMap<>();

	/**
	 * Returns the first buffered part whose last flag is set, or null while the final part has not
	 * arrived yet.
	 */
	private ServerboundMultipartEaselPacket getLastPacket(List<ServerboundMultipartEaselPacket> photoPackets) {
		for (ServerboundMultipartEaselPacket photoPacket : photoPackets) {
			if (photoPacket.last) {
				return photoPacket;
			}
		}
		return null;
	}

	public void handle(ServerGamePacketListener handler) {
		ModernLifeCommon.LOGGER.debug("Handle ServerboundMultipartEaselPacket");
		
		// A packet without a position cannot target an easel, so it is dropped before any
		// buffering happens.
		if (this.easelPos == null) {
			return;
		}
		

        if (handler instanceof ServerGamePacketListenerImpl) {
    		ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)handler;
    		CompoundTag easelTag = new CompoundTag();
    		
    		Level world = serverHandler.player.serverLevel();
            ModernLifeCommon.LOGGER.debug("world = " + world);
    		// Parts are only buffered when the easel's chunk is loaded and the sending player can
    		// interact with that position.
    		if (world != null && world.isLoaded(this.easelPos) && serverHandler.player.canInteractWithBlock(this.easelPos, 1.0)) {
				BlockState easelState = world.getBlockState(this.easelPos);
	            ModernLifeCommon.LOGGER.debug("easelState = " + easelState);
				if (easelState != null) {
					// Only an easel block whose EMPTY property is false is accepted; otherwise the
					// part is ignored and nothing is buffered.
					if (easelState.is(CustomBlocks.BLOCK_EASEL.get()) && !easelState.getValue(EaselBlock.EMPTY)) {
						// Fallback limits of 512 by 512 apply when the config values come back
						// null.
						int maxTexSizeW = 512;
						int maxTexSizeH = 512;
						Integer configIntW = ModernLifeConfig.COMMON.cameraResolutionW.get();
						Integer configIntH = ModernLifeConfig.COMMON.cameraResolutionH.get();
						if (configIntW != null) {
							maxTexSizeW = configIntW;
						}
						if (configIntH != null) {
							maxTexSizeH = configIntH;
						}
						// The first part from a player creates that player's list; later parts
						// reuse it until it is cleared.
						List<ServerboundMultipartEaselPacket> playerPhotoPackets = canvasPackets.get(serverHandler.player);
						if (playerPhotoPackets == null) {
							playerPhotoPackets = new ArrayList<ServerboundMultipartEaselPacket>();
							canvasPackets.put(serverHandler.player, playerPhotoPackets);
						}
						// A repeated seqNo starts a fresh upload: every buffered part is discarded
						// and only the current part is kept.
						for (ServerboundMultipartEaselPacket part : playerPhotoPackets) {
							if (part.seqNo == this.seqNo) {
								playerPhotoPackets.clear();
								break;
							}
						}
						playerPhotoPackets.add(this);
						// The total is summed as a long, so adding up many parts cannot overflow
						// an int.
						long partsLength = 0;
						for (ServerboundMultipartEaselPacket part : playerPhotoPackets) {
							partsLength += part.image.length;
						}
						// If the buffered bytes already exceed the limit for the configured width,
						// all parts are discarded, so one player's buffer cannot keep growing.
						if (partsLength > ServerboundMultipartCameraPacket.MAX_IMAGE_LENGTH(maxTexSizeW)) {
							playerPhotoPackets.clear();
							return;
						}
						
						ServerboundMultipartEaselPacket lastPacket = this.getLastPacket(playerPhotoPackets);
						byte[] stitchedImage = null;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
			            ModernLifeCommon.LOGGER.debug("packets.size = " + playerPhotoPackets.size() + ", lastPacket = " + lastPacket);
						// Example: parts with seqNo 1, 2 and 3 arrive, and 3 is flagged last; the
						// list then has 3 entries, 3 equals the last part's seqNo, and stitching
						// runs. Until then stitchedImage stays null and the parts stay buffered.
						if (lastPacket != null && playerPhotoPackets.size() == lastPacket.seqNo) {
							// Parts may arrive in any order, so they are sorted by ascending seqNo
							// before their bytes are joined.
							playerPhotoPackets.sort(new Comparator<ServerboundMultipartEaselPacket>() {
								public int compare(ServerboundMultipartEaselPacket o1, ServerboundMultipartEaselPacket o2) {
									return o1.seqNo - o2.seqNo;
								}
							});
							for (ServerboundMultipartEaselPacket packet : playerPhotoPackets) {
								try {
									stream.write(packet.image);
								} catch (IOException e) {
									ModernLifeCommon.LOGGER.debug("error writing image part", e);
								}
							}
							stitchedImage = stream.toByteArray();
						}
						
						if (stitchedImage != null) {
				            ModernLifeCommon.LOGGER.debug("image length = " + stitchedImage.length);
						}
						
						// The joined image must be non-empty and within the byte limit, and the
						// packet's stated dimensions must not exceed the configured maximums.
						if (stitchedImage != null && stitchedImage.length != 0 && stitchedImage.length <= ServerboundMultipartCameraPacket.MAX_IMAGE_LENGTH(maxTexSizeW)
								&& this.texWidth <= maxTexSizeW && this.texHeight <= maxTexSizeH) {
							playerPhotoPackets.clear();
				            ModernLifeCommon.LOGGER.debug("easelPos = " + this.easelPos);
							BlockEntity tileEntity = world.getChunkAt(this.easelPos).getBlockEntity(this.easelPos);
				            ModernLifeCommon.LOGGER.debug("tileEntity = " + tileEntity);
							if (tileEntity instanceof EaselBlockEntity) {
								EaselBlockEntity easel = (EaselBlockEntity)tileEntity;
								// The canvas in slot 0 is copied; that copy receives the new tags
								// and is handed to the player, and the slot itself is emptied
								// later.
								ItemStack texStack = easel.getItem(0).copy();
								if (easel != null) {
									// The block state is set to empty before the canvas is handed
									// out.
									world.setBlockAndUpdate(this.easelPos, easelState.setValue(EaselBlock.EMPTY, true));

									long id = 0;
									int texSize = 64;
									if (this.texWidth > 0) {
										
									}
									ItemStack itemStack = texStack;
									// A canvas that already carries a UniqueId keeps it. A stored
									// TextureSize brings its stored width and height, which
									// replace the dimensions from the packet; otherwise the size
									// defaults to 64.
									if (NbtCompat.getTag(itemStack) != null) {
										if (NbtCompat.getTag(itemStack).contains("UniqueId")) {
											id = NbtCompat.getTag(itemStack).getLong("UniqueId");
										}
										if (NbtCompat.getTag(itemStack).contains("TextureSize")) {
											texSize = NbtCompat.getTag(itemStack).getInt("TextureSize");
											this.texWidth = NbtCompat.getTag(itemStack).getInt("TextureWidth");
											this.texHeight = NbtCompat.getTag(itemStack).getInt("TextureHeight");
										}
									}
									// An id of 0 means the canvas had none, so a new canvas id is
									// assigned.
									if (id==0) {
										id = ModernLifeCommon.getNextCanvasId();
									}
									
									// The image is saved under the id first, and the same id is
									// then written into the item tag, so the item points at the
									// saved image.
									ServerboundMultipartCameraPacket.saveImage(id, stitchedImage, this.texWidth, this.texHeight);
									
									CompoundTag itemTag = NbtCompat.getOrCreateTag(itemStack);
									itemTag.putLong("UniqueId", id);
									itemTag.putInt("TextureSize", texSize);
									itemTag.putInt("TextureWidth", this.texWidth);
									itemTag.putInt("TextureHeight", this.texHeight);
									NbtCompat.setTag(itemStack, itemTag);
									
									LOGGER.info("push image update for: "+itemStack);
									ServerboundMultipartCameraPacket.pushImageUpdate(itemStack, serverHandler.player);
									
									// When the inventory cannot take the canvas, it is dropped
									// into the world instead.
									if (!serverHandler.player.addItem(itemStack)) {
										serverHandler.player.drop(itemStack, false);
									}
									easel.setItem(0, ItemStack.EMPTY);
								}
							}
						}
						else {
							// A complete image that failed the limits is discarded and logged. A
							// null image only means parts are still missing, so the buffer is
							// kept.
							if (stitchedImage != null) {
								playerPhotoPackets.clear();
								ModernLifeCommon.LOGGER.error("incoming image ("+texWidth+"/"+texHeight+"/"+maxTexSizeW+"/"+maxTexSizeH+") is too big: "+stitchedImage.length+"/"+ServerboundMultipartCameraPacket.MAX_IMAGE_LENGTH(maxTexSizeW));
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Returns only this packet's own part, not the joined image.
	 */
	public byte[] getImage() {
		return image;
	}




}
