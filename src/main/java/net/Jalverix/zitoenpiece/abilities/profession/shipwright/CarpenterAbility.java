/*
 * A passive Shipwright ability whose static methods map a profession level to a work-speed
 * multiplier and to chances of extra logs. The instance itself only sets a 100-tick tick rate, and
 * other code reads the level tables.
 */
package net.Jalverix.zitoenpiece.abilities.profession.shipwright;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

public class CarpenterAbility extends PassiveAbility2 {

   public static boolean canUnlock(LivingEntity player) {
      if (!(player instanceof PlayerEntity)) return false;
      IProfessionData data = ProfessionDataCapability.getNow(player);
      return data != null && data.isShipwright();
   }

   public CarpenterAbility(AbilityCore<CarpenterAbility> core) {
      super(core);
      this.setTickRate(100f); // Check every 5 seconds
   }

   /**
    * Grows linearly without a cap. Level 0 gives 1.0, level 4 gives 1.2 and level 10 gives 1.5.
    */
   public static float getSpeedMultiplier(int level) {
      return 1.0F + level * 0.05F;
   }

   /**
    * A step table checked from the top down. Levels below 3 get nothing, and level 10 or above
    * always gets an extra log.
    */
   public static double getExtraLogChance(int level) {
      if (level >= 10) return 1.0;
      if (level >= 9) return 0.75;
      if (level >= 8) return 0.50;
      if (level >= 7) return 0.40;
      if (level >= 6) return 0.30;
      if (level >= 5) return 0.20;
      if (level >= 4) return 0.15;
      if (level >= 3) return 0.10;
      return 0;
   }

   /**
    * Only level 10 or above gets this 25% chance, which is added on top of the guaranteed extra
    * log from getExtraLogChance.
    */
   public static double getDoubleExtraLogChance(int level) {
      if (level >= 10) return 0.25;
      return 0.0;
   }
}
