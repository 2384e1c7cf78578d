// Stand-in for Minecraft 1.16.5: net.minecraft.util.Mirror.
package net.minecraft.util;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    /** The rotation that mirroring a block facing the direction amounts to. */
    public Rotation func_185800_a(Direction facing) {
        Direction.Axis axis = facing.func_176740_k();
        return (this != LEFT_RIGHT || axis != Direction.Axis.Z) && (this != FRONT_BACK || axis != Direction.Axis.X)
                ? Rotation.NONE : Rotation.CLOCKWISE_180;
    }

    /** The direction mirrored. */
    public Direction func_185803_b(Direction facing) {
        if (this == FRONT_BACK && facing.func_176740_k() == Direction.Axis.X) {
            return facing.func_176734_d();
        }
        if (this == LEFT_RIGHT && facing.func_176740_k() == Direction.Axis.Z) {
            return facing.func_176734_d();
        }
        return facing;
    }
}
