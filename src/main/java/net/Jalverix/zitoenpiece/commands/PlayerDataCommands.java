/*
 * Registers three admin commands that write a player's age, family name or trait into that
 * player's capability data and then send a packet so the client's copy matches. register builds
 * each command tree through registerAge, registerFamily and registerTrait. Each tree ends in a
 * handler that first checks its input: the config flag for age, a missing capability for family
 * and trait, and an unknown name for trait. On a failed check the handler sends a red error and
 * returns 0. Otherwise it writes the data, sends the sync packet, messages both the sender and the
 * target, and returns 1. The age and family packets go only to the target's own client, while the
 * trait packet also reaches every player tracking the target.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.age.AgeCapability;
import net.Jalverix.zitoenpiece.data.age.AgeSyncPacket;
import net.Jalverix.zitoenpiece.data.lastname.ILastNameData;
import net.Jalverix.zitoenpiece.data.lastname.LastNameCapability;
import net.Jalverix.zitoenpiece.data.lastname.network.CLastNameSyncPacket;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.traits.SSyncTraitPacket;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Player data commands for admin management of:
 * - Age (/age)
 * - Family Name (/family)
 * - Trait (/trait)
 */
public final class PlayerDataCommands {

    private PlayerDataCommands() {}

    /**
     * Adds three separate root literals, age, family and trait, to the given dispatcher; they
     * share no nodes, so the order of these calls has no effect.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        registerAge(dispatcher);
        registerFamily(dispatcher);
        registerTrait(dispatcher);
    }

    // ========================================================================
    // AGE COMMANDS (/age set <age> <target>)
    // ========================================================================

    private static void registerAge(CommandDispatcher<CommandSource> dispatcher) {
        // Brigadier limits the age argument to 0..200, so setAgeCommand never receives a value
        // outside that range; input such as 250 fails parsing before any code here runs. The value
        // comes before the target here, the reverse of the order used by /trait.
        dispatcher.register(Commands.func_197057_a("age")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("set")
                        .then(Commands.func_197056_a("age", IntegerArgumentType.integer(0, 200))
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .executes(context -> setAgeCommand(
                                                context.getSource(),
                                                IntegerArgumentType.getInteger(context, "age"),
                                                EntityArgument.func_197089_d(context, "target")
                                        ))))));
    }

    private static int setAgeCommand(CommandSource source, int age, ServerPlayerEntity target) {
        // The flag is read each time the command runs, not at registration, so the command stays
        // registered while the age system is disabled and only reports this error and returns 0.
        if (!JalverixPieceConfig.AGE_SYSTEM_ENABLED.get()) {
            source.func_197021_a(new StringTextComponent("§cThe age system is disabled in the config."));
            return 0;
        }

        // The body runs only when the target has the age capability. Execution then continues to
        // the messages below in either case.
        target.getCapability(AgeCapability.CAPABILITY).ifPresent(data -> {
            // Set starting age and reset timestamp so age counts up from 'age' as game time passes
            data.setStartingAge(age);
            // Age is kept as a starting age plus the time value read here, not as a fixed number.
            // Storing the current time makes the elapsed time zero, so the age right after the
            // command equals the given value. For example, setting 30 at a time value of 120000
            // stores 30 and 120000, and the age then counts up from 30.
            long now = target.field_70170_p.func_82737_E();
            data.setBirthTimestamp(now);

            // Sync to client
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> target),
                    new AgeSyncPacket(target.func_145782_y(), data.getStartingAge(), data.getBirthTimestamp()));
        });

        // Both messages report the requested age as passed in, not a value read back from the
        // capability.
        source.func_197030_a(new StringTextComponent("§aSet age of §e" + target.func_200200_C_().getString() + " §ato §b" + age), true);
        target.func_145747_a(new StringTextComponent("§aYour age has been set to §b" + age), target.func_110124_au());
        return 1;
    }

    // ========================================================================
    // FAMILY NAME COMMANDS (/family set <family> <target>)
    // ========================================================================

    private static void registerFamily(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("family")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("set")
                        .then(Commands.func_197056_a("family", StringArgumentType.string())
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .executes(context -> setFamilyNameCommand(
                                                context.getSource(),
                                                StringArgumentType.getString(context, "family"),
                                                EntityArgument.func_197089_d(context, "target")
                                        ))))));
    }

    private static int setFamilyNameCommand(CommandSource source, String family, ServerPlayerEntity target) {
        // LastNameCapability.get returns null for a player without the capability, so this case is
        // reported and returns 0, whereas /age checks with ifPresent instead.
        ILastNameData data = LastNameCapability.get(target);
        if (data == null) {
            source.func_197021_a(new StringTextComponent("§cTarget has no last name capability!"));
            return 0;
        }

        // The name is stored exactly as typed. StringArgumentType.string() accepts one word or a
        // quoted phrase, so a quoted name can contain spaces. The assigned flag is set to true
        // together with the name, and the packet below carries the same true value.
        data.setLastName(family);
        data.setAssigned(true);

        // Sync to client
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> target),
                new CLastNameSyncPacket(family, true));

        source.func_197030_a(new StringTextComponent("§aSet family name of §e" + target.func_200200_C_().getString() + " §ato §b" + family), true);
        target.func_145747_a(new StringTextComponent("§aYour family name has been set to §b" + family), target.func_110124_au());
        return 1;
    }

    // ========================================================================
    // TRAIT COMMANDS (/trait set <target> <trait>)
    // ========================================================================

    private static void registerTrait(CommandDispatcher<CommandSource> dispatcher) {
        // The target comes before the trait name here, the reverse of /age and /family. The
        // suggestions list every Trait constant name, but the argument is a free string, so any
        // text parses and is checked only in handleTraitSet.
        dispatcher.register(Commands.func_197057_a("trait")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("set")
                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                .then(Commands.func_197056_a("trait", StringArgumentType.string())
                                        .suggests((ctx, builder) -> {
                                            for (Trait t : Trait.values()) {
                                                builder.suggest(t.name());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(PlayerDataCommands::handleTraitSet)))));
    }

    /**
     * Reads the target and the trait text, turns the text into a Trait constant, checks the
     * capability, then stores and broadcasts the trait. The text is upper-cased before valueOf, so
     * a lower-case or mixed-case spelling of a constant name is accepted. A name that matches no
     * constant throws IllegalArgumentException, which is caught to report the error and return 0.
     */
    private static int handleTraitSet(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
        String traitName = StringArgumentType.getString(context, "trait");

        Trait trait;
        try {
            trait = Trait.valueOf(traitName.toUpperCase());
        } catch (IllegalArgumentException e) {
            context.getSource().func_197021_a(new StringTextComponent("§cUnknown trait: " + traitName));
            return 0;
        }

        ITraitData data = TraitCapability.get(target);
        if (data == null) {
            context.getSource().func_197021_a(new StringTextComponent("§cTarget has no trait capability!"));
            return 0;
        }

        data.setTrait(trait);
        // Sent to the player and to everyone tracking them, so every client shows the new trait.
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                new SSyncTraitPacket(target.func_145782_y(), trait));

        // The sender and the target both see the trait's display name, not the constant name that
        // was typed or suggested.
        context.getSource().func_197030_a(new StringTextComponent("§aSet trait of §e" + target.func_200200_C_().getString() + " §ato §b" + trait.getDisplayName()), true);
        target.func_145747_a(new StringTextComponent("§aYour trait has been set to §b" + trait.getDisplayName()), target.func_110124_au());
        return 1;
    }
}
