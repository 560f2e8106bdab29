/*
 * Holds a static registry of receivers grouped by channel number, which other code can look up. A
 * receiver joins a channel when it loads a saved channel outside a client level, or through
 * setCurrentChannel, which also moves it off its old channel and notifies the neighbouring blocks.
 * The channel is saved under "channel" and sent to clients in the update tag. Equality by position
 * makes adding a receiver replace any receiver already registered at that spot.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import java.util.HashSet;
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

public class PowerReceiverBlockEntity extends BlockEntity implements IChannelHolder {

	/**
	 * The outer map is concurrent, but each channel's set is a plain HashSet created the first
	 * time that channel is added to or removed from.
	 */
	public static Map<Integer, Set<PowerReceiverBlockEntity>> perChannelPowerReceivers = new ConcurrentHashMap<>();
	
	/**
	 * A new receiver reports channel 0 but is not in the registry until setCurrentChannel runs or
	 * a saved channel is loaded.
	 */
	private int currentChannel = 0;
	
	public static final BlockEntityType<PowerReceiverBlockEntity> POWER_RECEIVER = BlockEntityType.Builder
			.of(PowerReceiverBlockEntity::new,
					CustomBlocks.BLOCK_POWER_RECEIVER.get()
					).build(null);

	
	private static final Logger LOGGER = LogManager.getLogger();
	
	public String toString() {
		return "(channel=" + this.getCurrentChannel() + ", pos=" + this.getBlockPos() + ")";
	}
	
	/**
	 * This only logs. The registry is not changed here.
	 */
	public void setLevel(Level worldIn) {
		super.setLevel(worldIn);
		LOGGER.debug("adding receiver=" + this + " to channel=" + this.currentChannel);
	}
	
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag nbt = super.getUpdateTag(registries);
	    // handleUpdateTag reads this "channel" key back on the client.
	    nbt.putInt("channel", currentChannel);
	    return nbt;
	}
	
	/**
	 * Updates the field without touching perChannelPowerReceivers; only loadAdditional and
	 * setCurrentChannel register.
	 */
	@Override
	public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
		if (tag.contains("channel")) {
			this.currentChannel = tag.getInt("channel");
		}
		super.handleUpdateTag(tag, registries);
	}

	@Override
	protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
		super.saveAdditional(nbt, registries);
		
		nbt.putInt("channel", this.currentChannel);
		LOGGER.debug("save with channel=" + this.currentChannel + " at pos=" + this.getBlockPos());
	}
	

	@Override
	protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
		if (nbt.contains("channel")) {
			this.currentChannel = nbt.getInt("channel");
			// The level is still null when saved data is read before placement, so that case
			// registers. A client level skips it, so client-side loads do not fill the registry.
			if (this.level == null || !this.level.isClientSide()) {
				this.addToChannel(this.currentChannel);
			}
		}
		LOGGER.debug("load with channel=" + this.currentChannel);
	}
	
	/**
	 * Two receivers at one position are equal, so addToChannel swaps a reloaded receiver in for
	 * the old instance at that position.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof PowerReceiverBlockEntity) {
			PowerReceiverBlockEntity otherReceiver = (PowerReceiverBlockEntity)other;
			return this.getBlockPos().equals(otherReceiver.getBlockPos());
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// The hash comes from the position to match equals, so a HashSet finds a receiver by where
		// it stands.
		return this.getBlockPos().hashCode();
	}
	
	public void addToChannel(int channel) {
		LOGGER.debug("adding receiver at " + this.getBlockPos() + " with channel: " + this.currentChannel);
		Set<PowerReceiverBlockEntity> entities = perChannelPowerReceivers.get(channel);
		if (entities == null) {
			entities = new HashSet<>();
			perChannelPowerReceivers.put(channel, entities);
		}
		// HashSet.add keeps an equal element that is already present, so the old instance is
		// removed first to make this instance the one stored.
		entities.remove(this);
		entities.add(this);
		// This logs the number of channels in the map, not the number of receivers.
		LOGGER.debug("receiver count = " + perChannelPowerReceivers.size());
	}
	
	public void removeFromChannel(int channel) {
		LOGGER.debug("removing receiver at " + this.getBlockPos() + " with channel: " + this.currentChannel);
		Set<PowerReceiverBlockEntity> entities = perChannelPowerReceivers.get(channel);
		if (entities == null) {
			entities = new HashSet<>();
			perChannelPowerReceivers.put(channel, entities);
		}
		entities.remove(this);
		LOGGER.debug("receiver count = " + perChannelPowerReceivers.size());
	}
	
	public PowerReceiverBlockEntity(BlockPos pos, BlockState state) {
		super(POWER_RECEIVER, pos, state);
		LOGGER.debug("PowerReceiverBlockEntity CONSTRUCTOR");
	}

	@Override
	public int getCurrentChannel() {
		return currentChannel;
	}

	@Override
	public void setCurrentChannel(int newChannel) {
		// The old channel value has to be removed before it is overwritten. getLevel() must be
		// non-null, because the neighbour update below calls it.
		removeFromChannel(this.currentChannel);
		this.currentChannel = newChannel;
		addToChannel(this.currentChannel);
		LOGGER.debug("updating channel with world=" + getLevel());
		getLevel().updateNeighborsAt(getBlockPos(), getBlockState().getBlock());
	}
	
}
