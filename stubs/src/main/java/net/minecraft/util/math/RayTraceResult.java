// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.RayTraceResult.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3d;

public abstract class RayTraceResult {
    protected final Vector3d field_72307_f;

    protected RayTraceResult(Vector3d hitVec) {
        this.field_72307_f = hitVec;
    }

    public abstract Type func_216346_c();

    /** Where the ray hit. */
    public Vector3d func_216347_e() {
        return field_72307_f;
    }

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
