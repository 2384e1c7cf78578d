/*
 * Defines a charged weapon ability for the Ratatoskr fruit. Using it starts a charge. The charge's
 * start hook pins the user in place and plays a punch animation. The end hook strikes living
 * entities in a short line ahead, knocks back each one it hurts and, on the server, locks them in
 * a flash-freeze effect. Only a player holding the matching weapon can use it, and unlocking goes
 * through the shared fruit-weapon helper with an acceptance threshold.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon;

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

public class RatatoskrNiflheimWeaponAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("cartaddon", "textures/abilities/niflheim.png");

    /**
     * Fruit key shared by weapon lookup, damage scaling and unlocking; it holds the same value as
     * the constant in the Shatter ability, so both abilities work with the same weapon.
     */
    public static final ResourceLocation RATATOSKR_FRUIT =
            new ResourceLocation("cartaddon", "risu_risu_no_mi_model_ratatoskr");

    @SuppressWarnings("unchecked")
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece",
            "ratatoskr_niflheim_weapon",
            ImmutablePair.of("The weapon charges a freezing strike that locks anyone struck in ice. (Weapon)",
                    null));

    /**
     * These constants feed both the tooltip lines in INSTANCE and the actual behaviour, so
     * changing one value updates both.
     */
    private static final float COOLDOWN = 500;
    private static final float CHARGE_TIME = 20;
    private static final float DAMAGE = 15F;
    private static final float RANGE = 4.0F;
    /**
     * EffectInstance durations are in ticks, so 200 gives 10 seconds of flash freeze.
     */
    private static final int FLASH_FREEZE_DURATION = 200;

    private static final float MIN_ACCEPTANCE = 25.0F;

    /**
     * Shared core that the ability system uses to build instances through the constructor
     * reference; the unlock check delegates to canUnlock below.
     */
    public static final AbilityCore<RatatoskrNiflheimWeaponAbility> INSTANCE = new AbilityCore.Builder<>("Niflheim", JalverixAbilityCategories.getDevilFruitWeapon(), RatatoskrNiflheimWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ChargeComponent.getTooltip(CHARGE_TIME),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setIcon(ICON)
            .setUnlockCheck(RatatoskrNiflheimWeaponAbility::canUnlock)
            .build();

    /**
     * The strike happens in the end event, so damage lands only when the charge finishes, not when
     * the ability is used.
     */
    private final ChargeComponent chargeComponent = new ChargeComponent(this)
            .addStartEvent(this::startChargeEvent)
            .addEndEvent(this::stopChargeEvent);
    private final AnimationComponent animationComponent = new AnimationComponent(this);
    private final DealDamageComponent damageComponent = new DealDamageComponent(this);
    private final RangeComponent rangeComponent = new RangeComponent(this);

    public RatatoskrNiflheimWeaponAbility(AbilityCore<RatatoskrNiflheimWeaponAbility> core) {
        super(core);
        this.isNew = true;

        // Components must be registered here for their tooltips and hooks to take part in the
        // ability's lifecycle.
        this.addComponents(chargeComponent, animationComponent, damageComponent, rangeComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Use only begins the charge; CHARGE_TIME decides how long until stopChargeEvent fires.
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability) {
        // A 20-tick (one second) movement block holds the user still during the windup.
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 20));
        this.animationComponent.start(entity, ModAnimations.CHARGE_PUNCH);
    }

    private void stopChargeEvent(LivingEntity entity, IAbility ability) {
        // The base damage is multiplied by the helper's scale for this fruit; a scale of 1.2 would
        // give 15 × 1.2 = 18.
        float scaled = DAMAGE * CartFruitWeaponHelper.damageScale(entity, RATATOSKR_FRUIT);
        for (LivingEntity target : this.rangeComponent.<LivingEntity>getTargetsInLine(entity, RANGE, 2.0F)) {
            // Only targets that were actually hurt get knocked back and frozen; a hit that fails
            // leaves the target untouched.
            if (this.damageComponent.hurtTarget(entity, target, scaled)) {
                // Normalised direction from user to target, with horizontal parts scaled by 2.5; a
                // target due east gives (1,0,0) → x 2.5, z 0, and the vertical push is then fixed
                // at 0.2.
                Vector3d dirVec = target.func_213303_ch().func_178788_d(entity.func_213303_ch()).func_72432_b().func_216372_d(2.5D, 1.0D, 2.5D);
                AbilityHelper.setDeltaMovement(target, dirVec.field_72450_a, 0.2D, dirVec.field_72449_c);

                // The effect and particles are applied only on the logical server, where entity
                // state is authoritative.
                if (!entity.field_70170_p.field_72995_K) {
                    WyHelper.spawnParticleEffect(
                            ModParticleEffects.ICE_AGE.get(), entity, target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
                    // Amplifier 40, not ambient, with its particles hidden.
                    target.func_195064_c(new EffectInstance(CartEffects.FLASH_FREEZE.get(),
                            FLASH_FREEZE_DURATION, 40, false, false));
                }
            }
        }

        // Runs after the loop whether or not anything was hit, so a miss still costs the full
        // cooldown.
        this.animationComponent.stop(entity);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /**
     * Fails silently for non-players and with a red message when no Ratatoskr weapon is found.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        if (CartFruitWeaponHelper.findWeapon((PlayerEntity) entity, RATATOSKR_FRUIT) == null)
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Ratatoskr weapon in hand!"));
        return AbilityUseResult.success();
    }

    /**
     * Exposed statically so INSTANCE can use it as the unlock check.
     */
    public static boolean canUnlock(LivingEntity entity) {
        return CartFruitWeaponHelper.canUnlock(entity, RATATOSKR_FRUIT, MIN_ACCEPTANCE);
    }
}
