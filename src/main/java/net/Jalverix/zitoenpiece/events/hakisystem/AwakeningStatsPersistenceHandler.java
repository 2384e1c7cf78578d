/*
 * Carries a player's Haki awakening progress over a Forge clone, such as a respawn. It reads each
 * value from the old player's awakening-stats capability and writes it into the new player's. A
 * few in-progress flags are reset instead of copied. Any field not set here keeps whatever value
 * the new player's fresh capability starts with. The handler runs at highest priority, so the copy
 * is finished before lower-priority clone listeners see the new player.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Copies {@link IAwakeningStats} from the old player to the new one when a
 * player is cloned (respawn or dimension change).
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class AwakeningStatsPersistenceHandler {

    /**
     * HIGHEST also makes the revive below happen before default-priority clone listeners, such as
     * the Haki data copy, which also read the old player's capabilities.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerClone(PlayerEvent.Clone event) {
        PlayerEntity oldPlayer = event.getOriginal();
        PlayerEntity newPlayer = event.getPlayer();

        // After a death the old entity is dead and removed. Reviving it lets the capability
        // lookups below reach its data again; otherwise they may come back empty and the whole
        // copy is skipped.
        if (event.isWasDeath())
            oldPlayer.revive();

        IAwakeningStats oldStats = AwakeningStatsCapability.get(oldPlayer);
        IAwakeningStats newStats = AwakeningStatsCapability.get(newPlayer);

        // If either side lacks the capability, nothing is copied and the new player keeps its
        // starting values. The message only goes to standard output.
        if (oldStats == null || newStats == null) {
            System.out.println("[JalverixPiece] AwakeningStatsPersistenceHandler: Could not get stats!");
            return;
        }

        // Each line is a straight copy: a getter on the old stats feeds the matching setter on the
        // new stats. A stat added to IAwakeningStats without a line here keeps the fresh
        // capability's starting value after every clone.
        newStats.setBusoAwakeningScore(oldStats.getBusoAwakeningScore());
        newStats.setKenAwakeningScore(oldStats.getKenAwakeningScore());
        newStats.setConqAwakeningScore(oldStats.getConqAwakeningScore());
        newStats.setDamageDealtTotal(oldStats.getDamageDealtTotal());
        newStats.setKillsTotal(oldStats.getKillsTotal());
        newStats.setDamageTakenTotal(oldStats.getDamageTakenTotal());
        newStats.setDarknessTicks(oldStats.getDarknessTicks());
        newStats.setDistanceTraveled(oldStats.getDistanceTraveled());
        newStats.setNDECount(oldStats.getNDECount());
        newStats.setLastPlayerKillTime(oldStats.getLastPlayerKillTime());
        // Reset rather than copied. The stored last position belongs to the old entity, so the new
        // player starts with none and the next position sample starts over.
        newStats.setHasLastPosition(false);
        newStats.setBusoAwakened(oldStats.isBusoAwakened());
        newStats.setKenAwakened(oldStats.isKenAwakened());
        newStats.setHaoAwakened(oldStats.isHaoAwakened());
        newStats.setConqQualified(oldStats.isConqQualified());
        newStats.setFailedConqCheck(oldStats.hasFailedConqCheck());
        newStats.setRolledConqEligibility(oldStats.hasRolledConqEligibility());
        newStats.setConquerorAccess(oldStats.hasConquerorAccess());

        newStats.setAffinityInitialized(oldStats.isAffinityInitialized());
        newStats.setPrimaryAffinity(oldStats.getPrimaryAffinity());
        newStats.setNegativeAffinity(oldStats.getNegativeAffinity());
        newStats.setNeutralAffinity(oldStats.getNeutralAffinity());
        newStats.setAffinitySpecialty(oldStats.getAffinitySpecialty());
        newStats.setAffinityJoker(oldStats.getAffinityJoker());
        newStats.setHakiAffinity(oldStats.getHakiAffinity());

        newStats.setBusoExpRateMultiplier(oldStats.getBusoExpRateMultiplier());
        newStats.setKenExpRateMultiplier(oldStats.getKenExpRateMultiplier());
        newStats.setConqExpRateMultiplier(oldStats.getConqExpRateMultiplier());

        newStats.setBusoAwakeningThreshold(oldStats.getBusoAwakeningThreshold());
        newStats.setKenAwakeningThreshold(oldStats.getKenAwakeningThreshold());
        newStats.setConqAwakeningThreshold(oldStats.getConqAwakeningThreshold());

        newStats.setHakiBloomCount(oldStats.getHakiBloomCount());
        // A bloom in progress ends at the clone, but its cooldown end is carried over on the next
        // line. Cloning during a bloom therefore does not skip the cooldown.
        newStats.setInHakiBloom(false);
        newStats.setHakiBloomCooldownEnd(oldStats.getHakiBloomCooldownEnd());

        newStats.setDamageWhileHardeningActive(oldStats.getDamageWhileHardeningActive());
        newStats.setHardeningUseTicks(oldStats.getHardeningUseTicks());
        newStats.setDamageWhileAuraSenseActive(oldStats.getDamageWhileAuraSenseActive());

        // The old player's strong-entity IDs are replayed one at a time through
        // addUniqueStrongEntity. They are added to whatever the new player's collection already
        // holds rather than replacing it.
        for (UUID uuid : oldStats.getUniqueStrongEntitiesMet()) {
            newStats.addUniqueStrongEntity(uuid);
        }

        newStats.setAuraSenseUseTicks(oldStats.getAuraSenseUseTicks());
        newStats.setSneakTicks(oldStats.getSneakTicks());
        newStats.setFutureSightUseTicks(oldStats.getFutureSightUseTicks());
        newStats.setKillsWithFutureSightActive(oldStats.getKillsWithFutureSightActive());
        newStats.setEmissionUseTicks(oldStats.getEmissionUseTicks());
        newStats.setDamageWhileEmissionActive(oldStats.getDamageWhileEmissionActive());
        newStats.setKillsWithEmissionActive(oldStats.getKillsWithEmissionActive());
        newStats.setDamageDealtWithEmissionActive(oldStats.getDamageDealtWithEmissionActive());
        newStats.setEmissionProgressScore(oldStats.getEmissionProgressScore());

        newStats.setDamageDealtWithBusoActive(oldStats.getDamageDealtWithBusoActive());
        newStats.setKillsWithBusoActive(oldStats.getKillsWithBusoActive());
        newStats.setHakiClashWins(oldStats.getHakiClashWins());

        newStats.setFutureSightProgressScore(oldStats.getFutureSightProgressScore());
        newStats.setIntentSenseDodges(oldStats.getIntentSenseDodges());
        newStats.setKillsWithFutureSightEquipped(oldStats.getKillsWithFutureSightEquipped());
        newStats.setNearDeathExperiences(oldStats.getNearDeathExperiences());
        newStats.setClairvoyanceProgressScore(oldStats.getClairvoyanceProgressScore());
        newStats.setKillsWithAuraSenseActive(oldStats.getKillsWithAuraSenseActive());
        newStats.setHasReached100KenExp(oldStats.hasReached100KenExp());

        newStats.setHaoInfusionProgressScore(oldStats.getHaoInfusionProgressScore());
        newStats.setHasReached50PercentTotalHaki(oldStats.hasReached50PercentTotalHaki());
        newStats.setHitsFromHaoInfusion(oldStats.getHitsFromHaoInfusion());
        newStats.setHaoshokuBurstTicks(oldStats.getHaoshokuBurstTicks());

        // Milestone and advancement flags are copied like everything else, so a reached milestone
        // is kept across the clone.
        newStats.setReached10KDoriki(oldStats.hasReached10KDoriki());

        newStats.setKilledDragonAdvancement(oldStats.hasKilledDragonAdvancement());
        newStats.setHeroOfVillageAdvancement(oldStats.hasHeroOfVillageAdvancement());
    }
}
