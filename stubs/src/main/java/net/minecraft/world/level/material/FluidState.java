// Stand-in for the host class net.minecraft.world.level.material.FluidState (Minecraft: no registry serves it).
package net.minecraft.world.level.material;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Fluid getType() { return owner; }

    public boolean isSource() { return owner.isSource(this); }

    public boolean isSourceOfType(Fluid fluid) { return owner == fluid && owner.isSource(this); }

    public boolean isEmpty() { return owner.isEmpty(); }

    public float getHeight(BlockGetter level, BlockPos pos) { return owner.getHeight(this, level, pos); }

    public float getOwnHeight() { return owner.getOwnHeight(this); }

    public int getAmount() { return owner.getAmount(this); }

    public BlockState createLegacyBlock() { return owner.createLegacyBlock(this); }

    public Vec3 getFlow(BlockGetter level, BlockPos pos) { return owner.getFlow(level, pos, this); }

    public boolean is(TagKey<Fluid> tag) {
        // Water and lava tags are answered by fluid class here; the game reads them from tag data
        // bound to the registry holder.
        if (tag.equals(FluidTags.WATER)) return owner instanceof WaterFluid;
        if (tag.equals(FluidTags.LAVA)) return owner instanceof LavaFluid;
        return owner.builtInRegistryHolder().is(tag);
    }
}
