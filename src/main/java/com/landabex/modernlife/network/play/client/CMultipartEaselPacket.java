/*
 * Carries one slice of a client-sent image for the easel and buffers the slices per player on the
 * server until the set is complete. It then stitches them into one byte array, stores it through
 * CMultipartCameraPacket.savePng and hands the painted canvas back to the player. Each packet is
 * written and read in the same field order. handle queues func_148833_a onto the server thread,
 * which checks the easel, adds this slice to the shared per-player list and applies the size
 * limits. Once the slice flagged last is present with the full count, it sorts the slices by seqNo
 * and joins their bytes.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.blocks.EaselBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.tileentities.EaselTileEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.IServerPlayNetHandler;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CMultipartEaselPacket implements IPacket<IServerPlayNetHandler> {
	/**
	 * Position of this slice in the image. The slice flagged last must carry a seqNo equal to the
	 * total number of slices, because completion is found by comparing that seqNo with the
	 * buffered count.
	 */
	private int seqNo;
	private boolean last;
	private byte[] image;
	/**
	 * Requested texture edge length. A value of 0 or less falls back to 64 on the server, and a
	 * value above the configured limit makes the stitched image be rejected.
	 */
	private int texSize;
	private BlockPos easelPos;
	
	public byte[] getImage() {
		return image;
	}
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	public CMultipartEaselPacket() {
		super();
	}
	
	public CMultipartEaselPacket(int seqNo, boolean last, byte[] image, int texSize, BlockPos easelPos) {
		super();
		this.seqNo = seqNo;
		this.last = last;
		this.image = image;
		this.texSize = texSize;
		this.easelPos = easelPos;
	}
	
	public CMultipartEaselPacket(PacketBuffer buffer) {
		this.func_148837_a(buffer);
	}
	
	@Override
	public void func_148837_a(PacketBuffer buffer) {
		this.seqNo = buffer.readInt();
		this.last = buffer.readBoolean();
		this.image = buffer.func_179251_a();
		this.texSize = buffer.readInt();
		this.easelPos = buffer.func_179259_c();
	}

	@Override
	public void func_148840_b(PacketBuffer buffer) {
		buffer.writeInt(this.seqNo);
		buffer.writeBoolean(this.last);
		buffer.func_179250_a(this.image);
		buffer.writeInt(this.texSize);
		buffer.func_179255_a(this.easelPos);
	}
	
	public void handle(Supplier<NetworkEvent.Context> ctx) {
		// Processing is queued onto the server thread because it reads and changes world state.
		// The packet is marked handled at once, before that work runs.
		ctx.get().enqueueWork(() -> {
			ctx.get().getSender();
            this.func_148833_a((IServerPlayNetHandler)ctx.get().getNetworkManager().func_150729_e());
        });
		ctx.get().setPacketHandled(true);
	}
	
	/**
	 * Scans the buffered slices for the one flagged last. It returns null until that slice has
	 * arrived, which keeps the stitch step waiting.
	 */
	private CMultipartEaselPacket getLastPacket(List<CMultipartEaselPacket> packets) {
		for (CMultipartEaselPacket packet : packets) {
			if (packet.last) {
				return packet;
			}
		}
		return null;
	}
	
	/**
	 * Slices waiting to be stitched, keyed by the sending player and shared by every instance. A
	 * list is cleared whenever an image is accepted or rejected, so the next upload starts from
	 * empty.
	 */
	private static Map<PlayerEntity, List<CMultipartEaselPacket>> canvasPackets = new HashMap<>();

	@Override
	public void func_148833_a(IServerPlayNetHandler netHandler) {
		LOGGER.debug("Handle CMultipartCanvasPacket");
		if (this.easelPos == null) {
			return;
		}
		if (netHandler instanceof ServerPlayNetHandler) {
			ServerPlayNetHandler serverHandler = ((ServerPlayNetHandler)netHandler);
			CompoundNBT updateTag = new CompoundNBT();
			World world = serverHandler.field_147369_b.func_71121_q();
			LOGGER.debug("world = " + world);
			if (world != null) {
				// Acts only when the easel's chunk is loaded and the player's squared distance to
				// the block centre is at most 64, that is, within 8 blocks.
				if (world.func_195588_v(this.easelPos) && serverHandler.field_147369_b.func_70092_e(this.easelPos.func_177958_n() + 0.5D, this.easelPos.func_177956_o() + 0.5D, this.easelPos.func_177952_p() + 0.5D) <= 64.0D) {
					BlockState easelState = world.func_180495_p(this.easelPos);
					LOGGER.debug("easelState = " + easelState);
					if (easelState != null) {
						if (easelState.func_203425_a(CustomBlocks.BLOCK_EASEL)) {
							// An empty easel has no canvas to paint, so slices sent for it are
							// dropped without being buffered.
							if (easelState.func_177229_b(EaselBlock.EMPTY) == true) {
								//do nothing
							}
							else {
								List<CMultipartEaselPacket> packets = canvasPackets.get(serverHandler.field_147369_b);
		    					if (packets == null) {
		    						packets = new ArrayList<>();
		    						canvasPackets.put(serverHandler.field_147369_b, packets);
		    					}
		    					packets.add(this);
		    					CMultipartEaselPacket lastPacket = this.getLastPacket(packets);
		    					
		    					int maxTexSize = 512;
								Integer configInt = ModernLifeConfig.COMMON.cameraResolution.get();
								if (configInt != null) {
									maxTexSize = configInt;
								}
								long pendingLength = 0;
								for (CMultipartEaselPacket packet : packets) {
									if (packet.image != null) {
										pendingLength += packet.image.length;
									}
								}
								// Discards the whole upload in three cases: the bytes so far
								// exceed the limit for the configured resolution, there are more
								// slices than that limit plus one, or the count passes the last
								// slice's seqNo. For example, if the last slice has seqNo 3, a
								// fourth slice makes the size 4 and clears the list.
								if (pendingLength > CMultipartCameraPacket.MAX_IMAGE_LENGTH(maxTexSize) ||
										packets.size() > (long)CMultipartCameraPacket.MAX_IMAGE_LENGTH(maxTexSize) + 1 ||
										(lastPacket != null && packets.size() > lastPacket.seqNo)) {
									packets.clear();
									LOGGER.error("incoming image parts (" + pendingLength + "/" + CMultipartCameraPacket.MAX_IMAGE_LENGTH(maxTexSize) + ") exceed the expected image");
									return;
								}
		    					byte[] stitchedImage = null;
		    					ByteArrayOutputStream stream = new ByteArrayOutputStream();
		    					LOGGER.debug("packets.size = " + packets.size() + ", lastPacket = " + lastPacket);
		    					// Stitches only when the last slice is present and the count
		    					// equals its seqNo. Slices may arrive in any order, so they are
		    					// sorted by seqNo before their bytes are joined.
		    					if (lastPacket != null && packets.size() == lastPacket.seqNo) {
		    						packets.sort(new Comparator<CMultipartEaselPacket>() {
		    							@Override
		    							public int compare(CMultipartEaselPacket o1, CMultipartEaselPacket o2) {
		    								return o1.seqNo - o2.seqNo;
		    							}
		    						});
		    						
		    						for (CMultipartEaselPacket packet : packets) {
		    							try {
											stream.write(packet.image);
										} catch (IOException e) {
											LOGGER.debug("error writing image part", e);
										}
		    						}
		    						stitchedImage = stream.toByteArray();
		    					}
		    					if (stitchedImage != null) {
			    					LOGGER.debug("image length = " + stitchedImage.length);
		    					}
		    					
		    					// The stitched image must be non-empty and within the byte limit,
		    					// and the texSize of the slice that completed the set must not
		    					// exceed maxTexSize. Otherwise the list is cleared and an error is
		    					// logged.
		    					if (stitchedImage != null &&
		    							stitchedImage.length != 0 &&
		    							stitchedImage.length <= CMultipartCameraPacket.MAX_IMAGE_LENGTH(maxTexSize) &&
		    							this.texSize <= maxTexSize) {
		    						packets.clear();
		    						
		    						LOGGER.debug("easelPos = " + this.easelPos);
		    						TileEntity tileEntity = world.func_175726_f(this.easelPos).func_175625_s(this.easelPos);
		    						LOGGER.debug("tileEntity = " + tileEntity);
		    						
		    						if (tileEntity instanceof EaselTileEntity) {
		    							EaselTileEntity easelTileEntity = (EaselTileEntity)tileEntity;
		    							// A copy of the canvas in slot 0 is taken before the slot
		    							// is emptied, so the tags written below go onto the stack
		    							// handed to the player.
		    							ItemStack currentItem = easelTileEntity.func_70301_a(0).func_77946_l();
		    							
		    							if (easelTileEntity != null) {
		    								// Marks the easel empty first, which also makes the
		    								// check above ignore any further slices for this
		    								// position.
		    								world.func_175656_a(this.easelPos, easelState.func_206870_a(EaselBlock.EMPTY, true));
		    								ItemStack itemStack = currentItem;
		    								int texSize = 64;
		    								if (this.texSize > 0) {
		    									texSize = this.texSize;
		    								}
		    								// An existing UniqueId and TextureSize on the canvas
		    								// win over a new id and the packet's texSize. For
		    								// example, a canvas tagged TextureSize 128 keeps 128
		    								// even if the packet asked for 256. A fresh id is
		    								// drawn only when none is stored, which is read as 0.
		    								long uniqueId = 0;
		    								if (itemStack.func_77978_p() != null) {
		    									if (itemStack.func_77978_p().func_74764_b("UniqueId")) {
		    										uniqueId = itemStack.func_77978_p().func_74763_f("UniqueId");
		    									}
		    									if (itemStack.func_77978_p().func_74764_b("TextureSize")) {
		    										texSize = itemStack.func_77978_p().func_74762_e("TextureSize");
		    									}
		    								}
		    								if (uniqueId == 0) {
		    									uniqueId = ModernLifeCommon.getNextCanvasId();
		    								}
		    								// Saves the image under the id, records the id and
		    								// size on the canvas, gives the canvas to the player
		    								// and clears the easel slot. The update for the new
		    								// item is pushed last.
		    								CMultipartCameraPacket.savePng(uniqueId, stitchedImage, texSize);
		    		            			itemStack.func_196082_o().func_74772_a("UniqueId", uniqueId);
		    		            			itemStack.func_196082_o().func_74772_a("TextureSize", texSize);
		    								serverHandler.field_147369_b.func_191521_c(itemStack);
		    								easelTileEntity.func_70299_a(0, ItemStack.field_190927_a);
		        			            	CMultipartCameraPacket.pushImageUpdate(itemStack);
		    							}
		    						}
		    					}
		    					else if (stitchedImage != null) {
		    						packets.clear();
		    						LOGGER.error("incoming image (" + this.texSize + "/" + maxTexSize + ") is too big: " + (stitchedImage.length + "/" + (CMultipartCameraPacket.MAX_IMAGE_LENGTH(maxTexSize))));
		    					}
								
							}
						}
					}
					
				}
			}
			
		}
	}

}
