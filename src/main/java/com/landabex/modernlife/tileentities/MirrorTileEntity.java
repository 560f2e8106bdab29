/*
 * Keeps a camera number for mirror-family blocks, used when the block is the CCTV screen. The
 * number is written to the saved compound, the chunk-load tag and the update packet only for that
 * block, but read back on every path; a missing key reads as 0, so other mirrors load 0.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;

public class MirrorTileEntity extends TileEntity {

	public static final TileEntityType<MirrorTileEntity> MIRROR = TileEntityType.Builder.<MirrorTileEntity>func_223042_a(MirrorTileEntity::new, new Block[] {
			CustomBlocks.BLOCK_MIRROR,
			CustomBlocks.BLOCK_TALL_MIRROR,
			CustomBlocks.BLOCK_LARGE_MIRROR,
			CustomBlocks.BLOCK_MASSIVE_MIRROR,
			CustomBlocks.BLOCK_CCTV_SCREEN
	}).func_206865_a(null);
	
	public int cctvScreenCurrentCamera = 0;
	public int cctvScreenCurrentCameraDisplayValue = 0;
	
	@Override
	public SUpdateTileEntityPacket func_189518_D_() {
        CompoundNBT nbt = new CompoundNBT();
        // Only the CCTV screen sends its camera; for plain mirrors the packet tag is empty and the
        // client reads 0.
        if (this.func_195044_w().func_177230_c() == CustomBlocks.BLOCK_CCTV_SCREEN) {
	        nbt.func_74768_a("Camera", this.cctvScreenCurrentCamera);
        }
        return new SUpdateTileEntityPacket(this.func_174877_v(), -1, nbt);
	}
	
	@Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        CompoundNBT nbt = pkt.func_148857_g();
        this.cctvScreenCurrentCamera = nbt.func_74762_e("Camera");
        super.onDataPacket(net, pkt);
	}
	
	@Override
    public CompoundNBT func_189517_E_() {
        CompoundNBT nbt = super.func_189517_E_();
        if (this.func_195044_w().func_177230_c() == CustomBlocks.BLOCK_CCTV_SCREEN) {
	        nbt.func_74768_a("Camera", this.cctvScreenCurrentCamera);
        }
        return nbt;
    }
	
	@Override
    public void handleUpdateTag(BlockState bs, CompoundNBT nbt) {
		// Read before the superclass handles the tag; an absent key yields 0.
		this.cctvScreenCurrentCamera = nbt.func_74762_e("Camera");
        super.handleUpdateTag(bs, nbt);
    }
	
    @Override
    public void func_230337_a_(BlockState bs, CompoundNBT nbt) {
        super.func_230337_a_(bs, nbt);
        this.cctvScreenCurrentCamera = nbt.func_74762_e("Camera");
    }
    
    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
    	// The key goes in before the superclass writes its own entries into the same compound,
    	// which it then returns.
    	if (this.func_195044_w().func_177230_c() == CustomBlocks.BLOCK_CCTV_SCREEN) {
    		nbt.func_74768_a("Camera", this.cctvScreenCurrentCamera);
        }
        return super.func_189515_b(nbt);
    }
	
	public MirrorTileEntity() {
		super(MIRROR);
	}
}
