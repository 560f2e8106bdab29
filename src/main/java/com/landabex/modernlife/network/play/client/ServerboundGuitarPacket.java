/*
 * Carries one guitar note, made of a string, a fret and a distortion flag, from a client to the
 * server, and plays it there. STREAM_CODEC serializes a packet through write and rebuilds it
 * through the buffer constructor, which calls read. On the server, handle checks the fret range
 * and a server config flag, then uses getSoundEvent to pick the sample. playGuitarSound then
 * derives the volume from the distortion flag and a common config boost, and the pitch from the
 * fret, and plays the sound at the sender's block position.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.items.GuitarItem.Tuning;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundGuitarPacket implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<ServerboundGuitarPacket> TYPE = new CustomPacketPayload.Type<ServerboundGuitarPacket>(ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_guitar_packet"));
    /**
     * Encoding goes through write and decoding through read, so both must keep the same field
     * order.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundGuitarPacket> STREAM_CODEC = StreamCodec.ofMember((value, buf) -> value.write(buf), buf -> new ServerboundGuitarPacket(buf));
    
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    
    /**
     * The false default only applies to the no-argument constructor, which also leaves string
     * null.
     */
    private boolean distorted = false;
    private Tuning string;
    private int fret;
        
    private static final Logger LOGGER = LogManager.getLogger();

    public ServerboundGuitarPacket() {
        super();
    }
    
    public ServerboundGuitarPacket(FriendlyByteBuf buffer) {
        this.read(buffer);
    }
    
    public ServerboundGuitarPacket(Tuning string, int fret, boolean distorted) {
        this.string = string;
        this.fret = fret;
        this.distorted = distorted;
    }
    
    public void read(FriendlyByteBuf buffer) {
        // The order enum, int, boolean mirrors write; reordering either method would misread every
        // packet.
        this.string = buffer.readEnum(Tuning.class);
        this.fret = buffer.readInt();
        this.distorted = buffer.readBoolean();
    }
    
    public void write(FriendlyByteBuf buffer) {
        buffer.writeEnum(this.string);
        buffer.writeInt(this.fret);
        buffer.writeBoolean(this.distorted);
    }
    
    // Pitch multiplier for a fret, rising roughly one semitone per fret
    public static float getFreqMultForFret(int fret) {
        // Fret 0 gives 0.9470365854 / 2 ≈ 0.4735, fret 1 ≈ 0.502 and fret 12 ≈ 0.950, so twelve
        // frets roughly double the pitch, about one octave.
        return (float)(0.9470365854 * Math.exp(0.058*fret) / 2.0);
    }
    
    public static final float GUITAR_VOLUME = 1.2f;
    public static final float GUITAR_VOLUME_BOOST_CLEAN = 1.4f;
    
    public static SoundEvent getSoundEvent(Tuning string, boolean distorted) {
        // Clean E is the fallback when string is null or matches none of the branches below.
        SoundEvent soundEvent = CustomBlocks.SOUND_GUITAR_E.get();
        
        if (!distorted) {
            if (string == Tuning.STRING_E) {
                soundEvent = CustomBlocks.SOUND_GUITAR_E.get();
            }
            else if (string == Tuning.STRING_A) {
                soundEvent = CustomBlocks.SOUND_GUITAR_A.get();
            }
            else if (string == Tuning.STRING_D) {
                soundEvent = CustomBlocks.SOUND_GUITAR_D.get();
            }
            else if (string == Tuning.STRING_G) {
                soundEvent = CustomBlocks.SOUND_GUITAR_G.get();
            }
            else if (string == Tuning.STRING_B) {
                soundEvent = CustomBlocks.SOUND_GUITAR_B.get();
            }
            else if (string == Tuning.STRING_HI_E) {
                soundEvent = CustomBlocks.SOUND_GUITAR_HI_E.get();
            }
        }
        else {
            if (string == Tuning.STRING_E) {
                soundEvent = CustomBlocks.SOUND_DIST_GUITAR_E.get();
            }
            else if (string == Tuning.STRING_A) {
                soundEvent = CustomBlocks.SOUND_DIST_GUITAR_A.get();
            }
            else if (string == Tuning.STRING_D) {
                soundEvent = CustomBlocks.SOUND_DIST_GUITAR_D.get();
            }
            else if (string == Tuning.STRING_G) {
                soundEvent = CustomBlocks.SOUND_DIST_GUITAR_G.get();
            }
            else if (string == Tuning.STRING_B) {
                soundEvent = CustomBlocks.SOUND_DIST_GUITAR_B.get();
            }
            else if (string == Tuning.STRING_HI_E) {
                soundEvent = CustomBlocks.SOUND_DIST_GUITAR_HI_E.get();
            }
        }
        
        return soundEvent;
    }
    
    public static void playGuitarSound(Level world, Player player, BlockPos pos, SoundEvent soundEvent, boolean distorted, int fret) {
        if (world == null || soundEvent == null) {
            return;
        }
        
        // Clean notes get 1.2 × 1.4 = 1.68 and distorted notes stay at 1.2; a config boost of 2.0
        // would then give 3.36 and 2.4.
        float calculatedVolume = GUITAR_VOLUME;
        if (!distorted) {
            calculatedVolume *= GUITAR_VOLUME_BOOST_CLEAN;
        }
        
        Double configValue = ModernLifeConfig.COMMON.guitarVolumeBoost.get();
        // A null config value leaves the volume unscaled rather than failing.
        if (configValue != null) {
            calculatedVolume *= configValue.floatValue();
        }
        
        ModernLifeCommon.LOGGER.debug("world = " + world);
        // The fret's multiplier is passed as the pitch argument; on a server level, playSound
        // sends the sound to nearby players other than the given player.
        world.playSound(player, pos, soundEvent, SoundSource.BLOCKS, calculatedVolume, getFreqMultForFret(fret));
    }

    public void handle(ServerGamePacketListener listener) {
        ModernLifeCommon.LOGGER.debug("Handle ServerboundGuitarPacket");
        // A packet with no string, such as one built by the no-argument constructor, and any fret
        // outside 1 to 25 are dropped, which keeps the pitch between about 0.50 and 2.02.
        if (this.string == null || this.fret < 1 || this.fret > 25) {
            return;
        }
        // Only the concrete server listener exposes the sending player, which gives the level and
        // position.
        if (listener instanceof ServerGamePacketListenerImpl) {
            ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)listener;
            Level world = serverHandler.player.serverLevel();
            ModernLifeCommon.LOGGER.debug("world = " + world);
            if (world != null) {
                Boolean configValue = ModernLifeConfig.SERVER.guitarOnlyPlaysLocally.get();
                // A missing or false setting means the server plays the note; when it is true the
                // server plays nothing.
                if (configValue == null || !configValue) {
                    SoundEvent soundEvent = getSoundEvent(this.string, this.distorted);
                    ModernLifeCommon.LOGGER.debug("play note, fret=" + this.fret + ", freq=" + getFreqMultForFret(this.fret));
                    playGuitarSound(world, serverHandler.player, serverHandler.player.blockPosition(), soundEvent, this.distorted, this.fret);
                }
            }
        }
    }

}
