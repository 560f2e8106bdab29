// Stand-in for the host class com.mojang.blaze3d.vertex.MeshData (Minecraft: no registry serves it).
package com.mojang.blaze3d.vertex;

public class MeshData implements AutoCloseable {
    public MeshData(int vertexCount) {
    }

    @Override
    public void close() {
    }
}
