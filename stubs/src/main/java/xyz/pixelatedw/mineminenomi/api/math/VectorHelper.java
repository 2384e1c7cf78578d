// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.math.VectorHelper.
package xyz.pixelatedw.mineminenomi.api.math;

import net.minecraft.util.math.vector.Vector3d;

/** Vector arithmetic the abilities share. */
public final class VectorHelper {
    private VectorHelper() {
    }

    /**
     * A point offset from {@code origin} in a frame turned by {@code yaw} degrees: {@code x} to the side, {@code y}
     * up and {@code z} forward.
     */
    public static Vector3d calculateRotationBasedOffsetPosition(Vector3d origin, float yaw, double x, double y, double z) {
        double radians = Math.toRadians(yaw);
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        double worldX = x * cos - z * sin;
        double worldZ = x * sin + z * cos;
        return origin.func_72441_c(worldX, y, worldZ);
    }
}
