/*
 * Carries one slice of a server-sent canvas image to the client, where slices are collected per
 * client player and series, stitched into one byte array once complete, saved, cached and
 * announced to subscribers. Each part is serialized and read back by mirrored buffer methods, then
 * handed by handle to a small thread pool, which calls syncHandle through func_148833_a. The
 * cameraPackets map and the subscriber list are static, so they are shared by every packet
 * instance. Helpers also build and create the per-world or per-server folder path under
 * modernlife/.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.core.ModernLifeCommon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.IClientPlayNetHandler;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.network.NetworkEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SMultipartCanvasPacket implements IPacket<IClientPlayNetHandler>
{
	private long uniqueId;
	private int texSize;
	/**
	 * Order of this part within its series; the last part's seqNo also serves as the expected
	 * total count.
	 */
	private int seqNo;
	private int series;
	private boolean last;
	/**
	 * Raw slice of the image bytes; the slices are concatenated in seqNo order.
	 */
	private byte[] image;
	private BlockPos pos;

	private static final Logger LOGGER = LogManager.getLogger();
	
	public static AtomicInteger seriesCounter = new AtomicInteger(0);
	
	/**
	 * Map key pairing the receiving player with a series number, so parts from different series
	 * are kept apart.
	 */
	private static class DualKey {
		public PlayerEntity player;
		public int series;
		
		public DualKey(Object player, int series) {
			this.player = (PlayerEntity)player;
			this.series = series;
		}
		
		/**
		 * Mixes both fields, so keys that are equal under equals produce equal hashes.
		 */
		public int hashCode() {
			return 31 + (7 * this.player.hashCode()) + (11 * Integer.hashCode(this.series));
		}
		
		/**
		 * Compares the players by reference, not with equals.
		 */
		public boolean equals(Object other) {
			if (other instanceof DualKey) {
				if (this.player != ((DualKey)other).player) {
					return false;
				}
				if (this.series != ((DualKey)other).series) {
					return false;
				}
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Pending parts per player and series; each list is emptied once a stitch is attempted.
	 */
	private static Map<DualKey, List<SMultipartCanvasPacket>> cameraPackets = new ConcurrentHashMap<>();
	
	/**
	 * Copy-on-write list, so syncHandle can iterate it while readers subscribe or unsubscribe.
	 */
	private static List<ICanvasReader> updateSubscribers = new CopyOnWriteArrayList<>();
	
	public static void subscribe(ICanvasReader reader) {
		if (reader != null) {
			updateSubscribers.add(reader);
		}
	}
	
	public static void unsubscribe(ICanvasReader reader) {
		if (reader != null) {
			updateSubscribers.remove(reader);
		}
	}
	
	public SMultipartCanvasPacket() {
		
	}
	
	public SMultipartCanvasPacket(int series, long uniqueId, int seqNo, boolean last, byte[] image, int texSize, BlockPos pos) {
		this.series = series;
		this.uniqueId = uniqueId;
		this.seqNo = seqNo;
		this.last = last;
		this.image = image;
		this.texSize = texSize;
		this.pos = pos;
	}
	
	public SMultipartCanvasPacket(PacketBuffer buffer) {
		this.func_148837_a(buffer);
	}
	
	/**
	 * Fields are read in exactly the order func_148840_b writes them; changing one method without
	 * the other corrupts every following field.
	 */
	@Override
	public void func_148837_a(PacketBuffer buffer)
	{
		this.series = buffer.readInt();
		this.uniqueId = buffer.readLong();
		this.seqNo = buffer.readInt();
		this.last = buffer.readBoolean();
		this.image = buffer.func_179251_a();
		this.texSize = buffer.readInt();
		this.pos = buffer.func_179259_c();
	}

	@Override
	public void func_148840_b(PacketBuffer buffer)
	{
		buffer.writeInt(this.series);
		buffer.writeLong(this.uniqueId);
		buffer.writeInt(this.seqNo);
		buffer.writeBoolean(this.last);
		buffer.func_179250_a(this.image);
		buffer.writeInt(this.texSize);
		buffer.func_179255_a(this.pos);
	}

	/**
	 * Three pool threads run handling off the network thread; the class-level lock in syncHandle
	 * still lets only one part be processed at a time.
	 */
	private static ScheduledExecutorService threadExecutor = Executors.newScheduledThreadPool(3);
	
	public void handle(Supplier<NetworkEvent.Context> ctx)
	{
		SMultipartCanvasPacket thisHandler = this;
		threadExecutor.execute(new Runnable() {
			public void run() {
				thisHandler.func_148833_a((IClientPlayNetHandler) ctx.get().getNetworkManager().func_150729_e());
			}
		});
		// The packet is marked handled right away, before the pool thread has processed it.
		ctx.get().setPacketHandled(true);
	}

	/**
	 * Returns the first part in the list flagged as last, or null if that part hasn't arrived yet.
	 */
	private SMultipartCanvasPacket getLastPacket(List<SMultipartCanvasPacket> packets) {
		for (SMultipartCanvasPacket packet : packets) {
			if (packet.last) {
				return packet;
			}
		}
		return null;
	}
	
	public static boolean ensureDirectory(String subDir) {
		if (StringUtils.isEmpty(subDir)) {
			return false;
		}
		String dir = subDir;
		File f = new File(dir);
		// mkdirs returns false when the directory already exists, as well as when creation fails.
		return f.mkdirs();
	}
	
	/**
	 * On the client the path is modernlife/ plus singleplayer/ or multiplayer/ plus a world or
	 * server name, or modernlife/offline/. Otherwise the world folder name is prepended unchanged
	 * and no name follows, giving root + "modernlife/".
	 */
	public static String getFolderPath() {
		String root = "";
		String folderName = null;
		String prefix = "";
		if (FMLEnvironment.dist == Dist.CLIENT) {
			prefix = "multiplayer/";
			if (Minecraft.func_71410_x().func_71356_B()) {
				prefix = "singleplayer/";
				folderName = Minecraft.func_71410_x().func_71401_C().func_240793_aU_().func_76065_j();
				LOGGER.debug("currentServer name: " + folderName);
			} else if (Minecraft.func_71410_x().func_147104_D() != null) {
				folderName = Minecraft.func_71410_x().func_147104_D().field_78847_a;
				// For example "My Server!" becomes "My_Server_" because each run of non-word
				// characters collapses to one underscore.
				folderName = folderName.replaceAll("\\W+", "_").trim();
				if (StringUtils.isEmpty(folderName.replaceAll("_", ""))) {
					//if folder name contains only non-alphanumeric characters, use alternative
					folderName = Minecraft.func_71410_x().func_147104_D().field_78845_b;
				}
				LOGGER.debug("getServer name: " + folderName);
			} else {
				folderName = "offline";
			}
		} else {
			folderName = "";
			if (ModernLifeCommon.serverWorldFolderName != null) {
				root = ModernLifeCommon.serverWorldFolderName;
			}
		}
		String path = root + "modernlife/" + prefix + folderName;
		if (!path.endsWith("/")) {
			path += "/";
		}
		// The result of ensureDirectory is ignored, so the path is returned even if creation
		// failed.
		ensureDirectory(path);
		return path;
	}
	
	public static synchronized void syncHandle(SMultipartCanvasPacket thisPacket, IClientPlayNetHandler netHandler) {
		LOGGER.debug("Handle SMultipartCanvasPacket for series = " + thisPacket.series + " with unique ID = " + thisPacket.uniqueId);
		
		// The key uses the current client player, not anything carried in the packet.
		DualKey dk = new DualKey(Minecraft.func_71410_x().field_71439_g, thisPacket.series);
		
		List<SMultipartCanvasPacket> packets = cameraPackets.get(dk);
		if (packets == null) {
			packets = new ArrayList<>();
			cameraPackets.put(dk, packets);
		}
		packets.add(thisPacket);
		
		SMultipartCanvasPacket lastPacket = thisPacket.getLastPacket(packets);
		
		byte[] stitchedImage = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The series counts as complete when the stored count equals the last part's seqNo; for
		// example, if the last part has seqNo 3, stitching waits until three parts are held.
		if (lastPacket != null && packets.size() == lastPacket.seqNo) {
			// Sorting by seqNo restores the send order, since pool threads may deliver parts out
			// of order.
			packets.sort(new Comparator<SMultipartCanvasPacket>() {
				public int compare(SMultipartCanvasPacket o1, SMultipartCanvasPacket o2) {
					return o1.seqNo - o2.seqNo;
				}
			});
			
			for (SMultipartCanvasPacket packet : packets) {
				try {
					stream.write(packet.image);
				} catch (IOException e) {
					LOGGER.debug("error writing image part", e);
				}
			}
			
			stitchedImage = stream.toByteArray();
		}
		
		if (stitchedImage != null) {
			LOGGER.debug("image length = " + stitchedImage.length  + " for series = " + thisPacket.series);
		}
		// Only a non-empty stitched image is saved to PNG, cached with the current time and
		// announced to each subscriber by uniqueId.
		if (stitchedImage != null && stitchedImage.length != 0) {
			packets.clear();
			LOGGER.debug("Got image update with ID = " + thisPacket.uniqueId);
			CMultipartCameraPacket.savePng(thisPacket.uniqueId, stitchedImage, thisPacket.texSize);
			ModernLifeClient.putCachedData(System.currentTimeMillis(), thisPacket.uniqueId, stitchedImage, thisPacket.texSize);
			
			for (ICanvasReader reader : updateSubscribers) {
				reader.onUpdate(thisPacket.uniqueId);
			}
		}
		else if (stitchedImage != null) {
			packets.clear();
			LOGGER.debug("incoming image is too big");
		}
	}
	
	@Override
	public void func_148833_a(IClientPlayNetHandler netHandler) {
		syncHandle(this, netHandler);
	}

	public byte[] getImage() {
		return this.image;
	}

}
