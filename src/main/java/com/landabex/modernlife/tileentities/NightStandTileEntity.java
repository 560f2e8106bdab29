/*
 * Gives night stands and many kitchen cabinet blocks one shared 18-slot item store that is kept in
 * saved block data and sent to clients. The static type ties the no-argument constructor to every
 * listed block, so each of them gets this same storage. The container methods all work on one item
 * list. That list is copied into the saved tag, the update tag and the update packet, and filled
 * again from each of these when they are loaded or received.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.NonNullList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NightStandTileEntity extends TileEntity implements IInventory {

	/**
	 * Each CustomBlocks field is read once, when this class is first initialised. Adding a block
	 * to this list is what gives it this storage.
	 */
	public static final TileEntityType<NightStandTileEntity> NIGHT_STAND = TileEntityType.Builder
			.func_223042_a(
					NightStandTileEntity::new, 
					CustomBlocks.BLOCK_ACACIA_NIGHT_STAND, 
					CustomBlocks.BLOCK_BIRCH_NIGHT_STAND, 
					CustomBlocks.BLOCK_CRIMSON_NIGHT_STAND, 
					CustomBlocks.BLOCK_DARK_OAK_NIGHT_STAND, 
					CustomBlocks.BLOCK_JUNGLE_NIGHT_STAND, 
					CustomBlocks.BLOCK_OAK_NIGHT_STAND, 
					CustomBlocks.BLOCK_SPRUCE_NIGHT_STAND, 
					CustomBlocks.BLOCK_WARPED_NIGHT_STAND,
					
					CustomBlocks.BLOCK_ACACIA_KITCHEN_CABINET, 
					CustomBlocks.BLOCK_ACACIA_KITCHEN_DRAWER_CABINET, 
					CustomBlocks.BLOCK_BIRCH_KITCHEN_CABINET, 
					CustomBlocks.BLOCK_BIRCH_KITCHEN_DRAWER_CABINET, 
					CustomBlocks.BLOCK_CRIMSON_KITCHEN_CABINET, 
					CustomBlocks.BLOCK_CRIMSON_KITCHEN_DRAWER_CABINET, 
					CustomBlocks.BLOCK_DARK_OAK_KITCHEN_CABINET, 
					CustomBlocks.BLOCK_DARK_OAK_KITCHEN_DRAWER_CABINET, 
					CustomBlocks.BLOCK_JUNGLE_KITCHEN_CABINET, 
					CustomBlocks.BLOCK_JUNGLE_KITCHEN_DRAWER_CABINET, 
					CustomBlocks.BLOCK_OAK_KITCHEN_CABINET, 
					CustomBlocks.BLOCK_OAK_KITCHEN_DRAWER_CABINET, 
					CustomBlocks.BLOCK_SPRUCE_KITCHEN_CABINET, 
					CustomBlocks.BLOCK_SPRUCE_KITCHEN_DRAWER_CABINET, 
					CustomBlocks.BLOCK_WARPED_KITCHEN_CABINET, 
					CustomBlocks.BLOCK_WARPED_KITCHEN_DRAWER_CABINET,
					
					CustomBlocks.BLOCK_COBBLESTONE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_COBBLESTONE_KITCHEN_DRAWER_CABINET,
						
					CustomBlocks.BLOCK_STONE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_STONE_KITCHEN_DRAWER_CABINET,
				
					CustomBlocks.BLOCK_STONE_BRICKS_KITCHEN_CABINET,
					CustomBlocks.BLOCK_STONE_BRICKS_KITCHEN_DRAWER_CABINET,
				
					CustomBlocks.BLOCK_CRACKED_STONE_BRICKS_KITCHEN_CABINET,
					CustomBlocks.BLOCK_CRACKED_STONE_BRICKS_KITCHEN_DRAWER_CABINET,
				
					CustomBlocks.BLOCK_MOSSY_STONE_BRICKS_KITCHEN_CABINET,
					CustomBlocks.BLOCK_MOSSY_STONE_BRICKS_KITCHEN_DRAWER_CABINET,
				
					CustomBlocks.BLOCK_CHISELED_STONE_BRICKS_KITCHEN_CABINET,
					CustomBlocks.BLOCK_CHISELED_STONE_BRICKS_KITCHEN_DRAWER_CABINET,
						
					CustomBlocks.BLOCK_CLAY_KITCHEN_CABINET,
					CustomBlocks.BLOCK_CLAY_KITCHEN_DRAWER_CABINET,
				
					CustomBlocks.BLOCK_SAND_KITCHEN_CABINET,
					CustomBlocks.BLOCK_SAND_KITCHEN_DRAWER_CABINET,
						
					CustomBlocks.BLOCK_RED_SAND_KITCHEN_CABINET,
					CustomBlocks.BLOCK_RED_SAND_KITCHEN_DRAWER_CABINET,
						
					CustomBlocks.BLOCK_SMOOTH_STONE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_SMOOTH_STONE_KITCHEN_DRAWER_CABINET,
						
					CustomBlocks.BLOCK_GRAVEL_KITCHEN_CABINET,
					CustomBlocks.BLOCK_GRAVEL_KITCHEN_DRAWER_CABINET,
						
					CustomBlocks.BLOCK_GRANITE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_GRANITE_KITCHEN_DRAWER_CABINET,
						
					CustomBlocks.BLOCK_POLISHED_GRANITE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_POLISHED_GRANITE_KITCHEN_DRAWER_CABINET,
						
					CustomBlocks.BLOCK_DIORITE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_DIORITE_KITCHEN_DRAWER_CABINET,
						
					CustomBlocks.BLOCK_POLISHED_DIORITE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_POLISHED_DIORITE_KITCHEN_DRAWER_CABINET,
						
					CustomBlocks.BLOCK_OBSIDIAN_KITCHEN_CABINET,
					CustomBlocks.BLOCK_OBSIDIAN_KITCHEN_DRAWER_CABINET,
					
					CustomBlocks.BLOCK_ANDESITE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_ANDESITE_KITCHEN_DRAWER_CABINET,

					CustomBlocks.BLOCK_POLISHED_ANDESITE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_POLISHED_ANDESITE_KITCHEN_DRAWER_CABINET,
					
					CustomBlocks.BLOCK_MOSSY_COBBLESTONE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_MOSSY_COBBLESTONE_KITCHEN_DRAWER_CABINET,
					
					CustomBlocks.BLOCK_BRICKS_KITCHEN_CABINET,
					CustomBlocks.BLOCK_BRICKS_KITCHEN_DRAWER_CABINET,
					
					CustomBlocks.BLOCK_TERRACOTTA_KITCHEN_CABINET,
					CustomBlocks.BLOCK_TERRACOTTA_KITCHEN_DRAWER_CABINET,
					
					CustomBlocks.BLOCK_SANDSTONE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_SANDSTONE_KITCHEN_DRAWER_CABINET,
					
					CustomBlocks.BLOCK_CHISELED_SANDSTONE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_CHISELED_SANDSTONE_KITCHEN_DRAWER_CABINET,
					
					CustomBlocks.BLOCK_CUT_SANDSTONE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_CUT_SANDSTONE_KITCHEN_DRAWER_CABINET,
					
					CustomBlocks.BLOCK_RED_SANDSTONE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_RED_SANDSTONE_KITCHEN_DRAWER_CABINET,

					CustomBlocks.BLOCK_CHISELED_RED_SANDSTONE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_CHISELED_RED_SANDSTONE_KITCHEN_DRAWER_CABINET,

					CustomBlocks.BLOCK_CUT_RED_SANDSTONE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_CUT_RED_SANDSTONE_KITCHEN_DRAWER_CABINET,

					CustomBlocks.BLOCK_PRISMARINE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_PRISMARINE_KITCHEN_DRAWER_CABINET, 

					CustomBlocks.BLOCK_PRISMARINE_BRICKS_KITCHEN_CABINET,
					CustomBlocks.BLOCK_PRISMARINE_BRICKS_KITCHEN_DRAWER_CABINET,

					CustomBlocks.BLOCK_DARK_PRISMARINE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_DARK_PRISMARINE_KITCHEN_DRAWER_CABINET, 		

					CustomBlocks.BLOCK_BLACKSTONE_KITCHEN_CABINET, 
					CustomBlocks.BLOCK_BLACKSTONE_KITCHEN_DRAWER_CABINET,
					
					CustomBlocks.BLOCK_POLISHED_BLACKSTONE_KITCHEN_CABINET, 
					CustomBlocks.BLOCK_POLISHED_BLACKSTONE_KITCHEN_DRAWER_CABINET, 

					CustomBlocks.BLOCK_POLISHED_BLACKSTONE_BRICKS_KITCHEN_CABINET,
					CustomBlocks.BLOCK_POLISHED_BLACKSTONE_BRICKS_KITCHEN_DRAWER_CABINET,

					CustomBlocks.BLOCK_CHISELED_POLISHED_BLACKSTONE_KITCHEN_CABINET,
					CustomBlocks.BLOCK_CHISELED_POLISHED_BLACKSTONE_KITCHEN_DRAWER_CABINET,

					CustomBlocks.BLOCK_NETHERRACK_KITCHEN_CABINET, 
					CustomBlocks.BLOCK_NETHERRACK_KITCHEN_DRAWER_CABINET,
					
					CustomBlocks.BLOCK_NETHER_BRICKS_KITCHEN_CABINET,
					CustomBlocks.BLOCK_NETHER_BRICKS_KITCHEN_DRAWER_CABINET,

					CustomBlocks.BLOCK_CHISELED_NETHER_BRICKS_KITCHEN_CABINET,
					CustomBlocks.BLOCK_CHISELED_NETHER_BRICKS_KITCHEN_DRAWER_CABINET
					
				)
			.func_206865_a(null);

	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * Sets both the length of the list below and the size that func_70302_i_ reports. The two
	 * agree only because both read this constant.
	 */
	public static final int NIGHT_STAND_CONTAINER_SIZE = 18;
	
	/**
	 * Starts as 18 copies of ItemStack.field_190927_a. The field is never reassigned in this
	 * class, so every method below works on the same list.
	 */
	private NonNullList<ItemStack> items = NonNullList.func_191197_a(NIGHT_STAND_CONTAINER_SIZE, ItemStack.field_190927_a);

	/**
	 * Returns the live list rather than a copy, so a caller's changes alter the stored contents
	 * directly.
	 */
	public NonNullList<ItemStack> getItems()
	{
		return this.items;
	}
	
	/**
	 * The type's builder calls this through the constructor reference, which ties every instance
	 * made that way to NIGHT_STAND.
	 */
	public NightStandTileEntity() {
		super(NIGHT_STAND);
	}
	
	/**
	 * Lets a caller supply another type. The storage behaves the same whatever type is passed.
	 */
	public NightStandTileEntity(TileEntityType<NightStandTileEntity> tt) {
		super(tt);
	}
	
	@Override
	public CompoundNBT func_189517_E_() {
        // The parent's data goes in first and the items are added to the same tag, so the
        // client-side reader gets both in one compound.
        CompoundNBT nbt = super.func_189517_E_();
	    ItemStackHelper.func_191282_a(nbt, this.items);
	    return nbt;
	}
	
	/**
	 * Reads the items before passing the tag to the parent, the reverse of the order used when the
	 * tag is built.
	 */
	public void handleUpdateTag(BlockState state, CompoundNBT tag) {
		ItemStackHelper.func_191283_b(tag, this.items);
		super.handleUpdateTag(state, tag);
	}
	
	@Override
	public SUpdateTileEntityPacket func_189518_D_() {
		// The packet tag starts empty and holds only the items, which is why onDataPacket reads
		// nothing else from it.
		CompoundNBT nbtTag = new CompoundNBT();
		ItemStackHelper.func_191282_a(nbtTag, items);
	    return new SUpdateTileEntityPacket(this.func_174877_v(), -1, nbtTag);
	}
	
	@Override
	public void onDataPacket(NetworkManager networkManager, SUpdateTileEntityPacket pkt) {
		// Loads only the items and does not call the parent, matching a packet that carries
		// nothing else.
		CompoundNBT tag = pkt.func_148857_g();
		ItemStackHelper.func_191283_b(tag, items);
	}
	
    @Override
    public void func_230337_a_(BlockState p_230337_1_, CompoundNBT p_230337_2_) {
        // The parent's state loads first. The items are then read from the same compound that
        // func_189515_b wrote them into.
        super.func_230337_a_(p_230337_1_, p_230337_2_);
	    ItemStackHelper.func_191283_b(p_230337_2_, this.items);
    }
	
	@Override
	public CompoundNBT func_189515_b(CompoundNBT nbt) {
		// The items are written into the caller's compound after the parent's fields, and that
		// same compound is returned.
		super.func_189515_b(nbt);
	    ItemStackHelper.func_191282_a(nbt, this.items);
	    return nbt;
	}

	public void func_174888_l() {
		// Overwrites each slot with ItemStack.field_190927_a instead of removing entries, so the
		// list keeps all 18 slots.
		for (int i = 0; i < this.items.size(); ++i) {
			this.items.set(i, ItemStack.field_190927_a);
		}
	}

	public int func_70302_i_() {
		// Reports the constant rather than items.size(). The two agree because the list is built
		// with this constant.
		return NIGHT_STAND_CONTAINER_SIZE;
	}

	public boolean func_191420_l() {
		// Returns false at the first slot whose stack fails func_190926_b. It returns true only
		// when every slot passes.
		for (int i = 0; i < this.items.size(); ++i) {
			if (!((ItemStack) this.items.get(i)).func_190926_b()) {
				return false;
			}
		}
		return true;
	}

	public ItemStack func_70301_a(int i) {
		// There is no range check here, so an index outside 0 to 17 is left to the list itself.
		return (ItemStack) this.items.get(i);
	}

	public ItemStack func_70298_a(int i, int j) {
		// Passes the slot index and count straight to ItemStackHelper, which works on the live
		// list.
		return ItemStackHelper.func_188382_a(this.items, i, j);
	}

	public ItemStack func_70304_b(int i) {
		// Delegates to ItemStackHelper in the same way, with only a slot index.
		return ItemStackHelper.func_188383_a(this.items, i);
	}

	public void func_70299_a(int index, ItemStack itemStack) {
		// Replaces the slot outright, with no merging, count limit or range check.
		this.items.set(index, itemStack);
	}

	public boolean func_70300_a(PlayerEntity player) {
		// Refuses use unless the world still returns this exact object for this position.
		if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
			return false;
		} else {
			// Measures from the block's centre: a block at (10, 64, -3) is measured from (10.5,
			// 64.5, -2.5). The player passes only while func_70092_e for that point is at most
			// 64.0.
			return player.func_70092_e((double) this.field_174879_c.func_177958_n() + 0.5D,
					(double) this.field_174879_c.func_177956_o() + 0.5D,
					(double) this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
		}
	}
}
