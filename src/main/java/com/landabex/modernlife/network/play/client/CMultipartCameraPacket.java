/*
 * Carries one chunk of a camera image from client to server. On the server each player's chunks
 * are collected in a shared static map until the chunk flagged last is present and the count
 * matches its sequence number. The chunks are then sorted and stitched, checked against configured
 * size limits, and saved as a PNG under a fresh canvas ID. The ID is recorded on the held camera,
 * or a new canvas item is given instead. The saved PNG is reloaded as compressed canvas data and
 * sent back in parts via SMultipartCanvasPacket. PNG reads and writes share one lock and one
 * folder prefix.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.util.CanvasData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.IServerPlayNetHandler;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CMultipartCameraPacket implements IPacket<IServerPlayNetHandler> {
	
	/**
	 * Side length in pixels of the square image this chunk belongs to; checked against the
	 * configured camera resolution.
	 */
	private int texSize;
	/**
	 * 1-based position of this chunk in its image; the final chunk's value equals the total chunk
	 * count.
	 */
	private int seqNo;
	private boolean last;
	private byte[] image;

	private static final Logger LOGGER = LogManager.getLogger();
	
	public CMultipartCameraPacket() {
		
	}
	
	public CMultipartCameraPacket(int seqNo, boolean last, byte[] image, int texSize) {
		this.seqNo = seqNo;
		this.last = last;
		this.image = image;
		this.texSize = texSize;
	}
	
	/**
	 * Decoding constructor: fills every field from the buffer through func_148837_a.
	 */
	public CMultipartCameraPacket(PacketBuffer packetBuffer) {
		this.func_148837_a(packetBuffer);
	}
	
	@Override
	public void func_148837_a(PacketBuffer buffer) {
		// Fields are read in the same order func_148840_b writes them (int, boolean, byte array,
		// int); changing either side alone corrupts decoding.
		this.seqNo = buffer.readInt();
		this.last = buffer.readBoolean();
		this.image = buffer.func_179251_a();
		this.texSize = buffer.readInt();
	}

	@Override
	public void func_148840_b(PacketBuffer buffer) {
		buffer.writeInt(this.seqNo);
		buffer.writeBoolean(this.last);
		buffer.func_179250_a(this.image);
		buffer.writeInt(this.texSize);
	}
	
	/**
	 * Runs the actual handling later through enqueueWork, but marks the packet handled at once so
	 * the network layer does not treat it as unprocessed.
	 */
	public void handle(Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			ctx.get().getSender();
			this.func_148833_a((IServerPlayNetHandler)ctx.get().getNetworkManager().func_150729_e());
		});
		
		ctx.get().setPacketHandled(true);
	}
	
	/**
	 * Static, so shared by all players; reenableCamera is compared against the current time when
	 * an image completes.
	 */
	private static long lastPacketTimestamp = 0l;
	private static int incomingPacketCounter = 0;
	private static long reenableCamera = 0l;
	
	/**
	 * Upper byte bound for an image of the given side, at 3 bytes per pixel; e.g. 512 gives
	 * 512*512*3 = 786432.
	 */
	public static int MAX_IMAGE_LENGTH(int textureSize) {
		return textureSize * textureSize * 3;
	}
	
	/**
	 * Returns the first stored chunk flagged last, or null while the final chunk has not arrived.
	 */
	private CMultipartCameraPacket getLastPacket(List<CMultipartCameraPacket> packets) {
		for (CMultipartCameraPacket packet : packets) {
			if (packet.last == true) {
				return packet;
			}
		}
		return null;
	}
	
	/**
	 * When true, a completed image becomes a new canvas item given to the player instead of an
	 * entry on the held camera.
	 */
	private boolean provideInstantCanvas = false;
	
	/**
	 * Pending chunks per player; the WeakHashMap lets an entry vanish once its player object is
	 * garbage collected.
	 */
	private static Map<PlayerEntity, List<CMultipartCameraPacket>> cameraPackets = new WeakHashMap<>();
	
	public static void pushImageUpdate(long uniqueId, ServerPlayerEntity player) {
		final int MAX_IMAGE_PART = 30000;
		PngSizeHolder sizeHolder = new PngSizeHolder();
		byte[] compressed = CMultipartCameraPacket.loadPng(uniqueId, sizeHolder);
		if (compressed != null) {
			List<byte[]> parts = new ArrayList<>();
			// The float cast makes the division round up rather than truncate: 70000 bytes gives
			// ceil(2.33) = 3 parts of 30000, 30000 and 10000 bytes.
			for (int i = 0; i < Math.ceil((float)compressed.length / MAX_IMAGE_PART); i++) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				int startIndex = i * MAX_IMAGE_PART;
				int bytesToWrite = Math.min((compressed.length - startIndex), MAX_IMAGE_PART);
				stream.write(compressed, startIndex, bytesToWrite);
				byte[] part = stream.toByteArray();
				parts.add(part);
			}
			
			// A new series number from a shared counter lets receivers tell apart the parts of
			// concurrent transfers.
			int series = SMultipartCanvasPacket.seriesCounter.incrementAndGet();
			
			for (int i = 0; i < parts.size(); i++) {
				int seqNo = i + 1;
				boolean last = false;
				if (seqNo == parts.size()) {
					last = true;
				}
				
				// With no player given, every part is broadcast to all clients.
				PacketDistributor.PacketTarget target = PacketDistributor.ALL.noArg();
				if (player != null) {
					target = PacketDistributor.PLAYER.with(() -> player);
				}
				ModernLifeNetwork.INSTANCE.send(target, new SMultipartCanvasPacket(series, uniqueId, seqNo, last, parts.get(i),
						sizeHolder.width, new BlockPos(1, 1, 1)));

			}
		} else {
			LOGGER.error("Failed to get updateTag png for ID=" + uniqueId);
		}
	}
	
	/**
	 * Only acts when the stack's tag holds a UniqueId, and always broadcasts because it passes a
	 * null player.
	 */
	public static void pushImageUpdate(final ItemStack itemStack) {
		if (itemStack.func_77978_p() != null && itemStack.func_77978_p().func_74764_b("UniqueId")) {
			long uniqueId = itemStack.func_77978_p().func_74763_f("UniqueId");
			int texSize = 64;
			if (itemStack.func_77978_p() != null && itemStack.func_77978_p().func_74764_b("TextureSize")) {
				texSize = itemStack.func_77978_p().func_74762_e("TextureSize");
			}
			CMultipartCameraPacket.pushImageUpdate(uniqueId, null);
		}
	}
	
	/**
	 * Returns the configured folder with a trailing slash, or an empty prefix when none is set, so
	 * file names can be appended directly.
	 */
	public static String getSubFolderPrepend() {
		String folderName = null;
		folderName = SMultipartCanvasPacket.getFolderPath();
		
		String subFolder = "";
		if (folderName != null) {
			subFolder = folderName; 
			if (!subFolder.endsWith("/")) {
				subFolder += "/";
			}
		}
		
		return subFolder;
	}
	
	/**
	 * Adds a keyword/value text entry to the metadata by merging a small tree in the standard
	 * javax_imageio_1.0 format.
	 */
	private static void addTextEntry(IIOMetadata metadata, String key, String value) throws IIOInvalidTreeException {
		  IIOMetadataNode textEntry = new IIOMetadataNode("TextEntry");  
		  textEntry.setAttribute("keyword", key);
		  textEntry.setAttribute("value", value);

		  IIOMetadataNode text = new IIOMetadataNode("Text");
		  text.appendChild(textEntry);
		  
		  IIOMetadataNode root = new IIOMetadataNode("javax_imageio_1.0");
		  root.appendChild(text);
		  
		  metadata.mergeTree("javax_imageio_1.0", root);
	}

	/**
	 * Shared by savePng and loadPng so one thread cannot read a PNG file while another is writing
	 * it.
	 */
	private static ReentrantLock pngMutex = new ReentrantLock();
	public static void savePng(long uniqueId, byte[] stitchedImage, int texSize) {
		BufferedImage bufferedImage = new BufferedImage(texSize, texSize, BufferedImage.TYPE_INT_RGB);
		CanvasData canvasData = new CanvasData();
		canvasData.setTextureSize(texSize);
		// The stitched bytes are compressed canvas data, not a PNG; CanvasData decodes them before
		// each pixel is copied into the RGB image.
		canvasData.fromCompressedNbt(stitchedImage);
		for (int x = 0; x < texSize; x++) {
			for (int y = 0; y < texSize; y++) {
				int rgbPixel = canvasData.getRgbPixel(x, y);
				bufferedImage.setRGB(x, y, rgbPixel);
			}
		}
		String subFolder = getSubFolderPrepend();
		LOGGER.debug("save to: " + subFolder);
		File outputFile = new File(subFolder + "canvas" + uniqueId + ".png");
		try {
			pngMutex.lock();
			ImageIO.write(bufferedImage, "png", outputFile);
		} catch (IOException e) {
			LOGGER.error("Error saving stitched image to disk with ID=" + uniqueId, e);
			return;
		} finally {
			pngMutex.unlock();
		}
	}
	
	/**
	 * Returns false both when the file is absent and when deletion fails.
	 */
	public static boolean deletePng(long uniqueId) {
		String subFolder = getSubFolderPrepend();
		File inputFile = new File(subFolder + "canvas" + uniqueId + ".png");
		if (inputFile.exists()) {
			return inputFile.delete();
		}
		return false;
	}
	public static class PngSizeHolder {
		public int width;
		public int height;
	}
	/**
	 * Returns compressed canvas data built from the PNG's pixels, not the PNG bytes. A null
	 * holder, a missing or unreadable file, or a rejected image all yield null.
	 */
	public static byte[] loadPng(long uniqueId, PngSizeHolder sizeHolder) {
		if (sizeHolder == null) {
			return null;
		}
		
		String subFolder = getSubFolderPrepend();
		File inputFile = new File(subFolder + "canvas" + uniqueId + ".png");
		
		FileLock lock = null;
		BufferedImage image = null;
		if (inputFile.exists() == true) {
			try {
				pngMutex.lock();
				image = ImageIO.read(inputFile);
			} catch (IOException e) {
				LOGGER.error("Error reading saved png from disk with ID=" + uniqueId);
			} finally {
				pngMutex.unlock();
			}
		} else {
			LOGGER.error("Canvas png did not exist for unique ID=" + uniqueId);
		}
		
		if (image != null) {
			sizeHolder.width = image.getWidth();
			sizeHolder.height = image.getWidth();
			return CMultipartCameraPacket.toCanvasDataFromPng(image);
		}
		return null;
	}
	
	public static byte[] toCanvasDataFromPng(BufferedImage bufferedImage) {
		if (bufferedImage == null) {
			LOGGER.error("bufferedImage was null");
			return null;
		}
		// Only square images are accepted, because CanvasData is sized by a single texture side.
		if (bufferedImage.getWidth() != bufferedImage.getHeight()) {
			LOGGER.error("Unexpected image size");
			return null;
		}
		// Falls back to 2048 pixels per side when the server config gives no value.
		int maxVal = 2048;
		Integer configInt = ModernLifeConfig.SERVER.maxImageSizePixels.get();
		if (configInt != null) {
			maxVal = configInt;
		}
		if (bufferedImage.getWidth() > maxVal || bufferedImage.getHeight() > maxVal) {
			LOGGER.error("Image dimensions are too large");
			return null;
		}
		
		CanvasData canvasData = new CanvasData();
		canvasData.setTextureSize(bufferedImage.getWidth());
		canvasData.initImage();
		
		LOGGER.debug("width = " + bufferedImage.getWidth());
		LOGGER.debug("height = " + bufferedImage.getHeight());
		LOGGER.debug("type = " + bufferedImage.getType());
		for (int x = 0; x < bufferedImage.getWidth(); x++) {
			for (int y = 0; y < bufferedImage.getHeight(); y++) {
				int rgb = bufferedImage.getRGB(x, y);
				canvasData.setRgbPixel(x, y, rgb);
			}
		}
		return canvasData.toCompressedNbt();
	}
	
	@Override
	public void func_148833_a(IServerPlayNetHandler handler) {
		LOGGER.debug("Handle CMultipartCameraPacket");
		if (handler instanceof ServerPlayNetHandler) {
			ServerPlayNetHandler serverPlayNetHandler = (ServerPlayNetHandler) handler;
			CompoundNBT compoundNbt = new CompoundNBT();
			
			World world = serverPlayNetHandler.field_147369_b.func_71121_q();
			LOGGER.debug("world = " + world);
			if (world != null) {
				// Each player has their own list, so chunks from different senders are never
				// mixed.
				List<CMultipartCameraPacket> packets = cameraPackets.get(serverPlayNetHandler.field_147369_b);
				if (packets == null) {
					packets = new ArrayList<>();
					cameraPackets.put(serverPlayNetHandler.field_147369_b, packets);
				}
				packets.add(this);
				// Sums the bytes of every pending chunk, including this one; e.g. at resolution
				// 512 the limit is 786432 bytes. The chunk count is also bounded, and exceeding
				// either discards everything pending.
				int totalLength = 0;
				for (CMultipartCameraPacket packet : packets) {
					totalLength += packet.image.length;
				}
				Integer maxCameraSize = ModernLifeConfig.COMMON.cameraResolution.get();
				int maxLength = MAX_IMAGE_LENGTH(maxCameraSize != null ? maxCameraSize : 512);
				if (totalLength > maxLength || packets.size() > maxLength) {
					packets.clear();
					LOGGER.error("incoming image parts are too big: " + totalLength + "/" + maxLength);
					return;
				}
				CMultipartCameraPacket lastPacket = this.getLastPacket(packets);
				
				byte[] stitchedImage = null;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Stitches only when the last chunk is present and the list size equals its seqNo;
				// e.g. last seqNo 3 with three stored chunks. Otherwise it waits for more.
				if (lastPacket != null && packets.size() == lastPacket.seqNo) {
					// Chunks may arrive out of order, so they are sorted by seqNo before being
					// concatenated.
					packets.sort(new Comparator<CMultipartCameraPacket>() {
						@Override
						public int compare(CMultipartCameraPacket first, CMultipartCameraPacket second) {
							return (first.seqNo - second.seqNo);
						}
					});
					for (CMultipartCameraPacket packet : packets) {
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
				int maxTexSize = 512;
				Integer configInt = ModernLifeConfig.COMMON.cameraResolution.get();
				if (configInt != null) {
					maxTexSize = configInt;
				}
				
				// An incomplete image (null) returns and keeps its chunks pending. An oversized
				// image, or a texSize above the limit, clears them instead.
				if (stitchedImage == null || stitchedImage.length == 0 || stitchedImage.length > MAX_IMAGE_LENGTH(maxTexSize) || texSize > maxTexSize) {
					if (stitchedImage != null) {
						packets.clear();
						LOGGER.error("incoming image (" + texSize + "/" + maxTexSize + ") is too big: " + stitchedImage.length + "/" + 
								MAX_IMAGE_LENGTH(maxTexSize));
					}
					return;
				}
				
				// Clearing here lets the player's next capture start from an empty list.
				packets.clear();
				long currentTimestamp = System.currentTimeMillis();
				long timeDiff = currentTimestamp - lastPacketTimestamp;
				long timeDiffReenableCamera = currentTimestamp - reenableCamera;
				// While reenableCamera lies in the future, completed images are dropped after
				// their chunks are cleared.
				if (timeDiffReenableCamera < 0) {
					return;
				}
				
				if (provideInstantCanvas) {
					ItemStack itemStack = new ItemStack(new IItemProvider() {
						@Override
						public Item func_199767_j() {
							return (Item) CustomBlocks.ITEM_CANVAS;
						}
					});
					// The PNG is saved under the new ID before the item carrying that ID is handed
					// to the player.
					long uniqueId = ModernLifeCommon.getNextCanvasId();
					itemStack.func_196082_o().func_74772_a("UniqueId", uniqueId);
					CMultipartCameraPacket.savePng(uniqueId, stitchedImage, texSize);
					if (texSize > 0) {
						itemStack.func_77978_p().func_74768_a("TextureSize", texSize);
					}
					serverPlayNetHandler.field_147369_b.func_191521_c(itemStack);
				} else {
					// Only a camera in the main hand receives the image; any other held item means
					// the completed image is discarded.
					ItemStack itemStack = serverPlayNetHandler.field_147369_b.func_184614_ca();
					if (itemStack.func_77973_b() == (Item)CustomBlocks.ITEM_CAMERA) {
						// A camera whose damage has reached its maximum saves nothing.
						if (itemStack.func_77952_i() >= itemStack.func_77958_k()) {
							//camera is broken
							return;
						}
						
						final String IMAGE_LIST = "ImageList";
						// Reuses the existing image list, or starts a new one when the tag is
						// missing or not a list. The list is written back below so a new list is
						// actually attached.
						INBT imageListNbt = itemStack.func_196082_o().func_74781_a(IMAGE_LIST);
						ListNBT imageList = null;
						if (imageListNbt instanceof ListNBT) {
							imageList = (ListNBT) imageListNbt;
						} else {
							imageList = new ListNBT();
						}
						CompoundNBT imageNbt = new CompoundNBT();
						long uniqueId = ModernLifeCommon.getNextCanvasId();
						CMultipartCameraPacket.savePng(uniqueId, stitchedImage, texSize);
						
						imageNbt.func_74772_a("UniqueId", uniqueId);
						imageList.add(imageNbt);
						itemStack.func_196082_o().func_218657_a(IMAGE_LIST, imageList);
						
						if (texSize > 0) {
							itemStack.func_77978_p().func_74768_a("TextureSize", texSize);
						}
						//item durability consumed on each pic taken
						itemStack.func_96631_a(1, new Random(), null);
						// Sends the saved image back only to the player who took it.
						CMultipartCameraPacket.pushImageUpdate(uniqueId, serverPlayNetHandler.field_147369_b);
					}
				}
			}
		}
	
	}
	
	public byte[] getImage() {
		return this.image;
	}
	
}
