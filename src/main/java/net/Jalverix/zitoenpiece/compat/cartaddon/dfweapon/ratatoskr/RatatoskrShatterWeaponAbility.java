/*
 * Lets a player use the Ratatoskr fruit weapon to break ice effects. Every living entity within 15
 * blocks that has flash-freeze loses its flash-freeze and frozen effects and takes scaled damage,
 * and the user's own frozen and frostbite effects are then cleared at a cost. The static block
 * builds the AbilityCore once with the description, cooldown tooltip, icon and unlock check. The
 * constructor registers canUseCheck, which needs a player holding the weapon, ahead of the use
 * event. The use event runs only on the server side and starts the cooldown only if at least one
 * effect was broken.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr;

import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.compat.cartaddon.CartFruitWeaponHelper;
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

public class RatatoskrShatterWeaponAbility extends Ability
{
    /**
     * Fruit id passed to every CartFruitWeaponHelper call in this class: the unlock check, the
     * damage scale and the weapon lookup.
     */
    public static final ResourceLocation RATATOSKR_FRUIT = new ResourceLocation("cartaddon", "risu_risu_no_mi_model_ratatoskr");

    /**
     * Assigned in the static block below, which must run before anything reads it.
     */
    public static final AbilityCore<RatatoskrShatterWeaponAbility> INSTANCE;

    private static final ResourceLocation ICON = new ResourceLocation("cartaddon", "textures/abilities/shatter.png");
    private static final ITextComponent[] DESCRIPTION =
            AbilityHelper.registerDescriptionText("zitoenpiece", "ratatoskr_shatter_weapon",
                    ImmutablePair.of("The weapon shatters all ice afflictions in the area, freeing frozen targets at a heavy cost to them. (Weapon)", null));
    /**
     * The same value feeds both the tooltip and startCooldown, so the shown and the applied
     * cooldown stay in step.
     */
    private static final float COOLDOWN             = 800f;
    private static final double RANGE              = 15;
    private static final float FLASH_FREEZE_SHATTER_DAMAGE = 15f;
    private static final float SELF_FROZEN_SHATTER_DAMAGE  = 15f;
    private static final float FROSTBITE_DAMAGE_PER_STACK = 5f;
    /**
     * Threshold handed to CartFruitWeaponHelper.canUnlock with the fruit id; its meaning is
     * decided there.
     */
    private static final float MIN_ACCEPTANCE = 25f;

    static
    {
        INSTANCE = new AbilityCore.Builder<>(
                "Shatter",
                JalverixAbilityCategories.getDevilFruitWeapon(),
                RatatoskrShatterWeaponAbility::new)
                .addDescriptionLine(DESCRIPTION)
                .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN))
                .setIcon(ICON)
                .setUnlockCheck(RatatoskrShatterWeaponAbility::canUnlock)
                .build();
    }

    public RatatoskrShatterWeaponAbility(AbilityCore<RatatoskrShatterWeaponAbility> core)
    {
        super(core);
        this.isNew = true;
        // The can-use check runs before onUseEvent, so the use event can assume a player holding
        // the weapon.
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    public static boolean canUnlock(LivingEntity entity)
    {
        return CartFruitWeaponHelper.canUnlock(entity, RATATOSKR_FRUIT, MIN_ACCEPTANCE);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // Client-side calls return at once, so effects, damage and the cooldown are applied once,
        // on the server.
        if (entity.field_70170_p.field_72995_K)
            return;

        // Set by any of the three branches below and gates the cooldown at the end.
        boolean didSomething = false;
        // Computed once per use from the fruit's damage scale; for example, a scale of 1.5 gives
        // 15 × 1.5 = 22.5 per target.
        float scaled = FLASH_FREEZE_SHATTER_DAMAGE * CartFruitWeaponHelper.damageScale(entity, RATATOSKR_FRUIT);
        // Excludes the user and dead entities, so the user's own effects are handled separately
        // after the loop.
        Predicate<Entity> filter = e -> e != entity && e instanceof LivingEntity && e.func_70089_S();

        for (LivingEntity target : WyHelper.getNearbyLiving(entity.func_213303_ch(), entity.field_70170_p, RANGE, filter))
        {
            // Only flash-freeze qualifies a target; an entity that is merely frozen is left alone.
            if (target.func_70644_a(CartEffects.FLASH_FREEZE.get()))
            {
                target.func_195063_d(CartEffects.FLASH_FREEZE.get());
                // Frozen is removed along with flash-freeze so the target is fully freed.
                target.func_195063_d(ModEffects.FROZEN.get());
                target.func_70097_a(DamageSource.field_76376_m, scaled);
                
                WyHelper.spawnParticleEffect(ModParticleEffects.ICE_AGE.get(), entity,
                        target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
                didSomething = true;
            }
        }

        // The user's own ice afflictions are broken as well, at a cost
        if (entity.func_70644_a(ModEffects.FROZEN.get()))
        {
            entity.func_195063_d(ModEffects.FROZEN.get());
            // Self damage is a flat 15 and is not multiplied by the damage scale.
            entity.func_70097_a(DamageSource.field_76376_m, SELF_FROZEN_SHATTER_DAMAGE);
            WyHelper.spawnParticleEffect(ModParticleEffects.ICE_AGE.get(), entity,
                    entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
            didSomething = true;
        }

        EffectInstance frostbite = entity.func_70660_b(ModEffects.FROSTBITE.get());

        if (frostbite != null)
        {
            // Amplifier is zero-based, so adding one gives the stack count; amplifier 2 means 3
            // stacks and 5 × 3 = 15 damage.
            int stacks = frostbite.func_76458_c() + 1;
            entity.func_195063_d(ModEffects.FROSTBITE.get());
            entity.func_70097_a(DamageSource.field_76376_m, FROSTBITE_DAMAGE_PER_STACK * stacks);
            WyHelper.spawnParticleEffect(ModParticleEffects.ICE_AGE.get(), entity,
                    entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
            didSomething = true;
        }

        // A use that finds nothing to break starts no cooldown here.
        if (didSomething)
            this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability)
    {
        // Non-players fail without a message.
        if (!(entity instanceof PlayerEntity))
            return AbilityUseResult.fail(null);

        // A null result means no Ratatoskr weapon was found for this player.
        if (CartFruitWeaponHelper.findWeapon((PlayerEntity) entity, RATATOSKR_FRUIT) == null)
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Ratatoskr weapon in hand!"));

        return AbilityUseResult.success();
    }
}
