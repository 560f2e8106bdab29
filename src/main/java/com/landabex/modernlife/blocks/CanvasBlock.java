/*
 * Defines a canvas block that hangs flat against the side of a neighbouring block and has a block
 * entity that keeps the stack it was placed from. Each state holds a horizontal facing and a size
 * from 0 to 7. On placement, the code takes the first horizontal look direction whose opposite
 * face can hold the block and copies the size from the item's tag. The shape depends on both
 * properties, and the block checks again whether it can stay each time the block it hangs on
 * changes. Client tooltips read the item's tag to show the art ID, the pixel dimensions and the
 * print size.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.tileentities.CanvasBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class CanvasBlock extends Block implements EntityBlock {
   
   /**
    * The stream reduces a single box, so it yields that box unchanged: a 1.5-pixel-thick panel
    * along the low-z edge, which for SOUTH facing sits against the northern neighbour that
    * canSurvive checks.
    */
   protected static final VoxelShape SHAPE_SOUTH = Stream.of(
      Block.box(0, 0, 0, 16, 16, 1.5)).reduce((v1, v2) -> {return Shapes.join(v1, v2, 
         BooleanOp.OR);}).get();
   /**
    * Each facing is derived by rotating the shape declared just above, so these static fields
    * depend on declaration order, and each one needs the previous field already initialised.
    */
   protected static final VoxelShape SHAPE_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(
      SHAPE_SOUTH);
   protected static final VoxelShape SHAPE_NORTH = ModernLifeUtil.RotateVoxelShapeClockwise(
      SHAPE_WEST);
   protected static final VoxelShape SHAPE_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(
      SHAPE_NORTH);
   //Shapes for custom sizes
   protected static final VoxelShape SHAPE_SOUTH_SIZE_0 = Stream.of(
      Block.box(0, 0, 0, 15.99, 15.99, 1.5)).reduce((v1, v2) -> {return Shapes.join(v1, v2, 
         BooleanOp.OR);}).get();
   
   /**
    * The same rotation chain as the full-size shapes, built from the 15.99-extent box that
    * getShape uses for size 0.
    */
   protected static final VoxelShape SHAPE_WEST_SIZE_0 = ModernLifeUtil.RotateVoxelShapeClockwise(
      SHAPE_SOUTH_SIZE_0);
   protected static final VoxelShape SHAPE_NORTH_SIZE_0 = ModernLifeUtil.RotateVoxelShapeClockwise(
      SHAPE_WEST_SIZE_0);
   protected static final VoxelShape SHAPE_EAST_SIZE_0 = ModernLifeUtil.RotateVoxelShapeClockwise(
      SHAPE_NORTH_SIZE_0);
   
   /**
    * FACING and SIZE are declared at the bottom of the class, but they are static, so they are set
    * at class load, before any constructor runs.
    */
   public CanvasBlock() {
      super(Properties.of()
         .mapColor(MapColor.TERRACOTTA_WHITE)
         .sound(SoundType.BAMBOO)
         .strength(1.0F, 10.0F)
      );
      this.registerDefaultState(this.stateDefinition.any()
         .setValue(FACING, Direction.SOUTH)
         .setValue(SIZE, 1));
   }
   
   public BlockState rotate(BlockState state, Rotation rotation) {
      return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
   }
   
   /**
    * Turns the mirror into the rotation it implies for the current facing and reuses rotate.
    */
   public BlockState mirror(BlockState state, Mirror mirror) {
      return state.rotate(mirror.getRotation(state.getValue(FACING)));
   }
   
   /**
    * Contents are dropped only when the block type itself changes, so a plain state change at the
    * same position, such as a new facing, keeps the block entity.
    */
   @Override
   public void onRemove(BlockState state, Level level, BlockPos pos,
      BlockState newState, boolean isMoving) {
      if (!state.is(newState.getBlock())) {
         BlockEntity be = level.getBlockEntity(pos);
         if (be instanceof Container) {
            Containers.dropContents(level, pos, (Container)be);
            // Tells comparator-style neighbours that the output signal here has changed after the
            // items are dropped.
            level.updateNeighbourForOutputSignal(pos, this);
         }
         
         super.onRemove(state, level, pos, newState, isMoving);
      }
   }
   
   /**
    * Runs only on the server. The placing stack is copied into slot 0, so the tag (UniqueId, Size
    * and so on) stays with the placed canvas even when the hand stack is later shrunk.
    */
   public void setPlacedBy(Level worldIn, BlockPos pos, BlockState state,
      @Nullable LivingEntity placer, ItemStack itemStack) {
      if (!worldIn.isClientSide) {
         BlockEntity e = worldIn.getBlockEntity(pos);
         if (e instanceof CanvasBlockEntity) {
            CanvasBlockEntity tile = (CanvasBlockEntity) e;
            tile.setItem(0, itemStack.copy());
         }
      }
   }
   
   @OnlyIn(Dist.CLIENT)
   public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list, TooltipFlag tooltipFlag) {
     // A boxed Long, so null can mark an item with no UniqueId, and the dimension lookup below is
     // then skipped.
     Long canvasUniqueId = null;
     if (NbtCompat.getTag(itemStack) != null && NbtCompat.getTag(itemStack).contains("UniqueId")) {
       list.add(Component.literal("A work of art"));
       long uniqueId = NbtCompat.getTag(itemStack).getLong("UniqueId");
       list.add(Component.literal("ID = " + uniqueId));
       canvasUniqueId = uniqueId;
     } else {
       list.add(Component.literal("For use with an easel"));
     }
     
     if (canvasUniqueId != null) {
       // Dimensions come from client-side data keyed by the ID, not from the stack's own tag.
       int w = ModernLifeClient.getCanvasWidth(canvasUniqueId);
       int h = ModernLifeClient.getCanvasHeight(canvasUniqueId);
       list.add(Component.literal(w + "x" + h + " pixels"));
     }
     
     // A Size outside 0 to 7 matches no branch and adds only the blank spacer line.
     if (NbtCompat.getTag(itemStack) != null && NbtCompat.getTag(itemStack).contains("Size")) {
        int size = NbtCompat.getTag(itemStack).getInt("Size");
        
        //Put an empty string to create a space between this print info and the earlier outputs when hovering
        list.add(Component.literal(""));
        
        if (size == 1) {
           list.add(Component.literal("Normal print"));
        }
        else if (size == 2) {
           list.add(Component.literal("Large print"));
        }
        else if (size == 3) {
           list.add(Component.literal("Extra Large print"));
        }
        else if (size == 4) {
           list.add(Component.literal("Massive print"));
        }
        else if (size == 5) {
           list.add(Component.literal("Large square print"));
        }
        else if (size == 6) {
           list.add(Component.literal("Extra Large square print"));
        }
        else if (size == 7) {
           list.add(Component.literal("Massive square print"));
        }
        else if (size == 0) {
           list.add(Component.literal("Custom print"));
           CompoundTag nbt = NbtCompat.getTag(itemStack);
           // Limiting our decimals to 2 points
           DecimalFormat df = new DecimalFormat("#.##");
           // Dimensions of printed image
           if (nbt.contains("BlockWidth") && nbt.contains("BlockHeight")) {
              float blockWidth = nbt.getFloat("BlockWidth");
              float blockHeight = nbt.getFloat("BlockHeight");
              // The two-decimal pattern drops trailing zeros, so a width of 1.5 and a height of
              // 2.333 show as "1.5x2.33".
              list.add(Component.literal(df.format(blockWidth) + "x" + df.format(blockHeight)));
           }
           // Block offsets if they exist
           if (nbt.contains("xOffset") && nbt.contains("yOffset")) {
              float xOffset = nbt.getFloat("xOffset");
              float yOffset = nbt.getFloat("yOffset");
              // A (0, 0) offset is treated as no offset and is not shown.
              if (xOffset != 0 || yOffset != 0) {
                 list.add(Component.literal("(" + df.format(xOffset) + ", " + df.format(yOffset) + ")"));
              }
           }
        }
     }
  }
   
   /**
    * Reacts only to a change in the block it hangs on, which lies opposite its facing. For
    * example, a SOUTH-facing canvas rechecks when its north neighbour changes, and it becomes air
    * if that face can no longer hold it.
    */
   public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
      LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
      return state.getValue(FACING).getOpposite() == direction
         && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState()
            : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
   }
   
   /**
    * Size 0 uses the slightly smaller custom shapes. Every other size uses the full-size shapes.
    * The default branches cannot be reached with a horizontal-only facing; if one were, the second
    * switch would return the north shape.
    */
   public VoxelShape getShape(BlockState state, BlockGetter worldIn, BlockPos pos,
      CollisionContext context) {
      //new custom size
      if (state.getValue(SIZE) == 0) {
         switch (state.getValue(FACING)) {
            case NORTH:
               return SHAPE_NORTH_SIZE_0;
            case SOUTH:
               return SHAPE_SOUTH_SIZE_0;
            case EAST:
               return SHAPE_EAST_SIZE_0;
            case WEST:
               return SHAPE_WEST_SIZE_0;
            default:
               break;
         }
      }
      switch (state.getValue(FACING)) {
         case NORTH:
            return SHAPE_NORTH;
         case SOUTH:
            return SHAPE_SOUTH;
         case EAST:
            return SHAPE_EAST;
         case WEST:
            return SHAPE_WEST;
         default:
            return SHAPE_NORTH;
      }
   }
   
   public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
      return CanvasBlockEntity.CANVAS.create(pos, state);
   }
   
   /**
    * Both properties must be registered here for the constructor's registerDefaultState call to
    * set them.
    */
   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      builder.add(FACING, SIZE);
   }
   
   /**
    * Uses the shared wall-attachment rule against the block behind the canvas.
    */
   public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
      return FaceAttachedHorizontalDirectionalBlock.canAttach(level, pos,
         state.getValue(FACING).getOpposite());
   }
   
   /**
    * Look directions come ordered from the one the player faces most. Vertical ones are skipped,
    * and the first horizontal one whose opposite face can hold the canvas wins. For example, a
    * player looking north at a wall gives FACING SOUTH, hung on the northern block.
    */
   public BlockState getStateForPlacement(BlockPlaceContext context) {
      Direction[] adirection = context.getNearestLookingDirections();
      int i = adirection.length;
      
      for (int j = 0; j < i; ++j) {
         Direction direction = adirection[j];
         if (direction.getAxis() != Direction.Axis.Y) {
            BlockState blockstate = this.defaultBlockState()
               .setValue(FACING, direction.getOpposite());
            if (blockstate.canSurvive(context.getLevel(), context.getClickedPos())) {
               ItemStack stack = context.getItemInHand();
               // Size is copied only from the canvas item, and only when it lies in 0 to MAX_SIZE.
               // Any other case keeps the default size of 1.
               if (stack != null && stack.getItem() == CustomBlocks.ITEM_CANVAS.get()) {
                  if (NbtCompat.getTag(stack) != null && NbtCompat.getTag(stack).contains("Size")) {
                     int size = NbtCompat.getTag(stack).getInt("Size");
                     if (size >= 0 && size <= MAX_SIZE) {
                        blockstate = blockstate.setValue(SIZE, size);
                     }
                  }
               }
               return blockstate;
            }
         }
      }
      
      // Reached only when no horizontal direction can hold the block. It then returns the
      // south-facing default rather than null.
      return this.defaultBlockState();
   }
   
   public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
   public static final IntegerProperty SIZE = IntegerProperty.create("size", 0, 7);
   /**
    * Derived from the property's own range, so for 0 to 7 it yields 7 and follows any change to
    * SIZE's bounds.
    */
   public static final int MAX_SIZE = SIZE.getPossibleValues().stream().max((a, b) -> a - b).get();
}
