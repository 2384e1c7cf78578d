/*
 * Registers the /profession command, whose six subcommands show or change a player's profession,
 * level and experience and keep that player's profession abilities in step. Each subcommand has a
 * form that acts on the sender's own player and a form that takes a target argument, and both
 * forms call the same private handler. Each handler fetches the profession data with
 * ProfessionDataCapability.getNow and answers with a red error and 0 when the data is missing.
 * Some handlers also refuse a player with no profession. Otherwise the handler updates the data,
 * adjusts abilities through ProfessionAbilityHelper, sends SSyncProfessionDataPacket to the target
 * (all handlers except info do this), and reports success.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.ProfessionId;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.network.SSyncProfessionDataPacket;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.Jalverix.zitoenpiece.init.ModProfessions;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Profession commands for managing player professions.
 * 
 * Subcommands:
 * - /profession info [player] - View profession info
 * - /profession set <profession> [player] - Set profession (OP)
 * - /profession setlevel <level> [player] - Set level (OP)
 * - /profession addxp <amount> [player] - Add XP (OP)
 * - /profession clear [player] - Clear profession (OP)
 * - /profession refresh [player] - Refresh abilities (OP)
 */
public final class ProfessionCommands {

    /**
     * Offers the func_110623_a() string of each registered profession's registry name, walking
     * indexes 0 to getSize()-1 and skipping null entries. setProfession matches typed names,
     * ignoring case, against the same strings, so every suggestion is a name that command accepts.
     */
    private static final SuggestionProvider<CommandSource> PROFESSION_SUGGESTIONS = (context, builder) -> {
        for (int i = 0; i < ModProfessions.getSize(); i++) {
            ProfessionId prof = ModProfessions.getByIndex(i);
            if (prof != null) {
                builder.suggest(prof.getRegistryName().func_110623_a());
            }
        }
        return builder.buildFuture();
    };

    private ProfessionCommands() {}

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // Within each literal, the executes attached directly runs when the input ends after that
        // node's last argument, and the nested target argument adds the variant for another
        // player. A requires on a node also covers everything beneath it. So the target branch of
        // info carries its own check with 2, plain info is limited only by the root's check with
        // 0, and each other subcommand literal applies the check with 2 to both of its forms.
        dispatcher.register(
                Commands.func_197057_a("profession")
                        .requires(source -> source.func_197034_c(0))
                        
                        // /profession info [player]
                        .then(Commands.func_197057_a("info")
                                .executes(context -> {
                                    // With no target, the sender's own player is both the one who
                                    // receives the messages and the one whose data is shown.
                                    ServerPlayerEntity player = context.getSource().func_197035_h();
                                    return showProfessionInfo(player, player);
                                })
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .requires(source -> source.func_197034_c(2))
                                        .executes(context -> {
                                            ServerPlayerEntity player = context.getSource().func_197035_h();
                                            ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
                                            // The sender and the target differ here, so an
                                            // operator can read another player's profession data,
                                            // and the lines are sent to the operator.
                                            return showProfessionInfo(player, target);
                                        })))
                        
                        // /profession set <profession> [player] - OP only
                        .then(Commands.func_197057_a("set")
                                .requires(source -> source.func_197034_c(2))
                                .then(Commands.func_197056_a("name", StringArgumentType.word())
                                        .suggests(PROFESSION_SUGGESTIONS)
                                        .executes(context -> {
                                            // Without a target, the profession is set on the
                                            // sender's own player.
                                            ServerPlayerEntity player = context.getSource().func_197035_h();
                                            String name = StringArgumentType.getString(context, "name");
                                            return setProfession(context.getSource(), player, name);
                                        })
                                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                                .executes(context -> {
                                                    ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
                                                    String name = StringArgumentType.getString(context, "name");
                                                    return setProfession(context.getSource(), target, name);
                                                }))))
                        
                        // /profession setlevel <level> [player] - OP only
                        .then(Commands.func_197057_a("setlevel")
                                .requires(source -> source.func_197034_c(2))
                                .then(Commands.func_197056_a("level", IntegerArgumentType.integer(1, 10))
                                        .executes(context -> {
                                            // Brigadier already limits the level to 1..10, so
                                            // setProfessionLevel receives only that range; a value
                                            // such as 0 or 11 fails parsing.
                                            ServerPlayerEntity player = context.getSource().func_197035_h();
                                            int level = IntegerArgumentType.getInteger(context, "level");
                                            return setProfessionLevel(context.getSource(), player, level);
                                        })
                                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                                .executes(context -> {
                                                    ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
                                                    int level = IntegerArgumentType.getInteger(context, "level");
                                                    return setProfessionLevel(context.getSource(), target, level);
                                                }))))
                        
                        // /profession addxp <amount> [player] - OP only
                        .then(Commands.func_197057_a("addxp")
                                .requires(source -> source.func_197034_c(2))
                                .then(Commands.func_197056_a("amount", FloatArgumentType.floatArg(0))
                                        .executes(context -> {
                                            // floatArg(0) makes the amount at least 0, so this
                                            // command can only add XP; input such as -5 is
                                            // rejected during parsing.
                                            ServerPlayerEntity player = context.getSource().func_197035_h();
                                            float amount = FloatArgumentType.getFloat(context, "amount");
                                            return addProfessionXP(context.getSource(), player, amount);
                                        })
                                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                                .executes(context -> {
                                                    ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
                                                    float amount = FloatArgumentType.getFloat(context, "amount");
                                                    return addProfessionXP(context.getSource(), target, amount);
                                                }))))
                        
                        // /profession clear [player] - OP only
                        .then(Commands.func_197057_a("clear")
                                .requires(source -> source.func_197034_c(2))
                                .executes(context -> {
                                    ServerPlayerEntity player = context.getSource().func_197035_h();
                                    return clearProfession(context.getSource(), player);
                                })
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .executes(context -> {
                                            ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
                                            return clearProfession(context.getSource(), target);
                                        })))
                        
                        // /profession refresh [player] - OP only
                        .then(Commands.func_197057_a("refresh")
                                .requires(source -> source.func_197034_c(2))
                                .executes(context -> {
                                    ServerPlayerEntity player = context.getSource().func_197035_h();
                                    return refreshProfessionAbilities(context.getSource(), player);
                                })
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .executes(context -> {
                                            ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
                                            return refreshProfessionAbilities(context.getSource(), target);
                                        })))
        );
    }

    /**
     * Reads the data of the target and sends every line to the sender. It returns 0 only when the
     * data is missing; a player with no profession gets a grey notice and still counts as success
     * (1).
     */
    private static int showProfessionInfo(ServerPlayerEntity sender, ServerPlayerEntity target) {
        IProfessionData data = ProfessionDataCapability.getNow(target);
        if (data == null) {
            sender.func_145747_a(new StringTextComponent(TextFormatting.RED + "Profession data not found!"), 
                sender.func_110124_au());
            return 0;
        }
        
        if (!data.hasProfession()) {
            sender.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "No profession selected."), 
                sender.func_110124_au());
            return 1;
        }
        
        sender.func_145747_a(new StringTextComponent(
            TextFormatting.WHITE + "Profession: " + TextFormatting.YELLOW + data.getProfession().func_110623_a()), 
            sender.func_110124_au());
        sender.func_145747_a(new StringTextComponent(
            TextFormatting.WHITE + "Level: " + TextFormatting.GREEN + data.getProfessionLevel() + 
            TextFormatting.GRAY + " (" + data.getFormattedTitle() + TextFormatting.GRAY + ")"), 
            sender.func_110124_au());
        
        // Progress is shown only below max level: the current XP with one decimal, the threshold
        // with none, and their ratio as a percentage. For example, 37.5 out of 150 prints "37.5 /
        // 150 (25.0%)".
        if (!data.isMaxLevel()) {
            double currentXp = data.getProfessionExp();
            double neededXp = data.getExpForNextLevel();
            double percent = (currentXp / neededXp) * 100;
            sender.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "XP: " + TextFormatting.AQUA + String.format("%.1f", currentXp) + 
                " / " + String.format("%.0f", neededXp) + 
                TextFormatting.GRAY + " (" + String.format("%.1f%%", percent) + ")"), 
                sender.func_110124_au());
        } else {
            sender.func_145747_a(new StringTextComponent(TextFormatting.GOLD + "MAX LEVEL ACHIEVED!"), 
                sender.func_110124_au());
        }
        
        // The ability list appears only when the player is a navigator and has ability data. The
        // "Lv. 1" and "Lv. 5" labels are fixed text here, while each check or cross mark comes
        // from whether that ability is unlocked in the ability data.
        IAbilityData abilityData = AbilityDataCapability.get(target);
        if (abilityData != null && data.isNavigator()) {
            sender.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Abilities:"), 
                sender.func_110124_au());
            
            boolean hasPinpoint = abilityData.hasUnlockedAbility(ModProfessionAbilities.PINPOINT.get());
            boolean hasManhunt = abilityData.hasUnlockedAbility(ModProfessionAbilities.MANHUNT.get());
            
            sender.func_145747_a(new StringTextComponent(
                "  " + (hasPinpoint ? TextFormatting.GREEN + "✓" : TextFormatting.RED + "✗") + 
                TextFormatting.WHITE + " Pinpoint " + TextFormatting.GRAY + "(Lv. 1)"), 
                sender.func_110124_au());
            sender.func_145747_a(new StringTextComponent(
                "  " + (hasManhunt ? TextFormatting.GREEN + "✓" : TextFormatting.RED + "✗") + 
                TextFormatting.WHITE + " Manhunt " + TextFormatting.GRAY + "(Lv. 5)"), 
                sender.func_110124_au());
        }
        
        return 1;
    }

    /**
     * Finds the profession by comparing the typed name, ignoring case, with the path string of
     * each registry name, and takes the first match. On success, any current profession's
     * abilities are removed before the new profession is stored. The profession then restarts at
     * level 1 with 0 XP, its abilities are granted for that registry name, and the whole data
     * object is synced.
     */
    private static int setProfession(CommandSource source, ServerPlayerEntity target, String professionName) {
        IProfessionData data = ProfessionDataCapability.getNow(target);
        if (data == null) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Profession data not found!"));
            return 0;
        }
        
        ProfessionId profession = null;
        for (int i = 0; i < ModProfessions.getSize(); i++) {
            ProfessionId p = ModProfessions.getByIndex(i);
            if (p != null && p.getRegistryName().func_110623_a().equalsIgnoreCase(professionName)) {
                profession = p;
                break;
            }
        }
        
        if (profession == null) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Unknown profession: " + professionName));
            return 0;
        }
        
        // Removal is skipped when no profession is set, so this step runs only when one profession
        // replaces another.
        if (data.hasProfession()) {
            ProfessionAbilityHelper.removeAllProfessionAbilities(target);
        }
        
        data.setProfession(profession.getRegistryName());
        data.setProfessionLevel(1);
        data.setProfessionExp(0);
        
        ProfessionAbilityHelper.grantProfessionAbilities(target, profession.getRegistryName());
        SSyncProfessionDataPacket.sendTo(target, data);
        
        // The message repeats the name as typed, not the registered spelling, so a name typed in
        // capitals is printed in capitals even though the match ignored case.
        source.func_197030_a(new StringTextComponent(
            TextFormatting.GREEN + "Set " + target.func_200200_C_().getString() + "'s profession to " + 
            TextFormatting.YELLOW + professionName), true);
        
        return 1;
    }

    /**
     * Sets the level directly and resets XP to 0, so progress toward the next level is lost even
     * when the level stays the same. onProfessionLevelUp runs only when the level rises and
     * receives the old and new levels, for example 2 and 5. Lowering the level calls no ability
     * helper in this method, so nothing is removed here.
     */
    private static int setProfessionLevel(CommandSource source, ServerPlayerEntity target, int level) {
        IProfessionData data = ProfessionDataCapability.getNow(target);
        // setlevel, addxp and refresh reject missing data and a missing profession with the same
        // message, while info and clear reject only missing data.
        if (data == null || !data.hasProfession()) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Target has no profession!"));
            return 0;
        }
        
        int oldLevel = data.getProfessionLevel();
        data.setProfessionLevel(level);
        data.setProfessionExp(0);
        
        if (level > oldLevel) {
            ProfessionAbilityHelper.onProfessionLevelUp(target, oldLevel, level);
        }
        
        SSyncProfessionDataPacket.sendTo(target, data);
        
        source.func_197030_a(new StringTextComponent(
            TextFormatting.GREEN + "Set " + target.func_200200_C_().getString() + "'s level to " + 
            TextFormatting.YELLOW + level), true);
        
        return 1;
    }

    private static int addProfessionXP(CommandSource source, ServerPlayerEntity target, float amount) {
        IProfessionData data = ProfessionDataCapability.getNow(target);
        if (data == null || !data.hasProfession()) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Target has no profession!"));
            return 0;
        }
        
        int oldLevel = data.getProfessionLevel();
        // addProfessionExp reports whether a level was gained. Because the level is read before
        // and after the call, the helper and the message get the exact range the call moved
        // through, for example from 3 to 4.
        boolean leveledUp = data.addProfessionExp(amount);
        int newLevel = data.getProfessionLevel();
        
        if (leveledUp) {
            // Abilities are updated only when a level was gained; when no level is gained, the new
            // XP is just synced.
            ProfessionAbilityHelper.onProfessionLevelUp(target, oldLevel, newLevel);
        }
        
        SSyncProfessionDataPacket.sendTo(target, data);
        
        // The amount is printed as a float, so adding 50 shows "50.0", and the level-up note is
        // added only when a level was gained.
        source.func_197030_a(new StringTextComponent(
            TextFormatting.GREEN + "Added " + TextFormatting.AQUA + amount + TextFormatting.GREEN + " XP to " + 
            target.func_200200_C_().getString() + (leveledUp ? TextFormatting.GOLD + " (LEVEL UP! " + oldLevel + " → " + newLevel + ")" : "")), true);
        
        return 1;
    }

    /**
     * Runs on any player with data, even one without a profession. Abilities are removed first,
     * then the profession is set to null and the level and XP are reset to 1 and 0, the same
     * starting values setProfession uses, and the result is synced.
     */
    private static int clearProfession(CommandSource source, ServerPlayerEntity target) {
        IProfessionData data = ProfessionDataCapability.getNow(target);
        if (data == null) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Profession data not found!"));
            return 0;
        }
        
        ProfessionAbilityHelper.removeAllProfessionAbilities(target);
        
        // The cast chooses the ResourceLocation overload of setProfession for the null argument.
        data.setProfession((ResourceLocation) null);
        data.setProfessionLevel(1);
        data.setProfessionExp(0);
        
        SSyncProfessionDataPacket.sendTo(target, data);
        
        source.func_197030_a(new StringTextComponent(
            TextFormatting.YELLOW + "Cleared " + target.func_200200_C_().getString() + "'s profession."), true);
        
        return 1;
    }

    /**
     * Needs a current profession. The ability work is left entirely to
     * ProfessionAbilityHelper.refreshProfessionAbilities, and the sync is sent after it so the
     * client receives the data as it stands after the refresh.
     */
    private static int refreshProfessionAbilities(CommandSource source, ServerPlayerEntity target) {
        IProfessionData data = ProfessionDataCapability.getNow(target);
        if (data == null || !data.hasProfession()) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Target has no profession!"));
            return 0;
        }
        
        ProfessionAbilityHelper.refreshProfessionAbilities(target);
        SSyncProfessionDataPacket.sendTo(target, data);
        
        source.func_197030_a(new StringTextComponent(
            TextFormatting.GREEN + "Refreshed profession abilities for " + target.func_200200_C_().getString()), true);
        
        return 1;
    }
}
