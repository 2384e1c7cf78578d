/*
 * Changes a player's race through the mineminenomi stats and ability capabilities and enforces a
 * cooldown between switches, using times stored in RaceSwitchData. switchRace checks the target,
 * removes racial abilities, sets the race, syncs both capabilities to the client, records the
 * switch time and returns a Result. getFailureMessage turns results other than success into chat
 * text and reads the cooldown again for ON_COOLDOWN.
 */
package net.Jalverix.zitoenpiece.data.race;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public final class RaceSwitchHelper {

    /**
     * 10 hours in milliseconds: 10 × 60 × 60 × 1000 = 36,000,000.
     */
    public static final long SWITCH_COOLDOWN_MS = 10L * 60L * 60L * 1000L;

    private RaceSwitchHelper() {}

    public static long getRemainingCooldownMs(ServerPlayerEntity player) {
        RaceSwitchData data = RaceSwitchData.get(player.func_71121_q());
        if (data == null) {
            return 0L;
        }
        long last = data.getLastSwitch(player.func_110124_au());
        // A player with no recorded switch (stored as 0) is never on cooldown.
        if (last <= 0L) {
            return 0L;
        }
        long elapsed = System.currentTimeMillis() - last;
        if (elapsed >= SWITCH_COOLDOWN_MS) {
            return 0L;
        }
        // E.g. a switch 9 hours ago leaves 36,000,000 − 32,400,000 = 3,600,000 ms.
        return SWITCH_COOLDOWN_MS - elapsed;
    }

    /**
     * Truncates to whole hours and leftover minutes: 3,660,000 ms gives "1h 1m", 7,200,000 ms
     * gives "2h 0m", and 59,000 ms gives "less than a minute".
     */
    public static String formatCooldown(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        }
        if (minutes > 0) {
            return minutes + "m";
        }
        return "less than a minute";
    }

    public static Result switchRace(ServerPlayerEntity player, ResourceLocation race) {
        // Null inputs are reported as UNKNOWN_RACE, the same as an unregistered id.
        if (player == null || race == null) {
            return Result.UNKNOWN_RACE;
        }

        if (!RaceRegistry.exists(race)) {
            return Result.UNKNOWN_RACE;
        }

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) {
            return Result.NO_DATA;
        }

        ResourceLocation current = stats.getRace();
        // A first assignment, with no current race, skips the cooldown check and is not recorded
        // below, so it never starts a cooldown.
        boolean hadRace = current != null;

        if (hadRace && current.equals(race)) {
            return Result.SAME_RACE;
        }

        if (hadRace && getRemainingCooldownMs(player) > 0L) {
            return Result.ON_COOLDOWN;
        }

        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData != null) {
            // Racial abilities are cleared from the equipped, passive and unlocked lists before
            // the race changes, and the client is then resynced. If there is no ability data, the
            // race still changes.
            abilityData.clearEquippedAbilities(AbilityCategory.RACIAL.isAbilityPartofCategory());
            abilityData.clearPassiveAbilities(AbilityCategory.RACIAL.isAbilityPartofCategory());
            abilityData.clearUnlockedAbilities(AbilityCategory.RACIAL.isCorePartofCategory());
            WyNetwork.sendTo(new SSyncAbilityDataPacket(player.func_145782_y(), abilityData), player);
        }

        stats.setRace(race);
        WyNetwork.sendTo(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);

        if (hadRace) {
            ServerWorld world = player.func_71121_q();
            RaceSwitchData data = RaceSwitchData.get(world);
            if (data != null) {
                data.markSwitched(player.func_110124_au());
            }
        }

        RaceRegistry.Race entry = RaceRegistry.get(race);
        // Uses the translated name when the registry has an entry, otherwise the id path such as
        // "fishman".
        String name = entry != null
                ? new TranslationTextComponent(entry.getTranslationKey()).getString()
                : race.func_110623_a();
        player.func_145747_a(
                new StringTextComponent(
                        TextFormatting.GREEN + "Vegapunk's work is done. " + "You are now " + name + "."),
                Util.field_240973_b_);

        return Result.SUCCESS;
    }

    @Nullable
    public static String getFailureMessage(Result result, ServerPlayerEntity player) {
        // SUCCESS reaches the default branch and returns null, so callers must treat null as
        // nothing to show.
        switch (result) {
            case ON_COOLDOWN:
                // The remaining time is read again here, so it reflects the moment the message is
                // built.
                return TextFormatting.RED + "Your body is still recovering. Try again in "
                        + formatCooldown(getRemainingCooldownMs(player)) + ".";
            case SAME_RACE:
                return TextFormatting.WHITE + "You are already that.";
            case UNKNOWN_RACE:
                return TextFormatting.WHITE + "Even I cannot make you that.";
            case NO_DATA:
                return TextFormatting.RED + "Your records could not be found.";
            default:
                return null;
        }
    }

    public enum Result {
        SUCCESS,
        ON_COOLDOWN,
        SAME_RACE,
        UNKNOWN_RACE,
        NO_DATA
    }
}
