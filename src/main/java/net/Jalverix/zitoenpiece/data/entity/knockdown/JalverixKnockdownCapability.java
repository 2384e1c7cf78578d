package net.Jalverix.zitoenpiece.data.entity.knockdown;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.util.LazyOptional;

/**
 * The singleton accessor for the knockdown capability. Provides:
 *  - {@link #register()} — registers the capability with its storage and default factory
 *  - {@link #get(LivingEntity)} — nullable accessor, returns null if the entity is null,
 *    the capability is not injected or not attached — callers must null-check.
 *  - {@link #getLazy(LivingEntity)} — lazy optional, same semantics as get.
 */
public class JalverixKnockdownCapability {

   /**
    * Forge fills this in when the capability is registered. Until then it stays null, which is why
    * every accessor below checks it.
    */
   @CapabilityInject(IJalverixKnockdown.class)
   public static Capability<IJalverixKnockdown> INSTANCE = null;

   public static void register() {
      CapabilityManager.INSTANCE.register(IJalverixKnockdown.class, new JalverixKnockdownStorage(), JalverixKnockdown::new);
   }

   @Nullable
   public static IJalverixKnockdown get(@Nullable LivingEntity entity) {
      if (entity != null && INSTANCE != null) {
         // orElse(null) turns an entity without this capability attached into a null result
         // instead of an exception.
         return entity.getCapability(INSTANCE).orElse(null);
      }
      return null;
   }

   public static LazyOptional<IJalverixKnockdown> getLazy(@Nullable LivingEntity entity) {
      if (entity != null && INSTANCE != null) {
         return entity.getCapability(INSTANCE);
      }
      // Returns an empty optional rather than null, so callers can chain ifPresent without their
      // own null check.
      return LazyOptional.empty();
   }

   /**
    * Convenience helper so callers don't have to write the null-check themselves.
    */
   public static boolean isKnocked(@Nullable LivingEntity entity) {
      IJalverixKnockdown cap = get(entity);
      return cap != null && cap.isKnocked();
   }
}
