/*
 * Carries a bike's movement state from the client to the server when its rider dismounts. The
 * payload holds a position, jump step, velocity, downward velocity and the bike's entity ID.
 * handle rejects out-of-range values and finds the BicycleEntity in the sender's level. It then
 * checks chunk loading and distance before copying the state onto the bike and flagging a recent
 * dismount.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.entity.BicycleEntity;
import com.landabex.modernlife.core.ModernLifeCommon;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("unused")
public class ServerboundBikeDismountPacket implements CustomPacketPayload
{
    
    public static final CustomPacketPayload.Type<ServerboundBikeDismountPacket> TYPE = new CustomPacketPayload.Type<ServerboundBikeDismountPacket>(
            ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_bike_dismount_packet"));

    public static final StreamCodec<FriendlyByteBuf, ServerboundBikeDismountPacket> STREAM_CODEC = StreamCodec.ofMember(
        (msg, buffer) -> msg.write(buffer),
        (buffer) -> new ServerboundBikeDismountPacket(buffer));

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }
    
    private static final Logger LOGGER = LogManager.getLogger();
    private Vec3 position;
    private float velocity;
    private float jumpStep;
    private float downward_velocity;
    private int bikeId;
    
    public ServerboundBikeDismountPacket() {
        
    }
    
    public ServerboundBikeDismountPacket(FriendlyByteBuf buffer)
    {
        this.read(buffer);
    }
    
    /**
     * The parameter order differs from the field declarations but matches the wire order used by
     * read and write.
     */
    public ServerboundBikeDismountPacket(Vec3 position, float jumpStep, float velocity, float downward_velocity, int bikeId)
    {
        this.position = position;
        this.jumpStep = jumpStep;
        this.velocity = velocity;
        this.downward_velocity = downward_velocity;
        this.bikeId = bikeId;
    }

    /**
     * Consumes three doubles, three floats and one int, 24 + 12 + 4 = 40 bytes, in the same order
     * write emits them.
     */
    public void read(FriendlyByteBuf buffer)
    {
        double x = buffer.readDouble();
        double y = buffer.readDouble();
        double z = buffer.readDouble();
        this.jumpStep = buffer.readFloat();
        this.position = new Vec3(x, y, z);
        this.velocity = buffer.readFloat();
        this.downward_velocity = buffer.readFloat();
        this.bikeId = buffer.readInt();
    }

    public void write(FriendlyByteBuf buffer)
    {
        buffer.writeDouble(this.position.x);
        buffer.writeDouble(this.position.y);
        buffer.writeDouble(this.position.z);
        buffer.writeFloat(this.jumpStep);
        buffer.writeFloat(this.velocity);
        buffer.writeFloat(this.downward_velocity);
        buffer.writeInt(this.bikeId);
    }
    
    public void handle(ServerGamePacketListener listener)
    {
        ModernLifeCommon.LOGGER.debug("Handle ServerboundBikeDismountPacket");
        // Velocities outside -0.14..0.42, non-finite jump step or downward velocity, and negative
        // entity IDs are dropped before any world access.
        if (!(this.velocity <= 0.42f && this.velocity >= -0.14f) || this.bikeId < 0
                || !Float.isFinite(this.jumpStep) || !Float.isFinite(this.downward_velocity))
        {
            // A NaN velocity fails both comparisons, so the negated test is true and such a packet
            // is dropped as well.
            return;
        }
        // The concrete server listener is needed to reach the sending player; other listener types
        // are ignored.
        if (listener instanceof ServerGamePacketListenerImpl)
        {
            ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)listener;
            Level world = serverHandler.player.level();
            ModernLifeCommon.LOGGER.debug("world = " + world);
            if (world != null)
            {
                ModernLifeCommon.LOGGER.debug("velocity = " + this.velocity + ", bikeId=" + this.bikeId);
                // The ID is looked up only in the sender's own level, so an ID for an entity
                // elsewhere, or for a non-bike entity, changes nothing.
                Entity entity = world.getEntity(this.bikeId);
                if (entity instanceof BicycleEntity)
                {
                    BicycleEntity bike = (BicycleEntity)entity;
                    // Both the bike's current block and the reported position must be loaded, so
                    // the bike is never moved into or out of an unloaded chunk, and both must lie
                    // within 8 blocks (64 squared) of the sender, who has just left the bike.
                    if (world.isLoaded(bike.blockPosition()) && world.isLoaded(BlockPos.containing(this.position.x, this.position.y, this.position.z))
                            && serverHandler.player.distanceToSqr(bike.getX(), bike.getY(), bike.getZ()) <= 64.0D
                            && serverHandler.player.distanceToSqr(this.position.x, this.position.y, this.position.z) <= 64.0D)
                    {
                        // Non-finite coordinates never get here: a NaN or infinite position makes
                        // the squared distance NaN or infinite, which fails the 64 check.
                        bike.setPos(this.position.x, this.position.y, this.position.z);
                        bike.setJumpStep(this.jumpStep);
                        bike.setVelocity(this.velocity);
                        bike.setDownwardVelocity(this.downward_velocity);
                        // Set only when every check passed, together with the copied state; this
                        // packet never resets it.
                        bike.recentDismount = true;
                    }
                }
            }
        }
        
    }    
}
