/*
 * Runs the standoff that precedes a bounty duel: begin registers one Encounter under both players'
 * ids, freezes both and sends the target a clickable prompt, after which accept, refuse, logout or
 * a 15-second timeout ends it. While it lasts, tick must run once per server tick to zero each
 * player's motion and snap them back to the anchor and facing captured in the Encounter. accept
 * hands the pair to DuelManager.startBountyDuel only after clearing the encounter; refuse and
 * timeout just release both. The only state is the byPlayer map on the singleton.
 */
package net.Jalverix.zitoenpiece.duels;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Holds both players in place when a hunter engages a target, and asks the
 * target whether to accept the duel.
 *
 * Freezing is done by re-snapping: every tick the server zeroes each player's
 * motion ({@link ServerPlayerEntity#func_213293_j}) and teleports them back to
 * their anchor once they drift too far from it.
 *
 * The accept/refuse prompt is a clickable chat line.
 */
public class BountyEncounterManager {

    public static final double ENCOUNTER_RADIUS = 20.0;

    private static final BountyEncounterManager INSTANCE = new BountyEncounterManager();

    /** How long the target has to answer the prompt before it lapses on its own. */
    private static final long PROMPT_TIMEOUT_MS = 15_000;

    /** Distance a player may drift from their anchor before they are snapped back. */
    private static final double DRIFT_TOLERANCE = 0.05;

    /**
     * Each live encounter is stored twice, under the hunter's and the target's id, both pointing
     * at the same object; clear removes both keys together, so a player is either fully in or
     * fully out.
     */
    private final Map<UUID, Encounter> byPlayer = new ConcurrentHashMap<>();

    private BountyEncounterManager() {}

    public static BountyEncounterManager getInstance() {
        return INSTANCE;
    }

    /** Look direction (yaw, pitch) from one player to another. */
    private static float[] lookAt(Entity from, Entity to) {
        double dx = to.func_226277_ct_() - from.func_226277_ct_();
        double dz = to.func_226281_cx_() - from.func_226281_cx_();
        double dy = (to.func_226278_cu_() + to.func_70047_e())
                  - (from.func_226278_cu_() + from.func_70047_e());

        double flat = MathHelper.func_76133_a(dx * dx + dz * dz);
        // Both angles are multiplied by 180/PI to turn radians into degrees; yaw is then shifted
        // by -90 degrees and pitch sign-flipped before being stored in the Encounter.
        float yaw = (float) (MathHelper.func_181159_b(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) -(MathHelper.func_181159_b(dy, flat) * (180.0 / Math.PI));
        return new float[]{yaw, pitch};
    }

    @Nullable
    private static ServerPlayerEntity player(@Nullable UUID id) {
        // A null id or no running server gives null, and callers read null as the player having
        // left.
        if (id == null || ServerLifecycleHooks.getCurrentServer() == null) return null;
        return ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(id);
    }

    /** Whether this player is currently held in an encounter. */
    public boolean isInEncounter(UUID playerId) {
        return playerId != null && byPlayer.containsKey(playerId);
    }

    @Nullable
    public Encounter get(UUID playerId) {
        return playerId == null ? null : byPlayer.get(playerId);
    }

    /**
     * Opens an encounter: <strong>both</strong> players are frozen immediately,
     * the target is asked whether to accept.
     */
    public boolean begin(ServerPlayerEntity hunter, ServerPlayerEntity target) {
        // Each guard returns false without sending a message or touching the map; either player
        // being in another encounter, a DuelManager duel, a figure duel or a Mihawk duel blocks
        // the whole engagement.
        if (isInEncounter(hunter.func_110124_au()) || isInEncounter(target.func_110124_au())) return false;
        if (DuelManager.getInstance().isPlayerInDuel(hunter.func_110124_au())
                || DuelManager.getInstance().isPlayerInDuel(target.func_110124_au())) return false;
        if (FigureDuelManager.getInstance().isPlayerDuelling(hunter.func_110124_au())
                || FigureDuelManager.getInstance().isPlayerDuelling(target.func_110124_au())) return false;
        if (MihawkDuelManager.getInstance().isPlayerInMihawkDuel(hunter.func_110124_au())
                || MihawkDuelManager.getInstance().isPlayerInMihawkDuel(target.func_110124_au())) return false;

        // The constructor snapshots both positions and facings now, so each anchor is where that
        // player stood at the moment of engagement.
        Encounter encounter = new Encounter(hunter, target);
        byPlayer.put(hunter.func_110124_au(), encounter);
        byPlayer.put(target.func_110124_au(), encounter);

        // Both sides are frozen before the target answers, so the hunter is held too even though
        // only the target decides.
        applyFreeze(hunter, encounter);
        applyFreeze(target, encounter);

        hunter.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "You have cornered " + target.func_200200_C_().getString()
                + ". Awaiting their answer..."), hunter.func_110124_au());
        target.func_145747_a(new StringTextComponent(TextFormatting.DARK_RED
                + hunter.func_200200_C_().getString() + " has come to challenge you..."),
                target.func_110124_au());

        // Only the target gets the buttons; accept and refuse below also reject the hunter.
        target.func_145747_a(buildPrompt(), target.func_110124_au());
        return true;
    }

    /** The clickable accept/refuse prompt. */
    private IFormattableTextComponent buildPrompt() {
        // The two buttons are built the same way and differ only in label, colour and the
        // subcommand they run.
        IFormattableTextComponent accept = new StringTextComponent("[ ACCEPT ]")
                .func_240700_a_(style -> style
                        .func_240712_a_(TextFormatting.GREEN)
                        .func_240713_a_(true)
                        .func_240715_a_(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                "/bountyduel accept")));

        IFormattableTextComponent refuse = new StringTextComponent("[ REFUSE ]")
                .func_240700_a_(style -> style
                        .func_240712_a_(TextFormatting.RED)
                        .func_240713_a_(true)
                        .func_240715_a_(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                "/bountyduel refuse")));

        return new StringTextComponent("Do you accept?  ")
                .func_240699_a_(TextFormatting.GRAY)
                .func_230529_a_(accept)
                .func_230529_a_(new StringTextComponent("   "))
                .func_230529_a_(refuse);
    }

    /** Target accepted: release both sides and open the duel itself. */
    public void accept(ServerPlayerEntity player) {
        // A player not in an encounter is ignored silently, which also covers a click after the
        // encounter has ended.
        Encounter encounter = get(player.func_110124_au());
        if (encounter == null) return;

        // Only the target may answer; the hunter is told so and the encounter stays open.
        if (!encounter.target.equals(player.func_110124_au())) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED
                    + "You are the challenger."), player.func_110124_au());
            return;
        }

        ServerPlayerEntity hunter = player(encounter.hunter);
        // Cleared before the duel starts, because while either id is in the map the event handler
        // cancels attacks on them and their ability use; it is also cleared when the hunter is
        // gone, so the target is never left frozen.
        clear(encounter);

        if (hunter == null) {
            player.func_145747_a(new StringTextComponent(TextFormatting.GRAY
                    + "Your challenger is gone."), player.func_110124_au());
            return;
        }

        DuelManager.getInstance().startBountyDuel(hunter, player);
    }

    /** Target refused: release both sides without a duel. */
    public void refuse(ServerPlayerEntity player) {
        Encounter encounter = get(player.func_110124_au());
        if (encounter == null) return;

        if (!encounter.target.equals(player.func_110124_au())) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED
                    + "You are the challenger."), player.func_110124_au());
            return;
        }

        ServerPlayerEntity hunter = player(encounter.hunter);
        // Released without any duel session, so nothing duel-based protects the refusing target
        // afterwards, as both messages say.
        clear(encounter);

        player.func_145747_a(new StringTextComponent(TextFormatting.GRAY
                + "You refused the challenge. You can still be attacked."), player.func_110124_au());
        if (hunter != null) {
            hunter.func_145747_a(new StringTextComponent(TextFormatting.RED
                    + player.func_200200_C_().getString() + " refused. No duel will protect them."),
                    hunter.func_110124_au());
        }
    }

    /** Called on logout: a player gone is a player released. */
    public void endFor(UUID playerId) {
        // A null or unknown id makes get return null and clear do nothing; otherwise the partner
        // is released too, without a message.
        clear(get(playerId));
    }

    private void clear(@Nullable Encounter encounter) {
        if (encounter == null) return;
        // Removing by the stored ids, not the caller's, frees both sides whoever triggered the
        // clear.
        byPlayer.remove(encounter.hunter);
        byPlayer.remove(encounter.target);
    }

    /** Per-tick work: expire stale prompts and re-snap both players in place. */
    public void tick() {
        // Each encounter appears twice among the map's values; contains compares by identity, as
        // Encounter defines no equals, so each one is processed once per tick. Working from this
        // list also lets clear remove map entries during the loop below.
        List<Encounter> active = new ArrayList<>();
        for (Encounter encounter : byPlayer.values()) {
            if (!active.contains(encounter)) active.add(encounter);
        }

        for (Encounter encounter : active) {
            ServerPlayerEntity hunter = player(encounter.hunter);
            ServerPlayerEntity target = player(encounter.target);
            // If either side can no longer be found, the encounter ends with no message to the one
            // still present.
            if (hunter == null || target == null) {
                clear(encounter);
                continue;
            }

            // Expiry is checked before holding, so a timed-out pair is released rather than
            // snapped once more; with startTime at 0, a tick at 15,000 ms still holds, and the
            // first tick after it releases both with messages.
            if (encounter.expired()) {
                clear(encounter);
                target.func_145747_a(new StringTextComponent(TextFormatting.GRAY
                        + "You did not answer the challenge."), target.func_110124_au());
                hunter.func_145747_a(new StringTextComponent(TextFormatting.RED
                        + target.func_200200_C_().getString() + " did not answer."), hunter.func_110124_au());
                continue;
            }

            holdStill(hunter, encounter);
            holdStill(target, encounter);
        }
    }

    /** Stops the player and teleports them to their anchor, facing the other player. */
    private void applyFreeze(ServerPlayerEntity player, Encounter encounter) {
        // Anyone whose id is not the hunter's, normally the target, gets the target's anchor and
        // facing.
        boolean isHunter = encounter.hunter.equals(player.func_110124_au());
        double x = isHunter ? encounter.hunterX : encounter.targetX;
        double y = isHunter ? encounter.hunterY : encounter.targetY;
        double z = isHunter ? encounter.hunterZ : encounter.targetZ;
        float yaw = isHunter ? encounter.hunterYaw : encounter.targetYaw;
        float pitch = isHunter ? encounter.hunterPitch : encounter.targetPitch;

        // Motion is zeroed before the teleport so leftover velocity does not carry the player off
        // the anchor.
        player.func_213293_j(0, 0, 0);
        player.field_70133_I = true;
        // The teleport also applies the stored yaw and pitch, so every snap turns the player back
        // toward the other one.
        player.field_71135_a.func_147364_a(x, y, z, yaw, pitch);
    }

    /** Zeroes motion each tick and re-anchors the player once they drift too far. */
    private void holdStill(ServerPlayerEntity player, Encounter encounter) {
        // Only the position matters here; the facing is restored only when applyFreeze runs.
        boolean isHunter = encounter.hunter.equals(player.func_110124_au());
        double x = isHunter ? encounter.hunterX : encounter.targetX;
        double y = isHunter ? encounter.hunterY : encounter.targetY;
        double z = isHunter ? encounter.hunterZ : encounter.targetZ;

        // Motion and fall distance are reset on every tick, not only on a snap, so fall distance
        // does not keep building while a player is held in the air.
        player.func_213293_j(0, 0, 0);
        // Resets the fall-distance accumulator.
        player.field_70143_R = 0;

        // Re-anchored only on a real displacement (compared as squared distance).
        if (player.func_70092_e(x, y, z) > DRIFT_TOLERANCE * DRIFT_TOLERANCE) {
            // With a tolerance of 0.05 the squared limit is 0.0025: a drift of 0.04 (0.0016) is
            // left alone, while 0.06 (0.0036) triggers a full re-freeze. Turning the view alone
            // never triggers one.
            applyFreeze(player, encounter);
        }
    }

    /**
     * One standoff, shared by both map entries and never changed after construction; the ids and
     * start time are public, the anchors and facings only package-visible.
     */
    public static final class Encounter {
        public final UUID hunter;
        public final UUID target;
        public final long startTime;

        final double hunterX, hunterY, hunterZ;   // anchor, re-asserted on drift
        final double targetX, targetY, targetZ;
        final float hunterYaw, hunterPitch;       // facing the target, held
        final float targetYaw, targetPitch;       // facing the hunter, held

        Encounter(ServerPlayerEntity hunter, ServerPlayerEntity target) {
            this.hunter = hunter.func_110124_au();
            this.target = target.func_110124_au();
            this.startTime = System.currentTimeMillis();

            this.hunterX = hunter.func_226277_ct_();
            this.hunterY = hunter.func_226278_cu_();
            this.hunterZ = hunter.func_226281_cx_();
            this.targetX = target.func_226277_ct_();
            this.targetY = target.func_226278_cu_();
            this.targetZ = target.func_226281_cx_();

            // Each player is held facing the other.
            float[] hv = BountyEncounterManager.lookAt(hunter, target);
            this.hunterYaw = hv[0];
            this.hunterPitch = hv[1];
            float[] tv = BountyEncounterManager.lookAt(target, hunter);
            this.targetYaw = tv[0];
            this.targetPitch = tv[1];
        }

        boolean expired() {
            // Uses wall-clock time, so server lag does not stretch the window, and the comparison
            // is strictly greater: at exactly 15,000 ms the prompt is still open.
            return System.currentTimeMillis() - startTime > PROMPT_TIMEOUT_MS;
        }

        UUID other(UUID playerId) {
            // Any id that is not the hunter's, including one belonging to neither side, maps to
            // the hunter.
            return hunter.equals(playerId) ? target : hunter;
        }
    }
}
