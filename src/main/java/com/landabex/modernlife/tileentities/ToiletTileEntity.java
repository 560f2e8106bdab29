/*
 * Lets a player flush a toilet block on the server, then blocks further flushes for 15 seconds. It
 * does this by comparing a per-instance tick counter with a stored end tick. flush refuses when
 * the player's main-hand item is one particular item; otherwise it plays the flush sound and
 * particles. If a matching item entity lies in the unit box around the block centre, it also sets
 * an overflow property on the block. The tick method only increments the counter that flush
 * compares against.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Items;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ToiletTileEntity extends TileEntity implements ITickableTileEntity
{
	public static final TileEntityType<ToiletTileEntity> TOILET = TileEntityType.Builder.func_223042_a(ToiletTileEntity::new, new Block[] {
			CustomBlocks.BLOCK_TOILET}).func_206865_a(null);
	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * flushEnd is the tickCount value from which the next flush is allowed; both start at 0, so
	 * the first flush is allowed at once.
	 */
	private int flushEnd = 0;
	private int tickCount = 0;
	
	private static final int TICKS_PER_SEC = 20;
	
	public ToiletTileEntity() {
		super(TOILET);
	}
	
	public void flush(BlockState blockState, World world, BlockPos pos, PlayerEntity playerEntity,
			 Hand hand, BlockRayTraceResult rayTrace) {
		// Example: a flush at tickCount 40 sets flushEnd to 40 + 15 * 20 = 340, so every call
		// before tick 340 does nothing.
		if (!world.field_72995_K && this.tickCount >= this.flushEnd) {
			if (playerEntity.func_184614_ca().func_77973_b() != Items.field_151133_ar) {
				this.flushEnd = this.tickCount + (15 * TICKS_PER_SEC);
				
				world.func_184133_a((PlayerEntity)null, pos, CustomBlocks.SOUND_TOILET_FLUSH, SoundCategory.BLOCKS, 1.0F, 1.0F);
				
				((ServerWorld)world).func_195598_a(ParticleTypes.field_218425_n, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.35, pos.func_177952_p() + 0.5, 35, 0.1, 0.1, 0.1, 0.1);
				
				// The box is 1 block on each axis, centred on the block centre.
				List<Entity> aboveEntities = world.func_72839_b((Entity)null, AxisAlignedBB.func_241550_g_(1.0, 1.0, 1.0).func_72317_d((double)pos.func_177958_n() + 0.5, (double)pos.func_177956_o() + 0.5, (double)pos.func_177952_p() + 0.5));
				int paperCount = 0;
				// With the threshold at 1, the first matching item entity found sets the overflow
				// state and ends the method.
				int overflowPaperCount = 1;
				for (Entity entity : aboveEntities) {
					if (entity instanceof ItemEntity) {
						ItemEntity itemEntity = (ItemEntity)entity;
						if (itemEntity.func_92059_d().func_77973_b() == Items.field_151121_aF) {
							if (++paperCount >= overflowPaperCount) {
								BlockState newState = blockState.func_206870_a(BlockStateProperties.field_208198_y, true);
								world.func_180501_a(pos, newState, 2);
								
								//let the block react to the overflowing state
								blockState.func_177230_c().func_196271_a(newState, Direction.NORTH, blockState, world, pos, pos);
								return;
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void func_73660_a() {
		this.tickCount++;
	}
}
