package com.landabex.modernlife.blocks.gui.chess;

public class BishopPiece extends Piece {
	/**
	 * The bishop moves along diagonals only. Pieces in between are rejected by wouldCollide, which
	 * also rejects a zero-length move.
	 */
	@Override
	public boolean canMove(int x, int y) {
		int xDiff = x - this.x;
		int yDiff = y - this.y;
		// For example, (2, 0) to (5, 3) has differences 3 and 3, so it is diagonal. (2, 0) to (5,
		// 2) is not.
		if ( Math.abs(xDiff) == Math.abs(yDiff) ) {
			if ( !this.wouldCollide(x, y) ) {
				return this.canDoMove(x, y);
			}
		}
		return false;
	}
	@Override
	public int getId() {
		return PieceIds.BISHOP.ordinal();
	}
}
