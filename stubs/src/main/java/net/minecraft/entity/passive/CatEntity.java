// Stand-in for Minecraft 1.16.5: net.minecraft.entity.passive.CatEntity.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.World;

/** A cat: it pounces on what it targets (it picks no target by itself). */
public class CatEntity extends TameableEntity {
    public CatEntity(EntityType<? extends CatEntity> type, World world) {
        super(type, world);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(8, new MeleeAttackGoal(this, 1.0D, true));
    }
}
