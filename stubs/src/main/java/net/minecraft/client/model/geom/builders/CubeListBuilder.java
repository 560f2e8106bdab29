// Stand-in for the host class net.minecraft.client.model.geom.builders.CubeListBuilder (Minecraft: no registry serves it).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

// Keeps the boxes' extents (grown by their deformation); texture offsets only matter to drawing.
public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int xTexOffs, int yTexOffs) {
        this.xTexOffs = xTexOffs;
        this.yTexOffs = yTexOffs;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation def) {
        cubes.add(new ModelPart.Cube(x - def.growX, y - def.growY, z - def.growZ,
                x + w + def.growX, y + h + def.growY, z + d + def.growZ));
        return this;
    }

    public List<ModelPart.Cube> getCubes() {
        return new ArrayList<>(cubes);
    }
}
