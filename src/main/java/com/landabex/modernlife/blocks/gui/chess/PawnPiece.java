/*
 * A pawn whose direction comes from which side it started on, not its colour: top pawns move
 * toward higher y, bottom pawns toward lower y. Forward moves need an empty target; diagonal steps
 * need an occupied one.
 */
package com.landabex.modernlife.blocks.gui.chess;

public class PawnPiece extends Piece {
	
	public static final int PAWN_STARTING_Y_BOTTOM = 6;
	public static final int PAWN_STARTING_Y_TOP = 1;
	
	@Override
	public boolean canMove(int x, int y) {
		int xDiff = x - this.x;
		int yDiff = y - this.y;
		
		// Example: a bottom pawn at y 6 may reach y 5 or 4; from y 5 only y 4.
		boolean pawnIsAtStartingPosition = (this.top && this.y == PAWN_STARTING_Y_TOP) || 
				(!this.top && this.y == PAWN_STARTING_Y_BOTTOM); 
		boolean pawnMovingCorrectDirection = (this.top && y > this.y) || (!this.top && y < this.y);
		
		boolean canMoveForward = xDiff == 0 && pawnMovingCorrectDirection && 
				(Math.abs(yDiff) <= 1 || (Math.abs(yDiff) <= 2 && pawnIsAtStartingPosition)) &&
				this.screen.getPieceAt(x, y) == null;
		
		boolean canAttack = Math.abs(xDiff) == 1 && Math.abs(yDiff) == 1 && pawnMovingCorrectDirection &&
				this.screen.getPieceAt(x, y) != null;
		
		if ( canMoveForward || canAttack ) {
			if ( !this.wouldCollide(x, y) ) {
				return this.canDoMove(x, y);
			}
		}
		return false;
	}
	@Override
	public int getId() {
		return PieceIds.PAWN.ordinal();
	}
}
