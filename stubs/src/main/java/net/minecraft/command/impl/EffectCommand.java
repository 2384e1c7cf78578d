// Stand-in for Minecraft 1.16.5: net.minecraft.command.impl.EffectCommand, the game's /effect give and /effect clear.
package net.minecraft.command.impl;

import java.util.Collection;
import java.util.Collections;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.command.arguments.ResourceLocationArgument;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.registries.ForgeRegistries;

public class EffectCommand {
    private EffectCommand() {
    }

    /**
     * register: /effect give <targets> <effect> [seconds] [amplifier] [hideParticles] and /effect clear [targets] [effect]
     * (operators, level 2).
     */
    public static void func_198353_a(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("effect").requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("clear")
                        .executes(context -> clear(context.getSource(), Collections.singleton(context.getSource().func_197022_f()), null))
                        .then(Commands.func_197056_a("targets", EntityArgument.func_197093_b())
                                .executes(context -> clear(context.getSource(), EntityArgument.func_197097_b(context, "targets"), null))
                                .then(Commands.func_197056_a("effect", ResourceLocationArgument.func_197197_a())
                                        .executes(context -> clear(context.getSource(), EntityArgument.func_197097_b(context, "targets"), effect(context))))))
                .then(Commands.func_197057_a("give")
                        .then(Commands.func_197056_a("targets", EntityArgument.func_197093_b())
                                .then(Commands.func_197056_a("effect", ResourceLocationArgument.func_197197_a())
                                        .executes(context -> give(context, null, 0, false))
                                        .then(Commands.func_197056_a("seconds", IntegerArgumentType.integer(1, 1000000))
                                                .executes(context -> give(context, IntegerArgumentType.getInteger(context, "seconds"), 0, false))
                                                .then(Commands.func_197056_a("amplifier", IntegerArgumentType.integer(0, 255))
                                                        .executes(context -> give(context, IntegerArgumentType.getInteger(context, "seconds"),
                                                                IntegerArgumentType.getInteger(context, "amplifier"), false))
                                                        .then(Commands.func_197056_a("hideParticles", BoolArgumentType.bool())
                                                                .executes(context -> give(context, IntegerArgumentType.getInteger(context, "seconds"),
                                                                        IntegerArgumentType.getInteger(context, "amplifier"), BoolArgumentType.getBool(context, "hideParticles"))))))))));
    }

    private static Effect effect(CommandContext<CommandSource> context) throws CommandSyntaxException {
        // Minecraft parses the effect with its own argument type, so an unknown id fails while the
        // command is typed; here any resource location parses, and the Forge registry lookup fails
        // only when the command runs.
        ResourceLocation id = ResourceLocationArgument.func_197195_e(context, "effect");
        Effect effect = ForgeRegistries.POTIONS.getValue(id);
        if (effect == null) throw new CommandSyntaxException(new com.mojang.brigadier.LiteralMessage("Unknown effect: " + id));
        return effect;
    }

    /** Each living target gets the effect (30 seconds unless given; an instant one for a tick); answers how many took it. */
    private static int give(CommandContext<CommandSource> context, Integer seconds, int amplifier, boolean hideParticles) throws CommandSyntaxException {
        CommandSource source = context.getSource();
        Collection<? extends Entity> targets = EntityArgument.func_197097_b(context, "targets");
        Effect effect = effect(context);
        // Minecraft gives an instant effect the given seconds as ticks and falls back to 1 only
        // without them; this stub always gives it 1 tick. A lasting effect gets seconds times 20,
        // so 600 ticks by default.
        int duration = effect.func_76403_b() ? 1 : (seconds == null ? 30 : seconds) * 20;
        int applied = 0;
        for (Entity target : targets) {
            if (target instanceof LivingEntity && ((LivingEntity) target).func_195064_c(new EffectInstance(effect, duration, amplifier, false, !hideParticles))) applied++;
        }
        // Minecraft throws a command error here; this stub sends a failure message and returns 0.
        if (applied == 0) {
            source.func_197021_a(new StringTextComponent("Unable to apply this effect (target is either immune to effects, or has something stronger)"));
        } else {
            source.func_197030_a(new StringTextComponent("Applied effect " + effect.func_199286_c().getString() + " to "
                    + (targets.size() == 1 ? targets.iterator().next().func_145748_c_().getString() : targets.size() + " targets")), true);
        }
        return applied;
    }

    /** Takes the effect (or every effect) from each living target; answers how many lost one. */
    private static int clear(CommandSource source, Collection<? extends Entity> targets, Effect effect) {
        int cleared = 0;
        for (Entity target : targets) {
            if (target instanceof LivingEntity && (effect == null ? ((LivingEntity) target).func_195061_cb() : ((LivingEntity) target).func_195063_d(effect))) cleared++;
        }
        // As in give, this stub sends a failure message and returns 0 where Minecraft throws a
        // command error.
        if (cleared == 0) {
            source.func_197021_a(new StringTextComponent(effect == null ? "Target has no effects to remove" : "Target doesn't have the requested effect"));
        } else {
            String who = targets.size() == 1 ? targets.iterator().next().func_145748_c_().getString() : targets.size() + " targets";
            source.func_197030_a(new StringTextComponent(effect == null ? "Removed every effect from " + who
                    : "Removed effect " + effect.func_199286_c().getString() + " from " + who), true);
        }
        return cleared;
    }
}
