/*
 * A knight accepts exactly the offsets one by two or two by one and skips wouldCollide, so it can
 * jump over pieces.
 */
package com.landabex.modernlife.blocks.gui.chess;

public class KnightPiece extends Piece {
	
	@Override
	public boolean canMove(int x, int y) {
		int xDiff = x - this.x;
		int yDiff = y - this.y;
		
		boolean forwardMotion = Math.abs(xDiff) == 1 && Math.abs(yDiff) == 2;
		boolean lateralMotion = Math.abs(xDiff) == 2 && Math.abs(yDiff) == 1;
		if ( !forwardMotion && !lateralMotion ) {
			return false;
		}
		else {
			return this.canDoMove(x, y);
		}
	}
	@Override
	public int getId() {
		return PieceIds.KNIGHT.ordinal();
	}
}
