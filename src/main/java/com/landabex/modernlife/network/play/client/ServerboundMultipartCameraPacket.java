/*
 * Receives camera images that clients send in numbered parts, rebuilds each image on the server
 * and stores it, then sends stored images back out to clients. Each incoming part is buffered per
 * player. Once the part flagged last has arrived and the part count equals its sequence number,
 * the parts are sorted, joined, size-checked, saved as a canvas image file and recorded on a new
 * canvas item or on the held camera. Image files are named canvas<id> with a png or jpg extension,
 * sit in the folder given by ClientboundMultipartCanvasPacket, and are read and written under a
 * lock object per id. Sending back reads the file, converts it to compressed canvas data and
 * splits it into parts of at most 30000 bytes, sent at once or queued when a rate limit is
 * configured.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.util.CanvasData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundMultipartCameraPacket implements CustomPacketPayload
{
	public static final CustomPacketPayload.Type<ServerboundMultipartCameraPacket> TYPE =
			new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_multipart_camera_packet"));

    /**
     * Both directions go through read and write, which must keep the same field order: seqNo,
     * last, image, texWidth, texHeight.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundMultipartCameraPacket> STREAM_CODEC = StreamCodec.ofMember(
    		(ServerboundMultipartCameraPacket packet, FriendlyByteBuf buffer) -> packet.write(buffer),
    		(FriendlyByteBuf buffer) -> new ServerboundMultipartCameraPacket(buffer));

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    
    /**
     * Dimensions claimed by the client; handle checks them against the configured camera
     * resolution before saving.
     */
    private int texWidth;
    private int texHeight;
    
	/**
	 * Parts are expected to be numbered from 1, so the number on the part flagged last equals the
	 * total count of parts.
	 */
	private int seqNo;
	private boolean last;
	private byte[] image;
	
	private static final Logger LOGGER = LogManager.getLogger();
	private static long lastPacketTimestamp = 0L;
	private static int incomingPacketCounter = 0;
	/**
	 * handle stores an image only when the current time is at or past this timestamp.
	 */
	private static long reenableCamera = 0L;

	/**
	 * Byte budget for three bytes per pixel of a square texture, e.g. 512 gives 512*512*3 =
	 * 786432; handle passes only the configured width.
	 */
	public static int MAX_IMAGE_LENGTH(int textureSize) { return textureSize * textureSize * 3; }
	
	/**
	 * read never sets this, so a decoded packet keeps false and handle takes the camera-item
	 * branch.
	 */
	private boolean provideInstantCanvas = false;
	
	public ServerboundMultipartCameraPacket() { }
	
	//Constructor
	public ServerboundMultipartCameraPacket(
			int seqNo, boolean last, byte[] image,
			int texWidth, int texHeight)
	{
		this.seqNo = seqNo;
		this.last = last;
		this.image = image;

		this.texWidth = texWidth;
		this.texHeight = texHeight;
	}
	
	/**
	 * Large images are saved with the camera extension; images of at most 256 on both sides use
	 * the easel extension.
	 */
	public static String cameraImageExtension = ".png";
	public static String easelImageExtension = ".png";
	public static String cameraImageExtension_JPG = ".jpg";
	public static String cameraImageExtension_PNG = ".png";

	public ServerboundMultipartCameraPacket(FriendlyByteBuf buffer) {
        this.read(buffer);
    }

    public void read(FriendlyByteBuf buffer) {
		this.seqNo = buffer.readInt();
		this.last = buffer.readBoolean();
		this.image = buffer.readByteArray();
        this.texWidth = buffer.readInt();
        this.texHeight = buffer.readInt();
    }

    public void write(FriendlyByteBuf buffer) {
		buffer.writeInt(this.seqNo);
		buffer.writeBoolean(this.last);
		buffer.writeByteArray(this.image);
        buffer.writeInt(this.texWidth);
        buffer.writeInt(this.texHeight);
    }
	
	/**
	 * Parts of images not yet complete, keyed by player; weak keys let an entry go once its Player
	 * object is no longer referenced elsewhere.
	 */
	private static Map<Player, List<ServerboundMultipartCameraPacket>> cameraPackets = new WeakHashMap<>();
	
	/**
	 * Returns the first buffered part flagged last, or null while that part has not arrived.
	 */
	private ServerboundMultipartCameraPacket getLastPacket(List<ServerboundMultipartCameraPacket> packets) {
		for (ServerboundMultipartCameraPacket packet : packets) {
			if (packet.last) {
				return packet;
			}
		}
		return null;
	}
	
	/**
	 * The hash of the compressed data last prepared for a canvas id, and the time it was computed.
	 */
	public static class CanvasHashCodeData {
		public Integer hashCode;
		public long timestamp;
	}
	
	/**
	 * Entries are replaced on every push of the same id, including pushes where loading failed.
	 */
	public static Map<Long, CanvasHashCodeData> canvasHashCodes = new HashMap<>();
	/**
	 * Canvas ids already queued for each player, used to stop the same id being queued twice
	 * before it is sent.
	 */
	public static Map<UUID, Set<Long>> pendingUpdatesForPlayer = new HashMap<>();
	/**
	 * A rate limit of 0 sends at once; otherwise the id is queued in ModernLifeCommon only if it
	 * is not already pending for this player.
	 */
	public static void pushImageUpdate(long uniqueId, ServerPlayer player) {
		if (ModernLifeConfig.SERVER.cameraUpdateRateLimit.get() == 0) {
			pushImageUpdateImmediate(uniqueId, player);
		} else {
			Set<Long> pending = pendingUpdatesForPlayer.computeIfAbsent(player.getUUID(), (uuid) -> ConcurrentHashMap.newKeySet());
			if (!pending.contains(uniqueId)) {
				pending.add(uniqueId);
				ModernLifeCommon.pendingImageUpdates.add(new ModernLifeCommon.PendingImageUpdate(uniqueId, player));
			}
		}
	}
	
	public static void pushImageUpdateImmediate(long uniqueId, ServerPlayer player) {
		
		// Example: 70000 compressed bytes become parts of 30000, 30000 and 10000 bytes.
		final int MAX_IMAGE_PART = 30000;
		
		PngSizeHolder sizeHolder = new PngSizeHolder();
		byte[] compressed = ServerboundMultipartCameraPacket.loadPng(uniqueId, sizeHolder);
		
		CanvasHashCodeData chcd = new CanvasHashCodeData();
		// The hash is recorded before the null check, so a failed load still replaces the stored
		// entry.
		chcd.hashCode = ModernLifeCommon.getHashCodeForBytes(compressed);
		chcd.timestamp = System.currentTimeMillis();
		canvasHashCodes.put(uniqueId, chcd);
		
		if (compressed != null) {
			// Split the image into parts to cap the packet size
			List<byte[]> parts = new ArrayList<>();
			// Float division rounded up gives the part count: 60000 bytes gives exactly 2, and
			// 60001 gives 3.
			for (int i = 0; i < Math.ceil((float) compressed.length / MAX_IMAGE_PART); i++) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				int startIndex = i * MAX_IMAGE_PART;
				int bytesToWrite = Math.min(compressed.length - startIndex, MAX_IMAGE_PART);
				stream.write(compressed, startIndex, bytesToWrite);
				byte[] part = stream.toByteArray();
				parts.add(part);
			}
			// All parts of one image share this series number so the receiver can group them.
			int series = ClientboundMultipartCanvasPacket.seriesCounter.incrementAndGet();
			for (int i = 0; i < parts.size(); i++) {
				// Numbering starts at 1 and only the final part is flagged last, matching what
				// handle expects from clients.
				int seqNo = i + 1;
				boolean last = false;
				if (seqNo == parts.size()) {
					last = true;
				}
				ClientboundMultipartCanvasPacket canvasPacket = new ClientboundMultipartCanvasPacket(series, uniqueId, seqNo, last, parts.get(i), sizeHolder.width, sizeHolder.height, new BlockPos(1, 1, 1));
				// A null player broadcasts the image to every connected player.
				if (player != null) {
					ModernLifeNetwork.INSTANCE.sendToPlayer(player, canvasPacket);
				} else {
					ModernLifeNetwork.INSTANCE.sendToAll(canvasPacket);
				}
			}
			// The id leaves the pending set only after sending, so pushImageUpdate can queue it
			// again afterwards.
			if (player != null) {
				Set<Long> pending = pendingUpdatesForPlayer.get(player.getUUID());
				if (pending != null) {
					pending.remove(uniqueId);
				}
			}
		} else {
			ModernLifeCommon.LOGGER.error("Failed to get updateTag png for ID=" + uniqueId);
		}
	}
	
	/**
	 * Does nothing when the item has no tag or no UniqueId entry.
	 */
	public static void pushImageUpdate(ItemStack itemStack, ServerPlayer player) {
		if (NbtCompat.getTag(itemStack) != null && NbtCompat.getTag(itemStack).contains("UniqueId")) {
			long uniqueId = NbtCompat.getTag(itemStack).getLong("UniqueId");
			
			pushImageUpdate(uniqueId, player);			
		}
	}

	/**
	 * Returns the canvas folder with a trailing slash, e.g. "canvases" becomes "canvases/"; a null
	 * folder gives "", so files resolve against the working directory.
	 */
	public static String getSubFolderPrepend() {
		String folderName = null;

		folderName = ClientboundMultipartCanvasPacket.getFolderPath();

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
	 * Builds a javax_imageio_1.0 tree of root, Text and TextEntry holding the keyword and value,
	 * and merges it so existing metadata is kept; mergeTree throws if the tree is rejected.
	 */
	private static void addTextEntry(IIOMetadata metadata, String key, String value)
	        throws IIOInvalidTreeException {
	    final String STANDARD_METADATA_FORMAT = "javax_imageio_1.0";
	    IIOMetadataNode textEntry = new IIOMetadataNode("TextEntry");
	    textEntry.setAttribute("keyword", key);
	    textEntry.setAttribute("value", value);
	    
	    IIOMetadataNode text = new IIOMetadataNode("Text");
	    text.appendChild(textEntry);
	    
	    IIOMetadataNode root = new IIOMetadataNode(STANDARD_METADATA_FORMAT);
	    root.appendChild(text);

	    metadata.mergeTree(STANDARD_METADATA_FORMAT, root);
	}
	
	/**
	 * Guards replacement of the pngLocks array.
	 */
	private static Object pngLocksArrayAccessor = new Object();
	/**
	 * One lock object per canvas id, found by using the id as the array index.
	 */
	private static Object[] pngLocks = new Object[0];
	/**
	 * Grows the array to at least minSize, checking again inside the lock so that two threads do
	 * not both rebuild it. Example: id 41 needs minSize 42, and lock 41 is then pngLocks[41].
	 */
	public static void ensurePngLockSize(long minSize) {
		if ((pngLocks == null) || (pngLocks.length < minSize)) {
			synchronized (pngLocksArrayAccessor) {
				if ((pngLocks == null) || (pngLocks.length < minSize)) {
					pngLocks = new Object[(int) minSize];
					for (int i = 0; i < pngLocks.length; i++) {
						pngLocks[i] = new Object();
					}
				}
			}
		}
	}

	/**
	 * Always delegates to savePng; the file format is chosen there from the extension.
	 */
	public static void saveImage(long uniqueId, byte[] stitchedImage, int w, int h) {
		savePng(uniqueId, stitchedImage, w, h);
	}
	
	/**
	 * Decodes the compressed canvas bytes into a w by h RGB image pixel by pixel, then writes it
	 * with ImageIO for png or with the JPEG writer for any other extension.
	 */
	public static void savePng(long uniqueId, byte[] stitchedImage, int w, int h) {
		BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

		CanvasData canvasData = new CanvasData();
		canvasData.setTextureSize(w, h);
		canvasData.fromCompressedNbt(stitchedImage);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int rgbPixel = canvasData.getRgbPixel(x, y);
				bufferedImage.setRGB(x, y, rgbPixel);
			}
		}
		
		String subFolder = getSubFolderPrepend();
		String ext = cameraImageExtension;
		// Example: a 256x256 image uses easelImageExtension, while 512x256 uses
		// cameraImageExtension.
		if (w <= 256 && h <= 256) {
			ext = easelImageExtension;
		}
		// Strips the leading dot, e.g. ".jpg" becomes "jpg", which is the format name compared
		// below.
		String extWithoutDot = ext.substring(1);
		ModernLifeCommon.LOGGER.debug("save to: " + subFolder + " as type: " + extWithoutDot + " for uniqueId: " + uniqueId);
		File outputFile = new File(subFolder + "canvas" + uniqueId + ext);

		// The lock array must cover this id before it is indexed.
		ensurePngLockSize(uniqueId + 1);
		
		synchronized (pngLocks[(int) uniqueId]) {
			try {
				if ("png".equals(extWithoutDot)) {
					ImageIO.write(bufferedImage, extWithoutDot, outputFile);
				} else {
					try {
						float quality = 1.0f;
						if (w <= 256 && h <= 256) {
							quality = ModernLifeConfig.COMMON.smallImageJpgQuality.get().floatValue();
						} else {
							quality = ModernLifeConfig.COMMON.largeImageJpgQuality.get().floatValue();
						}
						// next() throws if no JPEG writer exists, and the catch below logs that.
						ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
						ImageWriteParam param = writer.getDefaultWriteParam();
						// Explicit mode is required, or setCompressionQuality throws an
						// IllegalStateException.
						param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
						param.setCompressionQuality(quality);
						// Closing the stream in try-with-resources flushes the file.
						try (ImageOutputStream ios = ImageIO.createImageOutputStream(outputFile)) {
							writer.setOutput(ios);
							writer.write(null, new IIOImage(bufferedImage, null, null), param);
						}
					} catch (Exception ex) {
						LOGGER.error("Failed to create JPG image", ex);
					}
				}
			} catch (IOException e) {
				ModernLifeCommon.LOGGER.error("Error saving stitched image to disk with ID=" + uniqueId, e);
			}
		}
	}
	
	/**
	 * Allocates a new id first and copies the file under the source id's lock. Returns the new id,
	 * or -1 if the source is missing or the copy fails. The copy always takes the camera
	 * extension.
	 */
	public static long copyPng(long uniqueId) {
		String subFolder = getSubFolderPrepend();
		long nextUniqueId = ModernLifeCommon.getNextCanvasId();

		File inputFile = getPngOrJpgFile(uniqueId, subFolder);
		File outputFile = new File(subFolder + "canvas" + nextUniqueId + cameraImageExtension);
		if (inputFile.exists()) {
			ensurePngLockSize(uniqueId + 1);
			synchronized (pngLocks[(int) uniqueId]) {
				try {
					FileUtils.copyFile(inputFile, outputFile);
					return nextUniqueId;
				}
				catch (IOException e) {
					ModernLifeCommon.LOGGER.error("Failed to copy file: " + inputFile + " to: " + outputFile);
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the result of File.delete, or false when neither the png nor the jpg file exists.
	 */
	public static boolean deletePng(long uniqueId) {
		String subFolder = getSubFolderPrepend();
		File inputFile = getPngOrJpgFile(uniqueId, subFolder);
		if (inputFile.exists()) {
			return inputFile.delete();
		}
		return false;
	}
	
	/**
	 * Out-parameter that loadPng fills with the image size on success.
	 */
	public static class PngSizeHolder {
		public int width;
		public int height;
	}

	/**
	 * Static, so the extension mismatch below is logged at most once per run.
	 */
	static boolean didCameraExtError = false;
	/**
	 * Returns compressed canvas data, or null when sizeHolder is null, loading is disabled, the
	 * file is missing or unreadable, or conversion rejects the image. ImageIO.read also yields
	 * null for unrecognised formats.
	 */
	public static byte[] loadPng(long uniqueId, PngSizeHolder sizeHolder) {
		if (sizeHolder == null) {
			return null;
		}
		if (ModernLifeConfig.COMMON.disableImageLoading.get()) {
			return null;
		}

		String subFolder = getSubFolderPrepend();
		File inputFile = getPngOrJpgFile(uniqueId, subFolder);
		
		BufferedImage image = null;
		if (inputFile.exists()) {
			ensurePngLockSize(uniqueId + 1);
			synchronized (pngLocks[(int) uniqueId]) {
				try {
					image = ImageIO.read(inputFile);
				}
				catch (IOException e) {
					ModernLifeCommon.LOGGER.error("Error reading saved png from disk with ID=" + uniqueId, e);
				}
			}
		} else {
			ModernLifeCommon.LOGGER.error("Canvas png did not exist for unique ID=" + uniqueId);
		}
		if (image != null) {
			// The size is written only when an image was read, so callers must check for null
			// before using it.
			sizeHolder.width = image.getWidth();
			sizeHolder.height = image.getHeight();
			byte[] canvasData = toCanvasDataFromPng(image);
			// Releases the image's resources once its pixels have been copied.
			image.flush();
			image = null;
			return canvasData;
		} else {
			return null;
		}
	}

	/**
	 * Tries the configured extension first and otherwise the other one, e.g. with ".png"
	 * configured and canvas7.png missing it returns canvas7.jpg. That path may not exist either,
	 * so callers check exists().
	 */
	private static File getPngOrJpgFile(long uniqueId, String subFolder) {
		File inputFile = new File(subFolder + "canvas" + uniqueId + cameraImageExtension);
		if (!inputFile.exists()) {
			String ext = cameraImageExtension;
			if (cameraImageExtension_PNG.equals(ext)) {
				ext = cameraImageExtension_JPG;
			} else {
				ext = cameraImageExtension_PNG;
			}
			inputFile = new File(subFolder + "canvas" + uniqueId + ext);
			if (inputFile.exists() && !didCameraExtError) {
				didCameraExtError = true;
				LOGGER.error("Camera extension is set to " + cameraImageExtension + " by config, but found image of type: " + ext + " for file: " + inputFile);
			}
		}
		return inputFile;
	}
	
	
	/**
	 * Returns this part's byte array itself.
	 */
	public byte[] getImage() {
		return image;
	}

	/**
	 * Rejects null or empty images and images with a side over maxImageSizePixels (2048 when the
	 * config value is null). It then copies every pixel into CanvasData and returns its compressed
	 * NBT bytes.
	 */
	public static byte[] toCanvasDataFromPng(BufferedImage bufferedImage) {
		
		if (bufferedImage == null) {
			ModernLifeCommon.LOGGER.error("bufferedImage was null");
			return null;
		} else {
			if (bufferedImage.getWidth() <= 0 ||
					bufferedImage.getHeight() <= 0)
			{
				ModernLifeCommon.LOGGER.error("Unexpected image size");
				return null;
			} else {
				int maxVal = 2048;
    			Integer configInt = ModernLifeConfig.SERVER.maxImageSizePixels.get();
    			if (configInt != null) {
    				maxVal = configInt;
    			}
				if ((bufferedImage.getWidth() > maxVal ||
					bufferedImage.getHeight() > maxVal))
				{
					ModernLifeCommon.LOGGER.error("Image dimensions are too large");
					return null;
				} else {
					CanvasData canvasData = new CanvasData();
					canvasData.setTextureSize(bufferedImage.getWidth(), bufferedImage.getHeight());
					canvasData.initImage();
				
					ModernLifeCommon.LOGGER.debug("width = " + bufferedImage.getWidth());
					ModernLifeCommon.LOGGER.debug("height = " + bufferedImage.getHeight());
					ModernLifeCommon.LOGGER.debug("type = " + bufferedImage.getType());
				
					for (int x = 0; x < bufferedImage.getWidth(); x++) {
						for (int y = 0; y < bufferedImage.getHeight(); y++) {
							int rgb = bufferedImage.getRGB(x, y);
							canvasData.setRgbPixel(x, y, rgb);
						}
					}
					byte[] ret = canvasData.toCompressedNbt();
					// The compressed bytes are already taken, so the working canvas can be
					// released.
					canvasData.cleanup();
					return ret;
				}
			}
		}
	}
	
	public void handle(ServerGamePacketListener listener) {
        ModernLifeCommon.LOGGER.debug("Handle ServerboundMultipartCameraPacket");
        
        // Only the concrete server listener exposes the sending player, so other listeners are
        // ignored.
        if (listener instanceof ServerGamePacketListenerImpl) {
	        ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl) listener;
	        
	        CompoundTag tag = new CompoundTag();
			Level world = serverHandler.player.serverLevel();
			ModernLifeCommon.LOGGER.debug("world = " + world);
			if (world != null) {
				// These 512 defaults apply only when a config value is null.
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
				
				// The part is added before the checks, so the running total below includes it.
				List<ServerboundMultipartCameraPacket> packets = cameraPackets.get(serverHandler.player);
				if (packets == null) {
					packets = new ArrayList<>();
					cameraPackets.put(serverHandler.player, packets);
				}
				packets.add(this);
				
				int maxImageLength = ServerboundMultipartCameraPacket.MAX_IMAGE_LENGTH(maxTexSizeW);
				long accumulatedLength = 0L;
				for (ServerboundMultipartCameraPacket packet : packets) {
					accumulatedLength += packet.image.length;
				}
				// With W=512 the limit is 786432 bytes; exceeding it discards every buffered part
				// of this player's image.
				if (accumulatedLength > maxImageLength || packets.size() > maxImageLength) {
					packets.clear();
					ModernLifeCommon.LOGGER.error("incoming image parts are too big: " + accumulatedLength + "/" + maxImageLength);
					return;
				}
				
				ServerboundMultipartCameraPacket lastPacket = getLastPacket(packets);
				
				byte[] stitchedImage = null;
				
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Stitch the parts together once every part up to the last one has arrived
				if ((lastPacket != null) && (packets.size() == lastPacket.seqNo)) {
					
					// Sorting by sequence number joins parts correctly even if they arrived out of
					// order, e.g. 2, 3, 1 with the last part numbered 3.
					packets.sort(new Comparator<ServerboundMultipartCameraPacket>() {
						public int compare(ServerboundMultipartCameraPacket a,
								ServerboundMultipartCameraPacket b) {
							return a.seqNo - b.seqNo;
						};
					});
					
					for (ServerboundMultipartCameraPacket packet : packets) {
						try {
							// OutputStream declares IOException for this call, so it has to be
							// caught.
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
				
				// The dimensions checked and saved come from the part that completed the set,
				// which need not be the part flagged last.
				if (stitchedImage == null || stitchedImage.length == 0 ||
						stitchedImage.length > ServerboundMultipartCameraPacket.MAX_IMAGE_LENGTH(maxTexSizeW) ||
						texWidth <= 0 ||
						texHeight <= 0 ||
						texWidth > maxTexSizeW ||
						texHeight > maxTexSizeH
						)
				{
					// A null stitched image only means parts are still missing, so the buffer is
					// kept; only a complete but invalid image is discarded.
					if (stitchedImage != null) {
						packets.clear();
						ModernLifeCommon.LOGGER.error("incoming image (" + texWidth + "/" + texHeight + "/" + maxTexSizeW + "/" + maxTexSizeH + ") is too big: "
								+ stitchedImage.length + "/" + ServerboundMultipartCameraPacket.MAX_IMAGE_LENGTH(maxTexSizeW));
					}
				} else {
					// Clearing first lets this player's next capture start with an empty buffer.
					packets.clear();
					
					long currentTimestamp = System.currentTimeMillis();
					
					long timeDiff = currentTimestamp - lastPacketTimestamp;
					
					long timeDiffReenableCamera = currentTimestamp - reenableCamera;
					
					if (timeDiffReenableCamera >= 0) {
						// Saves the image under a new id and gives the player a fresh canvas item
						// that carries that id and the size.
						if (this.provideInstantCanvas) {
							ItemStack itemStack = new ItemStack(new ItemLike() {

								@Override
								public Item asItem() {
									return CustomBlocks.ITEM_CANVAS.get();
								}});
							long uniqueId = ModernLifeCommon.getNextCanvasId();

							saveImage(uniqueId, stitchedImage, texWidth, texHeight);
							
							CompoundTag canvasTag = NbtCompat.getOrCreateTag(itemStack);
							canvasTag.putLong("UniqueId", uniqueId);
							if (this.texWidth > 0) {
								canvasTag.putInt("TextureSize", this.texWidth);
								canvasTag.putInt("TextureWidth", this.texWidth);
								canvasTag.putInt("TextureHeight", this.texHeight);
							}
							NbtCompat.setTag(itemStack, canvasTag);
							serverHandler.player.addItem(itemStack);
						} else {
							// Saves only when the held item is a camera that is not fully damaged.
							// Example: damage 3 of 10 saves the image and becomes 4, while at 10
							// nothing is saved.
							ItemStack itemStack = serverHandler.player.getMainHandItem();
							
							if (itemStack.getItem() == CustomBlocks.ITEM_CAMERA.get() && 
									itemStack.getDamageValue() < itemStack.getMaxDamage())
							{
								CompoundTag cameraTag = NbtCompat.getOrCreateTag(itemStack);
								// A missing or non-list ImageList is replaced by a new list, so
								// the id is still recorded.
								Tag nbtTag = cameraTag.get("ImageList");
								ListTag listTag = null;
								if (nbtTag instanceof ListTag) {
									listTag = (ListTag) nbtTag;
								} else {
									listTag = new ListTag();
								}
								CompoundTag imageTag = new CompoundTag();
								long uniqueId = ModernLifeCommon.getNextCanvasId();

								saveImage(uniqueId, stitchedImage, texWidth, texHeight);
								
								imageTag.putLong("UniqueId", uniqueId);
								listTag.add(imageTag);

								cameraTag.put("ImageList", listTag);
								
								if (this.texWidth > 0) {
									cameraTag.putInt("TextureSize", this.texWidth);
									cameraTag.putInt("TextureWidth", this.texWidth);
									cameraTag.putInt("TextureHeight", this.texHeight);
								}
								NbtCompat.setTag(itemStack, cameraTag);
								// Each stored photo raises the camera's damage by one.
								itemStack.setDamageValue(itemStack.getDamageValue() + 1);
								// Sends the saved image back to this player, either at once or
								// through the rate-limited queue.
								pushImageUpdate(uniqueId, serverHandler.player);
							}
						}
					}
				}
			}
        }
	}    

}
