// Stand-in for the host class net.minecraft.world.level.block.SoundType (Minecraft: no registry serves it).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType WOOD = of("block.wood");
    public static final SoundType GRAVEL = of("block.gravel");
    public static final SoundType GRASS = of("block.grass");
    public static final SoundType STONE = of("block.stone");
    public static final SoundType METAL = of("block.metal");
    public static final SoundType GLASS = of("block.glass");
    public static final SoundType SAND = of("block.sand");
    public static final SoundType SNOW = of("block.snow");
    public static final SoundType CHAIN = of("block.chain");
    public static final SoundType BAMBOO = of("block.bamboo");

    /**
     * Every argument is dropped, unlike the game's SoundType, which stores the volume, pitch and
     * five sounds.
     */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
    }

    private static SoundType of(String base) {
        return new SoundType(1.0F, 1.0F, event(base + ".break"), event(base + ".step"), event(base + ".place"), event(base + ".hit"), event(base + ".fall"));
    }

    private static SoundEvent event(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
