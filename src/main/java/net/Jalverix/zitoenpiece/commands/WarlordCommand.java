/*
 * Registers a level-2 /warlord command with add and remove for online players, removenpc for named
 * NPCs, and list. All seat state lives in the WarlordData of the command source's world, and each
 * subcommand checks it before changing it. After a successful player add or remove, the player's
 * client is synced through WarlordSyncHelper, and a news event is recorded when
 * MorganNewsWorldData exists. Removal also clears any pending Warlord application and leftover
 * task quests, while the NPC path sends the death through OldGenerationData.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordApplicationData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.events.warlord.WarlordSyncHelper;
import net.Jalverix.zitoenpiece.quests.warlord.WarlordTaskHelper;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribing on the FORGE bus is what delivers RegisterCommandsEvent here; nothing else in this
 * file calls register, so without this annotation the /warlord tree would never be added.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WarlordCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // The requires predicate sits on the root literal, so every subcommand below inherits the
        // level-2 gate.
        dispatcher.register(Commands.func_197057_a("warlord").requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("add").then(Commands.func_197056_a("player", EntityArgument.func_197096_c()).executes(ctx -> {
                    // The target must resolve to one online player; a failed lookup throws before
                    // any seat state is read.
                    ServerPlayerEntity target = EntityArgument.func_197089_d(ctx, "player");
                    WarlordData data = WarlordData.get(ctx.getSource().func_197023_e());
                    // The duplicate check runs before the capacity check, so re-adding a seat
                    // holder gets the specific message even when all seats are full.
                    if (data.isWarlord(target.func_110124_au())) {
                        ctx.getSource().func_197021_a(new StringTextComponent("§cThat player is already a Warlord."));
                        return 0;
                    }
                    // Checking capacity first keeps a full table from falling through to the else
                    // branch below, which answers any false result from addWarlord with the
                    // duplicate message.
                    if (!data.canAddWarlord()) {
                        ctx.getSource().func_197021_a(new StringTextComponent("§cAll seven Warlord seats are held."));
                        return 0;
                    }
                    // Client sync, the news entry and the player's announcement all hang on
                    // addWarlord returning true, so a refused add changes nothing outside
                    // WarlordData.
                    if (data.addWarlord(target.func_110124_au())) {
                        ctx.getSource().func_197030_a(new StringTextComponent("§a" + target.func_146103_bH().getName() + " is now a Warlord."), true);
                        // Sync runs after the seat is stored, so the client receives the new
                        // status.
                        WarlordSyncHelper.syncToClient(target);
                        MorganNewsWorldData news = MorganNewsWorldData.get(ctx.getSource().func_197023_e());
                        if (news != null) {
                            // The news entry is stamped with a time value read from the source's
                            // server world, and its detail text is empty.
                            news.recordEvent(target, "WARLORD_APPOINTED", ctx.getSource().func_197023_e().func_82737_E(), "");
                        }
                        target.func_145747_a(new StringTextComponent("§6§lYou have been appointed as a Warlord of the Sea!"), target.func_110124_au());
                    } else {
                        ctx.getSource().func_197021_a(new StringTextComponent("§cThat player is already a Warlord."));
                    }
                    // Only the two early guards return 0; both the success path and the else
                    // branch report 1 as the command result.
                    return 1;
                })))
                .then(Commands.func_197057_a("remove").then(Commands.func_197056_a("player", EntityArgument.func_197096_c()).executes(ctx -> {
                    ServerPlayerEntity target = EntityArgument.func_197089_d(ctx, "player");
                    WarlordData data = WarlordData.get(ctx.getSource().func_197023_e());
                    // The boolean from removeWarlord is the only membership test here; a player
                    // without a seat goes straight to the error branch.
                    if (data.removeWarlord(target.func_110124_au())) {
                        ctx.getSource().func_197030_a(new StringTextComponent("§e" + target.func_146103_bH().getName() + " is no longer a Warlord."), true);
                        WarlordSyncHelper.syncToClient(target);
                        MorganNewsWorldData news = MorganNewsWorldData.get(ctx.getSource().func_197023_e());
                        if (news != null) {
                            news.recordEvent(target, "WARLORD_REVOKED", ctx.getSource().func_197023_e().func_82737_E(), "The World Government has withdrawn its protection.");
                        }
                        // Clear the pending application and orphaned Warlord task quests
                        WarlordApplicationData appData = WarlordApplicationData.get(ctx.getSource().func_197023_e());
                        // The application store may be absent, in which case only the quest
                        // cleanup on the next line runs.
                        if (appData != null) appData.clearApplication(target.func_110124_au());
                        // Quest cleanup runs only after the seat is gone, so the player's Warlord
                        // task quests are removed once they hold no title.
                        WarlordTaskHelper.cleanOrphanedQuests(target);
                        target.func_145747_a(new StringTextComponent("§c§lYour Warlord title has been revoked!"), target.func_110124_au());
                    } else {
                        ctx.getSource().func_197021_a(new StringTextComponent("§cThat player is not a Warlord."));
                    }
                    // As with add, the result is 1 whether or not a seat was actually removed.
                    return 1;
                })))
                // ── /warlord removenpc <name> ────────────────────────────────
                .then(Commands.func_197057_a("removenpc")
                        .then(Commands.func_197056_a("name", StringArgumentType.greedyString())
                                .executes(context -> removeNpcWarlord(context.getSource(),
                                        StringArgumentType.getString(context, "name")))))
                // ── /warlord list ────────────────────────────────────────────
                .then(Commands.func_197057_a("list").executes(ctx -> {
                    CommandSource source = ctx.getSource();
                    ServerWorld world = source.func_197023_e();
                    WarlordData data = WarlordData.get(world);
                    // An empty seat set prints one grey line and still returns 1.
                    if (data.getWarlords().isEmpty()) {
                        source.func_197030_a(new StringTextComponent("§7There are currently no Warlords."), false);
                    } else {
                        source.func_197030_a(new StringTextComponent("§6Warlords of the Sea:"), false);
                        for (UUID uuid : data.getWarlords()) {
                            // NPC seats are resolved first; a null result sends the UUID down the
                            // player lookups below.
                            String name = NpcIdentity.resolve(world, uuid);
                            if (name == null) {
                                // An online player is looked up before the profile cache, so a
                                // connected player shows their current display name.
                                ServerPlayerEntity player = source.func_197028_i().func_184103_al().func_177451_a(uuid);
                                if (player != null) {
                                    name = player.func_200200_C_().getString();
                                } else {
                                    try {
                                        // The profile lookup is wrapped in a catch of Throwable so
                                        // any failure falls back to the first eight characters of
                                        // the UUID, e.g. 123e4567-e89b-... becomes 123e4567.
                                        GameProfile profile = source.func_197028_i().func_152358_ax().func_152652_a(uuid);
                                        name = (profile != null && profile.getName() != null)
                                                ? profile.getName()
                                                : uuid.toString().substring(0, 8);
                                    } catch (Throwable ignored) {
                                        name = uuid.toString().substring(0, 8);
                                    }
                                }
                            }
                            // Each seat produces one line, in the iteration order of getWarlords.
                            source.func_197030_a(new StringTextComponent(
                                    TextFormatting.GOLD + " - " + TextFormatting.WHITE + name), false);
                        }
                    }
                    return 1;
                })));
    }

    // ── Removal helper ───────────────────────────────────────────────────────

    /** Strips an NPC from the Warlord seats and triggers their death. */
    private static int removeNpcWarlord(CommandSource source, String name) {
        ServerWorld world = source.func_197023_e();
        WarlordData data = WarlordData.get(world);
        // The seat test uses the UUID that NpcIdentity.of returns for the typed name, so removenpc
        // finds a seat only when that UUID is the stored one; the greedy string argument lets the
        // name contain spaces.
        UUID id = NpcIdentity.of(name);
        if (data == null || !data.isWarlord(id)) {
            source.func_197021_a(new StringTextComponent("No NPC Warlord named '" + name + "' holds a seat."));
            return 0;
        }
        // The return value is ignored because isWarlord just confirmed the seat; no client sync
        // follows, since the seat belongs to an NPC rather than a player.
        data.removeWarlord(id);
        // Route through OldGenerationData to kill the NPC
        OldGenerationData oldGen = OldGenerationData.get(world);
        // The kill is keyed by the name, not the UUID; if OldGenerationData is absent, the seat is
        // still removed but no death is triggered.
        if (oldGen != null) oldGen.killNpcWarlord(name);
        source.func_197030_a(new StringTextComponent(
                TextFormatting.RED + name + " has been stripped of the title of Warlord."), true);
        return 1;
    }
}
