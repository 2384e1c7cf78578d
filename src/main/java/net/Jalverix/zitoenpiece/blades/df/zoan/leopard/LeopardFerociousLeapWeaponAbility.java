/*
 * A leap-and-land attack that a player can unlock and use only while holding a leopard-infused
 * weapon at 60 or more acceptance. When the continuous phase starts, startEvent clears the hit
 * tracker and launches the user along their look direction. When the user lands, onLanding damages
 * each target within range that the hit tracker still allows. When the phase ends, endEvent starts
 * the cooldown. Clearing hits in startEvent means every leap can hit the same targets again.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.leopard;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.IInfusedWeaponData;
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
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class LeopardFerociousLeapWeaponAbility extends DropHitAbility {

    public static final AbilityCore<LeopardFerociousLeapWeaponAbility> INSTANCE;

    /**
     * Same id as the claw strike ability, so one leopard weapon gates both, but this one needs the
     * higher MIN_ACCEPTANCE of 60.
     */
    private static final ResourceLocation LEOPARD_FRUIT = new ResourceLocation("mineminenomi", "neko_neko_no_mi_model_leopard");
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/ferocious_leap.png");
    
    /**
     * Passed directly to startCooldown in endEvent rather than returned from a getter.
     */
    private static final float COOLDOWN = 200.0F;
    private static final float DAMAGE = 8.0F;
    /**
     * Radius handed to getTargetsInArea on landing; an entity farther than 3.0 from the user is
     * not damaged.
     */
    private static final float RANGE = 3.0F;
    /**
     * An acceptance of 50 is enough for Claw Strike, which needs 40, but it fails both checks
     * here.
     */
    private static final float MIN_ACCEPTANCE = 60.0F;

    /**
     * One description line with a null second pair element.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "zitoenpiece",
            "leopard_ferocious_leap_weapon",
            new Pair[] {
                ImmutablePair.of("The blade's spirit launches you into a devastating pounce.", null)
            }
    );

    static {
        // Builds the single shared core with name, category, HARDENING haki nature, unlock
        // predicate and icon.
        INSTANCE = new AbilityCore.Builder<>(
                "Ferocious Leap",
                JalverixAbilityCategories.getDevilFruitWeapon(),
                LeopardFerociousLeapWeaponAbility::new
        )
                .addDescriptionLine(DESCRIPTION)
                .setSourceHakiNature(SourceHakiNature.HARDENING)
                .setUnlockCheck(LeopardFerociousLeapWeaponAbility::canUnlock)
                .setIcon(ICON)
                .build();
    }

    /**
     * Both components are created in the constructor and passed to addComponents; onLanding uses
     * both of them.
     */
    private final DealDamageComponent dealDamageComponent;
    private final RangeComponent rangeComponent;

    public LeopardFerociousLeapWeaponAbility(AbilityCore<LeopardFerociousLeapWeaponAbility> core) {
        super(core);
        this.isNew = true;
        this.dealDamageComponent = new DealDamageComponent(this);
        this.rangeComponent = new RangeComponent(this);
        this.addComponents(new AbilityComponent[] { this.dealDamageComponent, this.rangeComponent });
        // Both the start event and the end event are registered with 100 as the first argument;
        // startEvent does the launch and endEvent starts the cooldown.
        this.continuousComponent.addStartEvent(100, this::startEvent);
        this.continuousComponent.addEndEvent(100, this::endEvent);
        // Each use re-checks the held weapon and acceptance, not only the first unlock.
        this.addCanUseCheck(this::canUseCheck);
    }

    /**
     * Non-players never unlock; a player needs a matching held stack with acceptance >= 60 at
     * check time.
     */
    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack weapon = findLeopardWeapon((PlayerEntity) entity);
        return weapon != null && InfusedWeaponUtils.getAcceptance(weapon) >= MIN_ACCEPTANCE;
    }

    /**
     * mainHand is preferred over offHand; when both match, only the mainHand acceptance is
     * compared, and null means neither hand qualifies.
     */
    @Nullable
    private static ItemStack findLeopardWeapon(PlayerEntity player) {
        ItemStack mainHand = player.func_184614_ca();
        if (isLeopardWeapon(mainHand)) return mainHand;
        ItemStack offHand = player.func_184592_cb();
        if (isLeopardWeapon(offHand)) return offHand;
        return null;
    }

    private static boolean isLeopardWeapon(ItemStack stack) {
        // Uninfused stacks fail before the capability lookup.
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        // If the capability is absent, the optional is empty, fruit is null, and the stack is not
        // a match.
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map((IInfusedWeaponData data) -> data.getInfusedFruit())
                .orElse(null);
        return fruit != null && fruit.equals(LEOPARD_FRUIT);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        // Non-player users fail without a message.
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        PlayerEntity player = (PlayerEntity) entity;
        
        ItemStack weapon = findLeopardWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Leopard weapon!"));
        }
        
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            // The int cast makes the message read "Need 60+ acceptance!".
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int) MIN_ACCEPTANCE + "+ acceptance!"));
        }
        return AbilityUseResult.success();
    }

    @Override
    public void onLanding(LivingEntity entity) {
        // Collects living entities within RANGE of the user at the moment of landing.
        for (LivingEntity target : this.rangeComponent.getTargetsInArea(entity, RANGE)) {
            // Skips targets the hit tracker rejects, which keeps hits from repeating until
            // startEvent clears the tracker on the next leap.
            if (this.hitTrackerComponent.canHit(target)) {
                // Deals the fixed DAMAGE of 8.0 through the damage component, whatever the height
                // or speed of the fall.
                this.dealDamageComponent.hurtTarget(entity, target, DAMAGE);
            }
        }
    }

    private void endEvent(LivingEntity entity, IAbility ability) {
        // The cooldown is counted from the end of the continuous phase, not from the launch.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private void startEvent(LivingEntity entity, IAbility ability) {
        // The tracker is cleared before launching so targets hit on the previous leap become
        // hittable again.
        this.hitTrackerComponent.clearHits();
        // Launch the user forward along the look direction with a fixed upward boost
        Vector3d speed = WyHelper.propulsion(entity, 1.0, 1.0);
        // Only the x and z parts of the propulsion vector are kept; the vertical speed is always
        // 1.2, so looking straight down still gives the same upward jump.
        AbilityHelper.setDeltaMovement(entity, speed.field_72450_a, 1.2, speed.field_72449_c);
    }
}
