// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModEntityPredicates.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class ModEntityPredicates {
    /** Living entities other than the given one that share its faction. */
    public static Predicate<Entity> getFriendlyFactions(LivingEntity entity) {
        return target -> target != entity && target instanceof LivingEntity && sameFaction(entity, (LivingEntity) target);
    }

    /** Living entities other than the given one that are not of its faction. */
    public static Predicate<Entity> getEnemyFactions(LivingEntity entity) {
        return target -> target != entity && target instanceof LivingEntity && !sameFaction(entity, (LivingEntity) target);
    }

    /** The living entities of a faction that the given one counts as enemies: whom a faction NPC targets when it sees them. */
    public static Predicate<LivingEntity> getEnemiesWithFaction(LivingEntity entity) {
        Predicate<Entity> enemies = getEnemyFactions(entity);
        return target -> {
            IEntityStats stats = EntityStatsCapability.get(target);
            return stats != null && stats.hasFaction() && enemies.test(target);
        };
    }

    private static boolean sameFaction(LivingEntity first, LivingEntity second) {
        IEntityStats firstStats = EntityStatsCapability.get(first);
        IEntityStats secondStats = EntityStatsCapability.get(second);
        if (firstStats == null || secondStats == null || !firstStats.hasFaction() || !secondStats.hasFaction())
            return false;
        ResourceLocation faction = firstStats.getFaction();
        return faction.equals(secondStats.getFaction());
    }
}
