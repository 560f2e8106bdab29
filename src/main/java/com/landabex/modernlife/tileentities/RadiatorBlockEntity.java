/*
 * Melts ice and snow around a radiator on the server, at a rate set by the block state's HEAT
 * property. Each tick picks a square size, a chance multiplier and a sample count for the heat
 * level. Each sample chooses a random column in that square and tries five heights, from two below
 * to two above the radiator. A try succeeds with probability multiplier divided by squared
 * distance, turning ice into water or removing snow with a smoke puff.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.RadiatorBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RadiatorBlockEntity extends BlockEntity
{
	public static final BlockEntityType<RadiatorBlockEntity> RADIATOR = BlockEntityType.Builder.of(RadiatorBlockEntity::new, CustomBlocks.BLOCK_RADIATOR.get()).build(null);
	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * Each step multiplies the previous one by 1.6, giving 1.0, 1.6 and 2.56.
	 */
	private double multLow = 1.0;
	private double multMed = 1.6;
	private double multHigh = 2.56;
	
	final int LOW_DIAMETER = 9;
	final int MED_DIAMETER = 13;
	final int HIGH_DIAMETER = 19;
	
	public RadiatorBlockEntity(BlockPos pos, BlockState state) {
		super(RADIATOR, pos, state);
	}
	
	private void meltTargetedSpot(ServerLevel world, BlockPos targetPos, double meltMult) {
		// Example: a block two away on one axis has distSqr 4, giving a chance of 0.25 at low, 0.4
		// at medium and 0.64 at high. The radiator's own position gives 1/0, which is infinity,
		// and any chance of 1 or more always passes.
		double meltChance = 1.0 / targetPos.distSqr(this.getBlockPos());
		meltChance *= 1.0;
		meltChance *= meltMult;
		if (Math.random() < meltChance) {
			BlockState targetBlockState = world.getBlockState(targetPos);
			if (targetBlockState.is(Blocks.ICE)
					|| targetBlockState.is(Blocks.PACKED_ICE)
					|| targetBlockState.is(Blocks.BLUE_ICE)
					|| targetBlockState.is(Blocks.FROSTED_ICE))
			{
				// ice turns into water
				world.setBlockAndUpdate(targetPos, Blocks.WATER.defaultBlockState());
				world.neighborChanged(targetPos, Blocks.WATER, targetPos);
			}
			else if (targetBlockState.is(Blocks.SNOW)
					|| targetBlockState.is(Blocks.SNOW_BLOCK))
			{
	        	targetBlockState.getOptionalValue(BlockStateProperties.TRIGGERED);
				double posX = (targetPos.getX() + 0.5D);
				double posY = (targetPos.getY() + 0.5D);
				double posZ = (targetPos.getZ() + 0.5D);
				world.sendParticles(ParticleTypes.LARGE_SMOKE, posX, posY, posZ, 0, 0.0, 0.0, 0.0, 0.0);
				// Removes the snow without drops.
				world.destroyBlock(targetPos, false);
			}
		}
	}
	
	
	public void meltSnow(int meltDiameter, double meltMult, int count) {
		for (int i = 0; i < count; i++) {
			// (int)(d * random) lies between 0 and d-1, and subtracting d/2 centres it: a diameter
			// of 9 gives offsets from -4 to 4, and a diameter of 19 gives -9 to 9.
			int xOffset = (int) (meltDiameter * Math.random()) - (meltDiameter/2);
			int zOffset = (int) (meltDiameter * Math.random()) - (meltDiameter/2);
			// On a client level nothing is melted.
			if (this.getLevel() instanceof ServerLevel) {
				ServerLevel world = (ServerLevel) this.getLevel();
				BlockPos targetPos = new BlockPos(this.getBlockPos().getX() + xOffset, this.getBlockPos().getY(), this.getBlockPos().getZ() + zOffset);
				meltTargetedSpot(world, targetPos, meltMult);
				meltTargetedSpot(world, targetPos.below(), meltMult);
				meltTargetedSpot(world, targetPos.below().below(), meltMult);
				meltTargetedSpot(world, targetPos.above(), meltMult);
				meltTargetedSpot(world, targetPos.above().above(), meltMult);
			}
		}
	}
	

	public static void tick(Level level, BlockPos blockPos, BlockState blockState, RadiatorBlockEntity me) {
		me.tick();
	}
	
	public void tick() {
		RadiatorBlock.HeatType heat = this.getBlockState().getValue(RadiatorBlock.HEAT);
		
		// Samples per tick rise with heat, from 1 to 2 to 5, and each sample tests five positions.
		switch (heat) {
		case low:
			this.meltSnow(LOW_DIAMETER, multLow, 1);
			break;
		case medium:
			this.meltSnow(MED_DIAMETER, multMed, 2);
			break;
		case high:
			this.meltSnow(HIGH_DIAMETER, multHigh, 5);
			break;
		default:
			break;
		}
	}
}
