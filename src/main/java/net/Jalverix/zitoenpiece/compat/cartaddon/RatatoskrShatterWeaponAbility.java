/*
 * Defines an instant weapon ability for the Ratatoskr fruit that cancels ice effects around and on
 * its user, working only on the server. Each living entity within range carrying the flash-freeze
 * effect, which the Niflheim ability applies, loses it and the frozen effect and takes scaled
 * magic damage. The user then pays for their own frozen state and frostbite stacks with unscaled
 * magic damage. The cooldown starts only when at least one of these cases applied, so a use with
 * nothing to shatter costs nothing.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon;

import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.mrmagicalcart.cartaddon.init.CartEffects;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class RatatoskrShatterWeaponAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("cartaddon", "textures/abilities/shatter.png");

    public static final ResourceLocation RATATOSKR_FRUIT =
            new ResourceLocation("cartaddon", "risu_risu_no_mi_model_ratatoskr");

    @SuppressWarnings("unchecked")
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece",
            "ratatoskr_shatter_weapon",
            ImmutablePair.of("The weapon shatters all ice afflictions in the area, freeing frozen targets at a heavy cost to them. (Weapon)",
                    null));

    /**
     * Besides COOLDOWN, only the values below drive behaviour; the tooltip shows just the
     * cooldown.
     */
    private static final float COOLDOWN = 800;
    private static final double RANGE = 15;
    private static final float FLASH_FREEZE_SHATTER_DAMAGE = 15F;
    private static final float SELF_FROZEN_SHATTER_DAMAGE = 15F;
    /**
     * Frostbite damage grows per stack, so three stacks cost the user 15.
     */
    private static final float FROSTBITE_DAMAGE_PER_STACK = 5F;

    private static final float MIN_ACCEPTANCE = 25.0F;

    public static final AbilityCore<RatatoskrShatterWeaponAbility> INSTANCE = new AbilityCore.Builder<>("Shatter", JalverixAbilityCategories.getDevilFruitWeapon(), RatatoskrShatterWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    CooldownComponent.getTooltip(COOLDOWN))
            .setIcon(ICON)
            .setUnlockCheck(RatatoskrShatterWeaponAbility::canUnlock)
            .build();

    public RatatoskrShatterWeaponAbility(AbilityCore<RatatoskrShatterWeaponAbility> core) {
        super(core);
        this.isNew = true;
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Client calls stop here, so effect removal, damage and the cooldown each happen once on
        // the server.
        if (entity.field_70170_p.field_72995_K) return;

        boolean didSomething = false;
        // Scaling is computed once and used for every target, but the user's own shatter damage
        // below is not scaled.
        float scaled = FLASH_FREEZE_SHATTER_DAMAGE * CartFruitWeaponHelper.damageScale(entity, RATATOSKR_FRUIT);
        // Excludes the user and dead entities from the search.
        Predicate<Entity> filter = e -> e != entity && e instanceof LivingEntity && e.func_70089_S();
        for (LivingEntity target : WyHelper.getNearbyLiving(entity.func_213303_ch(), entity.field_70170_p, RANGE, filter)) {
            // Only flash-frozen targets qualify; one with just the frozen effect is skipped.
            if (target.func_70644_a(CartEffects.FLASH_FREEZE.get())) {
                target.func_195063_d(CartEffects.FLASH_FREEZE.get());
                target.func_195063_d(ModEffects.FROZEN.get());

                // Damage is dealt after both effects are removed, as magic damage.
                target.func_70097_a(DamageSource.field_76376_m, scaled);
                WyHelper.spawnParticleEffect(
                        ModParticleEffects.ICE_AGE.get(), entity, target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
                didSomething = true;
            }
        }

        // The user's own frozen state is broken as well, at a fixed cost of 15.
        if (entity.func_70644_a(ModEffects.FROZEN.get())) {
            entity.func_195063_d(ModEffects.FROZEN.get());
            entity.func_70097_a(DamageSource.field_76376_m, SELF_FROZEN_SHATTER_DAMAGE);
            WyHelper.spawnParticleEffect(
                    ModParticleEffects.ICE_AGE.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
            didSomething = true;
        }

        EffectInstance frostbite = entity.func_70660_b(ModEffects.FROSTBITE.get());
        if (frostbite != null) {
            // Amplifiers start at 0, so amplifier 2 means 3 stacks and 5 × 3 = 15 damage.
            int stacks = frostbite.func_76458_c() + 1;
            // The whole effect is removed at once, not one stack per use.
            entity.func_195063_d(ModEffects.FROSTBITE.get());
            entity.func_70097_a(DamageSource.field_76376_m, FROSTBITE_DAMAGE_PER_STACK * stacks);
            WyHelper.spawnParticleEffect(
                    ModParticleEffects.ICE_AGE.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
            didSomething = true;
        }

        // With no flash-frozen target and no ice effect on the user, the ability stays ready.
        if (didSomething)
            this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /**
     * Same gate as the Niflheim ability: players only, with a Ratatoskr weapon found by the
     * helper.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        if (CartFruitWeaponHelper.findWeapon((PlayerEntity) entity, RATATOSKR_FRUIT) == null)
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Ratatoskr weapon in hand!"));
        return AbilityUseResult.success();
    }

    /**
     * Unlocks through the shared helper once the fruit's acceptance reaches MIN_ACCEPTANCE.
     */
    public static boolean canUnlock(LivingEntity entity) {
        return CartFruitWeaponHelper.canUnlock(entity, RATATOSKR_FRUIT, MIN_ACCEPTANCE);
    }
}
