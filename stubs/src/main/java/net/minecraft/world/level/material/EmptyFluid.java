// Stand-in for the host class net.minecraft.world.level.material.EmptyFluid (Minecraft: no registry serves it).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class EmptyFluid extends Fluid {
    @Override
    public Item getBucket() { return Items.AIR; }

    @Override
    public int getTickDelay(LevelReader level) { return 0; }

    @Override
    public boolean isEmpty() { return true; }

    @Override
    public float getHeight(FluidState state, BlockGetter level, BlockPos pos) { return 0.0F; }

    @Override
    public float getOwnHeight(FluidState state) { return 0.0F; }

    @Override
    protected BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }

    @Override
    public boolean isSource(FluidState state) { return false; }

    @Override
    public int getAmount(FluidState state) { return 0; }
}
