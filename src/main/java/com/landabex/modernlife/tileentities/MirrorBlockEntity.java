/*
 * A block entity shared by the mirror blocks and the CCTV screen, carrying one integer,
 * cctvScreenCurrentCamera. It is written to the world save and the client update tag under
 * "Camera" only when the block is the CCTV screen. It is read back from any tag, where a missing
 * key gives 0. The update packet is built from that tag, and onDataPacket reads it before handing
 * the packet to the base class.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MirrorBlockEntity extends BlockEntity
{
	public static final BlockEntityType<MirrorBlockEntity> MIRROR = BlockEntityType.Builder.of(MirrorBlockEntity::new, new Block[]{CustomBlocks.BLOCK_MIRROR.get(), CustomBlocks.BLOCK_TALL_MIRROR.get(), CustomBlocks.BLOCK_LARGE_MIRROR.get(), CustomBlocks.BLOCK_MASSIVE_MIRROR.get(), CustomBlocks.BLOCK_CCTV_SCREEN.get()}).build(null);
	
	public MirrorBlockEntity(BlockPos pos, BlockState state)
	{
		super(MIRROR, pos, state);
	}
	
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection conn, ClientboundBlockEntityDataPacket pkt,  HolderLookup.Provider registries)
    {
		CompoundTag nbt = pkt.getTag();
		if (nbt != null) {
			// Reads the camera before the base handling so the field is set whatever the base
			// class then does with the tag.
			this.cctvScreenCurrentCamera = nbt.getInt("Camera");
		}
    	super.onDataPacket(conn, pkt, registries);
	}
	
	public int cctvScreenCurrentCamera = 0;
	public int cctvScreenCurrentCameraDisplayValue = 0;
    
	@Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		CompoundTag nbt = super.getUpdateTag(registries);
		// Mirror blocks send no camera value, so on their clients the field reads 0 from the
		// missing key.
		if (this.getBlockState().getBlock() == CustomBlocks.BLOCK_CCTV_SCREEN.get()) {
			nbt.putInt("Camera", this.cctvScreenCurrentCamera);
		}
		return nbt;
    }

    @Override
    public void handleUpdateTag(CompoundTag nbt, HolderLookup.Provider registries) {
    	this.cctvScreenCurrentCamera = nbt.getInt("Camera");
    	super.handleUpdateTag(nbt, registries);
	}
	
	@Override
	protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
		super.loadAdditional(nbt, registries);
		// getInt returns 0 for a missing key, so every block sharing this type without a saved
		// camera starts at camera 0.
		this.cctvScreenCurrentCamera = nbt.getInt("Camera");
	}	
	
	protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries)
	{        
		if (this.getBlockState().getBlock() == CustomBlocks.BLOCK_CCTV_SCREEN.get()) {
			nbt.putInt("Camera", this.cctvScreenCurrentCamera);
		}
	}
	
}
