/*
 * Listens for crew events from the mineminenomi API, all at lowest priority, and skips any event
 * already cancelled. Founding a crew, or a leave or kick that leaves the crew with at most one
 * member, is written to MorganNewsWorldData as a crew news item. Every leave and kick also goes to
 * a second listener that strips a Warlord seat from that player. The Warlord path removes the seat
 * and clears any application, cleans up Warlord quests, syncs the change to crew and client, adds
 * a news item and messages the player.
 */
package net.Jalverix.zitoenpiece.events.morgans;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordApplicationData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.events.warlord.WarlordSyncHelper;
import net.Jalverix.zitoenpiece.quests.warlord.WarlordTaskHelper;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.events.CrewEvent;

/**
 * Crew event hooks for Morgan's newspaper and Warlord title removal.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CrewNewsHandler {

    /**
     * Lowest priority runs this after higher-priority listeners, so a cancellation made by any of
     * them is seen by the check below.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCrewCreate(CrewEvent.Create event) {
        if (event.isCanceled())
            return;
        report(event.getPlayer(), event.getCrew(), "CREW_FOUNDED");
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCrewLeave(CrewEvent.Leave event) {
        if (event.isCanceled())
            return;
        // Only fire if leaver was the last member (crew is being disbanded).
        if (!isLastMember(event.getCrew()))
            return;
        report(event.getPlayer(), event.getCrew(), "CREW_DISBANDED");
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCrewKick(CrewEvent.Kick event) {
        if (event.isCanceled())
            return;
        if (!isLastMember(event.getCrew()))
            return;
        report(event.getPlayer(), event.getCrew(), "CREW_DISBANDED");
    }

    /**
     * A null crew counts as not the last member, so nothing is reported; for example 1 member
     * gives true, 2 gives false, and an empty list gives true.
     */
    private static boolean isLastMember(Crew crew) {
        if (crew == null)
            return false;
        return crew.getMembers().size() <= 1;
    }

    private static void report(PlayerEntity player, Crew crew, String actionType) {
        if (player == null || crew == null)
            return;
        // Server-side only
        if (player.field_70170_p.field_72995_K)
            return;
        // Guards the cast below; a player in any other world type is skipped.
        if (!(player.field_70170_p instanceof ServerWorld))
            return;
        ServerWorld world = (ServerWorld) player.field_70170_p;
        MorganNewsWorldData news = MorganNewsWorldData.get(world);
        if (news == null)
            return;
        // The world's game time is the event timestamp, and the crew name is passed as the target
        // text.
        long now = world.func_82737_E();
        news.recordEvent(player, actionType, now, crew.getName());
    }

    /**
     * If the player leaving the crew holds a Warlord seat, the seat is
     * vacated.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCrewLeaveWarlord(CrewEvent.Leave event) {
        if (event.isCanceled())
            return;
        stripTitle(event.getPlayer());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCrewKickWarlord(CrewEvent.Kick event) {
        if (event.isCanceled())
            return;
        stripTitle(event.getPlayer());
    }

    /**
     * Does nothing unless a server player in a ServerWorld currently holds a seat, so it can run
     * on every leave or kick.
     */
    private static void stripTitle(PlayerEntity player) {
        if (!(player instanceof ServerPlayerEntity))
            return;
        if (!(player.field_70170_p instanceof ServerWorld))
            return;
        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        ServerWorld world = (ServerWorld) player.field_70170_p;
        WarlordData data = WarlordData.get(world);
        if (data == null || !data.isWarlord(serverPlayer.func_110124_au()))
            return;

        // The seat is removed before the syncs below, so crew members and the client receive the
        // state without the title.
        data.removeWarlord(serverPlayer.func_110124_au());
        WarlordApplicationData appData = WarlordApplicationData.get(world);
        if (appData != null) {
            appData.clearApplication(serverPlayer.func_110124_au());
        }
        // Clean up any orphaned warlord quests.
        WarlordTaskHelper.cleanOrphanedQuests(serverPlayer);

        WarlordSyncHelper.syncCrewMembers(serverPlayer);
        WarlordSyncHelper.syncToClient(serverPlayer);

        // The news entry is added only if world data exists, but the chat message below is still
        // sent.
        MorganNewsWorldData news = MorganNewsWorldData.get(world);
        if (news != null) {
            news.recordEvent(serverPlayer, "WARLORD_REVOKED",
                    world.func_82737_E(),
                    "The World Government does not deal with captains without crews.");
        }
        serverPlayer.func_145747_a(
                new StringTextComponent(TextFormatting.RED
                        + "Leaving your crew has cost you your seat among the Warlords."),
                Util.field_240973_b_);
    }
}
