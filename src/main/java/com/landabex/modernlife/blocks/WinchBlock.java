/*
 * Defines a NeoForge block that mounts on a floor, wall or ceiling and keeps its POWERED state
 * property equal to the redstone signal reaching it. It also owns a WinchBlockEntity whose
 * container is shown in a one-row chest menu. On the server, right-clicking with chain in the main
 * hand asks the block entity whether the chain can grow and where, then places a chain block
 * aligned with the winch's mounting axis. Sneaking with anything else moves one chain item from
 * the winch's inventory to the player. Outline shapes are built from one floor-south model and
 * rotated into all twelve face and facing combinations, and the block entity's contents drop when
 * the block is replaced by a different block.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.tileentities.WinchBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class WinchBlock extends FaceAttachedHorizontalDirectionalBlock implements EntityBlock {

    /**
     * simpleCodec builds the codec from the block Properties, using the Properties constructor
     * below.
     */
    @Override
    protected MapCodec<WinchBlock> codec() {
        return BlockBehaviour.simpleCodec(WinchBlock::new);
    }
    
    /**
     * Aliases the vanilla powered property, assigned in the static block below. It must be added
     * in createBlockStateDefinition before the constructor can set it on the default state.
     */
    public static final BooleanProperty POWERED;
    
    @Override
    @OnlyIn(Dist.CLIENT)
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Client-side only, so this literal line appears in the item tooltip and is never
        // evaluated on a dedicated server.
        tooltip.add(Component.literal("Requires redstone power to operate"));
    }
    
    static
    {
        POWERED = BlockStateProperties.POWERED;
    }
    
    /**
     * The model is built from boxes in sixteenths of a block, merged pairwise with OR into one
     * shape. The stream always has elements, so get() on the reduced Optional always has a value.
     */
    protected static final VoxelShape SHAPE_FLOOR_SOUTH = Stream.of(
        Block.box(0, 0, 4, 16, 1, 12),
        Block.box(4, 1, 5, 14, 2, 6),
        Block.box(0.5, 1, 5, 4, 5, 11),
        Block.box(10, 5, 6, 14.5, 6, 10),
        Block.box(3.5, 5, 10, 14.5, 6, 11),
        Block.box(3.5, 5, 6, 6, 6, 10),
        Block.box(3.5, 5, 5, 14.5, 6, 6),
        Block.box(14, 1, 5, 15, 5, 11),
        Block.box(15, 1, 6, 16, 4, 10),
        Block.box(8, 0, 6.5, 8, 5, 9.5),
        Block.box(6.5, 0, 8, 9.5, 5, 8),
        Block.box(4, 1, 10, 14, 2, 11),
        Block.box(6, 5, 6, 10, 6, 10),
        Block.box(4.75, 1, 8, 7.75, 6, 8),
        Block.box(6.603553390593274, 1, 6.353553390593273, 6.603553390593274, 6, 9.353553390593273),
        Block.box(7.0732233047033635, 1, 12.75, 10.073223304703363, 6, 12.75),
        Block.box(8.926776695296637, 1, 11.103553390593273, 8.926776695296637, 6, 14.103553390593273),
        Block.box(9.75, 1, 13, 12.75, 6, 13),
        Block.box(11.603553390593273, 1, 11.353553390593273, 11.603553390593273, 6, 14.353553390593273)
    ).reduce((v1, v2) -> {
        return Shapes.join(v1, v2, BooleanOp.OR);
      }).get();
    
    /**
     * Each clockwise step turns the previous shape a quarter turn, giving the chain south, west,
     * north, east; the wall and ceiling sets below follow the same order.
     */
    protected final VoxelShape SHAPE_FLOOR_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_FLOOR_SOUTH);
    protected final VoxelShape SHAPE_FLOOR_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_FLOOR_WEST);
    protected final VoxelShape SHAPE_FLOOR_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_FLOOR_NORTH);
    
    /**
     * The wall model is the floor model turned about the X axis, and the ceiling model is the wall
     * model turned once more, so all twelve shapes come from one hand-built model.
     */
    protected final VoxelShape SHAPE_WALL_SOUTH = ModernLifeUtil.RotateVoxelShapeXAxis(SHAPE_FLOOR_SOUTH);
    protected final VoxelShape SHAPE_WALL_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_SOUTH);
    protected final VoxelShape SHAPE_WALL_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_WEST);
    protected final VoxelShape SHAPE_WALL_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_NORTH);
    
    protected final VoxelShape SHAPE_CEILING_SOUTH = ModernLifeUtil.RotateVoxelShapeXAxis(SHAPE_WALL_SOUTH);
    protected final VoxelShape SHAPE_CEILING_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_CEILING_SOUTH);
    protected final VoxelShape SHAPE_CEILING_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_CEILING_WEST);
    protected final VoxelShape SHAPE_CEILING_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_CEILING_NORTH);

    public WinchBlock(Properties props) {
        super(props);
        // With no placement information, the default is ceiling-mounted, facing north and
        // unpowered.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACE, AttachFace.CEILING).setValue(FACING, Direction.NORTH).setValue(POWERED, false));
    }

    /**
     * Both rotate and mirror return the state unchanged, so rotating or mirroring a structure
     * leaves FACE and FACING as they were saved.
     */
    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state;
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state;
    }
    
    /**
     * Maps power to full brightness: a powered state gives 15 and an unpowered one gives 0.
     */
    public static int getLightLevel(BlockState state) {
        if (state.getValue(POWERED)) {
           return 15;
        } else {
           return 0;
        }
     }
   
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        boolean signal = false;
        BlockPos blockpos = context.getClickedPos();
        // Reads the signal at the clicked position before the block exists, so a winch placed next
        // to an active lever starts out powered.
        signal = context.getLevel().hasNeighborSignal(blockpos);
        BlockState blockstate = super.getStateForPlacement(context);
        // The parent returns null when no attach face fits. Falling back to the default ceiling
        // and north state means placement still yields a state.
        if (blockstate == null) {
            blockstate = this.defaultBlockState();
        }
        return blockstate.setValue(POWERED, signal);
    }
    
    
    @Override
    public void neighborChanged(BlockState state, Level world, BlockPos pos, Block block, BlockPos neighborPos, boolean movedByPiston) {
       boolean signal = world.hasNeighborSignal(pos);
       // Skips updates whose source block is another winch, and writes only when the value
       // actually changes. For example, an unpowered winch beside a lever that turns on gets
       // signal true, which differs from false, so POWERED is set to true. Flag 2 sends the change
       // to clients without triggering neighbor updates.
       if (block != this && signal != state.getValue(POWERED)) {
          world.setBlock(pos, state.setValue(POWERED, signal), 2);
       }
    }
    
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACE, FACING, POWERED);
    }
     
     
    @Override
    public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos blockPos) {
       // The block entity is looked up when the menu is opened, not when the provider is created.
       // If the block entity is missing or of another type, no menu is returned.
       return new MenuProvider() {
        public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
            BlockEntity tileEntity = level.getBlockEntity(blockPos);
            if (tileEntity instanceof WinchBlockEntity) {
                WinchBlockEntity winch = (WinchBlockEntity) tileEntity;
                // A one-row ChestMenu shows nine slots of the winch container, so that container
                // needs at least nine slots.
                AbstractContainerMenu container = new ChestMenu(MenuType.GENERIC_9x1, containerId, inventory, winch, 1);
                if (!player.level().isClientSide) {
                }
                return container;
            } else {
                return null;
            }
        }
    
        public Component getDisplayName() {
            return Component.literal("Winch");
        }
        };
    }

    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Acts only when the block type changes. A state-only change, such as POWERED flipping,
        // keeps the inventory and the block entity in place.
        if (!state.is(newState.getBlock())) {
           BlockEntity tileentity = world.getBlockEntity(pos);
           if (tileentity instanceof Container) {
              Containers.dropContents(world, pos, (Container)tileentity);
              world.updateNeighbourForOutputSignal(pos, this);
           }

           super.onRemove(state, world, pos, newState, movedByPiston);
        }
     }
    
    @Override
    public InteractionResult useWithoutItem(BlockState blockState, Level world, BlockPos blockPos, Player player, BlockHitResult rayTrace) {
        // All inventory and chain changes happen on the server, but both sides reach the same
        // CONSUME result.
        if (!world.isClientSide) {
            final ItemStack itemStack = player.getItemInHand(InteractionHand.MAIN_HAND);
            if (itemStack.is(Items.CHAIN)) {
                final BlockEntity blockEntity = world.getBlockEntity(blockPos);
                if (blockEntity instanceof WinchBlockEntity) {
                    final WinchBlockEntity winch = (WinchBlockEntity) blockEntity;
                    // The block entity decides whether the chain may grow and supplies the target
                    // position.
                    if (winch.canExpandChain()) {
                        final BlockPos pos = winch.getExpandedChainBlockPos();
                        // Only air is replaced, so an occupied target costs no chain.
                        if (world.getBlockState(pos).isAir()) {
                            itemStack.shrink(1);
                            final AttachFace attachFace = blockEntity.getBlockState().getValue(FACE);
                            final Direction facing = blockEntity.getBlockState().getValue(FACING);
                            // The chain's axis follows the mount. Ceiling or floor gives a
                            // vertical Y chain, a wall facing east or west gives X, and a wall
                            // facing north or south gives Z.
                            if (attachFace == AttachFace.CEILING || attachFace == AttachFace.FLOOR) {
                                world.setBlock(pos, Blocks.CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.Y), 2);
                            }
                            else if (attachFace == AttachFace.WALL && (facing == Direction.EAST || facing == Direction.WEST)) {
                                world.setBlock(pos, Blocks.CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.X), 2);
                            }
                            else {
                                world.setBlock(pos, Blocks.CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.Z), 2);
                            }
                        }
                        // Rewrites the winch's own state and pushes a block update to clients.
                        // This runs whenever expansion was allowed, even if no chain was placed.
                        world.setBlockAndUpdate(blockPos, blockState);
                        ((ServerLevel)world).sendBlockUpdated(blockPos, blockState, blockState, 2);
                    }
                }
            }
            else if (player.isSteppingCarefully()) {
                final BlockEntity blockEntity = world.getBlockEntity(blockPos);
                if (blockEntity instanceof WinchBlockEntity) {
                    final WinchBlockEntity winch = (WinchBlockEntity) blockEntity;
                    // getNextChainSlot reports -1 when it finds no slot, which the next check
                    // guards against.
                    if (winch.getInventoryChainCount() > 0) {
                        final int chainSlot = winch.getNextChainSlot();
                        if (chainSlot != -1) {
                            final ItemStack removedChain = winch.getItem(chainSlot);
                            // The copy of one item goes to the player, and the winch stack shrinks
                            // only if addItem accepted it. With a full player inventory, the chain
                            // stays in the winch.
                            final ItemStack copiedChain = removedChain.copy();
                            copiedChain.setCount(1);
                            if (player.addItem(copiedChain)) {
                                removedChain.shrink(1);
                            }
                        }
                    }
                }
            }
        }
        // Returns CONSUME on every path, whether or not anything changed.
        return InteractionResult.CONSUME;
    }
    
     @Override
     public VoxelShape getShape(BlockState state, BlockGetter reader, BlockPos pos, CollisionContext selectionContext) {
         // Returns one of the precomputed shapes. Any facing not listed falls to the north
         // variant, and any face not listed uses the wall set.
         switch (state.getValue(FACE)) {
            case CEILING:
               switch (state.getValue(FACING)) {
               case WEST:
                  return SHAPE_CEILING_WEST;
               case EAST:
                  return SHAPE_CEILING_EAST;
               case SOUTH:
                  return SHAPE_CEILING_SOUTH;
               case NORTH:
               default:
                  return SHAPE_CEILING_NORTH;
               }
            case FLOOR:
               switch (state.getValue(FACING)) {
               case WEST:
                  return SHAPE_FLOOR_WEST;
               case EAST:
                  return SHAPE_FLOOR_EAST;
               case SOUTH:
                  return SHAPE_FLOOR_SOUTH;
               case NORTH:
               default:
                  return SHAPE_FLOOR_NORTH;
               }
            case WALL:
            default:
                switch (state.getValue(FACING)) {
                   case WEST:
                      return SHAPE_WALL_WEST;
                   case EAST:
                      return SHAPE_WALL_EAST;
                   case SOUTH:
                      return SHAPE_WALL_SOUTH;
                   case NORTH:
                   default:
                      return SHAPE_WALL_NORTH;
                   }
         }
     }
     
     @Override
     public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
         // The helper is given the registered WINCH type, and the lambda casts the entity and
         // forwards to the static tick method. The level side is not checked here, so the ticker
         // is requested on both client and server.
         return ModernLifeUtil.createTickerHelper(type, WinchBlockEntity.WINCH, (tickLevel, tickPos, tickState, blockEntity) -> { 
             WinchBlockEntity.tick(tickLevel, tickPos, tickState, (WinchBlockEntity)blockEntity); 
         });
     }
     
     @Override
     public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Creates the block entity through the registered WINCH type, which getTicker also matches
        // against.
        return WinchBlockEntity.WINCH.create(pos, state);
     }
     
}
