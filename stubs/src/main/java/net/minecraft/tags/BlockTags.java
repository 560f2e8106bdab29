// Stand-in for the host class net.minecraft.tags.BlockTags (Minecraft: no registry serves it).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only five of the real block tags are declared here.
 */
public final class BlockTags {
    public static final TagKey<Block> ICE = bind("ice");
    public static final TagKey<Block> LEAVES = bind("leaves");
    public static final TagKey<Block> SWORD_EFFICIENT = bind("sword_efficient");
    public static final TagKey<Block> WOODEN_FENCES = bind("wooden_fences");
    public static final TagKey<Block> MINEABLE_WITH_AXE = bind("mineable/axe");

    private BlockTags() {
    }

    private static TagKey<Block> bind(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }
}
