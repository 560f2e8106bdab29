/*
 * Draws chess pieces as small item models on top of a chess board block entity whose slot 0 holds
 * the chess board item. render chooses between the fixed starting layout and a layout decoded from
 * the item's "BoardState" NBT. That decoding goes through ServerboundChessStatePacket.fromNbt into
 * a GameState cached per block position in the static stateMap. The cache is rebuilt only when the
 * NBT hash differs from the last one seen, so an unchanged board is not decoded again every frame.
 * Both layouts end in renderPiece, which maps a column and row of the 8x8 grid to a block-local
 * offset.
 */
package com.landabex.modernlife.renderer.tileentity;

import com.landabex.modernlife.blocks.gui.chess.BishopPiece;
import com.landabex.modernlife.blocks.gui.chess.KingPiece;
import com.landabex.modernlife.blocks.gui.chess.KnightPiece;
import com.landabex.modernlife.blocks.gui.chess.PawnPiece;
import com.landabex.modernlife.blocks.gui.chess.Piece;
import com.landabex.modernlife.blocks.gui.chess.QueenPiece;
import com.landabex.modernlife.blocks.gui.chess.RookPiece;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.network.play.client.ServerboundChessStatePacket;
import com.landabex.modernlife.tileentities.ChessBoardBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class ChessBoardBlockEntityRenderer implements BlockEntityRenderer<ChessBoardBlockEntity> {
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	public ChessBoardBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
		
	}
	
	/**
	 * Decoded position for one board; lastHash is the NBT hash the lists were built from and
	 * starts at 0 before any parse.
	 */
	public class GameState {
		private int lastHash = 0;
		
		private List<Piece> whitePieces;
		private List<Piece> blackPieces;
		private boolean isWhiteTurn = true;
	}
	/**
	 * Shared by every renderer instance and keyed by board position; an entry is created the first
	 * time a board with saved state is drawn.
	 */
	public static Map<BlockPos, GameState> stateMap = new HashMap<>();
	
	private static final float WHITE_OVERLAY_PACK_VALUE = (float)1/2;
	
	/**
	 * One display stack per piece type; the plain stacks draw black pieces and the _W stacks draw
	 * white ones.
	 */
	private static final ItemStack IS_ROOK = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_ROOK.get(); }
	});
	private static final ItemStack IS_BISHOP = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_BISHOP.get(); }
	});
	private static final ItemStack IS_PAWN = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_PAWN.get(); }
	});
	private static final ItemStack IS_KNIGHT = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_KNIGHT.get(); }
	});
	private static final ItemStack IS_KING = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_KING.get(); }
	});
	private static final ItemStack IS_QUEEN = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_QUEEN.get(); }
	});
	
	private static final ItemStack IS_ROOK_W = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_ROOK_W.get(); }
	});
	private static final ItemStack IS_BISHOP_W = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_BISHOP_W.get(); }
	});
	private static final ItemStack IS_PAWN_W = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_PAWN_W.get(); }
	});
	private static final ItemStack IS_KNIGHT_W = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_KNIGHT_W.get(); }
	});
	private static final ItemStack IS_KING_W = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_KING_W.get(); }
	});
	private static final ItemStack IS_QUEEN_W = new ItemStack(new ItemLike() {
		public Item asItem() { return CustomBlocks.ITEM_CHESS_QUEEN_W.get(); }
	});
	
	/**
	 * Column x and row y (0 to 7) become steps of 0.0782 from a 0.225 margin, at a fixed height of
	 * 0.12; for example x=3, y=7 translates to (0.4596, 0.12, 0.7724) before the model is scaled
	 * to 0.12. The push/pop pair keeps each piece's transform from carrying over into the next.
	 */
	public void renderPiece(ItemStack toRender, int x, int y, PoseStack matrixStack, int lightmap, int overlay, MultiBufferSource iRenderTypeBuffer) {
		matrixStack.pushPose();
		double xStart = 0.225;
		double yStart = 0.12d;
		double zStart = 0.225d;
		double gridSize = 0.0782d;
		matrixStack.translate(xStart + (x * gridSize), yStart, zStart + (y * gridSize));
		matrixStack.scale(0.12F, 0.12F, 0.12F);
		Minecraft.getInstance().getItemRenderer().renderStatic(toRender, ItemDisplayContext.FIXED, lightmap, overlay, matrixStack, iRenderTypeBuffer, Minecraft.getInstance().level, 0);
		matrixStack.popPose();
	}
	
	/**
	 * Lays out one side's back rank on row startY, rook to rook in columns 0 to 7, with the king
	 * in column 3 and the queen in column 4. It then places eight pawns on the row one yIncrement
	 * step away.
	 */
	private void defaultPiecesOneSide(int startY, int yIncrement, PoseStack matrixStack, int lightmap, int overlay, MultiBufferSource iRenderTypeBuffer, boolean isWhite) {
		renderPiece(isWhite ? IS_ROOK_W : IS_ROOK, 0, startY, matrixStack, lightmap, overlay, iRenderTypeBuffer);
		renderPiece(isWhite ? IS_KNIGHT_W : IS_KNIGHT, 1, startY, matrixStack, lightmap, overlay, iRenderTypeBuffer);
		renderPiece(isWhite ? IS_BISHOP_W : IS_BISHOP, 2, startY, matrixStack, lightmap, overlay, iRenderTypeBuffer);
		renderPiece(isWhite ? IS_KING_W : IS_KING, 3, startY, matrixStack, lightmap, overlay, iRenderTypeBuffer);
		renderPiece(isWhite ? IS_QUEEN_W : IS_QUEEN, 4, startY, matrixStack, lightmap, overlay, iRenderTypeBuffer);
		renderPiece(isWhite ? IS_BISHOP_W : IS_BISHOP, 5, startY, matrixStack, lightmap, overlay, iRenderTypeBuffer);
		renderPiece(isWhite ? IS_KNIGHT_W : IS_KNIGHT, 6, startY, matrixStack, lightmap, overlay, iRenderTypeBuffer);
		renderPiece(isWhite ? IS_ROOK_W : IS_ROOK, 7, startY, matrixStack, lightmap, overlay, iRenderTypeBuffer);
		for (int i = 0; i < 8; ++i) {
			renderPiece(isWhite ? IS_PAWN_W : IS_PAWN, i, startY + yIncrement, matrixStack, lightmap, overlay, iRenderTypeBuffer);
		}
	}
	/**
	 * Black fills rows 0 and 1 (pawns stepping +1) and white fills rows 7 and 6 (pawns stepping
	 * -1).
	 */
	public void defaultBoardState(PoseStack matrixStack, int lightmap, int overlay, MultiBufferSource iRenderTypeBuffer) {
		defaultPiecesOneSide(0, 1, matrixStack, lightmap, overlay, iRenderTypeBuffer, false);
		defaultPiecesOneSide(7, -1, matrixStack, lightmap, overlay, iRenderTypeBuffer, true);
	}
	
	/**
	 * Matches the piece's concrete class to its stack for the given colour; any other Piece
	 * subtype yields null, which nbtBoardState treats as nothing to draw.
	 */
	public ItemStack getItemStackForPiece(Piece p, boolean isWhite) {
		ItemStack pieceType = null;
		if (p instanceof RookPiece) {
			pieceType = isWhite ? IS_ROOK_W : IS_ROOK;
		}
		else if (p instanceof BishopPiece) {
			pieceType = isWhite ? IS_BISHOP_W : IS_BISHOP;
		}
		else if (p instanceof PawnPiece) {
			pieceType = isWhite ? IS_PAWN_W : IS_PAWN;
		}
		else if (p instanceof KnightPiece) {
			pieceType = isWhite ? IS_KNIGHT_W : IS_KNIGHT;
		}
		else if (p instanceof KingPiece) {
			pieceType = isWhite ? IS_KING_W : IS_KING;
		}
		else if (p instanceof QueenPiece) {
			pieceType = isWhite ? IS_QUEEN_W : IS_QUEEN;
		}
		return pieceType;
	}
	
	public void nbtBoardState(PoseStack matrixStack, int lightmap, int overlay, MultiBufferSource iRenderTypeBuffer, GameState gameState) {
		// On white's turn every square is turned through 180 degrees, so a piece at (1, 6) is
		// drawn at (6, 1); on black's turn the stored coordinates are used as they are.
		boolean mirrorBoard = gameState.isWhiteTurn;
		for (Piece p : gameState.blackPieces) {
			ItemStack pieceType = getItemStackForPiece(p, false);
			if (pieceType != null) {
				int x = p.x;
				int y = p.y;
				if (mirrorBoard) {
					x = 7 - x;
					y = 7 - y;
				}
				renderPiece(pieceType, x, y, matrixStack, lightmap, overlay, iRenderTypeBuffer);
			}
		}
		for (Piece p : gameState.whitePieces) {
			ItemStack pieceType = getItemStackForPiece(p, true);
			if (pieceType != null) {
				int x = p.x;
				int y = p.y;
				if (mirrorBoard) {
					x = 7 - x;
					y = 7 - y;
				}
				renderPiece(pieceType, x, y, matrixStack, lightmap, overlay, iRenderTypeBuffer);
			}
		}
	}
	
	@Override
	public void render(ChessBoardBlockEntity tileEntity, float partialTicks, PoseStack matrixStack, MultiBufferSource iRenderTypeBuffer, int lightmap, int overlay) {
		// Nothing is drawn unless the block entity holds the chess board item in slot 0.
		if (!tileEntity.isEmpty()) {
			ItemStack itemStack = tileEntity.getItem(0);
			if (itemStack.getItem() == CustomBlocks.ITEM_CHESS_BOARD.get()) {
				CompoundTag nbt = NbtCompat.getTag(itemStack);
				// Only a board item carrying a "BoardState" tag gets a decoded layout; any other
				// board item shows the starting position.
				if (nbt != null && nbt.contains("BoardState")) {
					
					GameState gameState = stateMap.get(tileEntity.getBlockPos());
					if (gameState == null) {
						gameState = new GameState();
						stateMap.put(tileEntity.getBlockPos(), gameState);
					}
					
					// only re-parse the board when the item's NBT has changed
					int newHash = nbt.hashCode();
					if (newHash != gameState.lastHash) {
						LOGGER.debug("check nbt: " + newHash + "/" + gameState.lastHash);
						LOGGER.debug("nbt=" + nbt);
						// The hash is stored before decoding, so a given NBT is decoded once
						// however many frames follow.
						gameState.lastHash = newHash;
						ServerboundChessStatePacket packet = ServerboundChessStatePacket.fromNbt(nbt);
						// Copies the lists, so the cached GameState holds its own list objects
						// rather than the packet's.
						gameState.whitePieces = new ArrayList<>(packet.whitePieces);
						gameState.blackPieces = new ArrayList<>(packet.blackPieces);
						gameState.isWhiteTurn = packet.isWhiteTurn;
					}
					
					nbtBoardState(matrixStack, lightmap, overlay, iRenderTypeBuffer, gameState);
				}
				else {
					defaultBoardState(matrixStack, lightmap, overlay, iRenderTypeBuffer);
				}
			}
		}
	}
	
}
