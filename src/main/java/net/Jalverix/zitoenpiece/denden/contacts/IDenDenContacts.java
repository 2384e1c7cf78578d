/*
 * Holds per-player contact data: player contacts keyed by UUID with a display name, and a set of
 * unlocked NPC contact ids. NpcContact.isAvailableFor calls hasNpcContact to decide whether an
 * unlockable entry is shown. Both the capability storage and the provider persist the data through
 * saveNBT and loadNBT.
 */
package net.Jalverix.zitoenpiece.denden.contacts;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;

public interface IDenDenContacts {
    
    Map<UUID, String> getPlayerContacts();
    boolean addPlayerContact(UUID targetPlayerUUID, String displayName);
    boolean removePlayerContact(UUID targetPlayerUUID);
    boolean hasPlayerContact(UUID targetPlayerUUID);
    boolean updateContactName(UUID targetPlayerUUID, String newName);
    
    Set<ResourceLocation> getUnlockedNpcContacts();
    boolean unlockNpcContact(ResourceLocation npcContactId);
    boolean hasNpcContact(ResourceLocation npcContactId);
    
    CompoundNBT saveNBT();
    void loadNBT(CompoundNBT nbt);
    void copyFrom(IDenDenContacts other);
}
