// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.DefaultVertexFormat (SRG field names).
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /**
     * Each format here is built from a name string only, while Minecraft's are built from a map of
     * vertex elements.
     */
    public static final VertexFormat f_85811_ = new VertexFormat("BLOCK");
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
    public static final VertexFormat f_85813_ = new VertexFormat("PARTICLE");
    public static final VertexFormat f_85814_ = new VertexFormat("POSITION");
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat f_85816_ = new VertexFormat("POSITION_COLOR_LIGHTMAP");
    public static final VertexFormat f_85817_ = new VertexFormat("POSITION_TEX");
    public static final VertexFormat f_85818_ = new VertexFormat("POSITION_COLOR_TEX");
    public static final VertexFormat f_85819_ = new VertexFormat("POSITION_TEX_COLOR");
    public static final VertexFormat f_85820_ = new VertexFormat("POSITION_COLOR_TEX_LIGHTMAP");
    public static final VertexFormat f_85821_ = new VertexFormat("POSITION_TEX_LIGHTMAP_COLOR");
    public static final VertexFormat f_85822_ = new VertexFormat("POSITION_TEX_COLOR_NORMAL");
    public static final VertexFormat POSITION = f_85814_;
    public static final VertexFormat POSITION_COLOR = f_85815_;
    public static final VertexFormat POSITION_TEX = f_85817_;
    public static final VertexFormat POSITION_TEX_COLOR = f_85819_;
}
