/*
 * Implements the operator-only /blade command tree for testing the mod's blade systems: Black
 * Blade forging, cursed blades, Devil Fruit infusion with natural compatibility, and weapon
 * grades. register attaches four branches under one root, and each leaf handler works on the stack
 * in the executing player's main hand. Handlers follow one pattern: resolve the player, reject
 * empty or ineligible stacks with a message, then change the stack's capability data or tag
 * through the matching Utils class. Returns follow the Brigadier convention: 1 for a handled
 * command, 0 when a check rejects it. Error and confirmation lines pass true as the second message
 * argument, while multi-line info readouts pass false.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.blades.blackblade.BlackBladeCapability;
import net.Jalverix.zitoenpiece.blades.blackblade.BlackBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitRegistry;
import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * /blade — Blade system commands.
 *
 * <p>Subcommands:</p>
 * <pre>
 * /blade blackblade forge|remove|info
 * /blade cursedblade curse|uncurse|personality|trust|tame|mood|info|randomize
 * /blade dfweapon devilfruit|remove|info|setacceptance|checkcompat|forcecompat|clearcompat|rerollcompat
 * /blade grade &lt;grade&gt;
 * </pre>
 */
public final class BladeCommands {

    /**
     * Private constructor; the class only holds static builders and handlers.
     */
    private BladeCommands() {}

    // ── Registration ──

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // The permission check on the root covers every subcommand below it. Sources that fail the
        // level-2 check do not see the /blade tree and cannot run it. Each branch builder returns
        // a fresh literal node, so the branches can be registered in any order.
        dispatcher.register(
                Commands.func_197057_a("blade")
                        .requires(src -> src.func_197034_c(2))
                        .then(blackBladeBranch())
                        .then(cursedBladeBranch())
                        .then(dfWeaponBranch())
                        .then(gradeBranch())
        );
    }

    // ────────────────────────────────────────────
    //  Black Blade
    // ────────────────────────────────────────────

    private static LiteralArgumentBuilder<CommandSource> blackBladeBranch() {
        // Builds the three argument-free Black Blade leaves; each acts only on the held stack.
        return Commands.func_197057_a("blackblade")
                .then(Commands.func_197057_a("forge")
                        .executes(BladeCommands::handleBlackBladeForge))
                .then(Commands.func_197057_a("remove")
                        .executes(BladeCommands::handleBlackBladeRemove))
                .then(Commands.func_197057_a("info")
                        .executes(BladeCommands::handleBlackBladeInfo));
    }

    /**
     * Converts the held weapon into a Black Blade through BlackBladeUtils.forgeBlackBlade. The
     * checks run in a fixed order: empty hand, already a Black Blade, then eligibility. This
     * handler sends no message of its own on success.
     */
    private static int handleBlackBladeForge(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        // The source is resolved to a player before anything else, so a source that is not a
        // player fails here with the declared CommandSyntaxException instead of reaching the stack
        // logic.
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();

        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon."), true);
            return 0;
        }

        if (BlackBladeUtils.isBlackBlade(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cThis weapon is already a Black Blade."), true);
            return 0;
        }

        // canBecomeBlackBlade only returns a yes or no. The branches below try to explain a
        // refusal: a curse is reported first, then a Devil Fruit infusion, then a generic reason.
        // A stack that is both cursed and infused is therefore reported as cursed.
        if (!BlackBladeUtils.canBecomeBlackBlade(stack)) {
            if (CursedBladeUtils.isCursed(stack)) {
                player.func_146105_b(new StringTextComponent("\u00a7cCursed weapons cannot become Black Blades."), true);
            } else if (InfusedWeaponUtils.isInfused(stack)) {
                player.func_146105_b(new StringTextComponent("\u00a7cDF-infused weapons cannot become Black Blades."), true);
            } else {
                player.func_146105_b(new StringTextComponent("\u00a7cThis weapon cannot become a Black Blade."), true);
            }
            return 0;
        }

        // Forging runs only when the stack carries the Black Blade capability. Without it nothing
        // changes, but the method still reaches the return of 1.
        stack.getCapability(BlackBladeCapability.CAPABILITY).ifPresent(data -> {
            BlackBladeUtils.forgeBlackBlade(stack, data, player);
        });
        return 1;
    }

    /**
     * Reverts a Black Blade to a plain weapon. Every capability field is reset to its empty value:
     * flag false, experience and kill streak zero, forger UUID null and forger name empty. The two
     * tag keys are also removed, so neither store keeps the Black Blade state.
     */
    private static int handleBlackBladeRemove(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();

        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon."), true);
            return 0;
        }

        if (!BlackBladeUtils.isBlackBlade(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cThis weapon is not a Black Blade."), true);
            return 0;
        }

        stack.getCapability(BlackBladeCapability.CAPABILITY).ifPresent(data -> {
            // Set inside ifPresent, so a stack without the capability skips these resets. The tag
            // keys below are still removed.
            data.setBlackBlade(false);
            data.setBlackBladeExp(0);
            data.setForgerUUID(null);
            data.setForgerName("");
            data.setKillStreak(0);
        });

        // The stack's tag is fetched or created before each removal. Removing a key that is absent
        // leaves the tag unchanged.
        stack.func_196082_o().func_82580_o("IsBlackBlade");
        stack.func_196082_o().func_82580_o("Unbreakable");

        player.func_146105_b(new StringTextComponent("\u00a77The Black Blade has been reverted to a normal weapon."), true);
        return 1;
    }

    /**
     * Prints the Black Blade state of any held item that has the capability, not only finished
     * Black Blades. If the flag is false the status reads In Progress and the experience line
     * still shows progress toward the threshold.
     */
    private static int handleBlackBladeInfo(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();

        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon."), true);
            return 0;
        }

        stack.getCapability(BlackBladeCapability.CAPABILITY).ifPresent(data -> {
            player.func_146105_b(new StringTextComponent("\u00a77Status: " + (data.isBlackBlade() ? "\u00a70\u00a7lBlack Blade" : "\u00a77In Progress")), false);
            // Experience and percent use one decimal, and the threshold uses none. For example,
            // EXP 12.345 against threshold 500.0 at 2.469 percent prints "EXP: 12.3 / 500 (2.5%)".
            player.func_146105_b(new StringTextComponent("\u00a77EXP: \u00a7f" + String.format("%.1f", data.getBlackBladeExp()) +
                    " / " + String.format("%.0f", data.getBlackBladeThreshold()) +
                    " \u00a77(" + String.format("%.1f", data.getProgressPercent()) + "%)"), false);
            // An empty forger name means no forger is recorded, which is the value
            // handleBlackBladeRemove writes. In that case the Forged by line is left out.
            if (!data.getForgerName().isEmpty()) {
                player.func_146105_b(new StringTextComponent("\u00a77Forged by: \u00a7f" + data.getForgerName()), false);
            }
            player.func_146105_b(new StringTextComponent("\u00a77Kill Streak: \u00a7e" + data.getKillStreak()), false);
            player.func_146105_b(new StringTextComponent("\u00a77Same Target Hits: \u00a7e" + data.getSameTargetHits()), false);
        });
        return 1;
    }

    // ────────────────────────────────────────────
    //  Cursed Blade
    // ────────────────────────────────────────────

    private static LiteralArgumentBuilder<CommandSource> cursedBladeBranch() {
        // Builds the cursed-blade leaves. Two of them take a string argument. The trust argument
        // is limited to 0 through 100 by the parser, so handleTrust never sees a value outside
        // that range.
        return Commands.func_197057_a("cursedblade")
                .then(Commands.func_197057_a("curse")
                        .executes(BladeCommands::handleCurse))
                .then(Commands.func_197057_a("uncurse")
                        .executes(BladeCommands::handleUncurse))
                .then(Commands.func_197057_a("personality")
                        .then(Commands.func_197056_a("type", StringArgumentType.string())
                                .suggests((ctx, builder) -> {
                                    // Suggestions are the PersonalityType constant names in lower
                                    // case. handlePersonality upper-cases the input before
                                    // valueOf, so a suggested name maps back to its constant.
                                    // Typed input in any letter case is also accepted.
                                    for (ICursedBladeData.PersonalityType t : ICursedBladeData.PersonalityType.values()) {
                                        builder.suggest(t.name().toLowerCase());
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(BladeCommands::handlePersonality)))
                .then(Commands.func_197057_a("trust")
                        .then(Commands.func_197056_a("value", IntegerArgumentType.integer(0, 100))
                                .executes(BladeCommands::handleTrust)))
                .then(Commands.func_197057_a("tame")
                        .executes(BladeCommands::handleTame))
                .then(Commands.func_197057_a("mood")
                        .then(Commands.func_197056_a("mood", StringArgumentType.string())
                                .suggests((ctx, builder) -> {
                                    // Only two moods are suggested. handleMood accepts any Mood
                                    // constant name, in any case.
                                    builder.suggest("calm");
                                    builder.suggest("angry");
                                    return builder.buildFuture();
                                })
                                .executes(BladeCommands::handleMood)))
                .then(Commands.func_197057_a("info")
                        .executes(BladeCommands::handleCursedInfo))
                .then(Commands.func_197057_a("randomize")
                        .executes(BladeCommands::handleRandomize));
    }

    /**
     * Curses the held item through CursedBladeUtils.curseWeapon. Eligibility is checked before the
     * already-cursed check, so an ineligible item always gets the cannot-be-cursed message. This
     * handler sends no success message itself.
     */
    private static int handleCurse(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold an item."), true);
            return 0;
        }
        if (!CursedBladeUtils.canBeCursed(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cThis item cannot be cursed."), true);
            return 0;
        }
        if (CursedBladeUtils.isCursed(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cThis blade is already cursed."), true);
            return 0;
        }
        CursedBladeUtils.curseWeapon(stack, player);
        return 1;
    }

    /**
     * Lifts the curse through CursedBladeUtils.removeCurse. It refuses an empty hand and any stack
     * that isCursed reports as not cursed.
     */
    private static int handleUncurse(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold an item."), true);
            return 0;
        }
        if (!CursedBladeUtils.isCursed(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cThis blade is not cursed."), true);
            return 0;
        }
        CursedBladeUtils.removeCurse(stack);
        player.func_146105_b(new StringTextComponent("\u00a77The curse has been lifted."), true);
        return 1;
    }

    /**
     * Sets the personality of a held cursed blade from the type argument. There is no separate
     * empty-hand check here, because an empty stack fails the isCursed test and gets the
     * hold-a-cursed-blade message.
     */
    private static int handlePersonality(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (!CursedBladeUtils.isCursed(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cHold a cursed blade."), true);
            return 0;
        }
        String type = StringArgumentType.getString(context, "type");
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            try {
                // Conversion is case-insensitive: input "calm" would become "CALM" before valueOf.
                // A name that matches no constant throws IllegalArgumentException, which is caught
                // below. The invalid message is sent and the blade keeps its old personality.
                ICursedBladeData.PersonalityType personality = ICursedBladeData.PersonalityType.valueOf(type.toUpperCase());
                data.setPersonality(personality);
                // The current time in milliseconds is stored under LastModified in the stack's
                // tag, so each successful change also changes the tag.
                stack.func_196082_o().func_74772_a("LastModified", System.currentTimeMillis());
                player.func_146105_b(new StringTextComponent("\u00a7aPersonality set to " + personality.getFormattedName()), true);
            } catch (IllegalArgumentException e) {
                player.func_146105_b(new StringTextComponent("\u00a7cInvalid personality type."), true);
            }
        });
        return 1;
    }

    /**
     * Sets trust directly. A value of 100 also tames an untamed blade: the tamer name is set from
     * the executing player and the mood is forced to calm. Lower values never untame a blade that
     * is already tamed.
     */
    private static int handleTrust(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (!CursedBladeUtils.isCursed(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cHold a cursed blade."), true);
            return 0;
        }
        int value = IntegerArgumentType.getInteger(context, "value");
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            // The parser caps the value at 100, so this branch runs only for exactly 100 on an
            // untamed blade. A blade that is already tamed keeps its recorded tamer name.
            if (value >= 100 && !data.isTamed()) {
                data.setTamed(true);
                data.setTamerName(player.func_200200_C_().getString());
                data.setMood(ICursedBladeData.Mood.CALM);
            }
            // Trust is written before the taming level is read, so the level in the confirmation
            // reflects the new value.
            data.setTrust(value);
            ICursedBladeData.TamingLevel level = data.getTamingLevel();
            player.func_146105_b(new StringTextComponent("\u00a7aTrust set to \u00a7e" + value + " \u00a77(" + level.getDisplayName() + ")"), true);
        });
        return 1;
    }

    /**
     * Forces the full tamed state whatever the blade's current state: tamed, trust 100, calm mood,
     * and the executing player recorded as tamer. Any earlier tamer name is overwritten.
     */
    private static int handleTame(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (!CursedBladeUtils.isCursed(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cHold a cursed blade."), true);
            return 0;
        }
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            data.setTamed(true);
            data.setTrust(100);
            data.setTamerName(player.func_200200_C_().getString());
            data.setMood(ICursedBladeData.Mood.CALM);
            player.func_146105_b(new StringTextComponent("\u00a76Blade has been tamed!"), true);
        });
        return 1;
    }

    /**
     * Changes the mood of an untamed cursed blade. For a tamed blade the request is refused and
     * the mood is left as is, matching the calm mood that taming sets.
     */
    private static int handleMood(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (!CursedBladeUtils.isCursed(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cHold a cursed blade."), true);
            return 0;
        }
        String moodStr = StringArgumentType.getString(context, "mood");
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            if (data.isTamed()) {
                player.func_146105_b(new StringTextComponent("\u00a7cTamed blades are always calm."), true);
                // Returning from the lambda only ends the ifPresent action. The handler itself
                // still goes on to return 1.
                return;
            }
            try {
                // Parsing matches Mood constant names in any case, like the personality argument.
                // An unknown name is caught below, the mood is left unchanged, and the accepted
                // words are listed.
                ICursedBladeData.Mood mood = ICursedBladeData.Mood.valueOf(moodStr.toUpperCase());
                data.setMood(mood);
                player.func_146105_b(new StringTextComponent("\u00a7aMood set to " + mood.getFormattedName()), true);
            } catch (IllegalArgumentException e) {
                player.func_146105_b(new StringTextComponent("\u00a7cInvalid mood. Use: calm, angry"), true);
            }
        });
        return 1;
    }

    /**
     * Prints a summary of the cursed blade: personality, trust with its taming level, mood, damage
     * bonus, tamed state and rebellion chance. The bonus and rebellion chance come from the
     * TamingLevel that getTamingLevel derives for the current data.
     */
    private static int handleCursedInfo(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (!CursedBladeUtils.isCursed(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cHold a cursed blade."), true);
            return 0;
        }
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            ICursedBladeData.TamingLevel level = data.getTamingLevel();
            // The fractional bonus is turned into a whole percent by truncation. For example,
            // 0.155 becomes 15.5 and prints as 15, and 0.2 prints as 20.
            int bonusPercent = (int) (level.getDamageBonus() * 100);
            player.func_146105_b(new StringTextComponent("\u00a75\u00a7lCursed Blade Info"), false);
            player.func_146105_b(new StringTextComponent("\u00a7dPersonality: " + data.getPersonality().getFormattedName()), false);
            player.func_146105_b(new StringTextComponent("\u00a7dTrust: \u00a7f" + data.getTrust() + "/100 \u00a77(" + level.getDisplayName() + ")"), false);
            player.func_146105_b(new StringTextComponent("\u00a7dMood: " + data.getMood().getFormattedName()), false);
            player.func_146105_b(new StringTextComponent("\u00a7dDamage Bonus: \u00a7a+" + bonusPercent + "%"), false);
            player.func_146105_b(new StringTextComponent("\u00a7dTamed: \u00a7f" + (data.isTamed() ? "\u00a7aYes" : "\u00a7cNo")), false);
            // The tamer line is shown only for a tamed blade that has a non-empty tamer name.
            if (data.isTamed() && !data.getTamerName().isEmpty()) {
                player.func_146105_b(new StringTextComponent("\u00a7dTamed By: \u00a76" + data.getTamerName()), false);
            }
            // Only the ANGRY mood counts as angry here. Every other mood asks the taming level for
            // its non-angry rebellion chance, which is scaled to a percent with one decimal, so
            // 0.125 prints as 12.5%.
            boolean isAngry = data.getMood() == ICursedBladeData.Mood.ANGRY;
            double rebellionChance = level.getRebellionChance(isAngry) * 100;
            player.func_146105_b(new StringTextComponent("\u00a7dRebellion Chance: \u00a7c" + String.format("%.1f", rebellionChance) + "%"), false);
        });
        return 1;
    }

    /**
     * Gives the held item a random curse profile, cursing it first if needed. Personality, trust
     * and mood are all rerolled from the player's random source. Unlike handleCurse, an item that
     * is already cursed is not refused; it is simply rerolled.
     */
    private static int handleRandomize(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold an item."), true);
            return 0;
        }
        if (!CursedBladeUtils.canBeCursed(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cThis item cannot be cursed."), true);
            return 0;
        }
        if (!CursedBladeUtils.isCursed(stack)) {
            // Cursing happens before the random values are written. Whatever curseWeapon stores
            // for personality, trust or mood is then replaced by the values below.
            CursedBladeUtils.curseWeapon(stack, player);
        }
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            Random rand = player.func_70681_au();
            ICursedBladeData.PersonalityType[] personalities = ICursedBladeData.PersonalityType.values();
            // Each personality constant has an equal chance, because nextInt returns an index from
            // 0 to length minus 1.
            data.setPersonality(personalities[rand.nextInt(personalities.length)]);
            // nextInt(101) yields 0 through 100 inclusive, so trust lands on 100 with a chance of
            // 1 in 101. Only that case tames the blade.
            int trust = rand.nextInt(101);
            data.setTrust(trust);
            if (trust >= 100) {
                data.setTamed(true);
                data.setTamerName(player.func_200200_C_().getString());
                data.setMood(ICursedBladeData.Mood.CALM);
            } else {
                // For an untamed result the mood is calm when the float is below 0.7 and angry
                // otherwise. A roll of 0.42 gives calm and 0.85 gives angry, about 70 to 30
                // overall.
                data.setMood(rand.nextFloat() < 0.7f ? ICursedBladeData.Mood.CALM : ICursedBladeData.Mood.ANGRY);
            }
            player.func_146105_b(new StringTextComponent("\u00a7dBlade randomized: " + data.getPersonality().getFormattedName() + " \u00a77| Trust: \u00a7f" + trust), true);
        });
        return 1;
    }

    // ────────────────────────────────────────────
    //  DF Weapon
    // ────────────────────────────────────────────

    private static LiteralArgumentBuilder<CommandSource> dfWeaponBranch() {
        // Builds the Devil Fruit weapon leaves. The fruit arguments are greedy strings, so they
        // take the rest of the command line and must stay the last argument of their node.
        // forcecompat can run on its own or with a fruit argument.
        return Commands.func_197057_a("dfweapon")
                .then(Commands.func_197057_a("devilfruit")
                        .then(Commands.func_197056_a("fruit", StringArgumentType.greedyString())
                                .suggests((ctx, builder) -> {
                                    // Only fruits whose type is one of the three Zoan kinds are
                                    // suggested. Other types match no case and are skipped, since
                                    // the switch has no default. Suggestions use full registry
                                    // names, namespace included.
                                    for (AkumaNoMiItem fruit : ModValues.DEVIL_FRUITS) {
                                        switch (fruit.getType()) {
                                            case ZOAN:
                                            case ANCIENT_ZOAN:
                                            case MYTHICAL_ZOAN:
                                                builder.suggest(fruit.getRegistryName().toString());
                                                break;
                                        }
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(BladeCommands::handleDfInfuse)))
                .then(Commands.func_197057_a("remove")
                        .executes(BladeCommands::handleDfRemove))
                .then(Commands.func_197057_a("info")
                        .executes(BladeCommands::handleDfInfo))
                .then(Commands.func_197057_a("setacceptance")
                        .then(Commands.func_197056_a("value", IntegerArgumentType.integer(0, 100))
                                .executes(BladeCommands::handleDfSetAcceptance)))
                .then(Commands.func_197057_a("checkcompat")
                        .executes(BladeCommands::handleDfCheckCompat))
                .then(Commands.func_197057_a("forcecompat")
                        .executes(BladeCommands::handleDfForceCompatRandom)
                        .then(Commands.func_197056_a("fruit", StringArgumentType.greedyString())
                                .suggests((ctx, builder) -> {
                                    // The named forcecompat suggestions come from
                                    // ZoanFruitRegistry, not from the full fruit list, which
                                    // matches the isZoanFruit check in handleDfForceCompatNamed.
                                    for (ResourceLocation fruitId : ZoanFruitRegistry.getAllRegisteredFruits()) {
                                        builder.suggest(fruitId.toString());
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(BladeCommands::handleDfForceCompatNamed)))
                .then(Commands.func_197057_a("clearcompat")
                        .executes(BladeCommands::handleDfClearCompat))
                .then(Commands.func_197057_a("rerollcompat")
                        .executes(BladeCommands::handleDfRerollCompat));
    }

    /**
     * Infuses the held weapon with a named Devil Fruit. The checks run in order: empty hand,
     * weapon eligibility, item registry lookup, fruit eligibility, and world-wide use. Only a
     * stack that passes all of them reaches InfusedWeaponUtils.infuseWeapon, whose boolean result
     * decides the reply and the return value.
     */
    private static int handleDfInfuse(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        String fruitName = StringArgumentType.getString(context, "fruit");

        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon."), true);
            return 0;
        }

        // canBeInfused gives only a yes or no. The branches below explain a refusal in priority
        // order: already infused, then cursed, then Black Blade, then a generic message.
        if (!InfusedWeaponUtils.canBeInfused(stack)) {
            if (InfusedWeaponUtils.isInfused(stack)) {
                player.func_146105_b(new StringTextComponent("\u00a7cThis weapon is already infused with a Devil Fruit."), true);
            } else if (CursedBladeUtils.isCursed(stack)) {
                player.func_146105_b(new StringTextComponent("\u00a7cCursed weapons cannot be infused. Remove the curse first."), true);
            } else if (InfusedWeaponUtils.isBlackblade(stack)) {
                player.func_146105_b(new StringTextComponent("\u00a7cBlackblades cannot be infused with Devil Fruits."), true);
            } else {
                player.func_146105_b(new StringTextComponent("\u00a7cThis item cannot be infused."), true);
            }
            return 0;
        }

        // A name without a colon is placed in the mineminenomi namespace. For example, "foo_bar"
        // becomes mineminenomi:foo_bar, while "othermod:foo_bar" is used as written.
        ResourceLocation fruitId = fruitName.contains(":")
                ? new ResourceLocation(fruitName)
                : new ResourceLocation("mineminenomi", fruitName);

        Item fruitItem = ForgeRegistries.ITEMS.getValue(fruitId);
        // The instanceof test rejects both an id that resolves to some other kind of item and one
        // the registry does not resolve to a fruit. The resolved id is echoed so the operator can
        // see which namespace was tried.
        if (!(fruitItem instanceof AkumaNoMiItem)) {
            player.func_146105_b(new StringTextComponent("\u00a7cUnknown Devil Fruit: " + fruitName), true);
            player.func_146105_b(new StringTextComponent("\u00a77Tried: " + fruitId), false);
            return 0;
        }

        AkumaNoMiItem fruit = (AkumaNoMiItem) fruitItem;

        // When the fruit fails canFruitBeInfused, its id, type name and Zoan registry status are
        // printed to help diagnose which condition rejected it.
        if (!InfusedWeaponUtils.canFruitBeInfused(fruit)) {
            player.func_146105_b(new StringTextComponent("\u00a7cOnly registered Zoan fruits can be infused."), true);
            player.func_146105_b(new StringTextComponent("\u00a77Fruit ID: " + fruitId), false);
            player.func_146105_b(new StringTextComponent("\u00a77Type: " + fruit.getType().name()), false);
            player.func_146105_b(new StringTextComponent("\u00a77Registered: " + ZoanFruitRegistry.isZoanFruit(fruitId)), false);
            return 0;
        }

        OFPWWorldData worldData = OFPWWorldData.get();
        // Missing world data skips this check rather than blocking infusion. When data is present,
        // a fruit it marks as in use is refused.
        if (worldData != null && worldData.isFruitInUse(fruitId)) {
            player.func_146105_b(new StringTextComponent("\u00a7cThis fruit is already in use in the world."), true);
            return 0;
        }

        boolean success = InfusedWeaponUtils.infuseWeapon(stack, fruit, player, true);
        if (success) {
            player.func_146105_b(new StringTextComponent(TextFormatting.LIGHT_PURPLE + "Weapon infused with " + TextFormatting.WHITE + fruit.getDevilFruitName()), false);
            return 1;
        } else {
            player.func_146105_b(new StringTextComponent("\u00a7cFailed to infuse weapon."), true);
            return 0;
        }
    }

    /**
     * Removes a Devil Fruit infusion through InfusedWeaponUtils.removeInfusion. On success the
     * stack's tag is stamped and the player's inventory is refreshed before the confirmation is
     * sent.
     */
    private static int handleDfRemove(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();

        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon."), true);
            return 0;
        }

        if (!InfusedWeaponUtils.isInfused(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cThis weapon is not infused with a Devil Fruit."), true);
            return 0;
        }

        // The fruit id is read before removeInfusion runs so the message can name it. Only the
        // path part is shown, and "Unknown" is used if no id is found.
        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);
        String fruitName = fruitId != null ? fruitId.func_110623_a() : "Unknown";

        boolean success = InfusedWeaponUtils.removeInfusion(stack, player);
        if (success) {
            // A tag is created when the stack has none. This guarantees the following lookup
            // returns a tag that LastModified can be written into.
            if (!stack.func_77942_o()) {
                stack.func_77982_d(new CompoundNBT());
            }
            stack.func_77978_p().func_74772_a("LastModified", System.currentTimeMillis());
            // After the stack changes, the player's inventory is marked as changed and the open
            // container is asked to send its changes.
            player.field_71071_by.func_70296_d();
            player.field_71070_bA.func_75142_b();
            player.func_146105_b(new StringTextComponent("\u00a77The " + fruitName + " has been removed from this weapon."), false);
            return 1;
        } else {
            player.func_146105_b(new StringTextComponent("\u00a7cFailed to remove infusion."), true);
            return 0;
        }
    }

    /**
     * Lists the infusion details of the held weapon: fruit path, owner, acceptance with its tier,
     * the ability ladder, and any active modes.
     */
    private static int handleDfInfo(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon."), true);
            return 0;
        }
        if (!InfusedWeaponUtils.isInfused(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cThis weapon is not infused."), true);
            return 0;
        }
        stack.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(data -> {
            ResourceLocation fruitId = data.getInfusedFruit();
            if (fruitId != null) {
                player.func_146105_b(new StringTextComponent("\u00a7dFruit: \u00a7f" + fruitId.func_110623_a()), false);
            }
            player.func_146105_b(new StringTextComponent("\u00a7dOwner: \u00a7f" + data.getOwnerName()), false);
            float acceptance = data.getAcceptance();
            // The ability marks depend only on the tier number from getAcceptanceTier. The 25, 50,
            // 75 and 100 in the labels are display text. For example, at tier 2 Trunk Shot and
            // Ivory Dart are ticked, while Heavy Point and Full Power are not.
            int tier = data.getAcceptanceTier();
            player.func_146105_b(new StringTextComponent("\u00a7dAcceptance: \u00a7f" + String.format("%.1f", acceptance) + "/100 \u00a77(Tier " + tier + ")"), false);
            player.func_146105_b(new StringTextComponent("\u00a7dUnlocked Abilities:"), false);
            // Guard Point is always listed as unlocked, whatever the tier.
            player.func_146105_b(new StringTextComponent("  \u00a7a\u2713 \u00a7fGuard Point (0+)"), false);
            player.func_146105_b(new StringTextComponent((tier >= 1 ? "  \u00a7a\u2713 " : "  \u00a7c\u2717 ") + "\u00a7fTrunk Shot (25+)"), false);
            player.func_146105_b(new StringTextComponent((tier >= 2 ? "  \u00a7a\u2713 " : "  \u00a7c\u2717 ") + "\u00a7fIvory Dart (50+)"), false);
            player.func_146105_b(new StringTextComponent((tier >= 3 ? "  \u00a7a\u2713 " : "  \u00a7c\u2717 ") + "\u00a7fHeavy Point (75+)"), false);
            player.func_146105_b(new StringTextComponent((tier >= 4 ? "  \u00a76\u2605 " : "  \u00a78\u2606 ") + "\u00a7fFull Power (100)"), false);
            if (data.isHybridModeActive()) {
                player.func_146105_b(new StringTextComponent("\u00a76\u26A1 Heavy Point ACTIVE"), false);
            }
            if (data.isGuardPointActive()) {
                player.func_146105_b(new StringTextComponent("\u00a7a\uD83D\uDC18 Guard Point ACTIVE"), false);
            }
        });
        return 1;
    }

    /**
     * Writes acceptance directly. The parser has already limited the value to 0 through 100, and
     * it is read before the infusion check.
     */
    private static int handleDfSetAcceptance(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        int value = IntegerArgumentType.getInteger(context, "value");
        if (!InfusedWeaponUtils.isInfused(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cHold an infused weapon."), true);
            return 0;
        }
        stack.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(data -> {
            data.setAcceptance(value);
            player.func_146105_b(new StringTextComponent("\u00a7aAcceptance set to \u00a7e" + value + "/100"), true);
        });
        return 1;
    }

    /**
     * Reports the natural-compatibility roll stored on the held weapon. This handler uses map with
     * orElseGet, so a stack without the infusion capability gets an error and a result of 0
     * instead of silently returning 1.
     */
    private static int handleDfCheckCompat(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon."), true);
            return 0;
        }
        return stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(data -> {
            player.func_146105_b(new StringTextComponent("\u00a75\u00a7l=== Natural Compatibility ==="), false);
            player.func_146105_b(new StringTextComponent("\u00a7dRolled: \u00a7f" + (data.isCompatibilityRolled() ? "Yes" : "No")), false);
            if (data.hasNaturalCompatibility()) {
                ResourceLocation fruit = data.getCompatibleFruit();
                // Underscores in the fruit's path become spaces for display. For example, a path
                // "foo_bar" is shown as "foo bar".
                String fruitName = fruit.func_110623_a().replace("_", " ");
                player.func_146105_b(new StringTextComponent("\u00a7a\u00a7lCompatible with: \u00a7e" + fruitName), false);
                player.func_146105_b(new StringTextComponent("\u00a77(Drop this weapon near a " + fruitName + " to naturally fuse!)"), false);
            } else {
                // The 97% wording corresponds to the 0.03 threshold that handleDfRerollCompat uses
                // when it rolls compatibility.
                player.func_146105_b(new StringTextComponent("\u00a77No natural compatibility (97% of weapons)"), false);
            }
            return 1;
        }).orElseGet(() -> {
            player.func_146105_b(new StringTextComponent("\u00a7cThis item doesn't support infusion."), true);
            return 0;
        });
    }

    /**
     * Assigns a random registered Zoan fruit as the weapon's natural compatibility and marks the
     * roll as done. Infused weapons are refused, and so is the case where the registry holds no
     * fruits, which would otherwise pass an empty bound to nextInt.
     */
    private static int handleDfForceCompatRandom(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon."), true);
            return 0;
        }
        return stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(data -> {
            if (data.isInfused()) {
                player.func_146105_b(new StringTextComponent("\u00a7cWeapon is already infused!"), true);
                return 0;
            }
            List<ResourceLocation> zoans = ZoanFruitRegistry.getAllRegisteredFruits();
            if (zoans.isEmpty()) {
                player.func_146105_b(new StringTextComponent("\u00a7cNo Zoan fruits registered!"), true);
                return 0;
            }
            // The fruit is picked from the world's random source with equal chance per entry. For
            // example, with 4 registered fruits nextInt(4) yields an index from 0 to 3.
            ResourceLocation randomFruit = zoans.get(player.field_70170_p.field_73012_v.nextInt(zoans.size()));
            data.setCompatibleFruit(randomFruit);
            data.setCompatibilityRolled(true);
            // The capability change is followed by a timestamp under CapabilityUpdateTime in the
            // stack's tag, so the tag changes whenever compatibility is forced.
            stack.func_196082_o().func_74772_a("CapabilityUpdateTime", System.currentTimeMillis());
            String fruitName = randomFruit.func_110623_a().replace("_", " ");
            player.func_146105_b(new StringTextComponent("\u00a7a\u00a7lForced compatibility with: \u00a7e" + fruitName), false);
            player.func_146105_b(new StringTextComponent("\u00a77Drop this weapon near the fruit to fuse!"), false);
            return 1;
        }).orElseGet(() -> {
            player.func_146105_b(new StringTextComponent("\u00a7cThis item doesn't support infusion."), true);
            return 0;
        });
    }

    /**
     * Sets compatibility to a named fruit. The name is resolved the same way as in handleDfInfuse,
     * and it must be in ZoanFruitRegistry. This check runs before the capability lookup, so an
     * unregistered name is refused even on items without the capability.
     */
    private static int handleDfForceCompatNamed(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        String fruitName = StringArgumentType.getString(context, "fruit");
        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon."), true);
            return 0;
        }
        ResourceLocation fruitId = fruitName.contains(":")
                ? new ResourceLocation(fruitName)
                : new ResourceLocation("mineminenomi", fruitName);
        if (!ZoanFruitRegistry.isZoanFruit(fruitId)) {
            player.func_146105_b(new StringTextComponent("\u00a7cNot a registered Zoan fruit: " + fruitId), true);
            return 0;
        }
        // The lambda below captures this copy of the resolved id.
        ResourceLocation finalFruitId = fruitId;
        return stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(data -> {
            if (data.isInfused()) {
                player.func_146105_b(new StringTextComponent("\u00a7cWeapon is already infused!"), true);
                return 0;
            }
            data.setCompatibleFruit(finalFruitId);
            data.setCompatibilityRolled(true);
            stack.func_196082_o().func_74772_a("CapabilityUpdateTime", System.currentTimeMillis());
            String displayName = finalFruitId.func_110623_a().replace("_", " ");
            player.func_146105_b(new StringTextComponent("\u00a7a\u00a7lForced compatibility with: \u00a7e" + displayName), false);
            return 1;
        }).orElseGet(() -> {
            player.func_146105_b(new StringTextComponent("\u00a7cThis item doesn't support infusion."), true);
            return 0;
        });
    }

    /**
     * Clears natural compatibility while still marking the roll as done, so the weapon is recorded
     * as rolled with no fruit. It does not check whether the weapon is infused.
     */
    private static int handleDfClearCompat(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon."), true);
            return 0;
        }
        return stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(data -> {
            data.setCompatibleFruit(null);
            data.setCompatibilityRolled(true);
            player.func_146105_b(new StringTextComponent("\u00a77Cleared natural compatibility from weapon."), false);
            return 1;
        }).orElseGet(() -> {
            player.func_146105_b(new StringTextComponent("\u00a7cThis item doesn't support infusion."), true);
            return 0;
        });
    }

    /**
     * Rerolls natural compatibility: the old result is cleared, then one 3% roll decides whether a
     * random registered Zoan fruit is assigned. The roll is marked as done on both outcomes.
     * Infused weapons are refused.
     */
    private static int handleDfRerollCompat(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();
        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon."), true);
            return 0;
        }
        return stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(data -> {
            if (data.isInfused()) {
                player.func_146105_b(new StringTextComponent("\u00a7cWeapon is already infused!"), true);
                return 0;
            }
            data.setCompatibilityRolled(false);
            data.setCompatibleFruit(null);
            // A float below 0.03 counts as a hit. For example, 0.021 assigns a fruit and 0.5 does
            // not. With an empty registry even a hit falls through to the no-compatibility result
            // below.
            if (player.field_70170_p.field_73012_v.nextFloat() < 0.03f) {
                List<ResourceLocation> zoans = ZoanFruitRegistry.getAllRegisteredFruits();
                if (!zoans.isEmpty()) {
                    ResourceLocation randomFruit = zoans.get(player.field_70170_p.field_73012_v.nextInt(zoans.size()));
                    data.setCompatibleFruit(randomFruit);
                    data.setCompatibilityRolled(true);
                    String fruitName = randomFruit.func_110623_a().replace("_", " ");
                    player.func_146105_b(new StringTextComponent("Compatible with: " + fruitName), false);
                    return 1;
                }
            }
            // Reached on a miss or an empty registry. The fruit stays null from the reset above,
            // and only the rolled flag is set back to true.
            data.setCompatibilityRolled(true);
            player.func_146105_b(new StringTextComponent("\u00a77Re-rolled... No compatibility (97% chance)"), false);
            return 1;
        }).orElseGet(() -> {
            player.func_146105_b(new StringTextComponent("\u00a7cThis item doesn't support infusion."), true);
            return 0;
        });
    }

    // ────────────────────────────────────────────
    //  Grade
    // ────────────────────────────────────────────

    private static LiteralArgumentBuilder<CommandSource> gradeBranch() {
        // Builds the grade leaf. The suggestions are the id of every WeaponGrade constant, which
        // is the form handleGrade passes to fromId.
        return Commands.func_197057_a("grade")
                .then(Commands.func_197056_a("grade", StringArgumentType.string())
                        .suggests((ctx, builder) -> {
                            for (WeaponGrade g : WeaponGrade.values()) {
                                builder.suggest(g.getId());
                            }
                            return builder.buildFuture();
                        })
                        .executes(BladeCommands::handleGrade));
    }

    /**
     * Sets the grade of the held weapon or armor item and marks it appraised by the executing
     * player. The reappraise flag is reset so the item counts as freshly appraised.
     */
    private static int handleGrade(CommandContext<CommandSource> context)
            throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ItemStack stack = player.func_184614_ca();

        if (stack.func_190926_b()) {
            player.func_146105_b(new StringTextComponent("\u00a7cYou must hold a weapon or armor item."), true);
            return 0;
        }

        if (!GradeHelper.canBeGraded(stack)) {
            player.func_146105_b(new StringTextComponent("\u00a7cThis item cannot be graded."), true);
            return 0;
        }

        String gradeId = StringArgumentType.getString(context, "grade");
        // fromId returning UNGRADED is used as the not-found signal. Input that maps to UNGRADED
        // is rejected below unless it is literally "ungraded" in some letter case, so "UnGraded"
        // is accepted while a typo is reported as unknown.
        WeaponGrade grade = WeaponGrade.fromId(gradeId);

        if (grade == WeaponGrade.UNGRADED && !gradeId.equalsIgnoreCase("ungraded")) {
            player.func_146105_b(new StringTextComponent("\u00a7cUnknown grade: " + gradeId), true);
            return 0;
        }

        // All four grade fields are written together, so a grade set by command always looks
        // appraised. The appraiser is stored as the executing player's UUID string, not as their
        // name.
        GradeHelper.setGrade(stack, grade);
        GradeHelper.setAppraised(stack, true);
        GradeHelper.setReappraiseUsed(stack, false);
        GradeHelper.setAppraisedBy(stack, player.func_110124_au().toString());

        player.func_146105_b(new StringTextComponent("\u00a7aWeapon grade set to \u00a7e" + grade.getFormattedName()), true);
        return 1;
    }
}
