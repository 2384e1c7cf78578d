/*
 * Fires a poison spit projectile from a blade, but only for a player holding a weapon infused with
 * the axolotl fruit whose acceptance is at least MIN_ACCEPTANCE. Both the unlock check and the use
 * check call findWeapon, which tries the main hand and then the off hand through isCorrectWeapon.
 * Once canUseCheck succeeds, useEvent fires one projectile built by createProjectile through the
 * shared projectileComponent and then starts the cooldown.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.axolotl;

import javax.annotation.Nullable;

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

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.saraaxolotl.PoisonSpitProjectile;

/**
 * Axolotl Poison Spit - Spit poison projectile from blade
 * 
 * Fires a toxic projectile that poisons enemies
 * 
 * Requirement: Acceptance 40+
 */
public class AxolotlPoisonSpitWeaponAbility extends Ability {

    /**
     * Assigned once in the static block below; the constructor reference given to the builder
     * creates each ability instance from this core.
     */
    public static final AbilityCore<AxolotlPoisonSpitWeaponAbility> INSTANCE;

    /**
     * isCorrectWeapon compares the stack's infused fruit against this id, so a weapon infused with
     * any other fruit is never accepted.
     */
    private static final ResourceLocation AXOLOTL_FRUIT = 
            new ResourceLocation("mineminenomi", "sara_sara_no_mi_model_axolotl");
    
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/poison_spit.png");
    private static final float COOLDOWN = 180.0F;
    /**
     * Inclusive threshold: canUnlock accepts exactly 40.0, and canUseCheck fails only below it, so
     * a weapon at 40.0 both unlocks and fires.
     */
    private static final float MIN_ACCEPTANCE = 40.0F;
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "axolotl_poison_spit_weapon",
            ImmutablePair.of("The blade spits a toxic projectile that poisons enemies.", null));

    /**
     * Built once per instance in the constructor with createProjectile as its factory, so each
     * shot gets a new projectile.
     */
    private final ProjectileComponent projectileComponent;

    static {
        // ICON and DESCRIPTION are static finals declared above this block, so they are already
        // set when the builder reads them.
        INSTANCE = new AbilityCore.Builder<>(
                    "Poison Spit", 
                    JalverixAbilityCategories.getDevilFruitWeapon(), 
                    AxolotlPoisonSpitWeaponAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setUnlockCheck(AxolotlPoisonSpitWeaponAbility::canUnlock)
            .setIcon(ICON)
            .build();
    }

    public AxolotlPoisonSpitWeaponAbility(AbilityCore<AxolotlPoisonSpitWeaponAbility> core) {
        super(core);
        this.isNew = true;

        // The component must exist before addComponents registers it on the next step.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);

        this.addComponents(this.projectileComponent);
        this.addUseEvent(this::useEvent);
        // Weapon and acceptance are tested again on each use, not only at unlock, because the
        // player may have swapped or changed the held item since.
        this.addCanUseCheck(this::canUseCheck);
    }

    /**
     * Returns false for non-players, for a player with no matching weapon in either hand, and for
     * a matching weapon below the threshold (for example 39.5).
     */
    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) entity;

        ItemStack weapon = findWeapon(player);
        if (weapon == null) return false;

        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        return acceptance >= MIN_ACCEPTANCE;
    }

    @Nullable
    private static ItemStack findWeapon(PlayerEntity player) {
        // The main hand is checked first, so if both hands hold an axolotl weapon, the main-hand
        // stack's acceptance is the one that counts.
        ItemStack mainHand = player.func_184614_ca();
        if (isCorrectWeapon(mainHand)) {
            return mainHand;
        }

        ItemStack offHand = player.func_184592_cb();
        if (isCorrectWeapon(offHand)) {
            return offHand;
        }

        // Null means neither hand matched; every caller checks for it before reading acceptance.
        return null;
    }

    private static boolean isCorrectWeapon(ItemStack stack) {
        if (!InfusedWeaponUtils.isInfused(stack)) return false;

        // A stack without the capability maps to null through orElse and is rejected by the null
        // test below, before equals is called.
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(data -> data.getInfusedFruit())
                .orElse(null);

        return fruit != null && fruit.equals(AXOLOTL_FRUIT);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            // Non-players fail without a message.
            return AbilityUseResult.fail(null);
        }
        PlayerEntity player = (PlayerEntity) entity;

        ItemStack weapon = findWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(
                TextFormatting.RED + "Need Axolotl weapon!"
            ));
        }

        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            // The cast makes the message read 40 instead of 40.0.
            return AbilityUseResult.fail(new StringTextComponent(
                TextFormatting.RED + "Need " + (int)MIN_ACCEPTANCE + "+ acceptance!"
            ));
        }

        return AbilityUseResult.success();
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        this.projectileComponent.shoot(entity, 2.0F, 1.0F);
        // The cooldown starts in the same call, right after the shot.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private PoisonSpitProjectile createProjectile(LivingEntity entity) {
        // Each call makes a new projectile tied to the shooter and to this ability.
        return new PoisonSpitProjectile(entity.field_70170_p, entity, this);
    }
}
