package net.Jalverix.zitoenpiece.mixin;

import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordPerks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;

/**
 * Extends {@link ModEntityPredicates#getFriendlyFactions(LivingEntity)} and
 * {@link ModEntityPredicates#getEnemyFactions(LivingEntity)} with a truce between
 * government forces (marines and World Government) and Warlord-protected entities.
 *
 * <p>Rogues never take part in the truce.
 */
@Mixin(ModEntityPredicates.class)
public class ModEntityPredicatesMixin {

    /**
     * Extends friendly factions with the truce logic.
     *
     * <p>Two entities are friendlies if:
     *   1. {@code self} is a government force AND {@code other} is a protected entity.
     *   2. {@code self} is a protected entity AND {@code other} is a government force.
     */
    @Inject(method = "getFriendlyFactions", at = @At("RETURN"), cancellable = true, remap = false)
    private static void zitoenpiece$warlordAllies(LivingEntity self, CallbackInfoReturnable<Predicate<Entity>> cir) {
        Predicate<Entity> original = cir.getReturnValue();
        // A null predicate is returned unchanged, because calling or on null would throw.
        if (original == null) return;

        // The result accepts an entity if the original predicate does or a truce applies, so it
        // can only add friendlies, never remove them.
        cir.setReturnValue(original.or(other -> zitoenpiece$isTruce(self, other)));
    }

    /**
     * Extends enemy factions with the truce logic: entities under truce are never enemies.
     */
    @Inject(method = "getEnemyFactions", at = @At("RETURN"), cancellable = true, remap = false)
    private static void zitoenpiece$warlordTruce(LivingEntity self, CallbackInfoReturnable<Predicate<Entity>> cir) {
        Predicate<Entity> original = cir.getReturnValue();
        // A null predicate is returned unchanged, because calling and on null would throw.
        if (original == null) return;

        // Remove the "other" entity from the enemy list if they are allies (Truce).
        cir.setReturnValue(original.and(other -> !zitoenpiece$isTruce(self, other)));
    }

    // ---- ALLY LOGIC ---- //
    private static boolean zitoenpiece$isTruce(LivingEntity self, Entity other) {
        // With a null on either side there is no truce: the friendly predicate adds nothing and
        // the enemy predicate keeps its original verdict.
        if (self == null || other == null) return false;

        // Rogues never get Warlord defense.
        if (zitoenpiece$isRogue(self)) return false;
        // The rogue checks come before the faction checks, so a rogue is never in truce even if it
        // is government or protected; a non-living other cannot be rogue here.
        if (other instanceof LivingEntity && zitoenpiece$isRogue((LivingEntity) other)) return false;

        // A Government force treats any Protected entity as a friend.
        if (zitoenpiece$isGovernmentForce(self) && WarlordPerks.isProtectedEntity(other)) return true;

        // A Protected entity treats any Government force as a friend.
        return WarlordPerks.isProtectedEntity(self) && zitoenpiece$isGovernmentForce(other);
    }

    /**
     * Any failure while reading stats counts as not rogue.
     */
    private static boolean zitoenpiece$isRogue(LivingEntity entity) {
        try {
            IEntityStats stats = EntityStatsCapability.get(entity);
            return stats != null && stats.isRogue();
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Non-living entities, missing stats and failed lookups all count as not government.
     */
    private static boolean zitoenpiece$isGovernmentForce(Entity entity) {
        if (!(entity instanceof LivingEntity)) return false;
        try {
            IEntityStats stats = EntityStatsCapability.get((LivingEntity) entity);
            if (stats == null) return false;
            return stats.isMarine() || stats.isWorldGovernment();
        } catch (Throwable ignored) {
            return false;
        }
    }
}
