package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import java.util.HashSet;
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
 * Receivers are grouped by channel in a static map. Equality uses position only.
 */
public class PowerReceiverTileEntity extends TileEntity implements IChannelHolder {

	/**
	 * Only the outer map is concurrent; each per-channel set is a plain HashSet.
	 */
	public static Map<Integer, Set<PowerReceiverTileEntity>> perChannelPowerReceivers = new ConcurrentHashMap<>();
	
	private int currentChannel = 0;
	
	public static final TileEntityType<PowerReceiverTileEntity> POWER_RECEIVER = TileEntityType.Builder
			.func_223042_a(PowerReceiverTileEntity::new,
					CustomBlocks.BLOCK_POWER_RECEIVER
					).func_206865_a(null);

	
	private static final Logger LOGGER = LogManager.getLogger();
	
	public String toString() {
		return "(channel=" + this.getCurrentChannel() + ", pos=" + this.func_174877_v() + ")";
	}
	
	/**
	 * Only logs; joining a channel happens on load or on a channel change.
	 */
	public void func_226984_a_(World worldIn, BlockPos pos) {
		super.func_226984_a_(worldIn, pos);
		LOGGER.debug("adding receiver=" + this + " to channel=" + this.currentChannel);
	}
	
	@Override
	public CompoundNBT func_189517_E_() {
        CompoundNBT nbt = super.func_189517_E_();
	    nbt.func_74768_a("channel", currentChannel);
	    return nbt;
	}
	
	/**
	 * Updates the field without touching perChannelPowerReceivers; only func_230337_a_ and
	 * setCurrentChannel register.
	 */
	@Override
	public void handleUpdateTag(BlockState state, CompoundNBT tag) {
		if (tag.func_74764_b("channel")) {
			this.currentChannel = tag.func_74762_e("channel");
		}
		super.handleUpdateTag(state, tag);
	}

	@Override
	public CompoundNBT func_189515_b(CompoundNBT nbt) {
		super.func_189515_b(nbt);
		
		nbt.func_74768_a("channel", this.currentChannel);
		LOGGER.debug("save with channel=" + this.currentChannel + " at pos=" + this.func_174877_v());
		
		return nbt;
	}
	

	/**
	 * A tag without "channel" leaves this receiver at channel 0 and never registers it.
	 */
	@Override
	public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
		if (nbt.func_74764_b("channel")) {
			this.currentChannel = nbt.func_74762_e("channel");
			this.addToChannel(this.currentChannel);
		}
		LOGGER.debug("load with channel=" + this.currentChannel);
	}
	
	/**
	 * Two receivers at one position are equal, so adding a reloaded receiver to a set already
	 * holding that position keeps the old instance.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof PowerReceiverTileEntity) {
			PowerReceiverTileEntity otherTransmitter = (PowerReceiverTileEntity)other;
			return this.func_174877_v().equals(otherTransmitter.func_174877_v());
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return this.func_174877_v().hashCode();
	}
	
	public void addToChannel(int channel) {
		LOGGER.debug("adding receiver at " + this.func_174877_v() + " with channel: " + this.currentChannel);
		Set<PowerReceiverTileEntity> entities = perChannelPowerReceivers.get(channel);
		if (entities == null) {
			entities = new HashSet<>();
			perChannelPowerReceivers.put(channel, entities);
		}
		entities.add(this);
		// Logs the number of channels, not the receivers in this channel.
		LOGGER.debug("receiver count = " + perChannelPowerReceivers.size());
	}
	
	public void removeFromChannel(int channel) {
		LOGGER.debug("removing receiver at " + this.func_174877_v() + " with channel: " + this.currentChannel);
		Set<PowerReceiverTileEntity> entities = perChannelPowerReceivers.get(channel);
		// An empty set is created even on removal, so the map keeps an entry for every channel
		// ever touched.
		if (entities == null) {
			entities = new HashSet<>();
			perChannelPowerReceivers.put(channel, entities);
		}
		entities.remove(this);
		LOGGER.debug("receiver count = " + perChannelPowerReceivers.size());
	}
	
	public PowerReceiverTileEntity() {
		super(POWER_RECEIVER);
		LOGGER.debug("PowerReceiverTileEntity CONSTRUCTOR");
	}

	@Override
	public int getCurrentChannel() {
		return currentChannel;
	}

	@Override
	public void setCurrentChannel(int newChannel) {
		// Removal must happen before the field changes, or the old channel's set keeps this
		// receiver.
		removeFromChannel(this.currentChannel);
		this.currentChannel = newChannel;
		addToChannel(this.currentChannel);
		LOGGER.debug("updating channel with world=" + func_145831_w());
		func_145831_w().func_195593_d(func_174877_v(), func_195044_w().func_177230_c());
	}
	
}
