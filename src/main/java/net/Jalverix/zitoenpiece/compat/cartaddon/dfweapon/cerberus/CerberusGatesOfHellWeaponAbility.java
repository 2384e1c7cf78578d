/*
 * Provides a charged fire-breath weapon ability tied to the Cerberus fruit. The ability only works
 * for a player holding the matching weapon. Using it starts a charge of CHARGE_TIME that spawns
 * particles each tick. When the charge ends, a continuous phase starts that fires
 * GatesOfHellProjectile shots on a fixed tick interval until BREATH_TIME is reached. Ending the
 * continuous phase starts the cooldown. The charge and continuous phases never overlap: the use
 * handler refuses to start while either one is active, and the charge end handler is what begins
 * the continuous phase.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus;

import net.Jalverix.zitoenpiece.compat.cartaddon.CartFruitWeaponHelper;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus.GatesOfHellProjectile;
import net.mrmagicalcart.cartaddon.init.CartParticleEffects;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class CerberusGatesOfHellWeaponAbility extends Ability {

    /**
     * The unlock check, the weapon lookup and the damage scaling all use this fruit id. The Hell
     * Head Motor ability declares the same value separately.
     */
    public static final ResourceLocation CERBERUS_FRUIT = new ResourceLocation("cartaddon", "inu_inu_no_mi_model_cerberus");

    /**
     * Delegates to CartFruitWeaponHelper using MIN_ACCEPTANCE. INSTANCE wires this method in
     * through setUnlockCheck.
     */
    public static boolean canUnlock(LivingEntity entity)
    {
        return CartFruitWeaponHelper.canUnlock(entity, CERBERUS_FRUIT, MIN_ACCEPTANCE);
    }

    private static final ResourceLocation ICON = new ResourceLocation("cartaddon", "textures/abilities/gates_of_hell.png");

    /**
     * Registered under the zitoenpiece namespace with the key cerberus_gates_of_hell_weapon. The
     * single pair holds one text line and a null second element.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "cerberus_gates_of_hell_weapon", new Pair[]{
            (Pair) ImmutablePair.of("The weapon charges up and blasts breaths of pure fire. (Weapon)", null)
    });

    /**
     * Only onContinuityEnd starts the cooldown, so it begins after the breath phase ends, not at
     * the moment of use.
     */
    private static final float COOLDOWN = 700f;
    /**
     * The same value feeds both the tooltip and startCharging, so the shown charge time always
     * matches the real one.
     */
    private static final float CHARGE_TIME = 40f;
    /**
     * BREATH_TIME limits the continuous phase through onContinuityTick. It does not appear in any
     * tooltip.
     */
    private static final float BREATH_TIME = 40f;
    private static final float MIN_ACCEPTANCE = 25f;

    public static final AbilityCore<CerberusGatesOfHellWeaponAbility> INSTANCE = new AbilityCore.Builder<>("Gates Of Hell", JalverixAbilityCategories.getDevilFruitWeapon(), CerberusGatesOfHellWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{
                    AbilityDescriptionLine.NEW_LINE,
                    ChargeComponent.getTooltip(CHARGE_TIME),
                    CooldownComponent.getTooltip(COOLDOWN)
            })
            .addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips())
            .setIcon(ICON)
            .setUnlockCheck(CerberusGatesOfHellWeaponAbility::canUnlock)
            .build();


    private final ContinuousComponent continuousComponent;
    private final ProjectileComponent projectileComponent;
    private final ChargeComponent chargeComponent;

    public CerberusGatesOfHellWeaponAbility(AbilityCore<CerberusGatesOfHellWeaponAbility> core) {
        super(core);
        this.isNew = true;

        this.continuousComponent = new ContinuousComponent(this, true)
                .addTickEvent(this::onContinuityTick)
                .addEndEvent(this::onContinuityEnd);
        // createProjectile runs for every shot, so damage scaling is read again each time a
        // projectile is fired.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        this.chargeComponent = new ChargeComponent(this)
                .addTickEvent(this::onChargeTick)
                .addEndEvent(this::onChargeEnd);

        this.addComponents(new AbilityComponent[]{
                this.continuousComponent,
                this.chargeComponent,
                this.projectileComponent
        });
        // canUseCheck supplies the failure messages shown for non-players, for the underwater case
        // and for a missing weapon.
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // While a charge or a continuous phase is running, another use does nothing here, so one
        // activation cannot restart the sequence.
        if (!this.chargeComponent.isCharging() && !this.continuousComponent.isContinuous()) {
            this.chargeComponent.startCharging(entity, CHARGE_TIME);
        }
    }

    private void onChargeTick(LivingEntity entity, IAbility ability) {
        // Both particle effects spawn only when entity.field_70170_p.field_72995_K is false. They
        // are placed at the entity's func_226277_ct_, func_226278_cu_ and func_226281_cx_ on every
        // charge tick.
        if (!entity.field_70170_p.field_72995_K) {
            WyHelper.spawnParticleEffect(CartParticleEffects.BIG_FLAMING_TWISTER.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
            WyHelper.spawnParticleEffect(CartParticleEffects.OMORI_CHARGING.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
        }
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        // The continuous phase starts only under the same field_72995_K-false guard, so only that
        // side moves the charge on to the breath phase.
        if (!entity.field_70170_p.field_72995_K) {
            this.continuousComponent.startContinuity(entity);
        }
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        // Once continue time reaches BREATH_TIME (40), continuity is stopped. There is no return
        // after the stop, so the shoot check below still runs on that same tick.
        if (this.continuousComponent.getContinueTime() >= BREATH_TIME) {
            this.continuousComponent.stopContinuity(entity);
        }

        // A shot fires whenever continue time is a multiple of 20. For example, times 0 and 20
        // give a remainder of 0, while 1 through 19 do not, so at most a handful of shots fire
        // across a 40-tick breath.
        if (!entity.field_70170_p.field_72995_K && this.continuousComponent.getContinueTime() % 20.0F == 0.0F) {
            this.projectileComponent.shoot(entity, 1.25F, 1.0F);
        }
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        // This line has no field_72995_K guard, so the cooldown is started on whichever side the
        // end event runs.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    @SuppressWarnings("unchecked")
    private GatesOfHellProjectile createProjectile(LivingEntity entity) {
        GatesOfHellProjectile proj = new GatesOfHellProjectile(entity.field_70170_p, entity);
        // Base damage is multiplied by the fruit damage scale. For example, a base of 10 with a
        // scale of 1.5 gives 15.
        proj.setDamage(proj.getDamage() * CartFruitWeaponHelper.damageScale(entity, CERBERUS_FRUIT));
        return proj;
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            // Non-player entities fail with a null message, so nothing is shown to them.
            return AbilityUseResult.fail((ITextComponent) null);
        } else {
            PlayerEntity player = (PlayerEntity) entity;
            // The func_204231_K check comes before the weapon lookup, so a player who is
            // underwater gets the underwater message even without the weapon.
            if (player.func_204231_K()) {
                return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Cannot use underwater!"));
            } else if (CartFruitWeaponHelper.findWeapon(player, CERBERUS_FRUIT) == null) {
                return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Cerberus weapon in hand!"));
            } else {
                return AbilityUseResult.success();
            }
        }
    }
}
