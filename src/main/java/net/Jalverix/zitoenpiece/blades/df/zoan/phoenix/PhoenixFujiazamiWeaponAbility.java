/*
 * Defines a held ability that surrounds a player holding a phoenix-infused weapon with blue flame,
 * pushing living entities away and removing weak projectiles in front of them. canUseCheck gates a
 * use, then onUse starts the ContinuousComponent for up to MAX_HOLD_TIME. The component calls
 * onStart once, onTick on each tick while the ability is held, and onEnd when it stops. onEnd
 * reads how long the ability was held and turns that into a cooldown between MIN_COOLDOWN and
 * MAX_COOLDOWN. findPhoenixWeapon and isValidPhoenixWeapon decide which hand's stack counts,
 * skipping stacks whose guard point is active.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.phoenix;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.AbstractArrowEntity;
import net.minecraft.entity.projectile.ThrowableEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Phoenix Fujiazami - Infused Weapon Ability
 * 
 * The blade summons a swirl of blue flame around the wielder,
 * pushing back nearby entities while destroying
 * incoming arrows and projectiles.
 * Requires 50+ acceptance points.
 */
public class PhoenixFujiazamiWeaponAbility extends Ability {

    /**
     * Public, and compared with equals both in canUnlock and in isValidPhoenixWeapon.
     */
    public static final ResourceLocation PHOENIX_FRUIT = new ResourceLocation("mineminenomi", "tori_tori_no_mi_model_phoenix");
    public static final AbilityCore<PhoenixFujiazamiWeaponAbility> INSTANCE;
    
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/fujiazami.png");
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "fujiazami_weapon",
            new Pair[]{ImmutablePair.of("Creates a protective swirl of blue fire. (Weapon)", null)});

    /**
     * The same value limits the hold in onUse and is shown in the tooltip. With onEnd's formula,
     * holding for the full 60 reaches exactly MAX_COOLDOWN.
     */
    private static final int MAX_HOLD_TIME = 60; // 3 seconds
    /**
     * These bounds are used by onEnd's cooldown formula and in the tooltip range.
     */
    private static final float MIN_COOLDOWN = 100F;
    private static final float MAX_COOLDOWN = 250F;
    private static final float MIN_ACCEPTANCE = 50F;

    /**
     * This component holds the running state that canUseCheck and onTick read, and it supplies the
     * hold time to onEnd.
     */
    private final ContinuousComponent continuousComponent;

    static {
        INSTANCE = (new AbilityCore.Builder<>("Fujiazami", JalverixAbilityCategories.getDevilFruitWeapon(), PhoenixFujiazamiWeaponAbility::new))
                .addDescriptionLine(DESCRIPTION)
                .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(MIN_COOLDOWN, MAX_COOLDOWN),
                        ContinuousComponent.getTooltip(MAX_HOLD_TIME))
                .setIcon(ICON)
                .setUnlockCheck(PhoenixFujiazamiWeaponAbility::canUnlock)
                .build();
    }

    public PhoenixFujiazamiWeaponAbility(AbilityCore<PhoenixFujiazamiWeaponAbility> core) {
        super(core);
        this.isNew = true;

        // The three events registered here run in order as start, repeated ticks, then end, and
        // onEnd depends on the continue time the component has counted.
        this.continuousComponent = (new ContinuousComponent(this))
                .addStartEvent(this::onStart)
                .addTickEvent(this::onTick)
                .addEndEvent(this::onEnd);

        this.addComponents(new AbilityComponent[]{this.continuousComponent});
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUse);
    }

    /**
     * Only the main hand is checked here, and the guard point flag is not checked. A weapon in the
     * off hand, or one in guard point, can pass canUseCheck but never unlocks the ability.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity))
            return false;

        PlayerEntity player = (PlayerEntity) entity;
        ItemStack mainHand = player.func_184614_ca();

        if (InfusedWeaponUtils.isInfused(mainHand)) {
            ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(mainHand);
            return PHOENIX_FRUIT.equals(fruitId)
                    && InfusedWeaponUtils.getAcceptance(mainHand) >= MIN_ACCEPTANCE;
        }

        return false;
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return AbilityUseResult.fail(null);
        }

        PlayerEntity player = (PlayerEntity) entity;

        // This refusal comes before everything else, including the running-state shortcut, so it
        // applies even while the swirl is active.
        if (player.func_204231_K()) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Cannot use underwater!"));
        }

        // While the ability is already running, the weapon and acceptance checks are skipped. A
        // running swirl passes even if the weapon has left the hand or entered guard point.
        if (this.continuousComponent.isContinuous()) {
            return AbilityUseResult.success();
        }

        ItemStack weapon = findPhoenixWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Phoenix weapon in hand!"));
        }

        // The acceptance rule is inclusive: 50 passes.
        if (InfusedWeaponUtils.getAcceptance(weapon) < MIN_ACCEPTANCE) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int) MIN_ACCEPTANCE + "+ acceptance!"));
        }

        return AbilityUseResult.success();
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        // This starts the continuous component with a hold limit of MAX_HOLD_TIME, and the
        // component then drives onStart, onTick and onEnd.
        this.continuousComponent.triggerContinuity(entity, MAX_HOLD_TIME);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        // Start effect - initial swirl effect
        for (int i = 0; i < 10; i++) {
            entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_,
                    entity.func_226277_ct_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5),
                    entity.func_226278_cu_() + entity.func_70047_e(),
                    entity.func_226281_cx_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5),
                    0, 0.1, 0);
        }
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // Apply protection effects
        entity.func_195064_c(new EffectInstance(ModEffects.PHYSICAL_MOVING_GUARD.get(), 4, 5, false, false));
        entity.func_195064_c(new EffectInstance(ModEffects.REDUCED_FALL.get(), 4, 1, false, false));

        // Get facing direction for pulverizing objects
        Vector3d lookVec = entity.func_70040_Z();
        
        // Pulverize objects in the immediate front
        int range = 2;
        double boxSize = 0.6;
        // With range 2 the loop runs i = 0 to 3, giving sample points at distances 0, 0.5, 1.0 and
        // 1.5 along the look vector from eye height.
        for (int i = 0; i < range * 2; i++) {
            double distance = (double) i / 2.0;
            Vector3d pos = new Vector3d(
                    entity.func_226277_ct_() + lookVec.field_72450_a * distance,
                    entity.func_226278_cu_() + entity.func_70047_e() + lookVec.field_72448_b * distance,
                    entity.func_226281_cx_() + lookVec.field_72449_c * distance
            );
            
            // Each box reaches 0.6 down and sideways but 1.2 up, so it is 1.2 wide and 1.8 tall.
            // Boxes 0.5 apart overlap, so one entity can be handled several times in a single
            // tick.
            AxisAlignedBB box = new AxisAlignedBB(
                    pos.field_72450_a - boxSize, pos.field_72448_b - boxSize, pos.field_72449_c - boxSize,
                    pos.field_72450_a + boxSize, pos.field_72448_b + boxSize * 2, pos.field_72449_c + boxSize
            );
            
            // The filter leaves out the user, so the user is never pushed.
            for (Entity target : entity.field_70170_p.func_175674_a(entity, box, e -> e != entity)) {
                if (target instanceof LivingEntity) {
                    // Push living entities back
                    Vector3d knockback = WyHelper.propulsion(entity, 2.0, 2.0);
                    AbilityHelper.setDeltaMovement(target, knockback.field_72450_a, 0.3, knockback.field_72449_c);
                } else if (target instanceof AbstractArrowEntity || target instanceof ThrowableEntity) {
                    // Destroy projectiles
                    if (target instanceof AbilityProjectileEntity) {
                        AbilityProjectileEntity proj = (AbilityProjectileEntity) target;
                        // Ability projectiles with damage above 25 are skipped and survive, while
                        // weaker ones and ordinary arrows or throwables are removed.
                        if (proj.getDamage() > 25) continue;
                    }
                    target.func_70106_y();
                }
            }
        }

        // Spawn flame particles in swirl
        if (this.continuousComponent.getContinueTime() % 5 == 0) {
            // The centre is the entity position plus the look vector scaled by 2 on X and Z (Y by
            // 1). Only its X and Z are used below, and the height is recomputed from the eye.
            Vector3d particlePos = entity.func_213303_ch().func_178787_e(lookVec.func_216372_d(2, 1, 2));
            for (int i = 0; i < 4; i++) {
                entity.field_70170_p.func_195594_a(ParticleTypes.field_239811_B_,
                        particlePos.field_72450_a + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5),
                        entity.func_226278_cu_() + entity.func_70047_e() / 2 + entity.field_70170_p.field_73012_v.nextDouble(),
                        particlePos.field_72449_c + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5),
                        0, 0.05, 0);
            }
        }
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        float holdTime = this.continuousComponent.getContinueTime();
        // Cooldown grows with hold time. A hold of 0 gives 100, 40 gives 100 + 100 = 200, and 60
        // or more is capped at 250 on the next line.
        float cooldown = MIN_COOLDOWN + (holdTime * 2.5F);
        cooldown = Math.min(cooldown, MAX_COOLDOWN);
        this.cooldownComponent.startCooldown(entity, cooldown);
    }

    /**
     * The main hand takes priority over the off hand. A null result makes canUseCheck fail with
     * the weapon message.
     */
    private ItemStack findPhoenixWeapon(PlayerEntity player) {
        ItemStack mainHand = player.func_184614_ca();
        if (isValidPhoenixWeapon(mainHand)) {
            return mainHand;
        }

        ItemStack offHand = player.func_184592_cb();
        if (isValidPhoenixWeapon(offHand)) {
            return offHand;
        }

        return null;
    }

    private boolean isValidPhoenixWeapon(ItemStack stack) {
        if (!InfusedWeaponUtils.isInfused(stack))
            return false;

        // A stack with no capability counts as not transformed. A stack whose guard point is
        // active is rejected even when its fruit matches.
        boolean isTransformed = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(d -> d.isGuardPointActive())
                .orElse(false);
        if (isTransformed)
            return false;

        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);
        return PHOENIX_FRUIT.equals(fruitId);
    }
}
