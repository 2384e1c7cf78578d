/*
 * Registers the /origin command, which manages named block positions kept in the registry from
 * OriginRegistry.get(), along with each player's origin stored through OriginCapability. The
 * enable, disable, set, remove, list, assign and refresh handlers fetch that registry first and
 * fail with an error when it is null. Work on a single player goes through OriginEventHandler:
 * assign gives a chosen origin, refresh gives random ones to online players who lack a valid
 * origin, and clear resets one player. Clear and info use only the player side and never consult
 * the registry.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Map;

import net.Jalverix.zitoenpiece.data.origin.IOriginData;
import net.Jalverix.zitoenpiece.data.origin.OriginCapability;
import net.Jalverix.zitoenpiece.data.origin.OriginEventHandler;
import net.Jalverix.zitoenpiece.data.origin.OriginRegistry;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Commands for the server origin system. All commands require permission level 2.
 */
public final class OriginCommands {

    /**
     * Shared by remove and assign to complete existing origin names; a null registry gives an
     * empty list. The set subcommand does not use it because it also accepts new names.
     */
    private static final SuggestionProvider<CommandSource> ORIGIN_SUGGESTIONS = (ctx, builder) -> {
        OriginRegistry registry = OriginRegistry.get();
        if (registry != null) {
            for (String name : registry.getOriginNames()) {
                builder.suggest(name);
            }
        }
        return builder.buildFuture();
    };

    private OriginCommands() {}

    /**
     * Every argument that names an origin is a single word, so origin names typed here cannot
     * contain spaces. Each target argument resolves to exactly one player.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(
            Commands.func_197057_a("origin")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("enable")
                    .executes(ctx -> setEnabled(ctx.getSource(), true)))
                .then(Commands.func_197057_a("disable")
                    .executes(ctx -> setEnabled(ctx.getSource(), false)))
                .then(Commands.func_197057_a("set")
                    .then(Commands.func_197056_a("name", StringArgumentType.word())
                        .executes(ctx -> setOrigin(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.func_197057_a("remove")
                    .then(Commands.func_197056_a("name", StringArgumentType.word())
                        .suggests(ORIGIN_SUGGESTIONS)
                        .executes(ctx -> removeOrigin(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.func_197057_a("list")
                    .executes(ctx -> listOrigins(ctx.getSource())))
                .then(Commands.func_197057_a("assign")
                    .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                            .suggests(ORIGIN_SUGGESTIONS)
                            .executes(ctx -> assignOrigin(ctx.getSource(),
                                    EntityArgument.func_197089_d(ctx, "target"),
                                    StringArgumentType.getString(ctx, "name"))))))
                .then(Commands.func_197057_a("clear")
                    .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                        .executes(ctx -> clearOrigin(ctx.getSource(),
                                EntityArgument.func_197089_d(ctx, "target")))))
                .then(Commands.func_197057_a("refresh")
                    .executes(ctx -> refresh(ctx.getSource())))
                .then(Commands.func_197057_a("info")
                    .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                        .executes(ctx -> info(ctx.getSource(),
                                EntityArgument.func_197089_d(ctx, "target")))))
        );
    }

    private static int setEnabled(CommandSource source, boolean value) {
        OriginRegistry registry = OriginRegistry.get();
        if (registry == null) {
            source.func_197021_a(new StringTextComponent("Origin registry unavailable."));
            return 0;
        }
        registry.setEnabled(value);
        // Enabling with no origins defined is still applied and counts as success; only the
        // message changes to a warning.
        if (value && !registry.hasOrigins()) {
            source.func_197030_a(new StringTextComponent(TextFormatting.YELLOW
                    + "Origin system enabled, but no origins exist yet. Use /origin set <name>."), true);
            return 1;
        }
        source.func_197030_a(new StringTextComponent(value
                ? TextFormatting.GREEN + "Origin system enabled."
                : TextFormatting.RED + "Origin system disabled."), true);
        return 1;
    }

    private static int setOrigin(CommandSource source, String name) {
        OriginRegistry registry = OriginRegistry.get();
        if (registry == null) {
            source.func_197021_a(new StringTextComponent("Origin registry unavailable."));
            return 0;
        }
        // The origin is stored at the block that contains the command source's current position.
        BlockPos pos = new BlockPos(source.func_197036_d());
        boolean existed = registry.originExists(name);
        // For an existing name, resolveName supplies the registry's form of that name, which is
        // used both for storing and in the reply. A new name is stored exactly as typed.
        String resolved = existed ? registry.resolveName(name) : name;
        registry.setOrigin(resolved, pos);
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN
                + (existed ? "Moved origin '" : "Created origin '")
                + resolved + "' to " + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p()), true);
        return 1;
    }

    private static int removeOrigin(CommandSource source, String name) {
        OriginRegistry registry = OriginRegistry.get();
        if (registry == null) {
            source.func_197021_a(new StringTextComponent("Origin registry unavailable."));
            return 0;
        }
        // The outcome depends only on removeOrigin's result. This handler does not touch any
        // player's stored origin.
        if (!registry.removeOrigin(name)) {
            source.func_197021_a(new StringTextComponent("No origin named '" + name + "'."));
            return 0;
        }
        source.func_197030_a(new StringTextComponent(TextFormatting.YELLOW
                + "Removed origin '" + name + "'. Players assigned to it will be cleared on next login."), true);
        return 1;
    }

    private static int listOrigins(CommandSource source) {
        OriginRegistry registry = OriginRegistry.get();
        if (registry == null) {
            source.func_197021_a(new StringTextComponent("Origin registry unavailable."));
            return 0;
        }
        // The header line is sent first, even when the registry is empty.
        Map<String, BlockPos> origins = registry.getOrigins();
        source.func_197030_a(new StringTextComponent(TextFormatting.GOLD + "Origin system: "
                + (registry.isEnabled() ? "ENABLED" : "DISABLED")
                + TextFormatting.GRAY + " (" + origins.size() + " origins)"), false);
        if (origins.isEmpty()) {
            source.func_197030_a(new StringTextComponent(TextFormatting.GRAY
                    + "No origins defined. Use /origin set <name> while standing where you want it."), false);
            // An empty registry still returns 1, so the listing counts as success.
            return 1;
        }
        for (Map.Entry<String, BlockPos> entry : origins.entrySet()) {
            BlockPos pos = entry.getValue();
            source.func_197030_a(new StringTextComponent(TextFormatting.AQUA + "  " + entry.getKey()
                    + TextFormatting.GRAY + " - " + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p()), false);
        }
        // Returns the number of origins. For example, 3 origins print a header plus 3 lines and
        // return 3.
        return origins.size();
    }

    private static int assignOrigin(CommandSource source, ServerPlayerEntity target, String name) {
        OriginRegistry registry = OriginRegistry.get();
        if (registry == null) {
            source.func_197021_a(new StringTextComponent("Origin registry unavailable."));
            return 0;
        }
        // The existence check comes first, so the failure message below covers only a false result
        // from OriginEventHandler.assign.
        if (!registry.originExists(name)) {
            source.func_197021_a(new StringTextComponent("No origin named '" + name + "'."));
            return 0;
        }
        if (!OriginEventHandler.assign(target, registry, name, false)) {
            source.func_197021_a(new StringTextComponent("Failed to assign origin to "
                    + target.func_200200_C_().getString()));
            return 0;
        }
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN
                + "Assigned origin '" + registry.resolveName(name) + "' to " + target.func_200200_C_().getString()), true);
        return 1;
    }

    private static int clearOrigin(CommandSource source, ServerPlayerEntity target) {
        // No registry lookup happens here, so clearing works even when OriginRegistry.get()
        // returns null.
        OriginEventHandler.clear(target);
        source.func_197030_a(new StringTextComponent(TextFormatting.YELLOW
                + "Cleared origin for " + target.func_200200_C_().getString()), true);
        return 1;
    }

    private static int refresh(CommandSource source) {
        OriginRegistry registry = OriginRegistry.get();
        if (registry == null) {
            source.func_197021_a(new StringTextComponent("Origin registry unavailable."));
            return 0;
        }
        if (!registry.hasOrigins()) {
            source.func_197021_a(new StringTextComponent("No origins defined. Use /origin set <name> first."));
            return 0;
        }

        // Only online players are visited. For example, with 5 online, 3 holding an origin that
        // still exists, 1 with no capability and 1 randomly assigned, the reply reads "1 assigned,
        // 3 kept" and the command returns 1.
        int assigned = 0;
        int kept = 0;
        for (ServerPlayerEntity player : source.func_197028_i().func_184103_al().func_181057_v()) {
            IOriginData data = OriginCapability.get(player);
            // Players without the capability are skipped and are counted as neither assigned nor
            // kept.
            if (data == null) continue;

            // Keep already-assigned players with a still-valid origin.
            if (data.hasOrigin() && registry.originExists(data.getOriginName())) {
                kept++;
                continue;
            }

            // A random assignment that fails is also counted as neither assigned nor kept.
            if (OriginEventHandler.assignRandom(player, registry, false)) assigned++;
        }

        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN
                + "Refresh complete: " + assigned + " assigned, " + kept + " kept."), true);
        source.func_197030_a(new StringTextComponent(TextFormatting.GRAY
                + "Offline players are assigned when they next log in."), false);
        // The result is the assigned count, so a refresh in which every player was kept returns 0.
        return assigned;
    }

    private static int info(CommandSource source, ServerPlayerEntity target) {
        IOriginData data = OriginCapability.get(target);
        if (data == null || !data.hasOrigin()) {
            source.func_197030_a(new StringTextComponent(TextFormatting.GRAY
                    + target.func_200200_C_().getString() + " has no origin."), false);
            return 0;
        }
        // Reads only the capability, so the stored name and position are shown even if that origin
        // has since been removed from the registry.
        BlockPos pos = data.getSpawnPos();
        source.func_197030_a(new StringTextComponent(TextFormatting.AQUA
                + target.func_200200_C_().getString() + TextFormatting.GRAY + " - origin: "
                + TextFormatting.AQUA + data.getOriginName() + TextFormatting.GRAY
                + " (" + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p() + ")"), false);
        return 1;
    }
}
