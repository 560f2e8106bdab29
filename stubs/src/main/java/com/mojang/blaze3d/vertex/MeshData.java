// Stand-in for the host class com.mojang.blaze3d.vertex.MeshData (Minecraft: no registry serves it).
package com.mojang.blaze3d.vertex;

public class MeshData implements AutoCloseable {
    private final int vertexCount;

    public MeshData(int vertexCount) {
        this.vertexCount = vertexCount;
    }

    public int vertexCount() {
        return vertexCount;
    }

    @Override
    public void close() {
    }
}
