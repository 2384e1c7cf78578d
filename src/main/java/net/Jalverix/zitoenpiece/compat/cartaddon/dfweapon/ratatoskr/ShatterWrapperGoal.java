/*
 * Lets a mob use ShatterAbility through the AI goal system. The goal starts when the ability is
 * off cooldown and either the mob itself is frozen or its living attack target has flash-freeze.
 * Its first server tick removes flash-freeze and frozen from every living entity in 25 blocks that
 * has flash-freeze, for a flat 30 damage each, and clears the mob's own frozen effect for 15. The
 * done flag then ends the goal, and stopping starts an 800 cooldown.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr;

import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.DamageSource;
import net.mrmagicalcart.cartaddon.abilities.risuratatoskr.ShatterAbility;
import net.mrmagicalcart.cartaddon.init.CartEffects;

import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class ShatterWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, ShatterAbility>
{
    private static final double RANGE            = 25;
    private static final float FLASH_FREEZE_SHATTER_DAMAGE = 30f;
    private static final float SELF_FROZEN_SHATTER_DAMAGE  = 15f;
    private static final float COOLDOWN          = 800f;

    /**
     * Becomes true on the first server tick of a use; canContinueToUseWrapper returns false from
     * then on, and both start and stop reset it.
     */
    private boolean done = false;

    public ShatterWrapperGoal(MobEntity entity)
    {
        super(entity, ShatterAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper()
    {
        // A missing cooldown component counts as not on cooldown.
        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .map(CooldownComponent::isOnCooldown).orElse(false);

        if (isOnCooldown)
            return false;

        if (this.entity.func_70644_a(ModEffects.FROZEN.get()))
            return true;

        LivingEntity target = this.entity.func_70638_az();

        // Only the attack target is checked to trigger the goal, but the tick affects every entity
        // in range that has flash-freeze.
        return target != null && target.func_70089_S() && target.func_70644_a(CartEffects.FLASH_FREEZE.get());
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        return !this.done;
    }

    @Override
    public void startWrapper()
    {
        this.done = false;
    }

    @Override
    public void tickWrapper()
    {
        // Shatters only once per use
        if (this.done || this.entity.field_70170_p.field_72995_K)
            return;

        // Set before the search, so the goal ends after this tick even if nothing is found.
        this.done = true;
        Predicate<Entity> filter = e -> e != this.entity && e instanceof LivingEntity && e.func_70089_S();

        for (LivingEntity target : WyHelper.getNearbyLiving(this.entity.func_213303_ch(), this.entity.field_70170_p, RANGE, filter))
        {
            if (target.func_70644_a(CartEffects.FLASH_FREEZE.get()))
            {
                target.func_195063_d(CartEffects.FLASH_FREEZE.get());
                target.func_195063_d(ModEffects.FROZEN.get());
                // Flat damage, with no damage scale, unlike the player ability; frostbite is not
                // touched here.
                target.func_70097_a(DamageSource.field_76376_m, FLASH_FREEZE_SHATTER_DAMAGE);
                
                WyHelper.spawnParticleEffect(ModParticleEffects.ICE_AGE.get(), this.entity,
                        target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
            }
        }

        if (this.entity.func_70644_a(ModEffects.FROZEN.get()))
        {
            this.entity.func_195063_d(ModEffects.FROZEN.get());
            this.entity.func_70097_a(DamageSource.field_76376_m, SELF_FROZEN_SHATTER_DAMAGE);
            WyHelper.spawnParticleEffect(ModParticleEffects.ICE_AGE.get(), this.entity,
                    this.entity.func_226277_ct_(), this.entity.func_226278_cu_(), this.entity.func_226281_cx_());
        }
    }

    @Override
    public void stopWrapper()
    {
        // The cooldown starts whenever the goal stops, whether or not anything was shattered.
        this.done = false;
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }
}
