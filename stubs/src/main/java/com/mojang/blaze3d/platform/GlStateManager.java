// Stand-in for the host class com.mojang.blaze3d.platform.GlStateManager (Minecraft: no registry serves it).
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum LogicOp {
        AND(5377), AND_INVERTED(5380), AND_REVERSE(5378), CLEAR(5376), COPY(5379), COPY_INVERTED(5388),
        EQUIV(5385), INVERT(5386), NAND(5390), NOOP(5381), NOR(5384), OR(5383), OR_INVERTED(5389),
        OR_REVERSE(5387), SET(5391), XOR(5382);

        /**
         * The GL constant is dropped here, unlike Minecraft's LogicOp, which keeps it in a public
         * value field.
         */
        LogicOp(int value) {
        }
    }

    public enum SourceFactor {
        CONSTANT_ALPHA, CONSTANT_COLOR, DST_ALPHA, DST_COLOR, ONE, ONE_MINUS_CONSTANT_ALPHA,
        ONE_MINUS_CONSTANT_COLOR, ONE_MINUS_DST_ALPHA, ONE_MINUS_DST_COLOR, ONE_MINUS_SRC_ALPHA,
        ONE_MINUS_SRC_COLOR, SRC_ALPHA, SRC_ALPHA_SATURATE, SRC_COLOR, ZERO
    }

    public enum DestFactor {
        CONSTANT_ALPHA, CONSTANT_COLOR, DST_ALPHA, DST_COLOR, ONE, ONE_MINUS_CONSTANT_ALPHA,
        ONE_MINUS_CONSTANT_COLOR, ONE_MINUS_DST_ALPHA, ONE_MINUS_DST_COLOR, ONE_MINUS_SRC_ALPHA,
        ONE_MINUS_SRC_COLOR, SRC_ALPHA, SRC_COLOR, ZERO
    }
}
