/*
 * Drives a winch block that reels a straight chain strand in and out and keeps spare chain in a
 * nine-slot inventory. The strand runs outward from the winch according to how it is mounted: up
 * from a floor, down from a ceiling, or along FACING from a wall. Every scan and shift steps along
 * that line with moveAwayFromWinch and moveTowardsWinch. On the server, tick acts once per eight
 * counts of a shared counter. With a signal above 3 it pulls the outermost link, or an anchored
 * volume, one step in; an unpowered ceiling winch instead pushes blocks out and lays a new link
 * from stock. Slot contents go into saves, update tags and update packets, so clients see the same
 * stacks.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.entity.DummyEntity;
import com.landabex.modernlife.blocks.WinchBlock;
import com.landabex.modernlife.blocks.gui.HBlockPos;
import com.landabex.modernlife.core.BlockVolume;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WinchBlockEntity extends BlockEntity implements Container
{
	
	public static final BlockEntityType<WinchBlockEntity> WINCH = BlockEntityType.Builder.of(WinchBlockEntity::new, CustomBlocks.BLOCK_WINCH.get()).build(null);
	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * Puts the item slots into the tag clients get on chunk load and through getUpdatePacket, so
	 * the client inventory matches the server.
	 */
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		CompoundTag nbt = super.getUpdateTag(registries);
		ContainerHelper.saveAllItems(nbt, this.winchStack, registries);
		return nbt;
	}
	
	public int getMaxStackSize() {
		return 64;
	}

	/**
	 * Accepts a stack only while every slot is empty; once any slot holds an item, all slots
	 * refuse.
	 */
	@Override
	public boolean canPlaceItem(int slot, ItemStack itemStack) {
		if (isEmpty()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
		// Loads without clearing first, and saveAllItems writes only non-empty slots, so a slot
		// missing from the tag keeps what it held.
		ContainerHelper.loadAllItems(tag, this.winchStack, registries);
		
		ItemStack internalStack = this.getItem(0);
		
		super.handleUpdateTag(tag, registries);
	}
	
	@Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		ContainerHelper.loadAllItems(tag, this.winchStack, registries);
	}

	@Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}
	
	@Override
    public void onDataPacket(Connection conn, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
		CompoundTag tag = pkt.getTag();
		if (tag != null) {
			// Clearing first stops a slot that was emptied on the server from keeping its old
			// stack here.
			this.winchStack.clear();
			ContainerHelper.loadAllItems(tag, this.winchStack, registries);
		}
	}
	
	/**
	 * Only the items are written; loadAdditional reads them back with the matching helper.
	 */
	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
	{
		ContainerHelper.saveAllItems(tag, this.winchStack, registries);
	}
	
	/**
	 * True only when all slots hold something; a partial stack counts as filled.
	 */
	public boolean isFull() {
		int count = 0;
		for (int i = 0; i < this.winchStack.size(); i++) {
			if (!this.winchStack.get(i).isEmpty()) {
				count += 1;
			}
		}
		return count == this.winchStack.size();
	}
	
	/**
	 * Lowest empty slot index, or -1 when every slot is occupied.
	 */
	public int getNextFreeSlot() {
		for (int i = 0; i < this.winchStack.size(); i++) {
			if (this.winchStack.get(i).isEmpty()) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Prefers the first chain stack below its max so reeled-in links merge into it. Only when
	 * there is none does it fall back to the first empty slot; -1 means there is no room at all.
	 */
	public int getOpenChainSlot() {
		for (int i = 0; i < this.winchStack.size(); i++) {
			ItemStack itemStack = this.winchStack.get(i);
			if (itemStack.is(Items.CHAIN) && itemStack.getCount() < itemStack.getMaxStackSize()) {
				return i;
			}
		}
		
		return this.getNextFreeSlot();
	}
	
	/**
	 * Next cell outward along the strand: above for a floor mount, below for a ceiling mount, one
	 * step along FACING for a wall mount.
	 */
	public static BlockPos moveAwayFromWinch(BlockState state, BlockPos pos) {
		AttachFace face = state.getValue(WinchBlock.FACE);
		if (face == AttachFace.FLOOR) {
			return pos.above();
		} else if (face == AttachFace.CEILING) {
			return pos.below();
		} else {
			return pos.relative(state.getValue(WinchBlock.FACING));
		}
	}
	
	/**
	 * Exact inverse of moveAwayFromWinch, so applying one after the other gives back the starting
	 * cell.
	 */
	public static BlockPos moveTowardsWinch(BlockState state, BlockPos pos) {
		AttachFace face = state.getValue(WinchBlock.FACE);
		if (face == AttachFace.FLOOR) {
			return pos.below();
		} else if (face == AttachFace.CEILING) {
			return pos.above();
		} else {
			return pos.relative(state.getValue(WinchBlock.FACING).getOpposite());
		}
	}
	
	/**
	 * A Y-axis chain fits both floor and ceiling winches, since both strands run vertically.
	 */
	public boolean isValidCeilingChain(BlockState posState) {
		if (!posState.is(Blocks.CHAIN)) {
			return false;
		}
		AttachFace face = this.getBlockState().getValue(WinchBlock.FACE);
		return (face == AttachFace.CEILING || face == AttachFace.FLOOR) && posState.getValue(ChainBlock.AXIS) == Direction.Axis.Y;
	}

	/**
	 * The winch must hang on an east or west wall and the chain must lie along X, matching the
	 * strand direction.
	 */
	public boolean isValidXChain(BlockState posState) {
		if (!posState.is(Blocks.CHAIN)) {
			return false;
		}
		AttachFace face = this.getBlockState().getValue(WinchBlock.FACE);
		Direction facing = this.getBlockState().getValue(WinchBlock.FACING);
		return ((face == AttachFace.WALL && (facing == Direction.EAST || facing == Direction.WEST)) &&
				posState.getValue(ChainBlock.AXIS) == Direction.Axis.X);
	}

	public boolean isValidZChain(BlockState posState) {
		if (!posState.is(Blocks.CHAIN)) {
			return false;
		}
		AttachFace face = this.getBlockState().getValue(WinchBlock.FACE);
		Direction facing = this.getBlockState().getValue(WinchBlock.FACING);
		return ((face == AttachFace.WALL && (facing == Direction.NORTH || facing == Direction.SOUTH)) && 
				posState.getValue(ChainBlock.AXIS) == Direction.Axis.Z);
	}
	
	/**
	 * Counts consecutive chains from the cell next to the winch outward, stopping at the first
	 * non-chain block. A chain with the wrong axis anywhere in that run makes the result 0. E.g. a
	 * ceiling winch at y=70 with Y-axis chains at 69 and 68 and stone at 67 gives 2.
	 */
	public int getTotalChainCount() {
		int sum = 0;
		BlockPos pos = this.getBlockPos();
		AttachFace face = this.getBlockState().getValue(WinchBlock.FACE);
		pos = WinchBlockEntity.moveAwayFromWinch(this.getBlockState(), pos);
		BlockState posState = this.level.getBlockState(pos);
		while (posState.is(Blocks.CHAIN)) {
			if (!this.isValidCeilingChain(posState) && !this.isValidXChain(posState) && !this.isValidZChain(posState)) {
				return 0;
			} else {
				sum += 1;
			}
			pos = WinchBlockEntity.moveAwayFromWinch(this.getBlockState(), pos);
			posState = this.level.getBlockState(pos);
		}
		
		return sum;
	}
	
	public int getInventoryChainCount() {
		int sum = 0;
		for (int i = 0; i < this.winchStack.size(); i++) {
			ItemStack itemStack = this.winchStack.get(i);
			if (itemStack.is(Items.CHAIN)) {
				sum += itemStack.getCount();
			}
		}
		return sum;
	}
	
	/**
	 * World links plus stored chain; tick only checks it for being above zero.
	 */
	public int getTotalChainCountIncludingInventory() {
		int sum = this.getTotalChainCount();
		sum += this.getInventoryChainCount();
		return sum;
	}
	
	/**
	 * First slot with any chain, full or not; extension shrinks this stack.
	 */
	public int getNextChainSlot() {
		for (int i = 0; i < this.winchStack.size(); i++) {
			ItemStack itemStack = this.winchStack.get(i);
			if (itemStack.is(Items.CHAIN)) {
				return i;
			}
		}
		return -1;
	}
	
	public int getNextOccupiedSlot() {
		for (int i = 0; i < this.winchStack.size(); i++) {
			ItemStack itemStack = this.winchStack.get(i);
			if (!itemStack.isEmpty()) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Cell just past the outermost link, chainCount + 1 steps from the winch. With no chain it is
	 * the adjacent cell; with links at y=69 and 68 under a ceiling winch at 70 it is y=67.
	 */
	public BlockPos getExpandedChainBlockPos() {
		int chainCount = this.getTotalChainCount();
		if (chainCount == 0) {
			return WinchBlockEntity.moveAwayFromWinch(this.getBlockState(), this.getBlockPos());
		}
		
		BlockPos pos = this.getBlockPos();
		pos = WinchBlockEntity.moveAwayFromWinch(this.getBlockState(), pos);
		for (int i = 0; i < chainCount; i++) {
			pos = WinchBlockEntity.moveAwayFromWinch(this.getBlockState(), pos);
		}
		return pos;
	}
	
	/**
	 * True when there is no strand yet or the cell past its end is air.
	 */
	public boolean canExpandChain() {
		int chainCount = this.getTotalChainCount();
		if (chainCount == 0) {
			return true;
		}
		BlockPos pos = this.getExpandedChainBlockPos();
		if (this.level.getBlockState(pos).isAir()) {
			return true;
		}
		return false;
	}

	@Override
	public void clearContent() {
		for (int i = 0; i < this.winchStack.size(); i++) {
			this.winchStack.set(i, ItemStack.EMPTY);
		}
	}

	@Override
	public int getContainerSize() {
		return WINCH_CONTAINER_SIZE;
	}

	@Override
	public boolean isEmpty() {
		for (int i = 0; i < this.winchStack.size(); i++) {
			if (!this.winchStack.get(i).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		return this.winchStack.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		return ContainerHelper.removeItem(this.winchStack, slot, amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return ContainerHelper.takeItem(this.winchStack, slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		this.winchStack.set(slot, stack);
	}

	@Override
	public boolean stillValid(Player player) {
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		} else {
			// The player must be within 8 blocks (64 is 8 squared) of the block centre, and this
			// entity must still be the one at its position.
			return player.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) <= 64.0D;
		}
	}

	/**
	 * winchStack is sized from this and getContainerSize reports it.
	 */
	public static final int WINCH_CONTAINER_SIZE = 9;
	private NonNullList<ItemStack> winchStack = NonNullList.withSize(WINCH_CONTAINER_SIZE, ItemStack.EMPTY);
	/**
	 * Static, so one map is shared by all winch instances.
	 */
	public static HashMap<HBlockPos, DummyEntity> entityForWinchPos = new HashMap<>();
	
	public WinchBlockEntity(BlockPos pos, BlockState state)
	{
		super(WINCH, pos, state);
	}

	/**
	 * Ticker adapter; level, pos and state are ignored in favour of the entity's own fields.
	 */
	public static void tick(Level level, BlockPos pos, BlockState state, WinchBlockEntity entity)
	{
		entity.tick();
	}
	
	/**
	 * Extension scans at most this many steps past the strand end, plus one, for an air cell to
	 * push into.
	 */
	final int LOOK_FOR_AIR_MAX_TRAVERSAL = 30;

	public void tick() {
		if (!this.level.isClientSide) {
			// Every winch shares the same counter, so all winches step in the same rhythm.
			if (ModernLifeCommon.winchTickCounter % 8 != 0) {
				return;
			}
			if (this.getBlockState().getValue(WinchBlock.POWERED)) {
				int powerLevel = this.level.getBestNeighborSignal(this.getBlockPos());
				// A signal of 3 or less does nothing, even while POWERED is set.
				if (powerLevel > 3) {
					int chainCount = this.getTotalChainCountIncludingInventory();
					// Stored chain counts here too, so a winch with no strand but chain in stock
					// still enters retraction; lastChainLink is then the winch cell itself.
					if (chainCount > 0) {
						BlockPos expanded = this.getExpandedChainBlockPos();
						ItemStack newChain = new ItemStack(() -> {
							return Items.CHAIN;
						});
						boolean playedSound = false;
						
						BlockPos lastChainLink = WinchBlockEntity.moveTowardsWinch(this.getBlockState(), expanded);

						BlockState expandedState = this.level.getBlockState(expanded);
						// An anchor at the strand end hands the move to BlockVolume, which shifts
						// the anchored volume one step toward the winch.
						if (expandedState.is(CustomBlocks.BLOCK_WINCH_ANCHOR.get()) || this.level.isClientSide) {
							if (!this.level.isClientSide && this.unpowered) {
							}
							
							BlockVolume bv = new BlockVolume(this.level, expanded, CustomBlocks.BLOCK_WINCH_ANCHOR.get());
							
							// The static flag picks a shift through a dummy entity or a direct
							// block move; either way the sound plays only if something moved.
							if (WinchBlockEntity.useSmoothAnimation) {
								boolean moved = bv.shiftBlocksWithDummyEntity(this.level, WinchBlockEntity::moveTowardsWinch, this.getBlockState(), true, this);
								if (moved) {
									this.playMovementSound();
								}
							} else {
								boolean moved = bv.shiftBlocks(this.level, WinchBlockEntity::moveTowardsWinch, this.getBlockState(), true, this);								
								if (moved) {
									this.playMovementSound();
								}

							}
						} else if (expandedState.isAir() && this.level.getBlockState(lastChainLink).is(Blocks.CHAIN)) {
							//bare chain ending in air: take the outermost link back into the winch
							int chainSlot = this.getOpenChainSlot();
							// With no mergeable or empty slot the link stays, so a full winch
							// stops reeling in.
							if (chainSlot != -1) {
								ItemStack chainItem = this.getItem(chainSlot);
								if (chainItem.is(Items.CHAIN)) {
									chainItem.grow(1);
								} else {
									this.setItem(chainSlot, newChain);
								}
								// Flag 2 sends the change to clients without neighbour updates,
								// hence the explicit updateNeighborsAt.
								this.level.setBlock(lastChainLink, Blocks.AIR.defaultBlockState(), 2);
								this.level.updateNeighborsAt(lastChainLink, Blocks.AIR);
								this.playMovementSound();
							}
						} else if (!expandedState.hasBlockEntity() && !expandedState.isAir() && expandedState.getFluidState().isEmpty() && !this.level.getBlockState(lastChainLink).is(CustomBlocks.BLOCK_WINCH.get())) {
							//shift all blocks toward the winch until reaching it
							for (int i = 0; i < chainCount; i++) {
								expandedState = this.level.getBlockState(expanded);
								if (expandedState.hasBlockEntity() || expandedState.isAir() || !expandedState.getFluidState().isEmpty()) {
									break;
								}
								if (this.level.getBlockState(lastChainLink).is(CustomBlocks.BLOCK_WINCH.get())) {
									break;
								}
								if (!playedSound) {
									playedSound = true;
									this.playMovementSound();
									
									// Banking happens once, before the first move, so a winch with
									// no room breaks out before any block moves.
									int chainSlot = this.getOpenChainSlot();
									if (chainSlot == -1) {
										//no space anywhere in winch entity, abort
										break;
									}
									ItemStack chainItem = this.getItem(chainSlot);
									if (chainItem.is(Items.CHAIN)) {
										chainItem.grow(1);
									} else {
										this.setItem(chainSlot, newChain);
									}
								}
								
								// The first move overwrites the outermost link, which the step
								// above already banked.
								this.level.setBlock(lastChainLink, expandedState, 2);
								this.level.setBlock(expanded, Blocks.AIR.defaultBlockState(), 2);
								
								//tell neighboring blocks that 1 block has been moved
								this.level.updateNeighborsAt(lastChainLink, this.level.getBlockState(lastChainLink).getBlock());
								this.level.updateNeighborsAt(expanded, Blocks.AIR);
								
								// Both cursors step outward together, so lastChainLink always
								// stays one cell nearer the winch than expanded.
								expanded = WinchBlockEntity.moveAwayFromWinch(this.getBlockState(), expanded);
								lastChainLink = WinchBlockEntity.moveAwayFromWinch(this.getBlockState(), lastChainLink);
							}
						}
					}
				}
			} else {
				// Only ceiling mounts extend; unpowered floor and wall winches hold still.
				AttachFace face = this.getBlockState().getValue(WinchBlock.FACE);
				if (face == AttachFace.CEILING) {
					// Resets BlockVolume.shouldFloat only when unpowered was false before this
					// tick.
					if (!this.unpowered) {
						BlockVolume.shouldFloat = false;
					}
					this.unpowered = true;
					
					int inventoryChainCount = this.getInventoryChainCount();
					if (inventoryChainCount > 0) {
						BlockPos expanded = this.getExpandedChainBlockPos();
						ItemStack newChain = new ItemStack(() -> {
							return Items.CHAIN;
						});
						boolean playedSound = false;
						BlockState expandedState = this.level.getBlockState(expanded);
						if (expandedState.is(CustomBlocks.BLOCK_WINCH_ANCHOR.get()) || this.level.isClientSide) {
							//block volume class handles this case for us
							BlockVolume bv = new BlockVolume(this.level, expanded, CustomBlocks.BLOCK_WINCH_ANCHOR.get());
							// If the anchor moved out, the new link goes in the cell it left,
							// which getExpandedChainBlockPos still returns because the world link
							// count is unchanged.
							boolean moved = bv.shiftBlocks(this.level, WinchBlockEntity::moveAwayFromWinch, this.getBlockState(), false, this);
							
							//calculated twice technically..
							BlockPos strandPos = this.getExpandedChainBlockPos();
							
							if (moved) {
								this.level.setBlock(strandPos, Blocks.CHAIN.defaultBlockState(), 2);
								playMovementSound();
							}
						} else {
							//shift all blocks away from winch to allow for extruding chain
							//also an empty slot in the chain needs to be found, otherwise abort
							
							//lookahead as far as LOOK_FOR_AIR_MAX_TRAVERSAL for air blocks
							//if there is not an air block - do not move anything
							BlockPos airCheckPos = expanded;
							// Steps from expanded to the first air cell; 0 means expanded is
							// already air and nothing needs to move.
							int airCheckCounter = 0;
							while (!this.level.getBlockState(airCheckPos).isAir()) {
								airCheckPos = WinchBlockEntity.moveAwayFromWinch(this.getBlockState(), airCheckPos);
								if (++airCheckCounter > LOOK_FOR_AIR_MAX_TRAVERSAL) {
									break;
								}
							}
							int blocksMovedCount = 0;
							// If the scan gave up on a solid cell, nothing is moved.
							if (this.level.getBlockState(airCheckPos).isAir()) {
								BlockPos source = WinchBlockEntity.moveTowardsWinch(this.getBlockState(), airCheckPos);
								BlockPos destination = airCheckPos;
								
								// Moves blocks from the far end inward, each one step outward into
								// the cell just cleared. It stops at air, a block entity, fluid,
								// or the winch.
								for (int i = 0; i < airCheckCounter; i++) {
									BlockState sourceState = this.level.getBlockState(source);
									if (sourceState.hasBlockEntity() || sourceState.isAir() || !sourceState.getFluidState().isEmpty()) {
										break;
									}
									if (this.level.getBlockState(destination).is(CustomBlocks.BLOCK_WINCH.get())) {
										break;
									}
									if (!playedSound) {
										playedSound = true;
										this.playMovementSound();
									}
									
									blocksMovedCount += 1;
									
									this.level.setBlock(destination, sourceState, 2);
									this.level.setBlock(source, Blocks.AIR.defaultBlockState(), 2);
									
									//tell neighboring blocks that 1 block has been moved
									this.level.updateNeighborsAt(destination, this.level.getBlockState(destination).getBlock());
									this.level.updateNeighborsAt(source, Blocks.AIR);
									
									source = WinchBlockEntity.moveTowardsWinch(this.getBlockState(), source);
									destination = WinchBlockEntity.moveTowardsWinch(this.getBlockState(), destination);	
								}
							}
							
							//place a chain block into the freed location
							//calculated twice technically..
							BlockPos strandPos = this.getExpandedChainBlockPos();
							// A link is laid only if the whole column moved. E.g. stone at
							// expanded with air one beyond: the counter is 1, the stone moves out,
							// the count reaches 1, and a chain is placed and taken from stock.
							if (this.level.getBlockState(strandPos).isAir() && blocksMovedCount >= airCheckCounter) {
								//find a chain stack to decrement
								int chainSlot = this.getNextChainSlot();
								if (chainSlot != -1) {
									ItemStack itemStack = this.getItem(chainSlot);
									itemStack.shrink(1);
									
									this.level.setBlock(strandPos, Blocks.CHAIN.defaultBlockState(), 2);
								}
							}
						}
					}
				}
			}
		}
	}
	
	public void playMovementSound() {
		// No player is excluded, so all nearby players hear this quiet, low-pitched chain step.
		this.level.playSound(null, this.getBlockPos(), SoundEvents.CHAIN_STEP, SoundSource.BLOCKS, 0.15f, 0.5f);
	}
	
	/**
	 * Starts true; the unpowered branch checks it before resetting shouldFloat and then sets it.
	 */
	boolean unpowered = true;
	/**
	 * Static, so the retraction mode applies to every winch at once.
	 */
	public static boolean useSmoothAnimation = false;
}
