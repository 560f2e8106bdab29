/*
 * A king that moves one square in any direction and can report whether it is attacked. inCheck
 * asks each enemy piece whether it could move onto the king's square. canMove briefly writes the
 * target into the king's own coordinates, tests inCheck, then restores them.
 */
package com.landabex.modernlife.blocks.gui.chess;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KingPiece extends Piece {
	private static final Logger LOGGER = LogManager.getLogger();
	
	public boolean inCheck() {
		
		if ( this.black ) {	
			for (Piece p : this.screen.whitePieces) {
				// Check rules are switched off so an enemy piece pinned to its own king still
				// counts as attacking.
				p.ignoreCheckRules = true;
				boolean canKillKing = p.canMove(this.x, this.y);
				p.ignoreCheckRules = false;
				
				if ( canKillKing ) {
					return true;
				}
			}
		}
		else {
			
			for (Piece p : this.screen.blackPieces) {
				p.ignoreCheckRules = true;
				boolean canKillKing = p.canMove(this.x, this.y);
				p.ignoreCheckRules = false;
				
				if ( canKillKing ) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean canMove(int x, int y) {
		int xDiff = x - this.x;
		int yDiff = y - this.y;
		if ( Math.abs(xDiff) <= 1 && Math.abs(yDiff) <= 1 ) {
			if ( !this.wouldCollide(x, y) ) {
				if ( this.canDoMove(x, y) ) {
					int originalX = this.x;
					int originalY = this.y;
					// Both the failing and the passing path restore the original coordinates.
					this.x = x;
					this.y = y;
					if ( this.inCheck() ) {
						this.x = originalX;
						this.y = originalY;
						return false;
					}
					this.x = originalX;
					this.y = originalY;
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public int getId() {
		return PieceIds.KING.ordinal();
	}
}
