/*
 * Carries a full chess board state from client to server and saves it into the NBT of the item in
 * a chess board's slot 0. The same class converts that state to and from the "BoardState"
 * compound, and fromNbt and writeToNbt share the piece-list layout. Pieces travel as id, x, y
 * triples and are rebuilt by addPieceToList, which maps each id to a piece class through the
 * PieceIds ordinals. handle checks the position, the piece counts, the player's reach and the
 * block type before writing, then sends a block update.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.blocks.gui.chess.BishopPiece;
import com.landabex.modernlife.blocks.gui.chess.KingPiece;
import com.landabex.modernlife.blocks.gui.chess.KnightPiece;
import com.landabex.modernlife.blocks.gui.chess.PawnPiece;
import com.landabex.modernlife.blocks.gui.chess.Piece;
import com.landabex.modernlife.blocks.gui.chess.PieceIds;
import com.landabex.modernlife.blocks.gui.chess.QueenPiece;
import com.landabex.modernlife.blocks.gui.chess.RookPiece;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.tileentities.ChessBoardBlockEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundChessStatePacket implements CustomPacketPayload
{
    public static final CustomPacketPayload.Type<ServerboundChessStatePacket> TYPE = new CustomPacketPayload.Type<ServerboundChessStatePacket>(
            ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_chess_state_packet"));

    public static final StreamCodec<FriendlyByteBuf, ServerboundChessStatePacket> STREAM_CODEC = StreamCodec.ofMember(
        (msg, buffer) -> msg.write(buffer),
        (buffer) -> new ServerboundChessStatePacket(buffer));

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }

	/**
	 * These fields are public, and fromNbt fills them directly on a fresh instance.
	 */
	public int currentTurn;
    public int newCheckState;
    public String whitePlayer;
    public String blackPlayer;
    public boolean isWhiteTurn;
    public List<Piece> whitePieces;

	public List<Piece> blackPieces;
	/**
	 * Last moved piece, or null. read and fromNbt leave it null when the stored id matches no
	 * piece type.
	 */
	public Piece movedPiece;

	/**
	 * Board position. It is sent over the network but writeToNbt does not store it.
	 */
	private BlockPos chessBoardPos;
	
    private static final Logger LOGGER = LogManager.getLogger();
    
    /**
     * Upper limit that handle puts on each side's list. A side may hold fewer pieces but never
     * more.
     */
    private static final int MAX_PIECES_PER_SIDE = 16;
    
    public ServerboundChessStatePacket()
    {
    }

	public ServerboundChessStatePacket(FriendlyByteBuf buffer)
	{
		this.read(buffer);
	}
    
	public ServerboundChessStatePacket(int currentTurn, int newCheckState, String whitePlayer, String blackPlayer, boolean isWhiteTurn, BlockPos chessBoardPos,
			List<Piece> whitePieces, List<Piece> blackPieces, Piece movedPiece)
	{
		this.currentTurn = currentTurn;
		this.newCheckState = newCheckState;
		this.whitePlayer = whitePlayer;
		this.blackPlayer = blackPlayer;
		this.isWhiteTurn = isWhiteTurn;
		this.chessBoardPos = chessBoardPos;
		this.whitePieces = whitePieces;
		this.blackPieces = blackPieces;
		this.movedPiece = movedPiece;
	}
	
	/**
	 * Picks the piece class whose PieceIds ordinal equals type and places it at x, y. For example,
	 * a type equal to PieceIds.ROOK.ordinal() adds a RookPiece. A type that matches no ordinal
	 * adds nothing, and read and fromNbt rely on this to decode an absent moved piece.
	 */
	private void addPieceToList(List<Piece> pieceList, int type, int x, int y)
	{
		if (type == PieceIds.BISHOP.ordinal()) {
			pieceList.add(new BishopPiece().withXy(x, y));
		} else if (type == PieceIds.KING.ordinal()) {
			pieceList.add(new KingPiece().withXy(x, y));
		} else if (type == PieceIds.KNIGHT.ordinal()) {
			pieceList.add(new KnightPiece().withXy(x, y));
		} else if (type == PieceIds.PAWN.ordinal()) {
			pieceList.add(new PawnPiece().withXy(x, y));
		} else if (type == PieceIds.QUEEN.ordinal()) {
			pieceList.add(new QueenPiece().withXy(x, y));
		} else if (type == PieceIds.ROOK.ordinal()) {
			pieceList.add(new RookPiece().withXy(x, y));
		}
	}
	
	/**
	 * Fields are read in the order write puts them: turn, check state, the two names (at most 40
	 * characters each), the turn flag and the position. Then each side has a count followed by
	 * that many triples, and a final triple holds the moved piece.
	 */
	public void read(FriendlyByteBuf packet)
	{
		this.whitePieces = new ArrayList<Piece>();
		this.blackPieces = new ArrayList<Piece>();
		
		this.currentTurn = packet.readInt();
		this.newCheckState = packet.readInt();
		this.whitePlayer = packet.readUtf(40);
		this.blackPlayer = packet.readUtf(40);
		this.isWhiteTurn = packet.readBoolean();
		this.chessBoardPos = packet.readBlockPos();
		// The count is taken straight from the buffer. The limit on list size is applied later, in
		// handle.
		int whiteCount = packet.readInt();
		for (int i = 0; i < whiteCount; i++) {
			int type = packet.readInt();
			int x = packet.readInt();
			int y = packet.readInt();
			this.addPieceToList(this.whitePieces, type, x, y);
		}
		int blackCount = packet.readInt();
		for (int i = 0; i < blackCount; i++) {
			int type = packet.readInt();
			int x = packet.readInt();
			int y = packet.readInt();
			this.addPieceToList(this.blackPieces, type, x, y);
		}

		int type = packet.readInt();
		int x = packet.readInt();
		int y = packet.readInt();
		List<Piece> movedPieces = new ArrayList<Piece>();
		this.addPieceToList(movedPieces, type, x, y);
		// A list of one piece means the id was known. Otherwise movedPiece keeps its null default.
		if (movedPieces.size() == 1) {
			this.movedPiece = movedPieces.get(0);
		}
	}
    
    /**
     * For a piece to survive the round trip, its getId must equal the matching PieceIds ordinal,
     * because read decodes ids that way.
     */
    public void write(FriendlyByteBuf packet)
    {
		packet.writeInt(this.currentTurn);
		packet.writeInt(this.newCheckState);
		// Null names are sent as empty strings. read accepts at most 40 characters per name.
		if (this.whitePlayer != null) {
			packet.writeUtf(this.whitePlayer);
		} else {
			packet.writeUtf("");
		}
		if (this.blackPlayer != null) {
			packet.writeUtf(this.blackPlayer);
		} else {
			packet.writeUtf("");
		}
		packet.writeBoolean(this.isWhiteTurn);
		packet.writeBlockPos(this.chessBoardPos);
		packet.writeInt(this.whitePieces.size());
		for (Piece p : this.whitePieces) {
			packet.writeInt(p.getId());
			packet.writeInt(p.x);
			packet.writeInt(p.y);
		}
		packet.writeInt(this.blackPieces.size());
		for (Piece p : this.blackPieces) {
			packet.writeInt(p.getId());
			packet.writeInt(p.x);
			packet.writeInt(p.y);
		}
		if (this.movedPiece != null) {
			packet.writeInt(this.movedPiece.getId());
			packet.writeInt(this.movedPiece.x);
			packet.writeInt(this.movedPiece.y);
		} else {
			// read() always expects a moved piece; an unknown id yields none
			packet.writeInt(-1);
			packet.writeInt(0);
			packet.writeInt(0);
		}
    }
    
    /**
     * Builds a packet from an item tag. Without a "BoardState" compound it returns empty lists and
     * default values. Each piece entry uses the same id, x and y keys that getPieceNbt writes.
     */
    public static ServerboundChessStatePacket fromNbt(CompoundTag nbt)
    {
		ServerboundChessStatePacket packet = new ServerboundChessStatePacket();
		packet.whitePieces = new ArrayList<Piece>();
		packet.blackPieces = new ArrayList<Piece>();
		
		if (nbt.contains("BoardState")) {
			CompoundTag boardState = nbt.getCompound("BoardState");
			packet.currentTurn = boardState.getInt("CurrentTurn");
			packet.newCheckState = boardState.getInt("NewCheckState");
			packet.whitePlayer = boardState.getString("WhitePlayer");
			packet.blackPlayer = boardState.getString("BlackPlayer");
			packet.isWhiteTurn = boardState.getBoolean("IsWhiteTurn");
			
			Tag movedPieceNbt = boardState.get("MovedPiece");
			if (movedPieceNbt instanceof CompoundTag) {
				CompoundTag movedPieceTag = (CompoundTag)movedPieceNbt;
				int type = movedPieceTag.getInt("id");
				int x = movedPieceTag.getInt("x");
				int y = movedPieceTag.getInt("y");
				List<Piece> movedPieces = new ArrayList<Piece>();
				packet.addPieceToList(movedPieces, type, x, y);
				if (movedPieces.size() == 1) {
					packet.movedPiece = movedPieces.get(0);
				}
			}
			
			if (boardState.contains("WhitePieces")) {
				Tag whitePiecesTag = boardState.get("WhitePieces");
				if (whitePiecesTag instanceof ListTag)
				{
					Iterator<Tag> it = ((ListTag)whitePiecesTag).iterator();
					while (it.hasNext()) {
						Tag nbtItem = it.next();
						// Entries that are not compounds are skipped.
						if (nbtItem instanceof CompoundTag) {
							CompoundTag pieceTag = (CompoundTag)nbtItem;
							if (pieceTag.contains("id") && pieceTag.contains("x") && pieceTag.contains("y")) {
								int type = pieceTag.getInt("id");
								int x = pieceTag.getInt("x");
								int y = pieceTag.getInt("y");
								packet.addPieceToList(packet.whitePieces, type, x, y);
							} else {
								// A piece missing id, x or y stops parsing and returns what has
								// been built so far. A bad white entry therefore leaves the black
								// list empty.
								return packet;
							}
						}
					}
				}
			}
			if (boardState.contains("BlackPieces")) {
				Tag blackPiecesTag = boardState.get("BlackPieces");
				if (blackPiecesTag instanceof ListTag)
				{
					Iterator<Tag> it = ((ListTag)blackPiecesTag).iterator();
					while (it.hasNext()) {
						Tag nbtItem = it.next();
						if (nbtItem instanceof CompoundTag) {
							CompoundTag pieceTag = (CompoundTag)nbtItem;
							if (pieceTag.contains("id") && pieceTag.contains("x") && pieceTag.contains("y")) {
								int type = pieceTag.getInt("id");
								int x = pieceTag.getInt("x");
								int y = pieceTag.getInt("y");
								packet.addPieceToList(packet.blackPieces, type, x, y);
							} else {
								return packet;
							}
						}
					}
				}
			}
		}
		return packet;
    }
	
	/**
	 * Stores one piece as an id, x, y compound, the layout that fromNbt reads back.
	 */
	public CompoundTag getPieceNbt(Piece piece) {
		CompoundTag nbt = new CompoundTag();
		nbt.putInt("id", piece.getId());
		nbt.putInt("x", piece.x);
		nbt.putInt("y", piece.y);
		return nbt;
	}

	/**
	 * Replaces any existing "BoardState" in nbt with the current lists, turn data, names and moved
	 * piece. MovedPiece is left out when it is null, and fromNbt reads its absence as no moved
	 * piece.
	 */
	public void writeToNbt(CompoundTag nbt) {
		CompoundTag boardState = new CompoundTag();
		ListTag whiteNbt = new ListTag();
		for (Piece p : this.whitePieces) {
			whiteNbt.add(this.getPieceNbt(p));
		}
		ListTag blackNbt = new ListTag();
		for (Piece p : this.blackPieces) {
			blackNbt.add(this.getPieceNbt(p));
		}
		boardState.put("WhitePieces", whiteNbt);
		boardState.put("BlackPieces", blackNbt);
		boardState.putInt("CurrentTurn", this.currentTurn);
		boardState.putInt("NewCheckState", this.newCheckState);
		boardState.putString("WhitePlayer", this.whitePlayer);
		boardState.putString("BlackPlayer", this.blackPlayer);
		boardState.putBoolean("IsWhiteTurn", this.isWhiteTurn);
		if (this.movedPiece != null) {
			boardState.put("MovedPiece", this.getPieceNbt(this.movedPiece));
		}
		nbt.put("BoardState", boardState);
	}
    
	public void handle(ServerGamePacketListener listener)
	{
    	LOGGER.debug("InteractionHandle ServerboundChessStatePacket");
    	if (this.chessBoardPos == null) {
    		return;
    	}
    	
    	// Rejects missing lists, and more than 16 pieces on either side, before any world access.
    	if (this.whitePieces == null || this.blackPieces == null
    			|| this.whitePieces.size() > MAX_PIECES_PER_SIDE || this.blackPieces.size() > MAX_PIECES_PER_SIDE) {
    		return;
    	}
    	
    	if (listener instanceof ServerGamePacketListenerImpl)
    	{
    		ServerGamePacketListenerImpl serverInteractionHandler = (ServerGamePacketListenerImpl)listener;
    		Level world = serverInteractionHandler.player.serverLevel();
    		// The chunk must be loaded and the block must lie within the player's interaction
    		// reach plus 1.0 block, so only boards near the player are edited.
    		if (world != null && world.isLoaded(this.chessBoardPos) && serverInteractionHandler.player.canInteractWithBlock(this.chessBoardPos, 1.0)) {
    			BlockState chessBoardState = world.getBlockState(this.chessBoardPos);
    			if (chessBoardState != null && chessBoardState.is(CustomBlocks.BLOCK_CHESS_BOARD.get()))
    			{
    				// The block entity is taken from the chunk at the board position. Only a
    				// ChessBoardBlockEntity is updated.
    				BlockEntity tileEntity = world.getChunkAt(this.chessBoardPos).getBlockEntity(this.chessBoardPos);
    				if (tileEntity instanceof ChessBoardBlockEntity)
    				{
    					ChessBoardBlockEntity chessBoardBlockEntity = (ChessBoardBlockEntity)tileEntity;
    					ItemStack currentItem = chessBoardBlockEntity.getItem(0);
    					if (chessBoardBlockEntity != null)
    					{
    						ItemStack itemStack = currentItem;
    						// The board state is written into the tag of the stack in slot 0
    						// through NbtCompat. sendBlockUpdated with flag 2 then tells clients
    						// to refresh the block.
    						CompoundTag rootCompound = NbtCompat.getOrCreateTag(itemStack);
    						this.writeToNbt(rootCompound);
    						NbtCompat.setTag(itemStack, rootCompound);
    						
    						world.sendBlockUpdated(chessBoardPos, chessBoardState, chessBoardState, 2);
    					}
    				}
    			
    			}
    		}
    	}
	}

}
