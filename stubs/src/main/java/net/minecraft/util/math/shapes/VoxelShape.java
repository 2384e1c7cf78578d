// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.shapes.VoxelShape.
package net.minecraft.util.math.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.util.math.AxisAlignedBB;

/** A block shape as a list of boxes. */
public class VoxelShape {
    private final List<AxisAlignedBB> boxes;

    VoxelShape(List<AxisAlignedBB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    public boolean func_197766_b() {
        return boxes.isEmpty();
    }

    public List<AxisAlignedBB> func_197756_d() {
        // Returns the boxes exactly as they were passed in, while Minecraft rebuilds its list from
        // the shape's voxel grid.
        return boxes;
    }

    /** The box around all boxes. */
    public AxisAlignedBB func_197752_a() {
        if (boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        AxisAlignedBB bounds = boxes.get(0);
        for (AxisAlignedBB box : boxes) {
            bounds = bounds.func_191500_a(box);
        }
        return bounds;
    }

    public VoxelShape func_197751_a(double x, double y, double z) {
        List<AxisAlignedBB> moved = new ArrayList<>();
        for (AxisAlignedBB box : boxes) {
            moved.add(box.func_72317_d(x, y, z));
        }
        return new VoxelShape(moved);
    }
}
