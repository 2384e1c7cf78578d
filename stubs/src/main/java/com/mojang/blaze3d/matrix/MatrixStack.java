// Stand-in for Minecraft 1.16.5 (client): com.mojang.blaze3d.matrix.MatrixStack.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;

/**
 * A stack of poses. Each entry keeps the translation and scale applied to it (plain numbers);
 * rotations are counted but not composed, since nothing is drawn.
 */
public class MatrixStack {
    private final Deque<Entry> stack = new ArrayDeque<>();

    public MatrixStack() {
        this.stack.add(new Entry());
    }

    /** push */
    public void func_227860_a_() {
        this.stack.addLast(new Entry(this.stack.getLast()));
    }

    /** pop */
    public void func_227865_b_() {
        this.stack.removeLast();
    }

    /** translate */
    public void func_227861_a_(double x, double y, double z) {
        Entry entry = this.stack.getLast();
        entry.translateX += x * entry.scaleX;
        entry.translateY += y * entry.scaleY;
        entry.translateZ += z * entry.scaleZ;
    }

    /** scale */
    public void func_227862_a_(float x, float y, float z) {
        Entry entry = this.stack.getLast();
        entry.scaleX *= x;
        entry.scaleY *= y;
        entry.scaleZ *= z;
    }

    /** rotate */
    public void func_227863_a_(Quaternion rotation) {
        this.stack.getLast().rotations++;
    }

    /** last */
    public Entry func_227866_c_() {
        return this.stack.getLast();
    }

    /** clear: whether only the root entry is left */
    public boolean func_227867_d_() {
        return this.stack.size() == 1;
    }

    /** Number of entries on the stack (1 when balanced). */
    public int depth() {
        return this.stack.size();
    }

    public static final class Entry {
        public double translateX;
        public double translateY;
        public double translateZ;
        public float scaleX = 1.0F;
        public float scaleY = 1.0F;
        public float scaleZ = 1.0F;
        public int rotations;
        private final Matrix4f pose = new Matrix4f();

        Entry() {
        }

        Entry(Entry parent) {
            this.translateX = parent.translateX;
            this.translateY = parent.translateY;
            this.translateZ = parent.translateZ;
            this.scaleX = parent.scaleX;
            this.scaleY = parent.scaleY;
            this.scaleZ = parent.scaleZ;
            this.rotations = parent.rotations;
        }

        /** pose */
        public Matrix4f func_227870_a_() {
            return this.pose;
        }
    }
}
