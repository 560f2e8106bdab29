/*
 * A queen accepts straight or diagonal offsets, then needs a clear path from wouldCollide and a
 * passing canDoMove; a zero offset counts as diagonal, but wouldCollide rejects the piece's own
 * square.
 */
package com.landabex.modernlife.blocks.gui.chess;

public class QueenPiece extends Piece {
	@Override
	public boolean canMove(int x, int y) {
		int xDiff = x - this.x;
		int yDiff = y - this.y;
		
		boolean diagonalMovement = Math.abs(xDiff) == Math.abs(yDiff);
		boolean straightMovement = (xDiff != 0 && yDiff == 0) || (yDiff != 0 && xDiff == 0);
		if ( straightMovement || diagonalMovement ) {
			if ( !this.wouldCollide(x, y) ) {
				return this.canDoMove(x, y);
			}
		}
		
		return false;
	}
	@Override
	public int getId() {
		return PieceIds.QUEEN.ordinal();
	}
}
