/*
 * One-shot close-range bite. canUseWrapper needs a live target, no active cooldown, a distance of
 * at most MAX_RANGE and func_70685_l on the target. The goal never continues, so all work happens
 * in startWrapper. There, on the side where field_72995_K is false, the mob turns toward the
 * target, deals DAMAGE, applies bleeding, spawns particles and starts the cooldown. The cooldown
 * sits on the shared ability instance, which is the mob's equipped ability when one was found.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.allosaurus;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AncientBiteAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Wrapper fuer allosaurus AncientBite: Zieht dem nahen Ziel Lebenspunkte ab
 * und versetzt es in **Bleeding**. Reine Positionsabfrage, kein eigener
 * Projektil-Code — alles passiert in einem Tick.
 */
public class AncientBiteWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, AncientBiteAbility> {

    /** Schadensmenge. */
    private static final float DAMAGE = 20F;

    /**
     * Value handed to startCooldown, in whatever unit the library's CooldownComponent takes.
     */
    private static final float COOLDOWN = 140F;

    /** Nahkampf-Reichweite in Bloecken. */
    private static final double MAX_RANGE = 4D;

    public AncientBiteWrapperGoal(MobEntity entity) {
        super(entity, AncientBiteAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        // A missing cooldown component counts as not on cooldown.
        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown) {
            return false;
        }

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return false;
        }

        double distance = this.entity.func_70032_d(target);
        // Strictly greater, so a target at exactly 4.0 blocks still qualifies.
        if (distance > MAX_RANGE) {
            return false;
        }

        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Always false, so the bite happens once in startWrapper and the goal then stops.
        return false;
    }

    @Override
    public void startWrapper() {
        if (this.entity.field_70170_p.field_72995_K) {
            return;
        }

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return;
        }

        // For a summon, a target that passes func_152114_e is left untouched. This return comes
        // before the cooldown, so no cooldown is started.
        if (this.entity instanceof ZoanSummonEntity) {
            ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
            if (summon.func_152114_e(target)) {
                return;
            }
        }

        GoalUtil.lookAtEntity(this.entity, target);

        // Direkter Biss-Treffer.
        target.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE);
        // 60 ticks of bleeding at amplifier 0, the lowest level.
        target.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 60, 0));

        if (this.entity.field_70170_p instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) this.entity.field_70170_p;
            // Spawns 50 particles 1.5 blocks above the target's position. Each offset has x in
            // [-0.05, 0.05) and y in [0.1, 0.2). It is then rotated by field_70125_A and then by
            // field_70177_z, both turned from degrees into radians with PI/180.
            for (int i = 0; i < 50; i++) {
                Vector3d vec3d = new Vector3d((this.entity.func_70681_au().nextFloat() - 0.5F) * 0.1D, Math.random() * 0.1D + 0.1D, 0D);
                vec3d = vec3d.func_178789_a(-this.entity.field_70125_A * ((float) Math.PI / 180F));
                vec3d = vec3d.func_178785_b(-this.entity.field_70177_z * ((float) Math.PI / 180F));
                serverWorld.func_195598_a(ParticleTypes.field_197614_g, target.func_226277_ct_(), target.func_226278_cu_() + 1.5D, target.func_226281_cx_(), 1, vec3d.field_72450_a, vec3d.field_72448_b, vec3d.field_72449_c, 0.8D);
            }
        }

        // Started only after a hit, so any early return above leaves the ability ready.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cd -> cd.startCooldown(this.entity, COOLDOWN));
    }

    @Override
    public void tickWrapper() {}

    @Override
    public void stopWrapper() {}

}
