/*
 * Defines an area spin ability that needs a held stack infused with the allosaurus fruit, here at
 * acceptance 60 or more. The static block builds INSTANCE with canUnlock as its unlock test. The
 * constructor registers the range and damage components, useEvent and canUseCheck. When the
 * ability is used, useEvent collects living entities within 4.5 of the user's block position and
 * plays a spin sound. It then hurts each entity, pushes away those it hurt, and starts the
 * cooldown.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.allosaurus;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Allosaurus Tail Spin - Spin attack with infused weapon.
 */
public class AllosaurusTailSpinWeaponAbility extends Ability {

    /**
     * Built in the static block after DESCRIPTION and ICON, which textual static initialization
     * order has already set by then.
     */
    public static final AbilityCore<AllosaurusTailSpinWeaponAbility> INSTANCE;

    private static final ResourceLocation ALLOSAURUS_FRUIT = new ResourceLocation("mineminenomi", "ryu_ryu_no_mi_model_allosaurus");
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/ancient_tail_spin.png");

    private static final float COOLDOWN = 260.0F;
    private static final float DAMAGE = 12.0F;
    private static final float RANGE = 4.5F;
    /**
     * Threshold for both canUnlock and canUseCheck; a stack at exactly 60 qualifies.
     */
    private static final float MIN_ACCEPTANCE = 60.0F;
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "allosaurus_tail_spin_weapon",
            new Pair[]{ImmutablePair.of("The blade summons a spectral tail, spinning to strike all nearby.", null)}
    );

    /**
     * Per-instance components, registered in the constructor and used by useEvent to find and hurt
     * targets.
     */
    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);

    static {
        INSTANCE = new AbilityCore.Builder<>("Ancient Tail Spin", JalverixAbilityCategories.getDevilFruitWeapon(), AllosaurusTailSpinWeaponAbility::new)
                .addDescriptionLine(DESCRIPTION)
                .setSourceHakiNature(SourceHakiNature.HARDENING)
                .setUnlockCheck(AllosaurusTailSpinWeaponAbility::canUnlock)
                .setIcon(ICON)
                .build();
    }

    public AllosaurusTailSpinWeaponAbility(AbilityCore<AllosaurusTailSpinWeaponAbility> core) {
        super(core);
        this.isNew = true;
        this.addComponents(new AbilityComponent[]{this.rangeComponent, this.dealDamageComponent});
        this.addUseEvent(this::useEvent);
        this.addCanUseCheck(this::canUseCheck);
    }

    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findWeapon(player);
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

    private static boolean isCorrectWeapon(ItemStack stack) {
        // Stacks without the capability map to null and fail the check.
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(fruitData -> fruitData.getInfusedFruit())
                .orElse(null);
        return fruit != null && fruit.equals(ALLOSAURUS_FRUIT);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        // Non-players fail silently; players get a red message naming the missing weapon or the 60
        // needed.
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findWeapon(player);
        if (weapon == null) return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Allosaurus weapon!"));
        
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int) MIN_ACCEPTANCE + "+ acceptance!"));
        }
        
        return AbilityUseResult.success();
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        // Radius 4.5 around the user's block position; an empty list still plays the sound and
        // starts the cooldown.
        List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, entity.func_233580_cy_(), RANGE);
        // The sound is played with a null player at volume 2; pitch is 0.75 plus a random float
        // divided by 4, so from 0.75 up to just under 1.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.SPIN.get(), SoundCategory.PLAYERS, 2.0F, 0.75F + entity.func_70681_au().nextFloat() / 4.0F);

        for (LivingEntity target : targets) {
            // Only targets that hurtTarget reports as hurt are pushed.
            if (this.dealDamageComponent.hurtTarget(entity, target, DAMAGE)) {
                // Subtracting 1 from the offset's y does not change the push, since only x and z
                // are used below.
                Vector3d dist = target.func_213303_ch().func_178788_d(entity.func_213303_ch()).func_72441_c(0.0D, -1.0D, 0.0D);
                double xSpeed = -dist.field_72450_a / 2.5D;
                double zSpeed = -dist.field_72449_c / 2.5D;
                // Negating the already negated speeds gives the offset divided by 2.5: a target 5
                // blocks east gets x motion 2.0 and y 0.1, so the push always points away from the
                // user.
                AbilityHelper.setDeltaMovement(target, -xSpeed, 0.1D, -zSpeed);
            }
        }
        // Starts the 260 cooldown after every use, whether or not any target was hit.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
