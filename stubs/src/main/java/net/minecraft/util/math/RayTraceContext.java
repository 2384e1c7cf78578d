// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.RayTraceContext.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;

public class RayTraceContext {
    private final Vector3d startVec;
    private final Vector3d endVec;
    private final BlockMode blockMode;
    private final FluidMode fluidMode;
    private final Entity entity;

    public RayTraceContext(Vector3d startVec, Vector3d endVec, BlockMode blockMode, FluidMode fluidMode, Entity entity) {
        this.startVec = startVec;
        this.endVec = endVec;
        this.blockMode = blockMode;
        this.fluidMode = fluidMode;
        // Keeps the entity as given, while Minecraft wraps it in a selection context and uses the
        // modes to look up block and fluid shapes.
        this.entity = entity;
    }

    public Vector3d func_222250_a() {
        return endVec;
    }

    public Vector3d func_222253_b() {
        return startVec;
    }

    public BlockMode getBlockMode() {
        return blockMode;
    }

    public FluidMode getFluidMode() {
        return fluidMode;
    }

    public Entity getEntity() {
        return entity;
    }

    public enum BlockMode {
        COLLIDER,
        OUTLINE,
        VISUAL
    }

    public enum FluidMode {
        NONE,
        SOURCE_ONLY,
        ANY
    }
}
