// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.vertex.DefaultVertexFormats.
package net.minecraft.client.renderer.vertex;

/** The usual vertex layouts. */
public class DefaultVertexFormats {
    /** BLOCK */
    public static final VertexFormat field_176600_a = new VertexFormat("block");
    /** NEW_ENTITY */
    public static final VertexFormat field_227849_i_ = new VertexFormat("new_entity");
    /** POSITION */
    public static final VertexFormat field_181705_e = new VertexFormat("position");
    /** POSITION_COLOR */
    public static final VertexFormat field_181706_f = new VertexFormat("position_color");
    /** POSITION_TEX */
    public static final VertexFormat field_181707_g = new VertexFormat("position_tex");
    /** POSITION_TEX_COLOR */
    public static final VertexFormat field_181709_i = new VertexFormat("position_tex_color");
    /** POSITION_COLOR_TEX */
    public static final VertexFormat field_181708_h = new VertexFormat("position_color_tex");
}
