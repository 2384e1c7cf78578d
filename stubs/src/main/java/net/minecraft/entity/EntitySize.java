// Stand-in for Minecraft 1.16.5: net.minecraft.entity.EntitySize.
package net.minecraft.entity;

public class EntitySize {
    public final float width;
    public final float height;
    public final boolean fixed;

    public EntitySize(float width, float height, boolean fixed) {
        this.width = width;
        this.height = height;
        this.fixed = fixed;
    }

    public EntitySize func_220313_a(float factor) {
        return !this.fixed && factor != 1.0F ? func_220311_c(this.width * factor, this.height * factor) : this;
    }

    public static EntitySize func_220314_b(float width, float height) { return new EntitySize(width, height, true); }

    public static EntitySize func_220311_c(float width, float height) { return new EntitySize(width, height, false); }
}
