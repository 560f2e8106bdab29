package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.blocks.PhotonBlock;
import com.landabex.modernlife.core.CustomBlocks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.math.BlockPos;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Server-side only: extinguishes and then removes the photon block once its position is missing
 * from existingPhotons.
 */
public class PhotonTileEntity extends TileEntity implements ITickableTileEntity {

	public static final TileEntityType<PhotonTileEntity> PHOTON = TileEntityType.Builder
			.func_223042_a(
					PhotonTileEntity::new, 
					CustomBlocks.BLOCK_PHOTON).func_206865_a(null);

	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * Static, so both collections are shared by every photon in every world.
	 */
	public static Map<Entity, BlockPos> photonPos = new HashMap<>();
	public static Set<BlockPos> existingPhotons = new HashSet<>();
	
	private boolean destroyed = false;
	private int tickCount = 0;
	private int extinguishTick = -1;
	private int destroyTick = -1;
	private static int TICKS_UNTIL_EXTINGUISHED = 2;
	private static double PERSIST_ENTITY_SECONDS = 0.0;
	private static int TICKS_PER_SECOND = 20;
	
	public PhotonTileEntity() {
		super(PHOTON);
	}

	@Override
	public void func_73660_a() {
		if (this.field_145850_b.field_72995_K) {
			return;
		}
		if (this.destroyed) {
			return;
		}
		// Schedules only when no timer is pending, so this fires once per cycle.
		if (extinguishTick == -1 && destroyTick == -1 && !existingPhotons.contains(this.func_174877_v())) {
			extinguishTick = tickCount+TICKS_UNTIL_EXTINGUISHED;
		}
		
		if (extinguishTick != -1 && tickCount >= extinguishTick) {
			extinguishTick = -1;
			this.field_145850_b.func_180501_a(this.func_174877_v(), CustomBlocks.BLOCK_PHOTON.func_176223_P().func_206870_a(PhotonBlock.EXTINGUISHED, true), 3);
			// The random term is 0 while PERSIST_ENTITY_SECONDS is 0.0, so removal comes one tick
			// after extinguishing. At 2.0 it would fall 1 to 40 ticks later.
			destroyTick = tickCount+(int)(Math.random()*PERSIST_ENTITY_SECONDS*TICKS_PER_SECOND)+1;
		}
		
		if (destroyTick != -1 && tickCount >= destroyTick) {
			destroyTick = -1;
			
			BlockState state = this.field_145850_b.func_180495_p(this.func_174877_v());
			// Removes only a still-extinguished photon. If not, both timers are reset and the
			// check above can start over.
			if (state.func_203425_a(CustomBlocks.BLOCK_PHOTON) && state.func_177229_b(PhotonBlock.EXTINGUISHED)) {
				this.field_145850_b.func_217377_a(this.func_174877_v(), false);
				this.destroyed = true;
			}
		}
		
		tickCount++;
	}

}
