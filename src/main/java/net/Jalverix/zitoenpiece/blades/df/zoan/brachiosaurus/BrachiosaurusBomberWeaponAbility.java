/*
 * Defines a weapon ability that only a player holding a blade infused with the Brachiosaurus
 * fruit, at 60 or more acceptance, can unlock and use. When it starts, startEvent clears earlier
 * hits and launches the user forward and upward. onLanding, overridden from DropHitAbility, spawns
 * stomp particles, sets off an explosion on the server that leaves blocks intact, and damages
 * living targets in range. endEvent then starts the cooldown. findWeapon and isCorrectWeapon serve
 * both the unlock check and the use check, so both accept exactly the same stacks.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.brachiosaurus;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.DropHitAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class BrachiosaurusBomberWeaponAbility extends DropHitAbility {

    /**
     * Fruit id the infused weapon must report for isCorrectWeapon to accept it; the comparison
     * uses equals, so both namespace and path must match.
     */
    private static final ResourceLocation BRACHIO_FRUIT = new ResourceLocation("mineminenomi", "ryu_ryu_no_mi_model_brachiosaurus");
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/brachio_bomber.png");
    private static final float COOLDOWN = 380;
    private static final float DAMAGE = 15f;
    private static final float RANGE = 4.5f;
    private static final int EXPLOSION_SIZE = 5;
    /**
     * Lowest acceptance allowed by both canUnlock and canUseCheck; the test is >=, so 60 passes
     * and 59.9 fails.
     */
    private static final float MIN_ACCEPTANCE = 60f;

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "brachiosaurus_bomber_weapon", new Pair[] {
            ImmutablePair.of("The blade channels prehistoric might into a devastating ground slam.", null)
    });

    /**
     * Registered core that builds instances through the constructor; unlocking is gated by
     * canUnlock, which, unlike canUseCheck, returns no message.
     */
    public static final AbilityCore<BrachiosaurusBomberWeaponAbility> INSTANCE = 
            new AbilityCore.Builder<>("Brachio Bomber", JalverixAbilityCategories.getDevilFruitWeapon(), 
                    BrachiosaurusBomberWeaponAbility::new)
                    .addDescriptionLine(DESCRIPTION)
                    .setSourceHakiNature(SourceHakiNature.HARDENING)
                    .setUnlockCheck(BrachiosaurusBomberWeaponAbility::canUnlock)
                    .setIcon(ICON)
                    .build();

    private final DealDamageComponent dealDamageComponent;
    private final RangeComponent rangeComponent;

    public BrachiosaurusBomberWeaponAbility(AbilityCore<BrachiosaurusBomberWeaponAbility> core) {
        super(core);
        this.isNew = true;

        this.dealDamageComponent = new DealDamageComponent(this);
        this.rangeComponent = new RangeComponent(this);

        this.addComponents(this.dealDamageComponent, this.rangeComponent);
        // Both events run through the continuous component: the start launches the user and the
        // end begins the cooldown.
        this.continuousComponent.addStartEvent(100, this::startEvent);
        this.continuousComponent.addEndEvent(100, this::endEvent);
        this.addCanUseCheck(this::canUseCheck);
    }

    /**
     * Returns false for non-players and for players without a matching weapon, using the same
     * acceptance threshold as canUseCheck.
     */
    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack weapon = findWeapon((PlayerEntity) entity);
        return weapon != null && InfusedWeaponUtils.getAcceptance(weapon) >= MIN_ACCEPTANCE;
    }

    /**
     * The main hand is checked first, so when both hands hold a matching blade the main-hand stack
     * is returned; null means neither hand qualifies.
     */
    private static @Nullable ItemStack findWeapon(PlayerEntity player) {
        ItemStack mainHand = player.func_184614_ca();
        if (isCorrectWeapon(mainHand)) return mainHand;
        ItemStack offHand = player.func_184592_cb();
        if (isCorrectWeapon(offHand)) return offHand;
        return null;
    }

    private static boolean isCorrectWeapon(ItemStack stack) {
        // Non-infused stacks are rejected before the capability is read; a stack without the
        // capability yields null and is rejected as well.
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
            .map(cap -> cap.getInfusedFruit())
            .orElse(null);
        return fruit != null && fruit.equals(BRACHIO_FRUIT);
    }

    /**
     * Applies the same rules as canUnlock but gives the player a red reason, reporting a missing
     * weapon before low acceptance; non-players fail with no message.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return AbilityUseResult.fail(null);
        }
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Brachiosaurus weapon!"));
        }
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            // The cast drops the fraction, so the text reads "Need 60+ acceptance!".
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int) MIN_ACCEPTANCE + "+ acceptance!"));
        }
        return AbilityUseResult.success();
    }

    @Override
    public void onLanding(LivingEntity entity) {
        WyHelper.spawnParticleEffect(ModParticleEffects.GREAT_STOMP.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
        // The explosion is created only on the logical server, while the particle call above runs
        // regardless of side.
        if (!entity.field_70170_p.field_72995_K) {
            ExplosionAbility explosion = AbilityHelper.newExplosion(entity, entity.field_70170_p, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), EXPLOSION_SIZE);
            explosion.setDestroyBlocks(false);
            // The blast deals a fixed 10, separate from the 15 dealt to each target in the loop
            // below.
            explosion.setStaticDamage(10f);
            explosion.doExplosion();
        }
        for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, RANGE)) {
            // Only targets that the hit tracker allows are damaged; startEvent clears the tracker,
            // so each use begins with no recorded hits.
            if (this.hitTrackerComponent.canHit(target)) {
                this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
            }
        }
    }

    private void endEvent(LivingEntity entity, IAbility ability) {
        // The cooldown begins when the continuous phase ends, not at activation.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private void startEvent(LivingEntity entity, IAbility ability) {
        // Cleared first so that targets hit in an earlier use can be hit again.
        this.hitTrackerComponent.clearHits();
        Vector3d speed = WyHelper.propulsion(entity, 1.0D, 1D);
        // The horizontal parts come from the propulsion vector, but the vertical part is replaced,
        // so the upward speed is always 1.3 whatever the propulsion vector's own vertical value.
        AbilityHelper.setDeltaMovement(entity, speed.field_72450_a, 1.3D, speed.field_72449_c);
    }
}
