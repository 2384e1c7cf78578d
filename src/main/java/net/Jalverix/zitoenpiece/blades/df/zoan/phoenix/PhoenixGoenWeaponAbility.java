/*
 * Defines a repeater ability that fires several blue flame projectiles while a player holds a
 * phoenix-infused weapon with acceptance of at least MIN_ACCEPTANCE. The static block registers
 * the core with a cooldown tooltip and projectile tooltips, and canUnlock decides unlocking from
 * the main hand alone. Before each use, canUseCheck requires a non-underwater player and a
 * matching weapon from findPhoenixWeapon. RepeaterAbility2 then fires TRIGGERS shots every
 * INTERVAL, building each projectile through getProjectileFactory, which scales damage from the
 * acceptance of the weapon found.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.phoenix;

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
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.RepeaterAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.toriphoenix.PhoenixGoenProjectile;

/**
 * Phoenix Goen - Infused Weapon Ability
 * 
 * Launches rapid bursts of blue flame projectiles from the blade.
 * Projectile damage scales with the weapon's acceptance.
 * Requires 25+ acceptance points.
 */
public class PhoenixGoenWeaponAbility extends RepeaterAbility2 {

    /**
     * This is the same id as in PhoenixFujiazamiWeaponAbility, and it is compared with equals in
     * canUnlock and isValidPhoenixWeapon.
     */
    public static final ResourceLocation PHOENIX_FRUIT = new ResourceLocation("mineminenomi", "tori_tori_no_mi_model_phoenix");
    public static final AbilityCore<PhoenixGoenWeaponAbility> INSTANCE;
    
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/phoenix_goen.png");
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "phoenix_goen_weapon",
            new Pair[]{ImmutablePair.of("Fires rapid blue flame projectiles. (Weapon)", null)});

    private static final float COOLDOWN = 200F;
    private static final float MIN_ACCEPTANCE = 25F;
    /**
     * The repeater fires this many projectiles per use, spaced by INTERVAL, before COOLDOWN
     * starts.
     */
    private static final int TRIGGERS = 5;
    private static final int INTERVAL = 4;

    static {
        INSTANCE = (new AbilityCore.Builder("Phoenix Goen", JalverixAbilityCategories.getDevilFruitWeapon(), PhoenixGoenWeaponAbility::new))
                .addDescriptionLine(DESCRIPTION)
                .addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN)})
                .addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips())
                .setIcon(ICON)
                .setUnlockCheck(PhoenixGoenWeaponAbility::canUnlock)
                .build();
    }

    public PhoenixGoenWeaponAbility(AbilityCore<PhoenixGoenWeaponAbility> core) {
        super(core);
        this.isNew = true;

        this.addCanUseCheck(this::canUseCheck);
    }

    /**
     * Only the main hand is checked here, and guard point is ignored, so unlocking can differ from
     * what canUseCheck later allows.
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

    @Override
    public int getMaxTriggers() {
        return TRIGGERS;
    }

    @Override
    public int getTriggerInterval() {
        return INTERVAL;
    }

    @Override
    public float getRepeaterCooldown() {
        return COOLDOWN;
    }

    @Override
    public float getProjectileSpeed() {
        // Speed and spread are fixed and do not depend on acceptance; only damage scales.
        return 2.5F;
    }

    @Override
    public float getProjectileSpread() {
        return 5.0F;
    }

    @Override
    public PhoenixGoenProjectile getProjectileFactory(LivingEntity entity) {
        // The projectile is aimed along the entity's look vector. Non-players, or players without
        // a valid weapon, keep the projectile's base damage.
        PhoenixGoenProjectile proj = new PhoenixGoenProjectile(entity.field_70170_p, entity, this, entity.func_70040_Z());
        if (entity instanceof PlayerEntity) {
            ItemStack weapon = findPhoenixWeapon((PlayerEntity) entity);
            if (weapon != null) {
                // Scale damage with the weapon's acceptance
                float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
                // Scale is 0.7 + acceptance × 0.002. At 25 acceptance that gives 0.75, at 50 it
                // gives 0.8, and at 100 it gives 0.9, so the damage stays below the base for
                // acceptance under 150.
                float scale = 0.7F + acceptance / 100.0F * 0.2F;
                proj.setDamage(proj.getDamage() * scale);
            }
        }
        return proj;
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return AbilityUseResult.fail(null);
        }

        PlayerEntity player = (PlayerEntity) entity;

        // The underwater refusal comes before the weapon checks, so its message takes precedence.
        if (player.func_204231_K()) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Cannot use underwater!"));
        }

        // Main hand first, then off hand. Stacks in guard point are skipped in either hand.
        ItemStack weapon = findPhoenixWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Phoenix weapon in hand!"));
        }

        // The threshold is inclusive: 25 passes.
        if (InfusedWeaponUtils.getAcceptance(weapon) < MIN_ACCEPTANCE) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int) MIN_ACCEPTANCE + "+ acceptance!"));
        }

        return AbilityUseResult.success();
    }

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

        // A missing capability counts as not transformed. An active guard point rejects the stack
        // before the fruit id is compared.
        boolean isTransformed = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(d -> d.isGuardPointActive())
                .orElse(false);
        if (isTransformed)
            return false;

        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);
        return PHOENIX_FRUIT.equals(fruitId);
    }
}
