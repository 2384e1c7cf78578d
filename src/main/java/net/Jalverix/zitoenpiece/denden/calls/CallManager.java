/*
 * Keeps every live Den Den Mushi call in one static map keyed by player id, and drives each call
 * from dialling through ringing, connection and teardown. startCall, startNpcCall and
 * startIncomingNpcCall check the players and insert a CallSession. handleSnailUse turns a
 * right-click into an answer, a cancel or a hang-up. tick advances each session once per server
 * tick to fire ring repeats, timeouts, the NPC auto-answer and status refreshes. Every state
 * change goes through sync, which sends the client a numeric call state and handles the ringtone
 * and pickup sounds, while relay and getVoiceTargets read the same map to carry chat and voice
 * between the ends of a connected player call.
 */
package net.Jalverix.zitoenpiece.denden.calls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.denden.contacts.ContactActions;
import net.Jalverix.zitoenpiece.denden.contacts.ContactHelper;
import net.Jalverix.zitoenpiece.denden.contacts.DenDenContactsCapability;
import net.Jalverix.zitoenpiece.denden.contacts.IDenDenContacts;
import net.Jalverix.zitoenpiece.denden.contacts.NpcContact;
import net.Jalverix.zitoenpiece.denden.contacts.NpcContacts;
import net.Jalverix.zitoenpiece.denden.contacts.PendingOffers;
import net.Jalverix.zitoenpiece.init.ModSounds;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.denden.SCallStatePacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SPlaySoundEffectPacket;
import net.minecraft.network.play.server.SStopSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;

/** Server-side routing brain for Den Den Mushi calls. */
public final class CallManager
{

    /** A player-to-player call stops ringing and disconnects after this many ticks (10 seconds). */
    public static final int RING_TIMEOUT_TICKS = 200;

    /** An NPC stops ringing and answers a player's call after this many ticks (5 seconds). */
    public static final int NPC_ANSWER_TICKS = 100;

    /** NPC-initiated calls ring longer (20 seconds) before they are missed. */
    public static final int NPC_RING_TIMEOUT_TICKS = 400;

    /** A player this close to a call leg can speak into or overhear the call. */
    public static final double EAVESDROP_RANGE = 2.0;

    /**
     * Identifier passed to stopRing; it has to name the same sound that playRing starts, or the
     * stop packet leaves the ringtone playing.
     */
    private static final ResourceLocation RING_SOUND_ID = new ResourceLocation("zitoenpiece", "mission_call");
    /**
     * Ticks between ringtone replays while a call rings: a player call replays at ticks 60, 120
     * and 180 before its 200-tick timeout.
     */
    private static final int RING_SOUND_INTERVAL = 60;
    /**
     * Ticks between status refreshes once connected; connect resets the counter, so refreshes land
     * at ticks 20, 40, 60 and so on after pickup.
     */
    private static final int STATUS_INTERVAL = 20;

    /**
     * A player-to-player session is stored twice, as the same object under the caller's id and the
     * callee's id; an NPC session sits under its one player's id. Any entry, ringing or connected,
     * counts as being on a call, which is how every start method refuses a second call.
     */
    private static final Map<UUID, CallSession> SESSIONS = new HashMap<UUID, CallSession>();

    private CallManager()
    {
    }

    /**
     * Returns null when the player has no call, whether ringing or connected.
     */
    @Nullable
    public static CallSession getSession(UUID id)
    {
        return SESSIONS.get(id);
    }

    /**
     * Counts ringing calls as well as connected ones.
     */
    public static boolean isInCall(UUID id)
    {
        return SESSIONS.containsKey(id);
    }

    /** Whether the player is on a live call with this NPC contact. */
    public static boolean isConnectedTo(UUID id, ResourceLocation npc)
    {
        // Player-to-player sessions have a null NPC, so npc.equals is false for them, and a call
        // still ringing fails the isConnected test.
        CallSession session = SESSIONS.get(id);
        return session != null && session.isConnected() && npc.equals(session.getNpc());
    }

    /** Right-clicking a mushi: answers or ends whatever call the player is part of. */
    public static boolean handleSnailUse(ServerPlayerEntity player)
    {
        // Branch order matters: a connected call is hung up by either end; while ringing, an
        // NPC-initiated call is answered, the dialling player cancels, and only the other player
        // of a player call reaches answer.
        CallSession session = SESSIONS.get(player.func_110124_au());
        // No call to act on; the false result reports that nothing was done.
        if (session == null)
            return false;

        if (session.isConnected())
            hangUp(player);
        else if (session.isNpcInitiated())
            answerNpc(player, session);
        else if (session.isCaller(player.func_110124_au()))
            cancel(player, session);
        else
            answer(player, session);
        return true;
    }

    /** Rings a mushi-carrying player with an incoming NPC call. */
    public static boolean startIncomingNpcCall(ServerPlayerEntity target, ResourceLocation contactId)
    {
        // Returns false when the target has no mushi or already has any session, so an incoming
        // NPC call never cuts into another call.
        if (!ContactHelper.hasDenDenMushi(target) || SESSIONS.containsKey(target.func_110124_au()))
            return false;

        NpcContact contact = NpcContacts.get(contactId);
        if (contact == null)
            return false;

        // fromNpc records the receiving player as the session's caller with no callee, which is
        // why tickNpcCall resolves only getCaller.
        CallSession session = CallSession.fromNpc(target.func_110124_au(), contactId);
        SESSIONS.put(target.func_110124_au(), session);
        message(target, callerNameFor(target, contact) + " is calling you...", TextFormatting.LIGHT_PURPLE);
        message(target, "Right click your Den Den Mushi to answer.", TextFormatting.GRAY);
        sync(target, 1);
        playRing(target);
        return true;
    }

    /**
     * The name an incoming call should show. While the player has a pending offer for an
     * intelligence-branch seat the caller reads as {@code Unknown}.
     */
    public static String callerNameFor(ServerPlayerEntity target, NpcContact contact)
    {
        // An offer whose seat belongs to WGBranch.INTELLIGENCE hides the contact's display name;
        // with no offer, or a seat in another branch, the real name is shown.
        PendingOffers.Offer offer = PendingOffers.get(target.func_110124_au());
        if (offer != null && offer.seat.getBranch() == WGBranch.INTELLIGENCE)
            return "Unknown";
        return contact.getDisplayName();
    }

    /** Placing a call to a player contact. */
    public static void startCall(ServerPlayerEntity caller, UUID targetId)
    {
        // Dialling yourself is dropped without any message.
        if (caller.func_110124_au().equals(targetId))
            return;

        if (!ContactHelper.hasDenDenMushi(caller))
        {
            message(caller, "You need a Den Den Mushi to place a call.", TextFormatting.RED);
            return;
        }
        if (SESSIONS.containsKey(caller.func_110124_au()))
        {
            message(caller, "You are already on a call.", TextFormatting.YELLOW);
            return;
        }

        // A null capability is treated the same as a number missing from the contacts.
        IDenDenContacts contacts = DenDenContactsCapability.getNow(caller);
        if (contacts == null || !contacts.hasPlayerContact(targetId))
        {
            message(caller, "That number is not in your contacts.", TextFormatting.RED);
            return;
        }

        // A target who is not online gives null here, and the call fails before any session
        // exists.
        ServerPlayerEntity target = caller.field_71133_b.func_184103_al().func_177451_a(targetId);
        if (target == null)
        {
            message(caller, "The line goes dead. They are not around.", TextFormatting.RED);
            return;
        }
        if (SESSIONS.containsKey(target.func_110124_au()))
        {
            message(caller, target.func_146103_bH().getName() + " is already on another call.", TextFormatting.YELLOW);
            return;
        }
        if (!ContactHelper.hasDenDenMushi(target))
        {
            message(caller, target.func_146103_bH().getName() + " has no Den Den Mushi to answer with.", TextFormatting.RED);
            return;
        }

        // Every check passed; both ids map to this one session so either end finds it on a
        // right-click, in relay and in tick.
        CallSession session = CallSession.toPlayer(caller.func_110124_au(), target.func_110124_au());
        SESSIONS.put(caller.func_110124_au(), session);
        SESSIONS.put(target.func_110124_au(), session);

        message(caller, "Ringing " + target.func_146103_bH().getName() + "...", TextFormatting.WHITE);
        message(target, "Ringing " + caller.func_146103_bH().getName() + "...", TextFormatting.WHITE);
        message(target, "Right click your Den Den Mushi to answer.", TextFormatting.GRAY);

        // State 1 leaves any ringtone alone; the first ring plays right after, and tick replays it
        // every RING_SOUND_INTERVAL ticks.
        sync(caller, 1);
        sync(target, 1);
        playRing(caller);
        playRing(target);
    }

    /** Picking up a call from an NPC; connects at once and opens the NPC's dialog. */
    private static void answerNpc(ServerPlayerEntity player, CallSession session)
    {
        // Without a mushi the call keeps ringing, so it can still be answered later or missed at
        // NPC_RING_TIMEOUT_TICKS.
        if (!ContactHelper.hasDenDenMushi(player))
        {
            message(player, "You need a Den Den Mushi to answer.", TextFormatting.RED);
            return;
        }
        // connect resets the tick counter, so status refreshes count from this pickup.
        session.connect();
        sync(player, 2);
        ContactActions.onNpcAnswered(player, session.getNpc());
    }

    /** Placing a call to an NPC; the NPC answers once the ring-out completes. */
    public static void startNpcCall(ServerPlayerEntity caller, ResourceLocation contactId)
    {
        if (!ContactHelper.hasDenDenMushi(caller))
        {
            message(caller, "You need a Den Den Mushi to place a call.", TextFormatting.RED);
            return;
        }

        // Calling an NPC the player is already connected to just reopens its dialog.
        CallSession existing = SESSIONS.get(caller.func_110124_au());
        // Any other existing session, ringing or connected, blocks the new call.
        if (existing != null)
        {
            if (existing.isConnected() && contactId.equals(existing.getNpc()))
                ContactActions.onNpcAnswered(caller, contactId);
            else
                message(caller, "You are already on a call.", TextFormatting.YELLOW);
            return;
        }

        NpcContact contact = NpcContacts.get(contactId);
        // isAvailableFor is checked only when the player dials out; startIncomingNpcCall does not
        // call it.
        if (contact == null || !contact.isAvailableFor(caller))
            return; // Unknown or unavailable contact; ignore.

        // The NPC does not answer here; tickNpcCall connects the call once the counter reaches
        // NPC_ANSWER_TICKS.
        CallSession session = CallSession.toNpc(caller.func_110124_au(), contactId);
        SESSIONS.put(caller.func_110124_au(), session);
        message(caller, "Ringing " + contact.getDisplayName() + "...", TextFormatting.WHITE);
        sync(caller, 1);
        playRing(caller);
    }

    private static void answer(ServerPlayerEntity player, CallSession session)
    {
        if (!ContactHelper.hasDenDenMushi(player))
        {
            message(player, "You need a Den Den Mushi to answer.", TextFormatting.RED);
            return;
        }
        // connect moves the shared session to CONNECTED for both ends at once, so the other player
        // only needs its own sync and message.
        session.connect();
        ServerPlayerEntity other = resolve(player.field_71133_b, session.getOther(player.func_110124_au()));
        message(player, "Connected.", TextFormatting.GREEN);
        sync(player, 2);
        if (other != null)
        {
            message(other, player.func_146103_bH().getName() + " picked up.", TextFormatting.GREEN);
            sync(other, 2);
        }
    }

    private static void cancel(ServerPlayerEntity player, CallSession session)
    {
        // The other end is looked up before close removes the session; for a ringing call to an
        // NPC, getOther returns null and only the dialling player gets a message.
        ServerPlayerEntity other = resolve(player.field_71133_b, session.getOther(player.func_110124_au()));
        close(player.field_71133_b, session);
        message(player, "You put the receiver down.", TextFormatting.GRAY);
        if (other != null)
            message(other, player.func_146103_bH().getName() + " stopped calling.", TextFormatting.GRAY);
    }

    public static void hangUp(ServerPlayerEntity player)
    {
        // Does nothing when the player has no call; an NPC call closes with no one else to notify,
        // since getOther returns null for it.
        CallSession session = SESSIONS.get(player.func_110124_au());
        if (session == null)
            return;

        ServerPlayerEntity other = resolve(player.field_71133_b, session.getOther(player.func_110124_au()));
        close(player.field_71133_b, session);
        if (other != null)
            message(other, player.func_146103_bH().getName() + " hung up.", TextFormatting.GRAY);
    }

    /** Sends a chat line of a player on a connected player call to both ends of the call. */
    public static void relay(ServerPlayerEntity sender, String text)
    {
        CallSession session = SESSIONS.get(sender.func_110124_au());
        // Only connected player-to-player calls carry chat; text sent while ringing or on an NPC
        // call is dropped.
        if (session == null || !session.isConnected() || session.isNpcCall())
            return;

        // The line is a light-purple "[Call] " prefix followed by the chat.type.text format filled
        // with the sender's display name and the text.
        ITextComponent component = new StringTextComponent("").func_230529_a_(
                new StringTextComponent("[Call] ").func_240699_a_(TextFormatting.LIGHT_PURPLE))
                .func_230529_a_(new TranslationTextComponent("chat.type.text", sender.func_145748_c_(), new StringTextComponent(text)));
        // The sender gets a copy too, so both ends see the same line.
        sender.func_145747_a(component, sender.func_110124_au());

        ServerPlayerEntity other = resolve(sender.field_71133_b, session.getOther(sender.func_110124_au()));
        if (other != null)
            other.func_145747_a(component, sender.func_110124_au());
    }

    /** Ring timeouts, the NPC answer, hang-ups on disconnects, and keep-alive status bars. */
    public static void tick(MinecraftServer server)
    {
        // With no calls there is nothing to copy or advance.
        if (SESSIONS.isEmpty())
            return;

        // The set copy visits a shared player-call session once instead of twice, so its counter
        // goes up by exactly one per tick. It also lets close remove map entries during the loop
        // without disturbing the iteration.
        for (CallSession session : new LinkedHashSet<CallSession>(SESSIONS.values()))
        {
            if (session.isNpcCall())
                tickNpcCall(server, session);
            else
                tickPlayerCall(server, session);
        }
    }

    private static void tickNpcCall(MinecraftServer server, CallSession session)
    {
        // An NPC session has only the player end, so that player being offline ends it.
        ServerPlayerEntity caller = resolve(server, session.getCaller());
        if (caller == null)
        {
            close(server, session);
            return;
        }

        // The counter is advanced before any check, so the tests see the new value: the 100th tick
        // after dialling an NPC is the one that connects.
        int ticks = session.advance();
        if (session.isRinging())
        {
            // NPC initiated: keeps ringing until the player answers or the call is missed.
            if (session.isNpcInitiated())
            {
                // Missed at tick 400; until then the ringtone replays at 60, 120 and so on up to
                // 360.
                if (ticks >= NPC_RING_TIMEOUT_TICKS)
                {
                    close(server, session);
                    message(caller, "The ringing stops. Whoever it was is gone.", TextFormatting.GRAY);
                    // close has already run, so the session is gone and the client is idle before
                    // the chat line and the missed-call action.
                    ContactActions.onNpcCallMissed(caller, session.getNpc());
                }
                else if (ticks % RING_SOUND_INTERVAL == 0)
                {
                    playRing(caller);
                }
                return;
            }

            // A player's outgoing NPC call connects on tick 100; the only ring replay before that
            // is at tick 60.
            if (ticks >= NPC_ANSWER_TICKS)
            {
                session.connect();
                sync(caller, 2);
                ContactActions.onNpcAnswered(caller, session.getNpc());
                return;
            }
            if (ticks % RING_SOUND_INTERVAL == 0)
                playRing(caller);
            return;
        }

        // A connected NPC call ends as soon as the player no longer carries a mushi.
        if (!ContactHelper.hasDenDenMushi(caller))
        {
            close(server, session);
            message(caller, "Call ended, you no longer carry a Den Den Mushi.", TextFormatting.GRAY);
            return;
        }
        if (ticks % STATUS_INTERVAL == 0)
            status(caller);
    }

    private static void tickPlayerCall(MinecraftServer server, CallSession session)
    {
        ServerPlayerEntity caller = resolve(server, session.getCaller());
        ServerPlayerEntity callee = resolve(server, session.getCallee());

        // Either end being offline ends the call; the end still online, if any, gets the message
        // after close has reset its client.
        if (caller == null || callee == null)
        {
            ServerPlayerEntity remaining = caller != null ? caller : callee;
            close(server, session);
            if (remaining != null)
                message(remaining, "The other end went quiet.", TextFormatting.GRAY);
            return;
        }

        int ticks = session.advance();
        if (session.isRinging())
        {
            // Unanswered after 200 ticks: the call closes and caller and callee each get their own
            // line.
            if (ticks >= RING_TIMEOUT_TICKS)
            {
                close(server, session);
                message(caller, callee.func_146103_bH().getName() + " did not pick up.", TextFormatting.GRAY);
                message(callee, "You missed a call from " + caller.func_146103_bH().getName() + ".", TextFormatting.GRAY);
                return;
            }
            if (ticks % RING_SOUND_INTERVAL == 0)
            {
                playRing(caller);
                playRing(callee);
            }
            return;
        }

        // Connected: each side needs its own mushi, otherwise the line is cut.
        if (!ContactHelper.hasDenDenMushi(caller))
        {
            close(server, session);
            message(caller, "Call ended, you no longer carry a Den Den Mushi.", TextFormatting.GRAY);
            message(callee, caller.func_146103_bH().getName() + " lost their Den Den Mushi.", TextFormatting.GRAY);
            return;
        }
        if (!ContactHelper.hasDenDenMushi(callee))
        {
            close(server, session);
            message(callee, "Call ended, you no longer carry a Den Den Mushi.", TextFormatting.GRAY);
            message(caller, callee.func_146103_bH().getName() + " lost their Den Den Mushi.", TextFormatting.GRAY);
            return;
        }
        // Both ends refresh on the same ticks, 20, 40 and so on after connect.
        if (ticks % STATUS_INTERVAL == 0)
        {
            status(caller);
            status(callee);
        }
    }

    public static void onLogout(UUID id)
    {
        // Removes every id of the session, so tick never sees it again; no sync or chat goes to
        // either end from here.
        CallSession session = SESSIONS.get(id);
        if (session == null)
            return;
        SESSIONS.remove(session.getCaller());
        if (session.getCallee() != null)
            SESSIONS.remove(session.getCallee());
    }

    /**
     * The voice-chat audience for a speaker on, or standing next to, a connected player-to-player
     * call: the far end of that call plus any other player close to the far end.
     */
    public static List<ServerPlayerEntity> getVoiceTargets(MinecraftServer server, UUID speakerId)
    {
        // A speaker who is offline reaches nobody.
        ServerPlayerEntity speaker = resolve(server, speakerId);
        if (speaker == null)
            return Collections.emptyList();

        CallSession session = SESSIONS.get(speakerId);
        ServerPlayerEntity near = null;
        // If the speaker is not on a connected player call, the loop looks for one whose caller or
        // callee stands within EAVESDROP_RANGE of the speaker. The first match in the map's
        // iteration order wins, and the caller is tested before the callee.
        if (session == null || !session.isConnected() || session.isNpcCall())
        {
            session = null;
            for (CallSession candidate : new LinkedHashSet<CallSession>(SESSIONS.values()))
            {
                if (candidate.isNpcCall() || !candidate.isConnected())
                    continue;
                ServerPlayerEntity callerPlayer = resolve(server, candidate.getCaller());
                ServerPlayerEntity calleePlayer = resolve(server, candidate.getCallee());
                if (isWithin(speaker, callerPlayer))
                {
                    session = candidate;
                    near = callerPlayer;
                    break;
                }
                if (isWithin(speaker, calleePlayer))
                {
                    session = candidate;
                    near = calleePlayer;
                    break;
                }
            }
            if (session == null || near == null)
                return Collections.emptyList();
        }
        else
            near = speaker;

        // far is the end opposite near: a speaker who is the caller reaches the callee, and a
        // bystander next to the callee reaches the caller.
        ServerPlayerEntity far = resolve(server, session.getOther(near.func_110124_au()));
        if (far == null)
            return Collections.emptyList();

        List<ServerPlayerEntity> targets = new ArrayList<ServerPlayerEntity>();
        targets.add(far);
        // Anyone else within range of the far end also hears, apart from the speaker and near. For
        // example, with speaker S beside caller A, far is callee B, and a player C standing 1.5
        // from B is added to the list.
        for (ServerPlayerEntity other : server.func_184103_al().func_181057_v())
        {
            if (other != far && other != speaker && other != near && isWithin(far, other))
                targets.add(other);
        }
        return targets;
    }

    /**
     * Requires the same field_70170_p reference for both players and compares func_70068_e against
     * the squared range, 2.0 × 2.0 = 4.0. A player 1.5 away (2.25) is in range; one 2.5 away
     * (6.25) is not.
     */
    private static boolean isWithin(ServerPlayerEntity from, @Nullable ServerPlayerEntity to)
    {
        return to != null && from.field_70170_p == to.field_70170_p
                && from.func_70068_e(to) <= EAVESDROP_RANGE * EAVESDROP_RANGE;
    }

    /**
     * The common teardown path: it removes both map keys before syncing state 0. A message sent
     * after close therefore never sees a live session, and each online end gets the ringtone
     * stopped and the pickup sound.
     */
    private static void close(@Nullable MinecraftServer server, CallSession session)
    {
        SESSIONS.remove(session.getCaller());
        if (session.getCallee() != null)
            SESSIONS.remove(session.getCallee());

        ServerPlayerEntity caller = resolve(server, session.getCaller());
        if (caller != null)
            sync(caller, 0);
        ServerPlayerEntity callee = resolve(server, session.getCallee());
        if (callee != null)
            sync(callee, 0);
    }

    @Nullable
    private static ServerPlayerEntity resolve(@Nullable MinecraftServer server, @Nullable UUID id)
    {
        // A null server or id yields null, which lets callers pass getCallee of an NPC session
        // directly.
        return server == null || id == null ? null : server.func_184103_al().func_177451_a(id);
    }

    /**
     * States used here: 0 after close, 1 while ringing, 2 once connected.
     */
    private static void sync(ServerPlayerEntity player, int state)
    {
        // Any state other than ringing (1) silences the ringtone and plays the pickup click.
        if (state != 1)
        {
            stopRing(player);
            playPickup(player);
        }
        ModNetwork.sendToPlayer(new SCallStatePacket(state), player);
    }

    private static void playRing(ServerPlayerEntity player)
    {
        // The ringtone plays at the player's own position with volume and pitch 1.0, and goes only
        // to that player's connection.
        player.field_71135_a.func_147359_a(new SPlaySoundEffectPacket(
                ModSounds.MISSION_CALL.get(), SoundCategory.PLAYERS,
                player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                1.0F, 1.0F));
    }

    private static void playPickup(ServerPlayerEntity player)
    {
        player.field_71135_a.func_147359_a(new SPlaySoundEffectPacket(
                ModSounds.PICKUP.get(), SoundCategory.PLAYERS,
                player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                1.0F, 1.0F));
    }

    private static void stopRing(ServerPlayerEntity player)
    {
        player.field_71135_a.func_147359_a(new SStopSoundPacket(RING_SOUND_ID, SoundCategory.PLAYERS));
    }

    private static void status(ServerPlayerEntity player)
    {
        // tick sends this again every STATUS_INTERVAL ticks, so the "Connected" line keeps showing
        // for as long as the call lasts.
        player.func_146105_b(new StringTextComponent("Connected").func_240699_a_(TextFormatting.WHITE), true);
    }

    private static void message(ServerPlayerEntity player, String text, TextFormatting color)
    {
        // Each message is one coloured chat line sent only to that player.
        player.func_145747_a(new StringTextComponent(text).func_240699_a_(color), player.func_110124_au());
    }
}
