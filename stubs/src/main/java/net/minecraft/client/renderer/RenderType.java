// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.RenderType.
package net.minecraft.client.renderer;

import net.minecraft.util.ResourceLocation;

/** A named way to draw; each one only records its name and texture. */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    public RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public String getName() {
        return this.name;
    }

    public ResourceLocation getTexture() {
        return this.texture;
    }

    /** solid */
    public static RenderType func_228639_c_() {
        // Each call makes a new object, as do cutout, cutout mipped, translucent, lines and
        // lightning below; Minecraft returns one shared constant for each of these, and with no
        // equals here, two calls never compare equal.
        return new RenderType("solid", null);
    }

    /** cutout */
    public static RenderType func_228643_e_() {
        return new RenderType("cutout", null);
    }

    /** cutoutMipped */
    public static RenderType func_228641_d_() {
        return new RenderType("cutout_mipped", null);
    }

    /** translucent */
    public static RenderType func_228645_f_() {
        return new RenderType("translucent", null);
    }

    /** entitySolid */
    public static RenderType func_228634_a_(ResourceLocation texture) {
        return new RenderType("entity_solid", texture);
    }

    /** entityCutout */
    public static RenderType func_228638_b_(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture);
    }

    /** entityCutoutNoCull */
    public static RenderType func_228640_c_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** entityTranslucent */
    public static RenderType func_228644_e_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** entityTranslucentCull */
    public static RenderType func_230168_b_(ResourceLocation texture) {
        return new RenderType("entity_translucent_cull", texture);
    }

    /** entityNoOutline */
    public static RenderType func_228654_j_(ResourceLocation texture) {
        return new RenderType("entity_no_outline", texture);
    }

    /** eyes */
    public static RenderType func_228652_i_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    /** lines */
    public static RenderType func_228659_m_() {
        return new RenderType("lines", null);
    }

    /** lightning */
    public static RenderType func_228657_l_() {
        return new RenderType("lightning", null);
    }

    @Override
    public String toString() {
        return this.name + (this.texture == null ? "" : "[" + this.texture + "]");
    }
}
