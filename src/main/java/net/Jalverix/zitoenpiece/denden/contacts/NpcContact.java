package net.Jalverix.zitoenpiece.denden.contacts;

import java.util.function.Predicate;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

/**
 * Definition of an NPC contact shown in the Den Den Mushi Contacts tab.
 * <p>All faction gating is expressed as a {@link Predicate} over the viewing
 * player.
 */
public final class NpcContact {
    
    private final ResourceLocation id;
    private final String displayName;
    private final String subtitle;
    private final ResourceLocation icon;
    private final boolean unlockable;
    private final Predicate<PlayerEntity> requirement;
    
    public NpcContact(ResourceLocation id, String displayName, String subtitle,
                      ResourceLocation icon, boolean unlockable,
                      Predicate<PlayerEntity> requirement) {
        this.id = id;
        this.displayName = displayName;
        this.subtitle = subtitle;
        this.icon = icon;
        this.unlockable = unlockable;
        this.requirement = requirement;
    }
    
    public ResourceLocation getId() { return this.id; }
    public String getDisplayName() { return this.displayName; }
    public String getSubtitle() { return this.subtitle; }
    public ResourceLocation getIcon() { return this.icon; }
    
    /**
     * When true, the contact only appears in the list once
     * {@link IDenDenContacts#hasNpcContact(ResourceLocation)} flips.
     */
    public boolean isUnlockable() { return this.unlockable; }
    
    /**
     * The requirement is tested first, so an unlocked contact still stays hidden while the
     * requirement fails.
     */
    public boolean isAvailableFor(PlayerEntity player) {
        if (!this.requirement.test(player)) return false;
        if (!this.unlockable) return true;
        // An unlockable contact stays hidden when the player has no contacts capability.
        IDenDenContacts contacts = DenDenContactsCapability.getNow(player);
        return contacts != null && contacts.hasNpcContact(this.id);
    }
}
