/*
 * Replaces how HakiExpCommand registers its hakiexp command: it injects at the head of that
 * class's register method, builds a new command tree and cancels the rest of the original method.
 * The tree has busoshoku, kenbunshoku, haoshoku and all branches, plus a substat branch over nine
 * named substats. Each branch takes a float amount bounded by the configured limit and optional
 * entity targets, and falls back to the caller when no targets are given. Busoshoku and
 * kenbunshoku change experience in IHakiData and sync it with a packet, while haoshoku, all and
 * substat change IHakiSubStats and sync through HakiSubStatsManager.
 */
package net.Jalverix.zitoenpiece.mixin.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Collections;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsManager;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.enums.HakiType;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.commands.HakiExpCommand;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncHakiDataPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

@Mixin(HakiExpCommand.class)
public abstract class HakiExpCommandMixin {

    /**
     * Because the injection runs at HEAD and ends with ci.cancel(), none of the target's own
     * register body runs, so the tree built here is the only hakiexp tree this call produces.
     */
    @Inject(method = "register", at = @At("HEAD"), cancellable = true, remap = false)
    private static void zitoenpiece$extendHakiExpCommand(
            CommandDispatcher<CommandSource> dispatcher,
            LiteralArgumentBuilder<CommandSource> masterBuilder,
            CallbackInfo ci) {

        // The limit is read once, when the tree is built, so every amount argument below shares
        // it; with a limit of 100, each amount must lie in -100 to 100, and Brigadier rejects 150
        // before any handler runs.
        final int max = CommonConfig.INSTANCE.getHakiExpLimit();

        // Every subcommand is attached below this root literal, so its requires check with level 2
        // applies to all of them.
        LiteralArgumentBuilder<CommandSource> builder = Commands.func_197057_a("hakiexp")
                .requires(source -> source.func_197034_c(2));

        // /hakiexp busoshoku <amount> [<targets>]
        builder.then(Commands.func_197057_a("busoshoku")
                .then(Commands.func_197056_a("amount", FloatArgumentType.floatArg(-max, max))
                        .executes(ctx -> zitoenpiece$alterBusoKen(ctx, HakiType.BUSOSHOKU, FloatArgumentType.getFloat(ctx, "amount"), zitoenpiece$getDefaultTargets(ctx)))
                        .then(Commands.func_197056_a("targets", EntityArgument.func_197094_d())
                                .executes(ctx -> zitoenpiece$alterBusoKen(ctx, HakiType.BUSOSHOKU, FloatArgumentType.getFloat(ctx, "amount"), EntityArgument.func_197090_e(ctx, "targets"))))));

        // /hakiexp kenbunshoku <amount> [<targets>]
        builder.then(Commands.func_197057_a("kenbunshoku")
                .then(Commands.func_197056_a("amount", FloatArgumentType.floatArg(-max, max))
                        .executes(ctx -> zitoenpiece$alterBusoKen(ctx, HakiType.KENBUNSHOKU, FloatArgumentType.getFloat(ctx, "amount"), zitoenpiece$getDefaultTargets(ctx)))
                        .then(Commands.func_197056_a("targets", EntityArgument.func_197094_d())
                                .executes(ctx -> zitoenpiece$alterBusoKen(ctx, HakiType.KENBUNSHOKU, FloatArgumentType.getFloat(ctx, "amount"), EntityArgument.func_197090_e(ctx, "targets"))))));

        // /hakiexp haoshoku <amount> [<targets>]
        builder.then(Commands.func_197057_a("haoshoku")
                .then(Commands.func_197056_a("amount", FloatArgumentType.floatArg(-max, max))
                        .executes(ctx -> zitoenpiece$alterHaoshoku(ctx, FloatArgumentType.getFloat(ctx, "amount"), zitoenpiece$getDefaultTargets(ctx)))
                        .then(Commands.func_197056_a("targets", EntityArgument.func_197094_d())
                                .executes(ctx -> zitoenpiece$alterHaoshoku(ctx, FloatArgumentType.getFloat(ctx, "amount"), EntityArgument.func_197090_e(ctx, "targets"))))));

        // /hakiexp all <amount> [<targets>]
        builder.then(Commands.func_197057_a("all")
                .then(Commands.func_197056_a("amount", FloatArgumentType.floatArg(-max, max))
                        .executes(ctx -> zitoenpiece$alterAll(ctx, FloatArgumentType.getFloat(ctx, "amount"), zitoenpiece$getDefaultTargets(ctx)))
                        .then(Commands.func_197056_a("targets", EntityArgument.func_197094_d())
                                .executes(ctx -> zitoenpiece$alterAll(ctx, FloatArgumentType.getFloat(ctx, "amount"), EntityArgument.func_197090_e(ctx, "targets"))))));

        // /hakiexp substat <name> <amount> [<targets>]

        LiteralArgumentBuilder<CommandSource> substatBranch = Commands.func_197057_a("substat");

        // These nine names must match the cases in zitoenpiece$alterSubstat exactly, since a name
        // not listed there falls to the Unknown substat error.
        substatBranch.then(zitoenpiece$createSubstatBranch("endurance", max));
        substatBranch.then(zitoenpiece$createSubstatBranch("power", max));
        substatBranch.then(zitoenpiece$createSubstatBranch("hardness", max));
        substatBranch.then(zitoenpiece$createSubstatBranch("awareness", max));
        substatBranch.then(zitoenpiece$createSubstatBranch("sense", max));
        substatBranch.then(zitoenpiece$createSubstatBranch("focus", max));
        substatBranch.then(zitoenpiece$createSubstatBranch("intensity", max));
        substatBranch.then(zitoenpiece$createSubstatBranch("dominance", max));
        substatBranch.then(zitoenpiece$createSubstatBranch("control", max));

        // The substat literal is only reachable once it is attached under the hakiexp root.
        builder.then(substatBranch);

        // ===== REGISTER =====
        if (masterBuilder != null) {
            // With a non-null masterBuilder, hakiexp becomes a child of that builder instead of a
            // top-level command.
            masterBuilder.then(builder);
        } else {
            // With no master builder, hakiexp is registered directly on the dispatcher as a
            // top-level command.
            dispatcher.register(builder);
        }

        // Cancelling here stops the original register body from adding its own hakiexp tree
        // alongside this one.
        ci.cancel();
    }

    // Builds the <amount> [<targets>] branch for a single substat
    private static LiteralArgumentBuilder<CommandSource> zitoenpiece$createSubstatBranch(String substatName, int max) {
        // The lambda captures substatName, so each of the nine branches calls the shared handler
        // with its own name; the form without targets acts on the command's caller.
        return Commands.func_197057_a(substatName)
                .then(Commands.func_197056_a("amount", FloatArgumentType.floatArg(-max, max))
                        .executes(ctx -> zitoenpiece$alterSubstat(ctx, substatName, FloatArgumentType.getFloat(ctx, "amount"), zitoenpiece$getDefaultTargets(ctx)))
                        .then(Commands.func_197056_a("targets", EntityArgument.func_197094_d())
                                .executes(ctx -> zitoenpiece$alterSubstat(ctx, substatName, FloatArgumentType.getFloat(ctx, "amount"), EntityArgument.func_197090_e(ctx, "targets")))));
    }

    // ===== Default targets (self) =====
    

private static Collection<ServerPlayerEntity> zitoenpiece$getDefaultTargets(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
    // If func_197035_h throws, the CommandSyntaxException passes out of the executes lambda before
    // the handler is called, so Brigadier reports the failure and no data changes.
    return Collections.singletonList(ctx.getSource().func_197035_h());
}

    /**
     * Applies the amount to Busoshoku or Kenbunshoku experience for each target, and gives
     * feedback only when the change succeeds.
     */
    private static int zitoenpiece$alterBusoKen(CommandContext<CommandSource> ctx, HakiType type, float amount, Collection<ServerPlayerEntity> targets) {
        for (ServerPlayerEntity player : targets) {
            IHakiData hakiData = HakiDataCapability.get(player);
            // Players without haki data are skipped silently, with no error message, unlike the
            // substat handlers.
            if (hakiData == null) continue;

            boolean success = false;
            // Any HakiType other than these two leaves success false, so nothing is synced or
            // reported for that player.
            if (type == HakiType.BUSOSHOKU) {
                success = hakiData.alterBusoshokuHakiExp(amount, StatChangeSource.COMMAND);
            } else if (type == HakiType.KENBUNSHOKU) {
                success = hakiData.alterKenbunshokuHakiExp(amount, StatChangeSource.COMMAND);
            }

            // The alter call's boolean decides everything after it; a false result means no sync
            // packet and no feedback for that player.
            if (success) {
                // The packet carries the player's entity id and the updated data, and is sent only
                // to that player.
                WyNetwork.sendTo(new SSyncHakiDataPacket(player.func_145782_y(), hakiData), player);
                // A positive amount gets an explicit plus, while a negative one already prints its
                // minus sign; 5 shows as +5.0 and -5 as -5.0.
                String sign = amount > 0 ? "+" : "";
                ctx.getSource().func_197030_a(new StringTextComponent(TextFormatting.GREEN + "" + sign + amount + " " + type.name() + " haki exp for " + player.func_145748_c_().getString()), true);
            }
        }
        // Returns 1 whatever the number of targets and however many changes succeeded.
        return 1;
    }

    private static int zitoenpiece$alterHaoshoku(CommandContext<CommandSource> ctx, float amount, Collection<ServerPlayerEntity> targets) {
        // The amount is split evenly over the three Haoshoku substats; 10 gives 3.3333333 each, so
        // the float parts may not add back to exactly 10.
        float third = amount / 3.0f;
        for (ServerPlayerEntity player : targets) {
            IHakiSubStats subStats = HakiSubStatsCapability.get(player);
            // A player without substat data gets a red error, and the loop carries on with the
            // remaining targets.
            if (subStats == null) {
                ctx.getSource().func_197021_a(new StringTextComponent(TextFormatting.RED + "HakiSubStats not found for " + player.func_145748_c_().getString()));
                continue;
            }
            subStats.alterHaoIntensity(third);
            subStats.alterHaoDominance(third);
            subStats.alterHaoControl(third);
            // Only syncToClient is called here, so Haoshoku changes go through the client sync
            // path alone.
            HakiSubStatsManager.syncToClient(player);
            String sign = amount > 0 ? "+" : "";
            // The message shows the full amount, not the third applied to each substat.
            ctx.getSource().func_197030_a(new StringTextComponent(TextFormatting.DARK_RED + "" + sign + amount + " HAOSHOKU haki exp for " + player.func_145748_c_().getString()), true);
        }
        return 1;
    }

    private static int zitoenpiece$alterAll(CommandContext<CommandSource> ctx, float amount, Collection<ServerPlayerEntity> targets) {
        // The amount is split over all nine substats; 18 gives 2 to each, and 10 gives 1.1111112
        // to each, with float rounding.
        float ninth = amount / 9.0f;
        for (ServerPlayerEntity player : targets) {
            IHakiData hakiData = HakiDataCapability.get(player);
            IHakiSubStats subStats = HakiSubStatsCapability.get(player);
            // Both capabilities must be present, otherwise the player is skipped without any
            // message.
            if (hakiData == null || subStats == null) continue;

            subStats.alterBusoEndurance(ninth);
            subStats.alterBusoPower(ninth);
            subStats.alterBusoHardness(ninth);
            subStats.alterKenAwareness(ninth);
            subStats.alterKenSense(ninth);
            subStats.alterKenFocus(ninth);
            subStats.alterHaoIntensity(ninth);
            subStats.alterHaoDominance(ninth);
            subStats.alterHaoControl(ninth);

            // Both sync paths run because this call changes Buso and Ken substats as well as Hao
            // ones.
            HakiSubStatsManager.syncToClient(player);
            HakiSubStatsManager.syncToMMNM(player);

            String sign = amount > 0 ? "+" : "";
            ctx.getSource().func_197030_a(new StringTextComponent(TextFormatting.GREEN + "" + sign + amount + " distributed among ALL substats for " + player.func_145748_c_().getString()), true);
        }
        return 1;
    }

    // ===== SUBSTAT HANDLER =====

    private static int zitoenpiece$alterSubstat(CommandContext<CommandSource> ctx, String substatName, float amount, Collection<ServerPlayerEntity> targets) {
        // Each target is handled in turn, and a bad substat name ends the whole command at the
        // first player.
        for (ServerPlayerEntity player : targets) {
            IHakiSubStats subStats = HakiSubStatsCapability.get(player);
            if (subStats == null) {
                ctx.getSource().func_197021_a(new StringTextComponent(TextFormatting.RED + "HakiSubStats not found for " + player.func_145748_c_().getString()));
                continue;
            }

            String displayName;
            int color;

            // The name is lowercased before matching, while the later sync check compares the name
            // as passed in.
            switch (substatName.toLowerCase()) {
                case "endurance":
                    subStats.alterBusoEndurance(amount);
                    displayName = "Endurance (Buso)";
                    // Each case sets the alter call, the display label and a color together, so a
                    // new substat needs a case here, a branch in register and, if it should reach
                    // MMNM, an entry in the sync check.
                    color = 0x9932CC;
                    break;
                case "power":
                    subStats.alterBusoPower(amount);
                    displayName = "Power (Buso)";
                    color = 0xBA55D3;
                    break;
                case "hardness":
                    subStats.alterBusoHardness(amount);
                    displayName = "Hardness (Buso)";
                    color = 0x8B008B;
                    break;
                case "awareness":
                    subStats.alterKenAwareness(amount);
                    displayName = "Awareness (Ken)";
                    color = 0x6495ED;
                    break;
                case "sense":
                    subStats.alterKenSense(amount);
                    displayName = "Sense (Ken)";
                    color = 0x4682B4;
                    break;
                case "focus":
                    subStats.alterKenFocus(amount);
                    displayName = "Focus (Ken)";
                    color = 0x4169E1;
                    break;
                case "intensity":
                    subStats.alterHaoIntensity(amount);
                    displayName = "Intensity (Hao)";
                    color = 0xDC143C;
                    break;
                case "dominance":
                    subStats.alterHaoDominance(amount);
                    displayName = "Dominance (Hao)";
                    color = 0xB22222;
                    break;
                case "control":
                    subStats.alterHaoControl(amount);
                    displayName = "Control (Hao)";
                    color = 0x8B0000;
                    break;
                // Only a name outside the nine cases reaches this branch, which returns 0 before
                // any sync or feedback, leaving earlier targets already changed.
                default:
                    ctx.getSource().func_197021_a(new StringTextComponent(TextFormatting.RED + "Unknown substat: " + substatName));
                    return 0;
            }

            // Every recognised substat is synced to the client, whichever haki type it belongs to.
            HakiSubStatsManager.syncToClient(player);
            // Only Buso and Ken substats are also synced to MMNM
            if (substatName.equals("endurance") || substatName.equals("power") || substatName.equals("hardness") ||
                substatName.equals("awareness") || substatName.equals("sense") || substatName.equals("focus")) {
                HakiSubStatsManager.syncToMMNM(player);
            }

            String sign = amount > 0 ? "+" : "";
            // The feedback uses the case's display name, so endurance with amount 2 reads +2.0
            // Endurance (Buso) followed by the player's name.
            ctx.getSource().func_197030_a(new StringTextComponent(TextFormatting.GREEN + "" + sign + amount + " " + displayName + " for " + player.func_145748_c_().getString()), true);
        }
        // Returns 1 after all targets are processed, even when some were skipped for missing
        // substat data.
        return 1;
    }
}
