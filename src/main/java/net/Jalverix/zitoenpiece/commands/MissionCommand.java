/*
 * Builds the admin /mission tree and a player-only /navybribe command, then routes each leaf to a
 * handler that works on one of two state families. Revo leaves use RevoMissionManager,
 * RevoMissionSpawner and the conviction capability. Navy and celestial leaves share
 * NavyMissionManager, NavyMissionSpawner and the contribution capability, and differ only in which
 * registry resolves ids. Each handler reads the target player from the context, checks the
 * manager, changes state, syncs the target's client and reports to the command source, returning 1
 * on success or 0 after an error message.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.mission.CelestialMissionRegistry;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMission;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionRegistry;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionSpawner;
import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.mission.RevoMission;
import net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionManager;
import net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionRegistry;
import net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionSpawner;
import net.Jalverix.zitoenpiece.events.navy.NavyBribeHandler;
import net.Jalverix.zitoenpiece.events.navy.NavyMissionEventHandler;
import net.Jalverix.zitoenpiece.events.revo.RevoMissionEventHandler;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Unified /mission command tree, branched by navy / celestial / revo.
 *
 *   /mission navy clear|complete|assign <target> <id>|list
 *   /mission celestial ...   same shape, against the celestial registry
 *   /mission revo ...        same shape, against the revo registry
 *
 * Admin-only (op level 2). Plus /navybribe accept, which lets a player
 * accept a Navy bribe.
 */
public final class MissionCommand {
    private MissionCommand() {}

    /**
     * Registers two separate roots on the same dispatcher. The op check sits on the /mission root,
     * so every branch and leaf below inherits it, while /navybribe is gated only on the source
     * entity being a ServerPlayerEntity.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("mission")
            .requires(source -> source.func_197034_c(2))
            .then(branchNode("navy", Branch.NAVY))
            .then(branchNode("celestial", Branch.CELESTIAL))
            .then(branchNode("revo", Branch.REVO)));

        dispatcher.register(Commands.func_197057_a("navybribe")
            .requires(source -> source.func_197022_f() instanceof ServerPlayerEntity)
            .then(Commands.func_197057_a("accept").executes(c -> {
                // The requires check on /navybribe has already confirmed that the source entity is
                // a ServerPlayerEntity, so the player fetched here is that entity; the command
                // returns 1 whatever acceptBribe does.
                ServerPlayerEntity player = c.getSource().func_197035_h();
                NavyBribeHandler.acceptBribe(player);
                return 1;
            })));
    }

    /**
     * Builds one branch subtree with the same four leaves for every branch, capturing the enum
     * value in each lambda so the handlers choose their path at run time. clear, complete and
     * assign each take a single argument named "target", and assign adds a one-word missionId
     * whose tab suggestions are the branch's full id list from idsFor.
     */
    private static LiteralArgumentBuilder<CommandSource> branchNode(String name, Branch branch) {
        return Commands.func_197057_a(name)
            .then(Commands.func_197057_a("clear")
                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                    .executes(c -> clear(c, branch))))
            .then(Commands.func_197057_a("complete")
                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                    .executes(c -> complete(c, branch))))
            .then(Commands.func_197057_a("assign")
                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                    .then(Commands.func_197056_a("missionId", StringArgumentType.word())
                        .suggests((c, b) -> {
                            for (String id : idsFor(branch)) b.suggest(id);
                            return b.buildFuture();
                        })
                        .executes(c -> assign(c, branch)))))
            .then(Commands.func_197057_a("list")
                .executes(c -> list(c, branch)));
    }

    /**
     * Serves both tab suggestions and the list leaf; NAVY and any unlisted value fall through to
     * the navy registry via default.
     */
    private static Iterable<String> idsFor(Branch branch) {
        switch (branch) {
            case CELESTIAL: return CelestialMissionRegistry.getAllMissionIds();
            case REVO:      return RevoMissionRegistry.getAllMissionIds();
            case NAVY:
            default:        return NavyMissionRegistry.getAllMissionIds();
        }
    }

    /**
     * Handles only the navy-style branches: CELESTIAL looks up CelestialMissionRegistry.getById
     * and anything else uses NavyMissionRegistry.getMission. Both return NavyMission, which is why
     * celestial missions run through NavyMissionManager. assign never calls this for REVO because
     * it returns earlier.
     */
    private static NavyMission missionFor(Branch branch, String id) {
        return branch == Branch.CELESTIAL
            ? CelestialMissionRegistry.getById(id)
            : NavyMissionRegistry.getMission(id);
    }

    /**
     * Entity cleanup runs before the active entry is removed, because the spawner is handed the
     * ActiveMission record. CELESTIAL takes the navy path below and clears the same contribution
     * data as NAVY. Success is reported even when the target had no active mission.
     */
    private static int clear(CommandContext<CommandSource> ctx, Branch branch) throws CommandSyntaxException {
        ServerPlayerEntity target = EntityArgument.func_197089_d(ctx, "target");
        // Revolutionary branch keeps its state in the conviction capability
        // rather than the navy contribution capability.
        if (branch == Branch.REVO) {
            RevoMissionManager manager = RevoMissionManager.getInstance();
            RevoMissionManager.ActiveMission active = manager.getActiveMission(target.func_110124_au());
            if (active != null) {
                RevoMissionSpawner.cleanupMissionEntities(target.func_71121_q(), active);
                manager.getAllActiveMissions().remove(target.func_110124_au());
            }
            // clearOffer is called whether or not an active mission existed.
            manager.clearOffer(target.func_110124_au());
            IConvictionData data = ConvictionCapability.get(target);
            manager.clearMissionData(data);
            // also reset the mission cooldown
            data.setMissionCooldownUntil(0L);
            // Syncing only after the data is cleared and the cooldown zeroed sends the client the
            // final state rather than an intermediate one.
            RevoMissionEventHandler.syncToClient(target);
            ctx.getSource().func_197030_a(new StringTextComponent(
                    TextFormatting.GREEN + "Cleared mission state for " + target.func_145748_c_().getString()), true);
            return 1;
        }
        NavyMissionManager manager = NavyMissionManager.getInstance();
        NavyMissionManager.ActiveMission active = manager.getActiveMission(target.func_110124_au());
        if (active != null) {
            NavyMissionSpawner.cleanupMissionEntities(target.func_71121_q(), active);
            manager.getAllActiveMissions().remove(target.func_110124_au());
        }
        IContributionData data = ContributionCapability.get(target);
        manager.clearMissionData(data);
        // Zeroed here as well, so a navy or celestial reset leaves the same cooldown state as a
        // revo one.
        data.setMissionCooldownUntil(0L);
        NavyMissionEventHandler.syncToClient(target);
        ctx.getSource().func_197030_a(new StringTextComponent(
            TextFormatting.GREEN + "Cleared mission state for " + target.func_145748_c_().getString()), true);
        return 1;
    }

    /**
     * Completion is forced only when the manager reports an active mission for the target's UUID;
     * otherwise an error is sent and 0 returned, so nothing is completed. completeMission receives
     * the whole player entity, while the presence check uses only the UUID.
     */
    private static int complete(CommandContext<CommandSource> ctx, Branch branch) throws CommandSyntaxException {
        ServerPlayerEntity target = EntityArgument.func_197089_d(ctx, "target");
        if (branch == Branch.REVO) {
            RevoMissionManager manager = RevoMissionManager.getInstance();
            if (!manager.hasActiveMission(target.func_110124_au())) {
                ctx.getSource().func_197021_a(new StringTextComponent(
                        TextFormatting.RED + target.func_145748_c_().getString() + " has no active mission."));
                return 0;
            }
            manager.completeMission(target);
            ctx.getSource().func_197030_a(new StringTextComponent(
                    TextFormatting.GREEN + "Force-completed mission for " + target.func_145748_c_().getString()), true);
            return 1;
        }
        NavyMissionManager manager = NavyMissionManager.getInstance();
        if (!manager.hasActiveMission(target.func_110124_au())) {
            ctx.getSource().func_197021_a(new StringTextComponent(
                TextFormatting.RED + target.func_145748_c_().getString() + " has no active mission."));
            return 0;
        }
        manager.completeMission(target);
        NavyMissionEventHandler.syncToClient(target);
        ctx.getSource().func_197030_a(new StringTextComponent(
            TextFormatting.GREEN + "Force-completed mission for " + target.func_145748_c_().getString()), true);
        return 1;
    }

    /**
     * Checks run in a fixed order: unknown id, then an existing mission, then the start attempt,
     * so a bad id is reported even when the target is busy. A false return from startMission skips
     * the sync and returns 0; the message only suggests a location search as the cause.
     */
    private static int assign(CommandContext<CommandSource> ctx, Branch branch) throws CommandSyntaxException {
        ServerPlayerEntity target = EntityArgument.func_197089_d(ctx, "target");
        String missionId = StringArgumentType.getString(ctx, "missionId");
        if (branch == Branch.REVO) {
            RevoMission mission = RevoMissionRegistry.getMission(missionId);
            if (mission == null) {
                ctx.getSource().func_197021_a(new StringTextComponent(
                        TextFormatting.RED + "Unknown mission id: " + missionId));
                return 0;
            }
            RevoMissionManager manager = RevoMissionManager.getInstance();
            if (manager.hasActiveMission(target.func_110124_au())) {
                ctx.getSource().func_197021_a(new StringTextComponent(
                        TextFormatting.RED + target.func_145748_c_().getString()
                                + " already has a mission. Clear it first."));
                return 0;
            }
            if (manager.startMission(target, mission)) {
                RevoMissionEventHandler.syncToClient(target);
                ctx.getSource().func_197030_a(new StringTextComponent(
                        TextFormatting.GREEN + "Assigned " + missionId + " to " + target.func_145748_c_().getString()), true);
                return 1;
            }
            ctx.getSource().func_197021_a(new StringTextComponent(
                    TextFormatting.RED + "Could not start mission (location search failed?)."));
            return 0;
        }
        // Because lookup goes through missionFor, a celestial id entered under navy, or the
        // reverse, is reported as unknown unless that registry also holds it.
        NavyMission mission = missionFor(branch, missionId);
        if (mission == null) {
            ctx.getSource().func_197021_a(new StringTextComponent(
                TextFormatting.RED + "Unknown mission id: " + missionId));
            return 0;
        }
        NavyMissionManager manager = NavyMissionManager.getInstance();
        // Assign never replaces a running mission; the operator must run clear first, which also
        // removes that mission's spawned entities.
        if (manager.hasActiveMission(target.func_110124_au())) {
            ctx.getSource().func_197021_a(new StringTextComponent(
                TextFormatting.RED + target.func_145748_c_().getString() + " already has a mission. Clear it first."));
            return 0;
        }
        if (manager.startMission(target, mission)) {
            NavyMissionEventHandler.syncToClient(target);
            ctx.getSource().func_197030_a(new StringTextComponent(
                TextFormatting.GREEN + "Assigned " + missionId + " to " + target.func_145748_c_().getString()), true);
            return 1;
        }
        ctx.getSource().func_197021_a(new StringTextComponent(
            TextFormatting.RED + "Could not start mission (location search failed?)."));
        return 0;
    }

    /**
     * The heading comes from the enum name, so CELESTIAL prints "celestial missions:", followed by
     * one indented line per id in registry iteration order. An empty registry prints only the
     * heading and still returns 1.
     */
    private static int list(CommandContext<CommandSource> ctx, Branch branch) {
        CommandSource source = ctx.getSource();
        source.func_197030_a(new StringTextComponent(TextFormatting.GOLD + branch.name().toLowerCase() + " missions:"), false);
        for (String id : idsFor(branch)) {
            source.func_197030_a(new StringTextComponent("  " + id), false);
        }
        return 1;
    }

    /**
     * Selects both the id registry and the manager family; NAVY and CELESTIAL share the manager
     * and differ only in registry lookups.
     */
    private enum Branch { NAVY, CELESTIAL, REVO }
}
