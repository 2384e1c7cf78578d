// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.vector.Matrix4f.
package net.minecraft.util.math.vector;

/** A 4x4 transform; drawing does nothing, so it only holds its numbers. */
public class Matrix4f {
    protected float[] values = new float[16];

    public Matrix4f() {
    }

    public Matrix4f(Matrix4f other) {
        this.values = other.values.clone();
    }

    public void func_226591_a_() {
        values = new float[16];
        values[0] = values[5] = values[10] = values[15] = 1.0F;
    }

    public Matrix4f func_226601_d_() {
        return new Matrix4f(this);
    }
}
