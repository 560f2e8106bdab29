package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Camera block entity. A static set tracks the cameras, and each carries an InternalId that is
 * sent to clients.
 */
public class CCTVCameraBlockEntity extends BlockEntity {
	
	/**
	 * Holds every camera seen since startup, in insertion order. It is shared across all levels,
	 * and only a camera made later at the same position takes an entry out here.
	 */
	public static Set<CCTVCameraBlockEntity> cctvCameras = new LinkedHashSet<>();
	public static final BlockEntityType<CCTVCameraBlockEntity> CCTV_CAMERA
			= BlockEntityType.Builder.of(CCTVCameraBlockEntity::new, CustomBlocks.BLOCK_CCTV_CAMERA.get()).build(null);
	private int internalId = 0;
	public int getInternalId() {
		return internalId;
	}
	public void setInternalId(int internalId) {
		this.internalId = internalId;
	}
	private static final Logger LOGGER = LogManager.getLogger();

	
	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public void onDataPacket(Connection conn, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
		CompoundTag nbt = pkt.getTag();
        if (nbt != null) {
            // A missing key reads as 0.
            this.internalId = nbt.getInt("InternalId");
        }
        super.onDataPacket(conn, pkt, registries);
	}
	
	@Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag nbt = super.getUpdateTag(registries);
        nbt.putInt("InternalId", this.internalId);
        return nbt;
    }

    @Override
    public void handleUpdateTag(CompoundTag nbt, HolderLookup.Provider registries) {
        // The id is read before the base class handles the rest of the tag.
        this.internalId = nbt.getInt("InternalId");
        super.handleUpdateTag(nbt, registries);
    }
	
	
    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        this.internalId = nbt.getInt("InternalId");
        ModernLifeCommon.LOGGER.debug("load: add to set: " + this);
        // The constructor already added this entity. Because equality is by position, this add
        // leaves the set unchanged.
        cctvCameras.add(this);
    }
	
	protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
		nbt.putInt("InternalId", this.internalId);
	}

    /**
     * Equality and hash use only the block position, so the set holds at most one camera per
     * position: the one made last.
     */
    @Override
    public boolean equals(Object other) {
		if (other instanceof CCTVCameraBlockEntity) {
			CCTVCameraBlockEntity otherCamera = (CCTVCameraBlockEntity)other;
			return this.getBlockPos().equals(otherCamera.getBlockPos());
		}
		return false;
    }
    
    @Override
    public int hashCode() {
    	return this.getBlockPos().hashCode();
    }

	public CCTVCameraBlockEntity(BlockPos pos, BlockState state)
	{
		super(CCTV_CAMERA, pos, state);
		ModernLifeCommon.LOGGER.debug("set position: add to set: " + this);
		// Runs on both sides for every instance created, including client copies. A camera made
		// later at the same position replaces the one the set holds, which may be stale.
		cctvCameras.remove(this);
		cctvCameras.add(this);
	}

}
