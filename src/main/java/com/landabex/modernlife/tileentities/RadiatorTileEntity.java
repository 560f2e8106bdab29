package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.RadiatorBlock;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Ticking radiator that randomly melts ice and snow around it, with reach and rate set by the
 * block's HEAT state.
 */
public class RadiatorTileEntity extends TileEntity implements ITickableTileEntity
{
	public static final TileEntityType<RadiatorTileEntity> RADIATOR = TileEntityType.Builder.func_223042_a(RadiatorTileEntity::new, CustomBlocks.BLOCK_RADIATOR).func_206865_a(null);
	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * Each level multiplies the previous by 1.6: 1.0, 1.6, 2.56.
	 */
	private double multLow = 1.0;
	private double multMed = 1.6;
	private double multHigh = 2.56;
	
	final int LOW_DIAMETER = 9;
	final int MED_DIAMETER = 13;
	final int HIGH_DIAMETER = 19;
	
	public RadiatorTileEntity() {
		super(RADIATOR);
	}
	
	private void meltTargetedSpot(ServerWorld world, BlockPos targetPos, double meltMult) {
		// Chance falls off as the inverse of squared distance: a block 2 away horizontally has
		// 1/4, times the multiplier. At distance zero this divides by zero, giving infinity, so it
		// always passes.
		double meltChance = 1.0 / targetPos.func_177951_i(this.func_174877_v());
		meltChance *= 1.0;
		meltChance *= meltMult;
		if (Math.random() < meltChance) {
			BlockState targetBlockState = world.func_180495_p(targetPos);
			if (targetBlockState.func_203425_a(Blocks.field_150432_aD)
					|| targetBlockState.func_203425_a(Blocks.field_150403_cj)
					|| targetBlockState.func_203425_a(Blocks.field_205164_gk)
					|| targetBlockState.func_203425_a(Blocks.field_185778_de))
			{
				// ice turns into water
				world.func_175656_a(targetPos, Blocks.field_150355_j.func_176223_P());
				world.func_190524_a(targetPos, Blocks.field_150355_j, targetPos);
			}
			else if (targetBlockState.func_203425_a(Blocks.field_150433_aE)
					|| targetBlockState.func_203425_a(Blocks.field_196604_cC))
			{
	        	targetBlockState.func_235903_d_(BlockStateProperties.field_208196_w);
				double posX = (targetPos.func_177958_n() + 0.5D);
				double posY = (targetPos.func_177956_o() + 0.5D);
				double posZ = (targetPos.func_177952_p() + 0.5D);
				world.func_195598_a(ParticleTypes.field_197594_E, posX, posY, posZ, 0, 0.0, 0.0, 0.0, 0.0);
				// Snow is removed without drops; the particle is purely visual.
				world.func_175655_b(targetPos, false);
			}
		}
	}
	
	
	public void meltSnow(int meltDiameter, double meltMult, int count) {
		for (int i = 0; i < count; i++) {
			// Offsets span about -diameter/2 to +diameter/2; for 9, integer division gives -4 to
			// +4.
			int xOffset = (int) (meltDiameter * Math.random()) - (meltDiameter/2);
			int zOffset = (int) (meltDiameter * Math.random()) - (meltDiameter/2);
			// Melting only runs on the server; on the client each loop iteration does nothing.
			if (this.func_145831_w() instanceof ServerWorld) {
				ServerWorld world = (ServerWorld) this.func_145831_w();
				BlockPos targetPos = new BlockPos(this.func_174877_v().func_177958_n() + xOffset, this.func_174877_v().func_177956_o(), this.func_174877_v().func_177952_p() + zOffset);
				meltTargetedSpot(world, targetPos, meltMult);
				// Checks a five-block column, two below to two above the radiator's level, at each
				// sampled spot.
				meltTargetedSpot(world, targetPos.func_177977_b(), meltMult);
				meltTargetedSpot(world, targetPos.func_177977_b().func_177977_b(), meltMult);
				meltTargetedSpot(world, targetPos.func_177984_a(), meltMult);
				meltTargetedSpot(world, targetPos.func_177984_a().func_177984_a(), meltMult);
			}
		}
	}
	

	@Override
	public void func_73660_a() {
		RadiatorBlock.HeatType heat = this.func_195044_w().func_177229_b(RadiatorBlock.HEAT);
		
		switch (heat) {
		case low:
			this.meltSnow(LOW_DIAMETER, multLow, 1);
			break;
		case medium:
			this.meltSnow(MED_DIAMETER, multMed, 2);
			break;
		case high:
			// Higher heat samples more spots per tick as well as wider and stronger: 1, 2 and 5
			// per tick.
			this.meltSnow(HIGH_DIAMETER, multHigh, 5);
			break;
		default:
			break;
		}
	}
}
