// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.AxisAlignedBB.
package net.minecraft.util.math;

import java.util.Optional;
import net.minecraft.util.math.vector.Vector3d;

public class AxisAlignedBB {
    public final double field_72340_a;
    public final double field_72338_b;
    public final double field_72339_c;
    public final double field_72336_d;
    public final double field_72337_e;
    public final double field_72334_f;

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_72340_a = Math.min(x1, x2);
        this.field_72338_b = Math.min(y1, y2);
        this.field_72339_c = Math.min(z1, z2);
        this.field_72336_d = Math.max(x1, x2);
        this.field_72337_e = Math.max(y1, y2);
        this.field_72334_f = Math.max(z1, z2);
    }

    /** The unit box of the block at the position. */
    public AxisAlignedBB(BlockPos pos) {
        this(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), pos.func_177958_n() + 1, pos.func_177956_o() + 1, pos.func_177952_p() + 1);
    }

    public AxisAlignedBB(BlockPos first, BlockPos second) {
        this(first.func_177958_n(), first.func_177956_o(), first.func_177952_p(), second.func_177958_n(), second.func_177956_o(), second.func_177952_p());
    }

    public AxisAlignedBB(Vector3d first, Vector3d second) {
        this(first.field_72450_a, first.field_72448_b, first.field_72449_c, second.field_72450_a, second.field_72448_b, second.field_72449_c);
    }

    public static AxisAlignedBB func_241549_a_(Vector3d center, double xSize, double ySize, double zSize) {
        return new AxisAlignedBB(center.field_72450_a - xSize / 2.0D, center.field_72448_b - ySize / 2.0D, center.field_72449_c - zSize / 2.0D,
                center.field_72450_a + xSize / 2.0D, center.field_72448_b + ySize / 2.0D, center.field_72449_c + zSize / 2.0D);
    }

    public double func_216364_b() {
        return field_72336_d - field_72340_a;
    }

    public double func_216360_c() {
        return field_72337_e - field_72338_b;
    }

    public double func_216362_d() {
        return field_72334_f - field_72339_c;
    }

    /** Stretched in the direction of each (signed) amount. */
    public AxisAlignedBB func_72321_a(double x, double y, double z) {
        double minX = field_72340_a;
        double minY = field_72338_b;
        double minZ = field_72339_c;
        double maxX = field_72336_d;
        double maxY = field_72337_e;
        double maxZ = field_72334_f;
        if (x < 0.0D) {
            minX += x;
        } else if (x > 0.0D) {
            maxX += x;
        }
        if (y < 0.0D) {
            minY += y;
        } else if (y > 0.0D) {
            maxY += y;
        }
        if (z < 0.0D) {
            minZ += z;
        } else if (z > 0.0D) {
            maxZ += z;
        }
        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public AxisAlignedBB func_216361_a(Vector3d vector) {
        return func_72321_a(vector.field_72450_a, vector.field_72448_b, vector.field_72449_c);
    }

    /** Grown by the amounts on both sides of each axis. */
    public AxisAlignedBB func_72314_b(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    public AxisAlignedBB func_186662_g(double value) {
        return func_72314_b(value, value, value);
    }

    public AxisAlignedBB func_186664_h(double value) {
        return func_186662_g(-value);
    }

    public AxisAlignedBB func_191500_a(AxisAlignedBB other) {
        return new AxisAlignedBB(Math.min(field_72340_a, other.field_72340_a), Math.min(field_72338_b, other.field_72338_b),
                Math.min(field_72339_c, other.field_72339_c), Math.max(field_72336_d, other.field_72336_d),
                Math.max(field_72337_e, other.field_72337_e), Math.max(field_72334_f, other.field_72334_f));
    }

    public AxisAlignedBB func_72317_d(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a + x, field_72338_b + y, field_72339_c + z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    public AxisAlignedBB func_186670_a(BlockPos pos) {
        return func_72317_d(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }

    public AxisAlignedBB func_191194_a(Vector3d vector) {
        return func_72317_d(vector.field_72450_a, vector.field_72448_b, vector.field_72449_c);
    }

    public boolean func_72326_a(AxisAlignedBB other) {
        return func_186668_a(other.field_72340_a, other.field_72338_b, other.field_72339_c, other.field_72336_d, other.field_72337_e, other.field_72334_f);
    }

    public boolean func_186668_a(double x1, double y1, double z1, double x2, double y2, double z2) {
        return field_72340_a < x2 && field_72336_d > x1 && field_72338_b < y2 && field_72337_e > y1 && field_72339_c < z2 && field_72334_f > z1;
    }

    public boolean func_72318_a(Vector3d vector) {
        return func_197744_e(vector.field_72450_a, vector.field_72448_b, vector.field_72449_c);
    }

    public boolean func_197744_e(double x, double y, double z) {
        return x >= field_72340_a && x < field_72336_d && y >= field_72338_b && y < field_72337_e && z >= field_72339_c && z < field_72334_f;
    }

    public double func_72320_b() {
        return (func_216364_b() + func_216360_c() + func_216362_d()) / 3.0D;
    }

    public Vector3d func_189972_c() {
        return new Vector3d((field_72340_a + field_72336_d) / 2.0D, (field_72338_b + field_72337_e) / 2.0D, (field_72339_c + field_72334_f) / 2.0D);
    }

    /** The first point where the segment from start to end enters this box, if it does. */
    public Optional<Vector3d> func_216365_b(Vector3d start, Vector3d end) {
        double[] from = {start.field_72450_a, start.field_72448_b, start.field_72449_c};
        double[] delta = {end.field_72450_a - start.field_72450_a, end.field_72448_b - start.field_72448_b, end.field_72449_c - start.field_72449_c};
        double[] min = {field_72340_a, field_72338_b, field_72339_c};
        double[] max = {field_72336_d, field_72337_e, field_72334_f};
        // The game checks each face the segment crosses and takes a hit only for 0 < t < 1. It
        // also lets the other two coordinates lie up to 1.0E-7 outside that face. This slab test
        // has no such margin, and it also hits when the segment ends exactly on a face (t = 1). So
        // grazing hits and end-point hits can differ from the game.
        double enter = 0.0D;
        double exit = 1.0D;
        // As in the game, a ray only hits where it enters through a face: one that starts inside the box misses.
        boolean entered = false;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-7D) {
                if (from[axis] < min[axis] || from[axis] > max[axis]) {
                    return Optional.empty();
                }
            } else {
                double t1 = (min[axis] - from[axis]) / delta[axis];
                double t2 = (max[axis] - from[axis]) / delta[axis];
                if (Math.min(t1, t2) > enter) {
                    enter = Math.min(t1, t2);
                    entered = true;
                }
                exit = Math.min(exit, Math.max(t1, t2));
                if (enter > exit) {
                    return Optional.empty();
                }
            }
        }
        if (!entered) {
            return Optional.empty();
        }
        return Optional.of(new Vector3d(from[0] + delta[0] * enter, from[1] + delta[1] * enter, from[2] + delta[2] * enter));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AxisAlignedBB)) {
            return false;
        }
        AxisAlignedBB box = (AxisAlignedBB) other;
        return Double.compare(box.field_72340_a, field_72340_a) == 0 && Double.compare(box.field_72338_b, field_72338_b) == 0
                && Double.compare(box.field_72339_c, field_72339_c) == 0 && Double.compare(box.field_72336_d, field_72336_d) == 0
                && Double.compare(box.field_72337_e, field_72337_e) == 0 && Double.compare(box.field_72334_f, field_72334_f) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(field_72340_a, field_72338_b, field_72339_c, field_72336_d, field_72337_e, field_72334_f);
    }

    @Override
    public String toString() {
        return "AABB[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + "] -> [" + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
    }
}
