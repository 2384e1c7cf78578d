// Stand-in for Minecraft 1.16.5: net.minecraft.util.EntityDamageSource.
package net.minecraft.util;

import net.minecraft.entity.Entity;

/**
 * Unlike Minecraft, damage from living non-player entities does not scale with difficulty here.
 */
public class EntityDamageSource extends DamageSource {
    protected final Entity field_76386_o;
    private boolean isThornsDamage;

    public EntityDamageSource(String damageType, Entity damageSourceEntity) {
        super(damageType);
        this.field_76386_o = damageSourceEntity;
    }

    public EntityDamageSource func_188407_q() {
        this.isThornsDamage = true;
        return this;
    }

    public boolean func_180139_w() {
        return isThornsDamage;
    }

    @Override
    public Entity func_76346_g() {
        return field_76386_o;
    }

    @Override
    public String toString() {
        return "EntityDamageSource (" + field_76373_n + ", " + field_76386_o + ")";
    }
}
