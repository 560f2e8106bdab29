// Stand-in for the host class com.mojang.blaze3d.vertex.BufferUploader (Minecraft: no registry serves it).
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static void drawWithShader(MeshData data) {
        data.close();
    }
}
