/*
 * Builds faction target predicates from the stats capability and decides whether two entities are
 * hostile. The faction, boss and retaliation predicates all drop dead entities and creative or
 * spectator players first. Those that take a self argument also drop entities under a truce with
 * it. Truces come from WarlordPerks protection and are cancelled when either side is rogue.
 * Entities without stats are targeted by the pirate and bandit predicates but rejected by the
 * other faction predicates.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordPerks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class FactionTargetHelper {

    @Nullable
    private static IEntityStats getStats(Entity entity) {
        // Non-living entities always get null here, so the faction checks treat them as having no
        // stats.
        if (entity instanceof LivingEntity)
            return EntityStatsCapability.get((LivingEntity) entity);
        return null;
    }

    private static boolean isValidTarget(Entity entity) {
        if (entity == null || !entity.func_70089_S())
            return false;
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            // Excluir jugadores en creativo o espectador
            if (player.func_184812_l_() || player.func_175149_v())
                return false;
        }
        return true;
    }

    /**
     * This overload adds the truce check; with a null self, isTruce returns false and only the
     * basic checks remain.
     */
    private static boolean isValidTarget(LivingEntity self, Entity entity) {
        if (!isValidTarget(entity))
            return false;
        if (isTruce(self, entity))
            return false;
        return true;
    }

    private static boolean isTruce(LivingEntity self, Entity target) {
        if (self == null || target == null)
            return false;

        // A rogue on either side cancels every truce, so the protection rules below never apply to
        // it.
        if (isRogue(self))
            return false;
        if (target instanceof LivingEntity && isRogue((LivingEntity) target))
            return false;

        boolean selfProtected = WarlordPerks.isProtectedEntity(self);
        boolean targetProtected = WarlordPerks.isProtectedEntity(target);

        // A truce holds between two protected entities, or between a protected entity and a Marine
        // or World Government entity in either order.
        if (selfProtected && targetProtected)
            return true;
        if (selfProtected && isGovernmentForce(target))
            return true;
        if (targetProtected && isGovernmentForce(self))
            return true;

        return false;
    }

    private static boolean isGovernmentForce(Entity entity) {
        IEntityStats stats = getStats(entity);
        return stats != null && (stats.isMarine() || stats.isWorldGovernment());
    }

    private static boolean isRogue(LivingEntity entity) {
        IEntityStats stats = EntityStatsCapability.get(entity);
        return stats != null && stats.isRogue();
    }

    public static Predicate<Entity> createWorldGovernmentPredicate(LivingEntity self) {
        return entity -> {
            if (!isValidTarget(self, entity))
                return false;
            IEntityStats stats = getStats(entity);
            if (stats == null)
                return false;
            if (stats.isPirate())
                return true;
            if (stats.isRevolutionary())
                return true;
            if (stats.isBandit())
                return true;
            return false;
        };
    }

    public static Predicate<Entity> createMarinePredicate(LivingEntity self) {
        return entity -> {
            if (!isValidTarget(self, entity))
                return false;
            IEntityStats stats = getStats(entity);
            if (stats == null)
                return false;
            if (stats.isPirate())
                return true;
            if (stats.isBandit())
                return true;
            if (stats.isRevolutionary())
                return true;
            return false;
        };
    }

    /**
     * includeOtherPirates adds other pirates to the targets, and entities without stats are
     * targeted too, unlike in most other predicates.
     */
    public static Predicate<Entity> createPiratePredicate(LivingEntity self, boolean includeOtherPirates) {
        return entity -> {
            if (!isValidTarget(self, entity))
                return false;
            IEntityStats stats = getStats(entity);
            if (stats == null)
                return true;
            if (stats.isMarine())
                return true;
            if (stats.isWorldGovernment())
                return true;
            if (stats.isBandit())
                return true;
            if (stats.isBountyHunter())
                return true;
            if (includeOtherPirates && stats.isPirate())
                return true;
            return false;
        };
    }

    public static Predicate<Entity> createPiratePredicate() {
        // A null self turns off the truce check, and other pirates are included.
        return createPiratePredicate(null, true);
    }

    /**
     * This factory and the ones below it ignore truces, because they use the one-argument
     * isValidTarget.
     */
    public static Predicate<Entity> createRevolutionaryPredicate() {
        return entity -> {
            if (!isValidTarget(entity))
                return false;
            IEntityStats stats = getStats(entity);
            if (stats == null)
                return false;
            if (stats.isMarine())
                return true;
            if (stats.isWorldGovernment())
                return true;
            if (stats.isBandit())
                return true;
            return false;
        };
    }

    public static Predicate<Entity> createBountyHunterPredicate() {
        return entity -> {
            if (!isValidTarget(entity))
                return false;
            IEntityStats stats = getStats(entity);
            if (stats == null)
                return false;
            if (stats.isPirate())
                return true;
            if (stats.isBandit())
                return true;
            return false;
        };
    }

    public static Predicate<Entity> createBanditPredicate() {
        return entity -> {
            if (!isValidTarget(entity))
                return false;
            IEntityStats stats = getStats(entity);
            if (stats == null)
                return true;
            // Targets everything valid that is not a bandit, including entities without stats.
            return !stats.isBandit();
        };
    }

    public static Predicate<Entity> createCivilianPredicate() {
        return entity -> {
            if (!isValidTarget(entity))
                return false;
            IEntityStats stats = getStats(entity);
            if (stats == null)
                return false;
            // Only bandits are targeted.
            return stats.isBandit();
        };
    }

    public static Predicate<Entity> createWorldBossPredicate() {
        return entity -> {
            if (!isValidTarget(entity))
                return false;
            // Any valid player matches, whatever its faction.
            return entity instanceof PlayerEntity;
        };
    }

    public static Predicate<Entity> createRetaliationPredicate(LivingEntity self) {
        return entity -> {
            if (!isValidTarget(entity))
                return false;
            // The last attacker is read again on every test, so the predicate follows the most
            // recent attacker; a null attacker never equals an existing entity.
            LivingEntity lastAttacker = self.func_70643_av();
            return entity.equals(lastAttacker);
        };
    }

    @SafeVarargs
    public static Predicate<Entity> combine(Predicate<Entity>... predicates) {
        // Logical OR that stops at the first match; with no predicates it matches nothing.
        return entity -> {
            for (Predicate<Entity> predicate : predicates) {
                if (predicate.test(entity))
                    return true;
            }
            return false;
        };
    }

    /**
     * Only entity1's side is checked: its first faction flag, tested in the order pirate, marine,
     * world government, revolutionary, bandit, bounty hunter, picks the rule. Swapping the
     * arguments can therefore change the answer; for a bandit and a stats holder with no faction
     * flag, the result is true one way and false the other.
     */
    public static boolean areHostile(LivingEntity entity1, LivingEntity entity2) {
        if (isTruce(entity1, entity2))
            return false;

        IEntityStats stats1 = EntityStatsCapability.get(entity1);
        IEntityStats stats2 = EntityStatsCapability.get(entity2);

        // Unlike the pirate and bandit predicates, missing stats on either side count as not
        // hostile.
        if (stats1 == null || stats2 == null)
            return false;

        if (stats1.isPirate()) {
            return stats2.isMarine() || stats2.isWorldGovernment() || stats2.isBandit() || stats2.isBountyHunter();
        }

        if (stats1.isMarine()) {
            return stats2.isPirate() || stats2.isRevolutionary() || stats2.isBandit();
        }

        if (stats1.isWorldGovernment()) {
            return stats2.isPirate() || stats2.isRevolutionary() || stats2.isBandit();
        }

        if (stats1.isRevolutionary()) {
            return stats2.isMarine() || stats2.isWorldGovernment() || stats2.isBandit();
        }

        if (stats1.isBandit()) {
            return !stats2.isBandit();
        }

        if (stats1.isBountyHunter()) {
            return stats2.isPirate() || stats2.isBandit();
        }

        return false;
    }
}
