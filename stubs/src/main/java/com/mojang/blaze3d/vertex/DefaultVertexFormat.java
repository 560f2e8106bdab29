// Stand-in for the host class com.mojang.blaze3d.vertex.DefaultVertexFormat (Minecraft: no registry serves it).
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat NEW_ENTITY = new VertexFormat("NEW_ENTITY");
    public static final VertexFormat POSITION_TEX = new VertexFormat("POSITION_TEX");
}
