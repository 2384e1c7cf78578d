package net.Jalverix.zitoenpiece.data.faction;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordPerks;
import net.Jalverix.zitoenpiece.entities.MagellanEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Central faction-aware ally logic.
 *
 * Allied: two protected entities, a protected entity and a {@link #GOV_BLOC} member,
 * or two {@link #GOV_BLOC} members.
 *
 * NOT allied: rogues, a Magellan and the challenger he is dueling, or anything else.
 */
public final class FactionAllyHelper {

   /**
    * Membership is decided by faction id alone. The set is immutable, so it cannot be widened at
    * runtime.
    */
   public static final Set<ResourceLocation> GOV_BLOC = ImmutableSet.of(
           ModValues.WORLD_GOVT,
           ModValues.MARINE,
           ModValues.CIVILIAN,
           ModValues.BOUNTY_HUNTER);

   private FactionAllyHelper() {}

   /**
    * Returns null for a null entity and for an entity without stats.
    */
   public static ResourceLocation getFaction(LivingEntity entity) {
      if (entity == null) {
         return null;
      }
      IEntityStats stats = EntityStatsCapability.get(entity);
      return stats == null ? null : stats.getFaction();
   }

   public static boolean isGovBloc(LivingEntity entity) {
      ResourceLocation faction = getFaction(entity);
      return faction != null && GOV_BLOC.contains(faction);
   }

   /** True if {@code a} and {@code b} are allies according to the rules above. */
   public static boolean areAllies(LivingEntity a, LivingEntity b) {
      // An entity is never its own ally.
      if (a == null || b == null || a == b) {
         return false;
      }
      // Rogue status overrides every rule below, even for two protected or two government
      // entities.
      if (isRogue(a) || isRogue(b)) {
         return false;
      }
      // Checked in both orders because either argument may be the Magellan.
      if (isDuelPair(a, b) || isDuelPair(b, a)) {
         return false;
      }
      // Protected entities are allied with each other
      if (WarlordPerks.isProtectedEntity(a) && WarlordPerks.isProtectedEntity(b)) {
         return true;
      }
      // Protected entities are allied with government
      if (WarlordPerks.isProtectedEntity(a) && isGovBloc(b)) {
         return true;
      }
      if (WarlordPerks.isProtectedEntity(b) && isGovBloc(a)) {
         return true;
      }
      if (isGovBloc(a) && isGovBloc(b)) {
         return true;
      }
      return false;
   }

   private static boolean isRogue(LivingEntity entity) {
      IEntityStats stats = EntityStatsCapability.get(entity);
      return stats != null && stats.isRogue();
   }

   /**
    * True only when the target is a Magellan that is dueling and the attacker's id equals its
    * recorded challenger.
    */
   private static boolean isDuelPair(LivingEntity attacker, LivingEntity target) {
      if (!(target instanceof MagellanEntity)) {
         return false;
      }
      MagellanEntity magellan = (MagellanEntity)target;
      return magellan.isDueling() && attacker.func_110124_au().equals(magellan.getDuelChallenger());
   }
}
