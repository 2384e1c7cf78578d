// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.BufferBuilder.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.math.vector.Matrix4f;

/** A vertex buffer; it only counts the vertices given to it. */
public class BufferBuilder implements IVertexBuilder {
    private int mode;
    private VertexFormat format;
    private int vertices;
    private boolean building;

    public BufferBuilder(int capacity) {
    }

    /** begin */
    public void func_181668_a(int mode, VertexFormat format) {
        // This stub does not check for a build that is still open, unlike the library, which
        // throws IllegalStateException when begin is called while building.
        this.mode = mode;
        this.format = format;
        this.vertices = 0;
        this.building = true;
    }

    /** end */
    public void func_178977_d() {
        this.building = false;
    }

    @Override
    public IVertexBuilder func_227888_a_(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    @Override
    public void func_181675_d() {
        this.vertices++;
    }

    public int getMode() {
        return this.mode;
    }

    public VertexFormat getFormat() {
        return this.format;
    }

    public int getVertexCount() {
        return this.vertices;
    }

    public boolean isBuilding() {
        return this.building;
    }
}
