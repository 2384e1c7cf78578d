/*
 * Provides a player-only weapon ability for holders of the Ratatoskr fruit weapon. Using it opens
 * a 20-tick continuous phase in which the server grabs the nearest entity within 4 blocks. The
 * grab is kept while super.canUse still passes each tick. When the phase ends, a held target takes
 * 6 damage times the fruit's damage scale plus Dizzy and Frozen, then the grab is released and a
 * 25-second cooldown starts. Use is gated by the momentum-ability check and by canUseCheck;
 * unlocking is delegated to CartFruitWeaponHelper with an acceptance threshold of 25.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr;

import net.Jalverix.zitoenpiece.compat.cartaddon.CartFruitWeaponHelper;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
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
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * CartAddon: Ratatoskr weapon — Gnaw.
 * (Model of Risu Risu no Mi: Ratatoskr.)
 *
 * Grab a target within 4 blocks, hold them for ~1 second, then bite —
 * 6 damage (scaled), Dizzy 2s + Frozen 5s.
 * 25s cooldown.
 */
public class RatatoskrGnawWeaponAbility extends Ability {

    // Mythical squirrel: Ratatoskr.
    public static final ResourceLocation RATATOSKR_FRUIT = new ResourceLocation("cartaddon", "risu_risu_no_mi_model_ratatoskr");

    private static final ResourceLocation ICON = new ResourceLocation("cartaddon", "textures/abilities/gnaw.png");
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "ratatoskr_gnaw_weapon",
            ImmutablePair.of("The weapon bites down on an opponent, chilling them to the bone. (Weapon)", null));

    /**
     * 20 ticks per second times 25 gives 500 ticks.
     */
    private static final float COOLDOWN = 20.0F * 25;
    private static final float HOLD_TIME = 20.0F;
    private static final float RANGE = 4.0F;
    private static final float DAMAGE = 6.0F;
    private static final float MIN_ACCEPTANCE = 25.0F;

    /**
     * Tooltip values come from the unscaled constants, so the shown damage is always 6 whatever
     * the fruit's damage scale.
     */
    public static final AbilityCore<RatatoskrGnawWeaponAbility> INSTANCE = new AbilityCore.Builder<RatatoskrGnawWeaponAbility>(
            "Gnaw", JalverixAbilityCategories.getDevilFruitWeapon(), RatatoskrGnawWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    DealDamageComponent.getTooltip(DAMAGE),
                    ContinuousComponent.getTooltip(HOLD_TIME),
                    CooldownComponent.getTooltip(COOLDOWN)
            )
            .setIcon(ICON)
            .setUnlockCheck(RatatoskrGnawWeaponAbility::canUnlock)
            .build();

    /**
     * The tick and end callbacks carry the whole grab-and-bite; onUseEvent only opens the
     * continuity window.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
            .addTickEvent(this::onContinuityTick)
            .addEndEvent(this::onContinuityEnd);
    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final GrabEntityComponent grabEntityComponent = new GrabEntityComponent(this, false, true, 5.0F);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    private final PoolComponent poolComponent;

    public RatatoskrGnawWeaponAbility(AbilityCore<RatatoskrGnawWeaponAbility> core) {
        super(core);
        this.isNew = true;

        // Places the ability in the mod's grab ability pool.
        this.poolComponent = new PoolComponent(this, ModAbilityPools.GRAB_ABILITY);

        this.addComponents(
                this.poolComponent,
                this.dealDamageComponent,
                this.continuousComponent,
                this.rangeComponent,
                this.grabEntityComponent
        );

        // Both checks also run mid-hold through super.canUse in onContinuityTick, so losing the
        // weapon ends the grab.
        this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    public static boolean canUnlock(LivingEntity entity) {
        return CartFruitWeaponHelper.canUnlock(entity, RATATOSKR_FRUIT, MIN_ACCEPTANCE);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // HOLD_TIME of 20 ticks is the length of the continuity window, about one second.
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) {
            return;
        }

        LivingEntity grabbedTarget = this.grabEntityComponent.getGrabbedEntity();
        // Stops early when a use check now fails or an existing grab can no longer be held.
        if (super.canUse(entity).isFail() || (grabbedTarget != null && this.grabEntityComponent.canContinueGrab(entity) == false)) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        if (grabbedTarget == null) {
            // If nothing is found within 4 blocks, continuity is stopped on this same tick, so the
            // ability does not wait for a target to come near.
            this.grabEntityComponent.grabNearest(entity, RANGE, 1.4F, false);
            grabbedTarget = this.grabEntityComponent.getGrabbedEntity();
        }

        if (grabbedTarget == null) {
            this.continuousComponent.stopContinuity(entity);
        }
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) {
            return;
        }

        LivingEntity grabbedTarget = this.grabEntityComponent.getGrabbedEntity();
        if (grabbedTarget != null) {
            // Example: a damage scale of 1.5 turns the base 6 into 9.
            float damage = DAMAGE * CartFruitWeaponHelper.damageScale(entity, RATATOSKR_FRUIT);
            if (this.dealDamageComponent.hurtTarget(entity, grabbedTarget, damage)) {
                // Dizzy for 40 ticks and Frozen for 100 ticks are added only when the hurt call
                // reports that the hit landed.
                grabbedTarget.func_195064_c(new EffectInstance(ModEffects.DIZZY.get(), 20 * 2, 0));
                grabbedTarget.func_195064_c(new EffectInstance(ModEffects.FROZEN.get(), 20 * 5, 0));
            }
        }

        // Release and cooldown run even when nothing was grabbed; cooldownComponent is inherited
        // from Ability, since it is not declared here.
        this.grabEntityComponent.release(entity);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity == false) {
            // Non-players fail with no message.
            return AbilityUseResult.fail(null);
        }
        // Players fail with a red message when findWeapon returns null for the Ratatoskr fruit.
        if (CartFruitWeaponHelper.findWeapon((PlayerEntity) entity, RATATOSKR_FRUIT) == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Ratatoskr weapon in hand!"));
        }
        return AbilityUseResult.success();
    }
}
