/*
 * Piece kinds whose ordinals serve as the ids returned by getId.
 */
package com.landabex.modernlife.blocks.gui.chess;

public enum PieceIds {
	ROOK,
	BISHOP,
	PAWN,
	KNIGHT,
	KING,
	QUEEN,
	;
}
