/*
 * Routes Den Den Mushi actions and call events for NPC contacts on the server. handle checks the
 * contact, the player's mushi and the verb: "open" starts a call through CallManager, and any
 * other verb is acted on only while CallManager reports the line connected, which here means
 * Morgans' subscription verbs. onNpcAnswered and onNpcCallMissed run each contact's effect. Most
 * effects hang up at once, while Morgans stays on the line and gets a fresh state packet after
 * every change. The Great One's seat offer lives in PendingOffers alongside a WGData reservation,
 * and the two are released together.
 */
package net.Jalverix.zitoenpiece.denden.contacts;

import net.Jalverix.zitoenpiece.data.blackmarket.BlackMarketManager;
import net.Jalverix.zitoenpiece.data.mercenary.MercenaryManager;
import net.Jalverix.zitoenpiece.data.morgans.MorganSubscriptionService;
import net.Jalverix.zitoenpiece.data.navy.mission.CelestialMissionManager;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.denden.calls.CallManager;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.denden.SOpenMorgansPacket;
import net.Jalverix.zitoenpiece.network.race.SOpenRacePickerPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Behaviour for NPC contacts.
 *
 * <p>An NPC only responds to actions other than opening a call while its call is
 * actually connected.
 */
public final class ContactActions {

    /** Action verbs for NPC contacts. */
    public static final String MORGANS_OPEN = "open";
    /**
     * The switch in handleMorgans matches on these values, so they must stay compile-time
     * constants and stay distinct from one another.
     */
    public static final String MORGANS_SUBSCRIBE = "subscribe";
    public static final String MORGANS_UNSUBSCRIBE = "unsubscribe";
    public static final String MORGANS_PREMIUM = "premium";
    /**
     * This holds the same value as MORGANS_OPEN, so the open check in handle also starts the Black
     * Market's call.
     */
    public static final String BLACK_MARKET_OPEN = "open";

    private ContactActions() {}

    /**
     * Handles one action from an NPC contact screen.
     */
    public static void handle(ServerPlayerEntity player, ResourceLocation contactId, String action) {
        // Unknown ids and contacts not available to this player are dropped with no message.
        NpcContact contact = NpcContacts.get(contactId);
        if (contact == null || !contact.isAvailableFor(player)) return;

        // This runs before the open check, so without a mushi the player can neither start a call
        // nor act within one.
        if (!ContactHelper.hasDenDenMushi(player)) {
            reply(player, "You need a Den Den Mushi to make that call.", TextFormatting.RED);
            return;
        }

        // The open check comes before the connection check because opening is what creates the
        // connection.
        if (MORGANS_OPEN.equals(action)) {
            CallManager.startNpcCall(player, contactId);
            return;
        }

        // Everything after this point is a conversation, and conversations require a
        // connected line.
        if (!CallManager.isConnectedTo(player.func_110124_au(), contactId)) {
            reply(player, "The line is dead. Call them first.", TextFormatting.GRAY);
            return;
        }

        // Only Morgans has in-call verbs, so a connected action for any other contact does
        // nothing.
        if (NpcContacts.MORGANS_ID.equals(contactId)) {
            handleMorgans(player, action);
        }
    }

    /**
     * Called once the NPC "picks up"; runs that contact's behaviour.
     */
    public static void onNpcAnswered(ServerPlayerEntity player, ResourceLocation contactId) {
        // Morgans keeps the line open and only sends its screen state, so later subscribe,
        // unsubscribe and premium actions still pass the connection check in handle.
        if (NpcContacts.MORGANS_ID.equals(contactId)) {
            sendMorgansState(player);
            return;
        }

        if (NpcContacts.BLACK_MARKET_ID.equals(contactId)) {
            // The booking happens first and the line is closed straight after, so the Black Market
            // never takes in-call actions.
            BlackMarketManager.book(player);
            CallManager.hangUp(player);
            return;
        }
        
        // onThroneAnswered hangs up on every path, so this branch needs no hangUp of its own.
        if (NpcContacts.THE_GREAT_ONE_ID.equals(contactId)) {
        	onThroneAnswered(player);
        }
        
        if (NpcContacts.VEGAPUNK_ID.equals(contactId)) {
        	ModNetwork.sendToPlayer(new SOpenRacePickerPacket(), player);
        	CallManager.hangUp(player);
        	return;
        }
        
        if (NpcContacts.UNNAMED_MERCENARY_ID.equals(contactId)) {
        	MercenaryManager.summon(player);
        	CallManager.hangUp(player);
        	return;
        }
    }

    /**
     * The player let it ring out. Only {@code THE_GREAT_ONE_ID} cares about this one.
     */
    public static void onNpcCallMissed(ServerPlayerEntity player, ResourceLocation contactId) {
    	// Every other contact ignores an unanswered call.
    	if (!NpcContacts.THE_GREAT_ONE_ID.equals(contactId)) return;

        PendingOffers.Offer offer = PendingOffers.get(player.func_110124_au());
        if (offer == null) return;

        // A missed call gives up the reserved seat.
        WGData.get(player.func_71121_q()).releaseReservation(player.func_110124_au(), offer.seat);
        // The offer is cleared after its seat has been read for the release, so later speak or
        // onThroneAnswered calls find no offer.
        PendingOffers.clear(player.func_110124_au());

        reply(player, "You did not answer. The seat passes to another.", TextFormatting.DARK_RED);
    }

    private static void handleMorgans(ServerPlayerEntity player, String action) {
        // Unknown verbs return through default, which skips the state refresh, so nothing is sent
        // for them.
        switch (action) {
            case MORGANS_SUBSCRIBE:
                applySubscribe(player);
                break;
            case MORGANS_UNSUBSCRIBE:
                applyUnsubscribe(player);
                break;
            case MORGANS_PREMIUM:
                applyPremium(player);
                break;
            default:
                return;
        }

        // Every action changes something the UI shows, so refresh it here.
        sendMorgansState(player);
    }

    /** Text from the Great One, or from "Unknown" when the offered seat is in Intelligence. */
    private static void speak(ServerPlayerEntity player, String text) {
        PendingOffers.Offer offer = PendingOffers.get(player.func_110124_au());
        // A missing offer falls back to "The Great One". For example, in onThroneAnswered's
        // failure path the offer is cleared before the final line is spoken, so even an
        // Intelligence seat's last message comes from "The Great One".
        String voice = offer != null && offer.seat.getBranch() == WGBranch.INTELLIGENCE
                ? "Unknown" : "The Great One";

        player.func_145747_a(new StringTextComponent(
                TextFormatting.LIGHT_PURPLE + "[" + voice + "] " + TextFormatting.WHITE + text),
                player.func_110124_au());
    }

    private static void applySubscribe(ServerPlayerEntity player) {
        MorganSubscriptionService.Result result = MorganSubscriptionService.subscribe(player);
        // Results other than the two handled here produce no chat message. The state packet sent
        // afterwards still shows the outcome.
        switch (result) {
            case SUCCESS:
                reply(player, "You have subscribed to the World Economy News Paper.", TextFormatting.GOLD);
                reply(player, "Each issue costs "
                        + format(MorganSubscriptionService.getSubscriptionCost())
                        + " Belly. If you cannot pay, your subscription ends.", TextFormatting.GRAY);
                break;
            case ALREADY_SUBSCRIBED:
                reply(player, "You are already a subscriber.", TextFormatting.WHITE);
                break;
            default:
                break;
        }
    }

    private static void applyUnsubscribe(ServerPlayerEntity player) {
        MorganSubscriptionService.Result result = MorganSubscriptionService.unsubscribe(player);
        switch (result) {
            case SUCCESS:
                reply(player, "Your subscription has been cancelled.", TextFormatting.GRAY);
                break;
            case NOT_SUBSCRIBED:
                reply(player, "You are not currently subscribed.", TextFormatting.WHITE);
                break;
            default:
                break;
        }
    }

    /**
     * Only this verb reports CANNOT_AFFORD, naming the premium cost from the service.
     */
    private static void applyPremium(ServerPlayerEntity player) {
        MorganSubscriptionService.Result result = MorganSubscriptionService.buyPremium(player);
        switch (result) {
            case SUCCESS:
                reply(player, "You now hold a Premium subscription.", TextFormatting.GOLD);
                reply(player, "Every edition ever printed is yours to read at a News Archive.", TextFormatting.GRAY);
                break;
            case ALREADY_PREMIUM:
                reply(player, "You already have Premium access to the archives.", TextFormatting.WHITE);
                break;
            case CANNOT_AFFORD:
                reply(player, "Premium access costs "
                        + format(MorganSubscriptionService.getPremiumCost()) + " Belly. You cannot afford it.",
                        TextFormatting.RED);
                break;
            default:
                break;
        }
    }

    /** Sends Morgan's subscription state, as it is right now. */
    public static void sendMorgansState(ServerPlayerEntity player) {
        // Every value is read live from MorganSubscriptionService, so the packet always reflects
        // the outcome of the action just applied.
        ModNetwork.sendToPlayer(new SOpenMorgansPacket(
                MorganSubscriptionService.isSubscribed(player),
                MorganSubscriptionService.hasPremium(player),
                MorganSubscriptionService.getSubscriptionCost(),
                MorganSubscriptionService.getPremiumCost(),
                MorganSubscriptionService.getBelly(player)), player);
    }
    
    /**
     * The Great One has picked up. Makes the pending seat offer and starts its trial;
     * if the trial cannot start, the reservation is released. The call is then hung up.
     */
    public static void onThroneAnswered(ServerPlayerEntity player) {
        PendingOffers.Offer offer = PendingOffers.get(player.func_110124_au());
        if (offer == null) {
            // No pending offer.
            speak(player, "The line hums, and nothing answers.");
            CallManager.hangUp(player);
            return;
        }

        speak(player, "A seat of " + offer.seat.getDisplayName() + " stands empty. It is offered to you.");
        speak(player, "Prove it is yours.");

        // On success, the reservation and the offer are left in place for the trial. On failure,
        // both are released here, just as a missed call releases them.
        if (!CelestialMissionManager.startSeatTrial(player, offer.seat)) {
            // The trial could not start; the nomination is over.
            WGData.get(player.func_71121_q()).releaseReservation(player.func_110124_au(), offer.seat);
            PendingOffers.clear(player.func_110124_au());
            speak(player, "The world is not ready to receive you.");
        }

        // The call ends whether or not the trial started.
        CallManager.hangUp(player);
    }

    /** Grouped for readability: "8,000,000,000", not "8000000000". */
    private static String format(long value) {
        // The grouping separator follows the JVM's default locale, so it may not be a comma
        // everywhere.
        return String.format("%,d", value);
    }

    private static void reply(ServerPlayerEntity player, String text, TextFormatting color) {
        // Replies take a single colour, whereas speak adds a coloured speaker prefix.
        player.func_145747_a(new StringTextComponent(text).func_240699_a_(color), player.func_110124_au());
    }
}
