package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.network.play.client.CWirelessChannelPacket;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Transmitter block entity that holds a wireless channel number and registers itself in a static
 * per-channel set so receivers on the same channel can be found.
 */
public class PowerTransmitterTileEntity extends TileEntity implements IChannelHolder
{
	/**
	 * Shared across all worlds and instances; keyed by channel, each set relies on equals/hashCode
	 * below, so one entry per block position.
	 */
	public static Map<Integer, Set<PowerTransmitterTileEntity>> perChannelPowerTransmitters =  new ConcurrentHashMap<Integer, Set<PowerTransmitterTileEntity>>(); 
	private int currentChannel = 0;
	
	@Override
	public String toString() {
		return "(channel="+this.getCurrentChannel()+", pos="+this.func_174877_v()+")";
	}
	
	/**
	 * Sends a neighbor-change update to every loaded receiver on the current channel, so they
	 * re-check power after this transmitter joins or leaves.
	 */
	public void updateReceivers(World world) {
		Set<PowerReceiverTileEntity> receivers = PowerReceiverTileEntity.perChannelPowerReceivers.get(currentChannel);
		if (receivers != null) {
			// Drops stale receivers from the set before iterating, so updates go only to holders
			// still in the world.
			CWirelessChannelPacket.purgeRemovedChannelHolders(receivers);
			Iterator<PowerReceiverTileEntity> it = receivers.iterator();
			while (it.hasNext()) {
				PowerReceiverTileEntity receiver = it.next();
				LOGGER.debug("issued update to " + receiver.func_174877_v());
				// Only loaded positions are updated; an unloaded receiver is skipped rather than
				// forcing its chunk to load.
				if (world.func_195588_v(receiver.func_174877_v())) {
					world.func_195593_d(receiver.func_174877_v(), receiver.func_195044_w().func_177230_c());
				}
			}
		}
	}
	
	@Override
	public void func_226984_a_(World world, BlockPos pos) {
		super.func_226984_a_(world, pos);
	}
	
	
	@Override
	public CompoundNBT func_189517_E_()
	{
		// The channel rides along in the client sync tag so the client side shows the same channel
		// as the server.
		CompoundNBT nbt = super.func_189517_E_();
        nbt.func_74768_a("channel", currentChannel);
        return nbt;
	}
	
	@Override
	public void handleUpdateTag(BlockState state, CompoundNBT tag)
	{
		// A tag without "channel" leaves the current value unchanged instead of resetting it to 0.
		if (tag.func_74764_b("channel")) {
			currentChannel = tag.func_74762_e("channel");
		}
		super.handleUpdateTag(state, tag);
	}
    
    /**
     * This is where you save any data that you don't want to lose when the tile entity unloads
     */
    public CompoundNBT func_189515_b(CompoundNBT parentNBTTagCompound)
    {
    		super.func_189515_b(parentNBTTagCompound); // The super call is required to save anything.
    		parentNBTTagCompound.func_74768_a("channel", currentChannel);
    		LOGGER.debug("save with channel=" + currentChannel + " at pos=" + this.func_174877_v());
    		
    		return parentNBTTagCompound;
    }
     
    // This is where you load the data that was saved in func_189515_b
    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbtTagCompound)
    {
    		super.func_230337_a_(state, nbtTagCompound); // The super call is required to load anything.
    		// Registration happens only when a channel was saved; a freshly placed transmitter
    		// with no tag is not added to any channel set here.
    		if (nbtTagCompound.func_74764_b("channel")) {
    			currentChannel = nbtTagCompound.func_74762_e("channel");
    			this.addToChannel(currentChannel);
    		}
		LOGGER.debug("load with channel=" + currentChannel);
    }
    
    
	@Override
	public void func_174878_a(BlockPos posIn) {
		super.func_174878_a(posIn);
		LOGGER.debug("setPosition");
	}
	
	@Override
	public void func_70296_d() {
		super.func_70296_d();
		LOGGER.debug("setChanged");
	}
    
    
    /**
     * Identity is the block position alone, so a replacement entity at the same spot counts as
     * equal and swaps in cleanly in the channel sets.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof PowerTransmitterTileEntity) {
            PowerTransmitterTileEntity otherTransmitter = (PowerTransmitterTileEntity)other;
            return this.func_174877_v().equals(otherTransmitter.func_174877_v());
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.func_174877_v().hashCode();
    }
    
    public void addToChannel(int channel) {
        LOGGER.debug("adding transmitter at " + this.func_174877_v() + " with channel: " + this.currentChannel);
        // Creates the set on first use of a channel; the logged count is the number of channels,
        // not transmitters.
        Set<PowerTransmitterTileEntity> entities = perChannelPowerTransmitters.get(channel);
        if (entities == null) {
            entities = new HashSet<PowerTransmitterTileEntity>();
            perChannelPowerTransmitters.put(channel, entities);
        }
        LOGGER.debug("add " + this + " to channel " + channel + " with BlockPos=" + this.func_174877_v());
        entities.add(this);
        LOGGER.debug("transmitter count = " + perChannelPowerTransmitters.size());
    }
    
    public void removeFromChannel(int channel) {
        LOGGER.debug("removing transmitter at " + this.func_174877_v() + " with channel: " + this.currentChannel);
        // Removal also creates an empty set for an unknown channel, so the map can gain empty
        // entries.
        Set<PowerTransmitterTileEntity> entities = perChannelPowerTransmitters.get(channel);
        if (entities == null) {
            entities = new HashSet<PowerTransmitterTileEntity>();
            perChannelPowerTransmitters.put(channel, entities);
        }
        LOGGER.debug("remove " + this);
        entities.remove(this);
        LOGGER.debug("transmitter count = " + perChannelPowerTransmitters.size());
    }

	public static final TileEntityType<PowerTransmitterTileEntity> POWER_TRANSMITTER = TileEntityType.Builder.func_223042_a(PowerTransmitterTileEntity::new, CustomBlocks.BLOCK_POWER_TRANSMITTER).func_206865_a(null);
	private static final Logger LOGGER = LogManager.getLogger();
	public PowerTransmitterTileEntity() {
		super(POWER_TRANSMITTER);
		LOGGER.debug("PowerTransmitterTileEntity CONSTRUCTOR");
	}

	@Override
	public int getCurrentChannel() {
		return currentChannel;
	}

	/**
	 * Order matters: leave the old channel and notify its receivers before switching, then join
	 * the new one and notify those, so both sides re-evaluate.
	 */
	@Override
	public void setCurrentChannel(int newChannel) {
		this.removeFromChannel(currentChannel); 
		this.updateReceivers(this.func_145831_w());
		currentChannel = newChannel;
		this.addToChannel(currentChannel);
		this.updateReceivers(this.func_145831_w());
	}
}
