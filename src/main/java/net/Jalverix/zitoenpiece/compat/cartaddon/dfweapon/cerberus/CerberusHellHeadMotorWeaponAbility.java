/*
 * Provides a grab weapon ability tied to the Cerberus fruit. On use, a continuous hold of
 * HOLD_TIME begins and fires one HellHeadMotorProjectile. The projectile's entity-impact callback
 * stores whatever it hits in grabbedEntity. Each hold tick then pulls that entity toward a point
 * LIFT_DISTANCE along the user's look vector and refreshes a movement block on it. The hold ends
 * early once the projectile is no longer alive and nothing was grabbed. The end event clears both
 * stored references and starts the cooldown. The projectile and grabbed-entity fields are state
 * that createProjectile, the impact callback and the tick handler all share.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus;

import java.io.Serializable;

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
import net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus.HellHeadMotorProjectile;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool2;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModAbilityPools;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class CerberusHellHeadMotorWeaponAbility extends Ability {

    /**
     * This is the same fruit id as the one in the Gates Of Hell ability, declared separately here.
     */
    public static final ResourceLocation CERBERUS_FRUIT = new ResourceLocation("cartaddon", "inu_inu_no_mi_model_cerberus");

    public static boolean canUnlock(LivingEntity entity)
    {
        return CartFruitWeaponHelper.canUnlock(entity, CERBERUS_FRUIT, MIN_ACCEPTANCE);
    }

    private static final ResourceLocation ICON = new ResourceLocation("cartaddon", "textures/abilities/hell_head_motor.png");

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "cerberus_hell_head_motor_weapon", new Pair[]{
            (Pair)ImmutablePair.of("Fires a hellish head that grabs an enemy and lifts them, moving them with the user's gaze. (Weapon)", null)
    });

    private static final float COOLDOWN = 300f;
    /**
     * HOLD_TIME is used both for the tooltip and for triggerContinuity. The hold can still end
     * sooner through stopContinuity in onContinuityTick.
     */
    private static final float HOLD_TIME = 40f;
    /**
     * Scales every component of the look vector when the carry point is computed in
     * onContinuityTick.
     */
    private static final double LIFT_DISTANCE = 4.0;
    private static final float MIN_ACCEPTANCE = 25f;

    public static final AbilityCore<CerberusHellHeadMotorWeaponAbility> INSTANCE = new AbilityCore.Builder<>("Hell Head Motor", JalverixAbilityCategories.getDevilFruitWeapon(), CerberusHellHeadMotorWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN),
                    ContinuousComponent.getTooltip(HOLD_TIME)
            })
            .addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips())
            .setIcon(ICON)
            .setUnlockCheck(CerberusHellHeadMotorWeaponAbility::canUnlock)
            .build();

    private final ContinuousComponent continuousComponent;
    private final ProjectileComponent projectileComponent;
    private final PoolComponent poolComponent;

    /**
     * The projectile's impact callback sets grabbedEntity, and onContinuityEnd clears it. While it
     * is non-null, the tick handler keeps moving the entity.
     */
    private LivingEntity grabbedEntity = null;
    /**
     * createProjectile assigns this field so the tick handler can check whether the shot is still
     * alive.
     */
    private net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus.HellHeadMotorProjectile proj = null;

    public CerberusHellHeadMotorWeaponAbility(AbilityCore<CerberusHellHeadMotorWeaponAbility> core) {
        super(core);
        this.isNew = true;

        // Joins the GRAB_ABILITY pool and passes an empty array for further pools.
        this.poolComponent = new PoolComponent(this, ModAbilityPools.GRAB_ABILITY, new AbilityPool2[0]);
        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(this::onContinuityStart)
                .addTickEvent(this::onContinuityTick)
                .addEndEvent(this::onContinuityEnd);
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);

        this.addComponents(new AbilityComponent[]{
                this.poolComponent,
                this.continuousComponent,
                this.projectileComponent
        });
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Every use begins the hold through triggerContinuity with HOLD_TIME. onContinuityStart
        // then fires the single projectile.
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        if (!entity.field_70170_p.field_72995_K) {
            // Only one projectile is fired per hold, at the start and under the
            // field_72995_K-false guard. It uses shoot arguments 3.0F and 0.0F.
            this.projectileComponent.shoot(entity, 3.0F, 0.0F);
        }
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        if (!entity.field_70170_p.field_72995_K) {
            // The projectile counts as alive only when it exists and func_70089_S returns true.
            boolean projAlive = this.proj != null && this.proj.func_70089_S();

            // The hold stops only when both the projectile is gone and nothing is grabbed. A live
            // projectile with no grab yet keeps the hold waiting. A grab stays held after the
            // projectile dies.
            if (!projAlive && this.grabbedEntity == null) {
                this.continuousComponent.stopContinuity(entity);
            } else if (this.grabbedEntity != null) {
                // Every tick, field_70126_B is copied into field_70177_z and field_70127_C into
                // field_70125_A on the grabbed entity.
                this.grabbedEntity.field_70177_z = this.grabbedEntity.field_70126_B;
                this.grabbedEntity.field_70125_A = this.grabbedEntity.field_70127_C;
                // MOVEMENT_BLOCKED is reapplied every tick with a duration of 5 and amplifier 1.
                // It stays active for the whole grab and lapses shortly after the hold ends.
                this.grabbedEntity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1));
                Vector3d lookVec = entity.func_70040_Z();
                // The offset is the look vector times 4, with half of the user's func_70047_e
                // added to the vertical part. For example, a look vector of (1, 0, 0) and
                // func_70047_e of 1.6 give an offset of (4, 0.8, 0).
                Vector3d pos = new Vector3d(lookVec.field_72450_a * LIFT_DISTANCE, entity.func_70047_e() / 2.0 + lookVec.field_72448_b * LIFT_DISTANCE, lookVec.field_72449_c * LIFT_DISTANCE);
                // The delta movement is set from the user's func_213303_ch combined with pos and
                // the grabbed entity's own func_213303_ch. Each tick this steers the entity toward
                // the carry point.
                AbilityHelper.setDeltaMovement(this.grabbedEntity, entity.func_213303_ch().func_178787_e(pos).func_178788_d(this.grabbedEntity.func_213303_ch()));
                // field_70143_R is reset to 0 on every held tick.
                this.grabbedEntity.field_70143_R = 0.0F;
            }
        }
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        // Both references are cleared so the next use cannot act on a projectile or entity left
        // over from an earlier hold.
        this.proj = null;
        this.grabbedEntity = null;
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    @SuppressWarnings("unchecked")
    private HellHeadMotorProjectile createProjectile(LivingEntity entity) {
        HellHeadMotorProjectile projectile = new HellHeadMotorProjectile(entity.field_70170_p, entity, this);
        projectile.setDamage(projectile.getDamage() * CartFruitWeaponHelper.damageScale(entity, CERBERUS_FRUIT));
        // The callback is cast to an intersection with Serializable so the lambda is serializable.
        // It writes the hit entity into this ability instance.
        projectile.onEntityImpactEvent = (AbilityProjectileEntity.IOnEntityImpact & Serializable)(hit -> {
            this.grabbedEntity = hit;
        });
        // The projectile is stored before it is returned, so the first hold tick can already check
        // whether it is alive.
        this.proj = projectile;
        return projectile;
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        // Non-players fail with a null message. A player passes only when
        // CartFruitWeaponHelper.findWeapon finds the Cerberus weapon.
        if (!(entity instanceof PlayerEntity)) {
            return AbilityUseResult.fail((ITextComponent) null);
        } else {
            PlayerEntity player = (PlayerEntity)entity;
            if (CartFruitWeaponHelper.findWeapon(player, CERBERUS_FRUIT) == null) {
                return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Cerberus weapon in hand!"));
            } else {
                return AbilityUseResult.success();
            }
        }
    }
}
