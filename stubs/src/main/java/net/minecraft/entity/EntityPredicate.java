// Stand-in for Minecraft 1.16.5: net.minecraft.entity.EntityPredicate.
package net.minecraft.entity;

/** Which living entities may be targeted; the default one allows any living one that is no spectator nor ally. */
public class EntityPredicate {
    public static final EntityPredicate field_221016_a = new EntityPredicate();

    /** Whether the attacker (null: nobody) may target the target. */
    public boolean func_221015_a(LivingEntity attacker, LivingEntity target) {
        if (target == null || attacker == target || !target.func_70089_S() || target.func_175149_v()) return false;
        return attacker == null || !attacker.func_184191_r(target) && attacker.func_213336_c(target);
    }
}
