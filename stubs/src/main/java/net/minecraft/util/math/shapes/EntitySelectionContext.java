// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.shapes.EntitySelectionContext.
package net.minecraft.util.math.shapes;

import net.minecraft.entity.Entity;

public class EntitySelectionContext implements ISelectionContext {
    private final Entity entity;

    protected EntitySelectionContext(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public boolean func_225581_b_() {
        // Always false, unlike Minecraft, which reports whether the entity is sneaking.
        return false;
    }
}
