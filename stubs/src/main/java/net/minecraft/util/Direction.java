// Stand-in for Minecraft 1.16.5: net.minecraft.util.Direction.
package net.minecraft.util;

import java.util.Locale;
import java.util.Random;
import net.minecraft.util.math.vector.Vector3i;

public enum Direction implements IStringSerializable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vector3i(0, -1, 0)),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, new Vector3i(0, 1, 0)),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vector3i(0, 0, -1)),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, new Vector3i(0, 0, 1)),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, new Vector3i(-1, 0, 0)),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, new Vector3i(1, 0, 0));

    private static final Direction[] BY_INDEX = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
    private static final Direction[] BY_HORIZONTAL_INDEX = {SOUTH, WEST, NORTH, EAST};

    private final int index;
    private final int opposite;
    private final int horizontalIndex;
    private final String name;
    private final Axis axis;
    private final AxisDirection axisDirection;
    private final Vector3i directionVec;

    Direction(int index, int opposite, int horizontalIndex, String name, AxisDirection axisDirection, Axis axis, Vector3i directionVec) {
        this.index = index;
        this.opposite = opposite;
        this.horizontalIndex = horizontalIndex;
        this.name = name;
        this.axis = axis;
        this.axisDirection = axisDirection;
        this.directionVec = directionVec;
    }

    public int func_176745_a() {
        return index;
    }

    public int func_176736_b() {
        return horizontalIndex;
    }

    public AxisDirection func_176743_c() {
        return axisDirection;
    }

    /** The opposite direction. */
    public Direction func_176734_d() {
        return BY_INDEX[opposite];
    }

    /** Rotated clockwise around the Y axis (seen from above); UP and DOWN cannot be rotated. */
    public Direction func_176746_e() {
        switch (this) {
            case NORTH:
                return EAST;
            case EAST:
                return SOUTH;
            case SOUTH:
                return WEST;
            case WEST:
                return NORTH;
            default:
                throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        }
    }

    /** Rotated counter-clockwise around the Y axis. */
    public Direction func_176735_f() {
        switch (this) {
            case NORTH:
                return WEST;
            case EAST:
                return NORTH;
            case SOUTH:
                return EAST;
            case WEST:
                return SOUTH;
            default:
                throw new IllegalStateException("Unable to get CCW facing of " + this);
        }
    }

    public int func_82601_c() {
        return directionVec.func_177958_n();
    }

    public int func_96559_d() {
        return directionVec.func_177956_o();
    }

    public int func_82599_e() {
        return directionVec.func_177952_p();
    }

    public String func_176742_j() {
        return name;
    }

    public Axis func_176740_k() {
        return axis;
    }

    public Vector3i func_176730_m() {
        return directionVec;
    }

    /** The horizontal angle in degrees (SOUTH 0, WEST 90, NORTH 180, EAST 270). */
    public float func_185119_l() {
        return (float) ((horizontalIndex & 3) * 90);
    }

    @Override
    public String func_176610_l() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static Direction func_176739_a(String name) {
        if (name == null) {
            return null;
        }
        for (Direction direction : values()) {
            if (direction.name.equals(name.toLowerCase(Locale.ROOT))) {
                return direction;
            }
        }
        return null;
    }

    public static Direction func_82600_a(int index) {
        return BY_INDEX[Math.abs(index % BY_INDEX.length)];
    }

    public static Direction func_176731_b(int horizontalIndex) {
        return BY_HORIZONTAL_INDEX[Math.abs(horizontalIndex % BY_HORIZONTAL_INDEX.length)];
    }

    /** The horizontal direction a yaw angle (degrees) faces. */
    public static Direction func_176733_a(double angle) {
        return func_176731_b((int) Math.floor(angle / 90.0D + 0.5D) & 3);
    }

    public static Direction func_239631_a_(Random random) {
        return values()[random.nextInt(values().length)];
    }

    /** The direction closest to the vector. */
    public static Direction func_210769_a(double x, double y, double z) {
        return func_176737_a((float) x, (float) y, (float) z);
    }

    public static Direction func_176737_a(float x, float y, float z) {
        Direction best = NORTH;
        float bestDot = Float.MIN_VALUE;
        for (Direction direction : BY_INDEX) {
            float dot = x * direction.directionVec.func_177958_n() + y * direction.directionVec.func_177956_o()
                    + z * direction.directionVec.func_177952_p();
            if (dot > bestDot) {
                bestDot = dot;
                best = direction;
            }
        }
        return best;
    }

    public static Direction func_181076_a(AxisDirection axisDirection, Axis axis) {
        for (Direction direction : values()) {
            if (direction.axisDirection == axisDirection && direction.axis == axis) {
                return direction;
            }
        }
        throw new IllegalArgumentException("No such direction: " + axisDirection + " " + axis);
    }

    public enum Axis implements IStringSerializable {
        X("x"),
        Y("y"),
        Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        public String func_176719_a() {
            return name;
        }

        public boolean func_200128_b() {
            return this == Y;
        }

        public boolean func_176722_c() {
            return this != Y;
        }

        /** The coordinate on this axis. */
        public int func_196052_a(int x, int y, int z) {
            return this == X ? x : this == Y ? y : z;
        }

        public double func_196051_a(double x, double y, double z) {
            return this == X ? x : this == Y ? y : z;
        }

        @Override
        public String func_176610_l() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum AxisDirection {
        POSITIVE(1, "Towards positive"),
        NEGATIVE(-1, "Towards negative");

        private final int offset;
        private final String description;

        AxisDirection(int offset, String description) {
            this.offset = offset;
            this.description = description;
        }

        public int func_179524_a() {
            return offset;
        }

        public AxisDirection func_229697_a_() {
            return this == POSITIVE ? NEGATIVE : POSITIVE;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    /**
     * Plane implements neither Iterable nor Predicate here, so it cannot be used in a for-each
     * loop or passed as a Predicate, unlike Minecraft, where it implements both.
     */
    public enum Plane {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST),
        VERTICAL(UP, DOWN);

        private final Direction[] facingValues;

        Plane(Direction... facingValues) {
            this.facingValues = facingValues;
        }

        public Direction func_179518_a(Random random) {
            return facingValues[random.nextInt(facingValues.length)];
        }

        public boolean test(Direction direction) {
            for (Direction facing : facingValues) {
                if (facing == direction) {
                    return true;
                }
            }
            return false;
        }

        public java.util.Iterator<Direction> iterator() {
            return java.util.Arrays.asList(facingValues).iterator();
        }
    }
}
