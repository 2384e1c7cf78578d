/*
 * Runs the admiral-replacement world event from the server world tick. Every CHECK_INTERVAL ticks
 * it does one of three things: it fires a scheduled event, advances an active meeting, or searches
 * online candidates with at least 8 stars and schedules an event 15–20 minutes out. When an event
 * fires, it picks an alive, unspawned NPC admiral and one of four paths. Assassination and
 * retirement start a meeting kept in static fields, while the traitor and Yonko paths hand a world
 * event to WorldEventManager and set admiralEventActive, which stays set until onAdmiralEventEnded
 * is called. A meeting ends through onMeetingComplete, a ten-minute timeout or the candidate going
 * offline.
 */
package net.Jalverix.zitoenpiece.worldevent.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.Jalverix.zitoenpiece.data.navy.AdmiralStarCalculator;
import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData.NpcAdmiral;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.entities.bosses.NpcAdmiralBossEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.worldevent.WorldEventManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles the Admiral event logic.
 * Detects players with >= 8 stars, schedules events, and triggers world events.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class AdmiralWorldEventHandler {

    /**
     * At the standard 20 ticks per second, 2400 ticks is two minutes; onWorldTick acts only when
     * the game time is an exact multiple of this.
     */
    private static final int CHECK_INTERVAL = 2400; // 2 minutes

    // 15-20 minute window after event is scheduled
    private static final long MIN_DELAY_MS = 15 * 60 * 1000L;
    /**
     * The delay is MIN + nextFloat × (MAX − MIN). A float of 0.5 gives 15 min + 2.5 min = 17.5
     * min, or 1,050,000 ms.
     */
    private static final long MAX_DELAY_MS = 20 * 60 * 1000L;

    // 5-minute minimum uptime before first event can fire
    private static final long STARTUP_DELAY_MS = 5 * 60 * 1000L;
    /**
     * Zero means "not yet recorded". It is set on the first tick of any phase or world, because
     * the assignment comes before the phase and dimension filters.
     */
    private static long worldStartTime = 0;

    // Server-side state
    private static long lastEventTime = 0;
    /**
     * Together with eventScheduled and pendingEventTime, this is the scheduled-event state;
     * fireEvent clears it on every path it takes.
     */
    private static UUID pendingCandidateUUID = null;
    private static long pendingEventTime = 0;
    private static boolean eventScheduled = false;
    /**
     * Set only by the traitor and Yonko paths and cleared only by onAdmiralEventEnded. While it is
     * true, no candidate search or replacement generation takes place.
     */
    private static boolean admiralEventActive = false;

    // Meeting state (active after event fires, before player responds)
    private static UUID meetingCandidateUUID = null;
    /**
     * Candidate UUID and position both being non-null is what marks a meeting as running and
     * routes each check to tickMeeting.
     */
    private static String meetingAdmiralCodename = null;
    private static int meetingAdmiralDoriki = 0;
    private static BlockPos meetingPosition = null;
    private static long meetingStartTime = 0;
    private static boolean meetingEntitySpawned = false;
    private static boolean meetingIsDarkJustice = false;
    private static UUID meetingEntityUUID = null;

    /**
     * The checks are ordered by priority: a scheduled event blocks everything else, then a running
     * meeting blocks new searches. Each check handles at most one of these.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Track when the server first starts ticking
        if (worldStartTime == 0) {
            worldStartTime = System.currentTimeMillis();
        }

        // Don't fire events for the first few minutes after server start
        if (System.currentTimeMillis() - worldStartTime < STARTUP_DELAY_MS) return;

        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.world;
        // Only worlds whose dimension key equals this single constant pass, so the logic runs once
        // per check rather than once per loaded dimension.
        if (world.func_234923_W_() != World.field_234918_g_) return;
        // With an interval of 2400, game time 4800 passes and 4801 returns.
        if (world.func_82737_E() % CHECK_INTERVAL != 0) return;

        // Check pending scheduled event
        if (eventScheduled && pendingCandidateUUID != null) {
            // Firing depends on wall-clock time, so the event runs on the first check after
            // pendingEventTime has passed. Until then the return keeps meetings and searches from
            // running.
            if (System.currentTimeMillis() >= pendingEventTime) {
                fireEvent(world);
            }
            return;
        }

        // Tick active meeting
        if (meetingCandidateUUID != null && meetingPosition != null) {
            tickMeeting(world);
            return;
        }

        // Don't start new events while one is active
        if (admiralEventActive) return;

        // Check cooldown (configurable minutes between navy events)
        long cooldownMs = JalverixPieceConfig.COMMON.navyEventCooldownMinutes.get() * 60L * 1000L;
        // A configured value of 30 gives 1,800,000 ms. lastEventTime is set when fireEvent runs,
        // even if the event is then abandoned.
        if (System.currentTimeMillis() - lastEventTime < cooldownMs) return;

        // Need at least one alive NPC admiral to replace
        OldGenerationData oldGen = OldGenerationData.get(world);
        // With no alive NPC admiral, both the candidate search and the replacement generation
        // below are skipped.
        if (oldGen.getAliveNpcAdmiralCount() == 0) return;

        // Find the best candidate among online players
        AdmiralData admiralData = AdmiralData.get(world);
        ServerPlayerEntity bestCandidate = null;
        int bestStars = 0;

        for (ServerPlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v()) {
            if (!AdmiralPromotionHelper.isCandidate(player)) continue;
            int stars = AdmiralStarCalculator.calculateStars(player);
            if (stars >= 8) {
                // Don't count the fleet admiral as a regular admiral
                NavyData navyData = NavyData.get(world);
                // The NPC admirals' seats are counted below, from the old generation.
                int playerAdmiralCount = (int) admiralData.getAdmiralList().stream().filter(id -> !NpcIdentity.isNpc(world, id)).count();
                boolean shouldBeFleetAdmiral = navyData.getFleetAdmiralUUID() != null
                        && admiralData.isAdmiral(navyData.getFleetAdmiralUUID());
                if (shouldBeFleetAdmiral) playerAdmiralCount--; // Exclude current fleet admiral

                // Seats after the event are player admirals plus the alive NPC admirals minus the
                // one to be replaced. For example, 1 player and 3 NPCs gives 1 + 2 = 3, which is
                // not below 3, so no one is chosen, while 1 player and 2 NPCs gives 2, which
                // qualifies.
                int totalAfterEvent = playerAdmiralCount + (oldGen.getAliveNpcAdmiralCount() - 1);
                // The strict comparison means that on equal stars the player listed first stays
                // chosen.
                if (totalAfterEvent < 3 && stars > bestStars) {
                    bestStars = stars;
                    bestCandidate = player;
                }
            }
        }

        if (bestCandidate != null && !eventScheduled) {
            pendingCandidateUUID = bestCandidate.func_110124_au();
            // Schedule event between 15-20 minutes from now
            long delay = MIN_DELAY_MS + (long)(world.field_73012_v.nextFloat() * (MAX_DELAY_MS - MIN_DELAY_MS));
            pendingEventTime = System.currentTimeMillis() + delay;
            eventScheduled = true;
        }

        // Try to generate a replacement NPC admiral
        NavyData navyData2 = NavyData.get(world);
        // This count comes from getCurrentAdmiralCount, not from the NPC-filtered count used for
        // candidates above. It runs on every check that reaches this point, whether or not a
        // candidate was scheduled.
        int playerCount = admiralData.getCurrentAdmiralCount();
        boolean excludeFleet = navyData2.getFleetAdmiralUUID() != null
                && admiralData.isAdmiral(navyData2.getFleetAdmiralUUID());
        if (excludeFleet) playerCount--;

        if (oldGen.tryGenerateReplacement(world.field_73012_v, playerCount)) {
            // Record Morgan's event
            NpcAdmiral newest = oldGen.getNpcAdmirals().get(oldGen.getNpcAdmirals().size() - 1);
            recordMorgansEvent(world, "new_npc_admiral_appointed", "Admiral " + newest.codename);
        }
    }

    /**
     * lastEventTime is stamped first, so the cooldown starts even when the event is dropped. That
     * happens when no NPC admiral is alive, the candidate is offline or no longer a candidate, or
     * every alive admiral is already spawned.
     */
    private static void fireEvent(ServerWorld world) {
        eventScheduled = false;
        lastEventTime = System.currentTimeMillis();

        OldGenerationData oldGen = OldGenerationData.get(world);
        if (oldGen.getAliveNpcAdmiralCount() == 0) {
            pendingCandidateUUID = null;
            return;
        }

        // Find the pending candidate
        ServerPlayerEntity candidate = world.func_73046_m().func_184103_al()
                .func_177451_a(pendingCandidateUUID);
        if (candidate == null || !AdmiralPromotionHelper.isCandidate(candidate)) {
            pendingCandidateUUID = null;
            return;
        }

        // Pick a random NPC admiral to remove (not already spawned as boss)
        List<NpcAdmiral> alive = new ArrayList<>();
        for (NpcAdmiral npc : oldGen.getNpcAdmirals()) {
            if (npc.isAlive() && !npc.isSpawnedInWorld()) {
                alive.add(npc);
            }
        }
        if (alive.isEmpty()) {
            pendingCandidateUUID = null;
            return;
        }
        // The victim is chosen uniformly among alive NPC admirals that are not already present as
        // a boss entity.
        NpcAdmiral victim = alive.get(world.field_73012_v.nextInt(alive.size()));

        // Get candidate's justice type
        IContributionData contribData = ContributionCapability.get(candidate);
        // A player without the contribution capability is treated as ABSOLUTE, which rules out the
        // assassination path for them.
        JusticeType justice = contribData != null ?
                contribData.getJusticeType() : JusticeType.ABSOLUTE;
        boolean isDarkJustice = justice == JusticeType.DARK;

        // Pick event path
        AdmiralEventPath path = pickPath(world.field_73012_v, isDarkJustice, oldGen);

        // Execute the chosen path
        switch (path) {
            case ASSASSINATION:
                executeAssassination(world, candidate, victim);
                break;
            case RETIREMENT:
                executeRetirement(world, candidate, victim, oldGen);
                break;
            case TRAITOR:
                executeTraitorWorldEvent(world, victim, oldGen);
                break;
            case YONKO_VS_ADMIRAL:
                executeYonkoVsAdmiralWorldEvent(world, victim, oldGen);
                break;
        }

        pendingCandidateUUID = null;
    }

    // ===== PATH 1: ASSASSINATION (30% for Dark Justice, never for others) =====

    private static AdmiralEventPath pickPath(Random random, boolean isDarkJustice, OldGenerationData oldGen) {
        // One roll picks the path. Below 0.30 gives ASSASSINATION for Dark Justice and RETIREMENT
        // otherwise, 0.30–0.70 gives TRAITOR, and 0.70 or more gives YONKO_VS_ADMIRAL if a Yonko
        // is alive. For example, 0.85 with no alive Yonko yields TRAITOR.
        float roll = random.nextFloat();
        if (roll < 0.30f) {
            return isDarkJustice ? AdmiralEventPath.ASSASSINATION : AdmiralEventPath.RETIREMENT;
        } else if (roll < 0.70f) {
            return AdmiralEventPath.TRAITOR;
        } else {
            // Needs at least one alive NPC Yonko
            if (oldGen.getAliveNpcYonkoCount() > 0) {
                return AdmiralEventPath.YONKO_VS_ADMIRAL;
            }
            return AdmiralEventPath.TRAITOR; // Fallback
        }
    }

    /**
     * Assassination and retirement differ only in the darkJustice flag passed to startMeeting,
     * which selects the vial and the message text.
     */
    private static void executeAssassination(ServerWorld world, ServerPlayerEntity candidate, NpcAdmiral victim) {
        // Player must choose — start a meeting
        startMeeting(world, candidate, victim, true);
    }

    // ===== PATH 2: RETIREMENT =====

    private static void executeRetirement(ServerWorld world, ServerPlayerEntity candidate,
                                           NpcAdmiral victim, OldGenerationData oldGen) {
        // Player must choose — start a meeting
        startMeeting(world, candidate, victim, false);
    }

    // ===== MEETING SYSTEM =====

    private static void startMeeting(ServerWorld world, ServerPlayerEntity candidate,
                                      NpcAdmiral victim, boolean darkJustice) {
        // Find position 40-80 blocks away
        Random rand = world.field_73012_v;
        BlockPos candidatePos = candidate.func_233580_cy_();
        BlockPos meetPos = null;

        for (int attempt = 0; attempt < 20; attempt++) {
            // Each axis offset is 40–80 blocks with a random sign. For example, nextInt 10 gives
            // 50, and a true boolean makes it −50.
            int dx = 40 + rand.nextInt(41);
            int dz = 40 + rand.nextInt(41);
            if (rand.nextBoolean()) dx = -dx;
            if (rand.nextBoolean()) dz = -dz;

            int x = candidatePos.func_177958_n() + dx;
            int z = candidatePos.func_177952_p() + dz;
            // The Y value is the heightmap top at that column, so the meeting point sits on the
            // surface, ignoring leaves.
            int y = world.func_201676_a(
                    net.minecraft.world.gen.Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);
            meetPos = new BlockPos(x, y, z);
            break;
        }

        if (meetPos == null) {
            meetPos = candidatePos.func_177982_a(60, 0, 60);
            meetPos = new BlockPos(meetPos.func_177958_n(),
                    world.func_201676_a(
                            net.minecraft.world.gen.Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
                            meetPos.func_177958_n(), meetPos.func_177952_p()),
                    meetPos.func_177952_p());
        }

        // These assignments start the meeting; from the next check on, onWorldTick routes to
        // tickMeeting.
        meetingCandidateUUID = candidate.func_110124_au();
        meetingAdmiralCodename = victim.codename;
        meetingAdmiralDoriki = victim.doriki;
        meetingPosition = meetPos;
        meetingStartTime = System.currentTimeMillis();
        meetingEntitySpawned = false;
        meetingIsDarkJustice = darkJustice;
        meetingEntityUUID = null;

        // Give Dark Justice player the poison vial pre-loaded
        if (darkJustice) {
            ItemStack vial = new ItemStack(ModItems.POISON_VIAL);
            // The victim's codename is written under the "TargetAdmiral" key in the vial's tag,
            // tying that vial to this admiral.
            vial.func_196082_o().func_74778_a("TargetAdmiral", victim.codename);
            vial.func_200302_a(new StringTextComponent(
                    net.minecraft.util.text.TextFormatting.DARK_PURPLE + "Poison Vial"));
            // If the inventory cannot take the vial, it is dropped at the player instead.
            if (!candidate.field_71071_by.func_70441_a(vial)) {
                candidate.func_71019_a(vial, false);
            }
        }

        String msg;
        if (darkJustice) {
            msg = net.minecraft.util.text.TextFormatting.GOLD + "Admiral " + victim.codename
                    + net.minecraft.util.text.TextFormatting.WHITE + " wants to have a drink with you. "
                    + net.minecraft.util.text.TextFormatting.GRAY
                    + "Coordinates: " + meetPos.func_177958_n() + ", " + meetPos.func_177956_o() + ", " + meetPos.func_177952_p();
        } else {
            msg = net.minecraft.util.text.TextFormatting.GOLD + "Admiral " + victim.codename
                    + net.minecraft.util.text.TextFormatting.WHITE + " wants to talk with you. "
                    + net.minecraft.util.text.TextFormatting.GRAY
                    + "Coordinates: " + meetPos.func_177958_n() + ", " + meetPos.func_177956_o() + ", " + meetPos.func_177952_p();
        }

        // Only the candidate receives the invitation, which carries the meeting coordinates.
        candidate.func_145747_a(new StringTextComponent(msg), candidate.func_110124_au());
    }

    // ===== PATH 3: TRAITOR (30-70% for everyone, also the fallback) =====

    private static void executeTraitorWorldEvent(ServerWorld world, NpcAdmiral victim, OldGenerationData oldGen) {
        // The traitor event spawns at the configured navy position, not near the candidate, who
        // plays no part in this path.
        BlockPos spawnPos = JalverixPieceConfig.getNavyEventSpawnPosition();
        AdmiralTraitorWorldEvent traitorEvent = new AdmiralTraitorWorldEvent(victim.codename, victim.doriki);

        // This flag keeps new searches paused until onAdmiralEventEnded is called.
        admiralEventActive = true;
        WorldEventManager.getInstance().startEvent(traitorEvent, world, spawnPos);

        recordMorgansEvent(world, "npc_admiral_traitor", "Admiral " + victim.codename);
    }

    // ===== MEETING PROXIMITY CHECK =====

    private static void tickMeeting(ServerWorld world) {
        // Timeout after 10 minutes
        if (System.currentTimeMillis() - meetingStartTime > 10 * 60 * 1000L) {
            // Kill the spawned admiral entity if it exists
            if (meetingEntitySpawned && meetingEntityUUID != null) {
                // On timeout, any spawned meeting boss is looked up by its stored UUID and removed
                // before the state is cleared.
                Entity entity = world.func_217461_a(meetingEntityUUID);
                if (entity != null) {
                    entity.func_70106_y();
                }
            }
            // Clear all meeting state
            cancelMeeting();
            return;
        }

        // Check if player still exists
        ServerPlayerEntity candidate = world.func_73046_m().func_184103_al()
                .func_177451_a(meetingCandidateUUID);
        // If the candidate is offline, the same cleanup as the timeout runs, ending the meeting at
        // once.
        if (candidate == null) {
            if (meetingEntitySpawned && meetingEntityUUID != null) {
                Entity entity = world.func_217461_a(meetingEntityUUID);
                if (entity != null) entity.func_70106_y();
            }
            cancelMeeting();
            return;
        }

        if (!meetingEntitySpawned) {
            // This is a squared distance. A player 15 blocks off on x and 10 on z gives 225 + 100
            // = 325 ≤ 400, so the boss spawns. Because this runs only every CHECK_INTERVAL ticks,
            // spawning can lag up to two minutes.
            double dist = candidate.func_233580_cy_().func_177951_i(meetingPosition);
            if (dist <= 400.0) { // 20 blocks
                spawnMeetingAdmiral(world);
            }
        }
    }

    /**
     * If entity creation returns null, meetingEntitySpawned stays false and the next check tries
     * again.
     */
    private static void spawnMeetingAdmiral(ServerWorld world) {
        NpcAdmiralBossEntity boss = ModEntities.NPC_ADMIRAL_BOSS.get().func_200721_a(world);
        if (boss == null) return;

        boss.setupCutscene(meetingAdmiralCodename, meetingAdmiralDoriki,
                meetingCandidateUUID, meetingIsDarkJustice);
        // Adding 0.5 centres the boss on the block.
        boss.func_70012_b(
                meetingPosition.func_177958_n() + 0.5,
                meetingPosition.func_177956_o(),
                meetingPosition.func_177952_p() + 0.5,
                0, 0);
        world.func_217376_c(boss);

        meetingEntitySpawned = true;
        // The UUID is kept so the timeout and offline paths can find and remove this entity.
        meetingEntityUUID = boss.func_110124_au();
    }

    /**
     * Clearing the candidate UUID and position is what stops onWorldTick from routing to
     * tickMeeting.
     */
    private static void cancelMeeting() {
        meetingCandidateUUID = null;
        meetingAdmiralCodename = null;
        meetingPosition = null;
        meetingEntitySpawned = false;
        meetingEntityUUID = null;
        meetingIsDarkJustice = false;
    }

    /**
     * Called when a meeting completes.
     * Clears all meeting state allowing new events to be scheduled.
     */
    public static void onMeetingComplete() {
        cancelMeeting();
    }

    // ===== PATH 4: ADMIRAL vs YONKO =====

    private static void executeYonkoVsAdmiralWorldEvent(ServerWorld world, NpcAdmiral victim, OldGenerationData oldGen) {
        // Find a random alive Yonko
        List<OldGenerationData.NpcYonko> aliveYonko = new ArrayList<>();
        // Only alive Yonko are eligible; with none, the call falls back to the traitor path.
        for (OldGenerationData.NpcYonko y : oldGen.getNpcYonkos()) {
            if (y.isAlive()) aliveYonko.add(y);
        }
        if (aliveYonko.isEmpty()) {
            // Fallback to traitor path
            executeTraitorWorldEvent(world, victim, oldGen);
            return;
        }

        OldGenerationData.NpcYonko yonko = aliveYonko.get(world.field_73012_v.nextInt(aliveYonko.size()));
        BlockPos spawnPos = JalverixPieceConfig.getNavyEventSpawnPosition();

        // The event receives both doriki values alongside the two names.
        AdmiralVsYonkoWorldEvent yonkoEvent = new AdmiralVsYonkoWorldEvent(
                victim.codename, victim.doriki, yonko.name, yonko.doriki);

        admiralEventActive = true;
        WorldEventManager.getInstance().startEvent(yonkoEvent, world, spawnPos);

        recordMorgansEvent(world, "npc_admiral_vs_yonko",
                "Admiral " + victim.codename + " vs " + yonko.name);
    }

    /**
     * Called when the admiral world event ends (victory or defeat).
     */
    public static void onAdmiralEventEnded() {
        // This is the only place admiralEventActive is reset; the world event flow must call it,
        // or no new admiral events are searched for.
        admiralEventActive = false;
    }

    /**
     * Called when a player becomes Fleet Admiral.
     * Removes the NPC fleet admiral if one is still alive and records the news event.
     */
    public static void triggerFleetAdmiralEvent(ServerWorld world, ServerPlayerEntity admiralPlayer) {
        OldGenerationData oldGen = OldGenerationData.get(world);

        // This does nothing when no NPC fleet admiral is alive, so no news is recorded twice.
        if (!oldGen.isNpcFleetAdmiralAlive()) return; // Already killed or no NPC fleet admiral

        String codename = oldGen.getNpcFleetAdmiral().codename;

        // Kill the NPC fleet admiral
        oldGen.killNpcFleetAdmiral();
        recordMorgansEvent(world, "npc_fleet_admiral_removed", "Fleet Admiral " + codename);
    }

    // ===== MORGAN'S NEWS INTEGRATION =====

    public static void recordMorgansEvent(ServerWorld world, String action, String detail) {
        // Any exception from the news data is swallowed, so a news failure never interrupts the
        // event flow that called this.
        try {
            MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
            if (newsData != null) {
                newsData.recordEvent(
                        new java.util.UUID(0L, 0L), // System-generated event
                        "Navy HQ",
                        action,
                        System.currentTimeMillis(),
                        detail
                );
            }
        } catch (Exception e) {
            // Silently ignore if MorganNewsWorldData isn't available
        }
    }

    // ===== EVENT PATH ENUM =====

    public enum AdmiralEventPath {
        ASSASSINATION,
        RETIREMENT,
        TRAITOR,
        YONKO_VS_ADMIRAL
    }
}
