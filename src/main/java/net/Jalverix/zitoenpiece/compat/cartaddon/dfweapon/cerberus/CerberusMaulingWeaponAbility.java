/*
 * Gives a player a weapon-driven grab ability: using it only starts a continuous hold of HOLD_TIME
 * ticks, and the tick event does the grabbing, damage and bleeding. Each tick on the side where
 * field_72995_K is false, the hold first re-checks usability and the current grab, then grabs the
 * nearest entity if none is held, and stops if nothing could be grabbed. The end event releases
 * the grab and starts the COOLDOWN. Use requires the momentum check plus a PlayerEntity holding a
 * weapon found for CERBERUS_FRUIT, and unlocking is gated by CartFruitWeaponHelper.canUnlock with
 * MIN_ACCEPTANCE.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus;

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

public class CerberusMaulingWeaponAbility extends Ability {

    /**
     * Fruit id shared by the unlock check, the held-weapon lookup in canUseCheck and the damage
     * scaling in onContinuityTick.
     */
    public static final ResourceLocation CERBERUS_FRUIT = new ResourceLocation("cartaddon", "inu_inu_no_mi_model_cerberus");

    private static final ResourceLocation ICON = new ResourceLocation("cartaddon", "textures/abilities/mauling.png");
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece",
            "cerberus_mauling_weapon",
            ImmutablePair.of("The weapon's heads grab a target and maul them, leaving them bleeding. (Weapon)", null)
    );

    private static final float COOLDOWN = 500.0F;
    private static final float HOLD_TIME = 40.0F;
    private static final float RANGE = 4.0F;
    private static final float DAMAGE = 4.0F;
    /**
     * Threshold handed to CartFruitWeaponHelper.canUnlock; how it is compared is decided by that
     * helper.
     */
    private static final float MIN_ACCEPTANCE = 25.0F;

    /**
     * The advanced tooltip is built from the same constants the logic uses, so HOLD_TIME, COOLDOWN
     * and RANGE shown match behaviour, while the damage line shows the unscaled DAMAGE of 4.0
     * rather than the fruit-scaled amount dealt.
     */
    public static final AbilityCore<CerberusMaulingWeaponAbility> INSTANCE = new AbilityCore.Builder<>("Mauling",
            JalverixAbilityCategories.getDevilFruitWeapon(),
            CerberusMaulingWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    DealDamageComponent.getTooltip(DAMAGE),
                    ContinuousComponent.getTooltip(HOLD_TIME),
                    CooldownComponent.getTooltip(COOLDOWN),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
            .setIcon(ICON)
            .setUnlockCheck(CerberusMaulingWeaponAbility::canUnlock)
            .build();

    private final ContinuousComponent continuousComponent;
    private final RangeComponent rangeComponent;
    private final GrabEntityComponent grabEntityComponent;
    private final DealDamageComponent dealDamageComponent;
    private final PoolComponent poolComponent;

    public CerberusMaulingWeaponAbility(AbilityCore<CerberusMaulingWeaponAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true);
        // Registering the tick and end events here is what ties the grab, damage and cooldown
        // logic to the continuity started in onUseEvent.
        this.continuousComponent.addTickEvent(this::onContinuityTick);
        this.continuousComponent.addEndEvent(this::onContinuityEnd);
        this.rangeComponent = new RangeComponent(this);
        this.grabEntityComponent = new GrabEntityComponent(this, false, true, 10.0F);
        this.dealDamageComponent = new DealDamageComponent(this);
        this.poolComponent = new PoolComponent(this, ModAbilityPools.GRAB_ABILITY);
        this.addComponents(this.poolComponent, dealDamageComponent, this.continuousComponent, this.rangeComponent, this.grabEntityComponent);

        // Both checks are registered, so use needs the momentum check and the player-with-weapon
        // check to succeed.
        this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);
        this.addCanUseCheck(this::canUseCheck);

        this.addUseEvent(this::onUseEvent);
    }

    public static boolean canUnlock(LivingEntity entity) {
        return CartFruitWeaponHelper.canUnlock(entity, CERBERUS_FRUIT, MIN_ACCEPTANCE);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Nothing is grabbed at use time; if no entity is in reach, the first tick finds no target
        // and stops the continuity.
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // All grab, damage and effect logic runs only when field_72995_K is false.
        if (entity.field_70170_p.field_72995_K) return;

        LivingEntity grabbedTarget = this.grabEntityComponent.getGrabbedEntity();
        // Re-running super.canUse every tick means a use check that fails mid-hold ends the hold;
        // a grab that canContinueGrab rejects ends it too.
        if (super.canUse(entity).isFail() || (grabbedTarget != null && !this.grabEntityComponent.canContinueGrab(entity))) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        if (grabbedTarget == null) {
            // The 4.0F reach is the same value as RANGE, so the tooltip's range matches the grab
            // search.
            this.grabEntityComponent.grabNearest(entity, 4.0F, 1.4F, false);
            grabbedTarget = this.grabEntityComponent.getGrabbedEntity();
        }

        if (grabbedTarget == null) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Damage is dealt every 10 ticks while the target is held
        if (this.continuousComponent.getContinueTime() % 10.0F == 0.0F) {
            // The base damage is multiplied by the fruit's scale factor, e.g. DAMAGE 4.0 with a
            // scale of 1.5 deals 6.0 per hit.
            float scaled = DAMAGE * CartFruitWeaponHelper.damageScale(entity, CERBERUS_FRUIT);
            this.dealDamageComponent.hurtTarget(entity, grabbedTarget, scaled);
        }
        // Bleeding (100 ticks, amplifier 0) is reapplied every tick, so it stays topped up while
        // held and runs on for up to 100 ticks after release.
        grabbedTarget.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 100, 0));
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) return;
        this.grabEntityComponent.release(entity);
        // The cooldown starts only from the end event, so it begins once the hold finishes, not at
        // use time.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        // Non-players always fail, with no message, because the weapon lookup needs a
        // PlayerEntity.
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        PlayerEntity player = (PlayerEntity) entity;
        // A player without a weapon found for CERBERUS_FRUIT gets a red text failure message
        // instead of a silent failure.
        if (CartFruitWeaponHelper.findWeapon(player, CERBERUS_FRUIT) == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Cerberus weapon in hand!"));
        }
        return AbilityUseResult.success();
    }
}
