/*
 * Shared state and move rules for a chess piece on a ChessScreen board. Subclasses decide in
 * canMove which offsets are legal, usually checking the path with wouldCollide and then calling
 * canDoMove, which runs internalDoMove in simulate mode. move calls canMove, then doMove repeats
 * those checks and actually captures and relocates. Safety checks work by writing trial
 * coordinates into x and y and restoring them afterwards.
 */
package com.landabex.modernlife.blocks.gui.chess;

import net.minecraft.client.gui.components.Button;

/**
 * Board coordinates run from 0 to BOARD_WIDTH-1 and BOARD_HEIGHT-1. A value of -1 marks a piece
 * that has been removed or captured; such a piece cannot move.
 */
public abstract class Piece {
	public int x;
	public int y;
	int initialX = -1;
	int initialY = -1;
	
	Button button;
	ChessScreen screen;
	boolean black;
	boolean top;
	
	/**
	 * When true, internalDoMove skips the own-king safety test; KingPiece.inCheck sets it while
	 * asking enemy pieces for attacks.
	 */
	boolean ignoreCheckRules = false;
	
	protected Piece() {
	}
	
	public Piece withXy(int x, int y) {
		
		this.x = x;
		this.y = y;
		
		return this;
	}
	
	public abstract int getId();
	
	protected boolean isOutOfBounds(int x, int y) {
		
		boolean ret = false;
		
		if ( x < 0 || x >= ChessScreen.BOARD_WIDTH ) {
			ret = true;
		}
		
		if ( y < 0 || y >= ChessScreen.BOARD_HEIGHT ) {
			ret = true;
		}
		
		return ret;
	}
	
	protected boolean wouldCollide(int x, int y) {
		
		if ( this.isOutOfBounds(x, y) ) {
			return true;
		}
		
		if ( this.x == x && this.y == y ) {
			return true;
		}
		int currentX = this.x;
		int currentY = this.y;
		// Steps toward the target by -1, 0 or 1 on each axis and tests only the squares in
		// between: from (0,0) to (3,3) it checks (1,1) and (2,2), breaking before the target
		// itself.
		while ( true ) {
			
			int xDiff = x - currentX;
			int yDiff = y - currentY;
			
			int moveX = xDiff == 0 ? 0 : xDiff / Math.abs(xDiff);
			int moveY = yDiff == 0 ? 0 : yDiff / Math.abs(yDiff);
			
			if ( currentX == x && currentY == y ) {
				break;
			}
			
			if ( (currentX != this.x || currentY != this.y) && this.screen != null ) {
				Piece p = this.screen.getPieceAt(currentX, currentY);
				if ( p != null ) {
					return true;
				}
			}
			
			currentX += moveX;
			currentY += moveY;
		}
		
		
		return false;
	}

	public void absMoveTo(int x, int y) {
		this.button.setX(this.screen.boardXtoScreenX(x));
		this.button.setY(this.screen.boardYtoScreenY(y));
		this.x = x;
		this.y = y;
	}
	
	private boolean wouldPutKingInCheck(int x, int y, KingPiece king) {
		Piece p;
		int originalX;
		int originalY;
		
		originalX = this.x;
		originalY = this.y;
		
		int pOriginalX = -1;
		int pOriginalY = -1;
		
		// An enemy on the target is parked at -1,-1 so it cannot count as an attacker during the
		// test; a friendly piece stays put.
		p = this.screen.getPieceAt(x, y);
		if ( p != null ) {
			pOriginalX = p.x;
			pOriginalY = p.y;
			if ( this.black != p.black ) {
				p.x = -1;
				p.y = -1;
			}
		}
			
		this.x = x;
		this.y = y;
		
		boolean kingInCheck = king.inCheck();
		
		if ( p != null ) {
			p.x = pOriginalX;
			p.y = pOriginalY;
		}
		
		// Both pieces are restored, so the board is unchanged whatever the result.
		this.x = originalX;
		this.y = originalY;
		
		return kingInCheck;
	}
	
	private boolean internalDoMove(int x, int y, boolean simulate) {
		if ( this.isOutOfBounds(x, y) || this.isOutOfBounds(this.x, this.y) ) {
			return false;
		}
		
		if ( !this.ignoreCheckRules ) {
			if ( this.black ) { 
				if ( this.wouldPutKingInCheck(x, y, this.screen.blackKing) ) {
					return false;
				}
			}
			else {
				if ( this.wouldPutKingInCheck(x, y, this.screen.whiteKing) ) {
					return false;
				}
			}
		}

		
		if ( this.screen != null ) 
		{
			Piece p = this.screen.getPieceAt(x, y);
			if ( p != null ) {
				// A piece of the other colour on the target is captured; one of the same colour
				// blocks the move.
				if ( this.black == !p.black ) {
					if ( !simulate ) {
						kill(p);
					}
				} else {
					return false;
				}
			}
			
			if ( !simulate ) {
				this.absMoveTo(x, y);
			}
		}
		return true; 
	}
	
	protected boolean doMove(int x, int y) {
		return this.internalDoMove(x, y, false);
	}
	
	protected boolean canDoMove(int x, int y) {
		return this.internalDoMove(x, y, true);
	}
	
	public boolean move(int x, int y) {
		
		if ( this.canMove(x, y) ) {
			return this.doMove(x, y);
		}
		return false;
	}
	
	public abstract boolean canMove(int x, int y);
	
	public void kill(Piece piece) {
		piece.remove();
	}
	
	public void remove() {
		this.button.active = false;
		this.button.visible = false;
		this.x = -1;
		this.y = -1;
		if ( this.screen != null ) {
			if ( this.black ) {
				this.screen.blackPieces.remove(this);
			} else {
				this.screen.whitePieces.remove(this);
			}
		}
	}
}
