/*
 * Describes a box of block positions with inclusive min and max corners and shifts its contents by
 * whatever offset a caller-supplied function maps each position to. The box is either given
 * directly or found by a breadth-first flood fill from a root block across face-adjacent blocks of
 * one anchor type. shiftBlocks walks the box one Y layer at a time. For each layer it validates
 * through canMoveLayer, then copies each block to its shifted spot, clears the source, carries
 * entities above it via moveEntitiesAboveSource and updates chain counts in a winch's inventory.
 * shiftBlocksWithDummyEntity follows the same order but records blocks on a shared static dummy
 * entity instead of moving them.
 */
package com.landabex.modernlife.core;

import com.landabex.entity.DummyEntity;
import com.landabex.entity.RenderableBlock;
import com.landabex.modernlife.blocks.gui.HBlockPos;
import com.landabex.modernlife.network.play.client.ClientboundWinchDummyPacket;
import com.landabex.modernlife.tileentities.WinchBlockEntity;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BlockVolume {
    
    private static final Logger LOGGER = LogManager.getLogger();
    
    /**
     * Inclusive bounds; every loop runs max - min + 1 positions per axis, so a min above its max
     * makes that loop run zero times.
     */
    public int minX;
    public int minY;
    public int minZ;
    public int maxX;
    public int maxY;
    public int maxZ;
    
    /**
     * Set to true only by the flood-fill constructor, and only when the root matches the anchor
     * block; the plain-bounds constructor leaves it false.
     */
    public boolean valid = false;

    public BlockVolume(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /**
     * Bounds start at root and widen to each position taken from the queue, so they end up
     * enclosing every anchor block joined to root through shared faces. If root is not the anchor
     * block, all six bounds stay 0 and valid stays false. Example: anchor blocks at (0,0,0) as
     * root, (1,0,0) and (1,1,0) give min (0,0,0) and max (1,1,0).
     */
    public BlockVolume(Level level, BlockPos root, Block anchorBlock) {
        BlockState state = level.getBlockState(root);
        if (state.is(anchorBlock)) {
            Queue<HBlockPos> toVisit = new LinkedList<>();
            Set<HBlockPos> visited = new HashSet<>();
            this.valid = true;
            this.minX = root.getX();
            this.minY = root.getY();
            this.minZ = root.getZ();
            this.maxX = root.getX();
            this.maxY = root.getY();
            this.maxZ = root.getZ();
            // Neighbours are marked visited as they are queued, so none is queued twice; the root
            // is not marked, so it may be queued once more when found from a neighbour, which only
            // repeats its bounds check.
            toVisit.add(new HBlockPos(root));
            while (!toVisit.isEmpty()) {
                HBlockPos currentPos = toVisit.remove();
                int x = currentPos.getX();
                int y = currentPos.getY();
                int z = currentPos.getZ();
                if (x < this.minX) {
                    this.minX = x;
                }
                if (y < this.minY) {
                    this.minY = y;
                }
                if (z < this.minZ) {
                    this.minZ = z;
                }
                if (x > this.maxX) {
                    this.maxX = x;
                }
                if (y > this.maxY) {
                    this.maxY = y;
                }
                if (z > this.maxZ) {
                    this.maxZ = z;
                }
                // Only the six face neighbours are considered, so blocks touching diagonally do
                // not join the volume.
                HBlockPos northPos = new HBlockPos(currentPos.north());
                HBlockPos eastPos = new HBlockPos(currentPos.east());
                HBlockPos southPos = new HBlockPos(currentPos.south());
                HBlockPos westPos = new HBlockPos(currentPos.west());
                HBlockPos upPos = new HBlockPos(currentPos.above());
                HBlockPos downPos = new HBlockPos(currentPos.below());
                BlockState northState = level.getBlockState(northPos);
                BlockState eastState = level.getBlockState(eastPos);
                BlockState southState = level.getBlockState(southPos);
                BlockState westState = level.getBlockState(westPos);
                BlockState upState = level.getBlockState(upPos);
                BlockState downState = level.getBlockState(downPos);
                HBlockPos hPos = null;
                hPos = northPos;
                if (!visited.contains(hPos) && northState.is(anchorBlock)) {
                    visited.add(hPos);
                    toVisit.add(hPos);
                }
                hPos = eastPos;
                if (!visited.contains(hPos) && eastState.is(anchorBlock)) {
                    visited.add(hPos);
                    toVisit.add(hPos);
                }
                hPos = southPos;
                if (!visited.contains(hPos) && southState.is(anchorBlock)) {
                    visited.add(hPos);
                    toVisit.add(hPos);
                }
                hPos = westPos;
                if (!visited.contains(hPos) && westState.is(anchorBlock)) {
                    visited.add(hPos);
                    toVisit.add(hPos);
                }
                hPos = upPos;
                if (!visited.contains(hPos) && upState.is(anchorBlock)) {
                    visited.add(hPos);
                    toVisit.add(hPos);
                }
                hPos = downPos;
                if (!visited.contains(hPos) && downState.is(anchorBlock)) {
                    visited.add(hPos);
                    toVisit.add(hPos);
                }
            }
        }
    }
    
    /**
     * Inclusive on every face, so a position on the boundary counts as inside.
     */
    private boolean isWithinVolume(BlockPos pos) {
        if (pos.getX() >= minX && 
                pos.getX() <= maxX && 
                pos.getY() >= minY &&
                pos.getY() <= maxY &&
                pos.getZ() >= minZ &&
                pos.getZ() <= maxZ) {
            return true;
        }
        return false;
    }
    
    /**
     * A block can move when it has no block entity, or is the photon block whatever its block
     * entity, and holds no fluid.
     */
    private boolean isValidSourceBlock(BlockState sourceState) {
        return (sourceState.is(CustomBlocks.BLOCK_PHOTON.get()) || !sourceState.hasBlockEntity()) && sourceState.getFluidState().isEmpty();
    }
    
    /**
     * Same block-entity and fluid rule as a source, and the spot must also be air, or a chain when
     * destroyChain is set so the chain can be collected into the winch.
     */
    private boolean isValidDestBlock(BlockState destinationState, boolean destroyChain, boolean destIsChain) {
        return (destinationState.is(CustomBlocks.BLOCK_PHOTON.get()) || !destinationState.hasBlockEntity()) && (destinationState.isAir() || (destroyChain && destIsChain)) && destinationState.getFluidState().isEmpty();
    }
    
    /**
     * Dry run for one Y layer: visits the same positions in the same order as the move loops,
     * starting at cornerPos and stepping +x/+z when increaseXYZ is set or -x/-z otherwise. It
     * fails on the first bad destination, bad source, or chain to collect while the winch reports
     * no open chain slot (-1). Callers run it before touching a layer, so a failure leaves that
     * layer unchanged while layers already moved stay moved.
     */
    private boolean canMoveLayer(BlockPos cornerPos, boolean increaseXYZ, Level level, BiFunction<BlockState, BlockPos, BlockPos> posShifter, BlockState shifterState, boolean destroyChain, WinchBlockEntity winchBlockEntity) {
        // Example: minX 2 and maxX 4 give 3 columns, x = corner + 0, 1, 2, or minus those when
        // walking from the max corner.
        int xIterations = this.maxX-this.minX + 1;
        int zIterations = this.maxZ-this.minZ + 1;
        for (int x = 0; x < xIterations; x++) {
            for (int z = 0; z < zIterations; z++) {
                BlockPos currentPos = null;
                if (increaseXYZ) {
                    currentPos = new BlockPos(cornerPos.getX() + x, cornerPos.getY(), cornerPos.getZ() + z);
                }
                else {
                    currentPos = new BlockPos(cornerPos.getX() - x, cornerPos.getY(), cornerPos.getZ() - z);
                }
                BlockPos destination = posShifter.apply(shifterState, currentPos);
                BlockState sourceState = level.getBlockState(currentPos);
                BlockState destinationState = level.getBlockState(destination);
                boolean destIsChain = destinationState.is(Blocks.CHAIN);
                if (!isValidDestBlock(destinationState, destroyChain, destIsChain)) {
                    return false;
                }
                if (!isValidSourceBlock(sourceState)) {
                    return false;
                }
                if (destroyChain && destIsChain) {
                    int chainSlot = winchBlockEntity.getOpenChainSlot();
                    if (chainSlot == -1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Moves each entity found in a half-block box at the minimum corner of destination to (x +
     * 0.5, y, z + 0.5) of destination, the centre of its floor.
     */
    public void moveEntities(Level level, BlockPos destination, BlockState shifterState, BiFunction<BlockState, BlockPos, BlockPos> posShifter) {
        BlockPos entityTargetPosition = posShifter.apply(shifterState, destination);
        Vec3 entityTargetPositionVec = new Vec3(entityTargetPosition.getX(), entityTargetPosition.getY(), entityTargetPosition.getZ());
        Vec3 destinationVec = new Vec3(destination.getX() + 0.5, destination.getY(), destination.getZ() + 0.5);
        entityTargetPositionVec.subtract(destinationVec);
        
        // Example: destination (3,64,7) searches x 3 to 3.5, y 64 to 64.5, z 7 to 7.5, so only
        // entities reaching into that corner are caught.
        List<Entity> destEntities = level.getEntities((Entity)null, 
                new AABB(destination.getX(), 
                         destination.getY(), 
                         destination.getZ(), 
                         destination.getX() + 0.5,
                         destination.getY() + 0.5,
                         destination.getZ() + 0.5));
        
        for (Entity e : destEntities) {
            Vec3 delta3 = e.getDeltaMovement();
            level.players().get(0).displayClientMessage(Component.literal("destinationVec=" + destinationVec), false);
            e.moveTo(destinationVec);
        }
    }
    
    /**
     * Lifts or lowers entities in the space above dest after a block has moved there from src.
     * Only Y changes, by the amount the shifter moves each entity's own block position. Nothing
     * moves unless both src and the block above dest are air. movedEntities holds entity ids for
     * the whole shift, so an entity found above several blocks moves only once; riders are
     * recorded but not moved themselves.
     */
    public void moveEntitiesAboveSource(Set<Integer> movedEntities, Level level, BlockPos src, BlockPos dest, BlockState shifterState, BiFunction<BlockState, BlockPos, BlockPos> posShifter, boolean doShift) {
        BlockPos destination = dest;
        if (doShift) {
            destination = posShifter.apply(shifterState, dest);
        }
        Vec3 destinationVec = new Vec3(destination.getX() + 0.5, destination.getY(), destination.getZ() + 0.5);
        BlockPos abovePos = dest.above();
        BlockPos belowPos = dest.below();
        
        // Every entity class, in a column one block wide from half a block below abovePos to 1.8
        // above it.
        List<Entity> destEntities = level.getEntitiesOfClass(Entity.class, 
                new AABB(abovePos.getX(), 
                         abovePos.getY() - 0.5, 
                         abovePos.getZ(), 
                         abovePos.getX() + 1,
                         abovePos.getY() + 1.8,
                         abovePos.getZ() + 1));
        
        if (!level.getBlockState(abovePos).isAir()) {
            return;
        }
        if (!level.getBlockState(src).isAir()) {
            return;
        }
        
        BlockPos newPos = dest;
        // Reaches 0.9 below abovePos instead of 0.5 and excludes players and boats. An entity
        // counts only if its horizontal distance squared to the minimum corner of abovePos is at
        // most 2.25, that is within 1.5 blocks.
        List<Entity> otherEntities = level.getEntitiesOfClass(Entity.class, 
                new AABB(abovePos.getX(), 
                         abovePos.getY() - 0.9, 
                         abovePos.getZ(), 
                         abovePos.getX() + 1,
                         abovePos.getY() + 1.8,
                         abovePos.getZ() + 1),                        
                         entity -> {
                             if (entity instanceof Player || entity instanceof Boat) {
                                 return false;
                             }
                             if (entity.position().
                                     with(Direction.Axis.Y, 0.0)
                                     .distanceToSqr(abovePos.getX(), 0, abovePos.getZ()) <= 2.25) {
                                 return true;
                             }
                             return false;
                         });
        // Boats are searched in a narrow box, 0.3 to 0.7 across the block on X and Z and from 1.8
        // below to 1.8 above abovePos, then filtered by the same 1.5-block distance.
        List<Boat> boatEntities = level.getEntitiesOfClass(Boat.class, 
                new AABB(abovePos.getX() + 0.3, 
                         abovePos.getY() - 1.8, 
                         abovePos.getZ() + 0.3, 
                         abovePos.getX() + 0.7,
                         abovePos.getY() + 1.8,
                         abovePos.getZ() + 0.7),                        
                         entity -> {
                             if (entity.position().
                                     with(Direction.Axis.Y, 0.0)
                                     .distanceToSqr(abovePos.getX(), 0, abovePos.getZ()) <= 2.25) {
                                 return true;
                             }
                             return false;
                         });
        // One entity can appear in several lists; the id check below turns the repeats into
        // no-ops.
        destEntities.addAll(otherEntities);
        destEntities.addAll(boatEntities);
        
        for (Entity e : destEntities) {
            if (!movedEntities.contains(e.getId())) {
                movedEntities.add(e.getId());
                if (e.getVehicle() != null) {
                    continue;
                }
                
                double destX = e.getX();
                
                // Example: a shifter that moves positions up one block takes an entity at Y 65.3
                // to Y 66.3; the fraction is kept because only the block-level difference is
                // added.
                BlockPos eInitialPos = e.blockPosition();
                BlockPos eFinalPos = posShifter.apply(shifterState, eInitialPos);
                int yDiffShifted = eFinalPos.getY() - eInitialPos.getY(); 
                double destY = e.getY() + yDiffShifted; 
                
                double destZ = e.getZ();
                // absMoveTo places the entity directly, and syncPacketPositionCodec sets its
                // packet position base to the same coordinates.
                e.absMoveTo(destX, destY, destZ);
                e.syncPacketPositionCodec(destX, destY, destZ);
            }
        }
    }

    /**
     * Static and shared by all volumes; in this class it is only ever set, to false, by
     * shiftBlocksWithDummyEntity.
     */
    public static boolean shouldFloat = false;
    
    /**
     * Moves every block in the volume to posShifter(shifterState, pos). It returns false if either
     * argument is null, if both shifted corners stay inside the box, or if a layer fails its
     * checks; layers moved before a failure are not undone. Each chain crushed in the path with
     * destroyChain set adds one chain to an open winch slot. A successful run without destroyChain
     * takes one chain from the next chain slot.
     */
    @SuppressWarnings("resource")
    public boolean shiftBlocks(Level level, BiFunction<BlockState, BlockPos, BlockPos> posShifter, BlockState shifterState, boolean destroyChain, WinchBlockEntity winchBlockEntity) {
        if (posShifter == null) {
            return false;
        }
        if (shifterState == null) {
            return false;
        }
        
        BlockPos minPos = new BlockPos(this.minX, this.minY, this.minZ);
        BlockPos maxPos = new BlockPos(this.maxX, this.maxY, this.maxZ);
        
        BlockPos shiftedMinPos = posShifter.apply(shifterState, minPos);
        BlockPos shiftedMaxPos = posShifter.apply(shifterState, maxPos);
        
        if (isWithinVolume(shiftedMinPos) && isWithinVolume(shiftedMaxPos)) {
            //both shifted corners still inside the volume: not supported
            return false;
        }
        
        // Layers are walked downward from the max corner when the min corner's image lands inside
        // the box, upward from the min corner otherwise. Example: a one-up shift of y 60 to 62
        // maps min to y 61, which is inside, so y 62 moves to 63 first, then 61 to 62, then 60 to
        // 61; a one-down shift instead starts by moving y 60 to 59.
        boolean increaseXYZ = false;
        BlockPos startingPos = null;
        if (isWithinVolume(shiftedMinPos)) {
            startingPos = maxPos;
            increaseXYZ = false;
        }
        else {
            startingPos = minPos;
            increaseXYZ = true;
        }
        
        Set<Integer> movedEntities = new HashSet<>();
        BlockPos cornerPos = startingPos;
        int yIterations = this.maxY-this.minY + 1;
        for (int y = 0; y < yIterations; y++) {
            int xIterations = this.maxX-this.minX + 1;
            int zIterations = this.maxZ-this.minZ + 1;
            
            if (!canMoveLayer(cornerPos, increaseXYZ, level, posShifter, shifterState, destroyChain, winchBlockEntity)) {
                return false;
            }
            
            for (int x = 0; x < xIterations; x++) {
                for (int z = 0; z < zIterations; z++) {
                    BlockPos currentPos = null;
                    if (increaseXYZ) {
                        currentPos = new BlockPos(cornerPos.getX() + x, cornerPos.getY(), cornerPos.getZ() + z);
                    }
                    else {
                        currentPos = new BlockPos(cornerPos.getX() - x, cornerPos.getY(), cornerPos.getZ() - z);
                    }
                    BlockPos destination = posShifter.apply(shifterState, currentPos);
                    BlockState sourceState = level.getBlockState(currentPos);
                    BlockState destinationState = level.getBlockState(destination);
                    
                    boolean destIsChain = destinationState.is(Blocks.CHAIN);
                    // Checked again for each block because earlier moves in this layer run between
                    // the layer check and this point.
                    if (!isValidDestBlock(destinationState, destroyChain, destIsChain)) {
                        return false;
                    }
                    if (!isValidSourceBlock(sourceState)) {
                        return false;
                    }
                    
                    if (destroyChain && destIsChain) {
                        int chainSlot = winchBlockEntity.getOpenChainSlot();
                        if (chainSlot == -1) {
                            //should not get here, but should fail
                            return false;
                        }
                        else {
                            // A chain stack in the slot gains one; whatever else is in the slot is
                            // replaced by a single chain.
                            ItemStack itemStack = winchBlockEntity.getItem(chainSlot);
                            if (itemStack.is(Items.CHAIN)) {
                                itemStack.grow(1);
                            }
                            else {
                                ItemStack newChain = new ItemStack(new ItemLike() {
                                    public Item asItem() {
                                        return Items.CHAIN;
                                    }
                                });
                                winchBlockEntity.setItem(chainSlot, newChain);
                            }
                        }
                    }
                    
                    // Flag 2 sends the change to clients without notifying neighbours; neighbour
                    // updates are issued afterwards for both spots, once the destination holds the
                    // block and the source is air.
                    level.setBlock(destination, sourceState, 2);
                    level.setBlock(currentPos, Blocks.AIR.defaultBlockState(), 2);
                    level.updateNeighborsAt(destination, level.getBlockState(destination).getBlock());
                    level.updateNeighborsAt(currentPos, Blocks.AIR);
                    
                    // Runs right after this block's move, while src is air, so entities above it
                    // are carried in the same step.
                    moveEntitiesAboveSource(movedEntities, level, currentPos, destination, shifterState, posShifter, !increaseXYZ);
                }
            }
            if (increaseXYZ) {
                cornerPos = new BlockPos(cornerPos.getX(), cornerPos.getY() + 1, cornerPos.getZ());
            }
            else {
                cornerPos = new BlockPos(cornerPos.getX(), cornerPos.getY() - 1, cornerPos.getZ());
            }
        }
        
        // Extending without crushing chains takes one chain from the winch's next chain slot, but
        // only if that slot holds chain; a -1 slot makes the call return false after all blocks
        // have already moved.
        if (!destroyChain) {
            int chainSlot = winchBlockEntity.getNextChainSlot();
            if (chainSlot == -1) {
                //should not get here, but should fail
                return false;
            }
            else {
                ItemStack itemStack = winchBlockEntity.getItem(chainSlot);
                if (itemStack.is(Items.CHAIN)) {
                    itemStack.shrink(1);
                }
            }
        }
        
        return true;
    }
    
    /**
     * Static, so every volume shares one dummy; this class assigns it only while it is null.
     */
    public static DummyEntity dummy = null;
    
    /**
     * Uses the same null checks, corner test and layer order as shiftBlocks, but the blocks stay
     * in place. Each layer is still validated and entities above each position are handled. Chains
     * in the path with an open slot are cleared and counted into the winch. On the client, each
     * source block is added to the dummy as a renderable. The pass runs only while the dummy has
     * no renderables, and only the client adds them, so the server repeats it on every call.
     * Returns false only on null input, an unsupported shift or a failed layer.
     */
    @SuppressWarnings("resource")
    public boolean shiftBlocksWithDummyEntity(Level level, BiFunction<BlockState, BlockPos, BlockPos> posShifter, BlockState shifterState, boolean destroyChain, WinchBlockEntity winchBlockEntity) {
        if (posShifter == null) {
            return false;
        }
        if (shifterState == null) {
            return false;
        }
        
        BlockPos minPos = new BlockPos(this.minX, this.minY, this.minZ);
        BlockPos maxPos = new BlockPos(this.maxX, this.maxY, this.maxZ);
        
        BlockPos shiftedMinPos = posShifter.apply(shifterState, minPos);
        BlockPos shiftedMaxPos = posShifter.apply(shifterState, maxPos);
        
        if (isWithinVolume(shiftedMinPos) && isWithinVolume(shiftedMaxPos)) {
            //both shifted corners still inside the volume: not supported
            return false;
        }
        
        boolean increaseXYZ = false;
        BlockPos startingPos = null;
        if (isWithinVolume(shiftedMinPos)) {
            startingPos = maxPos;
            increaseXYZ = false;
        }
        else {
            startingPos = minPos;
            increaseXYZ = true;
        }
        
        Set<Integer> movedEntities = new HashSet<>();
        BlockPos cornerPos = startingPos;
        int yIterations = this.maxY-this.minY + 1;
        
        // Only the server spawns the dummy; clients learn its id and the winch position from the
        // packet sent to all.
        if (dummy == null && !level.isClientSide) {
            dummy = DummyEntity.getEntity(0.5f, level, startingPos, false);
            ModernLifeNetwork.INSTANCE.sendToAll(new ClientboundWinchDummyPacket(dummy.getId(), winchBlockEntity.getBlockPos()));
        }
        
        if (dummy != null && dummy.renderables.isEmpty()) {
            int xIterations = this.maxX-this.minX + 1;
            int zIterations = this.maxZ-this.minZ + 1;
            for (int y = 0; y < yIterations; y++) {
                if (!canMoveLayer(cornerPos, increaseXYZ, level, posShifter, shifterState, destroyChain, winchBlockEntity)) {
                    return false;
                }
                
                for (int x = 0; x < xIterations; x++) {
                    for (int z = 0; z < zIterations; z++) {
                        BlockPos currentPos = null;
                        if (increaseXYZ) {
                            currentPos = new BlockPos(cornerPos.getX() + x, cornerPos.getY(), cornerPos.getZ() + z);
                        }
                        else {
                            currentPos = new BlockPos(cornerPos.getX() - x, cornerPos.getY(), cornerPos.getZ() - z);
                        }
                        BlockPos destination = posShifter.apply(shifterState, currentPos);
                        
                        // Runs before anything at currentPos changes, so entities are moved only
                        // where currentPos is already air.
                        moveEntitiesAboveSource(movedEntities, level, currentPos, destination, shifterState, posShifter, !increaseXYZ);
                        
                        BlockState sourceState = level.getBlockState(currentPos);
                        BlockState destinationState = level.getBlockState(destination);
                        
                        boolean destIsChain = destinationState.is(Blocks.CHAIN);
                        
                        if (destroyChain && destIsChain) {
                            int chainSlot = winchBlockEntity.getOpenChainSlot();
                            if (chainSlot != -1) {
                                // Unlike shiftBlocks, a chain in the path is removed to air right
                                // away; with no open slot it is left in place.
                                level.setBlock(destination, Blocks.AIR.defaultBlockState(), 2);
                                ItemStack itemStack = winchBlockEntity.getItem(chainSlot);
                                if (itemStack.is(Items.CHAIN)) {
                                    itemStack.grow(1);
                                }
                                else {
                                    ItemStack newChain = new ItemStack(new ItemLike() {
                                        public Item asItem() {
                                            return Items.CHAIN;
                                        }
                                    });
                                    winchBlockEntity.setItem(chainSlot, newChain);
                                }
                            }
                        }
                        
                        if (level.isClientSide && dummy != null) {
                            // Stores the source position and state on the dummy; the world block
                            // at currentPos is left as it is.
                            dummy.renderables.add(new RenderableBlock(dummy, currentPos, sourceState));
                        }
                    }
                }
                if (increaseXYZ) {
                    cornerPos = new BlockPos(cornerPos.getX(), cornerPos.getY() + 1, cornerPos.getZ());
                }
                else {
                    cornerPos = new BlockPos(cornerPos.getX(), cornerPos.getY() - 1, cornerPos.getZ());
                }
            }
            
            BlockVolume.shouldFloat = false;
            // The dummy and, on the client, the local player both get an upward motion of 0.125
            // blocks per tick.
            if (level.isClientSide) {
                Minecraft.getInstance().player.setDeltaMovement(0, 0.125, 0);
            }
            dummy.setDeltaMovement(0, 0.125, 0);
        }
        else if (level.isClientSide && dummy != null) {
            BlockPos dummyPos = dummy.blockPosition();
            if (!canMoveLayer(dummyPos, increaseXYZ, level, posShifter, shifterState, destroyChain, winchBlockEntity)) {
            }
            for (RenderableBlock block : dummy.renderables) {
                
            }
        }
        
        return true;
    }

    @Override
    public String toString() {
        return "BlockVolume [minX=" + minX + ", minY=" + minY + ", minZ=" + minZ + ", maxX=" + maxX + ", maxY=" + maxY
                + ", maxZ=" + maxZ + "]";
    }
    
}
