/*
 * Registers the command /zppool villages, which reports on the five vanilla village house pools.
 * For each pool, it looks up the pattern in the server's registry and prints a line saying the
 * pool is missing if the lookup returns null. Otherwise it prints the pool's size figure, together
 * with how many pieces in the list returned by func_214943_b have text that names this mod.
 */
package net.Jalverix.zitoenpiece.world;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.MutableRegistry;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.gen.feature.jigsaw.JigsawPattern;
import net.minecraft.world.gen.feature.jigsaw.JigsawPiece;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Structure-pool diagnostics command. */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class PoolDebugCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Only sources that pass the requires predicate can run the command.
        LiteralArgumentBuilder<CommandSource> root = Commands.func_197057_a("zppool")
                .requires(src -> src.func_197034_c(2));
        root.then(Commands.func_197057_a("villages").executes(PoolDebugCommand::dump));
        event.getDispatcher().register(root);
    }

    private static int dump(CommandContext<CommandSource> ctx) {
        CommandSource src = ctx.getSource();
        MutableRegistry<JigsawPattern> registry = src.func_197028_i().func_244267_aX().func_243612_b(Registry.field_243555_ax);
        String[] villages = {"plains", "desert", "savanna", "snowy", "taiga"};
        for (String name : villages) {
            // The ids have the form "minecraft:village/<name>/houses", for example
            // "minecraft:village/plains/houses". These are the same pools VillageStructureInjector
            // edits.
            ResourceLocation poolId = new ResourceLocation("minecraft", "village/" + name + "/houses");
            JigsawPattern pool = registry.func_230516_a_(RegistryKey.func_240903_a_(Registry.field_243555_ax, poolId));
            if (pool == null) {
                src.func_197030_a(new StringTextComponent(name + ": POOL MISSING"), false);
                continue;
            }
            int size = pool.func_214946_c();
            int ours = 0;
            // Counts this mod's entries in a shuffled copy of the pool's pieces.
            List<JigsawPiece> rolled = pool.func_214943_b(src.func_197023_e().field_73012_v);
            for (JigsawPiece piece : rolled) {
                // The match is a substring test on each piece's toString, counted once per list
                // entry, so a piece that appears several times is counted each time.
                if (piece.toString().contains("zitoenpiece")) ours++;
            }
            src.func_197030_a(new StringTextComponent(name + ": " + size + " total, " + ours + " ours"), false);
        }
        // Returns 1 whether or not any pool was missing.
        return 1;
    }
}
