/*
 * Defines a weapon ability that, while a Seiryu fruit weapon is held, fires Kaifu projectiles in
 * repeated bursts. The ability core built here gates unlocking through CartFruitWeaponHelper with
 * a minimum acceptance of 25, and a can-use check refuses non-players and players with no matching
 * weapon. On use, the repeater base class drives the bursts from the trigger count, interval and
 * cooldown overrides, and each burst runs the custom shoot logic. getProjectileFactory creates
 * each Kaifu projectile with its damage scaled for the user.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu;

import net.Jalverix.zitoenpiece.compat.cartaddon.CartFruitWeaponHelper;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu.KaifuProjectile;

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
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

public class SeiryuKaifuWeaponAbility extends RepeaterAbility2 {
    /**
     * Shared key for the unlock check, damage scaling and the held-weapon lookup, so all three
     * always refer to the same fruit.
     */
    public static final ResourceLocation SEIRYU_FRUIT = new ResourceLocation("cartaddon", "uo_uo_no_mi_model_seiryu");

    private static final ResourceLocation ICON = new ResourceLocation("cartaddon", "textures/abilities/kaifu.png");
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "seiryu_kaifu_weapon",
            new Pair[]{ImmutablePair.of("The weapon fires multiple cutting air blades. (Weapon)", null)});

    private static final float COOLDOWN = 500.0F;
    private static final int TRIGGERS = 3;
    private static final int INTERVAL = 10;
    /**
     * With three triggers of two blades each, one full use fires six blades, provided the repeater
     * runs the shoot logic once per trigger.
     */
    private static final int BLADES_PER_TRIGGER = 2;
    private static final float MIN_ACCEPTANCE = 25.0F;

    public static final AbilityCore<SeiryuKaifuWeaponAbility> INSTANCE =
            new AbilityCore.Builder<>("Kaifu", JalverixAbilityCategories.getDevilFruitWeapon(), SeiryuKaifuWeaponAbility::new)
                    .addDescriptionLine(DESCRIPTION)
                    .addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN)})
                    .addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips())
                    .setIcon(ICON)
                    .setUnlockCheck(SeiryuKaifuWeaponAbility::canUnlock)
                    .build();

    public SeiryuKaifuWeaponAbility(AbilityCore<SeiryuKaifuWeaponAbility> core) {
        super(core);
        this.isNew = true;
        this.addCanUseCheck(this::canUseCheck);
        // Replaces the default single shot: each run calls shootWithSpread twice, so one trigger
        // releases two blades instead of one.
        this.setCustomShootLogic(living -> {
            for (int i = 0; i < BLADES_PER_TRIGGER; i++) {
                this.projectileComponent.shootWithSpread(living, 1.75F, 1.0F, 5);
            }
        });
    }

    public static boolean canUnlock(LivingEntity entity) {
        return CartFruitWeaponHelper.canUnlock(entity, SEIRYU_FRUIT, MIN_ACCEPTANCE);
    }

    @Override public int getMaxTriggers() { return TRIGGERS; }
    @Override public int getTriggerInterval() { return INTERVAL; }
    @Override public float getRepeaterCooldown() { return COOLDOWN; }

    @Override
    public AbilityProjectileEntity getProjectileFactory(LivingEntity entity) {
        AbilityProjectileEntity proj = new KaifuProjectile(entity.field_70170_p, entity);
        // Multiplies the projectile's own base damage by the user's scale for this fruit; for
        // example, a base of 10 with a scale of 1.5 gives 15.
        proj.setDamage(proj.getDamage() * CartFruitWeaponHelper.damageScale(entity, SEIRYU_FRUIT));
        return proj;
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        // Only a player can be checked for a held weapon below, so any other entity fails with no
        // message.
        if (!(entity instanceof PlayerEntity)) {
            return AbilityUseResult.fail((ITextComponent)null);
        } else if (CartFruitWeaponHelper.findWeapon((PlayerEntity)entity, SEIRYU_FRUIT) == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Seiryu weapon in hand!"));
        } else {
            return AbilityUseResult.success();
        }
    }
}
