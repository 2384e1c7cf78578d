/*
 * Holds one contact book: player contacts as UUID to display name, and unlocked NPC contacts as a
 * set of ids, both kept in insertion order. Callers only get unmodifiable views, so every change
 * goes through the add, remove, update and unlock methods, and each returns whether anything
 * changed. saveNBT writes player contacts as a list of id/name compounds and NPC ids as a list of
 * strings. loadNBT and copyFrom both replace the whole book rather than merging into it.
 */
package net.Jalverix.zitoenpiece.denden.contacts;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.Constants;

public class DenDenContacts implements IDenDenContacts {

    /**
     * These keys are written into saved data, so renaming one stops existing books from loading
     * their contents.
     */
    private static final String TAG_PLAYERS = "playerContacts";
    private static final String TAG_NPCS = "npcContacts";
    private static final String TAG_ID = "id";
    private static final String TAG_NAME = "name";

    /**
     * Linked collections keep insertion order, so both the saved lists and the contact screen list
     * entries in the order they were added.
     */
    private final Map<UUID, String> playerContacts = new LinkedHashMap<>();
    private final Set<ResourceLocation> npcContacts = new LinkedHashSet<>();

    @Override
    public Map<UUID, String> getPlayerContacts() {
        // An unmodifiable view: every change has to go through the methods below.
        return Collections.unmodifiableMap(playerContacts);
    }

    @Override
    public boolean addPlayerContact(UUID playerId, String displayName) {
        if (playerId == null) return false;

        // put overwrites the name even for a known player, so re-adding one renames them yet
        // returns false. For example, adding an existing UUID with a new name stores the new name,
        // and ContactHelper's added flag stays false.
        String previous = playerContacts.put(playerId, displayName == null ? "" : displayName);
        return previous == null; // true only when this player was not already in the book
    }

    @Override
    public boolean removePlayerContact(UUID playerId) {
        return playerContacts.remove(playerId) != null;
    }

    @Override
    public boolean hasPlayerContact(UUID playerId) {
        return playerContacts.containsKey(playerId);
    }

    @Override
    public boolean updateContactName(UUID playerId, String displayName) {
        // This only renames existing contacts. It never adds one, and returns false when the name
        // is already identical.
        if (displayName == null || !playerContacts.containsKey(playerId)) return false;

        String current = playerContacts.get(playerId);
        if (displayName.equals(current)) return false;

        playerContacts.put(playerId, displayName);
        return true;
    }

    @Override
    public Set<ResourceLocation> getUnlockedNpcContacts() {
        return Collections.unmodifiableSet(npcContacts);
    }

    @Override
    public boolean unlockNpcContact(ResourceLocation npcId) {
        // Set.add returns false for an id already unlocked, so callers can tell a first unlock
        // from a repeat.
        return npcId != null && npcContacts.add(npcId);
    }

    @Override
    public boolean hasNpcContact(ResourceLocation npcId) {
        return npcContacts.contains(npcId);
    }

    // ── NBT ─────────────────────────────────────────────────────────────────────

    @Override
    public CompoundNBT saveNBT() {
        CompoundNBT tag = new CompoundNBT();

        ListNBT players = new ListNBT();
        for (Map.Entry<UUID, String> entry : playerContacts.entrySet()) {
            CompoundNBT contact = new CompoundNBT();
            // loadNBT reads back from the same TAG_ID key, and skips any compound where it is
            // absent.
            contact.func_186854_a(TAG_ID, entry.getKey());
            contact.func_74778_a(TAG_NAME, entry.getValue());
            players.add(contact);
        }
        tag.func_218657_a(TAG_PLAYERS, players);

        ListNBT npcs = new ListNBT();
        for (ResourceLocation npcId : npcContacts) {
            npcs.add(StringNBT.func_229705_a_(npcId.toString()));
        }
        tag.func_218657_a(TAG_NPCS, npcs);

        return tag;
    }

    @Override
    public void loadNBT(CompoundNBT nbt) {
        // Clear first so loading never leaves residue from a previous state.
        playerContacts.clear();
        npcContacts.clear();

        ListNBT players = nbt.func_150295_c(TAG_PLAYERS, Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < players.size(); i++) {
            CompoundNBT contact = players.func_150305_b(i);
            // A skipped entry is lost for good, since the next save writes only what was loaded.
            if (!contact.func_186855_b(TAG_ID)) continue; // a contact with no id cannot be called

            UUID id = contact.func_186857_a(TAG_ID);
            playerContacts.put(id, contact.func_74779_i(TAG_NAME));
        }

        ListNBT npcs = nbt.func_150295_c(TAG_NPCS, Constants.NBT.TAG_STRING);
        for (int i = 0; i < npcs.size(); i++) {
            ResourceLocation id = ResourceLocation.func_208304_a(npcs.func_150307_f(i));
            // Skip a malformed id rather than crashing on load.
            if (id != null) npcContacts.add(id);
        }
    }

    @Override
    public void copyFrom(IDenDenContacts other) {
        // The book is cleared before copying, so copyFrom replaces this book's contents entirely,
        // with no merge.
        playerContacts.clear();
        playerContacts.putAll(other.getPlayerContacts());
        npcContacts.clear();
        npcContacts.addAll(other.getUnlockedNpcContacts());
    }
}
