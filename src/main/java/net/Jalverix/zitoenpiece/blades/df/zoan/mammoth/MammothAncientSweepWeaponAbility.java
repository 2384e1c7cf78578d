/*
 * Defines a charged sweep attack that is unlocked and usable only when a player holds a weapon
 * infused with the mammoth fruit and at least 40 acceptance. Use starts a charge. When the charge
 * ends, endChargeEvent hits each target the range component finds in front of the user, knocks
 * back those actually hurt, sends a hand animation packet and starts the cooldown. The unlock
 * check and the use check share findWeapon and isCorrectWeapon, so both apply the same weapon and
 * threshold rules.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.mammoth;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SAnimateHandPacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class MammothAncientSweepWeaponAbility extends Ability {

    public static final AbilityCore<MammothAncientSweepWeaponAbility> INSTANCE;

    private static final ResourceLocation MAMMOTH_FRUIT = new ResourceLocation("mineminenomi", "zou_zou_no_mi_model_mammoth");
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/ancient_sweep.png");
    private static final float COOLDOWN = 200F;
    private static final float DAMAGE = 12F;
    private static final float RANGE = 3F;
    private static final float CHARGE_TIME = 50F;
    /**
     * Both checks compare with >=, so an acceptance of exactly 40 passes while 39.9 fails.
     */
    private static final float MIN_ACCEPTANCE = 40F;

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece",
        "mammoth_ancient_sweep_weapon",
        ImmutablePair.of("The blade summons a spectral trunk, sweeping enemies in a frontal cone.", null));

    // Built after the fields it uses have been initialized
    static {
        INSTANCE = new AbilityCore.Builder<>("Ancient Sweep", JalverixAbilityCategories.getDevilFruitWeapon(), MammothAncientSweepWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setUnlockCheck(MammothAncientSweepWeaponAbility::canUnlock)
            .setIcon(ICON)
            .build();
    }

    /**
     * Assigned in the constructor rather than inline, because that is where the end event that
     * runs endChargeEvent is attached to it.
     */
    private final ChargeComponent chargeComponent;
    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);

    public MammothAncientSweepWeaponAbility(AbilityCore<MammothAncientSweepWeaponAbility> core) {
        super(core);
        this.isNew = true;

        this.chargeComponent = (new ChargeComponent(this)).addEndEvent(100, this::endChargeEvent);
        this.addComponents(
            this.chargeComponent,
            this.rangeComponent,
            this.dealDamageComponent
        );

        this.addUseEvent(this::useEvent);
        this.addCanUseCheck(this::canUseCheck);
    }

    /**
     * Non-players can never unlock it, and players must pass the same weapon lookup and threshold
     * that canUseCheck applies.
     */
    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) {
            return false;
        }
        ItemStack weapon = findWeapon((PlayerEntity) entity);
        return weapon != null && InfusedWeaponUtils.getAcceptance(weapon) >= MIN_ACCEPTANCE;
    }

    @Nullable
    private static ItemStack findWeapon(PlayerEntity player) {
        ItemStack main = player.func_184614_ca();
        if (isCorrectWeapon(main)) return main;
        ItemStack off = player.func_184592_cb();
        if (isCorrectWeapon(off)) return off;
        return null;
    }

    /**
     * A stack counts only if it is infused and its capability reports exactly the mammoth fruit
     * id; a stack without the capability maps to null and is rejected.
     */
    private static boolean isCorrectWeapon(ItemStack stack) {
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
            .map(data -> data.getInfusedFruit()).orElse(null);
        return fruit != null && fruit.equals(MAMMOTH_FRUIT);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            // Non-players fail silently, while players get red text saying whether the weapon or
            // the acceptance is missing.
            return AbilityUseResult.fail(null);
        }
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Mammoth weapon!"));
        }
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int) MIN_ACCEPTANCE + "+ acceptance!"));
        }
        return AbilityUseResult.success();
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        // No damage or cooldown happens here; both wait until the charge of CHARGE_TIME ends and
        // endChargeEvent runs.
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    public void endChargeEvent(LivingEntity entity, IAbility ability) {
        // RANGE (3) is passed for both size arguments of the line query.
        for (LivingEntity target : rangeComponent.getTargetsInLine(entity, RANGE, RANGE)) {
            // Knockback is applied only when hurtTarget returns true.
            if (this.dealDamageComponent.hurtTarget(entity, target, DAMAGE)) {
                Vector3d propulsion = WyHelper.propulsion(entity, 2.5, 2.5D);
                // The first and third values come from WyHelper.propulsion with 2.5 and 2.5; the
                // middle one is read from the user, not the target, and gets 0.4 added.
                AbilityHelper.setDeltaMovement(target, propulsion.field_72450_a, entity.func_213322_ci().func_82617_b() + 0.4, propulsion.field_72449_c);
            }
        }
        // The packet is sent only when this flag is false, the one branch in which the world is
        // cast to ServerWorld.
        if (!entity.field_70170_p.field_72995_K) {
            ((ServerWorld) entity.field_70170_p).func_72863_F().func_217216_a(entity, new SAnimateHandPacket(entity, 0));
        }
        // The 200 cooldown starts once the sweep resolves, whether or not anything was hit.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
