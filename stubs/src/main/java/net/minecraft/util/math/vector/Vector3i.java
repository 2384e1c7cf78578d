// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.vector.Vector3i.
package net.minecraft.util.math.vector;

public class Vector3i implements Comparable<Vector3i> {
    public static final Vector3i field_177959_e = new Vector3i(0, 0, 0);

    private int x;
    private int y;
    private int z;

    public Vector3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3i(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int func_177958_n() {
        return x;
    }

    public int func_177956_o() {
        return y;
    }

    public int func_177952_p() {
        return z;
    }

    protected void func_223471_o(int x) {
        this.x = x;
    }

    protected void func_185336_p(int y) {
        this.y = y;
    }

    protected void func_223472_q(int z) {
        this.z = z;
    }

    public Vector3i func_177984_a() {
        return func_177981_b(1);
    }

    /**
     * Always builds a new vector, even when n is 0, whereas Minecraft returns this same vector for
     * a 0 offset.
     */
    public Vector3i func_177981_b(int n) {
        return new Vector3i(x, y + n, z);
    }

    public Vector3i func_177977_b() {
        return func_177979_c(1);
    }

    /**
     * As with the upward offset, an n of 0 still gives a new vector here, not this one as in
     * Minecraft.
     */
    public Vector3i func_177979_c(int n) {
        return new Vector3i(x, y - n, z);
    }

    /** The cross product. */
    public Vector3i func_177955_d(Vector3i other) {
        return new Vector3i(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x);
    }

    /** Whether the other position is closer than the distance. */
    public boolean func_218141_a(Vector3i other, double distance) {
        return func_177954_c(other.x, other.y, other.z) < distance * distance;
    }

    /** Squared distance to another position. */
    public double func_177951_i(Vector3i other) {
        return func_177954_c(other.x, other.y, other.z);
    }

    /** Squared distance to a point. */
    public double func_177954_c(double x, double y, double z) {
        double dx = (double) this.x - x;
        double dy = (double) this.y - y;
        double dz = (double) this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Squared distance to a point, from this position's centre if centered. */
    public double func_218140_a(double x, double y, double z, boolean centered) {
        double offset = centered ? 0.5D : 0.0D;
        double dx = (double) this.x + offset - x;
        double dy = (double) this.y + offset - y;
        double dz = (double) this.z + offset - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The Manhattan distance. */
    public int func_218139_n(Vector3i other) {
        return Math.abs(other.x - x) + Math.abs(other.y - y) + Math.abs(other.z - z);
    }

    /** "x, y, z". */
    public String func_229422_x_() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Vector3i)) {
            return false;
        }
        Vector3i vector = (Vector3i) other;
        return x == vector.x && y == vector.y && z == vector.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(Vector3i other) {
        if (y == other.y) {
            return z == other.z ? x - other.x : z - other.z;
        }
        return y - other.y;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
