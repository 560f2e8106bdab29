package com.landabex.modernlife.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.gui.chess.BishopPiece;
import com.landabex.modernlife.blocks.gui.chess.CheckState;
import com.landabex.modernlife.blocks.gui.chess.ChessScreen;
import com.landabex.modernlife.blocks.gui.chess.KingPiece;
import com.landabex.modernlife.blocks.gui.chess.KnightPiece;
import com.landabex.modernlife.blocks.gui.chess.PawnPiece;
import com.landabex.modernlife.blocks.gui.chess.Piece;
import com.landabex.modernlife.blocks.gui.chess.QueenPiece;
import com.landabex.modernlife.blocks.gui.chess.RookPiece;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.network.play.client.ServerboundChessStatePacket;
import com.landabex.modernlife.tileentities.ChessBoardBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Chess as the host drives it: the client uses the board, clicks in ChessScreen, the state goes to the server as
 * ServerboundChessStatePacket and comes back to the client in the board's block entity data packet. Coordinates are
 * board squares as the player at the bottom sees them (y = 0 is the far row).
 */
class ChessTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void aMoveReachesTheBoardItemAndComesBackInANewScreen() {
        BlockPos pos = placeBoard(new BlockPos(1, 64, 0));
        ChessScreen screen = openBoard(pos);
        assertTrue(screen.getPieceAt(4, 6) instanceof PawnPiece);

        click(screen, 4, 6);
        click(screen, 4, 4);

        CompoundTag boardState = boardState(pos);
        assertEquals(1, boardState.getInt("CurrentTurn"));
        assertEquals("Player", boardState.getString("WhitePlayer"));
        assertFalse(boardState.getBoolean("IsWhiteTurn"));
        assertEquals(16, boardState.getList("WhitePieces", 10).size());
        CompoundTag moved = boardState.getCompound("MovedPiece");
        assertEquals(new PawnPiece().getId(), moved.getInt("id"));
        assertEquals(4, moved.getInt("x"));
        assertEquals(4, moved.getInt("y"));

        deliverBoardUpdate(pos);
        ChessScreen back = (ChessScreen) Minecraft.getInstance().screen;
        assertNotSame(screen, back);
        assertTrue(back.getPieceAt(4, 4) instanceof PawnPiece);
        assertNull(back.getPieceAt(4, 6));

        // Black moves next: white's pieces no longer answer this player.
        click(back, 3, 6);
        click(back, 3, 4);
        assertTrue(back.getPieceAt(3, 6) instanceof PawnPiece);
        assertEquals(1, boardState(pos).getInt("CurrentTurn"));

        // An update of another board nearby leaves this board's screen open.
        deliverBoardUpdate(placeBoard(new BlockPos(3, 64, 0)));
        assertSame(back, Minecraft.getInstance().screen);
    }

    @Test
    void eachPieceMovesByItsOwnRules() {
        BlockPos pos = placeBoard(new BlockPos(1, 64, 2));
        // . . . . k . . .
        // . . . . . . . .
        // p . . . . . . .
        // . . . Q . . . .
        // R . . . . . . .
        // . . p . . B . .
        // . P . . . . P .
        // . N . . K . . .
        Board b = new Board()
            .white(new KingPiece(), 4, 7).white(new RookPiece(), 0, 4).white(new KnightPiece(), 1, 7)
            .white(new BishopPiece(), 5, 5).white(new QueenPiece(), 3, 3)
            .white(new PawnPiece(), 1, 6).white(new PawnPiece(), 6, 6)
            .black(new KingPiece(), 4, 0).black(new PawnPiece(), 0, 2).black(new PawnPiece(), 2, 5);
        ChessScreen s = b.open(pos);

        Piece rook = s.getPieceAt(0, 4);
        assertTrue(rook.canMove(7, 4));
        assertTrue(rook.canMove(0, 2), "capture");
        assertFalse(rook.canMove(0, 1), "blocked");
        assertFalse(rook.canMove(1, 5), "not straight");

        Piece bishop = s.getPieceAt(5, 5);
        assertTrue(bishop.canMove(7, 3));
        assertTrue(bishop.canMove(4, 6));
        assertFalse(bishop.canMove(2, 2), "blocked by the queen");
        assertFalse(bishop.canMove(6, 6), "own piece");
        assertFalse(bishop.canMove(5, 3), "not diagonal");

        Piece queen = s.getPieceAt(3, 3);
        assertTrue(queen.canMove(3, 0));
        assertTrue(queen.canMove(0, 0));
        assertTrue(queen.canMove(0, 3));
        assertFalse(queen.canMove(6, 6), "blocked by the bishop");
        assertFalse(queen.canMove(4, 5), "neither straight nor diagonal");

        Piece knight = s.getPieceAt(1, 7);
        assertTrue(knight.canMove(0, 5), "jumps over the pawn");
        assertTrue(knight.canMove(3, 6));
        assertTrue(knight.canMove(2, 5), "capture");
        assertFalse(knight.canMove(1, 5));

        Piece pawn = s.getPieceAt(1, 6);
        assertTrue(pawn.canMove(1, 5));
        assertTrue(pawn.canMove(1, 4), "two squares from the start");
        assertTrue(pawn.canMove(2, 5), "diagonal capture");
        assertFalse(pawn.canMove(0, 5), "diagonal onto an empty square");
        assertFalse(pawn.canMove(1, 7), "backwards");
        Piece otherPawn = s.getPieceAt(6, 6);
        assertFalse(otherPawn.canMove(6, 3), "three squares");
        assertFalse(otherPawn.canMove(5, 5), "own piece");
        Piece blackPawn = s.getPieceAt(2, 5);
        assertTrue(blackPawn.canMove(2, 6), "black pawns move down");
        assertTrue(blackPawn.canMove(1, 6), "capture");
        assertFalse(blackPawn.canMove(2, 4), "backwards");
        assertFalse(s.getPieceAt(0, 2).canMove(0, 4), "two squares off the start row");

        Piece king = s.getPieceAt(4, 7);
        assertTrue(king.canMove(4, 6));
        assertTrue(king.canMove(5, 6));
        assertFalse(king.canMove(3, 6), "attacked by the black pawn");
        assertFalse(king.canMove(4, 5), "two squares");
    }

    @Test
    void checkAndCheckmateAreFoundAndACaptureOutOfCheckIsLegal() {
        BlockPos pos = placeBoard(new BlockPos(1, 64, 4));

        // The rook's move gives check along the back row; the king can still step to (5,1).
        ChessScreen s = new Board()
            .white(new KingPiece(), 4, 7).white(new RookPiece(), 0, 6)
            .black(new KingPiece(), 4, 0).black(new PawnPiece(), 3, 1).black(new PawnPiece(), 4, 1)
            .open(pos);
        click(s, 0, 6);
        click(s, 0, 0);
        assertEquals(CheckState.BLACK_CHECK.ordinal(), boardState(pos).getInt("NewCheckState"));

        // With (5,1) taken as well, the same move mates.
        s = new Board()
            .white(new KingPiece(), 4, 7).white(new RookPiece(), 0, 6)
            .black(new KingPiece(), 4, 0).black(new PawnPiece(), 3, 1).black(new PawnPiece(), 4, 1)
            .black(new PawnPiece(), 5, 1)
            .open(pos);
        click(s, 0, 6);
        click(s, 0, 0);
        assertEquals(CheckState.BLACK_CHECKMATE.ordinal(), boardState(pos).getInt("NewCheckState"));

        // White is in check from the queen and the only answer is the rook taking it. While the check test runs,
        // the queen is parked off the board and must not count as attacking from there.
        s = new Board()
            .white(new KingPiece(), 7, 7).white(new PawnPiece(), 7, 6).white(new RookPiece(), 3, 0)
            .black(new KingPiece(), 0, 3).black(new QueenPiece(), 3, 7).black(new KnightPiece(), 5, 4)
            .open(pos);
        assertTrue(s.getPieceAt(3, 0).canMove(3, 7));
        click(s, 3, 0);
        click(s, 3, 7);
        CompoundTag state = boardState(pos);
        assertEquals(CheckState.NONE.ordinal(), state.getInt("NewCheckState"));
        assertEquals(2, state.getList("BlackPieces", 10).size());
    }

    /** The board placed on the server by the player, and the same block on the client level. */
    @Test
    void aBoardPlacedFromTheInventoryGivesBackOneBoard() {
        Inventory inventory = host.player.getInventory();
        Item board = CustomBlocks.ITEM_CHESS_BOARD.get();
        int before = inventory.countItem(board);
        for (int i = 0; i < 4; i++) inventory.add(new ItemStack(board)); // picked up one at a time
        inventory.selected = inventory.findSlotMatchingItem(new ItemStack(board));
        BlockPos floor = new BlockPos(1, 64, 8);
        host.level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        host.player.gameMode.useItemOn(host.player, host.level, inventory.getSelected(), InteractionHand.MAIN_HAND, TestHost.hit(floor, Direction.UP));
        host.player.gameMode.destroyBlock(floor.above());
        int dropped = host.level.getEntitiesOfClass(ItemEntity.class, new AABB(floor).inflate(2), e -> e.getItem().is(board)).stream().mapToInt(e -> e.getItem().getCount()).sum();
        assertEquals(before + 4, inventory.countItem(board) + dropped);
    }

    private static BlockPos placeBoard(BlockPos floor) {
        host.level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        TestHost.use(host.player, CustomBlocks.ITEM_CHESS_BOARD.get(), floor, Direction.UP, Direction.NORTH);
        BlockPos pos = floor.above();
        assertTrue(host.level.getBlockState(pos).is(CustomBlocks.BLOCK_CHESS_BOARD.get()));
        Minecraft.getInstance().level.setBlockAndUpdate(pos, host.level.getBlockState(pos));
        return pos;
    }

    /** The client uses the board, as the host's client does before asking the server. */
    private static ChessScreen openBoard(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.level.getBlockState(pos).useWithoutItem(mc.level, mc.player, TestHost.hit(pos, Direction.UP));
        return (ChessScreen) mc.screen;
    }

    /** The server's block update: the board's data packet handled by the client connection. */
    private static void deliverBoardUpdate(BlockPos pos) {
        BlockEntity board = host.level.getBlockEntity(pos);
        ((ClientboundBlockEntityDataPacket) board.getUpdatePacket()).handle(Minecraft.getInstance().getConnection());
    }

    private static CompoundTag boardState(BlockPos pos) {
        ChessBoardBlockEntity board = (ChessBoardBlockEntity) host.level.getBlockEntity(pos);
        return NbtCompat.getTag(board.getItem(0)).getCompound("BoardState");
    }

    /** A left click in the middle of a square, pressed and released. */
    private static void click(ChessScreen screen, int x, int y) {
        double sx = screen.boardXtoScreenX(x) + 11;
        double sy = screen.boardYtoScreenY(y) + 11;
        screen.mouseClicked(sx, sy, 0);
        screen.mouseReleased(sx, sy, 0);
    }

    /**
     * A position stored on the board as a game between this player (white, to move) and another player. The
     * stored squares are in the last mover's view, so they are turned round for white.
     */
    private static class Board {
        final List<Piece> white = new ArrayList<>();
        final List<Piece> black = new ArrayList<>();

        Board white(Piece p, int x, int y) {
            white.add(p.withXy(7 - x, 7 - y));
            return this;
        }

        Board black(Piece p, int x, int y) {
            black.add(p.withXy(7 - x, 7 - y));
            return this;
        }

        ChessScreen open(BlockPos pos) {
            ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundChessStatePacket(10, CheckState.NONE.ordinal(),
                "Player", "Other", true, pos, white, black, null));
            deliverBoardUpdate(pos);
            return openBoard(pos);
        }
    }
}
