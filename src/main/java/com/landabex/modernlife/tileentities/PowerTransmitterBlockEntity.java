/*
 * Keeps each power transmitter's wireless channel and a static registry of transmitters per
 * channel in step. The channel goes into saved NBT and into the client update tag, and loading
 * re-registers the entity unless its level is a client one. setCurrentChannel leaves the old
 * channel's set, prods the old channel's loaded receivers, joins the new set and then prods the
 * new channel's receivers. Equality and hashing use only the block position, so a channel's set
 * holds at most one transmitter per position.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.network.play.client.ServerboundWirelessChannelPacket;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PowerTransmitterBlockEntity extends BlockEntity implements IChannelHolder
{
	/**
	 * Shared across the JVM: maps a channel number to the transmitters on it. Each set is made on
	 * first use for its channel.
	 */
	public static Map<Integer, Set<PowerTransmitterBlockEntity>> perChannelPowerTransmitters =  new ConcurrentHashMap<Integer, Set<PowerTransmitterBlockEntity>>(); 
	private int currentChannel = 0;
	
	@Override
	public String toString() {
		return "(channel="+this.getCurrentChannel()+", pos="+this.getBlockPos()+")";
	}
	
	/**
	 * Looks up the receivers on the current channel in the receiver class's own registry. For each
	 * receiver whose position is loaded, it calls updateNeighborsAt with that receiver's block, so
	 * the blocks around it react. Receivers at unloaded positions are skipped, and a channel with
	 * no set does nothing.
	 */
	public void updateReceivers(Level world) {
		Set<PowerReceiverBlockEntity> receivers = PowerReceiverBlockEntity.perChannelPowerReceivers.get(currentChannel);
		if (receivers != null) {
			ServerboundWirelessChannelPacket.purgeRemovedChannelHolders(receivers);
			Iterator<PowerReceiverBlockEntity> it = receivers.iterator();
			while (it.hasNext()) {
				PowerReceiverBlockEntity receiver = it.next();
				LOGGER.debug("issued update to " + receiver.getBlockPos());
				if (world.isLoaded(receiver.getBlockPos())) {
					world.updateNeighborsAt(receiver.getBlockPos(), receiver.getBlockState().getBlock());
				}
			}
		}
	}
	
	@Override
	public void setLevel(Level world) {
		super.setLevel(world);
	}
	
	
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries)
	{
		CompoundTag nbt = super.getUpdateTag(registries);
        nbt.putInt("channel", currentChannel);
        return nbt;
	}
	
	@Override
	public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries)
	{
		// A tag without the key leaves the channel unchanged.
		if (tag.contains("channel")) {
			currentChannel = tag.getInt("channel");
		}
		super.handleUpdateTag(tag, registries);
	}
    
    /**
     * This is where you save any data that you don't want to lose when the tile entity unloads
     */
    protected void saveAdditional(CompoundTag parentNBTTagCompound, HolderLookup.Provider registries)
    {
    		super.saveAdditional(parentNBTTagCompound, registries); // The super call is required to save anything.
    		// Written under the same key that loadAdditional and handleUpdateTag read.
    		parentNBTTagCompound.putInt("channel", currentChannel);
    		LOGGER.debug("save with channel=" + currentChannel + " at pos=" + this.getBlockPos());
    }
     
    // This is where you load the data that was saved in saveAdditional
    @Override
    protected void loadAdditional(CompoundTag nbtTagCompound, HolderLookup.Provider registries)
    {
    		super.loadAdditional(nbtTagCompound, registries); // The super call is required to load anything.
    		if (nbtTagCompound.contains("channel")) {
    			currentChannel = nbtTagCompound.getInt("channel");
    			// A null level covers loading before the entity is placed in a world; client
    			// copies never join the shared registry.
    			if (this.level == null || !this.level.isClientSide()) {
    				this.addToChannel(currentChannel);
    			}
    		}
		LOGGER.debug("load with channel=" + currentChannel);
    }
    
    
	@Override
	public void setChanged() {
		super.setChanged();
		LOGGER.debug("setChanged");
	}
    
    
    @Override
    public boolean equals(Object other) {
        if (other instanceof PowerTransmitterBlockEntity) {
            PowerTransmitterBlockEntity otherTransmitter = (PowerTransmitterBlockEntity)other;
            return this.getBlockPos().equals(otherTransmitter.getBlockPos());
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.getBlockPos().hashCode();
    }
    
    public void addToChannel(int channel) {
        LOGGER.debug("adding transmitter at " + this.getBlockPos() + " with channel: " + this.currentChannel);
        Set<PowerTransmitterBlockEntity> entities = perChannelPowerTransmitters.get(channel);
        if (entities == null) {
            entities = new HashSet<PowerTransmitterBlockEntity>();
            perChannelPowerTransmitters.put(channel, entities);
        }
        LOGGER.debug("add " + this + " to channel " + channel + " with BlockPos=" + this.getBlockPos());
        // HashSet.add keeps an existing equal element, so removing first swaps an older instance
        // at this position for this one.
        entities.remove(this);
        entities.add(this);
        LOGGER.debug("transmitter count = " + perChannelPowerTransmitters.size());
    }
    
    public void removeFromChannel(int channel) {
        LOGGER.debug("removing transmitter at " + this.getBlockPos() + " with channel: " + this.currentChannel);
        // An unknown channel gets an empty set registered before the removal.
        Set<PowerTransmitterBlockEntity> entities = perChannelPowerTransmitters.get(channel);
        if (entities == null) {
            entities = new HashSet<PowerTransmitterBlockEntity>();
            perChannelPowerTransmitters.put(channel, entities);
        }
        LOGGER.debug("remove " + this);
        entities.remove(this);
        LOGGER.debug("transmitter count = " + perChannelPowerTransmitters.size());
    }

	/**
	 * build(null) passes no data-fixer type.
	 */
	public static final BlockEntityType<PowerTransmitterBlockEntity> POWER_TRANSMITTER = BlockEntityType.Builder.of(PowerTransmitterBlockEntity::new, CustomBlocks.BLOCK_POWER_TRANSMITTER.get()).build(null);
	private static final Logger LOGGER = LogManager.getLogger();
	public PowerTransmitterBlockEntity(BlockPos pos, BlockState state) {
		super(POWER_TRANSMITTER, pos, state);
		LOGGER.debug("PowerTransmitterBlockEntity CONSTRUCTOR");
	}

	@Override
	public int getCurrentChannel() {
		return currentChannel;
	}

	@Override
	public void setCurrentChannel(int newChannel) {
		// Order matters: the transmitter leaves the old set before the old receivers update, so
		// they see it gone, and the new receivers update only after it has joined their set.
		this.removeFromChannel(currentChannel); 
		this.updateReceivers(this.getLevel());
		currentChannel = newChannel;
		this.addToChannel(currentChannel);
		this.updateReceivers(this.getLevel());
	}
}
