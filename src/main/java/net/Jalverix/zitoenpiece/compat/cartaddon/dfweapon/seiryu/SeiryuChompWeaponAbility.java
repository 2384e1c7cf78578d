/*
 * Implements a grab ability for the held Seiryu weapon. Using it starts a continuous hold. On each
 * server tick of the hold, if nothing is held yet, it grabs the nearest entity in range, then
 * hurts the held entity at regular steps of the continue time. The hold stops early when the
 * ability's use checks fail, the grab cannot continue, or no entity is found. Ending the hold
 * releases the grab and starts the cooldown. The grab component holds the state shared by the tick
 * and end events.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu;

import net.Jalverix.zitoenpiece.compat.cartaddon.CartFruitWeaponHelper;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GrabEntityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityPools;

public class SeiryuChompWeaponAbility extends Ability
{
    private static final ResourceLocation ICON = new ResourceLocation("cartaddon", "textures/abilities/seiryu_chomp.png");
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "seiryu_chomp_weapon",
            ImmutablePair.of("The weapon's maw chomps down on an opponent and holds them. (Weapon)", null));

    private static final float COOLDOWN = 450.0F;
    /**
     * Hits land where the continue time is a multiple of 10. If the time steps by one from 0, a
     * 40-long hold hits at 0, 10, 20, 30 and possibly 40.
     */
    private static final float HOLD_TIME = 40.0F;
    private static final float RANGE = 4.0F;
    private static final float DAMAGE = 3.5F;
    private static final float MIN_ACCEPTANCE = 25.0F;

    public static final AbilityCore<SeiryuChompWeaponAbility> INSTANCE = new AbilityCore.Builder<>("Seiryu Chomp", JalverixAbilityCategories.getDevilFruitWeapon(),
            SeiryuChompWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    DealDamageComponent.getTooltip(DAMAGE),
                    ContinuousComponent.getTooltip(HOLD_TIME),
                    CooldownComponent.getTooltip(COOLDOWN),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
            .setIcon(ICON)
            .setUnlockCheck(SeiryuChompWeaponAbility::canUnlock)
            .build();

    public static final ResourceLocation SEIRYU_FRUIT = new ResourceLocation("cartaddon", "uo_uo_no_mi_model_seiryu");

    private final ContinuousComponent continuousComponent;
    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final GrabEntityComponent grabEntityComponent = new GrabEntityComponent(this, false, true, 5F);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    /**
     * Ties the ability to the grab ability pool.
     */
    private final PoolComponent poolComponent;

    public static boolean canUnlock(LivingEntity livingEntity)
    {
        return CartFruitWeaponHelper.canUnlock(livingEntity, SEIRYU_FRUIT, MIN_ACCEPTANCE);
    }

    public SeiryuChompWeaponAbility(AbilityCore<SeiryuChompWeaponAbility> core)
    {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true).addTickEvent(this::onContinuityTick).addEndEvent(this::onContinuityEnd);

        this.poolComponent = new PoolComponent(this, ModAbilityPools.GRAB_ABILITY);

        this.addComponents(this.poolComponent, this.dealDamageComponent, this.continuousComponent, this.rangeComponent, this.grabEntityComponent);
        // Both the momentum check and the weapon check below must pass before a use is allowed.
        this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility iAbility)
    {
        // Unlike the beam ability there is no charge phase, so a use goes straight into the hold.
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    private void onContinuityTick(LivingEntity entity, IAbility iAbility)
    {
        // Grabbing, damage and release happen only on the server.
        if (entity.field_70170_p.field_72995_K)
            return;

        LivingEntity grabbedTarget = this.grabEntityComponent.getGrabbedEntity();

        // The use checks run again on every tick. So, for example, losing the Seiryu weapon
        // mid-hold ends the hold, just like a grab that can no longer be kept.
        if (super.canUse(entity).isFail() || (grabbedTarget != null && !this.grabEntityComponent.canContinueGrab(entity)))
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // The grab is attempted only while nothing is held, using RANGE, 1.4 and false.
        if (grabbedTarget == null)
        {
            this.grabEntityComponent.grabNearest(entity, RANGE, 1.4F, false);
            grabbedTarget = this.grabEntityComponent.getGrabbedEntity();
        }

        // If no entity is in range, the hold ends on the same tick.
        if (grabbedTarget == null)
        {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        if (this.continuousComponent.getContinueTime() % 10F == 0F)
        {
            // For example, a helper scale of 2 turns the base 3.5 into 7 per hit.
            float scaledDamage = DAMAGE * CartFruitWeaponHelper.damageScale(entity, SEIRYU_FRUIT);
            this.dealDamageComponent.hurtTarget(entity, grabbedTarget, scaledDamage);
        }
    }

    private void onContinuityEnd(LivingEntity entity, IAbility iAbility)
    {
        if (entity.field_70170_p.field_72995_K)
            return;

        this.grabEntityComponent.release(entity);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /**
     * Same as the beam ability's check but without the underwater rule. Non-players fail with no
     * message.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility iAbility)
    {
        if (!(entity instanceof PlayerEntity))
            return AbilityUseResult.fail(null);

        PlayerEntity player = (PlayerEntity) entity;
        if (CartFruitWeaponHelper.findWeapon(player, SEIRYU_FRUIT) == null)
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Seiryu weapon in hand!"));

        return AbilityUseResult.success();
    }
}
