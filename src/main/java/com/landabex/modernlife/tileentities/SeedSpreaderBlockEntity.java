/*
 * Holds a 9-slot inventory and, every 8 ticks, throws one seed from it onto a free farmland block
 * nearby. tick asks getSeedFromInventory for the first stack accepted by the c:seeds tag, the
 * built-in extra list or the configured whitelist. It then searches layers with getNextFarmland,
 * from the spreader's own height down four blocks, and stops at the first layer with a target.
 * launchTo places a ThrownSeedEntity on a ring around the spreader's centre and gives it a level
 * velocity timed from a free-fall estimate. Chosen targets stay in recentLocations for five
 * seconds so that nearby throws pick other blocks; only the items are saved.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.entity.projectile.ThrownSeedEntity;
import com.landabex.modernlife.core.CsvSourcedHashSet;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// BE = block entity
public class SeedSpreaderBlockEntity extends BlockEntity implements Container {
   
    /**
     * Built with a null data-fixer type; its factory is the (pos, state) constructor, bound to the
     * seed spreader block.
     */
    public static final BlockEntityType<SeedSpreaderBlockEntity> SEED_SPREADER = BlockEntityType.Builder.of(SeedSpreaderBlockEntity::new, CustomBlocks.BLOCK_SEED_SPREADER.get()).build(null);
    private static final Logger LOGGER = LogManager.getLogger();
    public static final int SEED_SPREADER_CONTAINER_SIZE = 9;
    
    
    private NonNullList<ItemStack> items = NonNullList.withSize(SEED_SPREADER_CONTAINER_SIZE, ItemStack.EMPTY);

    /**
     * Any item in the c:seeds tag counts as throwable without appearing in extraItems or the
     * whitelist.
     */
    private TagKey<Item> seedTag = ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "seeds")); 
    final int DIAMETER = 9;
    /**
     * tick searches yDelta 0 to 4, that is, the spreader's own layer and the four layers below it.
     */
    final int VERTICAL_SPAN = 5;
    
    /**
     * Launch height above the block's base, used for targets two or more layers down;
     * LAUNCHER_HEIGHT_SAME_LEVEL replaces it for targets on the spreader's layer or the one below.
     */
    public static final double LAUNCHER_HEIGHT = 0.109375;
    public static final double LAUNCHER_HEIGHT_SAME_LEVEL = 0.75;
    /**
     * Radius of the horizontal ring, around the block centre, on which a seed appears before
     * flight.
     */
    public static final double LAUNCHER_RADIUS = 0.5;
    
    /**
     * Milliseconds of wall-clock time, not game ticks, that a target stays blocked after a throw;
     * static, so one value governs every spreader.
     */
    public static int RECENT_LOCATIONS_EXPIRY_MS = 5000;
    
    /**
     * Static and shared by all spreaders; filled by the static block below with items that lie
     * outside the seeds tag.
     */
    public static List<Item> extraItems = new ArrayList<>();
    /**
     * Stays null until the first getSeedFromInventory call, which builds it once from the server
     * config and keeps it for all spreaders.
     */
    public static CsvSourcedHashSet whitelist = null;
    public static String whitelistText = "";
    
    static {
        extraItems.add(Items.NETHER_WART);
        extraItems.add(Items.POTATO);
        extraItems.add(Items.CARROT);
    }
    
    int counter = 0;
    /**
     * Maps each target block to the System.currentTimeMillis() value of the throw aimed at it;
     * kept per instance and never saved.
     */
    Map<BlockPos, Long> recentLocations = new HashMap<>();
    
    public SeedSpreaderBlockEntity(BlockPos pos, BlockState state) {
        super(SEED_SPREADER, pos, state);
    }
    
    /**
     * Downward acceleration, in blocks per tick squared, that freeFallTime assumes for the seed.
     */
    public static final double PROJECTILE_GRAVITY = 0.03D;
    
    /* Solving for time from the drop/projectile motion formula:
     *      y = −g*(t^2)/2 + V0*t + y0  
     * ASSUMPTIONS/CONDITIONS:
     *      0 velocity in the Y axis
     *      y == 0
     *      y0 == h (start height)
     * end result:
     *     t  =  squrt(2*h/g)
     * 
     * g == gravity
     * V0 == initial velocity
     * h == starting height
     * t == time until ground hit
     * y0 == initial y position
     */
    double freeFallTime(double h, double g) {
        // Example: h = 1.75 and g = 0.03 give sqrt(3.5 / 0.03) = sqrt(116.67), about 10.80 ticks.
        return Math.sqrt(2 * h / g);
    }
    
    void launchTo(ThrownSeedEntity thrownSeed, double x, double y, double z, BlockPos pos) {
        // Recorded before the seed flies, so searches within the next five seconds skip this block
        // even if the seed has not landed yet.
        recentLocations.put(pos, System.currentTimeMillis());
        
        double xMid = pos.getX() + 0.5D;
        double zMid = pos.getZ() + 0.5D;
        
        double xDiff = xMid - x;
        double zDiff = zMid - z;
        // Angle from the spreader centre to the target centre in the x-z plane. A target due east
        // (+x) gives yaw 0 and a launch point at x + 0.5, z.
        double launchYaw = Math.atan2(zDiff, xDiff);
        double launchX = Math.cos(launchYaw) * LAUNCHER_RADIUS + x;
        double launchZ = Math.sin(launchYaw) * LAUNCHER_RADIUS + z;
        
        // Horizontal distance is measured again from the launch point, which sits 0.5 blocks
        // nearer the target than the centre.
        double xDiffNew = xMid - launchX;
        double zDiffNew = zMid - launchZ;
        
        // Height from the launch point down to the target block's base.
        double yDiff = y - pos.getY();
        double time = freeFallTime(yDiff, PROJECTILE_GRAVITY);
        // Flight time is shortened by 3 ticks. A target one layer below gives 1.75, then about
        // 10.80, then about 7.80 ticks; a target on the same layer gives 0.75, then about 7.07,
        // then about 4.07. Both stay positive.
        time -= 3.0D;
        
        //  distance == time*velocity (solved for velocity)
        //  velocity = distance/time
        double Vx = xDiffNew/time;
        // Example: a target 3 blocks east of the centre is 2.5 blocks from the launch point; 2.5 /
        // 7.80 is about 0.32 blocks per tick.
        double Vz = zDiffNew/time;
        
        // Moves the seed from its spawn point at the centre to the ring point, at launch height y.
        thrownSeed.moveTo(launchX, y, launchZ);
        double v = Math.sqrt(Vx*Vx + Vz*Vz);
        // shoot normalises (Vx, 0, Vz) and scales it by v with zero inaccuracy, so the seed starts
        // with exactly that level velocity and gains height change only by falling.
        thrownSeed.shoot(Vx, 0D, Vz, (float)v, 0.0F);
    }
    
    public BlockPos getNextFarmland(Level world, BlockPos start, ItemStack seedStack) {
        List<BlockPos> farmlandSpots = new ArrayList<>();
        
        // Radius 4 spans a 9 x 9 square, so 80 columns are tested once the centre is skipped.
        int radius = 4;
        for (int x=-radius; x<=radius; x++) {
            for (int z=-radius; z<=radius; z++) {
                // The spreader's own column is never a target.
                if (x == 0 && z == 0) {
                    continue;
                }
                // Negative offsets move west and north, so x and z from -4 to 4 cover the whole
                // square.
                BlockPos current = new BlockPos(start);
                current = current.east(x);
                current = current.south(z);
                BlockState state = world.getBlockState(current);
                BlockState aboveState = world.getBlockState(current.above());
                // Nether wart is aimed only at soul sand; every other accepted item, including
                // potatoes and carrots, is aimed only at farmland.
                if (seedStack.getItem() == Items.NETHER_WART) {
                    if (state.is(Blocks.SOUL_SAND)) {
                        // Air above means nothing is planted there yet.
                        if (aboveState.isAir()) {
                            if (!this.recentLocations.containsKey(current)) {
                                farmlandSpots.add(current);
                            }
                        }
                    }
                } else if (isFarmland(state)) {
                    if (aboveState.isAir()) {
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
        // Math.random() is below 1, so the index is always from 0 to size - 1, and every candidate
        // has the same chance.
        return farmlandSpots.get((int)(Math.random() * farmlandSpots.size()));
    }
    
    public static boolean isFarmland(BlockState state) {
        // The second test matches a block whose registry path is rich_soil_farmland in any
        // namespace.
        return state.is(Blocks.FARMLAND) || "rich_soil_farmland".equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath());
    }
    
    private void purgeRecentLocations() {
        long currentTime = System.currentTimeMillis();
        // Expired keys are gathered first and removed after the loop, because removing from a
        // HashMap while a for-each walks its entrySet throws ConcurrentModificationException.
        List<BlockPos> toPurge = new ArrayList<>();
        for (Map.Entry<BlockPos, Long> entry : this.recentLocations.entrySet()) {
            BlockPos pos = entry.getKey();
            long time = entry.getValue();
            long timeDiff = currentTime - time;
            // An entry survives at exactly 5000 ms and goes only once it is strictly older.
            if (timeDiff > RECENT_LOCATIONS_EXPIRY_MS) {
                toPurge.add(pos);
            }
        }
        
        for (BlockPos pos : toPurge) {
            recentLocations.remove(pos);
        }
    }
    
    @SuppressWarnings({ "deprecation", "null" })
    public ItemStack getSeedFromInventory() {
        if (whitelist == null) {
            // Reads the config once into the shared static field; every spreader reuses this same
            // set afterwards.
            whitelist = new CsvSourcedHashSet(ModernLifeConfig.SERVER.seedSpreaderWhitelist.get());
        }

        for (int i=0; i<this.getContainerSize(); i++) {
            ItemStack itemStack = this.getItem(i);
            String registryNamespace = BuiltInRegistries.ITEM.getKey(itemStack.getItem()).getNamespace();
            String registryPath = BuiltInRegistries.ITEM.getKey(itemStack.getItem()).getPath();
            String fullRegistryText = registryNamespace + ":" + registryPath;
            // Slots are checked from 0 upward, and the first stack passing any of the three tests
            // wins.
            if (itemStack.is(this.seedTag) || extraItems.contains(itemStack.getItem())
                    || (whitelist != null && whitelist.contains(fullRegistryText))
                    ) {
                // Returns the live slot stack, so the split(1) in tick takes the seed straight out
                // of the inventory.
                return itemStack;
            }
        }
        
        // tick compares the result with ItemStack.EMPTY by identity to decide whether anything can
        // be thrown.
        return ItemStack.EMPTY;
    }
    
    /***
     * tick processing is based around the seed spreader throwing seeds 1 by 1 every 8 ticks if the inventory
     * has them
     */
    public static void tick(Level level, BlockPos pos, BlockState state, SeedSpreaderBlockEntity entity) {
        entity.tick();
    }
    
    public void tick() {
        this.counter += 1;
        
        // Fires on counter values 8, 16, 24 and so on; at most one seed is thrown per firing.
        if (this.counter % 8 == 0) {
            BlockPos pos = this.getBlockPos();
            double x = pos.getX() + 0.5D;
            // Starts at the low launch height; it is raised below when the chosen target is close
            // in height.
            double y = pos.getY() + LAUNCHER_HEIGHT;
            double z = pos.getZ() + 0.5D;
            
            ItemStack seedStack = getSeedFromInventory();
            if (seedStack != ItemStack.EMPTY) {
                // Expired targets are cleared only when there is a seed to throw.
                this.purgeRecentLocations();
                
                BlockPos farmlandPos = null;
                
                // Layers are tried from the top down, so the highest layer that has any candidate
                // is always used.
                for (int yDelta=0; yDelta<VERTICAL_SPAN; yDelta++) {
                    BlockPos toCheck = new BlockPos(pos);
                    toCheck = toCheck.below(yDelta);
                    farmlandPos = getNextFarmland(level, toCheck, seedStack);
                    if (farmlandPos != null) {
                        break;
                    }
                }
                
                if (farmlandPos != null) {
                    // Spawned at the spreader centre; launchTo then moves it to the ring point and
                    // sets its velocity.
                    ThrownSeedEntity seedEntity = new ThrownSeedEntity(this.getLevel(), x, y, z);
                    // split removes one item from the slot's stack and hands it to the entity.
                    seedEntity.setItem(seedStack.split(1));
                    
                    // a target on the spreader's own level or the one below is launched from a higher point
                    if (farmlandPos.getY() >= pos.getY() - 1) {
                        // Example: the spreader at Y 64 with a target at Y 63 launches from 64.75
                        // instead of 64.109375.
                        y = pos.getY() + LAUNCHER_HEIGHT_SAME_LEVEL;
                    }
                    
                    launchTo(seedEntity, x, y, z, farmlandPos);
                    
                    // Added to the level only after launchTo has set its position and velocity.
                    this.getLevel().addFreshEntity(seedEntity);
                }
                return;
            }
        }
    }
    
    @Override
    protected void loadAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        super.loadAdditional(compound, registries);
        ContainerHelper.loadAllItems(compound, this.items, registries);
    }
    
    @Override
    protected void saveAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        ContainerHelper.saveAllItems(compound, this.items, registries);
    }
    
    @Override
    public void clearContent() {
        for (int i=0; i<this.items.size(); i++) {
            this.items.set(i, ItemStack.EMPTY); 
        }
    }

    @Override
    public int getContainerSize() {
        return SEED_SPREADER_CONTAINER_SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (int i=0; i<this.items.size(); i++) {
            if (!this.items.get(i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int index) {
        // Each read also marks the block entity as changed, so the 9-slot scan in
        // getSeedFromInventory marks it on every 8-tick firing.
        this.setChanged();
        return this.items.get(index);
    }

    @Override
    public ItemStack removeItem(int index, int count) {
        this.setChanged();
        return ContainerHelper.removeItem(items, index, count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        this.setChanged();
        return ContainerHelper.takeItem(items, index);
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        this.items.set(index, stack);
        this.setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Fails once this position no longer holds this exact block entity.
        if (this.level.getBlockEntity(this.worldPosition) != this) {
           return false;
        } else {
           // 64 is 8 squared: the player must be within 8 blocks of the block centre.
           return !(player.distanceToSqr(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) > 64.0D);
        }
    }
}
