/*
 * Turns queued copy requests into canvas items in a 27-slot inventory, using paper as input.
 * `addTaskToQueue` adds one queue entry per copy, and the static `tick` hands off to the instance
 * `tick`. Every fifth game tick, `tick` moves a countdown on. When the countdown ends, it uses one
 * paper, takes the head request, and places a canvas in the first empty slot. If no empty slot or
 * no paper is available, it warns nearby players and drops the whole queue.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.network.play.client.ServerboundMultipartCameraPacket;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PhotocopierBlockEntity extends BlockEntity implements Container
{
	public static final BlockEntityType<PhotocopierBlockEntity> PHOTOCOPIER = BlockEntityType.Builder.of(PhotocopierBlockEntity::new, CustomBlocks.BLOCK_PHOTOCOPIER.get()).build(null);
	
	/**
	 * One pending copy: the image id to copy and the tag that becomes the canvas item's tag.
	 */
	public static class RequestQueueItem {
		Long uniqueId;
		CompoundTag nbt;
	}
	
	private static final Logger LOGGER = LogManager.getLogger();
	public static final int PHOTOCOPIER_CONTAINER_SIZE = 27;
	/**
	 * A concurrent queue lets requests be added from another thread while `tick` takes them off.
	 */
	private Queue<RequestQueueItem> copyRequestQueue = new ConcurrentLinkedQueue<>();
	private int counter = 0;
	/**
	 * -1 means no copy is in progress. Values 4 down to 0 count the remaining work steps of the
	 * current copy.
	 */
	private int copyProgress = -1;
	
	/**
	 * A `copies` value of zero or less adds nothing. Every entry added by one call shares the same
	 * `uniqueId` and `nbt`.
	 */
	public void addTaskToQueue(long uniqueId, CompoundTag nbt, int copies) {
		if (copyRequestQueue != null) {
			for (int i=0;i<copies;i++) {
				RequestQueueItem rqi = new RequestQueueItem();
				rqi.uniqueId = uniqueId;
				rqi.nbt = nbt;
				copyRequestQueue.add(rqi);
			}
		}
	}
	
	public static void tick(Level level, BlockPos pos, BlockState state, PhotocopierBlockEntity entity)
	{
		entity.tick();
	}

	private static final int PAPER_PER_CANVAS = 1;
	
	public void tick()
	{
		++counter;
		// Work runs only when `counter` is a multiple of 5. The first step sets `copyProgress`
		// from -1 to 4 and chimes, the next four steps count it down to 0, and the sixth step
		// makes the copy. One copy therefore takes 6 steps, or 30 ticks.
		if (counter % 5 == 0) {
			//copy work runs every 5 ticks
			if (!copyRequestQueue.isEmpty())
			{
				if (copyProgress == -1) {
					//if copy progress has not started yet
					level.playSound((Player) null, this.getBlockPos(), SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.BLOCKS, 0.25F, 0.5F);
					copyProgress = 4;
				}
				else if (copyProgress > 0) {
					--copyProgress;
				}
				else if (copyProgress == 0) {
					copyProgress = -1;
					
					//inventory check here
					int freeSlot = this.getFirstFreeSlot();
					int paperSlot = this.getFirstValidPaperSlot();
					// Both a paper stack and an empty output slot must exist. Otherwise the `else`
					// branch cancels every queued job, not just this one.
					if (freeSlot != -1 && paperSlot != -1) {
						this.getItem(paperSlot).shrink(PAPER_PER_CANVAS);
						RequestQueueItem rqi = this.copyRequestQueue.remove();
						if (rqi != null) {
							Long uniqueId = rqi.uniqueId;
							CompoundTag nbt = rqi.nbt;
							if (uniqueId != null) {
								long newUniqueId = uniqueId;
								// When the config flag is set, `copyPng` supplies a new id for a
								// duplicated image. Otherwise the canvas reuses the original id. A
								// returned -1 means no canvas is made.
								Boolean producesNewImageFiles = ModernLifeConfig.SERVER.photocopierProducesNewImageFiles.get();
								if (producesNewImageFiles != null && producesNewImageFiles) {
									newUniqueId = ServerboundMultipartCameraPacket.copyPng(uniqueId);
								}
								if (newUniqueId != -1L) {
									ItemStack itemStack = new ItemStack(CustomBlocks.BLOCK_CANVAS.get());
									if (nbt == null) {
										nbt = new CompoundTag(); 
									}
									// A request without a tag still gets a fresh one, so the
									// canvas always carries `UniqueId`.
									nbt.putLong("UniqueId", newUniqueId);
									NbtCompat.setTag(itemStack, nbt);
									this.setItem(freeSlot, itemStack);
									level.playSound((Player) null, this.getBlockPos(), SoundEvents.PAINTING_PLACE, SoundSource.BLOCKS, 0.25F, 0.5F);
								}
							}
						}
					}
					else {
						BlockPos pos = this.getBlockPos();
						// The 10×10×10 box is centred on the block's corner coordinates, so it
						// reaches about 5 blocks in each direction.
						List<Player> players = level.getEntitiesOfClass(Player.class, AABB.ofSize(new Vec3(pos.getX(), pos.getY(), pos.getZ()), 10, 10, 10));
						level.playSound((Player) null, this.getBlockPos(), SoundEvents.CHAIN_BREAK, SoundSource.BLOCKS, 0.25F, 0.5F);
						if (players != null && !players.isEmpty()) {
							for (Player p : players) {
								// A full inventory is checked first, so when both checks fail,
								// only the full-inventory message is sent.
								if (freeSlot == -1) {
									p.sendSystemMessage(Component.literal("Photocopier inventory is full!  All pending jobs cancelled"));
								}
								else if (paperSlot == -1) {
									p.sendSystemMessage(Component.literal("Photocopier requires at least " + PAPER_PER_CANVAS + " paper in its inventory to copy!  All pending jobs cancelled"));
								}
							}
						}
						this.copyRequestQueue.clear();
					}
					
				}
			}
			
			
		}
		
	}
	
	public NonNullList<ItemStack> getItems() {
		return this.items;
	}

	private NonNullList<ItemStack> items = NonNullList.<ItemStack>withSize(PHOTOCOPIER_CONTAINER_SIZE, ItemStack.EMPTY);

	public PhotocopierBlockEntity(BlockPos pos, BlockState state) {
		super(PHOTOCOPIER, pos, state);
	}
	
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
	{
		super.loadAdditional(tag, registries);

		ContainerHelper.loadAllItems(tag, this.items, registries);
	}

	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
	{
		ContainerHelper.saveAllItems(tag, this.items, registries);
	}

	public void clearContent()
	{
		for (int i = 0; i < this.items.size(); ++i)
		{
			this.items.set(i, ItemStack.EMPTY);
		}
	}

	public int getContainerSize()
	{
		return PHOTOCOPIER_CONTAINER_SIZE;
	}

	public boolean isEmpty()
	{
		for (int i = 0; i < this.items.size(); ++i)
		{
			ItemStack itemstack = this.items.get(i);
			if (!itemstack.isEmpty())
			{
				return false;
			}
		}
		return true;
	}
	
	public int freeSlotCount() {
		int freeSlots = 0;
		for (int i = 0; i < this.items.size(); ++i)
		{
			ItemStack itemstack = this.items.get(i);
			if (itemstack.isEmpty())
			{
				freeSlots++;
			}
		}
		return freeSlots;
	}
	public int getFirstFreeSlot()
	{
		for (int i = 0; i < this.items.size(); ++i)
		{
			ItemStack itemstack = this.items.get(i);
			if (itemstack.isEmpty())
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * With `PAPER_PER_CANVAS` at 1, the first non-empty paper stack qualifies.
	 */
	public int getFirstValidPaperSlot()
	{
		for (int i = 0; i < this.items.size(); ++i)
		{
			ItemStack itemstack = this.items.get(i);
			if (itemstack.is(Items.PAPER) && itemstack.getCount() >= PAPER_PER_CANVAS)
			{
				return i;
			}
		}
		return -1;
	}

	public ItemStack getItem(int slot)
	{
		return this.items.get(slot);
	}

	public ItemStack removeItem(int slot, int amount)
	{
		return ContainerHelper.removeItem(this.items, slot, amount);
	}

	public ItemStack removeItemNoUpdate(int slot)
	{
		return ContainerHelper.takeItem(this.items, slot);
	}

	/**
	 * `setChanged` marks the entity as needing a save. The finished canvas goes through this path.
	 */
	public void setItem(int slot, ItemStack stack)
	{
		this.items.set(slot, stack);
		this.setChanged();
	}

	/**
	 * Uses the same test as the night stand: the entity must still be at its position, and the
	 * player must be within 8 blocks (squared distance 64) of the block centre.
	 */
	public boolean stillValid(Player player)
	{
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		} else {
			return player.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) <= 64.0D;
		}
	}
}
