// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.MutableBoundingBox.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3i;

public class MutableBoundingBox {
    public int field_78897_a;
    public int field_78895_b;
    public int field_78896_c;
    public int field_78893_d;
    public int field_78894_e;
    public int field_78892_f;

    public MutableBoundingBox() {
    }

    public MutableBoundingBox(int x1, int y1, int z1, int x2, int y2, int z2) {
        this.field_78897_a = x1;
        this.field_78895_b = y1;
        this.field_78896_c = z1;
        this.field_78893_d = x2;
        this.field_78894_e = y2;
        this.field_78892_f = z2;
    }

    public MutableBoundingBox(Vector3i first, Vector3i second) {
        this(Math.min(first.func_177958_n(), second.func_177958_n()), Math.min(first.func_177956_o(), second.func_177956_o()),
                Math.min(first.func_177952_p(), second.func_177952_p()), Math.max(first.func_177958_n(), second.func_177958_n()),
                Math.max(first.func_177956_o(), second.func_177956_o()), Math.max(first.func_177952_p(), second.func_177952_p()));
    }

    public boolean func_78884_a(MutableBoundingBox other) {
        return field_78893_d >= other.field_78897_a && field_78897_a <= other.field_78893_d && field_78892_f >= other.field_78896_c
                && field_78896_c <= other.field_78892_f && field_78894_e >= other.field_78895_b && field_78895_b <= other.field_78894_e;
    }

    /** Whether the position is inside (bounds included). */
    public boolean func_175898_b(Vector3i vector) {
        return vector.func_177958_n() >= field_78897_a && vector.func_177958_n() <= field_78893_d && vector.func_177952_p() >= field_78896_c
                && vector.func_177952_p() <= field_78892_f && vector.func_177956_o() >= field_78895_b && vector.func_177956_o() <= field_78894_e;
    }

    public void func_78888_b(MutableBoundingBox other) {
        field_78897_a = Math.min(field_78897_a, other.field_78897_a);
        field_78895_b = Math.min(field_78895_b, other.field_78895_b);
        field_78896_c = Math.min(field_78896_c, other.field_78896_c);
        field_78893_d = Math.max(field_78893_d, other.field_78893_d);
        field_78894_e = Math.max(field_78894_e, other.field_78894_e);
        field_78892_f = Math.max(field_78892_f, other.field_78892_f);
    }

    public int func_78883_b() {
        return field_78893_d - field_78897_a + 1;
    }

    public int func_78882_c() {
        return field_78894_e - field_78895_b + 1;
    }

    public int func_78880_d() {
        return field_78892_f - field_78896_c + 1;
    }

    public Vector3i func_215126_f() {
        return new BlockPos(field_78897_a + (field_78893_d - field_78897_a + 1) / 2, field_78895_b + (field_78894_e - field_78895_b + 1) / 2,
                field_78896_c + (field_78892_f - field_78896_c + 1) / 2);
    }

    @Override
    public String toString() {
        return "(" + field_78897_a + ", " + field_78895_b + ", " + field_78896_c + "; " + field_78893_d + ", " + field_78894_e + ", " + field_78892_f + ")";
    }
}
