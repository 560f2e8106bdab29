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
import com.landabex.modernlife.tileentities.ChessBoardBlockEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerboundChessStatePacket implements Packet<ServerGamePacketListener>
{
	public int currentTurn;
    public int newCheckState;
    public String whitePlayer;
    public String blackPlayer;
    public boolean isWhiteTurn;
    public List<Piece> whitePieces;

	public List<Piece> blackPieces;
	public Piece movedPiece;

	private BlockPos chessBoardPos;
	
    private static final Logger LOGGER = LogManager.getLogger();
    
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
	
	public void read(FriendlyByteBuf packet)
	{
		this.whitePieces = new ArrayList<Piece>();
		this.blackPieces = new ArrayList<Piece>();
		
		this.currentTurn = packet.readInt();
		this.newCheckState = packet.readInt();
		this.whitePlayer = packet.m_130136_(40);
		this.blackPlayer = packet.m_130136_(40);
		this.isWhiteTurn = packet.readBoolean();
		this.chessBoardPos = packet.m_130135_();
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
		if (movedPieces.size() == 1) {
			this.movedPiece = movedPieces.get(0);
		}
	}
    
    public void m_5779_(FriendlyByteBuf packet)
    {
		packet.writeInt(this.currentTurn);
		packet.writeInt(this.newCheckState);
		if (this.whitePlayer != null) {
			packet.m_130070_(this.whitePlayer);
		} else {
			packet.m_130070_("");
		}
		if (this.blackPlayer != null) {
			packet.m_130070_(this.blackPlayer);
		} else {
			packet.m_130070_("");
		}
		packet.writeBoolean(this.isWhiteTurn);
		packet.m_130064_(this.chessBoardPos);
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
    
    public static ServerboundChessStatePacket fromNbt(CompoundTag nbt)
    {
		ServerboundChessStatePacket packet = new ServerboundChessStatePacket();
		packet.whitePieces = new ArrayList<Piece>();
		packet.blackPieces = new ArrayList<Piece>();
		
		if (nbt.m_128441_("BoardState")) {
			CompoundTag boardState = nbt.m_128469_("BoardState");
			packet.currentTurn = boardState.m_128451_("CurrentTurn");
			packet.newCheckState = boardState.m_128451_("NewCheckState");
			packet.whitePlayer = boardState.m_128461_("WhitePlayer");
			packet.blackPlayer = boardState.m_128461_("BlackPlayer");
			packet.isWhiteTurn = boardState.m_128471_("IsWhiteTurn");
			
			Tag movedPieceNbt = boardState.m_128423_("MovedPiece");
			if (movedPieceNbt instanceof CompoundTag) {
				CompoundTag movedPieceTag = (CompoundTag)movedPieceNbt;
				int type = movedPieceTag.m_128451_("id");
				int x = movedPieceTag.m_128451_("x");
				int y = movedPieceTag.m_128451_("y");
				List<Piece> movedPieces = new ArrayList<Piece>();
				packet.addPieceToList(movedPieces, type, x, y);
				if (movedPieces.size() == 1) {
					packet.movedPiece = movedPieces.get(0);
				}
			}
			
			if (boardState.m_128441_("WhitePieces")) {
				Tag whitePiecesTag = boardState.m_128423_("WhitePieces");
				if (whitePiecesTag instanceof ListTag)
				{
					Iterator<Tag> it = ((ListTag)whitePiecesTag).iterator();
					while (it.hasNext()) {
						Tag nbtItem = it.next();
						if (nbtItem instanceof CompoundTag) {
							CompoundTag pieceTag = (CompoundTag)nbtItem;
							if (pieceTag.m_128441_("id") && pieceTag.m_128441_("x") && pieceTag.m_128441_("y")) {
								int type = pieceTag.m_128451_("id");
								int x = pieceTag.m_128451_("x");
								int y = pieceTag.m_128451_("y");
								packet.addPieceToList(packet.whitePieces, type, x, y);
							} else {
								return packet;
							}
						}
					}
				}
			}
			if (boardState.m_128441_("BlackPieces")) {
				Tag blackPiecesTag = boardState.m_128423_("BlackPieces");
				if (blackPiecesTag instanceof ListTag)
				{
					Iterator<Tag> it = ((ListTag)blackPiecesTag).iterator();
					while (it.hasNext()) {
						Tag nbtItem = it.next();
						if (nbtItem instanceof CompoundTag) {
							CompoundTag pieceTag = (CompoundTag)nbtItem;
							if (pieceTag.m_128441_("id") && pieceTag.m_128441_("x") && pieceTag.m_128441_("y")) {
								int type = pieceTag.m_128451_("id");
								int x = pieceTag.m_128451_("x");
								int y = pieceTag.m_128451_("y");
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
	
	public CompoundTag getPieceNbt(Piece piece) {
		CompoundTag nbt = new CompoundTag();
		nbt.m_128405_("id", piece.getId());
		nbt.m_128405_("x", piece.x);
		nbt.m_128405_("y", piece.y);
		return nbt;
	}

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
		boardState.m_128365_("WhitePieces", whiteNbt);
		boardState.m_128365_("BlackPieces", blackNbt);
		boardState.m_128405_("CurrentTurn", this.currentTurn);
		boardState.m_128405_("NewCheckState", this.newCheckState);
		boardState.m_128359_("WhitePlayer", this.whitePlayer);
		boardState.m_128359_("BlackPlayer", this.blackPlayer);
		boardState.m_128379_("IsWhiteTurn", this.isWhiteTurn);
		if (this.movedPiece != null) {
			boardState.m_128365_("MovedPiece", this.getPieceNbt(this.movedPiece));
		}
		nbt.m_128365_("BoardState", boardState);
	}
    
    public void handle(Supplier<NetworkEvent.Context> ctx) {
    	ctx.get().enqueueWork(() -> {
        	ctx.get().getSender();
        	m_5797_((ServerGamePacketListener)ctx.get().getNetworkManager().m_129538_());
        });
    	ctx.get().setPacketHandled(true);
    }
    
	@Override
	public void m_5797_(ServerGamePacketListener listener)
	{
    	LOGGER.debug("InteractionHandle ServerboundChessStatePacket");
    	if (this.chessBoardPos == null) {
    		return;
    	}
    	
    	if (this.whitePieces == null || this.blackPieces == null
    			|| this.whitePieces.size() > MAX_PIECES_PER_SIDE || this.blackPieces.size() > MAX_PIECES_PER_SIDE) {
    		return;
    	}
    	
    	if (listener instanceof ServerGamePacketListenerImpl)
    	{
    		ServerGamePacketListenerImpl serverInteractionHandler = (ServerGamePacketListenerImpl)listener;
    		Level world = serverInteractionHandler.f_9743_.m_183503_();
    		if (world != null && world.m_46749_(this.chessBoardPos)) {
    			BlockState chessBoardState = world.m_8055_(this.chessBoardPos);
    			if (chessBoardState != null && chessBoardState.m_60713_(CustomBlocks.BLOCK_CHESS_BOARD))
    			{
    				BlockEntity tileEntity = world.m_46745_(this.chessBoardPos).m_7702_(this.chessBoardPos);
    				if (tileEntity instanceof ChessBoardBlockEntity)
    				{
    					ChessBoardBlockEntity chessBoardBlockEntity = (ChessBoardBlockEntity)tileEntity;
    					ItemStack currentItem = chessBoardBlockEntity.m_8020_(0);
    					if (chessBoardBlockEntity != null)
    					{
    						ItemStack itemStack = currentItem;
    						CompoundTag rootCompound = itemStack.m_41784_();
    						this.writeToNbt(rootCompound);
    						
    						((ServerLevel)world).m_7260_(chessBoardPos, chessBoardState, chessBoardState, 2);
    					}
    				}
    			
    			}
    		}
    	}
	}

}
