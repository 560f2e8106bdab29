// Stand-in for the host class com.mojang.blaze3d.vertex.BufferBuilder (Minecraft: no registry serves it).
package com.mojang.blaze3d.vertex;

// Counts vertices and keeps nothing else: drawing is host work.
public class BufferBuilder implements VertexConsumer {
    private int vertices;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
    }

    public MeshData build() {
        return vertices == 0 ? null : new MeshData(vertices);
    }

    public MeshData buildOrThrow() {
        MeshData data = build();
        if (data == null) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        return data;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) {
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return this;
    }
}
