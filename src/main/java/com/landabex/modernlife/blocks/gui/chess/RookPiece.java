/*
 * A rook accepts moves along one axis only, then needs a clear path from wouldCollide and a
 * passing canDoMove.
 */
package com.landabex.modernlife.blocks.gui.chess;

public class RookPiece extends Piece {
	@Override
	public boolean canMove(int x, int y) {
		int xDiff = x - this.x;
		int yDiff = y - this.y;
		if ( (xDiff != 0 && yDiff == 0) || (yDiff != 0 && xDiff == 0) ) {
			if ( !this.wouldCollide(x, y) ) {
				return this.canDoMove(x, y);
			}
		}
		return false;
	}
	@Override
	public int getId() {
		return PieceIds.ROOK.ordinal();
	}
}
