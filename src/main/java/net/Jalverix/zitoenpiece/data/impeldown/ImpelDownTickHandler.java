/*
 * Runs the server-side Impel Down rules once per player tick, in the END phase only. For
 * imprisoned players it shows the sentence, keeps abilities disabled, caps bounty, fame and
 * devotion at their snapshots, counts served time and releases the player once the sentence is
 * served. Escapees and prisoners with a cell go to BoundaryTracker, and fugitives count down
 * toward losing that status. The remaining checks run only every PROXIMITY_INTERVAL ticks: guard
 * devotion, glowing escapees for senior guards, raider and visit-pass handling, the Newkama gate
 * and haven, exit thresholds, and, for non-prisoners, the entrance gate and backdoor. Two static
 * per-player timestamp maps throttle teleports and denial messages and are cleared on logout.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.data.fame.IFameData;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.JailerDevotion;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ImpelDownTickHandler {

    /**
     * Proximity and gate checks run on ticks where the player's own tick count is a multiple of
     * this, so they run five ticks apart, a quarter second at 20 ticks per second.
     */
    private static final int PROXIMITY_INTERVAL = 5;
    /**
     * Squared so it compares directly with distSq: 9.0 means within 3 blocks of an anchor. For
     * example, offset (2,2,1) gives 9 and counts, while (3,0,1) gives 10 and does not.
     */
    private static final double GATE_RADIUS_SQ = 3.0 * 3.0;
    /**
     * Minimum server ticks between two gate or backdoor teleports for one player; 100 ticks is 5
     * seconds.
     */
    private static final long TELEPORT_COOLDOWN = 100L;
    /**
     * Minimum ticks between repeated refusal messages, 3 seconds, so standing on a gate does not
     * repeat the message on every proximity tick.
     */
    private static final long DENIAL_COOLDOWN = 60L;

    /**
     * Last teleport tick per player. handleEntranceGate and handleBackdoor share it, so using one
     * starts the cooldown for both. Being static, entries live for the whole server session and
     * are only pruned in onLogout.
     */
    private static final Map<UUID, Long> lastTeleport = new HashMap<>();
    private static final Map<UUID, Long> lastDenial = new HashMap<>();

    /**
     * 600 ticks is 30 seconds. Because it is a multiple of PROXIMITY_INTERVAL, every award tick is
     * also a proximity tick, so the award is not cut off by the early return above it.
     */
    private static final int GUARD_AWARD_INTERVAL = 600;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both the START and END phases, so acting only on END keeps each
        // rule to once per tick; the client side is skipped because all the state here lives on
        // the server.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side.isClient()) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        IPrisonerData data = PrisonerCapability.get(player);
        // Players without the prisoner capability are ignored entirely, including for gate use.
        if (data == null) return;

        ServerWorld world = player.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        // A disabled prison switches off every rule below, including the countdown and served-time
        // counting, so time spent while it is disabled does not count toward a sentence.
        if (!config.isEnabled()) return;

        // Computed once so that all throttled checks share the same 5-tick phase of the player's
        // own tick counter.
        boolean proximityTick = (player.field_70173_aa % PROXIMITY_INTERVAL) == 0;

        // Sentence tick & enforcement
        if (data.isImprisoned()) {
            // Sentence countdown display every 20 ticks (1 second)
            if (player.field_70173_aa % 20 == 0) {
                long remaining = data.getRemainingTicks();
                // A negative remaining count is treated as a life sentence; any other value is
                // formatted by SentenceHelper and shown in the action bar instead of chat.
                String text = remaining < 0
                        ? TextFormatting.DARK_RED + "Sentence: Life"
                        : TextFormatting.GOLD + "Sentence remaining: " + SentenceHelper.formatTicks(remaining);
                player.func_146105_b(new StringTextComponent(text), true);
            }

            // Ability disable every 4 ticks
            if (player.field_70173_aa % 4 == 0) {
                // Abilities are disabled for 10 ticks and this is reapplied every 4, so each
                // window overlaps the next and none lapse between refreshes; the filter accepts
                // every non-null ability.
                AbilityHelper.disableAbilities(player, 10, ability -> ability != null);
            }

            // Bounty / fame / devotion freeze every 20 ticks (1 second)
            if (player.field_70173_aa % 20 == 0) {
                enforceStatsFreeze(player, data);
            }

            // Served time grows by one per tick while imprisoned, so 20 ticks count as one second
            // of sentence.
            data.addServedTime(1L);

            long length = data.getSentenceLengthTicks();
            // Only finite, positive sentences end here; a life sentence or a zero length never
            // releases. For example, a length of 1200 releases on the tick the served count
            // reaches 1200, one minute in. The return after release keeps the rest of the tick
            // from acting on the old prisoner state.
            if (!SentenceHelper.isLifeSentence(length) && length > 0
                    && data.getSentenceServedTicks() >= length) {
                ImpelDownService.release(player);
                return;
            }
        }

        if (data.isImprisoned() || data.isEscapee()) {
            // Boundary tracking needs a cell to measure against, so escapees or prisoners with no
            // cell id are skipped.
            if (data.getCellId() != null) {
                BoundaryTracker.update(player, data);
            }
        }

        // Fugitive timer: fugitive status ends after 12096000 ticks outside the haven
        // (7 days at 20 ticks per second)
        if (data.isFugitive() && !data.isInNewkamaHaven()) {
            // The counter pauses while the player is in the haven rather than resetting, so
            // leaving resumes the count where it stopped.
            data.incrementFugitiveTicks();
            if (data.getFugitiveTicks() >= 12096000L) {
                data.setFugitive(false);
                // Zeroing the counter means any later fugitive status starts counting from
                // scratch.
                data.setFugitiveTicks(0L);
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.GRAY + "You're no longer being hunted."), player.func_110124_au());
            }
        }

        if (!proximityTick) return;

        // Jailer devotion: award every 30 seconds of standing guard next to an occupied cell
        if (player.field_70173_aa % GUARD_AWARD_INTERVAL == 0) {
            if (JailerDevotion.isJailer(player)) {
                BlockPos playerPos = player.func_233580_cy_();
                // The point is awarded only to a jailer standing beside a cell that holds an
                // online imprisoned player.
                if (isGuardingOccupiedCell(config, playerPos, world)) {
                    JailerDevotion.award(player, 1, "Standing guard.", true);
                }
            }
        }

        BlockPos pos = player.func_233580_cy_();
        boolean isPrisoner = data.isImprisoned() || data.isEscapee();
        boolean inPrison = config.isInPrison(pos);

        // Senior guard+ makes escaped prisoners within 30 blocks glow
        if (JailerDevotion.hasJailerRankAtLeast(player, WGRank.SENIOR_GUARD)) {
            // The box is the player's block grown by 30 along every axis, so it is a cube rather
            // than a sphere, and its corners reach further than 30 blocks.
            AxisAlignedBB range =
                    new AxisAlignedBB(player.func_233580_cy_()).func_186662_g(30.0);
            for (ServerPlayerEntity other : world.func_217357_a(ServerPlayerEntity.class, range)) {
                IPrisonerData od = PrisonerCapability.get(other);
                if (od != null && od.isEscapee()) {
                    // Glowing lasts 40 ticks and is reapplied every 5 ticks while the escapee is
                    // in range, so it fades about two seconds after they leave the box; the two
                    // false flags make it non-ambient with no particles.
                    other.func_195064_c(new EffectInstance(
                            Effects.field_188423_x, 40, 0, false, false));
                }
            }
        }
        boolean hasPass = hasValidPass(world, data);
        // A player counts as authorized if AccessControl allows entry or they hold an unexpired
        // visit pass.
        boolean authorized = AccessControl.canEnterPrison(player) || hasPass;

        // A non-prisoner inside the prison without authorization becomes a raider. The flag only
        // clears once the player is outside, so gaining a pass while still inside does not clear
        // it.
        if (inPrison && !isPrisoner && !authorized && !hasPass) {
            data.setRaider(true);
        } else if (data.isRaider() && !inPrison) {
            data.setRaider(false);
        }

        // Pass expiry is only enforced on visitors inside the prison, and a pass value of zero
        // means no pass. The pass is cleared before the escort so that expiry handling runs only
        // once.
        if (inPrison && !isPrisoner && !AccessControl.canEnterPrison(player) && data.getVisitPassUntil() > 0) {
            long left = data.getVisitPassUntil() - world.func_82737_E();
            if (left <= 0) {
                data.setVisitPassUntil(0L);
                // If no entrance is configured, the player is told the visit has ended but is not
                // moved.
                if (config.hasEntrance()) {
                    BlockPos exit = config.getEntrancePos();
                    player.func_70634_a(exit.func_177958_n() + 0.5, exit.func_177956_o(), exit.func_177952_p() + 0.5);
                }
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.YELLOW + "Your visitation has ended. The guards escort you out."),
                        player.func_110124_au());
            } else if (left <= 1200 && (left % 200) < PROXIMITY_INTERVAL) {
                player.func_146105_b(new StringTextComponent(
                        TextFormatting.YELLOW + "Visitation ends in " + left / 20 + "s"), true);
            }
        }

        // Escapees and fugitives: Newkama gate and haven
        if (data.isEscapee() || data.isFugitive()) {
            // This runs before checkExitThreshold, so an escapee standing on a Newkama Gate is
            // sent to the haven, and exit thresholds within 8 blocks of a gate are refused anyway.
            checkNewkamaGateAndHaven(player, config, data);
        }

        // Escaped prisoners reaching an exit threshold
        if (data.isEscapee()) {
            checkExitThreshold(player, config, data);
        }

        // The return applies to both imprisoned players and escapees, so neither can use the
        // entrance gate or the backdoor.
        if (isPrisoner) {
            // Prisoners cannot use the entrance gates
            return;
        }

        // Entrance gate teleport
        handleEntranceGate(player, config, authorized);

        // Backdoor — teleports and registers raider
        handleBackdoor(player, config, data);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing both entries stops the static maps from growing with every player who has ever
        // joined; a player who rejoins starts with no cooldown.
        UUID id = event.getPlayer().func_110124_au();
        lastTeleport.remove(id);
        lastDenial.remove(id);
    }

    /**
     * Returns true while the last stamp is fewer than cd ticks old, and leaves the stamp
     * unchanged. Otherwise it records now and returns false, so a passing call also starts the
     * next cooldown. For example, with cd 100 and a stamp at 1000, a call at 1050 is refused and a
     * call at 1100 passes and stamps 1100.
     */
    private static boolean onCooldown(Map<UUID, Long> map, ServerPlayerEntity player, long cd) {
        long now = player.func_184102_h().func_71259_af();
        Long last = map.get(player.func_110124_au());
        if (last != null && now - last < cd) {
            return true;
        }
        map.put(player.func_110124_au(), now);
        return false;
    }

    private static void handleEntranceGate(ServerPlayerEntity player, ImpelDownConfig config,
                                           boolean authorized) {
        // Only the first gate in range is acted on: the method returns after it whatever the
        // outcome, so overlapping gates never fire twice.
        BlockPos pos = player.func_233580_cy_();
        List<Anchor> gates = config.getAnchorsOfType(AnchorType.ENTRANCE_GATE);
        for (Anchor gate : gates) {
            if (distSq(gate.getPos(), pos) > GATE_RADIUS_SQ) continue;

            if (authorized) {
                // The cooldown is claimed before interiors are checked, so a missing interior also
                // stamps it, and the error repeats at most once every 100 ticks.
                if (onCooldown(lastTeleport, player, TELEPORT_COOLDOWN)) return;
                List<Anchor> interiors = config.getAnchorsOfType(AnchorType.ENTRANCE_INTERIOR);
                if (interiors.isEmpty()) {
                    player.func_145747_a(new StringTextComponent(
                            TextFormatting.RED + "Impel Down has no interior arrival point configured."),
                            player.func_110124_au());
                    return;
                }
                // One interior anchor is picked at random on each use, and the +0.5 offsets centre
                // the player on the block in X and Z.
                BlockPos to = interiors.get(player.func_70681_au().nextInt(interiors.size())).getPos();
                player.func_70634_a(to.func_177958_n() + 0.5, to.func_177956_o(), to.func_177952_p() + 0.5);
            } else {
                // Refusals use their own map, so a refused player has no teleport cooldown once
                // they become authorized.
                if (onCooldown(lastDenial, player, DENIAL_COOLDOWN)) return;
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "You're not authorized to enter Impel Down."),
                        player.func_110124_au());
            }
            return;
        }
    }

    /**
     * Returns true if the player is outside, but within one block of, a cell
     * that holds at least one online imprisoned player.
     */
    private static boolean isGuardingOccupiedCell(ImpelDownConfig config, BlockPos pos, ServerWorld world) {
        // Cells that are empty, or that contain the player's own position, are skipped, so a guard
        // standing inside a cell never counts.
        for (Cell c : config.getAllCells()) {
            if (c.isEmpty() || c.containsPosition(pos)) continue;
            // Check that at least one occupant is a player prisoner
            boolean hasPlayerPrisoner = false;
            for (UUID occ : c.getOccupants()) {
                // Occupants are looked up among online players and any not found are skipped; a
                // cell only counts once an occupant's prisoner data says imprisoned.
                ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(occ);
                if (p == null) continue;
                IPrisonerData pd = PrisonerCapability.get(p);
                if (pd != null && pd.isImprisoned()) { hasPlayerPrisoner = true; break; }
            }
            if (!hasPlayerPrisoner) continue;
            BlockPos mn = c.getMinCorner();
            BlockPos mx = c.getMaxCorner();
            // The corner box is widened by one block on each side; for example, min X 10 and max X
            // 14 accept X values from 9 to 15.
            boolean nearX = pos.func_177958_n() >= mn.func_177958_n() - 1 && pos.func_177958_n() <= mx.func_177958_n() + 1;
            boolean nearY = pos.func_177956_o() >= mn.func_177956_o() - 1 && pos.func_177956_o() <= mx.func_177956_o() + 1;
            boolean nearZ = pos.func_177952_p() >= mn.func_177952_p() - 1 && pos.func_177952_p() <= mx.func_177952_p() + 1;
            if (nearX && nearY && nearZ) return true;
        }
        return false;
    }

    private static void handleBackdoor(ServerPlayerEntity player, ImpelDownConfig config,
                                       IPrisonerData data) {
        BlockPos pos = player.func_233580_cy_();
        List<Anchor> backdoors = config.getAnchorsOfType(AnchorType.BACKDOOR);
        for (Anchor backdoor : backdoors) {
            if (distSq(backdoor.getPos(), pos) > GATE_RADIUS_SQ) continue;

            // The cooldown is only consulted once the player is in range, so merely walking near a
            // backdoor never stamps the shared teleport timer.
            if (onCooldown(lastTeleport, player, TELEPORT_COOLDOWN)) return;

            List<Anchor> interiors = config.getAnchorsOfType(AnchorType.BACKDOOR_INTERIOR);
            if (interiors.isEmpty()) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "The backdoor leads nowhere, no interior point configured."),
                        player.func_110124_au());
                return;
            }
            BlockPos to = interiors.get(player.func_70681_au().nextInt(interiors.size())).getPos();
            player.func_70634_a(to.func_177958_n() + 0.5, to.func_177956_o(), to.func_177952_p() + 0.5);

            // Unauthorized backdoor users are flagged as raiders
            if (!AccessControl.canEnterPrison(player)) {
                data.setRaider(true);
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.DARK_GRAY + "You've slipped into Impel Down through the backdoor. Don't get caught."),
                        player.func_110124_au());
            } else {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.GRAY + "You used the side entrance."),
                        player.func_110124_au());
            }
            return;
        }
    }

    private static void checkExitThreshold(ServerPlayerEntity player, ImpelDownConfig config,
                                           IPrisonerData data) {
        BlockPos pos = player.func_233580_cy_();

        // No escape while within 8 blocks of a Newkama Gate
        List<Anchor> newkamaGates = config.getAnchorsOfType(AnchorType.NEWKAMA_GATE);
        for (Anchor gate : newkamaGates) {
            // 64.0 is 8 squared, so any Newkama Gate within 8 blocks cancels the exit check for
            // this tick.
            if (distSq(gate.getPos(), pos) <= 64.0) {
                return;
            }
        }

        List<Anchor> anchors = config.getAnchorsOfType(AnchorType.EXIT_THRESHOLD);
        for (Anchor anchor : anchors) {
            if (distSq(anchor.getPos(), pos) <= GATE_RADIUS_SQ) {
                // Only the first threshold in range is considered: if its level is sealed, the
                // check ends without trying any other threshold.
                if (config.isLevelSealed(anchor.getLevel())) {
                    // A sealed level blocks the escape
                    return;
                }
                ImpelDownService.escapeToFreedom(player);
                return;
            }
        }
    }

    /** Escapees and fugitives stepping on a Newkama Gate anchor are teleported into
     *  Newkama Land; being near a haven anchor toggles the safe-haven state. */
    private static void checkNewkamaGateAndHaven(ServerPlayerEntity player, ImpelDownConfig config,
                                                  IPrisonerData data) {
        BlockPos pos = player.func_233580_cy_();

        // Check Newkama Gate - teleport to haven
        List<Anchor> gates = config.getAnchorsOfType(AnchorType.NEWKAMA_GATE);
        for (Anchor gate : gates) {
            // A gate in range teleports the player and returns, so the haven flag is only updated
            // on the next proximity tick at the new position.
            if (distSq(gate.getPos(), pos) <= GATE_RADIUS_SQ) {
                teleportToHaven(player, config);
                return;
            }
        }

        // Check if the player is near a Newkama haven
        boolean nearHaven = false;
        List<Anchor> havens = config.getAnchorsOfType(AnchorType.NEWKAMA_HAVEN);
        for (Anchor haven : havens) {
            // 900 is 30 squared.
            if (distSq(haven.getPos(), pos) <= 900) { // 30 blocks radius for the haven area
                nearHaven = true;
                break;
            }
        }

        // Messages fire only when the state changes, so staying in or out of the haven is silent;
        // this flag also pauses the fugitive timer in onPlayerTick.
        if (nearHaven && !data.isInNewkamaHaven()) {
            data.setInNewkamaHaven(true);
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.AQUA + "You've found a safe haven. The hunt can't reach you here."),
                    player.func_110124_au());
        } else if (!nearHaven && data.isInNewkamaHaven()) {
            data.setInNewkamaHaven(false);
            // A player who is both a fugitive and an escapee gets only the fugitive message.
            if (data.isFugitive()) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.YELLOW + "You've left the safe haven. The hunt is back on."),
                        player.func_110124_au());
            } else if (data.isEscapee()) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.YELLOW + "You've left the safe haven. The guards can track you again."),
                        player.func_110124_au());
            }
        }
    }

    private static void teleportToHaven(ServerPlayerEntity player, ImpelDownConfig config) {
        List<Anchor> havens = config.getAnchorsOfType(AnchorType.NEWKAMA_HAVEN);
        if (havens.isEmpty()) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "The hidden gate leads nowhere, no haven configured."),
                    player.func_110124_au());
            return;
        }
        // Picks a random haven anchor and centres the player on its block.
        BlockPos to = havens.get(player.func_70681_au().nextInt(havens.size())).getPos();
        player.func_70634_a(to.func_177958_n() + 0.5, to.func_177956_o(), to.func_177952_p() + 0.5);
        player.func_145747_a(new StringTextComponent(
                TextFormatting.AQUA + "You've slipped through to Newkama Land."),
                player.func_110124_au());
    }

    private static void enforceStatsFreeze(ServerPlayerEntity player, IPrisonerData data) {
        // Without a snapshot there is nothing to cap against; a negative value in a single
        // snapshot field skips only that stat.
        if (!data.hasStatsSnapshot()) return;

        IEntityStats stats = EntityStatsCapability.get(player);
        // Each stat is only ever lowered, never raised: gains above the snapshot are undone once a
        // second, while losses stand. For example, with a snapshot of 500, a bounty of 650 resets
        // to 500 and a bounty of 400 stays at 400.
        if (stats != null && data.getBountySnapshot() >= 0
                && stats.getBounty() > data.getBountySnapshot()) {
            stats.setBounty(data.getBountySnapshot());
        }

        IFameData fame = FameCapability.get(player);
        if (fame != null && data.getFameSnapshot() >= 0
                && fame.getFame() > data.getFameSnapshot()) {
            fame.setFame(data.getFameSnapshot());
        }

        IDevotionData devotion = DevotionCapability.get(player);
        if (devotion != null && data.getDevotionSnapshot() >= 0
                && devotion.getDevotion() > data.getDevotionSnapshot()) {
            devotion.setDevotion(data.getDevotionSnapshot());
        }
    }

    private static boolean hasValidPass(ServerWorld world, IPrisonerData data) {
        // The pass is valid only while its end tick is strictly later than the world's game time;
        // the zero that marks no pass therefore always fails once game time is positive.
        return data.getVisitPassUntil() > world.func_82737_E();
    }

    /**
     * Squared Euclidean distance between block positions, compared against squared radii so no
     * square root is needed.
     */
    private static double distSq(BlockPos a, BlockPos b) {
        double dx = a.func_177958_n() - b.func_177958_n();
        double dy = a.func_177956_o() - b.func_177956_o();
        double dz = a.func_177952_p() - b.func_177952_p();
        return dx * dx + dy * dy + dz * dz;
    }
}
