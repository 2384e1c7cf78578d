/*
 * Applies a fighting-style change for a server player and enforces a 10-hour cooldown between
 * changes. switchStyle runs its checks in order: null input or unregistered style, missing stats
 * capability, same style, then active cooldown. After that it clears the player's STYLE-category
 * abilities and sets the new style, syncing each to the client. It records the switch time only
 * when a previous style existed, then confirms in chat. Cooldown state comes from
 * FightingStyleSwitchData. getFailureMessage turns each non-success Result into coloured chat
 * text.
 */
package net.Jalverix.zitoenpiece.data.fightingstyle;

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

/**
 * Shared logic for switching a player's fighting style: cooldown, validation,
 * ability clearing and persistence.
 */
public final class FightingStyleSwitchHelper {

    /** Cooldown between style changes: 10 hours in milliseconds. */
    public static final long SWITCH_COOLDOWN_MS = 10L * 60 * 60 * 1000;

    private FightingStyleSwitchHelper() {}

    // ------------------------------------------------------------------ cooldown

    public static long getRemainingCooldownMs(ServerPlayerEntity player) {
        // Reads the last switch time from the saved data for the player's world.
        FightingStyleSwitchData data = FightingStyleSwitchData.get(player.func_71121_q());
        if (data == null) return 0;
        long last = data.getLastSwitch(player.func_110124_au());
        // A value of 0 means no switch was ever recorded, which includes players who have only
        // made their free first pick.
        if (last <= 0) return 0;
        long elapsed = System.currentTimeMillis() - last;
        if (elapsed >= SWITCH_COOLDOWN_MS) return 0;
        // Example: last switch 9 hours ago gives elapsed 32,400,000 ms, so 36,000,000 − 32,400,000
        // = 3,600,000 ms (one hour) remains.
        return SWITCH_COOLDOWN_MS - elapsed;
    }

    /**
     * Example: 5,400,000 ms gives 1 hour and 90 % 60 = 30 minutes, so "1h 30m"; 59,999 ms gives 0
     * hours and 0 minutes, so "less than a minute".
     */
    public static String formatCooldown(long millis) {
        long hours   = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        if (hours > 0) return hours + "h " + minutes + "m";
        if (minutes > 0) return minutes + "m";
        return "less than a minute";
    }

    // ------------------------------------------------------------------ result

    public enum Result {
        SUCCESS,
        ON_COOLDOWN,
        SAME_STYLE,     // will not fire for first-time selection (no prior style)
        UNKNOWN_STYLE,  // registry miss, or missing player/style
        NO_DATA         // entity stats capability missing
    }

    // ------------------------------------------------------------------ core

    /**
     * Validates and applies a fighting style switch.
     * On success: clears equipped, passive and unlocked style abilities, syncs to client,
     * updates the cooldown record if a style was already set, and sends a confirmation message.
     */
    public static Result switchStyle(ServerPlayerEntity player, ResourceLocation style) {
        // Null arguments are reported as UNKNOWN_STYLE rather than as a separate result.
        if (player == null || style == null) return Result.UNKNOWN_STYLE;
        if (!FightingStyleRegistry.exists(style)) return Result.UNKNOWN_STYLE;

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return Result.NO_DATA;

        // A null current style means this is the player's first pick, which skips both the
        // same-style and cooldown checks.
        ResourceLocation current = stats.getFightingStyle();
        boolean hadStyle = (current != null);
        // The same-style check runs before the cooldown check, so re-picking the current style
        // reports SAME_STYLE even while a cooldown is running.
        if (hadStyle && current.equals(style)) return Result.SAME_STYLE;
        if (hadStyle && getRemainingCooldownMs(player) > 0) return Result.ON_COOLDOWN;

        // Clear equipped, passive and unlocked style abilities before updating the stat.
        IAbilityData abilityData = AbilityDataCapability.get(player);
        // If the ability capability is missing, ability clearing and its sync are skipped, but the
        // style is still changed.
        if (abilityData != null) {
            // Equipped and passive abilities are filtered with isAbilityPartofCategory, while
            // unlocked ones use isCorePartofCategory.
            abilityData.clearEquippedAbilities(AbilityCategory.STYLE.isAbilityPartofCategory());
            abilityData.clearPassiveAbilities(AbilityCategory.STYLE.isAbilityPartofCategory());
            abilityData.clearUnlockedAbilities(AbilityCategory.STYLE.isCorePartofCategory());
            // Sends the cleared ability state to the player's client.
            WyNetwork.sendTo(new SSyncAbilityDataPacket(player.func_145782_y(), abilityData), player);
        }

        stats.setFightingStyle(style);
        // Sends the new style to the player's client.
        WyNetwork.sendTo(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);

        // Only record a cooldown when the player was transitioning from an existing
        // style; the first pick is free.
        if (hadStyle) {
            ServerWorld world = player.func_71121_q();
            FightingStyleSwitchData data = FightingStyleSwitchData.get(world);
            if (data != null) data.markSwitched(player.func_110124_au());
        }

        // The display name comes from the registered translation key, resolved to a string on the
        // server, or from the id's path when no entry is found.
        FightingStyleRegistry.Style entry = FightingStyleRegistry.get(style);
        String name = entry != null
                ? new TranslationTextComponent(entry.getTranslationKey()).getString()
                : style.func_110623_a();
        player.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "You have taken up the way of the " + name + "."),
                Util.field_240973_b_);

        return Result.SUCCESS;
    }

    // ------------------------------------------------------------------ message

    @Nullable
    public static String getFailureMessage(Result result, ServerPlayerEntity player) {
        // ON_COOLDOWN recomputes the remaining time at message time. SUCCESS falls through to
        // default and yields null.
        switch (result) {
            case ON_COOLDOWN:
                long rem = getRemainingCooldownMs(player);
                return TextFormatting.RED + "You have only just changed your style. Try again in "
                        + formatCooldown(rem) + ".";
            case SAME_STYLE:
                return TextFormatting.WHITE + "You already fight that way.";
            case UNKNOWN_STYLE:
                return TextFormatting.WHITE + "No such discipline exists.";
            case NO_DATA:
                return TextFormatting.RED + "Your records could not be found.";
            default:
                return null;
        }
    }
}
