/*
 * Defines a repeater ability that only a player holding a Seiryu-matched weapon can use, firing
 * KaifuProjectile blades in spread volleys. The INSTANCE builder ties together the description,
 * cooldown tooltip, icon and unlock check. The constructor installs the use check and the custom
 * shoot logic. The repeater base reads the trigger count, interval and cooldown from the getters,
 * and it requests each projectile from getProjectileFactory, which scales its damage through
 * CartFruitWeaponHelper.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon;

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

/**
 * Seiryu Kaifu (Weapon tier): weapon-required, fires several spread cutting
 * blades.
 */
public class SeiryuKaifuWeaponAbility extends RepeaterAbility2 {
   private static final ResourceLocation ICON =
      new ResourceLocation("cartaddon", "textures/abilities/kaifu.png");
   public static final ResourceLocation SEIRYU_FRUIT =
      new ResourceLocation("cartaddon", "uo_uo_no_mi_model_seiryu");
   private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
      "zitoenpiece", "seiryu_kaifu_weapon",
      new Pair[]{ImmutablePair.of("The weapon fires multiple cutting air blades. (Weapon)", null)});

   /**
    * Passed both to the repeater cooldown getter and to the tooltip, so the shown value and the
    * applied value stay in step.
    */
   private static final float COOLDOWN = 500.0F;
   private static final int TRIGGERS = 3;
   private static final int INTERVAL = 10;
   /**
    * With TRIGGERS at 3 and two blades per trigger, a use that runs every trigger sends 3 × 2 = 6
    * projectiles.
    */
   private static final int BLADES_PER_TRIGGER = 2;
   private static final float MIN_ACCEPTANCE = 25.0F;

   public static final AbilityCore<SeiryuKaifuWeaponAbility> INSTANCE =
      new AbilityCore.Builder<>("Kaifu", JalverixAbilityCategories.getDevilFruitWeapon(),
                                SeiryuKaifuWeaponAbility::new)
         .addDescriptionLine(DESCRIPTION)
         .addAdvancedDescriptionLine(
            AbilityDescriptionLine.NEW_LINE,
            CooldownComponent.getTooltip(COOLDOWN))
         .addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips())
         .setIcon(ICON)
         .setUnlockCheck(SeiryuKaifuWeaponAbility::canUnlock)
         .build();

   public SeiryuKaifuWeaponAbility(AbilityCore<SeiryuKaifuWeaponAbility> core) {
      super(core);
      this.isNew = true;
      this.addCanUseCheck(this::canUseCheck);

      // Replaces the default single shot, so each trigger fires BLADES_PER_TRIGGER spread
      // projectiles. Each one comes from getProjectileFactory and carries its own scaled damage.
      this.setCustomShootLogic(living -> {
         for (int i = 0; i < BLADES_PER_TRIGGER; i++) {
            this.projectileComponent.shootWithSpread(living, 1.75F, 1.0F, 5);
         }
      });
   }

   public int getMaxTriggers() {
      return TRIGGERS;
   }

   public int getTriggerInterval() {
      return INTERVAL;
   }

   public float getRepeaterCooldown() {
      return COOLDOWN;
   }

   @Override
   public AbilityProjectileEntity getProjectileFactory(LivingEntity entity) {
      // The projectile is created in the shooter's own world with the shooter as owner.
      AbilityProjectileEntity projectile = new KaifuProjectile(entity.field_70170_p, entity);
      float damage = projectile.getDamage();
      // Scales the projectile's own base damage rather than setting a fixed value. For example, a
      // base of 10 with a scale of 1.5 gives 15.
      damage *= CartFruitWeaponHelper.damageScale(entity, SEIRYU_FRUIT);
      projectile.setDamage(damage);
      return projectile;
   }

   /**
    * Non-players fail with no message. Players fail with a red chat hint unless findWeapon locates
    * a Seiryu weapon, so mobs can never pass this check.
    */
   private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
      if (!(entity instanceof PlayerEntity)) {
         return AbilityUseResult.fail((ITextComponent)null);
      } else {
         PlayerEntity player = (PlayerEntity)entity;
         if (CartFruitWeaponHelper.findWeapon(player, SEIRYU_FRUIT) == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Seiryu weapon in hand!"));
         } else {
            return AbilityUseResult.success();
         }
      }
   }

   /**
    * Gate for unlocking, delegated with a minimum acceptance of 25 for the Seiryu fruit.
    */
   public static boolean canUnlock(LivingEntity entity) {
      return CartFruitWeaponHelper.canUnlock(entity, SEIRYU_FRUIT, MIN_ACCEPTANCE);
   }
}
