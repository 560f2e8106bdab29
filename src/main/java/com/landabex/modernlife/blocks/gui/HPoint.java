package com.landabex.modernlife.blocks.gui;

/**
 * A pixel position on the easel canvas, compared by value so it can be a hash key.
 */
public class HPoint
{
	public final int x;
	public final int y;
	
	public HPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	@Override
	public boolean equals(Object o) {
		return o instanceof HPoint && ((HPoint)o).x == x && ((HPoint)o).y == y;
	}
	
	@Override
	public int hashCode() {
		// For example, (1, 2) and (0, 33) both hash to 33. equals still tells them apart.
		return x * 31 + y;
	}
}
