package net.Jalverix.zitoenpiece.data.wg.possession;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.wg.SPossessionStatePacket;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.Util;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * The single source of truth for who currently possesses whom.
 *
 * <p>In-memory only: a crash or restart forgets every pairing.
 *
 * <p>A possessor may only have one active pairing at once, and a player may be
 * possessed by only one possessor.
 */
public final class PossessionManager {

    public static final double MAX_RANGE = 24.0D;
    public static final double BREAK_RANGE = 64.0D;
    /** Possession length in server game-time ticks (two minutes). */
    public static final long DURATION_TICKS = 2400L;
    /** Blocks per tick walked for each point of movement speed (0.1 speed walks 0.216 a tick). */
    private static final double WALK_SPEED_FACTOR = 2.16D;
    private static final double SNEAK_FACTOR = 0.3D;
    private static final double JUMP_VELOCITY = 0.42D;

    /**
     * These two maps mirror each other, and start, end and forceClear always change them together.
     * If one changed without the other, isPossessing and isPossessed would disagree.
     */
    private static final Map<UUID, UUID> possessorToTarget = new HashMap<>();
    private static final Map<UUID, UUID> targetToPossessor = new HashMap<>();
    /** Game-time tick at which each possession expires. */
    private static final Map<UUID, Long> expiry = new HashMap<>();

    private PossessionManager() {}

    // ---- State queries ----------------------------------------------------

    public static boolean isPossessing(UUID player) {
        return possessorToTarget.containsKey(player);
    }

    public static boolean isPossessed(UUID player) {
        return targetToPossessor.containsKey(player);
    }

    @Nullable
    public static UUID getTargetOf(UUID possessor) {
        return possessorToTarget.get(possessor);
    }

    @Nullable
    public static UUID getPossessorOf(UUID target) {
        return targetToPossessor.get(target);
    }

    /**
     * Game-time tick at which {@code possessor}'s current possession expires, or
     * 0 if they aren't possessing anyone.
     */
    public static long getExpiry(UUID possessor) {
        Long end = expiry.get(possessor);
        // 0 stands for "not possessing", so callers need no null check.
        return end == null ? 0L : end;
    }

    /** True if {@code player} is in the WG and holds one of the Pact-bound ranks
     *  (God's Blade, Holy Knight, HK Supreme Commander, Gorosei). */
    public static boolean isPactBound(ServerPlayerEntity player) {
        IDevotionData data = DevotionCapability.get(player);
        if (data == null || !data.isInWG()) return false;
        WGRank rank = data.getRank();
        return rank == WGRank.GODS_BLADE || rank == WGRank.HOLY_KNIGHT || rank == WGRank.HK_SUPREME_COMMANDER
                || rank == WGRank.GOROSEI;
    }

    // ---- State changes ----------------------------------------------------

    /** Starts {@code possessor} possessing {@code target}. Returns false (and
     *  does nothing) if the possessor is already possessing someone, the target
     *  is already possessed, or they are the same player. */
    public static boolean start(ServerPlayerEntity possessor, ServerPlayerEntity target) {
        // Each possessor has only one target and each target only one possessor.
        if (isPossessing(possessor.func_110124_au()) || isPossessed(target.func_110124_au())) return false;
        // This is a reference check, so it catches one player object passed as both sides.
        if (possessor == target) return false;

        possessorToTarget.put(possessor.func_110124_au(), target.func_110124_au());
        targetToPossessor.put(target.func_110124_au(), possessor.func_110124_au());
        // For example, a possession started at game time 1000 expires at 3400. The invisibility
        // effect below lasts 2440 ticks, which is 40 ticks past expiry.
        expiry.put(possessor.func_110124_au(), possessor.func_71121_q().func_82737_E() + DURATION_TICKS);

        // Hide the possessor, make them invulnerable and hold them in place.
        possessor.func_82142_c(true);
        possessor.func_184224_h(true);
        possessor.func_189654_d(true);
        // Zeroing motion along with the flags above stops momentum from carrying the hidden body.
        possessor.func_213293_j(0D, 0D, 0D);
        // Invisibility for the whole possession plus a short margin.
        possessor.func_195064_c(new EffectInstance(
                Effects.field_76441_p, (int) DURATION_TICKS + 40, 0, false, false));
        // View the world through the target's eyes.
        possessor.func_175399_e(target);

        possessor.func_145747_a(new StringTextComponent(TextFormatting.DARK_PURPLE
                        + "The throne reaches out. " + target.func_200200_C_().getString() + " is yours."),
                Util.field_240973_b_);
        target.func_145747_a(new StringTextComponent(TextFormatting.DARK_PURPLE
                        + "" + TextFormatting.BOLD + "Your body is no longer your own."),
                Util.field_240973_b_);

        // Each side gets its own flags, in the order (possessing, possessed).
        ModNetwork.sendToPlayer(new SPossessionStatePacket(true, false), possessor);
        ModNetwork.sendToPlayer(new SPossessionStatePacket(false, true), target);
        // Swap the possessor's ability bar to the target's.
        PossessionAbilitySwap.swapIn(possessor, target);
        return true;
    }

    /** Ends {@code possessor}'s possession (voluntarily or not) and clears both
     *  sides' state. Safe to call whether or not a possession is actually
     *  active. */
    public static void end(ServerPlayerEntity possessor) {
        // Removing the pairing returns the target. If it is null, only the possessor's own reset
        // and message run below.
        UUID targetId = possessorToTarget.remove(possessor.func_110124_au());
        expiry.remove(possessor.func_110124_au());
        if (targetId != null) targetToPossessor.remove(targetId);

        // The camera goes back to the possessor's own body before they are moved.
        possessor.func_175399_e(possessor);
        // This does nothing when no bar was saved, which keeps end safe to call when no pairing
        // exists.
        PossessionAbilitySwap.swapOut(possessor);
        possessor.func_82142_c(false);
        possessor.func_184224_h(false);
        possessor.func_189654_d(false);
        possessor.func_195063_d(Effects.field_76441_p);

        if (targetId != null) {
            // The target may be offline. Then the possessor is not moved and the target gets no
            // packet.
            ServerPlayerEntity target = possessor.func_184102_h().func_184103_al().func_177451_a(targetId);
            if (target != null) {
                // The possessor reappears where the target's body stands.
                possessor.func_70634_a(target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
                target.func_145747_a(new StringTextComponent(TextFormatting.GRAY
                                + "The presence withdraws. You have yourself again."),
                        Util.field_240973_b_);
                ModNetwork.sendToPlayer(new SPossessionStatePacket(false, false), target);
            }
        }

        possessor.func_145747_a(new StringTextComponent(TextFormatting.DARK_PURPLE
                        + "You release the body."),
                Util.field_240973_b_);
        // Sent even when nothing was active, so the client flags always end up false.
        ModNetwork.sendToPlayer(new SPossessionStatePacket(false, false), possessor);
    }

    /** Drives the possessed body with the possessor's movement keys and view. Does nothing
     *  unless {@code possessor} is possessing a target who is online. */
    public static void applyInput(ServerPlayerEntity possessor, float forward, float strafe,
                                  boolean jump, boolean sneak, float yaw, float pitch) {
        UUID targetId = possessorToTarget.get(possessor.func_110124_au());
        if (targetId == null) return;
        ServerPlayerEntity target = possessor.func_184102_h().func_184103_al().func_177451_a(targetId);
        if (target == null || !target.func_70089_S()) return;

        // The target looks where the possessor looks.
        target.field_70177_z = yaw;
        target.field_70125_A = MathHelper.func_76131_a(pitch, -90.0F, 90.0F);
        target.field_70759_as = yaw;
        target.field_70761_aq = yaw;
        target.func_226284_e_(sneak);

        // Key input turned into a direction relative to the view, then scaled by the target's own
        // movement speed (sneaking slows it the way it slows a player).
        float length = MathHelper.func_76129_c(forward * forward + strafe * strafe);
        if (length > 1.0F) {
            forward /= length;
            strafe /= length;
        }
        float sin = MathHelper.func_76126_a(yaw * ((float) Math.PI / 180F));
        float cos = MathHelper.func_76134_b(yaw * ((float) Math.PI / 180F));
        double speed = target.func_233637_b_(Attributes.field_233821_d_) * WALK_SPEED_FACTOR * (sneak ? SNEAK_FACTOR : 1.0D);
        double motionX = (strafe * cos - forward * sin) * speed;
        double motionZ = (forward * cos + strafe * sin) * speed;

        Vector3d motion = target.func_213322_ci();
        double motionY = motion.field_72448_b;
        if (jump && target.func_233570_aj_()) {
            motionY = JUMP_VELOCITY;
        }
        target.func_213293_j(motionX, motionY, motionZ);
        // The target's client owns its movement, so the new motion is sent to it.
        target.field_70133_I = true;
    }

    /** Clears any pairing involving {@code player}, whichever side they are on. */
    public static void forceClear(ServerPlayerEntity player) {
        UUID id = player.func_110124_au();
        // When player is the possessor, this is their target. That target only needs its client
        // flags reset.
        UUID asTarget = possessorToTarget.remove(id);
        if (asTarget != null) {
            targetToPossessor.remove(asTarget);
            player.func_175399_e(player);
            player.func_82142_c(false);
            player.func_184224_h(false);
            player.func_189654_d(false);
            player.func_195063_d(Effects.field_76441_p);
            // The other side needs their state cleared too, not just this one.
            ServerPlayerEntity onTheirSide = player.func_184102_h().func_184103_al().func_177451_a(asTarget);
            if (onTheirSide != null) ModNetwork.sendToPlayer(new SPossessionStatePacket(false, false), onTheirSide);
        }
        // When player is the target, this is their possessor. The possessor also needs camera,
        // visibility, invulnerability and ability bar restored.
        UUID asPossessor = targetToPossessor.remove(id);
        if (asPossessor != null) {
            possessorToTarget.remove(asPossessor);
            expiry.remove(asPossessor);
            ServerPlayerEntity onTheirSide = player.func_184102_h().func_184103_al().func_177451_a(asPossessor);
            if (onTheirSide != null) {
                onTheirSide.func_175399_e(onTheirSide);
                onTheirSide.func_82142_c(false);
                onTheirSide.func_184224_h(false);
                onTheirSide.func_189654_d(false);
                onTheirSide.func_195063_d(Effects.field_76441_p);
                PossessionAbilitySwap.swapOut(onTheirSide);
                ModNetwork.sendToPlayer(new SPossessionStatePacket(false, false), onTheirSide);
            }
        }
        // Expiry is keyed by the possessor, and the pairing removed above did not clear it.
        expiry.remove(id);
        // Does nothing unless player was the one with a saved bar.
        PossessionAbilitySwap.swapOut(player);
        ModNetwork.sendToPlayer(new SPossessionStatePacket(false, false), player);
    }
}
