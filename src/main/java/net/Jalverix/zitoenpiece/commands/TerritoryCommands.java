/*
 * Registers the /territory command tree with Brigadier and sends each subcommand to a static
 * handler that reads or changes per-world saved data. The unclaim and allow/deny/unset handlers
 * run their own checks in order: the territory must exist, then the player must pass
 * TerritoryAccess.canManage, and only then is anything changed. The other subcommands are gated at
 * registration by a requires predicate. Two static maps keep each player's pos1 and pos2 corners
 * between commands, and handleSystemSet reads both, so pos1 and pos2 must run before set. Handlers
 * that reject input report why and return 0.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.world.SystemTerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryAccess;
import net.Jalverix.zitoenpiece.data.world.TerritoryBypassData;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryPermissionEvaluator;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarData;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarManager;
import net.Jalverix.zitoenpiece.data.world.WarStateData;
import net.Jalverix.zitoenpiece.events.TerritoryAreaRefreshHandler;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

/** /territory command implementation - all subcommands in one place. */
public final class TerritoryCommands {

    /**
     * Corner picked by /territory pos1, keyed by player UUID only, so one player has one pending
     * corner across all worlds; this class only ever overwrites entries and never removes them.
     */
    private static final Map<UUID, BlockPos> POS1 = new HashMap<>();
    /**
     * Second corner, kept the same way as POS1; handleSystemSet needs an entry in both maps for
     * the same UUID.
     */
    private static final Map<UUID, BlockPos> POS2 = new HashMap<>();

    private TerritoryCommands() {}

    /**
     * Builds one literal root with sibling literals beneath it. allow, deny and unset share
     * handlePermission and differ only in the PermissionState passed in. unclaim, allow, deny and
     * unset have no requires clause, so any source may reach them and the handler's canManage
     * check decides. The requires on war covers both start and end. string() arguments accept
     * quoted text, so ids with spaces must be quoted, while word() for system names accepts no
     * spaces.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("territory")
                .then(Commands.func_197057_a("unclaim")
                        .then(Commands.func_197056_a("id", StringArgumentType.string())
                                .executes(TerritoryCommands::handleUnclaim))) // ALL PLAYERS: destroy free territory
                .then(Commands.func_197057_a("debug")
                        .requires(src -> src.func_197034_c(2))
                        .executes(TerritoryCommands::handleDebug))
                .then(Commands.func_197057_a("list")
                        .requires(src -> src.func_197034_c(2))
                        .executes(TerritoryCommands::handleList))
                .then(Commands.func_197057_a("allow")
                        .then(Commands.func_197056_a("id", StringArgumentType.string())
                                .then(Commands.func_197056_a("target", StringArgumentType.string())
                                        .then(Commands.func_197056_a("action", StringArgumentType.string())
                                                .executes(ctx -> handlePermission(ctx, TerritoryData.PermissionState.ALLOW))))))
                .then(Commands.func_197057_a("deny")
                        .then(Commands.func_197056_a("id", StringArgumentType.string())
                                .then(Commands.func_197056_a("target", StringArgumentType.string())
                                        .then(Commands.func_197056_a("action", StringArgumentType.string())
                                                .executes(ctx -> handlePermission(ctx, TerritoryData.PermissionState.DENY))))))
                .then(Commands.func_197057_a("unset")
                        .then(Commands.func_197056_a("id", StringArgumentType.string())
                                .then(Commands.func_197056_a("target", StringArgumentType.string())
                                        .then(Commands.func_197056_a("action", StringArgumentType.string())
                                                .executes(ctx -> handlePermission(ctx, TerritoryData.PermissionState.UNSET))))))
                .then(Commands.func_197057_a("war")
                        .requires(src -> src.func_197034_c(2))
                        .then(Commands.func_197057_a("start").executes(TerritoryCommands::handleWarStart))
                        .then(Commands.func_197057_a("end").executes(TerritoryCommands::handleWarEnd)))
                .then(Commands.func_197057_a("pos1")
                        .requires(src -> src.func_197034_c(2))
                        .executes(TerritoryCommands::handlePos1))
                .then(Commands.func_197057_a("pos2")
                        .requires(src -> src.func_197034_c(2))
                        .executes(TerritoryCommands::handlePos2))
                .then(Commands.func_197057_a("set")
                        .requires(src -> src.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(TerritoryCommands::handleSystemSet)))
                .then(Commands.func_197057_a("remove")
                        .requires(src -> src.func_197034_c(2))
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(TerritoryCommands::handleSystemRemove)))
                .then(Commands.func_197057_a("refreshareas")
                        .requires(src -> src.func_197034_c(2))
                        .executes(TerritoryCommands::handleRefreshAreas))
                .then(Commands.func_197057_a("bypass")
                        .requires(src -> src.func_197034_c(2))
                        .executes(TerritoryCommands::handleBypass))
                .then(Commands.func_197057_a("systems")
                        .requires(src -> src.func_197034_c(2))
                        .executes(TerritoryCommands::handleSystemList))
        );
    }

    /**
     * The check order matters: a faction-owned entry is reported before the crew check and takes
     * its label from the crew name field, falling back to "unknown" when that is null. A player
     * owner is shown by raw UUID, and an entry matching none of the three cases is "Unowned".
     */
    private static String describeOwner(TerritoryData.TerritoryEntry e) {
        if (e.isFactionOwned()) return "Faction: " + (e.getCrewName() != null ? e.getCrewName() : "unknown");
        if (e.isCrewOwned())    return "Crew: " + e.getCrewName();
        if (e.getOwnerUUID()!=null) return "Player: " + e.getOwnerUUID();
        return "Unowned";
    }

    /**
     * Fails early when the caller is not a player, because the player is taken from the source
     * before any argument is read.
     */
    private static int handleUnclaim(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ServerWorld world = player.func_71121_q();
        String territoryId = StringArgumentType.getString(context, "id");
        TerritoryData data = TerritoryData.get(world);
        TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);

        if (entry == null) {
            context.getSource().func_197021_a(new StringTextComponent("Territory not found: " + territoryId));
            return 0;
        }
        // Existence is checked before rights so that an unknown id gives "not found" rather than a
        // permission message.
        if (!TerritoryAccess.canManage(world, territoryId, player)) {
            context.getSource().func_197021_a(new StringTextComponent("You cannot manage this territory!"));
            return 0;
        }

        // A territory is blocked both while it is in a war and while a fallen record exists for
        // it, so a territory that has lost a war cannot be unclaimed until that record is gone.
        TerritoryWarData warData = TerritoryWarData.get(world);
        if (warData.isInvolvedInWar(territoryId) || warData.getFallen(territoryId) != null) {
            context.getSource().func_197021_a(new StringTextComponent(
                    "You cannot unclaim a territory that is at war!"));
            return 0;
        }

        // The display name is read before destroyTerritory runs, so the broadcast can still name
        // the territory after its entry is removed.
        String name = entry.getDisplayName();
        TerritoryWarManager.destroyTerritory(world, territoryId,
                "§e'" + name + "' has been unclaimed by its owners.");
        return 1;
    }

    /**
     * Prints three sections in order: every territory, every war, then protected areas. Only the
     * protected-area section is skipped when ProtectedAreasData.get returns null.
     */
    private static int handleDebug(CommandContext<CommandSource> context) {
        ServerWorld world = context.getSource().func_197023_e();
        TerritoryData data = TerritoryData.get(world);
        ProtectedAreasData protectedData = ProtectedAreasData.get(world);

        context.getSource().func_197030_a(new StringTextComponent("§6TERRITORY DEBUG"), false);
        context.getSource().func_197030_a(
                new StringTextComponent("§eTerritories (" + data.getAllTerritories().size() + "):"), false);
        for (java.util.Map.Entry<String, TerritoryData.TerritoryEntry> e : data.getAllTerritories().entrySet()) {
            TerritoryData.TerritoryEntry te = e.getValue();
            String owner = describeOwner(te);
            // Sub-territories show their parent and slot cost, and main territories show
            // countUsedSlots for their own id. For example, a sub entry with parent "a1" and cost
            // 2 prints "Sub of a1 (cost 2)". The role suffix is added only when getClaimRole is
            // non-empty.
            String subTag = te.isSubTerritory() ? "Sub of " + te.getParentTerritoryId()
                    + " (cost " + te.getSlotCost() + ")" : "Main (" + data.countUsedSlots(e.getKey()) + " slots used)";
            context.getSource().func_197030_a(new StringTextComponent(
                    "§7  ID: " + e.getKey() + " | '" + te.getDisplayName() + "' | " + owner
                            + " | L" + te.getLevel() + " (" + te.getXp() + " XP)"
                            + " | HP: " + te.getHp() + "/" + te.getMaxHp()
                            + " | Armor: " + te.getArmor()
                            + " | Size: " + te.getSize()
                            + " | " + subTag + (te.getClaimRole().isEmpty() ? "" : " | Role: " + te.getClaimRole())), false);
        }
        TerritoryWarData warData = TerritoryWarData.get(world);
        context.getSource().func_197030_a(
                new StringTextComponent("§eActive wars (" + warData.getWars().size() + "):"), false);
        for (TerritoryWarData.WarEntry w : warData.getWars().values()) {
            // Phase 1 prints ACTIVE, and any other phase value prints DECLARED.
            context.getSource().func_197030_a(new StringTextComponent(
                    "§7  " + w.warId + " | " + w.aggressorTerritoryId + " vs " + w.defenderTerritoryId
                            + " | Phase: " + (w.phase == 1 ? "ACTIVE" : "DECLARED")), false);
        }
        if (protectedData != null) {
            context.getSource().func_197030_a(
                    new StringTextComponent("§eProtectedAreas (" + protectedData.getAllRestrictions().size() + "):"), false);
            for (java.util.Map.Entry<String, ProtectedArea> e : protectedData.getAllRestrictions().entrySet()) {
                ProtectedArea area = e.getValue();
                context.getSource().func_197030_a(new StringTextComponent(
                        "§7  Label: '" + e.getKey() + "' | Center: " + area.getCenter()
                                + " | Size: " + area.getSize()), false);
            }
        }
        return 1;
    }

    /**
     * Walks the same map as handleDebug but prints one short line per territory, with "(sub)" and
     * "(structure)" tags. The structure tag appears whenever getStructureKey is non-empty.
     */
    private static int handleList(CommandContext<CommandSource> context) {
        ServerWorld world = context.getSource().func_197023_e();
        TerritoryData data = TerritoryData.get(world);
        int count = 0;
        for (java.util.Map.Entry<String, TerritoryData.TerritoryEntry> e : data.getAllTerritories().entrySet()) {
            TerritoryData.TerritoryEntry te = e.getValue();
            String owner = describeOwner(te);
            String sub = te.isSubTerritory() ? " §d(sub)" : "";
            String struct = !te.getStructureKey().isEmpty() ? " §b(structure)" : "";
            context.getSource().func_197030_a(new StringTextComponent(
                    "§e" + te.getDisplayName() + " §7[" + e.getKey() + "] L" + te.getLevel() + " | " + owner + sub + struct), false);
            count++;
        }
        context.getSource().func_197030_a(
                new StringTextComponent("Total territories: " + count), false);
        // The territory count is the command result, so an empty world returns 0 even though the
        // total line is still sent.
        return count;
    }

    /**
     * Validation runs from cheapest to most costly: action name, territory existence, management
     * rights, then target resolution. Only when all pass is setPermissionState called with the
     * state chosen at registration.
     */
    private static int handlePermission(
            CommandContext<CommandSource> context, TerritoryData.PermissionState state)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ServerWorld world = player.func_71121_q();
        String territoryId = StringArgumentType.getString(context, "id");
        String target = StringArgumentType.getString(context, "target");
        // Only the action is lowercased, so "BUILD" matches "build", but the target is compared as
        // typed.
        String action = StringArgumentType.getString(context, "action").toLowerCase();

        // Linear exact match against ALL_ACTIONS after lowercasing; any string not in that array
        // is rejected.
        boolean validAction = false;
        for (String a : TerritoryData.ALL_ACTIONS) {
            if (a.equals(action)) { validAction = true; break; }
        }
        if (!validAction) {
            context.getSource().func_197021_a(new StringTextComponent(
                    "Unsupported action. Use: break, build, interact, containers"));
            return 0;
        }

        TerritoryData data = TerritoryData.get(world);
        if (data.getTerritory(territoryId) == null) {
            context.getSource().func_197021_a(new StringTextComponent("Territory not found: " + territoryId));
            return 0;
        }
        if (!TerritoryAccess.canManage(world, territoryId, player)) {
            context.getSource().func_197021_a(new StringTextComponent("You cannot manage this territory."));
            return 0;
        }

        // A null result means normalizeTarget has already sent its own error, so this line returns
        // 0 without a second message.
        String targetKey = normalizeTarget(world, context, target);
        if (targetKey == null) return 0;

        data.setPermissionState(territoryId, targetKey, action, state);
        context.getSource().func_197030_a(new StringTextComponent(
                "§aSet " + targetKey + " -> " + action + " = " + state.name() + " in territory " + territoryId), true);
        return 1;
    }

    /**
     * Turns the typed target into the key stored with a permission, or returns null after sending
     * an error. "everyone", crew and faction keys are returned as typed. A player name is swapped
     * for the player's UUID, so "player:Steve" becomes "player:" plus that UUID. Rank keys get
     * their rank part uppercased.
     */
    private static String normalizeTarget(
            ServerWorld world, CommandContext<CommandSource> context, String target) {
        // Exact, case-sensitive match, so "Everyone" falls through to the final error.
        if ("everyone".equals(target)) return "everyone";
        if (target.startsWith("player:")) {
            String name = target.substring("player:".length());
            // Names are resolved only against online players, so an offline player cannot be
            // targeted by name.
            ServerPlayerEntity online = world.func_73046_m().func_184103_al().func_152612_a(name);
            if (online == null) {
                context.getSource().func_197021_a(new StringTextComponent(
                        "Player '" + name + "' must be online."));
                return null;
            }
            return "player:" + online.func_110124_au();
        }
        // Any non-empty crew name is accepted without a lookup and stored with its case unchanged.
        if (target.startsWith("crew:")) {
            String s = target.substring("crew:".length());
            if (s.isEmpty()) {
                context.getSource().func_197021_a(new StringTextComponent(
                        "Crew format: crew:<name>"));
                return null;
            }
            return target;
        }
        // The faction key must appear exactly in ALL_FACTION_KEYS; no case folding is done.
        if (target.startsWith("faction:")) {
            String f = target.substring("faction:".length());
            if (!TerritoryPermissionEvaluator.ALL_FACTION_KEYS.contains(f)) {
                context.getSource().func_197021_a(new StringTextComponent(
                        "Unknown faction. Use: " + String.join(", ", TerritoryPermissionEvaluator.ALL_FACTION_KEYS)));
                return null;
            }
            return target;
        }
        if (target.startsWith("rank:")) {
            // Format: rank:marine:CAPTAIN or rank:revolutionary:COMMANDER
            String[] parts = target.split(":");
            // String.split drops trailing empty pieces, so "rank:marine:" gives two parts and
            // fails here, and "rank:marine:a:b" gives four parts and fails as well.
            if (parts.length != 3) {
                context.getSource().func_197021_a(new StringTextComponent(
                        "Rank format: rank:marine:CAPTAIN or rank:revolutionary:COMMANDER"));
                return null;
            }
            // valueOf is called only to check the rank, and its result is thrown away. For
            // "rank:marine:captain", valueOf("CAPTAIN") must succeed, and the key returned is
            // "rank:marine:CAPTAIN". The domain part stays case-sensitive.
            try {
                if ("marine".equals(parts[1])) {
                    FactionHelper.MarineRank.valueOf(parts[2].toUpperCase());
                    return "rank:marine:" + parts[2].toUpperCase();
                } else if ("revolutionary".equals(parts[1])) {
                    FactionHelper.RevolutionaryRank.valueOf(parts[2].toUpperCase());
                    return "rank:revolutionary:" + parts[2].toUpperCase();
                }
            } catch (IllegalArgumentException ignored) {}
            // This line is reached both when valueOf throws and when the domain is neither
            // "marine" nor "revolutionary".
            context.getSource().func_197021_a(new StringTextComponent("Unknown rank: " + target));
            return null;
        }
        context.getSource().func_197021_a(new StringTextComponent(
                "Target must be one of: everyone, player:<name>, crew:<name>, faction:<key>, rank:<domain>:<RANK>"));
        return null;
    }

    /**
     * The war flag is set before refreshAll so the rebuilt areas read the new state. The
     * announcement is sent only when WarStateData.get returns a value.
     */
    private static int handleWarStart(CommandContext<CommandSource> context) {
        ServerWorld world = context.getSource().func_197023_e();
        net.Jalverix.zitoenpiece.data.world.WarStateData war =
                net.Jalverix.zitoenpiece.data.world.WarStateData.get(world);
        if (war != null) {
            war.setWarActive(true);
            // Rebuild protected areas so they reflect the new war state
            net.Jalverix.zitoenpiece.events.TerritoryAreaRefreshHandler.refreshAll(world);
            context.getSource().func_197030_a(
                    new StringTextComponent("War has begun! All cores are now vulnerable and system territories can be destroyed."), true);
        }
        return 1;
    }

    /**
     * Mirrors handleWarStart: it clears the flag, rebuilds the areas, and then announces.
     */
    private static int handleWarEnd(CommandContext<CommandSource> context) {
        ServerWorld world = context.getSource().func_197023_e();
        net.Jalverix.zitoenpiece.data.world.WarStateData war =
                net.Jalverix.zitoenpiece.data.world.WarStateData.get(world);
        if (war != null) {
            war.setWarActive(false);
            // Rebuild protected areas so they reflect the new war state
            net.Jalverix.zitoenpiece.events.TerritoryAreaRefreshHandler.refreshAll(world);
            context.getSource().func_197030_a(
                    new StringTextComponent("War has ended. Cores are invulnerable and system territories are protected again."), true);
        }
        return 1;
    }

    /**
     * Records where the calling player is standing as the first corner for a later /territory set.
     */
    private static int handlePos1(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        BlockPos pos = player.func_233580_cy_();
        // Stores the result of func_185334_h on the position, while the message below prints the
        // fields of the position itself.
        POS1.put(player.func_110124_au(), pos.func_185334_h());
        context.getSource().func_197030_a(
                new StringTextComponent("§aPosition 1 set: " + pos.func_177958_n() + " "
                        + pos.func_177956_o() + " " + pos.func_177952_p()), false);
        return 1;
    }

    /**
     * Same as handlePos1, but for the second corner.
     */
    private static int handlePos2(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        BlockPos pos = player.func_233580_cy_();
        POS2.put(player.func_110124_au(), pos.func_185334_h());
        context.getSource().func_197030_a(
                new StringTextComponent("§aPosition 2 set: " + pos.func_177958_n() + " "
                        + pos.func_177956_o() + " " + pos.func_177952_p()), false);
        return 1;
    }

    /**
     * Creates or replaces a named system territory from the caller's two saved corners. Corners
     * are not cleared afterwards, so the same box can be reused for another name.
     */
    private static int handleSystemSet(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ServerWorld world = player.func_71121_q();
        // The name is lowercased before isValidName, so "Marineford" and "marineford" refer to the
        // same entry.
        String name = StringArgumentType.getString(context, "name").toLowerCase();
        if (!SystemTerritoryData.isValidName(name)) {
            context.getSource().func_197021_a(new StringTextComponent(
                    "Unknown system territory. Use: " + String.join(", ", SystemTerritoryData.VALID_NAMES)));
            return 0;
        }
        // Both corners come from the calling player's own entries, so corners set by another
        // operator are never used.
        BlockPos pos1 = POS1.get(player.func_110124_au());
        BlockPos pos2 = POS2.get(player.func_110124_au());
        if (pos1 == null || pos2 == null) {
            context.getSource().func_197021_a(new StringTextComponent(
                    "Set both corners first with /territory pos1 and /territory pos2."));
            return 0;
        }
        // setEntry receives the corners in the order pos1, pos2, with no reordering of min and max
        // here.
        SystemTerritoryData.get(world).setEntry(world, name, pos1, pos2, false);
        context.getSource().func_197030_a(new StringTextComponent("§6§l⚑ "
                + SystemTerritoryData.displayName(name) + " §r§ahas been established as a "
                + SystemTerritoryData.factionFor(name) + " system territory."), true);
        return 1;
    }

    /**
     * Removes a system territory by validated name. A valid name that has no current entry is
     * reported as "not currently set" with result 0.
     */
    private static int handleSystemRemove(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ServerWorld world = player.func_71121_q();
        String name = StringArgumentType.getString(context, "name").toLowerCase();
        if (!SystemTerritoryData.isValidName(name)) {
            context.getSource().func_197021_a(new StringTextComponent(
                    "Unknown system territory. Use: " + String.join(", ", SystemTerritoryData.VALID_NAMES)));
            return 0;
        }
        // removeEntry's boolean is the only signal used to tell a removal apart from an entry that
        // was already absent.
        boolean removed = SystemTerritoryData.get(world).removeEntry(world, name);
        if (!removed) {
            context.getSource().func_197021_a(new StringTextComponent(
                    SystemTerritoryData.displayName(name) + " is not currently set."));
            return 0;
        }
        context.getSource().func_197030_a(new StringTextComponent(
                "§e" + SystemTerritoryData.displayName(name) + " system territory removed."), true);
        return 1;
    }

    /**
     * Rebuilds every protected area on demand and returns the number rebuilt as the command
     * result, so 0 means no areas were rebuilt.
     */
    private static int handleRefreshAreas(CommandContext<CommandSource> context) {
        ServerWorld world = context.getSource().func_197023_e();
        int rebuilt = net.Jalverix.zitoenpiece.events.TerritoryAreaRefreshHandler.refreshAll(world);
        context.getSource().func_197030_a(new StringTextComponent(
                "§aRebuilt " + rebuilt + " protected area(s) with current settings."), true);
        return rebuilt;
    }

    /**
     * Flips the caller's own bypass flag in the data of the player's current world.
     */
    private static int handleBypass(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        TerritoryBypassData bypass = TerritoryBypassData.get(player.func_71121_q());
        // toggle returns the new state, which chooses between the enabled and disabled message.
        boolean nowOn = bypass.toggle(player.func_110124_au());
        context.getSource().func_197030_a(new StringTextComponent(nowOn
                ? "§aTerritory bypass enabled. You ignore all territory protection."
                : "§eTerritory bypass disabled."), false);
        return 1;
    }

    /**
     * Lists each saved system territory with its faction and its min and max corners. An empty set
     * still returns 1 after the notice.
     */
    private static int handleSystemList(CommandContext<CommandSource> context) {
        ServerWorld world = context.getSource().func_197023_e();
        SystemTerritoryData data = SystemTerritoryData.get(world);
        if (data.getAllEntries().isEmpty()) {
            context.getSource().func_197030_a(new StringTextComponent("§7No system territories are set."), false);
            return 1;
        }
        for (SystemTerritoryData.SystemEntry e : data.getAllEntries().values()) {
            // Entries whose isAuto is true are tagged so they can be told apart in the list from
            // entries made with /territory set.
            String autoTag = e.isAuto() ? " | auto (Impel Down system)" : "";
            context.getSource().func_197030_a(new StringTextComponent("§e"
                    + SystemTerritoryData.displayName(e.getName())
                    + " §7| " + SystemTerritoryData.factionFor(e.getName())
                    + " | " + e.getMin().func_229422_x_() + " -> " + e.getMax().func_229422_x_()
                    + autoTag), false);
        }
        return 1;
    }
}
