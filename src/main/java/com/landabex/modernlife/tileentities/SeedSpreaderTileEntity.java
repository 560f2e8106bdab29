/*
 * Runs a block that, on every eighth tick, takes a seed from its nine-slot inventory and throws it
 * as a ThrownSeedEntity at a free target block nearby. The tick searches one level at a time,
 * starting at the launcher's own level and going through VERTICAL_SPAN levels, using
 * getNextFarmland. launchTo then picks a launch point and a horizontal velocity so the seed lands
 * on the chosen block. recentLocations is shared by these steps: launchTo records each target,
 * getNextFarmland skips recorded ones, and each search first purges entries older than
 * RECENT_LOCATIONS_EXPIRY_MS. Only the item list is written to and read from NBT.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.entity.projectile.ThrownSeedEntity;
import com.landabex.modernlife.core.CustomBlocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tags.ItemTags;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SeedSpreaderTileEntity extends TileEntity implements ITickableTileEntity, IInventory {

  public static final TileEntityType<SeedSpreaderTileEntity> SEED_SPREADER = TileEntityType.Builder
          .func_223042_a(SeedSpreaderTileEntity::new, new Block[]{CustomBlocks.BLOCK_SEED_SPREADER})
          .func_206865_a(null);
  private static final Logger LOGGER = LogManager.getLogger();
  public static final int SEED_SPREADER_CONTAINER_SIZE = 9;
  /**
   * Backing list for the IInventory methods below. Every slot starts as the empty-stack constant,
   * and getSeedFromInventory and func_191420_l compare against that constant by reference.
   */
  private NonNullList<ItemStack> items = NonNullList.func_191197_a(SEED_SPREADER_CONTAINER_SIZE, ItemStack.field_190927_a);
  
  final int DIAMETER = 9;
  final int VERTICAL_SPAN = 5;
  public static final double LAUNCHER_HEIGHT = 0.109375; // 7/64
  /**
   * Replaces LAUNCHER_HEIGHT when the target is level with the launcher or one block lower. With
   * 7/64 a same-level target would give a fall time of sqrt(2·0.109375/0.03) ≈ 2.70, and
   * subtracting 3 in launchTo would make that negative; with 0.75 it is sqrt(50) − 3 ≈ 4.07.
   */
  public static final double LAUNCHER_HEIGHT_SAME_LEVEL = 0.75;
  public static final double LAUNCHER_RADIUS = 0.5;
  /**
   * Milliseconds a target stays in recentLocations before purgeRecentLocations drops it. It is
   * static and non-final, so one value is shared by every instance.
   */
  public static int RECENT_LOCATIONS_EXPIRY_MS = 5000;
  /**
   * Items accepted besides those in the forge:seeds tag. The static block below fills it once, and
   * all instances share it.
   */
  public static List<Item> extraItems = new ArrayList<>();
  
  /**
   * Call counter; func_73660_a acts only when it is a multiple of 8.
   */
  int counter = 0;
  
  /**
   * Maps each target position to the time in milliseconds it was last aimed at. It is kept in
   * memory only and is not written to NBT.
   */
  Map<BlockPos, Long> recentLocations = new HashMap<>();
  
  static {
    extraItems.add(Items.field_151075_bm);
    extraItems.add(Items.field_151174_bG);
    extraItems.add(Items.field_151172_bF);
  }
  
  public SeedSpreaderTileEntity() {
    super(SEED_SPREADER);
  }
  
  public static final double PROJECTILE_GRAVITY = 0.03;
  
  /**
   * Time to fall height h from rest under constant acceleration g, from h = g·t²/2. For example, h
   * = 0.75 and g = 0.03 give sqrt(50) ≈ 7.07.
   */
  double freeFallTime(double h, double g) {
    return Math.sqrt(2 * h / g);
  }

  // Launches horizontally from the rim of the launcher so the seed lands in the middle of the target block
  void launchTo(ThrownSeedEntity thrownSeed, double x, double y, double z, BlockPos pos) {
    // Recorded before any maths, so getNextFarmland skips this block until the entry expires.
    this.recentLocations.put(pos, System.currentTimeMillis());
    
    double xMid = pos.func_177958_n() + 0.5;
    double zMid = pos.func_177952_p() + 0.5;
    double xDiff = xMid - x;
    double zDiff = zMid - z;
    // The launch point moves LAUNCHER_RADIUS out from the centre, along the direction to the
    // target. For example, xDiff = 3 and zDiff = 0 give yaw 0, launchX = x + 0.5 and xDiffNew =
    // 2.5.
    double launchYaw = Math.atan2(zDiff, xDiff);
    double launchX = x + (LAUNCHER_RADIUS*Math.cos(launchYaw));
    double launchZ = z + (LAUNCHER_RADIUS*Math.sin(launchYaw));
    double xDiffNew = xMid - launchX;
    double zDiffNew = zMid - launchZ;
    
    double yDiff = y - pos.func_177956_o();
    double time = this.freeFallTime(yDiff, PROJECTILE_GRAVITY);
    // Subtracting 3 from the fall time before dividing makes the horizontal speed larger. For
    // example, yDiff = 2.109375 gives 11.86 − 3 = 8.86, so xDiffNew = 2.5 yields Vx ≈ 0.282.
    time -= 3;
    
    double Vx = xDiffNew / time;
    double Vz = zDiffNew / time;
    
    // The seed moves from where it was created to the rim point at height y. It gets zero vertical
    // velocity, and v is passed as the speed alongside the horizontal components.
    thrownSeed.func_225653_b_(launchX, y, launchZ);
    double v = Math.sqrt((Vx * Vx) + (Vz * Vz));
    thrownSeed.func_70186_c(Vx, 0, Vz, (float)v, 0);
  }
  
  /**
   * Checks every block in the 9×9 square around start at start's level, except start itself (80
   * candidates). A block qualifies if it matches the seed's soil, its aboveState passes
   * func_196958_f and it is not in recentLocations. Returns one qualifying block chosen uniformly
   * at random, or null when none qualify.
   */
  public BlockPos getNextFarmland(World world, BlockPos start, ItemStack seedStack) {
    List<BlockPos> farmlandSpots = new ArrayList<>();

    int radius = 4;
    for (int x = -radius; x <= radius; ++x) {
      for (int z = -radius; z <= radius; ++z) {
        if (x == 0 && z == 0) {
          continue;
        }
        BlockPos current = new BlockPos(start);
        current = current.func_177965_g(x).func_177970_e(z);
        
        BlockState state = world.func_180495_p(current);
        BlockState aboveState = world.func_180495_p(current.func_177984_a());
        // Items.field_151075_bm needs Blocks.field_150425_aM as the target block; every other seed
        // needs Blocks.field_150458_ak.
        if (seedStack.func_77973_b() == Items.field_151075_bm) {
          if (state.func_203425_a(Blocks.field_150425_aM) && aboveState.func_196958_f()) {
            if (!this.recentLocations.containsKey(current)) {
              farmlandSpots.add(current);
            }
          }
        } else {
          if (state.func_203425_a(Blocks.field_150458_ak) && aboveState.func_196958_f()) {
            if (!this.recentLocations.containsKey(current)) {
              farmlandSpots.add(current);
            }
          }
        }
      }
    }

    if (farmlandSpots.size() == 0) {
      return null;
    }
    
    // Math.random() is below 1, so the truncated index stays within 0 to size − 1.
    return farmlandSpots.get((int)(Math.random() * farmlandSpots.size()));
  }

  /**
   * An entry expires once it is strictly older than RECENT_LOCATIONS_EXPIRY_MS. Expired keys are
   * collected first and removed afterwards, because removing from a HashMap while iterating its
   * entry set throws ConcurrentModificationException.
   */
  private void purgeRecentLocations() {
    long currentTime = System.currentTimeMillis();
    List<BlockPos> toPurge = new ArrayList<>();
    
    for (Map.Entry<BlockPos, Long> entry : this.recentLocations.entrySet()) {
      BlockPos pos = entry.getKey();
      long time = entry.getValue();
      long timeDiff = currentTime - time;
      if (timeDiff > RECENT_LOCATIONS_EXPIRY_MS) {
        toPurge.add(pos);
      }
    }
    
    for (BlockPos pos : toPurge) {
      this.recentLocations.remove(pos);
    }
  }
  
  /**
   * Returns the first slot, in index order, whose item is in the forge:seeds tag or in extraItems.
   * The stack returned is the same object held in items, so changes made through it in
   * func_73660_a act on the slot itself. Returns the empty-stack constant when no slot matches.
   */
  public ItemStack getSeedFromInventory() {
    for (int i = 0; i < this.func_70302_i_(); ++i) {
      ItemStack itemStack = this.func_70301_a(i);
      if (ItemTags.createOptional(new ResourceLocation("forge", "seeds")).func_230235_a_(itemStack.func_77973_b()) ||
              extraItems.contains(itemStack.func_77973_b())) {
        return itemStack;
      }
    }
    return ItemStack.field_190927_a;
  }
  
  @Override
  public void func_73660_a() {
    // The counter advances on every call, but the launch logic runs only on every eighth.
    this.counter++;
    
    if (this.counter % 8 == 0) {
      BlockPos pos = this.func_174877_v();
      double x = (pos.func_177958_n() + 0.5);
      // Launch origin: centre of the block horizontally, LAUNCHER_HEIGHT above its base.
      double y = pos.func_177956_o() + LAUNCHER_HEIGHT;
      double z = (pos.func_177952_p() + 0.5);
      
      ItemStack seedStack = this.getSeedFromInventory();
      if (seedStack != ItemStack.field_190927_a) {
        // Purging before the search lets targets older than RECENT_LOCATIONS_EXPIRY_MS be chosen
        // again.
        this.purgeRecentLocations();
        BlockPos farmlandPos = null;
        // Tries VERTICAL_SPAN levels, offset by yDelta from the launcher's own level. The first
        // level with any candidate wins, so nearer levels are always preferred.
        for (int yDelta = 0; yDelta < VERTICAL_SPAN; ++yDelta) {
          BlockPos toCheck = new BlockPos(pos);
          toCheck = toCheck.func_177979_c(yDelta);
          farmlandPos = getNextFarmland(this.field_145850_b, toCheck, seedStack);
          if (farmlandPos != null) {
            break;
          }
        }
        
        // When no level yields a target, nothing is thrown and no seed is taken.
        if (farmlandPos != null) {
          ThrownSeedEntity thrownSeed = new ThrownSeedEntity(this.func_145831_w(), x, y, z);
          ItemStack seed = seedStack.func_77979_a(1);
          thrownSeed.func_213884_b(seed);
          
          // When farmlandPos shares the launcher's y or lies one below it, the start height becomes
          // 0.75 instead of 7/64. This also lengthens the fall time computed in launchTo.
          if (farmlandPos.func_177956_o() >= pos.func_177956_o() - 1) {
            y = pos.func_177956_o() + LAUNCHER_HEIGHT_SAME_LEVEL;
          }
          this.launchTo(thrownSeed, x, y, z, farmlandPos);
          this.func_145831_w().func_217376_c(thrownSeed);
        }
      }
    }
  }
  
  @Override
  public void func_230337_a_(BlockState state, CompoundNBT nbt) {
    super.func_230337_a_(state, nbt);
    // Only items is loaded; counter and recentLocations start fresh on each instance.
    ItemStackHelper.func_191283_b(nbt, this.items);
  }

  @Override
  public CompoundNBT func_189515_b(CompoundNBT nbt) {
    super.func_189515_b(nbt);
    ItemStackHelper.func_191282_a(nbt, this.items);
    return nbt;
  }
  
  @Override
  public void func_174888_l() {
    for (int i = 0; i < this.items.size(); ++i) {
      this.items.set(i, ItemStack.field_190927_a);
    }
  }

  @Override
  public int func_70302_i_() {
    return SEED_SPREADER_CONTAINER_SIZE;
  }

  /**
   * Each slot is compared by reference with the empty-stack constant. The inventory counts as
   * empty only when every slot holds that exact object.
   */
  @Override
  public boolean func_191420_l() {
    for (int i = 0; i < this.items.size(); ++i) {
      if (this.items.get(i) != ItemStack.field_190927_a) {
        return false;
      }
    }
    return true;
  }

  @Override
  public ItemStack func_70301_a(int index) {
    return this.items.get(index);
  }
  
  @Override
  public ItemStack func_70298_a(int index, int count) {
    return ItemStackHelper.func_188382_a(this.items, index, count);
  }

  @Override
  public ItemStack func_70304_b(int index) {
    return ItemStackHelper.func_188383_a(this.items, index);
  }

  @Override
  public void func_70299_a(int index, ItemStack stack) {
    this.items.set(index, stack);
  }

  /**
   * Refuses use when the world holds a different tile entity, or none, at this position. Otherwise
   * it allows use when func_70092_e for the block centre is at most 64.0.
   */
  @Override
  public boolean func_70300_a(PlayerEntity player) {
    if (this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
      return false;
    }
    return player.func_70092_e((double) this.field_174879_c.func_177958_n() + 0.5D, (double) this.field_174879_c.func_177956_o() + 0.5D,
            (double) this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
  }
}
