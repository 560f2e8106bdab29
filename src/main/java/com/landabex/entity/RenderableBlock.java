/*
 * Holds a block position and state, plus the block's whole-block offset from an entity's block
 * position, taken once at construction.
 */
package com.landabex.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class RenderableBlock {
	public BlockPos pos;
	public double relativeX;
	public double relativeY;
	public double relativeZ;
	public BlockState state;
	public float offset;
	
	/**
	 * The offsets are fixed at construction and do not follow the entity; for example, a block at
	 * x 10 with the entity in block x 7 gives relativeX 3.
	 */
	public RenderableBlock(Entity e, BlockPos pos, BlockState state) {
		this.pos = pos;
    	this.relativeX = (pos.getX() - e.blockPosition().getX());
    	this.relativeY = (pos.getY() - e.blockPosition().getY());
    	this.relativeZ = (pos.getZ() - e.blockPosition().getZ());
		this.state = state;
		this.offset = 0f;
	}
	
	@Override
	public String toString() {
		return "RenderableBlock [pos=" + pos + ", state=" + state + "]";
	}
}
