/*
 * Implements a two-press charged attack for the Hungering cursed blade. The first use starts a
 * charge of up to MAX_CHARGE ticks, and a second use, or the charge running out, fires a
 * projectile whose damage, reach, size and Haki theft grow with the charge fraction. That fraction
 * travels through cachedChargePercent: onActivate or onChargeEnd set it, fireProjectile reads it
 * for sound and speed, and projectileComponent calls createProjectile, which reads it again to
 * build the projectile. While charging, onChargeTick raises the user's own Haki Overuse each
 * second, and the cooldown starts only once a shot is fired.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.hungering;

import java.io.Serializable;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.entities.projectiles.DevouringEdgeProjectile;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Devouring Edge — charged skill for the Hungering personality.
 * Charging up releases a projectile that drains Haki on impact.
 *
 * Charge: up to 160 ticks (8 seconds max)
 * Damage: 8 + (charge × 17) → max 25
 * Haki steal on hit: 0.09 × charge%
 * Haki drain while charging: 1% of max Haki per second
 */
public class HungeringDevouringEdgeAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("zitoenpiece", "textures/abilities/devouring_edge.png");

    private static final float COOLDOWN  = 360.0F;
    /**
     * This value goes both to the tooltip and to startCharging, so the charge time shown always
     * matches the real one.
     */
    private static final int   MAX_CHARGE = 160;    // 8 seconds max
    private static final float BASE_DMG  = 8.0F;
    private static final float MAX_DMG   = 25.0F;
    /**
     * It is multiplied by the charge fraction, so a half charge takes 4.5% of the target's max
     * overuse.
     */
    private static final float STEAL_PCT = 0.09F;   // Haki stolen on impact at 100% charge

    public static final AbilityCore<HungeringDevouringEdgeAbility> INSTANCE =
            new AbilityCore.Builder("Devouring Edge", JalverixAbilityCategories.getCursedWeapon(), HungeringDevouringEdgeAbility::new)
                    .addAdvancedDescriptionLine(
                            AbilityDescriptionLine.NEW_LINE,
                            CooldownComponent.getTooltip(COOLDOWN),
                            ChargeComponent.getTooltip(MAX_CHARGE),
                            DealDamageComponent.getTooltip(BASE_DMG, MAX_DMG))
                    .setIcon(ICON)
                    .setUnlockCheck(HungeringDevouringEdgeAbility::canUnlock)
                    .build();

    /**
     * Its charging state decides, in both canUseCheck and onActivate, whether a use starts a
     * charge or releases it.
     */
    private final ChargeComponent      chargeComponent;
    /**
     * It is built with createProjectile as its factory, so every shot is shaped by the charge
     * fraction cached at the moment of shooting.
     */
    private final ProjectileComponent  projectileComponent;

    // Charge percentage cached at release time
    private float cachedChargePercent = 0.0F;

    /**
     * Wires the charge start, tick and end hooks before registering the components, then adds the
     * use check and the activation handler that drive the press-to-charge, press-to-release cycle.
     */
    public HungeringDevouringEdgeAbility(AbilityCore<HungeringDevouringEdgeAbility> core) {
        super(core);
        this.isNew = true;

        this.chargeComponent = new ChargeComponent(this, true);
        this.chargeComponent.addStartEvent(this::onChargeStart);
        this.chargeComponent.addTickEvent(this::onChargeTick);
        this.chargeComponent.addEndEvent(this::onChargeEnd);

        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);

        this.addComponents(this.chargeComponent, this.projectileComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onActivate);
    }

    /**
     * Unlock needs a player holding a stack that both CursedBladeUtils and its capability mark as
     * cursed, with the Hungering personality and a tamed state; a stack without the capability
     * gives false.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack stack = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(stack)) return false;
        return stack.getCapability(CursedBladeCapability.CAPABILITY)
                .map(cap -> cap.isCursed()
                        && cap.getPersonality() == ICursedBladeData.PersonalityType.HUNGERING
                        && cap.isTamed())
                .orElse(false);
    }

    /**
     * The personality check runs before the taming check, so an untamed blade of another
     * personality reports the personality message; a missing capability fails with a null message.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        // While actively charging, always allow the second use (release)
        if (this.chargeComponent.isCharging()) {
            // This skips the blade checks, so a release still goes through even if the held item
            // changed mid-charge.
            return AbilityUseResult.success();
        }
        // Starting a new charge
        ItemStack stack = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(stack)) {
            return AbilityUseResult.fail(new StringTextComponent("Requires a cursed blade!"));
        }
        return stack.getCapability(CursedBladeCapability.CAPABILITY)
                .map(cap -> {
                    if (cap.getPersonality() != ICursedBladeData.PersonalityType.HUNGERING)
                        return AbilityUseResult.fail(new StringTextComponent("Requires a Hungering blade!"));
                    if (!cap.isTamed())
                        return AbilityUseResult.fail(new StringTextComponent("Requires a tamed blade!"));
                    return AbilityUseResult.success();
                })
                .orElse(AbilityUseResult.fail(null));
    }

    /**
     * The same use action toggles between starting and releasing, and the branch depends only on
     * isCharging().
     */
    private void onActivate(LivingEntity entity, IAbility ability) {
        if (this.chargeComponent.isCharging()) {
            // Second use: cache charge % then release projectile
            this.cachedChargePercent = this.chargeComponent.getChargePercentage();
            this.chargeComponent.forceStopCharging(entity);
            this.fireProjectile(entity);
        } else {
            // First use: start charging
            this.cachedChargePercent = 0.0F;
            // Clearing cachedChargePercent just above keeps a previous shot's value from leaking
            // into this charge.
            this.chargeComponent.startCharging(entity, MAX_CHARGE);
        }
    }

    private void onChargeStart(LivingEntity entity, IAbility ability) {
        // Low warning hum
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                ModSounds.HAKI_RELEASE_SFX.get(), SoundCategory.PLAYERS, 1.5F, 0.5F);
    }

    private void onChargeTick(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) return;
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        // Drain 1% of max Haki per second (every 20 ticks = each 1 second)
        if (entity.field_70173_aa % 20 == 0) {
            IHakiData haki = HakiDataCapability.get(player);
            if (haki != null && haki.getMaxOveruse() > 0) {
                // Takes 1% of max overuse, truncated, with a floor of 1: a max of 350 gives 3, and
                // a max of 50 (0.5) still gives 1. A positive amount raises the user's overuse, so
                // holding a charge costs Haki; entities with no Haki data or a zero max are left
                // alone.
                int drain = Math.max(1, (int)(haki.getMaxOveruse() * 0.01f));
                haki.alterHakiOveruse(drain);
            }
        }
    }

    /**
     * Sets full charge, so a charge held to the end fires with top values: 25 damage, 60 ticks of
     * life, size 4.0, collision 5.5 and speed 2.5.
     */
    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        // Charge ended naturally by reaching max - auto-fire
        this.cachedChargePercent = 1.0F;
        this.fireProjectile(entity);
    }

    /**
     * Both a manual release and a finished charge fire through here. It acts only for players and
     * only when field_72995_K is false, then shoots and starts COOLDOWN.
     */
    private void fireProjectile(LivingEntity entity) {
        if (entity.field_70170_p.field_72995_K) return;
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        float charge = this.cachedChargePercent; // 0.0 - 1.0

        // Release sound scales with charge
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
                ModSounds.GENERIC_EXPLOSION_SHORT.get(), SoundCategory.PLAYERS, 2.5F, 0.5F + charge * 0.5F);

        // Velocity: stronger shots travel faster
        float velocity = 1.5F + (charge * 1.0F);

        // shoot builds the projectile through createProjectile, which reads cachedChargePercent,
        // so the cache must already hold the release value. Velocity runs from 1.5 at no charge to
        // 2.5 at full, for example 2.0 at half.
        this.projectileComponent.shoot(entity, velocity, 0.0F);
        // The cooldown begins here, after the shot, and never when charging starts.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /**
     * Every scaled stat is linear in c. At c = 0.5 the projectile gets 16.5 damage, 40 ticks of
     * life, size 2.5, a collision box of 3.5 on each axis and a 150-block limit.
     */
    private DevouringEdgeProjectile createProjectile(LivingEntity entity) {
        DevouringEdgeProjectile proj = new DevouringEdgeProjectile(entity.field_70170_p, entity, this);
        float c = this.cachedChargePercent; // 0.0-1.0 charge level

        // Damage scales with charge
        float dmg = BASE_DMG + c * (MAX_DMG - BASE_DMG);
        proj.setDamage(dmg);

        // Range (max life ticks) scales with charge: 20 ticks (no charge) → 60 ticks (full)
        proj.setMaxLife((int)(20 + c * 40));

        // Visual size scales from 1.0 → 4.0
        float size = 1.0F + c * 3.0F;
        proj.setSize(size);

        // Entity and block collision size scales from 1.5 → 5.5
        double col = 1.5 + c * 4.0;
        proj.setEntityCollisionSize(col, col, col);
        proj.setBlockCollisionSize(col, col, col);
        // The limit on blocks affected goes from 50 at no charge to 250 at full.
        proj.setBlocksAffectedLimit((int)(50 + c * 200));

        proj.setPassThroughEntities();
        proj.setDamageSource(proj.getDamageSource().setSlash());

        // The handler captures c, so each projectile keeps the charge it was made with even if
        // cachedChargePercent changes before impact. Casting to the intersection type makes the
        // lambda Serializable.
        proj.onEntityImpactEvent = (AbilityProjectileEntity.IOnEntityImpact & Serializable) hitEntity -> {
            if (!(entity instanceof PlayerEntity)) return;
            PlayerEntity shooter = (PlayerEntity) entity;

            // Steal Haki (scales with charge)
            float stealPercent = STEAL_PCT * c;
            IHakiData tHaki = HakiDataCapability.get(hitEntity);
            if (tHaki != null && tHaki.getMaxOveruse() > 0) {
                // The floor of 1 means even an uncharged shot, where stealPercent is 0, still adds
                // 1. At full charge, a target with a max of 200 gets 18.
                int amt = Math.max(1, (int)(tHaki.getMaxOveruse() * stealPercent));
                tHaki.alterHakiOveruse(amt);
                IHakiData pHaki = HakiDataCapability.get(shooter);
                if (pHaki != null && pHaki.getHakiOveruse() > 0) {
                    // Lowers the shooter's overuse by the stolen amount but never below zero: with
                    // 10 current and 18 stolen, it drops by 10. This is skipped when the shooter's
                    // overuse is already 0.
                    pHaki.alterHakiOveruse(-Math.min(amt, pHaki.getHakiOveruse()));
                }
            }
        };

        return proj;
    }
}
