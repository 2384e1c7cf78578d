package net.Jalverix.zitoenpiece.data.profession;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.network.SSyncProfessionDataPacket;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.init.ModProfessions;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Server-side helper that handles switching a player's Profession.
 *
 * Enforces a 10-hour cooldown between changes (stored as epoch-millis in
 * {@link IProfessionData#getLastProfessionSwitch()}).
 */
public final class ProfessionSwitchHelper {
    private ProfessionSwitchHelper() {
    }

    /** 10-hour cooldown. */
    public static final long SWITCH_COOLDOWN_MS = 10L * 60L * 60L * 1000L;

    /**
     * Callers map each value to a message with getFailureMessage. SUCCESS and CELESTIAL_FORBIDDEN
     * give null there.
     */
    public enum Result {
        SUCCESS,
        ON_COOLDOWN,
        SAME_PROFESSION,
        DISABLED,
        UNKNOWN_PROFESSION,
        NO_DATA,
        /** Celestials below Gorosei rank cannot take a profession. */
        CELESTIAL_FORBIDDEN
    }

    /** Milliseconds remaining before the player may switch again (0 if ready). */
    public static long getRemainingCooldownMs(IProfessionData data) {
        // Null data and a timestamp of 0 or less both mean "no prior switch", so the result is 0
        // ms.
        if (data == null) return 0L;
        long last = data.getLastProfessionSwitch();
        if (last <= 0L) return 0L;
        // If the stored time is ahead of the clock, elapsed is negative and the result is larger
        // than the full 36,000,000 ms.
        long elapsed = System.currentTimeMillis() - last;
        if (elapsed >= SWITCH_COOLDOWN_MS) return 0L;
        return SWITCH_COOLDOWN_MS - elapsed;
    }

    public static long getRemainingCooldownMs(ServerPlayerEntity player) {
        return getRemainingCooldownMs(ProfessionDataCapability.getNow(player));
    }

    /** Whether the player has passed the 10h cooldown (or has no prior change). */
    public static boolean canSwitch(ServerPlayerEntity player) {
        return getRemainingCooldownMs(player) <= 0L;
    }

    /** Human readable duration like "9h 12m". */
    public static String formatCooldown(long millis) {
        // Whole hours plus leftover minutes. 33,120,000 ms gives "9h 12m".
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60L;
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        }
        if (minutes > 0) {
            return minutes + "m";
        }
        // Anything under 60,000 ms, including 0 and negative values, falls through to this text.
        return "less than a minute";
    }

    /**
     * Performs the switch server-side.
     *
     * @return the result so callers can display an appropriate message.
     */
    public static Result switchProfession(ServerPlayerEntity player, ResourceLocation profession) {
        // A null player is reported as UNKNOWN_PROFESSION as well, not as NO_DATA.
        if (player == null || profession == null) return Result.UNKNOWN_PROFESSION;
        IProfessionData data = ProfessionDataCapability.getNow(player);
        if (data == null) return Result.NO_DATA;

        // Celestials below Gorosei rank cannot take a profession.
        if (isForbiddenCelestial(player)) {
            return Result.CELESTIAL_FORBIDDEN;
        }

        if (ModProfessions.getProfession(profession) == null) {
            return Result.UNKNOWN_PROFESSION;
        }
        if (!JalverixPieceConfig.isProfessionSystemEnabled()) {
            return Result.DISABLED;
        }
        if (!JalverixPieceConfig.isProfessionEnabled(profession)) {
            return Result.DISABLED;
        }

        ResourceLocation current = data.getProfession();
        boolean hadProfession = current != null;

        // Choosing the current profession again never resets level or experience and never starts
        // the cooldown.
        if (hadProfession && current.equals(profession)) {
            return Result.SAME_PROFESSION;
        }

        // The first choice (no current profession) is free; later switches are
        // gated by the cooldown.
        if (hadProfession) {
            long remaining = getRemainingCooldownMs(data);
            if (remaining > 0L) {
                return Result.ON_COOLDOWN;
            }
        }

        // Old abilities are removed before the profession changes, and new ones are granted only
        // after the new id is stored.
        ProfessionAbilityHelper.removeAllProfessionAbilities(player);
        data.setProfession(profession);
        data.setProfessionLevel(1);
        data.setProfessionExp(0.0);
        // The timestamp is stamped only when moving away from an existing profession. The first
        // choice leaves it unset, so the first real switch is not gated.
        if (hadProfession) {
            data.setLastProfessionSwitch(System.currentTimeMillis());
        }
        ProfessionAbilityHelper.grantProfessionAbilities(player, profession);

        // Sent to the player and everyone tracking them, so nearby clients update their copy too.
        SSyncProfessionDataPacket.sendToTracking(player, data);
        player.func_145747_a(
                new StringTextComponent(TextFormatting.GREEN + "You are now a " + data.getFormattedTitle()
                        + TextFormatting.GREEN + "."),
                Util.field_240973_b_);
        return Result.SUCCESS;
    }

    /**
     * A Celestial may take a profession only at Gorosei rank; any other
     * Celestial is forbidden.
     */
    private static boolean isForbiddenCelestial(ServerPlayerEntity player) {
        IDevotionData devotion = DevotionCapability.get(player);
        // A player without devotion data is never blocked.
        if (devotion == null) return false;
        if (devotion.getBranch() != WGBranch.CELESTIAL) return false;
        // Gorosei-based celestial is allowed; everyone else is blocked.
        return devotion.getRank() != WGRank.GOROSEI;
    }

    /**
     * Forces the player into Unemployed, removing profession abilities and
     * resetting level and experience.
     */
    public static void forceUnemployed(ServerPlayerEntity player) {
        // No message is sent and lastProfessionSwitch is left untouched, so a forced change does
        // not start the cooldown.
        IProfessionData data = ProfessionDataCapability.getNow(player);
        if (data == null) return;

        ResourceLocation unemployed = ModProfessions.UNEMPLOYED.getRegistryName();
        if (unemployed == null) return;
        // Already Unemployed means nothing happens: no ability removal and no resync.
        if (unemployed.equals(data.getProfession())) return;

        ProfessionAbilityHelper.removeAllProfessionAbilities(player);
        data.setFormerProfession(data.getProfession());
        data.setProfession(unemployed);
        data.setProfessionLevel(1);
        data.setProfessionExp(0.0);
        SSyncProfessionDataPacket.sendToTracking(player, data);
    }

    /**
     * Grants the abilities of the remembered
     * {@link IProfessionData#getFormerProfession()} again, while the player's
     * profession is left as Unemployed.
     */
    public static void restoreFormer(ServerPlayerEntity player) {
        IProfessionData data = ProfessionDataCapability.getNow(player);
        if (data == null) return;
        ResourceLocation former = data.getFormerProfession();
        // Nothing happens without a former profession, or when the former profession is Unemployed
        // or already the current one.
        if (former == null) return;

        ResourceLocation unemployed = ModProfessions.UNEMPLOYED.getRegistryName();
        if (former.equals(unemployed)) return;
        if (former.equals(data.getProfession())) return;

        data.setProfession(former);
        data.setProfessionLevel(1);
        data.setProfessionExp(0.0);
        data.setFormerProfession(data.getProfession());
        data.setProfession(unemployed);
        ProfessionAbilityHelper.grantProfessionAbilities(player, former);
        SSyncProfessionDataPacket.sendToTracking(player, data);
        player.func_145747_a(
                new StringTextComponent("Your current position permits you your old craft once more."),
                Util.field_240973_b_);
    }

    /** Message for a failed switch attempt, or null if there is none. */
    @Nullable
    public static String getFailureMessage(Result result, ServerPlayerEntity player) {
        switch (result) {
            case ON_COOLDOWN:
                // The remaining time is read again at message time, not taken from the switch
                // attempt.
                return TextFormatting.RED + "You have only just changed trade. Try again in "
                        + formatCooldown(getRemainingCooldownMs(player)) + ".";
            case SAME_PROFESSION:
                return TextFormatting.WHITE + "You already hold that position.";
            case DISABLED:
                return TextFormatting.WHITE + "Nobody is hiring for that right now.";
            case UNKNOWN_PROFESSION:
                return TextFormatting.WHITE + "No such trade exists.";
            case NO_DATA:
                return TextFormatting.RED + "Your records could not be found.";
            default:
                return null;
        }
    }
}
