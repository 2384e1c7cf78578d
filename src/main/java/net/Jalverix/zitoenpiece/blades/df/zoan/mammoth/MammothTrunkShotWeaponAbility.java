/*
 * Defines a punch ability that is unlocked and usable only when a player holds a weapon infused
 * with the mammoth fruit and at least 25 acceptance. PunchAbility2 drives the attack, taking
 * damage 12 and cooldown 130 from the overridden getters, along with a use limit of 1 and an
 * activation predicate tied to the continuous component. On a hit, onHitEffect throws the target
 * away from the user. The weapon lookup and threshold logic serve both canUnlock and canUseCheck.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.mammoth;

import java.util.function.Predicate;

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

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class MammothTrunkShotWeaponAbility extends PunchAbility2 {

    public static final AbilityCore<MammothTrunkShotWeaponAbility> INSTANCE;

    private static final ResourceLocation MAMMOTH_FRUIT = new ResourceLocation("mineminenomi", "zou_zou_no_mi_model_mammoth");
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/ancient_trunk_shot.png");
    private static final float COOLDOWN = 130F;
    private static final float DAMAGE = 12F;
    private static final float KNOCKBACK = 4F;
    /**
     * Both checks compare with >=, so an acceptance of exactly 25 is enough and 24.9 is not.
     */
    private static final float MIN_ACCEPTANCE = 25F;

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece",
        "mammoth_trunk_shot_weapon",
        ImmutablePair.of("The blade manifests a spectral trunk, striking with tremendous knockback.", null));

    // Built after the fields it uses have been initialized
    static {
        INSTANCE = new AbilityCore.Builder<>("Ancient Trunk Shot", JalverixAbilityCategories.getDevilFruitWeapon(), MammothTrunkShotWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setUnlockCheck(MammothTrunkShotWeaponAbility::canUnlock)
            .setIcon(ICON)
            .build();
    }

    public MammothTrunkShotWeaponAbility(AbilityCore<MammothTrunkShotWeaponAbility> core) {
        super(core);
        this.isNew = true;

        // Only the weapon and acceptance check is added on top of what the PunchAbility2
        // constructor sets up.
        this.addCanUseCheck(this::canUseCheck);
    }

    /**
     * Non-players can never unlock it, and players face the same weapon lookup and threshold as
     * canUseCheck.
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
     * Requires an infused stack whose capability reports exactly the mammoth fruit id; a missing
     * capability yields null and a rejection.
     */
    private static boolean isCorrectWeapon(ItemStack stack) {
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
            .map(data -> data.getInfusedFruit()).orElse(null);
        return fruit != null && fruit.equals(MAMMOTH_FRUIT);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return AbilityUseResult.fail(null);
        }
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Mammoth weapon!"));
        }
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            // The int cast drops the fraction, so the text reads "Need 25+ acceptance!".
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int) MIN_ACCEPTANCE + "+ acceptance!"));
        }
        return AbilityUseResult.success();
    }

    @Override
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        // Knock the target away from the user and lift it slightly
        Vector3d v = entity.func_213303_ch().func_178788_d(target.func_213303_ch())
            .func_72432_b().func_216372_d(KNOCKBACK, KNOCKBACK * 0.25, KNOCKBACK);
        // Only the first and third components of v are used, negated, so the scaled middle value
        // KNOCKBACK * 0.25 = 1.0 is discarded and a fixed 0.55 is added to the target's vertical
        // value instead.
        AbilityHelper.setDeltaMovement(target, target.func_213322_ci().func_72441_c(-v.field_72450_a, 0.55D, -v.field_72449_c));
        target.func_230245_c_(false);
        return true;
    }

    @Override
    public Predicate<LivingEntity> canActivate() {
        // The predicate ignores the entity it is given and only reports whether the continuous
        // component is currently continuous.
        return entity -> this.continuousComponent.isContinuous();
    }

    @Override
    public int getUseLimit() {
        return 1;
    }

    @Override
    public float getPunchDamage() {
        return DAMAGE;
    }

    @Override
    public float getPunchCooldown() {
        // The cooldown is handed to PunchAbility2 through this getter rather than started
        // directly, as the sweep ability does.
        return COOLDOWN;
    }
}
