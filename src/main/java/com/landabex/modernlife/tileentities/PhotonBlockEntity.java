/*
 * Removes a photon block shortly after its position drops out of the shared existingPhotons set.
 * On the server each tick first swaps the block for its EXTINGUISHED state, then later removes it.
 * The schedule is kept in tick counts on the instance and is not saved.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.PhotonBlock;
import com.landabex.modernlife.core.CustomBlocks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PhotonBlockEntity extends BlockEntity {

	public static final BlockEntityType<PhotonBlockEntity> PHOTON = BlockEntityType.Builder
			.of(
					PhotonBlockEntity::new, 
					CustomBlocks.BLOCK_PHOTON.get()).build(null);

	private static final Logger LOGGER = LogManager.getLogger();
	
	public static Map<Entity, BlockPos> photonPos = new HashMap<>();
	public static Set<BlockPos> existingPhotons = new HashSet<>();
	
	private boolean destroyed = false;
	private int tickCount = 0;
	private int extinguishTick = -1;
	private int destroyTick = -1;
	private static int TICKS_UNTIL_EXTINGUISHED = 2;
	private static double PERSIST_ENTITY_SECONDS = 0.0;
	private static int TICKS_PER_SECOND = 20;
	
	public PhotonBlockEntity(BlockPos pos, BlockState state) {
		super(PHOTON, pos, state);
	}

	public static void tick(Level level, BlockPos blockPos, BlockState blockState, PhotonBlockEntity me) {
		me.tick();
	}

	public void tick() {
		if (this.level.isClientSide) {
			return;
		}
		if (this.destroyed) {
			return;
		}
		// A step is scheduled only when none is pending. If the position was absent at tickCount
		// 5, the block is extinguished at tick 7.
		if (extinguishTick == -1 && destroyTick == -1 && !existingPhotons.contains(this.getBlockPos())) {
			extinguishTick = tickCount+TICKS_UNTIL_EXTINGUISHED;
		}
		
		if (extinguishTick != -1 && tickCount >= extinguishTick) {
			extinguishTick = -1;
			this.level.setBlock(this.getBlockPos(), CustomBlocks.BLOCK_PHOTON.get().defaultBlockState().setValue(PhotonBlock.EXTINGUISHED, true), 3);
			// With PERSIST_ENTITY_SECONDS at 0.0 the random term is always 0, so removal is set
			// for the next tick.
			destroyTick = tickCount+(int)(Math.random()*PERSIST_ENTITY_SECONDS*TICKS_PER_SECOND)+1;
		}
		
		if (destroyTick != -1 && tickCount >= destroyTick) {
			destroyTick = -1;
			
			BlockState state = this.level.getBlockState(this.getBlockPos());
			// If the block was changed in between, nothing is removed. Both schedules are then
			// clear, so a position still absent from existingPhotons is scheduled again.
			if (state.is(CustomBlocks.BLOCK_PHOTON.get()) && state.getValue(PhotonBlock.EXTINGUISHED)) {
				this.level.removeBlock(this.getBlockPos(), false);
				// Once set, this stops every later tick of this instance.
				this.destroyed = true;
			}
		}
		
		tickCount++;
	}

}
