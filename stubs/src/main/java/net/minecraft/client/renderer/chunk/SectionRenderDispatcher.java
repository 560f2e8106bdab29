// Stand-in for the host class net.minecraft.client.renderer.chunk.SectionRenderDispatcher (Minecraft: no registry serves it).
package net.minecraft.client.renderer.chunk;

import net.minecraft.world.phys.AABB;

// No chunk sections are built; a section is its 16-block box.
public class SectionRenderDispatcher {
    public static class RenderSection {
        private final AABB bb;

        public RenderSection(int x, int y, int z) {
            this.bb = new AABB(x, y, z, x + 16, y + 16, z + 16);
        }

        public AABB getBoundingBox() {
            return bb;
        }
    }
}
