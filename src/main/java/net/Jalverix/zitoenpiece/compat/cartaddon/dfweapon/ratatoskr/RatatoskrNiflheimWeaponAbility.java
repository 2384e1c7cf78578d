/*
 * Provides a player-only weapon ability for holders of the Ratatoskr fruit weapon. Using it starts
 * a 20-tick charge that roots the player and plays a charge-punch animation. The charge's end
 * event strikes everything the range component finds in a 4-block line in front. Each entity that
 * takes the scaled 15 damage is knocked away and, on the server, also gets ice particles and a
 * 200-tick Flash Freeze. The end event then stops the animation and starts a 25-second cooldown;
 * canUseCheck requires the fruit weapon, and unlocking goes through CartFruitWeaponHelper with an
 * acceptance threshold of 25.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr;

import net.Jalverix.zitoenpiece.compat.cartaddon.CartFruitWeaponHelper;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.mrmagicalcart.cartaddon.init.CartEffects;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * CartAddon: Ratatoskr weapon — Niflheim.
 * (Model of Risu Risu no Mi: Ratatoskr.)
 *
 * Charge ~1 second, then a freezing strike that deals 15 damage and
 * "Flash Freezes" anyone in a line in front, knocking them back.
 * 25s cooldown.
 */
public class RatatoskrNiflheimWeaponAbility extends Ability {

    // Mythical squirrel: Ratatoskr.
    public static final ResourceLocation RATATOSKR_FRUIT = new ResourceLocation("cartaddon", "risu_risu_no_mi_model_ratatoskr");

    private static final ResourceLocation ICON = new ResourceLocation("cartaddon", "textures/abilities/niflheim.png");
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "ratatoskr_niflheim_weapon",
            ImmutablePair.of("The weapon charges a freezing strike that locks anyone struck in ice. (Weapon)", null));

    /**
     * 500 ticks; the charge length below is 20 ticks, about one second.
     */
    private static final float COOLDOWN = 20.0F * 25;
    private static final float CHARGE_TIME = 20.0F;
    private static final float DAMAGE = 15.0F;
    private static final float RANGE = 4.0F;
    /**
     * 200 ticks, half the 400 the mob goal gives for the same effect.
     */
    private static final int FLASH_FREEZE_DURATION = 20 * 10;
    private static final float MIN_ACCEPTANCE = 25.0F;

    /**
     * Tooltips show the unscaled base damage of 15, not the scaled value dealt in stopChargeEvent.
     */
    public static final AbilityCore<RatatoskrNiflheimWeaponAbility> INSTANCE = new AbilityCore.Builder<RatatoskrNiflheimWeaponAbility>(
            "Niflheim", JalverixAbilityCategories.getDevilFruitWeapon(), RatatoskrNiflheimWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ChargeComponent.getTooltip(CHARGE_TIME),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE),
                    DealDamageComponent.getTooltip(DAMAGE)
            )
            .setIcon(ICON)
            .setUnlockCheck(RatatoskrNiflheimWeaponAbility::canUnlock)
            .build();

    private final AnimationComponent animationComponent = new AnimationComponent(this);
    private final DealDamageComponent damageComponent = new DealDamageComponent(this);
    private final RangeComponent rangeComponent = new RangeComponent(this);
    /**
     * The start and end callbacks carry the whole effect; onUseEvent only begins the charge.
     */
    private final ChargeComponent chargeComponent = new ChargeComponent(this)
            .addStartEvent(this::startChargeEvent)
            .addEndEvent(this::stopChargeEvent);

    public RatatoskrNiflheimWeaponAbility(AbilityCore<RatatoskrNiflheimWeaponAbility> core) {
        super(core);
        this.isNew = true;

        this.addComponents(
                this.chargeComponent,
                this.animationComponent,
                this.damageComponent,
                this.rangeComponent
        );

        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    public static boolean canUnlock(LivingEntity entity) {
        return CartFruitWeaponHelper.canUnlock(entity, RATATOSKR_FRUIT, MIN_ACCEPTANCE);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability) {
        // The movement block is cast to the same 20 ticks as the charge, so the player is held in
        // place only while charging.
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), (int) CHARGE_TIME, 0));
        this.animationComponent.start(entity, ModAnimations.CHARGE_PUNCH);
    }

    private void stopChargeEvent(LivingEntity entity, IAbility ability) {
        // Damage is computed once for all targets; with a scale of 2, every target takes 30.
        float damage = DAMAGE * CartFruitWeaponHelper.damageScale(entity, RATATOSKR_FRUIT);
        for (LivingEntity target : this.rangeComponent.getTargetsInLine(entity, RANGE, 2.0F)) {
            if (this.damageComponent.hurtTarget(entity, target, damage)) {
                // Push is the unit direction from player to target times 2.5 horizontally, with
                // vertical speed set to 0.2; it is applied outside the client-side check, unlike
                // the particles and freeze.
                Vector3d dirVec = target.func_213303_ch().func_178788_d(entity.func_213303_ch()).func_72432_b().func_216372_d(2.5D, 1.0D, 2.5D);
                AbilityHelper.setDeltaMovement(target, dirVec.field_72450_a, 0.2D, dirVec.field_72449_c);
                if (!entity.field_70170_p.field_72995_K) {
                    WyHelper.spawnParticleEffect(
                            ModParticleEffects.ICE_AGE.get(),
                            entity,
                            target.func_226277_ct_(),
                            target.func_226278_cu_(),
                            target.func_226281_cx_()
                    );
                    // Flash Freeze at amplifier 40, with the ambient and visible flags both false.
                    target.func_195064_c(new EffectInstance(CartEffects.FLASH_FREEZE.get(), FLASH_FREEZE_DURATION, 40, false, false));
                }
            }
        }
        // Animation stop and cooldown follow whether or not anything was struck.
        this.animationComponent.stop(entity);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        // Non-players fail with no message.
        if (entity instanceof PlayerEntity == false) {
            return AbilityUseResult.fail(null);
        }
        // Players fail with a red message when findWeapon returns null for the Ratatoskr fruit.
        if (CartFruitWeaponHelper.findWeapon((PlayerEntity) entity, RATATOSKR_FRUIT) == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Ratatoskr weapon in hand!"));
        }
        return AbilityUseResult.success();
    }
}
