package com.landabex.modernlife.blocks;

import com.landabex.modernlife.blocks.gui.WirelessPowerScreen;
import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.tileentities.IChannelHolder;
import com.landabex.modernlife.tileentities.PowerReceiverBlockEntity;
import com.landabex.modernlife.tileentities.PowerTransmitterBlockEntity;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;

/**
 * Receiver block: it gives off, as a redstone signal, the strongest POWER of the transmitters on
 * its block entity's channel. Transmitters update the receiver's neighbours when they change.
 */
public class PowerReceiverBlock extends Block implements EntityBlock {

	public PowerReceiverBlock(BlockBehaviour.Properties blockProperties) {
		super(blockProperties);
	}
	
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
			BlockHitResult hitResult) {
		// The channel screen opens on the client only, as for the transmitter.
		if (level.isClientSide) {
			DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {
				@Override
				public void run() {
					// The block entity is read on the client, so the screen shows the channel as
					// the client last received it.
					BlockEntity blockEntity = level.getBlockEntity(pos);
					if (blockEntity instanceof IChannelHolder) {
						IChannelHolder channelHolder = (IChannelHolder) blockEntity;
						Minecraft.getInstance().setScreen(new WirelessPowerScreen(pos, channelHolder.getCurrentChannel()));
					}
				}
			});
		}
		return InteractionResult.CONSUME;
	}
	
	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack itemStack) {
		// A new receiver joins channel 0 on the server.
		if (!level.isClientSide) {
			// Placement sets the channel on the server only. The client learns it from the block
			// entity.
			BlockEntity blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof PowerReceiverBlockEntity) {
				((PowerReceiverBlockEntity) blockEntity).setCurrentChannel(0);
			}
		}
	}
	
	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// The block entity is read before super.onRemove, which may remove it.
		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (blockEntity instanceof PowerReceiverBlockEntity) {
			PowerReceiverBlockEntity receiver = (PowerReceiverBlockEntity) blockEntity;
			// The receiver leaves its channel every time onRemove runs. Unlike the container
			// blocks, there is no same-block check here.
			receiver.removeFromChannel(receiver.getCurrentChannel());
		}
		super.onRemove(state, level, pos, newState, isMoving);
	}
	
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return PowerReceiverBlockEntity.POWER_RECEIVER.create(pos, state);
	}
	
	@Override
	public boolean isSignalSource(BlockState state) {
		// Without this, neighbours would not ask getSignal for a redstone level.
		return true;
	}
	
	@Override
	public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// The same signal on every side: the highest POWER among the live transmitters of this
		// receiver's channel, or 0 when there is none.
		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (!(blockEntity instanceof PowerReceiverBlockEntity)) {
			return 0;
		}
		int channel = ((PowerReceiverBlockEntity) blockEntity).getCurrentChannel();
		// The map is keyed by channel alone. A transmitter in any level counts, not just this
		// receiver's level.
		Set<PowerTransmitterBlockEntity> transmitters = PowerTransmitterBlockEntity.perChannelPowerTransmitters.get(channel);
		int power = 0;
		// The set is null when no transmitter has joined this channel.
		if (transmitters != null) {
			for (PowerTransmitterBlockEntity transmitter : transmitters) {
				Level transmitterLevel = transmitter.getLevel();
				// Removed transmitters, or ones with no level, can still be in the set, so they
				// are skipped.
				if (transmitter.isRemoved() || transmitterLevel == null) {
					continue;
				}
				BlockState transmitterState = transmitterLevel.getBlockState(transmitter.getBlockPos());
				// The block at the transmitter's position may have changed. Reading POWER from
				// another block's state would throw.
				if (transmitterState.getBlock() instanceof PowerTransmitterBlock) {
					// For example, transmitters at POWER 5 and 12 on the channel give 12 on every
					// side.
					power = Math.max(power, transmitterState.getValue(PowerTransmitterBlock.POWER));
				}
			}
		}
		return power;
	}
}
