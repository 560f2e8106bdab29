/*
 * Lists the check and checkmate outcomes for either side, or none.
 */
package com.landabex.modernlife.blocks.gui.chess;

public enum CheckState
{
	NONE,
	WHITE_CHECK,
	WHITE_CHECKMATE,
	BLACK_CHECK,
	BLACK_CHECKMATE,
}
