package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.CsvSourcedHashSet;
import com.landabex.modernlife.tileentities.ModernBookshelfBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A shelf of books, one per slot. A book in hand goes into the empty slot the player points at.
 * Pointing at a book takes it into the main hand and moves what was held to a free inventory
 * slot; the client then opens the book and, once its screen is closed, sends
 * ServerboundBookCancelPacket, which puts the book back and the held item into the hand again.
 */
public class ModernBookshelfBlock extends Block implements EntityBlock {

	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	
	/**
	 * Item ids that always or never count as books, and words of which an item id's path must
	 * contain one, and none of the words to avoid, to count as a book. Set from the common config.
	 */
	public static CsvSourcedHashSet whitelist = new CsvSourcedHashSet("");
	public static CsvSourcedHashSet blacklist = new CsvSourcedHashSet("");
	public static CsvSourcedHashSet textToSearch = new CsvSourcedHashSet("");
	public static CsvSourcedHashSet textToAvoid = new CsvSourcedHashSet("");
	
	/**
	 * Client side, for the book last taken: the book to open once it is in the main hand, the
	 * inventory slot that got the item held before, the shelf it came from, and the time in ms.
	 */
	public static ItemStack clientAwaitingBook = null;
	public static int oldItemSlot = -1;
	public static BlockPos lastBlockPos = null;
	public static long usedBookTimestamp = 0;
	
	public ModernBookshelfBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
	}
	
	/**
	 * The blacklist wins over the whitelist, and the whitelist over the words.
	 */
	public static boolean isBook(ItemStack itemStack) {
		if (itemStack.isEmpty()) {
			return false;
		}
		ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
		// The two id lists hold full ids with the namespace. The word lists are matched against
		// the path only.
		if (blacklist.contains(itemId.toString())) {
			return false;
		}
		if (whitelist.contains(itemId.toString())) {
			return true;
		}
		String path = itemId.getPath();
		// Any avoided word rules the item out before the search words are tried.
		for (String avoid : textToAvoid) {
			if (path.contains(avoid)) {
				return false;
			}
		}
		for (String search : textToSearch) {
			if (path.contains(search)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (!(blockEntity instanceof ModernBookshelfBlockEntity)) {
			return InteractionResult.PASS;
		}
		ModernBookshelfBlockEntity bookshelf = (ModernBookshelfBlockEntity) blockEntity;
		ItemStack heldItem = player.getItemInHand(InteractionHand.MAIN_HAND);
		
		// Without a hit this is ServerboundBookCancelPacket: the book in hand goes back into the
		// first free slot.
		if (hitResult == null) {
			// Only a book goes back, and a held item that is not one stays in hand. With every
			// slot full the book stays in hand too.
			if (isBook(heldItem)) {
				for (int slot = 0; slot < bookshelf.getContainerSize(); ++slot) {
					if (bookshelf.getItem(slot).isEmpty()) {
						// The whole held stack goes into the slot, not just one item.
						bookshelf.setItem(slot, heldItem);
						player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
						this.booksChanged(level, pos, state, bookshelf);
						break;
					}
				}
			}
			return InteractionResult.CONSUME;
		}
		
		// -1 means the hit is on no slot.
		int hitIndex = bookshelf.getHitIndex(player, hitResult);
		if (hitIndex == -1) {
			return InteractionResult.PASS;
		}
		ItemStack book = bookshelf.getItem(hitIndex);
		if (book.isEmpty()) {
			// One book from the hand goes into the empty slot pointed at.
			if (!isBook(heldItem)) {
				return InteractionResult.PASS;
			}
			if (!level.isClientSide) {
				// split(1) takes one book off the held stack, so the rest stays in the hand.
				bookshelf.setItem(hitIndex, heldItem.split(1));
				this.booksChanged(level, pos, state, bookshelf);
			}
			return InteractionResult.CONSUME;
		}
		
		// The held item moves to a free inventory slot; with an empty hand the selected slot is
		// recorded, which the book then fills. With no free slot the book stays on the shelf.
		Inventory inventory = player.getInventory();
		// getFreeSlot gives -1 when the inventory is full, which leaves the book where it is.
		int stashSlot = heldItem.isEmpty() ? inventory.selected : inventory.getFreeSlot();
		if (stashSlot == -1) {
			return InteractionResult.CONSUME;
		}
		// The client changes nothing; it only notes what it needs to open the book and, later, to
		// cancel. The server does the move.
		if (level.isClientSide) {
			clientAwaitingBook = book.copy();
			oldItemSlot = stashSlot;
			lastBlockPos = pos;
			usedBookTimestamp = System.currentTimeMillis();
		}
		else {
			// The held item is stashed before the hand is overwritten, so nothing is lost. With an
			// empty hand this writes empty into the selected slot, which the book then fills.
			inventory.setItem(stashSlot, heldItem);
			player.setItemInHand(InteractionHand.MAIN_HAND, book);
			bookshelf.setItem(hitIndex, ItemStack.EMPTY);
			this.booksChanged(level, pos, state, bookshelf);
		}
		return InteractionResult.CONSUME;
	}
	
	private void booksChanged(Level level, BlockPos pos, BlockState state, ModernBookshelfBlockEntity bookshelf) {
		// setChanged marks the shelf for saving; sendBlockUpdated sends the block to clients
		// again.
		bookshelf.setChanged();
		level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
	}
	
	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// The books drop only when the block itself is replaced.
		if (!state.is(newState.getBlock())) {
			BlockEntity blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof ModernBookshelfBlockEntity) {
				Containers.dropContents(level, pos, (ModernBookshelfBlockEntity) blockEntity);
				// Neighbours that read this block's output signal are told it changed.
				level.updateNeighbourForOutputSignal(pos, this);
			}
			super.onRemove(state, level, pos, newState, isMoving);
		}
	}
	
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return ModernBookshelfBlockEntity.MODERN_BOOKSHELF.create(pos, state);
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}
	
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The books face the player who places the shelf.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}
}
