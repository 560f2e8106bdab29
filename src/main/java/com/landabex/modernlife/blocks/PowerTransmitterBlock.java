/*
 * Implements a wireless power transmitter block. It reads the strongest redstone signal around it
 * into its POWER state and passes that on to receivers through a numbered channel held by its
 * block entity. On the server a newly placed transmitter is put on channel 0. Each accepted
 * neighbour change stores the new signal, re-adds the block entity to its current channel and
 * calls updateReceivers. Removal takes it off that channel and updates receivers again. Neighbour
 * updates are throttled per position within one server tick, using fields kept on the block object
 * itself.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.blocks.gui.WirelessPowerScreen;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.tileentities.IChannelHolder;
import com.landabex.modernlife.tileentities.PowerTransmitterBlockEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class PowerTransmitterBlock extends Block implements EntityBlock {
	
	/**
	 * Horizontal facing only, taken from the placing player and changed only through rotate and
	 * mirror.
	 */
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	/**
	 * Holds the strongest neighbouring redstone signal, 0 to 15, written at placement and on every
	 * accepted neighbour change.
	 */
	public static final IntegerProperty POWER = BlockStateProperties.POWER;
	
	public PowerTransmitterBlock(BlockBehaviour.Properties blockProperties) {
        super(blockProperties);
    }
	
	/**
	 * Adds the item tooltip lines; marked to exist only on the client.
	 */
	@OnlyIn(Dist.CLIENT)
    public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list, TooltipFlag tooltipFlag) {
		list.add(Component.literal("Transmits power on the selected channel to all receivers"));
		list.add(Component.literal("Right click block to change current channel"));
    }
	
	public BlockState rotate(BlockState state, Rotation rot) {
		// Turns the stored facing by the rotation, so NORTH with CLOCKWISE_90 becomes EAST.
		return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
	}

	public BlockState mirror(BlockState state, Mirror mirrorIn) {
		// Mirroring is done as a rotation: Mirror.getRotation picks the turn that maps the current
		// facing onto its mirror image, so NORTH under LEFT_RIGHT becomes SOUTH while EAST is left
		// unchanged.
		return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
	}

	
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
			BlockHitResult hitResult) {
		// Only the client builds the channel screen. Both sides return CONSUME, so the click ends
		// here even on the server, where nothing else happens.
		if (level.isClientSide) {
			DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {
				@Override
				public void run() {
					BlockEntity tileEntity = level.getBlockEntity(pos);
					// If the block entity is missing or is not a channel holder, no screen opens.
					if (tileEntity instanceof IChannelHolder) {
						IChannelHolder channelHolder = (IChannelHolder) tileEntity;
						WirelessPowerScreen screen = new WirelessPowerScreen(pos, channelHolder.getCurrentChannel());
						Minecraft.getInstance().setScreen(screen);
					}
				}
			});
		}
		return InteractionResult.CONSUME;
	}	
	
	@Override
	public void setPlacedBy(Level world, BlockPos pos, BlockState state,
			@Nullable LivingEntity placer, ItemStack itemStack) {
	    // Each newly placed transmitter starts on channel 0, and this is set only on the server
	    // side.
	    if (!world.isClientSide) {
	    	BlockEntity tileEntity = world.getBlockEntity(pos);
	        if (tileEntity instanceof PowerTransmitterBlockEntity) {
	            PowerTransmitterBlockEntity transmitter =
	                    (PowerTransmitterBlockEntity) tileEntity;
	            transmitter.setCurrentChannel(0);
	        }
	    }
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
	    // Both properties must be registered here, or the setValue calls on FACING and POWER
	    // elsewhere in this class fail.
	    builder.add(FACING, POWER);
	}
	
	@Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return PowerTransmitterBlockEntity.POWER_TRANSMITTER.create(pos, state);
    }
	
	@Override
	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return super.getCollisionShape(state, level, pos, context);
	}
	
	@Override
	public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState,
			boolean isMoving) {
		// The block entity is read before super.onRemove runs. It is taken off its channel first,
		// so updateReceivers recomputes the receivers without it.
		BlockEntity be = world.getBlockEntity(pos);
		if (be instanceof PowerTransmitterBlockEntity) {
			PowerTransmitterBlockEntity ptb = (PowerTransmitterBlockEntity) be;
			ModernLifeCommon.LOGGER.debug("remove transmitter from channel: " + ptb.getCurrentChannel());
			ptb.removeFromChannel(ptb.getCurrentChannel());
			ptb.updateReceivers(world);
		}
		super.onRemove(state, world, pos, newState, isMoving);
	}
	
	/**
	 * One block object serves every placed transmitter, so these fields are shared by all of them.
	 * That is why counts are kept per position.
	 */
	private int maxUpdatesPerTick = 100;
	private Map<BlockPos, Integer> updatesThisTickMap = new HashMap<>();
	/**
	 * Server tick number of the last accepted update; a different current tick number starts a new
	 * counting window.
	 */
	private long lastUpdatedTick = 0L;
	
	@Override
	public void neighborChanged(BlockState state, Level world, BlockPos pos, Block block,
			BlockPos otherBlockPos, boolean isMoving) {
		// A change at an adjacent power receiver is ignored completely: it is not counted toward
		// the throttle and does not re-add the transmitter to its channel.
		BlockState neighborState = world.getBlockState(otherBlockPos);
		if (neighborState.is(CustomBlocks.BLOCK_POWER_RECEIVER.get())) {
			return;
		}
		if (state.is(CustomBlocks.BLOCK_POWER_TRANSMITTER.get())) {
			BlockEntity be = world.getBlockEntity(pos);
			if (be instanceof PowerTransmitterBlockEntity) {
				// throttle the number of power updates per position within one server tick
				boolean isNewTick = ModernLifeCommon.serverTickCounter != this.lastUpdatedTick;
				// Stores 0 for a position seen for the first time in the map.
				int updatesThisTick = this.updatesThisTickMap.computeIfAbsent(pos, (myPos) -> 0);
				// Example: with a limit of 100, the 101st change at one position in the same tick
				// is dropped. The first change in the next tick is accepted again, whatever the
				// old count was.
				if (isNewTick || updatesThisTick < this.maxUpdatesPerTick) {
					if (isNewTick) {
						// Clearing wipes the counts of every position, not just this one, because
						// a new tick means all old counts are stale.
						this.updatesThisTickMap.clear();
						updatesThisTick = 0;
					}
					updatesThisTick++;
					this.updatesThisTickMap.put(pos, updatesThisTick);
					this.lastUpdatedTick = ModernLifeCommon.serverTickCounter;
					
					// Only UPDATE_CLIENTS is passed, so the new power level is sent to clients
					// without notifying neighbours.
					world.setBlock(pos, state.setValue(POWER, world.getBestNeighborSignal(pos)), Block.UPDATE_CLIENTS);
					PowerTransmitterBlockEntity ptb = (PowerTransmitterBlockEntity) be;
					ModernLifeCommon.LOGGER.debug("add transmitter to channel: " + ptb.getCurrentChannel());
		            // Re-registers under the current channel before telling receivers, so they see
		            // this transmitter with its fresh POWER value.
		            ptb.addToChannel(ptb.getCurrentChannel());
		            ptb.updateReceivers(world);
				}
			}
		}
	}
	
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Initial power comes from the clicked position, so a transmitter placed next to a lit
		// signal starts with that level instead of 0.
		return this.defaultBlockState()
				.setValue(FACING, context.getHorizontalDirection())
				.setValue(POWER, context.getLevel().getBestNeighborSignal(context.getClickedPos()));
	}
	
	@Override
    public VoxelShape getShape(BlockState blockState, BlockGetter blockReader, BlockPos pos, CollisionContext selectionContext) {
        // A full 16×16×16 cube regardless of facing.
        return Block.box(0, 0, 0, 16, 16, 16);
    }
}
