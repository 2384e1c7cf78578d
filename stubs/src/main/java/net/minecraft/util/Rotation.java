// Stand-in for Minecraft 1.16.5: net.minecraft.util.Rotation.
package net.minecraft.util;

public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    /** The combined rotation. */
    public Rotation func_185830_a(Rotation rotation) {
        return values()[(ordinal() + rotation.ordinal()) % 4];
    }

    /** The direction rotated; UP and DOWN stay. */
    public Direction func_185831_a(Direction facing) {
        if (facing.func_176740_k() == Direction.Axis.Y) {
            return facing;
        }
        switch (this) {
            case CLOCKWISE_90:
                return facing.func_176746_e();
            case CLOCKWISE_180:
                return facing.func_176734_d();
            case COUNTERCLOCKWISE_90:
                return facing.func_176735_f();
            default:
                return facing;
        }
    }

    /** A rotation index (0..positionCount-1) rotated. */
    public int func_185833_a(int rotation, int positionCount) {
        switch (this) {
            case CLOCKWISE_90:
                return (rotation + positionCount / 4) % positionCount;
            case CLOCKWISE_180:
                return (rotation + positionCount / 2) % positionCount;
            case COUNTERCLOCKWISE_90:
                return (rotation + positionCount * 3 / 4) % positionCount;
            default:
                return rotation;
        }
    }
}
