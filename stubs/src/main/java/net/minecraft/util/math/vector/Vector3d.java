// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.vector.Vector3d.
package net.minecraft.util.math.vector;

import net.minecraft.util.math.MathHelper;

public class Vector3d {
    public static final Vector3d field_186680_a = new Vector3d(0.0D, 0.0D, 0.0D);

    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    public Vector3d(double x, double y, double z) {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
    }

    public Vector3d(Vector3f vector) {
        this(vector.func_195899_a(), vector.func_195900_b(), vector.func_195902_c());
    }

    /** The centre of the block at the position. */
    public static Vector3d func_237489_a_(Vector3i vector) {
        return new Vector3d(vector.func_177958_n() + 0.5D, vector.func_177956_o() + 0.5D, vector.func_177952_p() + 0.5D);
    }

    /** The corner of the block at the position. */
    public static Vector3d func_237491_b_(Vector3i vector) {
        return new Vector3d(vector.func_177958_n(), vector.func_177956_o(), vector.func_177952_p());
    }

    /** The bottom centre of the block at the position. */
    public static Vector3d func_237492_c_(Vector3i vector) {
        return new Vector3d(vector.func_177958_n() + 0.5D, vector.func_177956_o(), vector.func_177952_p() + 0.5D);
    }

    /** The look vector for a pitch and yaw in degrees. */
    public static Vector3d func_189986_a(float pitch, float yaw) {
        // The sine and cosine come from this stub's MathHelper, which is exact rather than
        // table-based, so look vectors and the rotations below can differ from Minecraft's in the
        // last digits.
        float yawCos = MathHelper.func_76134_b(-yaw * ((float) Math.PI / 180F) - (float) Math.PI);
        float yawSin = MathHelper.func_76126_a(-yaw * ((float) Math.PI / 180F) - (float) Math.PI);
        float pitchCos = -MathHelper.func_76134_b(-pitch * ((float) Math.PI / 180F));
        float pitchSin = MathHelper.func_76126_a(-pitch * ((float) Math.PI / 180F));
        return new Vector3d(yawSin * pitchCos, pitchSin, yawCos * pitchCos);
    }

    /** The vector from this point to the other. */
    public Vector3d func_72444_a(Vector3d other) {
        return new Vector3d(other.field_72450_a - field_72450_a, other.field_72448_b - field_72448_b, other.field_72449_c - field_72449_c);
    }

    public Vector3d func_72432_b() {
        double length = Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c);
        return length < 1.0E-4D ? field_186680_a : new Vector3d(field_72450_a / length, field_72448_b / length, field_72449_c / length);
    }

    public double func_72430_b(Vector3d other) {
        return field_72450_a * other.field_72450_a + field_72448_b * other.field_72448_b + field_72449_c * other.field_72449_c;
    }

    public Vector3d func_72431_c(Vector3d other) {
        return new Vector3d(field_72448_b * other.field_72449_c - field_72449_c * other.field_72448_b,
                field_72449_c * other.field_72450_a - field_72450_a * other.field_72449_c,
                field_72450_a * other.field_72448_b - field_72448_b * other.field_72450_a);
    }

    public Vector3d func_178788_d(Vector3d other) {
        return func_178786_a(other.field_72450_a, other.field_72448_b, other.field_72449_c);
    }

    public Vector3d func_178786_a(double x, double y, double z) {
        return func_72441_c(-x, -y, -z);
    }

    public Vector3d func_178787_e(Vector3d other) {
        return func_72441_c(other.field_72450_a, other.field_72448_b, other.field_72449_c);
    }

    public Vector3d func_72441_c(double x, double y, double z) {
        return new Vector3d(field_72450_a + x, field_72448_b + y, field_72449_c + z);
    }

    public double func_72438_d(Vector3d other) {
        return Math.sqrt(func_72436_e(other));
    }

    public double func_72436_e(Vector3d other) {
        return func_186679_c(other.field_72450_a, other.field_72448_b, other.field_72449_c);
    }

    public double func_186679_c(double x, double y, double z) {
        double dx = x - field_72450_a;
        double dy = y - field_72448_b;
        double dz = z - field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vector3d func_186678_a(double factor) {
        return func_216372_d(factor, factor, factor);
    }

    /** The opposite vector. */
    public Vector3d func_216371_e() {
        return func_186678_a(-1.0D);
    }

    public Vector3d func_216369_h(Vector3d other) {
        return func_216372_d(other.field_72450_a, other.field_72448_b, other.field_72449_c);
    }

    /** Multiplied component by component. */
    public Vector3d func_216372_d(double x, double y, double z) {
        return new Vector3d(field_72450_a * x, field_72448_b * y, field_72449_c * z);
    }

    public double func_72433_c() {
        return Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c);
    }

    public double func_189985_c() {
        return field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c;
    }

    /** Rotated around the X axis by the angle in radians. */
    public Vector3d func_178789_a(float pitch) {
        float cos = MathHelper.func_76134_b(pitch);
        float sin = MathHelper.func_76126_a(pitch);
        return new Vector3d(field_72450_a, field_72448_b * cos + field_72449_c * sin, field_72449_c * cos - field_72448_b * sin);
    }

    /** Rotated around the Y axis by the angle in radians. */
    public Vector3d func_178785_b(float yaw) {
        float cos = MathHelper.func_76134_b(yaw);
        float sin = MathHelper.func_76126_a(yaw);
        return new Vector3d(field_72450_a * cos + field_72449_c * sin, field_72448_b, field_72449_c * cos - field_72450_a * sin);
    }

    /** Rotated around the Z axis by the angle in radians. */
    public Vector3d func_242988_c(float roll) {
        float cos = MathHelper.func_76134_b(roll);
        float sin = MathHelper.func_76126_a(roll);
        return new Vector3d(field_72450_a * cos + field_72448_b * sin, field_72448_b * cos - field_72450_a * sin, field_72449_c);
    }

    public double func_82615_a() {
        return field_72450_a;
    }

    public double func_82617_b() {
        return field_72448_b;
    }

    public double func_82616_c() {
        return field_72449_c;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Vector3d)) {
            return false;
        }
        Vector3d vector = (Vector3d) other;
        return Double.compare(vector.field_72450_a, field_72450_a) == 0 && Double.compare(vector.field_72448_b, field_72448_b) == 0
                && Double.compare(vector.field_72449_c, field_72449_c) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(field_72450_a);
        int result = (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(field_72448_b);
        result = 31 * result + (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(field_72449_c);
        return 31 * result + (int) (bits ^ bits >>> 32);
    }

    @Override
    public String toString() {
        return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")";
    }
}
