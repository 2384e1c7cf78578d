/*
 * Registers the "summoningcontract" command, which stores a boss id on the Summoning Altar block
 * entity that the sending player is looking at. Registration offers every SummoningRegistry id as
 * a completion. The handler checks the id against that same registry, ray-traces up to six blocks
 * from the player's eyes to find the block, and writes the id onto the altar. The confirmation
 * differs depending on whether the altar already had a boss assigned.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.Jalverix.zitoenpiece.summoning.SummoningAltarBlockEntity;
import net.Jalverix.zitoenpiece.summoning.SummoningBossEntry;
import net.Jalverix.zitoenpiece.summoning.SummoningRegistry;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

public final class SummoningCommands {

    /**
     * Shared suggestion provider that passes SummoningRegistry.getAllIds() to the builder, so
     * completions follow whatever ids are registered at the moment the player types.
     */
    private static final SuggestionProvider<CommandSource> SUMMONING_BOSS_SUGGESTIONS =
            (context, builder) -> ISuggestionProvider.func_197005_b(
                    SummoningRegistry.getAllIds(), builder);

    private SummoningCommands() {}

    public static void register(CommandDispatcher<CommandSource> dispatcher) {

        // The single-word boss_id argument reaches assignSummoningAltar unchanged. Validation
        // happens there rather than in the argument type, so unknown ids still parse and get a
        // descriptive error.
        dispatcher.register(Commands.func_197057_a("summoningcontract")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("boss_id", StringArgumentType.word())
                        .suggests(SUMMONING_BOSS_SUGGESTIONS)
                        .executes(context -> assignSummoningAltar(
                                context.getSource(),
                                StringArgumentType.getString(context, "boss_id")))));
    }

    /**
     * Assigns a boss summon to the Summoning Altar the player is currently looking at.
     * The block must be a SummoningAltarBlockEntity.
     */
    private static int assignSummoningAltar(CommandSource source, String bossId) {
        // The try spans the whole body so that the CommandSyntaxException raised when the source
        // is not a player becomes a red "Must be run by a player!" message and a 0 result.
        try {
            ServerPlayerEntity player = source.func_197035_h();

            // Unknown ids are rejected before any world access, and the error lists every
            // registered id joined by commas.
            if (!SummoningRegistry.exists(bossId)) {
                source.func_197021_a(new StringTextComponent(
                        TextFormatting.RED + "Unknown boss: " + bossId + TextFormatting.GRAY
                                + ". Available: " + String.join(", ", SummoningRegistry.getAllIds())));
                return 0;
            }

            Vector3d eyePos = player.func_174824_e(1.0F);
            Vector3d lookVec = player.func_70676_i(1.0F);
            // The end point is the eye position plus the look vector scaled by 6. Looking straight
            // along +X from an eye at (0, 65.6, 0) gives an end point of (6, 65.6, 0).
            Vector3d endPos = eyePos.func_72441_c(
                    lookVec.field_72450_a * 6,
                    lookVec.field_72448_b * 6,
                    lookVec.field_72449_c * 6);

            // Block outlines are hit and fluids are ignored, so water between the player and the
            // altar does not stop the trace.
            BlockRayTraceResult hitResult = player.field_70170_p.func_217299_a(
                    new RayTraceContext(eyePos, endPos,
                            RayTraceContext.BlockMode.OUTLINE,
                            RayTraceContext.FluidMode.NONE, player));

            // A miss means no block lies on the six-block segment; any block that is hit is then
            // checked for an altar block entity.
            if (hitResult.func_216346_c() == RayTraceResult.Type.MISS) {
                source.func_197021_a(new StringTextComponent(
                        TextFormatting.RED + "You must be looking at a Summoning Altar block!"));
                return 0;
            }

            BlockPos pos = hitResult.func_216350_a();
            TileEntity te = player.field_70170_p.func_175625_s(pos);

            // The instanceof test also fails when the block has no block entity at all, which
            // gives the same "not a Summoning Altar" error.
            if (!(te instanceof SummoningAltarBlockEntity)) {
                source.func_197021_a(new StringTextComponent(
                        TextFormatting.RED + "The block you're looking at is not a Summoning Altar!"));
                return 0;
            }

            SummoningAltarBlockEntity altar = (SummoningAltarBlockEntity) te;
            // The old id is read before it is overwritten so the confirmation can name the boss
            // being replaced.
            String previousBoss = altar.getAssignedBossId();
            altar.setAssignedBossId(bossId);

            // The display name comes from the boss entity type's description, falling back to the
            // raw id when the registry returns no entry.
            SummoningBossEntry entry = SummoningRegistry.get(bossId);
            String displayName = entry != null
                    ? entry.getEntityType().func_212546_e().getString()
                    : bossId;

            // An empty previous id gives the green "Assigned" message, and any other value gives
            // the yellow "Replaced <old> with <new>" message; both end with the altar's
            // coordinates.
            if (previousBoss.isEmpty()) {
                source.func_197030_a(new StringTextComponent(
                        TextFormatting.GREEN + "Assigned " + TextFormatting.GOLD + displayName
                                + TextFormatting.GREEN + " to the altar at " + TextFormatting.WHITE
                                + pos.func_229422_x_()), true);
            } else {
                source.func_197030_a(new StringTextComponent(
                        TextFormatting.YELLOW + "Replaced " + TextFormatting.GRAY + previousBoss
                                + TextFormatting.YELLOW + " with " + TextFormatting.GOLD + displayName
                                + TextFormatting.YELLOW + " on the altar at " + TextFormatting.WHITE
                                + pos.func_229422_x_()), true);
            }
            return 1;
        } catch (CommandSyntaxException e) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Must be run by a player!"));
            return 0;
        }
    }
}
