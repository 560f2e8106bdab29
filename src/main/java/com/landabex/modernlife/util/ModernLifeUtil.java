/*
 * Static helpers for blocks: one picks a block entity ticker by matching types, and two rotate a
 * shape by a quarter turn inside the unit block. Each rotation remaps every box's corner
 * coordinates, builds one new box per input box and unions them, falling back to a full block when
 * the shape has no boxes.
 */
package com.landabex.modernlife.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ModernLifeUtil {
  
  @SuppressWarnings("unchecked")
  public static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(BlockEntityType<A> inputType, BlockEntityType<E> expectedType, BlockEntityTicker<? super E> tickerInterface) {
    // Compares the two types by reference; the ticker is returned only when they are the same
    // object, otherwise null, and the unchecked cast relies on that match.
    return ((BlockEntityType<?>)inputType == (BlockEntityType<?>)expectedType ? (BlockEntityTicker<A>)tickerInterface : null);
  }
  
  //Rotate 90 degrees around Y axis, default axis not rotated
  public static VoxelShape RotateVoxelShapeClockwise(VoxelShape in) {
    List<VoxelShape> generatedShapes = new ArrayList<>();
    in.forAllBoxes(new Shapes.DoubleLineConsumer() {
      @Override
      public void consume(double xMin, double yMin, double zMin,
          double xMax, double yMax, double zMax) {
        // Maps (x, z) to (1 - z, x) with y kept; a box spanning x 0..0.25, z 0..1 becomes x 0..1,
        // z 0..0.25.
        generatedShapes.add(Shapes.box(1.0-zMax, yMin, xMin, 1.0-zMin, yMax, xMax));
      }
    });
    // An empty shape yields a full block rather than an empty one.
    if (generatedShapes.size() == 0) {
      return Shapes.block();
    }
    VoxelShape out = generatedShapes.get(0);
    for (int i = 1; i < generatedShapes.size(); i++) {
      out = Shapes.or(out, generatedShapes.get(i));
    }
    out.optimize();
    return out;
  }

  //Rotate 90 degrees around X axis, default axis not rotated
  public static VoxelShape RotateVoxelShapeXAxis(VoxelShape in) {
    List<VoxelShape> generatedShapes = new ArrayList<>();
    in.forAllBoxes(new Shapes.DoubleLineConsumer() {
      @Override
      public void consume(double xMin, double yMin, double zMin,
          double xMax, double yMax, double zMax) {
        // Maps (y, z) to (1 - z, y) with x kept; a box spanning y 0..0.5, z 0..1 becomes y 0..1, z
        // 0..0.5.
        generatedShapes.add(Shapes.box(xMin, 1.0-zMax, yMin, xMax, 1.0-zMin, yMax));
      }
    });
    if (generatedShapes.size() == 0) {
      return Shapes.block();
    }
    VoxelShape out = generatedShapes.get(0);
    for (int i = 1; i < generatedShapes.size(); i++) {
      out = Shapes.or(out, generatedShapes.get(i));
    }
    out.optimize();
    return out;
  }
}
