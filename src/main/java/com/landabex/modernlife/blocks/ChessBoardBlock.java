/*
 * A thin chess-board block that owns a ChessBoardBlockEntity. Right-clicking on the client opens a
 * ChessScreen for this position, and placing it stores a copy of the placing item in slot 0 of the
 * block entity. The tooltip reads a saved "BoardState" compound from the item to report the
 * result, the players and whose turn it is. On removal the board drops its container contents and,
 * on the client, evicts its entry from the renderer's per-position state cache.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.blocks.gui.chess.CheckState;
import com.landabex.modernlife.blocks.gui.chess.ChessScreen;
import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.renderer.tileentity.ChessBoardBlockEntityRenderer;
import com.landabex.modernlife.tileentities.ChessBoardBlockEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class ChessBoardBlock extends Block implements EntityBlock{

	/**
	 * A board 12 pixels square and 1 pixel high, inset 2 pixels from each side.
	 */
	protected static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 1, 14);

	public ChessBoardBlock(BlockBehaviour.Properties props) {
		super(props);
	}
	
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
			BlockHitResult hitResult) {
		
		// The screen is built only on the client, through DistHelper, so server code never loads
		// the client screen classes. The server does nothing here, yet both sides still return
		// CONSUME.
		if (level.isClientSide()) {
			DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {
				
				@Override
				public void run() {
					ChessScreen screen = new ChessScreen(pos);
					Minecraft.getInstance().setScreen(screen);
				}
			});
		}
		
		return InteractionResult.CONSUME;
	}
	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// Fixed values regardless of material, unlike the chair and deck blocks, which test the
		// parent's flammability first.
		return 20;
	}
	@Override
	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		return 5;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return ChessBoardBlockEntity.CHESS_BOARD.create(pos, state);
	}
	
	@Override
	public void setPlacedBy(Level worldIn, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
			ItemStack itemStack) {
		// The server copies the placed stack, data included, into slot 0 of the block entity.
		// Because it is a copy, later changes to the placer's stack do not reach the stored item.
		if (!worldIn.isClientSide)
		{
			BlockEntity e = worldIn.getBlockEntity(pos);
			if (e instanceof ChessBoardBlockEntity tile)
			{
				tile.setItem(0, itemStack.copy());
			}
		}
	}
	
	@OnlyIn(Dist.CLIENT)
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list, TooltipFlag tooltipFlag) {
		//check if board state is saved in NBT
		if (NbtCompat.getTag(itemStack) != null && NbtCompat.getTag(itemStack).contains("BoardState")) {
			// The key names here must match what the board state writes into "BoardState". A
			// missing key reads as 0, an empty string or false.
			CompoundTag boardState = NbtCompat.getTag(itemStack).getCompound("BoardState");
			int currentTurn = boardState.getInt("CurrentTurn");
			String whitePlayer = boardState.getString("WhitePlayer");
			String blackPlayer = boardState.getString("BlackPlayer");
			int newCheckState = boardState.getInt("NewCheckState");
			boolean gameOver = false;
			
			// The stored check state is compared by ordinal, so reordering CheckState constants
			// would change how saved items are read. Checkmate of black means white won, and the
			// reverse.
			if (newCheckState == CheckState.BLACK_CHECKMATE.ordinal())
			{
				gameOver = true;
				list.add(Component.literal("White won the game!"));
			}
			else if (newCheckState == CheckState.WHITE_CHECKMATE.ordinal())
			{
				gameOver = true;
				list.add(Component.literal("Black won the game!"));
			}
			else
			{
				list.add(Component.literal("Game in progress..."));
			}
			
			list.add(Component.literal(""));
			list.add(Component.literal("Turn counter: "+currentTurn));
			list.add(Component.literal("White player: "+whitePlayer));
			list.add(Component.literal("Black player: "+blackPlayer));
			// The turn line is shown only while no one has won.
			if (!gameOver)
			{
				boolean isWhiteTurn = boardState.getBoolean("IsWhiteTurn");
				if (isWhiteTurn)
				{
					list.add(Component.literal("White's turn"));
				}
				else
				{
					list.add(Component.literal("Black's turn"));
				}
			}
		}
		else {
			list.add(Component.literal("Place it down and begin a new game!"));
		}
	 }
	
	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState,
			boolean isMoving) {
		// This runs only when the block type changes, not when just the state changes, so the
		// board's contents survive state updates. The parent's removal handling also runs only in
		// that case.
		if (!state.is(newState.getBlock())) {
			BlockEntity blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof Container) {
				if (level.isClientSide)
				{
					DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {
						@Override
						public void run() {
							
							// The renderer caches state by position. Removing this entry stops a
							// board later placed at the same spot from drawing stale pieces.
							ChessBoardBlockEntityRenderer.stateMap.remove(pos);
						}
					});
				}
				Containers.dropContents(level, pos, (Container)blockEntity);
				// Notifies neighbouring comparators that the container at this position has gone.
				level.updateNeighbourForOutputSignal(pos, this);
			}
			super.onRemove(state, level, pos, newState, isMoving);
		}
	}
	
	@Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        
        return SHAPE;
    }
}
