// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.shapes.VoxelShapes.
package net.minecraft.util.math.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.util.math.AxisAlignedBB;

public class VoxelShapes {
    private static final VoxelShape EMPTY = new VoxelShape(Collections.emptyList());
    private static final VoxelShape FULL_CUBE = new VoxelShape(Collections.singletonList(new AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D)));

    public static VoxelShape func_197880_a() {
        return EMPTY;
    }

    public static VoxelShape func_197868_b() {
        return FULL_CUBE;
    }

    public static VoxelShape func_197873_a(double x1, double y1, double z1, double x2, double y2, double z2) {
        return func_197881_a(new AxisAlignedBB(x1, y1, z1, x2, y2, z2));
    }

    public static VoxelShape func_197881_a(AxisAlignedBB box) {
        return new VoxelShape(Collections.singletonList(box));
    }

    /** The union of the shapes. */
    public static VoxelShape func_197872_a(VoxelShape first, VoxelShape second) {
        // Only joins the two box lists, so overlapping and repeated boxes stay separate, unlike
        // Minecraft, which merges the shapes into one voxel set.
        List<AxisAlignedBB> boxes = new ArrayList<>(first.func_197756_d());
        boxes.addAll(second.func_197756_d());
        return new VoxelShape(boxes);
    }

    public static VoxelShape func_216384_a(VoxelShape first, VoxelShape... others) {
        VoxelShape shape = first;
        for (VoxelShape other : others) {
            shape = func_197872_a(shape, other);
        }
        return shape;
    }
}
