/*
 * A punch ability that a player can unlock and use only while holding a weapon infused with the
 * giraffe fruit id at 40 or more acceptance. The static block builds the shared AbilityCore,
 * wiring canUnlock, the icon and the description into it. Each instance then registers
 * canUseCheck, so the same hand lookup that gates unlocking also gates every use. Damage and
 * cooldown reach PunchAbility2 only through the getter overrides at the end.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.giraffe;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.IInfusedWeaponData;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class GiraffeBiganWeaponAbility extends PunchAbility2 {

    /**
     * Assigned once in the static block; the constructor reference passed to the builder is how
     * instances get created from this core.
     */
    public static final AbilityCore<GiraffeBiganWeaponAbility> INSTANCE;

    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/bigan.png");
    private static final ResourceLocation GIRAFFE_FRUIT = new ResourceLocation("mineminenomi", "ushi_ushi_no_mi_model_giraffe");
    
    /**
     * Handed to the base class unchanged by getPunchCooldown, in whatever units PunchAbility2
     * uses.
     */
    private static final float COOLDOWN = 130.0F;
    private static final float DAMAGE = 20.0F;
    /**
     * Shared by canUnlock and canUseCheck with a >= test: an acceptance of exactly 40 passes both,
     * while 39.9 fails both.
     */
    private static final float MIN_ACCEPTANCE = 40.0F;

    /**
     * One description line whose pair has a null second element.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "zitoenpiece",
            "giraffe_bigan_weapon",
            new Pair[] {
                ImmutablePair.of("The blade extends with the giraffe's powerful nose strike.", null)
            }
    );

    static {
        // The builder ties the display name, category, HARDENING haki nature, unlock predicate and
        // icon into the single core that all instances share.
        INSTANCE = new AbilityCore.Builder<>(
                "Bigan",
                JalverixAbilityCategories.getDevilFruitWeapon(),
                GiraffeBiganWeaponAbility::new
        )
                .addDescriptionLine(DESCRIPTION)
                .setSourceHakiNature(SourceHakiNature.HARDENING)
                .setUnlockCheck(GiraffeBiganWeaponAbility::canUnlock)
                .setIcon(ICON)
                .build();
    }

    public GiraffeBiganWeaponAbility(AbilityCore<GiraffeBiganWeaponAbility> core) {
        super(core);
        this.isNew = true;
        // Runs before each use, so a player who unlocked the ability but later swaps weapons or
        // loses acceptance is still blocked.
        this.addCanUseCheck(this::canUseCheck);
    }

    /**
     * Non-players never unlock. For players the result depends only on what is held at the moment
     * of the check.
     */
    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack weapon = findWeapon((PlayerEntity) entity);
        return weapon != null && InfusedWeaponUtils.getAcceptance(weapon) >= MIN_ACCEPTANCE;
    }

    /**
     * Tries mainHand, then offHand, and returns null if neither matches. When both match, mainHand
     * wins, so its acceptance is the one compared against the threshold.
     */
    @Nullable
    private static ItemStack findWeapon(PlayerEntity player) {
        ItemStack mainHand = player.func_184614_ca();
        if (isCorrectWeapon(mainHand)) return mainHand;
        ItemStack offHand = player.func_184592_cb();
        if (isCorrectWeapon(offHand)) return offHand;
        return null;
    }

    private static boolean isCorrectWeapon(ItemStack stack) {
        // Stacks that are not infused are rejected before any capability lookup.
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        // A stack without the capability yields an empty optional, so fruit becomes null and the
        // guard below treats it as no match.
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map((IInfusedWeaponData data) -> data.getInfusedFruit())
                .orElse(null);
        // Both the namespace and the path must equal the giraffe id; another fruit on an infused
        // weapon fails.
        return fruit != null && fruit.equals(GIRAFFE_FRUIT);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        // Non-player users fail without a message.
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        PlayerEntity player = (PlayerEntity) entity;
        
        ItemStack weapon = findWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Giraffe weapon!"));
        }
        
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            // The int cast makes the message read "Need 40+ acceptance!" rather than "Need 40.0+
            // acceptance!".
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int) MIN_ACCEPTANCE + "+ acceptance!"));
        }
        return AbilityUseResult.success();
    }

    /**
     * Returns true with no side effect; the leopard claw version plays a sound at this point
     * instead.
     */
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        return true;
    }

    @Override
    public Predicate<LivingEntity> canActivate() {
        // The entity argument is ignored; activation depends only on whether the continuous
        // component reports continuous.
        return (e) -> this.continuousComponent.isContinuous();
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
        return COOLDOWN;
    }
}
