/*
 * Keeps each player's age data set up and in step with clients, and counts kills of crew officers
 * whose captain is a Yonko. At login the age data is filled in once if it was never set, then sent
 * to the player. The Haki sub-stats are migrated and synced, and the first-join Conqueror
 * eligibility roll runs. Clone copies the age fields to the new entity. Respawn and dimension
 * change send the age data to the player again. When one server player starts tracking another,
 * two separate handlers send the target's Haki mastery and age data to the tracker.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.age.AgeCapability;
import net.Jalverix.zitoenpiece.data.age.AgeSyncPacket;
import net.Jalverix.zitoenpiece.data.crew.CrewPosition;
import net.Jalverix.zitoenpiece.data.crew.CrewPositionData;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.piratestatus.EmperorAchievementData;
import net.Jalverix.zitoenpiece.events.hakisystem.ConquerorEligibilityHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsManager;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class PlayerEvents {

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();
        if (!(player instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;

        // Read once, before the capability lambda, so a first-time player's birth timestamp is
        // this moment.
        long now = player.field_70170_p.func_82737_E();

        // Age system first login initialization
        player.getCapability(AgeCapability.CAPABILITY).ifPresent(data -> {
            // Default = 17 if no stored starting age
            if (data.getBirthTimestamp() == 0 && data.getStartingAge() == 0) {
                // Both fields at zero count as "never set". For example, a new player gets
                // starting age 17 and birth timestamp now. On later logins the age is 17, not 0,
                // so this branch is skipped and the stored values stay.
                int startingAge = 17;
                data.setStartingAge(startingAge);
                data.setBirthTimestamp(now);
            }
            // Sent on every login, whether or not the data was just set up, and only to this
            // player. The packet is keyed by the player's entity id.
            ModNetwork.sendToPlayer(new AgeSyncPacket(serverPlayer.func_145782_y(), data.getStartingAge(), data.getBirthTimestamp()), serverPlayer);
        });

        // Migration comes before the sync, so whatever migrateIfNeeded changes is already in place
        // when syncToClient runs.
        HakiSubStatsManager.migrateIfNeeded(serverPlayer);
        HakiSubStatsManager.syncToClient(serverPlayer);

        // Conqueror's Haki first join eligibility check
        IAwakeningStats conqStats = AwakeningStatsCapability.get(serverPlayer);
        // Players without awakening stats skip the roll.
        if (conqStats != null) {
            ConquerorEligibilityHelper.rollFirstJoinEligibility(serverPlayer, conqStats);
        }
    }

    @SubscribeEvent
    public static void onPlayerKill(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        // Returns at once when field_72995_K is true, so nothing below runs on that side.
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        // Only kills where both the dead entity and the source's func_76346_g are server players
        // go on.
        if (!(event.getSource().func_76346_g() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity victim = (ServerPlayerEntity) event.getEntity();
        ServerPlayerEntity killer = (ServerPlayerEntity) event.getSource().func_76346_g();
        ServerWorld world = killer.func_71121_q();

        // Each guard from here to the position check returns without recording anything. These
        // cover missing world data, a victim with no crew, a crew with no captain, a captain not
        // in YonkoData, and a victim with no crew position.
        ExtendedWorldData worldData = ExtendedWorldData.get();
        if (worldData == null) return;

        Crew victimCrew = worldData.getCrewWithMember(victim.func_110124_au());
        if (victimCrew == null) return;

        Crew.Member captain = victimCrew.getCaptain();
        if (captain == null) return;

        YonkoData yonkoData = YonkoData.get(world);
        if (!yonkoData.isYonko(captain.getUUID())) return;

        CrewPositionData posData = CrewPositionData.get(world);
        // The position is looked up by crew name together with the victim's UUID.
        CrewPosition victimPosition = posData.getPosition(victimCrew.getName(), victim.func_110124_au());

        // Plain crew members, whose position is NONE, do not count. Only officers of a Yonko crew
        // do.
        if (victimPosition == CrewPosition.NONE) return;

        EmperorAchievementData emperorData = EmperorAchievementData.get(world);
        // Only the killer's UUID is passed here. The points value below is used just in the chat
        // message.
        emperorData.recordYonkoCommanderKill(killer.func_110124_au());

        int emperorPoints = 10;
        killer.func_145747_a(new StringTextComponent(
            TextFormatting.DARK_RED + "You defeated a Yonko Commander! " +
            TextFormatting.GRAY + "(+" + emperorPoints + " Emperor Points)"),
            killer.func_110124_au()
        );
    }

    /**
     * Copy age data when the player entity is cloned.
     */
    @SubscribeEvent(priority = net.minecraftforge.eventbus.api.EventPriority.LOWEST)
    public static void onPlayerClone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        // Runs at LOWEST priority, so it acts after handlers at higher priorities. Both age fields
        // are copied on every clone. If either entity lacks the capability, nothing is copied.
        PlayerEntity oldPlayer = event.getOriginal();
        PlayerEntity newPlayer = event.getPlayer();

        // Copy age data via capability
        oldPlayer.getCapability(AgeCapability.CAPABILITY).ifPresent(oldData -> {
            newPlayer.getCapability(AgeCapability.CAPABILITY).ifPresent(newData -> {
                newData.setStartingAge(oldData.getStartingAge());
                newData.setBirthTimestamp(oldData.getBirthTimestamp());
            });
        });
    }

    // ===================== Haki: Start Tracking (send Haki data to tracking players) =====================

    @SubscribeEvent
    public static void onStartTrackingMastery(net.minecraftforge.event.entity.player.PlayerEvent.StartTracking event) {
        // Both the tracked entity and the tracker must be server players.
        if (!(event.getTarget() instanceof ServerPlayerEntity)) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity target = (ServerPlayerEntity) event.getTarget();
        ServerPlayerEntity tracker = (ServerPlayerEntity) event.getPlayer();

        // Send Haki mastery data to the tracking player
        IHakiMasteryData masteryData = net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability.get(target);
        // The packet carries the target's UUID, so the tracker's client knows whose mastery it is.
        if (masteryData != null) {
            ModNetwork.sendToPlayer(
                new net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryTargetPacket(
                    target.func_110124_au(), masteryData), tracker);
        }
    }

    // ===================== Age System: respawn / dimension change sync =====================

    @SubscribeEvent
    public static void onPlayerRespawn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        player.getCapability(AgeCapability.CAPABILITY).ifPresent(data -> {
            // After a respawn the player is sent their own age data again.
            ModNetwork.sendToPlayer(new AgeSyncPacket(player.func_145782_y(), data.getStartingAge(), data.getBirthTimestamp()), player);
        });
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(net.minecraftforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        player.getCapability(AgeCapability.CAPABILITY).ifPresent(data -> {
            // After a dimension change the player is sent their own age data again.
            ModNetwork.sendToPlayer(new AgeSyncPacket(player.func_145782_y(), data.getStartingAge(), data.getBirthTimestamp()), player);
        });
    }

    // ===================== Age System: tracking sync =====================

    @SubscribeEvent
    public static void onStartTracking(net.minecraftforge.event.entity.player.PlayerEvent.StartTracking event) {
        if (!(event.getTarget() instanceof ServerPlayerEntity)) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity target = (ServerPlayerEntity) event.getTarget();
        ServerPlayerEntity tracker = (ServerPlayerEntity) event.getPlayer();

        target.getCapability(AgeCapability.CAPABILITY).ifPresent(data -> {
            // The packet uses the target's entity id but goes to the tracker, so the tracker's
            // client can show the target's age.
            ModNetwork.sendToPlayer(new AgeSyncPacket(target.func_145782_y(), data.getStartingAge(), data.getBirthTimestamp()), tracker);
        });
    }
}
