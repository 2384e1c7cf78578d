/*
 * Runs an AI charge-then-strike for a mob. It starts when a living attack target is within 4
 * blocks and the cooldown is off. The mob then faces its target and, on the server, has its
 * velocity zeroed every tick while a counter climbs to 20. On the tick the counter reaches 20,
 * strike hits each living entity in a forward cylinder once. stopWrapper resets the counter and
 * flag and starts a 400-tick cooldown. Losing the living target ends the charge before any strike.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;
import net.mrmagicalcart.cartaddon.abilities.risuratatoskr.NiflheimAbility;
import net.mrmagicalcart.cartaddon.init.CartEffects;

import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * AI version of the Ratatoskr Niflheim: charge for ~1 second, then strike a line
 * in front for 30 damage that "Flash Freezes" its targets and knocks them back.
 */
public class NiflheimWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, NiflheimAbility> {

    private static final double TRIGGER_RANGE = 4.0D;
    private static final int CHARGE_TIME = 20;
    private static final float DAMAGE = 30.0F;
    private static final float STRIKE_RANGE = 4.0F;
    private static final int FLASH_FREEZE_DURATION = 20 * 20;
    private static final float COOLDOWN = 20.0F * 20;

    private int ticksUsing = 0;
    private boolean struck = false;

    public NiflheimWrapperGoal(MobEntity entity) {
        super(entity, NiflheimAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (GoalUtil.hasAliveTarget(this.entity) == false) {
            return false;
        }
        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown) {
            return false;
        }
        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return false;
        }
        return this.entity.func_70032_d(target) <= TRIGGER_RANGE;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Uses <= so the goal survives the tick on which the counter hits 20 and strike fires; the
        // next tick raises it to 21 and the goal ends.
        return this.ticksUsing <= CHARGE_TIME && GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper() {
        this.ticksUsing = 0;
        this.struck = false;
    }

    @Override
    public void tickWrapper() {
        this.ticksUsing++;
        // Facing the target runs on both sides, before the client-side return.
        LivingEntity target = this.entity.func_70638_az();
        if (target != null) {
            GoalUtil.lookAtEntity(this.entity, target);
        }

        if (this.entity.field_70170_p.field_72995_K) {
            return;
        }

        // Hold still while charging.
        this.entity.func_213317_d(Vector3d.field_186680_a);

        // The struck flag blocks a second strike on tick 21, which still runs because
        // canContinueToUseWrapper allows a counter of 20.
        if (this.ticksUsing >= CHARGE_TIME && !this.struck) {
            this.struck = true;
            this.strike();
        }
    }

    @Override
    public void stopWrapper() {
        this.ticksUsing = 0;
        this.struck = false;
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }

    private void strike() {
        Vector3d origin = this.entity.func_213303_ch();
        Vector3d dir = this.entity.func_70040_Z().func_72432_b();

        // The search radius is STRIKE_RANGE + 2 = 6, wider than the 4-block strike, so the
        // cylinder test below decides who is hit.
        for (LivingEntity target : WyHelper.getNearbyLiving(origin, this.entity.field_70170_p, STRIKE_RANGE + 2,
                e -> e != this.entity && e instanceof LivingEntity && e.func_70089_S())) {
            // Cylinder check: keep only targets ahead of the caster and near the forward line.
            Vector3d toTarget = target.func_213303_ch().func_178788_d(origin);
            // Projection of the offset onto the normalised look direction; the look vector
            // includes pitch, so at 45 degrees a target level with the mob 4 blocks ahead gives
            // along of about 2.83 and an offLine of about 2.83, and is skipped.
            double along = toTarget.func_72430_b(dir);
            if (along < 0.0D || along > STRIKE_RANGE) {
                continue;
            }
            // Distance from the forward line: a target 3 blocks ahead and 1 to the side gives
            // along 3 and offLine 1 and is hit; at 2.5 to the side it is skipped.
            double offLine = toTarget.func_178788_d(dir.func_186678_a(along)).func_72433_c();
            if (offLine > 2.0D) {
                continue;
            }

            // Targets for which the 30 damage does not go through get no knockback, particles or
            // freeze.
            if (!target.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE)) {
                continue;
            }

            // Horizontal push of 2.5 times the unit direction away from the mob, with vertical
            // speed replaced by 0.2.
            Vector3d dirVec = target.func_213303_ch().func_178788_d(origin).func_72432_b().func_216372_d(2.5D, 1.0D, 2.5D);
            AbilityHelper.setDeltaMovement(target, dirVec.field_72450_a, 0.2D, dirVec.field_72449_c);

            // Ice particles at the target's position, followed by a 400-tick Flash Freeze at
            // amplifier 40 with the ambient and visible flags both false.
            WyHelper.spawnParticleEffect(
                    ModParticleEffects.ICE_AGE.get(),
                    this.entity,
                    target.func_226277_ct_(),
                    target.func_226278_cu_(),
                    target.func_226281_cx_()
            );

            // Flash Freeze from Magical Cart's addon.
            target.func_195064_c(new EffectInstance(CartEffects.FLASH_FREEZE.get(), FLASH_FREEZE_DURATION, 40, false, false));
        }
    }
}
