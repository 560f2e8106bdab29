/*
 * A client-side chess board screen. On init it either rebuilds a game from the board state saved
 * on the chess board item in the block entity at the given position, or lays out a fresh board.
 * Each piece gets one image button and is registered in the white or black list. The local
 * player's colour sits along the bottom and the opponent's along the top, and each piece's board
 * cell is derived from its button position. A press on one of your own pieces selects it, and a
 * later press on another cell asks that piece to move there; a successful move locks further play
 * and sends the whole position, the players, the turn and the check state to the server.
 */
package com.landabex.modernlife.blocks.gui.chess;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.network.play.client.ServerboundChessStatePacket;
import com.landabex.modernlife.tileentities.ChessBoardBlockEntity;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class ChessScreen extends Screen {
	private static final Logger LOGGER = LogManager.getLogger();
	private static final ResourceLocation CHESS_UI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/gui_chess_blank.png");
	final int GUI_WIDTH = 230;
	final int GUI_HEIGHT = 230;
	/**
	 * Buttons are 23 pixels square but cells are spaced 24 apart (the BORDERED sizes), which
	 * leaves a one-pixel gap; every screen/board conversion uses the 24 pitch.
	 */
	final int ROW_WIDTH = 23;
	final int ROW_HEIGHT = 23;
	final int BORDERED_ROW_WIDTH = 24;
	final int BORDERED_ROW_HEIGHT = 24;
	public static final int BOARD_WIDTH = 8;
	public static final int BOARD_HEIGHT = 8;
	/**
	 * Restored from the saved state in addPieces and sent to the server as currentTurn + 1 after a
	 * move.
	 */
	int currentTurn = 0;
	private BlockPos chessBoardPos;
	/**
	 * Names bound to each colour; null or empty means the seat is free, and the first player to
	 * move fills the first free seat, white before black.
	 */
	private String whitePlayer = null;
	private String blackPlayer = null;
	private Button leftRook, rightRook, leftBishop, rightBishop, pawn1, leftKnight, rightKnight, king, queen;
	/**
	 * selectedPiece is the piece picked by a button press and waiting for a target cell;
	 * movedPiece is the last piece moved, which render highlights.
	 */
	private Piece selectedPiece;
	private Piece movedPiece;
	
	public ChessScreen(BlockPos chessBoardPos) {
		super(Component.literal("Chess").setStyle(Style.EMPTY.withColor(TextColor.fromRgb(4210752))));
		this.chessBoardPos = chessBoardPos;
	}
	
	public BlockPos getChessBoardPos() {
		return this.chessBoardPos;
	}

	/**
	 * Acts only on a press while a piece is selected, and returns true only when that piece
	 * accepted the move. The click is turned into a board cell that is not clamped to 0..7, and a
	 * click on the piece's own cell is ignored so selecting does not count as moving.
	 */
	public boolean handleMouseEvent(double clickX, double clickY, boolean pressed) {
		if (pressed && selectedPiece != null) {
			int x = screenXtoBoardX((int) clickX);
			int y = screenYtoBoardY((int) clickY);
			if (selectedPiece.x != x || selectedPiece.y != y) {
				if (selectedPiece.move(x, y)) {
					this.movedPiece = this.selectedPiece;
					this.selectedPiece = null;
					
					// The local player's name claims the white seat if it is free, otherwise the
					// black seat if that is free; occupied seats are never overwritten here.
					if (whitePlayer == null || whitePlayer.isEmpty()) {
						whitePlayer = Minecraft.getInstance().player.getName().getString();
					}
					else if (blackPlayer == null || blackPlayer.isEmpty()) {
						blackPlayer = Minecraft.getInstance().player.getName().getString();
					}

					// Play is locked right after one move, and the check state is computed on the
					// new position before the packet is built so the server receives the post-move
					// state.
					canPlay = false;
					CheckState newCheckState = getCheckState();
					// The packet carries the incremented turn and the flipped side to move, while
					// this screen's own currentTurn and isWhiteTurn stay unchanged.
					ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundChessStatePacket(currentTurn + 1,
						newCheckState.ordinal(),
						whitePlayer,
						blackPlayer,
						!isWhiteTurn,
						chessBoardPos,
						this.whitePieces, this.blackPieces,
						this.movedPiece));
					return true;
				}
			}
		}
		return false;
	}
	
	
    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY)
    {
        // Dragging with the left button is handled as a press too, so dragging a selected piece
        // across the board can move it as soon as the pointer leaves its cell.
        if (button == 0)
        {
        	handleMouseEvent(mouseX, mouseY, true);
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button == 0) {
			// Sets the dragging flag so the screen reports drag events on this button until
			// mouseReleased clears it.
			this.setDragging(true);
			if (handleMouseEvent(mouseX, mouseY, true)) {
				// a click that moved a piece is not passed on to the widgets
				return false;
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		// The release is passed with pressed false, so handleMouseEvent never moves a piece on
		// release.
		this.setDragging(false);
		if (button == 0) {
			handleMouseEvent(mouseX, mouseY, false);
		}
		return super.mouseReleased(mouseX, mouseY, button);
	}

	/**
	 * playerIsWhite decides which colour is drawn at the bottom; canPlay gates every piece
	 * selection; isExpectedPlayer marks the local player as the one whose seat or turn matches,
	 * which also decides whether a loaded board is mirrored.
	 */
	public boolean playerIsWhite = true;
	private boolean canPlay = true;
	private boolean isWhiteTurn = true;
	private boolean isExpectedPlayer = false;
	CheckState cachedCheckState;

	/**
	 * White pieces get the Inverted button class, black pieces the plain one; both take the same
	 * texture offsets, with yDiffTex passed as the vertical step.
	 */
	protected Button addSingularPiece(boolean black, int startX, int startY, int buttonWidth, int buttonHeight, int xTexStart, int yTexStart, int yDiffTex, ResourceLocation locationTexture, Button.OnPress onPressIn) {
		if (black == false) {
			return new InvertedImageButton(startX, startY, buttonWidth, buttonHeight, xTexStart, yTexStart, yDiffTex, locationTexture, onPressIn);
		}
		else {
			return new ImageButtonYDiff(startX, startY, buttonWidth, buttonHeight, xTexStart, yTexStart, yDiffTex, locationTexture, onPressIn);
		}
	}
	
	/**
	 * Used for the queen, whose texture offset is handed to the XDiff button classes together with
	 * xDiffTex.
	 */
	protected Button addSingularPieceXDiff(boolean black, int startX, int startY, int buttonWidth, int buttonHeight, int xTexStart, int yTexStart, int xDiffTex, ResourceLocation locationTexture, Button.OnPress onPressIn) {
		if (black == false) {
			return new InvertedImageButtonXDiff(startX, startY, buttonWidth, buttonHeight, xTexStart, yTexStart, xDiffTex, locationTexture, onPressIn);
		}
		else {
			return new ImageButtonXDiff(startX, startY, buttonWidth, buttonHeight, xTexStart, yTexStart, xDiffTex, locationTexture, onPressIn);
		}
	}
	
	public List<Piece> blackPieces = new ArrayList<Piece>(16);
	public List<Piece> whitePieces = new ArrayList<Piece>(16);
	public KingPiece whiteKing, blackKing;
	
	/**
	 * Press handler tied to one piece; top marks pieces drawn on the opponent's side.
	 */
	public class ButtonPressResult implements Button.OnPress {
		Piece piece;
		boolean top;
		boolean black;
		ButtonPressResult(Piece piece, boolean top, boolean black) {
			this.piece = piece;
			this.top = top;
			this.black = black;
			// Building the handler adds the piece to its colour list, so each piece must get
			// exactly one handler or it would be counted twice in lookups, move counts and the
			// packet.
			if (this.black) {
				blackPieces.add(piece);
			}
			else {
				whitePieces.add(piece);
			}
		}
		
		@Override
		public void onPress(Button button) {
			// Presses do nothing while play is locked, and presses on top-side pieces are ignored,
			// so only the local player's own pieces can be selected.
			if (canPlay == false) {
				return;
			}
			if (this.top == false) {
				// Pressing the selected piece again deselects it; otherwise the button's screen
				// position is kept as the anchor for the selection highlight.
				if (selectedPiece == piece) {
					selectedPiece = null;
				}
				else {
					drawSelectionX = button.getX();
					drawSelectionY = button.getY();
					selectedPiece = piece;
				}
			}
		 }
	}
	
	/**
	 * The bottom start is 168 pixels below the top start, which is 7 cells of 24, so the bottom
	 * back rank lands on board row 7 and the top back rank on row 0.
	 */
	protected int getBottomStartX() {
		return (this.width - GUI_WIDTH) / 2 + 20;
	}
	protected int getBottomStartY() {
		return (this.height - GUI_HEIGHT) / 2 + 188;
	}
	protected int getTopStartX() {
		return (this.width - GUI_WIDTH) / 2 + 20;
	}
	protected int getTopStartY() {
		return (this.height - GUI_HEIGHT) / 2 + 20;
	}
	
	/**
	 * Example: with a screen width of 430 the top start is (430 - 230) / 2 + 20 = 120; a click at
	 * x 170 gives (170 - 120) / 24 = 2, and a click at x 100 gives -1.
	 */
	public int screenXtoBoardX(int screenX) {
		if (screenX < getTopStartX()) {
			return -1;
		}
		return (screenX - getTopStartX()) / BORDERED_ROW_WIDTH;
	}
	
	public int screenYtoBoardY(int screenY) {
		if (screenY < getTopStartY()) {
			return -1;
		}
		return (screenY - getTopStartY()) / BORDERED_ROW_HEIGHT;
	}
	
	/**
	 * Inverse of the conversion above for in-board cells: cell 3 at a top start of 120 maps to 3 *
	 * 24 + 120 = 192.
	 */
	public int boardXtoScreenX(int x) {
		return x * BORDERED_ROW_WIDTH + getTopStartX();
	}
	
	public int boardYtoScreenY(int y) {
		return y * BORDERED_ROW_HEIGHT + getTopStartY();
	}
	
	/**
	 * White pieces are searched before black ones; returns null for an empty cell.
	 */
	public Piece getPieceAt(int x, int y) {
		for (Piece p : this.whitePieces) {
			if (p.x == x && p.y == y) {
				return p;
			}
		}
		for (Piece p : this.blackPieces) {
			if (p.x == x && p.y == y) {
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Requires whiteKing and blackKing to be assigned first. Black is tested before white, so only
	 * one state is reported, and it counts as checkmate when the king in check has zero legal
	 * target squares summed over every piece of its colour.
	 */
	protected CheckState getCheckState() {
		if (blackKing.inCheck()) {
			if (blackAvailableMoveCount() == 0) {
				return CheckState.BLACK_CHECKMATE;
			}
			return CheckState.BLACK_CHECK;
		}
		else if (whiteKing.inCheck()) {
			if (whiteAvailableMoveCount() == 0) {
				return CheckState.WHITE_CHECKMATE;
			}
			return CheckState.WHITE_CHECK;
		}
		return CheckState.NONE;
	}
	
	/**
	 * Rebuilds each piece's board cell from its button position and sets its screen, colour and
	 * side; pieces without a button are skipped.
	 */
	protected void initPieceXandY() {
		for (Piece p : whitePieces) {
			if (p.button == null) {
				continue;
			}
			int x = screenXtoBoardX(p.button.getX());
			int y = screenYtoBoardY(p.button.getY());
			p.x = x;
			p.y = y;
			p.screen = this;
			p.black = false;
			// The colour that is not the local player's is marked as top, which matches where
			// addPieces placed it.
			p.top = playerIsWhite == false;
		}
		for (Piece p : blackPieces) {
			if (p.button == null) {
				continue;
			}
			int x = screenXtoBoardX(p.button.getX());
			int y = screenYtoBoardY(p.button.getY());
			p.x = x;
			p.y = y;
			p.screen = this;
			p.black = true;
			p.top = playerIsWhite == true;
		}
	}
	
	/**
	 * Remembers each piece's starting cell; called only for a fresh board, not for one loaded from
	 * saved state.
	 */
	protected void initPieceInitialXY() {
		for (Piece p : whitePieces) {
			p.initialX = p.x;
			p.initialY = p.y;
		}
		for (Piece p : blackPieces) {
			p.initialX = p.x;
			p.initialY = p.y;
		}
	}
	
	/**
	 * The queen's texture starts at u 0, v 233; every other piece uses u 233 with v at 46 times
	 * its id, for example id 2 giving v 92.
	 */
	protected int getTexOffsetX(Piece p) {
		return p.getId() == PieceIds.QUEEN.ordinal() ? 0 : 233;
	}

	protected int getTexOffsetY(Piece p) {
		if (p.getId() == PieceIds.QUEEN.ordinal()) {
			return 233;
		}
		else {
			return 46 * p.getId();
		}
	}
	
	/**
	 * Places a saved piece at its stored board cell rather than at a standard starting file.
	 */
	protected void addPieceWithButton(Piece p, boolean top, boolean black, int x, int y) {
		int startX = this.getBottomStartX();
		int startY = this.getBottomStartY();
		if (top) {
			startX = this.getTopStartX();
			startY = this.getTopStartY();
		}
		int rowSwitch = -BORDERED_ROW_HEIGHT;
		if (top) {
			rowSwitch = BORDERED_ROW_HEIGHT;
		}
		{
			ButtonPressResult press = null;
			press = new ButtonPressResult(p, top, black);
			Button b;
			if (p instanceof QueenPiece)
			{
				b = this.addRenderableWidget(this.addSingularPieceXDiff(black, boardXtoScreenX(x), boardYtoScreenY(y), ROW_WIDTH, ROW_HEIGHT, getTexOffsetX(p), getTexOffsetY(p), ROW_HEIGHT, CHESS_UI, press));
			}
			else
			{
				b = this.addRenderableWidget(this.addSingularPiece(black, boardXtoScreenX(x), boardYtoScreenY(y), ROW_WIDTH, ROW_HEIGHT, getTexOffsetX(p), getTexOffsetY(p), ROW_HEIGHT, CHESS_UI, press));
			}
			// Links the piece back to its button, which initPieceXandY and render rely on.
			press.piece.button = b;
		}
	}
	
	/**
	 * Lays out one side's standard starting position. The back rank goes on the start row and the
	 * pawns one cell toward the middle: down 24 pixels for the top side, up 24 for the bottom
	 * side.
	 */
	protected void addPieces(boolean black, boolean top) {
		int startX = this.getBottomStartX();
		int startY = this.getBottomStartY();
		if (top) {
			startX = this.getTopStartX();
			startY = this.getTopStartY();
		}
		int rowSwitch = -BORDERED_ROW_HEIGHT;
		if (top) {
			rowSwitch = BORDERED_ROW_HEIGHT;
		}
		
		ButtonPressResult press = null;
		press = new ButtonPressResult(new RookPiece(), top, black);
		// Files follow the standard layout: rooks at 0 and 7, knights at 1 and 6, bishops at 2 and
		// 5, queen at 3, king at 4; the v offsets 0, 46, 92, 138 and 184 select each piece's
		// texture row.
		leftRook = this.addRenderableWidget(this.addSingularPiece(black, startX + 0, startY, ROW_WIDTH, ROW_HEIGHT, 233, 0, ROW_HEIGHT, CHESS_UI, press));
		press.piece.button = leftRook;
		
		press = new ButtonPressResult(new RookPiece(), top, black);
		rightRook = this.addRenderableWidget(this.addSingularPiece(black, startX + (BORDERED_ROW_WIDTH * 7), startY, ROW_WIDTH, ROW_HEIGHT, 233, 0, ROW_HEIGHT, CHESS_UI, press));
		press.piece.button = rightRook;
		
		press = new ButtonPressResult(new BishopPiece(), top, black);
		leftBishop = this.addRenderableWidget(this.addSingularPiece(black, startX + (BORDERED_ROW_WIDTH * 2), startY, ROW_WIDTH, ROW_HEIGHT, 233, 46, ROW_HEIGHT, CHESS_UI, press));	    	
		press.piece.button = leftBishop;
		
		press = new ButtonPressResult(new BishopPiece(), top, black);
		rightBishop = this.addRenderableWidget(this.addSingularPiece(black, startX + (BORDERED_ROW_WIDTH * 5), startY, ROW_WIDTH, ROW_HEIGHT, 233, 46, ROW_HEIGHT, CHESS_UI, press));
		press.piece.button = rightBishop;
		
		for (int p = 0; p < 8; ++p) {
			press = new ButtonPressResult(new PawnPiece(), top, black);
			pawn1 = this.addRenderableWidget(this.addSingularPiece(black, startX + (p * BORDERED_ROW_WIDTH), startY + (rowSwitch), ROW_WIDTH, ROW_HEIGHT, 233, 92, ROW_HEIGHT, CHESS_UI, press));
			press.piece.button = pawn1;
		}
		
		press = new ButtonPressResult(new KnightPiece(), top, black);
		leftKnight = this.addRenderableWidget(this.addSingularPiece(black, startX + BORDERED_ROW_WIDTH, startY, ROW_WIDTH, ROW_HEIGHT, 233, 138, ROW_HEIGHT, CHESS_UI, press));
		press.piece.button = leftKnight;

		press = new ButtonPressResult(new KnightPiece(), top, black);
		rightKnight = this.addRenderableWidget(this.addSingularPiece(black, startX + (BORDERED_ROW_WIDTH * 6), startY, ROW_WIDTH, ROW_HEIGHT, 233, 138, ROW_HEIGHT, CHESS_UI, press));
		press.piece.button = rightKnight;

		press = new ButtonPressResult(new KingPiece(), top, black);
		king = this.addRenderableWidget(this.addSingularPiece(black, startX + (BORDERED_ROW_WIDTH * 4), startY, ROW_WIDTH, ROW_HEIGHT, 233, 184, ROW_HEIGHT, CHESS_UI, press));
		press.piece.button = king;

		press = new ButtonPressResult(new QueenPiece(), top, black);
		queen = this.addRenderableWidget(this.addSingularPieceXDiff(black, startX + (BORDERED_ROW_WIDTH * 3), startY, ROW_WIDTH, ROW_HEIGHT, 0, 233, ROW_HEIGHT, CHESS_UI, press));
		press.piece.button = queen;
		
		// Both lists are reprocessed on each call, so after the second side is added every piece
		// holds its cell and starting cell.
		initPieceXandY();
		initPieceInitialXY();
	}
	
	/**
	 * Rotates the whole board by 180 degrees, for example (0, 7) to (7, 0); movedPiece's
	 * coordinates are flipped on their own so its highlight follows the rotated view.
	 */
	protected void mirrorBoard() {
		for (Piece p : whitePieces) {
			p.absMoveTo(7 - p.x, 7 - p.y);
		}
		for (Piece p : blackPieces) {
			p.absMoveTo(7 - p.x, 7 - p.y);
		}
		if (movedPiece != null) {
			movedPiece.x = 7 - movedPiece.x; 
			movedPiece.y = 7 - movedPiece.y;
		}
	}
	
	
	protected void addPieces() {
		boolean addedPieces = false;
		// The saved game lives in the tag of the item in slot 0 of the board's block entity, under
		// a "BoardState" key.
		BlockEntity tileEntity = this.getMinecraft().level.getBlockEntity(this.chessBoardPos);
		if (tileEntity instanceof ChessBoardBlockEntity) {
			ChessBoardBlockEntity chessBoard = (ChessBoardBlockEntity) tileEntity;
			ItemStack itemStack = chessBoard.getItem(0);
			if (itemStack.getItem() == CustomBlocks.ITEM_CHESS_BOARD.get() && NbtCompat.getTag(itemStack) != null) {
				if (NbtCompat.getTag(itemStack).contains("BoardState")) {
					addedPieces = true;
					ServerboundChessStatePacket packet = ServerboundChessStatePacket.fromNbt(NbtCompat.getTag(itemStack));
					// Lists are cleared before the saved pieces are added, because
					// addPieceWithButton registers each piece again through its press handler.
					whitePieces.clear();
					blackPieces.clear();
					this.currentTurn = packet.currentTurn;
					this.whitePlayer = packet.whitePlayer;
					this.blackPlayer = packet.blackPlayer;
					this.isWhiteTurn = packet.isWhiteTurn;
					this.movedPiece = packet.movedPiece;
					// The players and turn must be restored before this call, since it decides the
					// local colour from them and that in turn decides which side is drawn on top.
					assignWhitePlayer();
					
					for (Piece p : packet.whitePieces) {
						addPieceWithButton(p, playerIsWhite == false, false, p.x, p.y);
					}					
					for (Piece p : packet.blackPieces) {
						addPieceWithButton(p, playerIsWhite == true, true, p.x, p.y);
					}
					initPieceXandY();
					// Only the player whose seat or turn matched gets the board rotated before
					// drawing.
					if (isExpectedPlayer) {
						mirrorBoard();
					}
				}
			}
		}
		// With no saved state the local player's colour is placed at the bottom and the other
		// colour at the top.
		if (addedPieces == false) {
			whitePieces.clear();
			blackPieces.clear();
			assignWhitePlayer();
			if (playerIsWhite) {
				this.addPieces(false, false);
				this.addPieces(true, true);
			}
			else {
				this.addPieces(true, false);
				this.addPieces(false, true);
			}
		}

		// Kings must be found before getCheckState; a finished game stays locked on reopening.
		assignKingReferences();
		
		CheckState checkState = getCheckState();
		cachedCheckState = checkState;
		if (checkState == CheckState.BLACK_CHECKMATE || checkState == CheckState.WHITE_CHECKMATE) {
			canPlay = false;
		}
	}


	/**
	 * Decides the local player's colour and whether they may move. A free white seat goes to the
	 * local player; a free black seat goes to anyone other than the white player; otherwise the
	 * name must match the side to move. Example: white "A", black unset, local player "B" gives
	 * black and expected.
	 */
	private void assignWhitePlayer() {
		if (whitePlayer == null || whitePlayer.isEmpty()) {
			LOGGER.debug("white null");
			playerIsWhite = true;
			isExpectedPlayer = true;
		}
		else if ((blackPlayer == null || blackPlayer.isEmpty()) 
			&& whitePlayer.equals(Minecraft.getInstance().player.getName().getString()) == false) {
			LOGGER.debug("black null");
			playerIsWhite = false;
			isExpectedPlayer = true;
		}
		else if (isWhiteTurn == true && whitePlayer.equals(Minecraft.getInstance().player.getName().getString())) {
			LOGGER.debug("white name match");
			playerIsWhite = true;
			isExpectedPlayer = true;
		}
		else if (isWhiteTurn == false && blackPlayer.equals(Minecraft.getInstance().player.getName().getString())) {
			LOGGER.debug("black name match");
			playerIsWhite = false;
			isExpectedPlayer = true;
		}
		else {
			if (whitePlayer.equals(Minecraft.getInstance().player.getName().getString())) {
				LOGGER.debug("player is white");
				playerIsWhite = true;
			} else if (blackPlayer.equals(Minecraft.getInstance().player.getName().getString())){
				LOGGER.debug("player is black");
				playerIsWhite = false;
			}
			canPlay = false;
		}
		
		// Even an expected player is locked when it is not their colour's turn.
		if (playerIsWhite && isWhiteTurn == false) {
			canPlay = false;
		}
		else if (playerIsWhite == false && isWhiteTurn == true) {
			canPlay = false;
		}
	}

	private void assignKingReferences() {
		for (Piece p : whitePieces) {
			if (p instanceof KingPiece) {
				whiteKing = (KingPiece)p;
			}
		}
		for (Piece p : blackPieces) {
			if (p instanceof KingPiece) {
				blackKing = (KingPiece)p;
			}
		}
	}
	
	@Override
	protected void init() {
		addPieces();
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps the game running while the board is open.
		return false;
	}

	private void drawCenteredStringNoShadow(GuiGraphics poseStack,
			Font font, 
			Component text, 
			int x, 
			int y, 
			int color) {
        FormattedCharSequence ireorderingprocessor = text.getVisualOrderText();
        // Centres the text on x by subtracting half its pixel width and draws it without a shadow.
        poseStack.drawString(font, ireorderingprocessor, x - font.width(ireorderingprocessor) / 2, y, color, false);
	}
	
	int drawSelectionX = -1;
	int drawSelectionY = -1;
	/**
	 * Counts the squares on the 8 by 8 board that the piece reports it can move to; each colour's
	 * total feeds the checkmate test.
	 */
	int availableMoveCount(Piece p) {
		int moveCount = 0;
		for (int x = 0; x < BOARD_WIDTH; ++x) {
			for (int y = 0; y < BOARD_HEIGHT; ++y) {
				if (p.canMove(x, y)) {
					++moveCount;
				}
			}
		}
		return moveCount;
	}
	
	int whiteAvailableMoveCount() {
		int moveCount = 0;
		for (Piece p : whitePieces) {
			moveCount += availableMoveCount(p);
		}
		return moveCount;
	}
	
	int blackAvailableMoveCount() {
		int moveCount = 0;
		for (Piece p : blackPieces) {
			moveCount += availableMoveCount(p);
		}
		return moveCount;
	}
	
	/**
	 * Names the piece by its class, leaving an empty name for other subclasses, and anchors the
	 * tooltip at the top-left corner of the piece's cell rather than at the mouse.
	 */
	public void showTooltipForPiece(GuiGraphics graphics, Piece p) {
		String pieceName = "";
		if (p instanceof RookPiece) {
			pieceName = "Rook";
		}
		else if (p instanceof BishopPiece) {
			pieceName = "Bishop";
		}
		else if (p instanceof PawnPiece) {
			pieceName = "Pawn";
		}
		else if (p instanceof KnightPiece) {
			pieceName = "Knight";
		}
		else if (p instanceof KingPiece) {
			pieceName = "King";
		}
		else if (p instanceof QueenPiece) {
			pieceName = "Queen";
		}
		graphics.renderTooltip(this.font, Component.literal(pieceName), boardXtoScreenX(p.x), boardYtoScreenY(p.y));
	}

	/**
	 * Left empty: render dims the world itself before the board, so super.render does not draw
	 * over it.
	 */
	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
    {
        // The world is dimmed here because renderBackground is empty; the 230 by 230 panel is then
        // copied from the top-left of the texture, centred on screen.
        this.renderTransparentBackground(graphics);
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, CHESS_UI);
        
        int xStart = (this.width - GUI_WIDTH) / 2;
        int yStart = (this.height - GUI_HEIGHT) / 2;
        graphics.blit(CHESS_UI, xStart, yStart, 0, 0, GUI_WIDTH, GUI_HEIGHT);
        
        // The last moved piece's cell gets a translucent blue fill.
        if (movedPiece != null) {
        	int screenX = boardXtoScreenX(movedPiece.x);
        	int screenY = boardYtoScreenY(movedPiece.y);
        	
        	graphics.fillGradient(screenX, screenY, screenX + ROW_WIDTH - 1, screenY + ROW_HEIGHT - 1, 0x505AE6FF, 0x505AE6FF);
        }
        // The selected piece's button gets a red-to-dark gradient, and every cell the piece can
        // move to gets a green one; the 64 cells are tested again on every frame.
        if (drawSelectionX != -1 && drawSelectionY != -1) {
        	if (selectedPiece != null) {
        		int topColor = 0x50FF0000;
        		int bottomColor = 0x50000000;
        		graphics.fillGradient(drawSelectionX, drawSelectionY, drawSelectionX + ROW_WIDTH - 1, drawSelectionY + ROW_HEIGHT - 1, topColor, bottomColor);
        		for (int x = 0; x < BOARD_WIDTH; ++x) {
        			for (int y = 0; y < BOARD_HEIGHT; ++y) {
        				if (selectedPiece.canMove(x, y)) {
        					int screenX = boardXtoScreenX(x);
        		        	int screenY = boardYtoScreenY(y);
        		        	graphics.fillGradient(screenX, screenY, screenX + ROW_WIDTH - 1, screenY + ROW_HEIGHT - 1, 0x5000FF00, bottomColor);
        				}
        			}
        		}
        	}
        }

        // Uses the state cached in addPieces, so banners reflect the position as loaded, not a
        // move made since.
        CheckState checkState = this.cachedCheckState;
        if (checkState == CheckState.BLACK_CHECKMATE || checkState == CheckState.WHITE_CHECKMATE) {
        	String toDisplay = "";
            if (checkState == CheckState.BLACK_CHECKMATE) {
            	toDisplay = "WHITE WINS!  Black checkmate";
            }
            else if (checkState == CheckState.WHITE_CHECKMATE) {
            	toDisplay = "BLACK WINS!  White checkmate";
            }
            graphics.drawCenteredString(this.minecraft.font, Component.literal(toDisplay).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFFF0000))), xStart + (GUI_WIDTH / 2), yStart + 2, 0);
        }
        else if (checkState != CheckState.NONE) {
        	String toDisplay = "";
            if (checkState == CheckState.BLACK_CHECK) {
            	toDisplay = "BLACK CHECK";
            }
            else if (checkState == CheckState.WHITE_CHECK) {
            	toDisplay = "WHITE CHECK";
            }
	        graphics.drawCenteredString(this.minecraft.font, Component.literal(toDisplay).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFFF0000))), xStart + (GUI_WIDTH / 2), yStart + 2, 0);
        }
        // The turn prompt sits 13 pixels above the bottom edge of the panel and shows only while
        // moves are allowed.
        if (canPlay) {
        	String turnText = "It's your turn";
	        graphics.drawCenteredString(this.minecraft.font, Component.literal(turnText).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFFFFFFF))), xStart + (GUI_WIDTH / 2), yStart + GUI_HEIGHT - 13, 0);
        }

    	// Every piece must have a button here, or the hover check fails.
    	for (Piece p : whitePieces) {
    		if (p.button.isHoveredOrFocused()) {
    			showTooltipForPiece(graphics, p);
    		}
    	}
    	for (Piece p : blackPieces) {
    		if (p.button.isHoveredOrFocused()) {
    			showTooltipForPiece(graphics, p);
    		}
    	}
        
        // Widgets, including the piece buttons, are drawn last, on top of the highlights.
        super.render(graphics, mouseX, mouseY, partialTicks);
    }
}
