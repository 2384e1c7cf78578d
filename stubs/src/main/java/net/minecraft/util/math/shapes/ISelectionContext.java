// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.shapes.ISelectionContext.
package net.minecraft.util.math.shapes;

import net.minecraft.entity.Entity;

public interface ISelectionContext {
    /** The context with no entity. */
    static ISelectionContext func_216377_a() {
        return new EntitySelectionContext(null);
    }

    static ISelectionContext func_216374_a(Entity entity) {
        return new EntitySelectionContext(entity);
    }

    /** Whether the entity is sneaking. */
    boolean func_225581_b_();
}
