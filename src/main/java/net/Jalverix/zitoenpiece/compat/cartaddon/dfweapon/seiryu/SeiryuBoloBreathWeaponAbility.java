/*
 * Implements a weapon ability that charges for a fixed time and then fires a laser beam from a
 * held Seiryu weapon. Using it starts the charge component. When charging ends, the continuous
 * beam phase begins; each of its server ticks shoots a projectile, spawns or moves two lightning
 * bolts that form the visible beam, and now and then hurts entities in a line. Ending the beam
 * removes both bolts and starts the cooldown. The two bolt fields are the state shared by the tick
 * and end events.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu;

import java.awt.Color;
import java.util.List;

import net.Jalverix.zitoenpiece.compat.cartaddon.CartFruitWeaponHelper;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.play.server.SAnimateHandPacket;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu.BoloBreathProjectile;
import net.mrmagicalcart.cartaddon.init.CartParticleEffects;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.math.VectorHelper;
import xyz.pixelatedw.mineminenomi.api.util.Interval;
import xyz.pixelatedw.mineminenomi.entities.projectiles.goro.LightningEntity;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class SeiryuBoloBreathWeaponAbility extends Ability
{
    private static final ResourceLocation ICON = new ResourceLocation("cartaddon", "textures/abilities/bolo_breath.png");
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "seiryu_bolo_breath_weapon",
            ImmutablePair.of("The weapon charges and unleashes a draconic laser. (Weapon)", null));

    /**
     * These constants drive the charge, continuous and cooldown components and also feed the
     * tooltip lines below, so changing one changes both the behaviour and what the tooltip shows.
     */
    private static final float COOLDOWN = 500.0F;
    private static final float CHARGE_TIME = 60.0F;
    private static final float BEAM_TIME = 40.0F;
    private static final float RANGE = 40.0F;
    private static final float BASE_DAMAGE = 10.0F;
    /**
     * The outer bolt uses this size and the inner bolt three quarters of it (0.2625). Multiplied
     * by 10 it gives the 3.5 width passed to the line target search.
     */
    private static final float BEAM_SIZE = 0.35F;
    /**
     * Passed with the fruit id to the shared unlock helper.
     */
    private static final float MIN_ACCEPTANCE = 25.0F;

    /**
     * The unlock check decides which entities may gain the ability, and the constructor reference
     * builds each instance.
     */
    public static final AbilityCore<SeiryuBoloBreathWeaponAbility> INSTANCE = new AbilityCore.Builder<>("Bolo Breath", JalverixAbilityCategories.getDevilFruitWeapon(),
            SeiryuBoloBreathWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                    DealDamageComponent.getTooltip(BASE_DAMAGE),
                    ChargeComponent.getTooltip(CHARGE_TIME),
                    ContinuousComponent.getTooltip(BEAM_TIME),
                    CooldownComponent.getTooltip(COOLDOWN),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
            .setIcon(ICON)
            .setUnlockCheck(SeiryuBoloBreathWeaponAbility::canUnlock)
            .build();

    /**
     * Fruit id used for unlocking, weapon lookup and damage scaling. The chomp ability declares
     * the same value separately, so both must be changed together.
     */
    public static final ResourceLocation SEIRYU_FRUIT = new ResourceLocation("cartaddon", "uo_uo_no_mi_model_seiryu");

    private final ChargeComponent chargeComponent;
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);
    private final RangeComponent rangeComponent = new RangeComponent(this);

    private final ProjectileComponent projectileComponent;

    /**
     * These gate the damage pass and the end-point particles inside the per-tick beam event, each
     * with its own period.
     */
    private final Interval damageInterval = new Interval(10);
    private final Interval particleInterval = new Interval(4);

    /**
     * Visual beam bolts. They are null while no beam is shown, and they are set and cleared
     * together.
     */
    private LightningEntity boltInner;
    private LightningEntity boltOuter;

    private final ContinuousComponent continuousComponent;

    public static boolean canUnlock(LivingEntity livingEntity)
    {
        return CartFruitWeaponHelper.canUnlock(livingEntity, SEIRYU_FRUIT, MIN_ACCEPTANCE);
    }

    public SeiryuBoloBreathWeaponAbility(AbilityCore<SeiryuBoloBreathWeaponAbility> core)
    {
        super(core);
        this.isNew = true;

        // The charge end hands off to the beam phase, so the two phases always run in sequence.
        this.chargeComponent = new ChargeComponent(this).addTickEvent(this::tickChargingEvent).addEndEvent(this::endChargingEvent);

        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);

        this.continuousComponent = new ContinuousComponent(this, true).addTickEvent(this::tickBeamEvent).addEndEvent(this::endBeamEvent);

        this.addComponents(this.projectileComponent, this.chargeComponent, this.continuousComponent, this.dealDamageComponent, this.rangeComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility iAbility)
    {
        // A use during charging or beaming is ignored, so pressing again never restarts the charge
        // or overlaps the phases.
        if (!this.chargeComponent.isCharging() && !this.continuousComponent.isContinuous())
        {
            this.chargeComponent.startCharging(entity, CHARGE_TIME);
        }
    }

    private void tickChargingEvent(LivingEntity entity, IAbility iAbility)
    {
        // Particles appear only on even charge-time values. If the time steps by one, they show on
        // 0, 2, 4 and so on, at half the tick rate.
        if (this.chargeComponent.getChargeTime() % 2 == 0)
            WyHelper.spawnParticleEffect(CartParticleEffects.BOLO_BREATH.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
    }

    private void endChargingEvent(LivingEntity entity, IAbility iAbility)
    {
        this.continuousComponent.startContinuity(entity, BEAM_TIME);

        // When this flag is false the world is cast to ServerWorld, so the animate-hand packet (id
        // 0) is only sent from the server.
        if (!entity.field_70170_p.field_72995_K)
            ((ServerWorld) entity.field_70170_p).func_72863_F().func_217216_a(entity, new SAnimateHandPacket(entity, 0));
    }

    private void tickBeamEvent(LivingEntity entity, IAbility iAbility)
    {
        // The rest of the tick runs only on the server. On the client the bolts are never spawned,
        // so the fields stay null there.
        if (entity.field_70170_p.field_72995_K)
            return;

        // A projectile is fired on every beam tick, in addition to the throttled line damage
        // below.
        this.projectileComponent.shoot(entity, 4F, 3F);

        // The end point is the block hit, shifted one block along the horizontal facing taken from
        // the yaw. It is used only to place particles.
        BlockRayTraceResult blockRay = WyHelper.rayTraceBlocks(entity, 0.25);
        Direction dir = Direction.func_176733_a(entity.field_70177_z);
        Vector3d rayEnd = blockRay.func_216347_e()
                .func_72441_c(dir.func_82601_c(), dir.func_96559_d(), dir.func_82599_e());
        // The beam start is offset from the entity position by 0.5, 1.2 and 0.8, turned by the
        // body yaw.
        Vector3d origin = VectorHelper.calculateRotationBasedOffsetPosition(entity.func_213303_ch(), entity.field_70761_aq, 0.5, 1.2, 0.8);

        // The first server tick spawns both bolts, and later ticks only move them to the new
        // origin and look angles. Checking only the outer bolt works because spawnBeam and
        // endBeamEvent always set or clear both.
        if (this.boltOuter == null)
        {
            this.spawnBeam(entity, origin);
        }
        else
        {
            this.boltInner.func_70012_b(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c, entity.field_70177_z, entity.field_70125_A);
            this.boltOuter.func_70012_b(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c, entity.field_70177_z, entity.field_70125_A);
        }

        if (this.particleInterval.canTick())
            WyHelper.spawnParticleEffect(CartParticleEffects.OMORI_CHARGING.get(), entity, rayEnd.field_72450_a, rayEnd.field_72448_b, rayEnd.field_72449_c);

        if (this.damageInterval.canTick())
        {
            // The damage is scaled on each pass. For example, a helper scale of 1.5 gives 10 × 1.5
            // = 15 to every target in a 40-long, 3.5-wide line.
            float scaledDamage = BASE_DAMAGE * CartFruitWeaponHelper.damageScale(entity, SEIRYU_FRUIT);
            List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(entity, RANGE, BEAM_SIZE * 10F);
            for (LivingEntity target : targets)
            {
                // Only a target the damage component reports as hurt gets the follow-up call with
                // 5. A failed hurt skips it.
                boolean didDamage = this.dealDamageComponent.hurtTarget(entity, target, scaledDamage);
                if (didDamage)
                    target.func_70015_d(5);
            }
        }
    }

    private void spawnBeam(LivingEntity entity, Vector3d origin)
    {
        // The outer bolt gets 28 segments, four branches, a wider angle, the scaled damage and the
        // explosion. The inner bolt has 24 segments and 0 damage, so it only adds the pale core
        // colour.
        final int segments = 24;

        this.boltInner = new LightningEntity(entity, origin.field_72450_a, origin.field_72448_b, origin.field_72449_c, entity.field_70177_z, entity.field_70125_A, RANGE, 20.0F, this.getCore());
        this.boltOuter = new LightningEntity(entity, origin.field_72450_a, origin.field_72448_b, origin.field_72449_c, entity.field_70177_z, entity.field_70125_A, RANGE, 20.0F, this.getCore());

        this.boltInner.setSize(BEAM_SIZE * 0.75F);
        this.boltInner.setColor(new Color(255, 220, 160));
        this.boltInner.setDamage(0F);
        this.boltInner.setSegments(segments);
        this.boltInner.setBranches(2);
        this.boltInner.setAngle(85);
        this.boltInner.setBoxSizeDivision(0.22);
        this.boltInner.setCollideWithEntities(false);
        this.boltInner.setLightningMimic(false);
        this.boltInner.setMaxLife(60);

        this.boltOuter.setSize(BEAM_SIZE);
        this.boltOuter.setColor(new Color(255, 90, 20));
        this.boltOuter.setDamage(BASE_DAMAGE * CartFruitWeaponHelper.damageScale(entity, SEIRYU_FRUIT));
        this.boltOuter.setSegments(segments + 4);
        this.boltOuter.setBranches(4);
        this.boltOuter.setAngle(100);
        this.boltOuter.setBoxSizeDivision(0.22);
        this.boltOuter.setExplosion(2, true, 0.3F);
        this.boltOuter.disableExplosionKnockback();
        this.boltOuter.setCollideWithEntities(false);
        this.boltOuter.setLightningMimic(false);
        this.boltOuter.setMaxLife(60);
        // Both bolts share a seed so they follow the same path
        this.boltOuter.seed = this.boltInner.seed;

        // Both bolts are added to the world on the same tick, so the shared seed takes effect from
        // the start.
        entity.field_70170_p.func_217376_c(this.boltInner);
        entity.field_70170_p.func_217376_c(this.boltOuter);
    }

    private void endBeamEvent(LivingEntity entity, IAbility iAbility)
    {
        // Clearing each field makes the next beam spawn fresh bolts. The null checks cover ends
        // where no bolts exist, as on the client.
        if (this.boltInner != null)
        {
            this.boltInner.func_70106_y();
            this.boltInner = null;
        }
        if (this.boltOuter != null)
        {
            this.boltOuter.func_70106_y();
            this.boltOuter = null;
        }
        // The cooldown starts only when the beam ends, so the charge and beam time are not counted
        // toward it.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /**
     * Supplier for projectileComponent.shoot, which builds a new projectile on each call.
     */
    private BoloBreathProjectile createProjectile(LivingEntity entity)
    {
        return new BoloBreathProjectile(entity.field_70170_p, entity);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility iAbility)
    {
        // Non-players fail silently, with a null message.
        if (!(entity instanceof PlayerEntity))
            return AbilityUseResult.fail(null);

        PlayerEntity player = (PlayerEntity) entity;
        if (player.func_204231_K())
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Cannot use underwater!"));
        // The weapon lookup must find a Seiryu weapon for the player, otherwise the use fails with
        // this message.
        if (CartFruitWeaponHelper.findWeapon(player, SEIRYU_FRUIT) == null)
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Seiryu weapon in hand!"));

        return AbilityUseResult.success();
    }
}
