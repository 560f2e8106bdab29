// Stand-in for the host class net.minecraft.client.renderer.RenderType (Minecraft: no registry serves it).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

// A named render layer, with the texture it binds where it has one.
public class RenderType {
    private static final RenderType SOLID = new RenderType("solid", null);
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped", null);
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);
    private static final RenderType WATER_MASK = new RenderType("water_mask", null);
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType cutoutMipped() {
        return CUTOUT_MIPPED;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }

    public static RenderType waterMask() {
        return WATER_MASK;
    }

    /**
     * Like text, this makes a new object per call with no equals, whereas the real ones are
     * memoized per texture and return the same instance.
     */
    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType text(ResourceLocation texture) {
        return new RenderType("text", texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
