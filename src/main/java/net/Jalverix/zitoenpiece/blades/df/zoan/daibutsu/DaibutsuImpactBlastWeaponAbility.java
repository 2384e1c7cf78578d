/*
 * Defines a punch-style weapon ability usable only by a player holding a blade infused with the
 * Daibutsu fruit at 40 or more acceptance. While the ability is continuous, tickEvent fires an
 * ImpactBlastProjectile on the server once the user swings and then ends continuity. A punch that
 * connects also fires the same projectile through onHitEffect. The projectile component builds
 * each shot with createProjectile, and findWeapon and isCorrectWeapon serve both the unlock check
 * and the use check.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.daibutsu;

import java.util.function.Predicate;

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
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hitodaibutsu.ImpactBlastProjectile;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class DaibutsuImpactBlastWeaponAbility extends PunchAbility2 {

    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/impact_blast.png");
    /**
     * Fruit id a held stack must report through the infused-weapon capability for isCorrectWeapon
     * to accept it.
     */
    private static final ResourceLocation DAIBUTSU_FRUIT = new ResourceLocation("mineminenomi", "hito_hito_no_mi_model_daibutsu");
    private static final float COOLDOWN = 160;
    /**
     * Threshold shared by canUnlock and canUseCheck; the test is >=, so 40 passes and 39.9 fails.
     */
    private static final float MIN_ACCEPTANCE = 40f;

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "daibutsu_impact_blast_weapon", new Pair[] {
            ImmutablePair.of("The blade releases a golden shockwave of divine fury.", null)
    });

    /**
     * Registered core marked with a shockwave element and special haki nature; unlocking is gated
     * by canUnlock, which returns no message.
     */
    public static final AbilityCore<DaibutsuImpactBlastWeaponAbility> INSTANCE = 
            new AbilityCore.Builder<>("Impact Blast", JalverixAbilityCategories.getDevilFruitWeapon(), 
                    DaibutsuImpactBlastWeaponAbility::new)
                    .addDescriptionLine(DESCRIPTION)
                    .setSourceHakiNature(SourceHakiNature.SPECIAL)
                    .setSourceElement(SourceElement.SHOCKWAVE)
                    .setUnlockCheck(DaibutsuImpactBlastWeaponAbility::canUnlock)
                    .setIcon(ICON)
                    .build();

    private final ProjectileComponent projectileComponent;

    public DaibutsuImpactBlastWeaponAbility(AbilityCore<DaibutsuImpactBlastWeaponAbility> core) {
        super(core);
        this.isNew = true;

        // The component calls createProjectile for each shot, so every shot is a new projectile
        // tied to this ability.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);

        this.addComponents(this.projectileComponent);
        // Runs on each tick of the continuous phase; see tickEvent for when it fires and stops.
        this.continuousComponent.addTickEvent(100, this::tickEvent);
        this.addCanUseCheck(this::canUseCheck);
    }

    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack weapon = findWeapon((PlayerEntity) entity);
        return weapon != null && InfusedWeaponUtils.getAcceptance(weapon) >= MIN_ACCEPTANCE;
    }

    /**
     * The main hand wins over the off hand when both match, and null is returned when neither
     * does.
     */
    private static @Nullable ItemStack findWeapon(PlayerEntity player) {
        ItemStack mainHand = player.func_184614_ca();
        if (isCorrectWeapon(mainHand)) return mainHand;
        ItemStack offHand = player.func_184592_cb();
        if (isCorrectWeapon(offHand)) return offHand;
        return null;
    }

    private static boolean isCorrectWeapon(ItemStack stack) {
        // Rejects non-infused stacks before reading the capability; a missing capability gives
        // null, which also fails.
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
            .map(cap -> cap.getInfusedFruit())
            .orElse(null);
        return fruit != null && fruit.equals(DAIBUTSU_FRUIT);
    }

    /**
     * Checks the same rules as canUnlock and reports them in order: non-players fail with no
     * message, then a missing weapon, then low acceptance.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return AbilityUseResult.fail(null);
        }
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Daibutsu weapon!"));
        }
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            // (int) 40f makes the text read "Need 40+ acceptance!".
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int) MIN_ACCEPTANCE + "+ acceptance!"));
        }
        return AbilityUseResult.success();
    }

    private ImpactBlastProjectile createProjectile(LivingEntity entity) {
        // Passing this ability links the projectile back to the ability that fired it.
        return new ImpactBlastProjectile(entity.field_70170_p, entity, this);
    }

    // Fires the shockwave on the server as soon as the entity swings while the ability is active
    private void tickEvent(LivingEntity entity, IAbility ability) {
        if (!entity.field_70170_p.field_72995_K && entity.field_82175_bq) {
            this.projectileComponent.shoot(entity, 2f, 0f);
            // Stopping right after the shot limits the swing-triggered path to one blast per
            // activation.
            this.continuousComponent.stopContinuity(entity);
        }
    }

    @Override
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        // Uses the same arguments as tickEvent, so a punch that connects releases an identical
        // shockwave.
        this.projectileComponent.shoot(entity, 2f, 0f);
        return true;
    }

    @Override
    public Predicate<LivingEntity> canActivate() {
        // Activation is allowed only while the continuous component is active; the entity argument
        // is not used.
        return (e) -> this.continuousComponent.isContinuous();
    }

    @Override
    public int getUseLimit() {
        // Fixed use limit of 1, the same for every instance.
        return 1;
    }

    @Override
    public float getPunchCooldown() {
        // Returns COOLDOWN, so the punch cooldown is 160.
        return COOLDOWN;
    }
}
