/*
 * Receives an image split into parts on the client, keeps the parts of each transfer in a static
 * map keyed by the local player and a series number, and stitches them once all parts are present.
 * STREAM_CODEC decodes each part through the buffer constructor, and handle passes it to
 * handleInternal. handleInternal stores the part and checks for completion. It then concatenates
 * the parts in seqNo order, saves the bytes, caches them, and notifies each subscribed
 * ICanvasReader with the image's unique ID. getFolderPath builds and creates the per-world or
 * per-server directory used for storage.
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("unused")
public class ClientboundMultipartCanvasPacket implements CustomPacketPayload
{
    
    public static final CustomPacketPayload.Type<ClientboundMultipartCanvasPacket> TYPE = new CustomPacketPayload.Type<ClientboundMultipartCanvasPacket>(
            ResourceLocation.fromNamespaceAndPath("modernlife", "clientbound_multipart_canvas_packet"));

    /**
     * Encodes through write and decodes through the buffer constructor, so both directions follow
     * the field order defined in read and write.
     */
    public static final StreamCodec<FriendlyByteBuf, ClientboundMultipartCanvasPacket> STREAM_CODEC = StreamCodec.ofMember(
        (msg, buffer) -> msg.write(buffer),
        (buffer) -> new ClientboundMultipartCanvasPacket(buffer));

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }
    
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Identifies the whole image; the value carried by the part that completes a set is the one
     * saved, cached and passed to subscribers.
     */
    private long uniqueId;
    private int texWidth;
    private int texHeight;
    /**
     * Position of this part within the image; on the part flagged last it also serves as the total
     * part count that handleInternal waits for.
     */
    private int seqNo;
    /**
     * Groups the parts of one transfer; together with the local player it forms the key into
     * cameraPackets.
     */
    private int series;
    private boolean last;
    /**
     * This part's slice of the image bytes, not the stitched result.
     */
    private byte[] image;
    /**
     * Set only by the full constructor; read and write skip it, so a decoded packet leaves it
     * null.
     */
    private BlockPos pos;

    public static AtomicInteger seriesCounter = new AtomicInteger(0);
    
    /**
     * Map key pairing a player with a series; equals compares the player by reference rather than
     * by equals, and compares the series by value.
     */
    private static class DualKey
    {
        public Player player;
        public int series;

        /**
         * Accepts any object but casts it to Player, so a non-Player argument throws
         * ClassCastException; a null passes the cast but then fails in hashCode on the first map
         * lookup.
         */
        public DualKey(Object player, int series) {
            this.player = (Player)player;
            this.series = series;
        }
        
        @Override
        public int hashCode()
        {
            // Equal keys hold the same player reference and series, so they always produce the
            // same hash.
            return 31 + 7 * this.player.hashCode() + 11 * Integer.hashCode(this.series);
        }
        
        @Override
        public boolean equals(Object other)
        {
            if (other instanceof DualKey)
            {
                if (this.player != ((DualKey)other).player)
                {
                    return false;
                }
                if (this.series != ((DualKey)other).series)
                {
                    return false;
                }
                return true;
            }
            
            return false;
        }
    }
    /**
     * Parts received so far, per player and series; a list is created with the first part of a
     * series and emptied, but left in the map, once that series completes.
     */
    private static Map<DualKey, List<ClientboundMultipartCanvasPacket>> cameraPackets = new ConcurrentHashMap<>();
    
    /**
     * Copy-on-write, so the notification loop in handleInternal iterates a snapshot, and
     * subscribing or unsubscribing during onUpdate does not throw ConcurrentModificationException.
     */
    private static List<ICanvasReader> updateSubscribers = new CopyOnWriteArrayList<>();
    /**
     * Ignores null; adding the same subscriber twice makes it receive each update twice, and each
     * unsubscribe call removes one such entry.
     */
    public static void subscribe(ICanvasReader subscriber)
    {
        if (subscriber != null)
        {
            ClientboundMultipartCanvasPacket.updateSubscribers.add(subscriber);
        }
    }
    public static void unsubscribe(ICanvasReader subscriber)
    {
        if (subscriber != null)
        {
            ClientboundMultipartCanvasPacket.updateSubscribers.remove(subscriber);
        }
    }
    
    private ExecutorService threadExecutor = Executors.newCachedThreadPool();
    
    public ClientboundMultipartCanvasPacket() {
        
    }
    
    public ClientboundMultipartCanvasPacket(int series, long uniqueId, int seqNo, boolean last, byte[] image, int texWidth, int texHeight, BlockPos pos)
    {
        this.series = series;
        this.uniqueId = uniqueId;
        this.seqNo = seqNo;
        this.last = last;
        this.image = image;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
        this.pos = pos;
    }
    
    public ClientboundMultipartCanvasPacket(FriendlyByteBuf buffer)
    {
        this.read(buffer);
    }

    /**
     * Must read the fields in exactly the order write emits them: series, uniqueId, seqNo, last
     * flag, length-prefixed image bytes, then width and height.
     */
    public void read(FriendlyByteBuf buffer)
    {
        this.series = buffer.readInt();
        this.uniqueId = buffer.readLong();
        this.seqNo = buffer.readInt();
        this.last = buffer.readBoolean();
        this.image = buffer.readByteArray();
        this.texWidth = buffer.readInt();
        this.texHeight = buffer.readInt();
    }

    /**
     * Mirrors read; reordering a field here without changing read shifts every later field on
     * decode.
     */
    public void write(FriendlyByteBuf buffer)
    {
        buffer.writeInt(this.series);
        buffer.writeLong(this.uniqueId);
        buffer.writeInt(this.seqNo);
        buffer.writeBoolean(this.last);
        buffer.writeByteArray(this.image);
        buffer.writeInt(this.texWidth);
        buffer.writeInt(this.texHeight);
    }

    /**
     * Returns the first collected part with the last flag set, or null while that part has not
     * arrived, in which case the set cannot be complete.
     */
    private ClientboundMultipartCanvasPacket getLastPacket(List<ClientboundMultipartCanvasPacket> packets) 
    {
        for (ClientboundMultipartCanvasPacket packet : packets)
        {
            if (packet.last)
            {
                return packet;
            }
        }
        return null;
    }
    
    
    /**
     * Returns false for a null or empty path; otherwise it returns File.mkdirs, which is also
     * false when the directory already exists, so false alone does not mean failure.
     */
    public static boolean ensureDirectory(String subDir)
    {
        if (StringUtils.isEmpty(subDir))
            return false;
        
        return new File(subDir).mkdirs();
    }
    
    /**
     * folder structure:
     *          modernlife
     *              singleplayer
     *                  _old_world_name
     *                  world_new_name
     *              multiplayer
     *                  _192.168.127.1_25565
     */
    public static String getFolderPath()
    {
        // On the client the path is the game directory, then modernlife/, then either
        // singleplayer/ plus the level name, or multiplayer/ plus a server name or offline. On
        // another dist the prefix and folder stay empty, and root is prepended as is when
        // ServerLevelFolderName is set.
        String root = "";
        String folderName = null;
        String prefix = "";
        if (FMLEnvironment.dist == Dist.CLIENT)
        {
            root = FMLPaths.GAMEDIR.get() + "/";
            prefix = "multiplayer/";
            if (Minecraft.getInstance().hasSingleplayerServer()) {
                prefix = "singleplayer/";
                folderName = Minecraft.getInstance().getSingleplayerServer().getWorldData().getLevelName();
                ModernLifeCommon.LOGGER.debug("currentServer name: " + folderName);
            }
            else if (Minecraft.getInstance().getCurrentServer() != null) {
                
                folderName = Minecraft.getInstance().getCurrentServer().name;
                // Each run of non-word characters becomes one underscore, so a server named My
                // Server! gives My_Server_.
                folderName = folderName.replaceAll("\\W+", "_").trim();
                //if empty prefer IP address instead
                if (StringUtils.isEmpty(folderName.replaceAll("_", "")))
                {
                    // A name made only of such characters, for example !!! which turns into _, is
                    // empty once underscores are removed and is replaced by the server's address
                    // string.
                    folderName = Minecraft.getInstance().getCurrentServer().ip;
                }
                ModernLifeCommon.LOGGER.debug("getServer name: " + folderName);
            }
            else {
                folderName = "offline";
            }
        }
        else
        {
            folderName = "";
            if (ModernLifeCommon.ServerLevelFolderName != null)
            {
                root = ModernLifeCommon.ServerLevelFolderName;
            }
        }
        String path = root + "modernlife/" + prefix + folderName;
        // Ensures a trailing slash so file names can be appended directly; with no server the
        // result is the game directory followed by modernlife/multiplayer/offline/, because the
        // multiplayer prefix is set first.
        if (!path.endsWith("/"))
        {
            path += "/";
        }
        
        // Runs on every call; the result is ignored, so the path is returned even when creation
        // fails.
        ClientboundMultipartCanvasPacket.ensureDirectory(path);
        
        return path;
    }
    
    public static void handleInternal(ClientboundMultipartCanvasPacket thisPacket, ClientGamePacketListener listener) {
        
        ModernLifeCommon.LOGGER.debug("Handle ClientboundMultipartCanvasPacket " + "for series = " + thisPacket.series + " with unique ID = " + thisPacket.uniqueId);
        
        // Keys by the current client player instance, so parts received under a different player
        // object start a separate list.
        DualKey dk = new DualKey(Minecraft.getInstance().player, thisPacket.series);
        List<ClientboundMultipartCanvasPacket> packets = cameraPackets.get(dk);
        if (packets == null)
        {
            packets = new ArrayList<>();
            cameraPackets.put(dk, packets);
        }
        packets.add(thisPacket);
        
        ClientboundMultipartCanvasPacket lastPacket = thisPacket.getLastPacket(packets);
        byte[] stitchedImage = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The last part's seqNo is taken as the total count: if it carries seqNo 3, stitching
        // happens only once three parts for this key are stored, in whatever order they arrived.
        if (lastPacket != null && packets.size() == lastPacket.seqNo)
        {
            // Sorts ascending by seqNo so the parts concatenate in image order regardless of
            // arrival order.
            packets.sort(new Comparator<ClientboundMultipartCanvasPacket>() {
                @Override
                public int compare(ClientboundMultipartCanvasPacket o1, ClientboundMultipartCanvasPacket o2) {
                    return o1.seqNo - o2.seqNo;
                }
            });
            //all packets have arrived
            for (ClientboundMultipartCanvasPacket packet : packets)
            {
                try {
                    // Only an IOException is caught and logged; the loop then continues with the
                    // next part.
                    stream.write(packet.image);
                } catch (IOException e) {
                    ModernLifeCommon.LOGGER.debug("error writing image part", e);
                }
            }
            stitchedImage = stream.toByteArray();
        }
        if (stitchedImage != null)
        {
            ModernLifeCommon.LOGGER.debug("image length = " + stitchedImage.length + " for series = " + thisPacket.series);
        }
        if (stitchedImage != null && stitchedImage.length != 0)
        {
            // The list is cleared before saving so the same key can take a new transfer; uniqueId
            // and dimensions come from the part that completed the set, which need not be the one
            // flagged last.
            packets.clear();
            ModernLifeCommon.LOGGER.debug("Got image update with ID = " + thisPacket.uniqueId);
            
            ServerboundMultipartCameraPacket.saveImage(thisPacket.uniqueId, stitchedImage, thisPacket.texWidth, thisPacket.texHeight);
            // The entry is stamped with the current wall-clock time in milliseconds.
            ModernLifeClient.putCachedData(System.currentTimeMillis(), thisPacket.uniqueId, stitchedImage, thisPacket.texWidth, thisPacket.texHeight);
            for (ICanvasReader updateSubscriber : updateSubscribers)
            {
                updateSubscriber.onUpdate(thisPacket.uniqueId);
            }
        }
        else if (stitchedImage != null) {
            // A completed set whose parts hold no bytes is dropped without saving or notifying; an
            // incomplete set leaves stitchedImage null, skips both branches and waits for more
            // parts.
            packets.clear();
            ModernLifeCommon.LOGGER.debug("incoming image is too big");
        }
    }
    
    public void handle(ClientGamePacketListener listener)
    {
        ClientboundMultipartCanvasPacket.handleInternal(this, listener);
    }    

    public byte[] getImage()
    {
        // Returns this part's own stored array, not a stitched image.
        return this.image;
    }
}
