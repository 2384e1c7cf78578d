/*
 * Builds the level-2 /worldevent admin tree and sends each subcommand to a static handler that
 * works on the WorldEventManager singleton. start rejects unknown ids and refuses while any event
 * is active. It then defaults the position to the source's location and asks the manager to
 * force-start the event. stop cancels every active event with an admin reason, while status, list,
 * forcenext and toggle read or flip manager state. register carries no event subscription, so the
 * tree exists only when other code calls it.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.Jalverix.zitoenpiece.worldevent.IWorldEvent;
import net.Jalverix.zitoenpiece.worldevent.WorldBossEvent;
import net.Jalverix.zitoenpiece.worldevent.WorldEventManager;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.command.arguments.BlockPosArgument;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

/**
 * /worldevent — admin command for the World Event system.
 */
public final class WorldEventCommands {

    /**
     * Private constructor: the class only holds static registration and handler methods.
     */
    private WorldEventCommands() {}

    /**
     * The suggestion lambda asks the manager for its ids on each completion request, so ids
     * registered after command setup still show up.
     */
    private static final SuggestionProvider<CommandSource> WORLDEVENT_SUGGESTIONS =
            (c, b) -> ISuggestionProvider.func_197005_b(
                    WorldEventManager.getInstance().getRegisteredEventIds(), b);

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // Both start branches call the same handler; the shorter form passes null for the
        // position, which the handler replaces.
        dispatcher.register(Commands.func_197057_a("worldevent")
                .requires(src -> src.func_197034_c(2))
                // /worldevent start <eventId> [position]
                .then(Commands.func_197057_a("start")
                        .then(Commands.func_197056_a("eventId", StringArgumentType.word())
                                .suggests(WORLDEVENT_SUGGESTIONS)
                                .executes(c -> worldEventStart(c.getSource(), StringArgumentType.getString(c, "eventId"), null))
                                .then(Commands.func_197056_a("position", BlockPosArgument.func_197276_a())
                                        .executes(c -> worldEventStart(c.getSource(), StringArgumentType.getString(c, "eventId"),
                                                BlockPosArgument.func_197273_a(c, "position"))))))
                // /worldevent stop
                .then(Commands.func_197057_a("stop")
                        .executes(c -> worldEventStop(c.getSource())))
                // /worldevent list
                .then(Commands.func_197057_a("list")
                        .executes(c -> worldEventList(c.getSource())))
                // /worldevent status
                .then(Commands.func_197057_a("status")
                        .executes(c -> worldEventStatus(c.getSource())))
                // /worldevent forcenext
                .then(Commands.func_197057_a("forcenext")
                        .executes(c -> worldEventForceNext(c.getSource())))
                // /worldevent toggle
                .then(Commands.func_197057_a("toggle")
                        .executes(c -> worldEventToggle(c.getSource()))));
    }

    private static int worldEventStart(CommandSource source, String eventId, BlockPos pos) {
        WorldEventManager manager = WorldEventManager.getInstance();

        // The id is validated before the active-event check, so a typo reports the unknown type
        // even while an event is running.
        if (!manager.getRegisteredEventIds().contains(eventId)) {
            source.func_197021_a(new StringTextComponent("Unknown event type: " + eventId));
            return 0;
        }
        // Only one event may run at a time, whatever its type; starting another requires stop
        // first.
        if (manager.hasAnyActiveEvent()) {
            source.func_197021_a(new StringTextComponent("An event is already active. Use /worldevent stop first."));
            return 0;
        }

        if (pos == null) {
            // With no position argument, the event is placed at a BlockPos built from the source's
            // func_197036_d value.
            pos = new BlockPos(source.func_197036_d());
        }

        ServerWorld world = source.func_197023_e();
        // A false result from forceStartEvent is reported as a generic failure; on success the
        // chosen coordinates are echoed as x, y, z.
        boolean success = manager.forceStartEvent(eventId, world, pos);
        if (success) {
            source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Started event: " + eventId
                    + " at " + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p()), true);
            return 1;
        } else {
            source.func_197021_a(new StringTextComponent("Failed to start event: " + eventId));
            return 0;
        }
    }

    private static int worldEventStop(CommandSource source) {
        WorldEventManager manager = WorldEventManager.getInstance();
        // Stopping with nothing active returns 0, so it can be told apart from a real
        // cancellation.
        if (!manager.hasAnyActiveEvent()) {
            source.func_197021_a(new StringTextComponent("No active event to stop."));
            return 0;
        }
        // Every active event is cancelled in one call, not only the one that status shows.
        manager.cancelAllEvents(IWorldEvent.EventEndReason.ADMIN_CANCEL);
        source.func_197030_a(new StringTextComponent(TextFormatting.YELLOW + "All active events cancelled."), true);
        return 1;
    }

    private static int worldEventList(CommandSource source) {
        WorldEventManager manager = WorldEventManager.getInstance();
        // Ids print in the manager's collection order; an empty registry prints nothing but still
        // returns 1.
        for (String eventId : manager.getRegisteredEventIds()) {
            source.func_197030_a(new StringTextComponent(TextFormatting.GRAY + "- " + TextFormatting.WHITE + eventId), false);
        }
        return 1;
    }

    private static int worldEventStatus(CommandSource source) {
        WorldEventManager manager = WorldEventManager.getInstance();
        source.func_197030_a(new StringTextComponent(TextFormatting.GRAY + "System enabled: " + (manager.isEnabled() ? "Yes" : "No")), false);

        // Show the active event, if any
        IWorldEvent active = manager.getAnyActiveEvent();
        if (active != null) {
            source.func_197030_a(new StringTextComponent(TextFormatting.GRAY + "Active event: " + active.getEventId()), false);
            BlockPos epos = active.getPosition();
            // An active event may have no position, in which case the position line is left out.
            if (epos != null) {
                source.func_197030_a(new StringTextComponent(TextFormatting.GRAY + "Position: "
                        + epos.func_177958_n() + ", " + epos.func_177956_o() + ", " + epos.func_177952_p()), false);
            }
            // Extra details for boss events
            if (active instanceof WorldBossEvent) {
                // The cast is guarded by the instanceof test above, so only boss events reach
                // these extra lines.
                WorldBossEvent boss = (WorldBossEvent) active;
                source.func_197030_a(new StringTextComponent(TextFormatting.GRAY + "Ticks active: " + boss.getTicksActive()), false);
                source.func_197030_a(new StringTextComponent(TextFormatting.GRAY + "Players engaged: " + boss.getEngagedPlayers().size()), false);
                // The boss entity can be null while the event is active, so health is printed only
                // when it exists, to one decimal, e.g. "37.5 / 100.0".
                if (boss.getBossEntity() != null) {
                    source.func_197030_a(new StringTextComponent(TextFormatting.GRAY + "Boss health: "
                            + String.format("%.1f / %.1f", boss.getBossEntity().func_110143_aJ(), boss.getBossEntity().func_110138_aP())), false);
                }
            }
        } else {
            source.func_197030_a(new StringTextComponent(TextFormatting.GRAY + "Active event: None"), false);
        }
        return 1;
    }

    private static int worldEventForceNext(CommandSource source) {
        // This only asks the manager to run its next scheduling check early; whether an event
        // actually starts is decided there.
        WorldEventManager.getInstance().forceNextCheck();
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Next event check will happen in ~1 tick."), true);
        return 1;
    }

    private static int worldEventToggle(CommandSource source) {
        WorldEventManager manager = WorldEventManager.getInstance();
        // The new state is derived from the current one, so two toggles in a row restore the
        // original setting.
        boolean newState = !manager.isEnabled();
        manager.setEnabled(newState);
        if (newState) {
            source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "World Event system enabled."), true);
        } else {
            source.func_197030_a(new StringTextComponent(TextFormatting.YELLOW + "World Event system disabled."), true);
        }
        return 1;
    }
}
