package net.Jalverix.zitoenpiece.denden.contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.denden.SContactRequestPacket;
import net.Jalverix.zitoenpiece.network.denden.SOpenContactsPacket;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/** Server-side rules for acquiring and managing Den Den Mushi contacts. */
public final class ContactHelper {

    /** How long an outgoing request waits on the receiver before it lapses. */
    private static final long REQUEST_TIMEOUT = 60_000L;

    /** Maximum distance between two players exchanging numbers. */
    private static final double EXCHANGE_RANGE = 8.0D;

    // At most one pending request per recipient: a fresh request overwrites an older one.
    private static final Map<UUID, PendingRequest> PENDING = new HashMap<>();

    private ContactHelper() {}

    /**
     * True when {@code player} is actually carrying a personal Den Den Mushi anywhere in
     * their inventory.
     */
    public static boolean hasDenDenMushi(PlayerEntity player) {
        // Matches by item only; the stack's size and NBT are not checked.
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = player.field_71071_by.func_70301_a(slot);
            if (stack.func_77973_b() == ModItems.PERSONAL_DEN_DEN_MUSHI) {
                return true;
            }
        }
        return false;
    }

    /** Sends the player their current contact list. */
    public static void openContacts(ServerPlayerEntity player) {
        IDenDenContacts contacts = DenDenContactsCapability.getNow(player);
        if (contacts == null) return;

        // NPC contacts currently available to this player.
        List<SOpenContactsPacket.NpcEntry> npcs = new ArrayList<>();
        for (NpcContact npc : NpcContacts.availableFor(player)) {
            npcs.add(new SOpenContactsPacket.NpcEntry(
                    npc.getId(), npc.getDisplayName(), npc.getSubtitle(), npc.getIcon()));
        }

        List<SOpenContactsPacket.PlayerEntry> players = new ArrayList<>();
        for (Map.Entry<UUID, String> entry : contacts.getPlayerContacts().entrySet()) {
            // A contact counts as online when found in the server's player list. Reachable also
            // requires them to carry a Den Den Mushi.
            ServerPlayerEntity online = player.field_71133_b.func_184103_al().func_177451_a(entry.getKey());
            boolean reachable = online != null && hasDenDenMushi(online);
            players.add(new SOpenContactsPacket.PlayerEntry(
                    entry.getKey(), entry.getValue(), online != null, reachable));
        }

        ModNetwork.sendToPlayer(new SOpenContactsPacket(npcs, players), player);
    }

    /**
     * Opens a contact request from {@code requester} to {@code target}. The target needs
     * a Den Den Mushi and has to accept.
     */
    public static void requestExchange(ServerPlayerEntity requester, ServerPlayerEntity target) {
        if (requester.func_110124_au().equals(target.func_110124_au())) return; // nothing to exchange with yourself

        // Only the target's device is checked here, not the requester's.
        if (!hasDenDenMushi(target)) {
            message(requester, target.func_146103_bH().getName() + " has no Den Den Mushi to exchange with.",
                    TextFormatting.RED);
            return;
        }

        IDenDenContacts requesterContacts = DenDenContactsCapability.getNow(requester);
        // Only the requester's book is checked; the target may already list the requester.
        if (requesterContacts != null && requesterContacts.hasPlayerContact(target.func_110124_au())) {
            message(requester, target.func_146103_bH().getName() + " is already in your contacts.",
                    TextFormatting.YELLOW);
            return;
        }

        PendingRequest existing = PENDING.get(target.func_110124_au());
        // A live duplicate from the same requester is refused. A request from anyone else, or an
        // expired one, is overwritten below.
        if (existing != null && !existing.isExpired() && existing.requester.equals(requester.func_110124_au())) {
            message(requester, "You already sent a request. Waiting for an answer.", TextFormatting.YELLOW);
            return;
        }

        // Distance is not checked here; the range applies only when the target accepts.
        PENDING.put(target.func_110124_au(), new PendingRequest(requester.func_110124_au(), System.currentTimeMillis()));
        message(requester, "Contact request sent to " + target.func_146103_bH().getName() + ".", TextFormatting.GRAY);
        ModNetwork.sendToPlayer(new SContactRequestPacket(requester.func_110124_au(), requester.func_146103_bH().getName()), target);
    }

    /** Resolves a pending request answered by {@code target}. */
    public static void resolveRequest(ServerPlayerEntity target, UUID requesterId, boolean accepted) {
        PendingRequest pending = PENDING.get(target.func_110124_au());
        // Only the request actually addressed to {@code target} may be answered, and it
        // must still be live.
        if (pending == null || pending.isExpired() || !pending.requester.equals(requesterId)) {
            // An answer that does not match also discards whatever request was pending for the
            // target.
            PENDING.remove(target.func_110124_au());
            return;
        }
        // Removed before the remaining checks, so a request is answered at most once.
        PENDING.remove(target.func_110124_au());

        ServerPlayerEntity requester = target.field_71133_b.func_184103_al().func_177451_a(requesterId);
        if (requester == null) {
            message(target, "That player is no longer online.", TextFormatting.RED);
            return;
        }

        if (!accepted) {
            message(requester, target.func_146103_bH().getName() + " declined your contact request.", TextFormatting.RED);
            message(target, "Request declined.", TextFormatting.GRAY);
            return;
        }

        // Compares squared distances: 8 blocks gives a limit of 64, and exactly 8 blocks still
        // succeeds.
        if (requester.field_70170_p != target.field_70170_p
                || requester.func_70068_e(target) > EXCHANGE_RANGE * EXCHANGE_RANGE) {
            String msg = "You are too far from "
                    + requester.func_146103_bH().getName() + " to exchange numbers.";
            message(target, msg, TextFormatting.RED);
            message(requester, "The exchange failed, you moved too far apart.", TextFormatting.RED);
            return;
        }

        // Messages only go out when at least one side gained a new entry. If both already listed
        // each other, the exchange is silent.
        boolean added = false;
        IDenDenContacts requesterContacts = DenDenContactsCapability.getNow(requester);
        IDenDenContacts targetContacts = DenDenContactsCapability.getNow(target);
        if (requesterContacts != null) added |= requesterContacts.addPlayerContact(target.func_110124_au(), target.func_146103_bH().getName());
        if (targetContacts != null) added |= targetContacts.addPlayerContact(requester.func_110124_au(), requester.func_146103_bH().getName());

        if (added) {
            message(requester, "Exchanged Den Den Mushi numbers with " + target.func_146103_bH().getName() + ".", TextFormatting.GREEN);
            message(target, "Exchanged Den Den Mushi numbers with " + requester.func_146103_bH().getName() + ".", TextFormatting.GREEN);
        }
    }

    /** Removes a player contact on {@code player}'s side, then refreshes their screen. */
    public static void removeContact(ServerPlayerEntity player, UUID contactId) {
        IDenDenContacts contacts = DenDenContactsCapability.getNow(player);
        if (contacts == null) return;

        // Read before removal, because the name is gone afterwards. A missing or empty name prints
        // as "contact".
        String name = contacts.getPlayerContacts().get(contactId);
        // Only this player's book changes; the other side keeps its entry.
        if (contacts.removePlayerContact(contactId)) {
            message(player, "Removed " + (name != null && !name.isEmpty() ? name : "contact") + " from your contacts.", TextFormatting.GRAY);
            openContacts(player); // push a fresh list so the UI reflects the removal
        }
    }

    /**
     * Drops only the request addressed to playerId, not requests that player sent to others.
     */
    public static void clearPending(UUID playerId) {
        PENDING.remove(playerId);
    }

    /** The UUID of whoever has an unanswered request in flight to {@code target}, if any. */
    @Nullable
    public static UUID getPendingRequester(UUID target) {
        PendingRequest pending = PENDING.get(target);
        // Expired entries report null but stay in the map until they are overwritten, answered or
        // cleared.
        return pending != null && !pending.isExpired() ? pending.requester : null;
    }

    private static void message(ServerPlayerEntity player, String text, TextFormatting color) {
        player.func_145747_a(new StringTextComponent(text).func_240699_a_(color), player.func_110124_au());
    }

    private static final class PendingRequest {
        private final UUID requester;
        private final long created;

        private PendingRequest(UUID requester, long created) {
            this.requester = requester;
            this.created = created;
        }

        private boolean isExpired() {
            // Strictly greater, so a request is still live at exactly 60,000 ms, one minute.
            return System.currentTimeMillis() - created > REQUEST_TIMEOUT;
        }
    }
}
