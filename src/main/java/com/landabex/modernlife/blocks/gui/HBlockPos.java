package com.landabex.modernlife.blocks.gui;

import net.minecraft.core.BlockPos;

/**
 * A block position used as a hash key; BlockPos already compares by value.
 */
public class HBlockPos extends BlockPos
{
	public HBlockPos(int x, int y, int z) {
		super(x, y, z);
	}
	
	/**
	 * The coordinates are copied, so changing a mutable pos afterwards does not move the key.
	 */
	public HBlockPos(BlockPos pos) {
		super(pos.getX(), pos.getY(), pos.getZ());
	}
}
