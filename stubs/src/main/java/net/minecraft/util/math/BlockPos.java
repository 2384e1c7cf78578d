// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.BlockPos.
package net.minecraft.util.math;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3i;

public class BlockPos extends Vector3i {
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);

    private static final int NUM_X_BITS = 26;
    private static final int NUM_Z_BITS = NUM_X_BITS;
    private static final int NUM_Y_BITS = 64 - NUM_X_BITS - NUM_Z_BITS;
    private static final long X_MASK = (1L << NUM_X_BITS) - 1L;
    private static final long Y_MASK = (1L << NUM_Y_BITS) - 1L;
    private static final long Z_MASK = (1L << NUM_Z_BITS) - 1L;
    private static final int Z_SHIFT = NUM_Y_BITS;
    private static final int X_SHIFT = NUM_Y_BITS + NUM_Z_BITS;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        super(x, y, z);
    }

    public BlockPos(Vector3d vector) {
        this(vector.field_72450_a, vector.field_72448_b, vector.field_72449_c);
    }

    public BlockPos(Vector3i vector) {
        this(vector.func_177958_n(), vector.func_177956_o(), vector.func_177952_p());
    }

    // ---- packing ----

    public static long func_218271_a(long packed, Direction direction) {
        return func_218291_a(packed, direction.func_82601_c(), direction.func_96559_d(), direction.func_82599_e());
    }

    public static long func_218291_a(long packed, int dx, int dy, int dz) {
        return func_218276_a(func_218290_b(packed) + dx, func_218274_c(packed) + dy, func_218282_d(packed) + dz);
    }

    public static int func_218290_b(long packed) {
        return (int) (packed << 64 - X_SHIFT - NUM_X_BITS >> 64 - NUM_X_BITS);
    }

    public static int func_218274_c(long packed) {
        return (int) (packed << 64 - NUM_Y_BITS >> 64 - NUM_Y_BITS);
    }

    public static int func_218282_d(long packed) {
        return (int) (packed << 64 - Z_SHIFT - NUM_Z_BITS >> 64 - NUM_Z_BITS);
    }

    /** The position packed into a long by func_218275_a. */
    public static BlockPos func_218283_e(long packed) {
        return new BlockPos(func_218290_b(packed), func_218274_c(packed), func_218282_d(packed));
    }

    /** This position packed into a long (26 bits x, 26 bits z, 12 bits y). */
    public long func_218275_a() {
        return func_218276_a(func_177958_n(), func_177956_o(), func_177952_p());
    }

    public static long func_218276_a(int x, int y, int z) {
        long packed = 0L;
        packed |= ((long) x & X_MASK) << X_SHIFT;
        packed |= ((long) y & Y_MASK);
        return packed | ((long) z & Z_MASK) << Z_SHIFT;
    }

    // ---- offsets ----

    public BlockPos func_177963_a(double x, double y, double z) {
        return x == 0.0D && y == 0.0D && z == 0.0D ? this
                : new BlockPos((double) func_177958_n() + x, (double) func_177956_o() + y, (double) func_177952_p() + z);
    }

    public BlockPos func_177982_a(int x, int y, int z) {
        return x == 0 && y == 0 && z == 0 ? this : new BlockPos(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
    }

    public BlockPos func_177971_a(Vector3i vector) {
        return func_177982_a(vector.func_177958_n(), vector.func_177956_o(), vector.func_177952_p());
    }

    public BlockPos func_177973_b(Vector3i vector) {
        return func_177982_a(-vector.func_177958_n(), -vector.func_177956_o(), -vector.func_177952_p());
    }

    @Override
    public BlockPos func_177984_a() {
        return func_177967_a(Direction.UP, 1);
    }

    @Override
    public BlockPos func_177981_b(int n) {
        return func_177967_a(Direction.UP, n);
    }

    @Override
    public BlockPos func_177977_b() {
        return func_177967_a(Direction.DOWN, 1);
    }

    @Override
    public BlockPos func_177979_c(int n) {
        return func_177967_a(Direction.DOWN, n);
    }

    public BlockPos func_177978_c() {
        return func_177967_a(Direction.NORTH, 1);
    }

    public BlockPos func_177964_d(int n) {
        return func_177967_a(Direction.NORTH, n);
    }

    public BlockPos func_177968_d() {
        return func_177967_a(Direction.SOUTH, 1);
    }

    public BlockPos func_177970_e(int n) {
        return func_177967_a(Direction.SOUTH, n);
    }

    public BlockPos func_177976_e() {
        return func_177967_a(Direction.WEST, 1);
    }

    public BlockPos func_177985_f(int n) {
        return func_177967_a(Direction.WEST, n);
    }

    public BlockPos func_177974_f() {
        return func_177967_a(Direction.EAST, 1);
    }

    public BlockPos func_177965_g(int n) {
        return func_177967_a(Direction.EAST, n);
    }

    public BlockPos func_177972_a(Direction direction) {
        return func_177967_a(direction, 1);
    }

    public BlockPos func_177967_a(Direction direction, int n) {
        return n == 0 ? this : new BlockPos(func_177958_n() + direction.func_82601_c() * n,
                func_177956_o() + direction.func_96559_d() * n, func_177952_p() + direction.func_82599_e() * n);
    }

    public BlockPos func_177955_d(Vector3i other) {
        return new BlockPos(func_177956_o() * other.func_177952_p() - func_177952_p() * other.func_177956_o(),
                func_177952_p() * other.func_177958_n() - func_177958_n() * other.func_177952_p(),
                func_177958_n() * other.func_177956_o() - func_177956_o() * other.func_177958_n());
    }

    /** An unchanging copy. */
    public BlockPos func_185334_h() {
        return this;
    }

    /** A changeable copy. */
    public Mutable func_239590_i_() {
        return new Mutable(func_177958_n(), func_177956_o(), func_177952_p());
    }

    /** Every position in the box between the two corners. */
    public static Iterable<BlockPos> func_218278_a(BlockPos first, BlockPos second) {
        return func_191531_b(Math.min(first.func_177958_n(), second.func_177958_n()), Math.min(first.func_177956_o(), second.func_177956_o()),
                Math.min(first.func_177952_p(), second.func_177952_p()), Math.max(first.func_177958_n(), second.func_177958_n()),
                Math.max(first.func_177956_o(), second.func_177956_o()), Math.max(first.func_177952_p(), second.func_177952_p()));
    }

    /**
     * The game's version is lazy and hands back one reused Mutable, so callers must call
     * func_185334_h to keep a position; it walks x fastest, then y, then z. This stub builds the
     * whole list up front from separate immutable positions, walking x fastest, then z, then y.
     * Code that keeps positions without copying them works here but not in the game, and code that
     * relies on the visiting order sees a different order.
     */
    public static Iterable<BlockPos> func_191531_b(int x1, int y1, int z1, int x2, int y2, int z2) {
        List<BlockPos> positions = new ArrayList<>();
        for (int y = y1; y <= y2; y++) {
            for (int z = z1; z <= z2; z++) {
                for (int x = x1; x <= x2; x++) {
                    positions.add(new BlockPos(x, y, z));
                }
            }
        }
        return positions;
    }

    public static class Mutable extends BlockPos {
        public Mutable() {
            this(0, 0, 0);
        }

        public Mutable(int x, int y, int z) {
            super(x, y, z);
        }

        public Mutable(double x, double y, double z) {
            this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        }

        @Override
        public BlockPos func_177963_a(double x, double y, double z) {
            return super.func_177963_a(x, y, z).func_185334_h();
        }

        @Override
        public BlockPos func_177982_a(int x, int y, int z) {
            return super.func_177982_a(x, y, z).func_185334_h();
        }

        @Override
        public BlockPos func_177967_a(Direction direction, int n) {
            return super.func_177967_a(direction, n).func_185334_h();
        }

        public Mutable func_181079_c(int x, int y, int z) {
            func_223471_o(x);
            func_185336_p(y);
            func_223472_q(z);
            return this;
        }

        public Mutable func_189532_c(double x, double y, double z) {
            return func_181079_c((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        }

        public Mutable func_189533_g(Vector3i vector) {
            return func_181079_c(vector.func_177958_n(), vector.func_177956_o(), vector.func_177952_p());
        }

        public Mutable func_189536_c(Direction direction) {
            return func_189534_c(direction, 1);
        }

        public Mutable func_189534_c(Direction direction, int n) {
            return func_181079_c(func_177958_n() + direction.func_82601_c() * n, func_177956_o() + direction.func_96559_d() * n,
                    func_177952_p() + direction.func_82599_e() * n);
        }

        public Mutable func_196234_d(int x, int y, int z) {
            return func_181079_c(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
        }

        @Override
        public void func_223471_o(int x) {
            super.func_223471_o(x);
        }

        @Override
        public void func_185336_p(int y) {
            super.func_185336_p(y);
        }

        @Override
        public void func_223472_q(int z) {
            super.func_223472_q(z);
        }

        @Override
        public BlockPos func_185334_h() {
            return new BlockPos(this);
        }
    }
}
