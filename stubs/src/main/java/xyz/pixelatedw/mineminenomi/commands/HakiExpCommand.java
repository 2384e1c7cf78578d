// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.commands.HakiExpCommand.
package xyz.pixelatedw.mineminenomi.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;

/** The base mod's haki experience command, for operators: /hakiexp, or a branch of the master command given. */
public class HakiExpCommand {
    public static void register(CommandDispatcher<CommandSource> dispatcher, LiteralArgumentBuilder<CommandSource> masterBuilder) {
        LiteralArgumentBuilder<CommandSource> builder = Commands.func_197057_a("hakiexp").requires(source -> source.func_197034_c(2));
        if (masterBuilder != null) {
            masterBuilder.then(builder);
        } else {
            dispatcher.register(builder);
        }
    }
}
