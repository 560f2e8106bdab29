/*
 * Checks that ModernLifeUtil.RotateVoxelShapeClockwise turns a box a quarter turn about the
 * vertical axis and that four turns restore it.
 */
package com.landabex.modernlife.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.junit.jupiter.api.Test;

class ModernLifeUtilTest {

    @Test
    void clockwiseTurnMovesABoxToTheNextFacingAndFourTurnsGiveItBack() {
        VoxelShape shape = Shapes.box(0.0, 0.0, 0.25, 0.5, 1.0, 0.75);
        VoxelShape turned = ModernLifeUtil.RotateVoxelShapeClockwise(shape);
        // Worked example: x 0..0.5 with z 0.25..0.75 becomes x 0.25..0.75 with z 0..0.5, and y
        // 0..1 is left unchanged.
        assertEquals(List.of(new AABB(0.25, 0.0, 0.0, 0.75, 1.0, 0.5)), turned.toAabbs());

        VoxelShape back = shape;
        for (int i = 0; i < 4; i++) {
            back = ModernLifeUtil.RotateVoxelShapeClockwise(back);
        }
        assertEquals(shape.toAabbs(), back.toAabbs());
    }
}
