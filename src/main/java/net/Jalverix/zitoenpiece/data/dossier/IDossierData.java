/*
 * Defines what a player's dossier offers: looking up, listing, counting and removing entries by
 * target UUID, and adding intel about a target.
 */
package net.Jalverix.zitoenpiece.data.dossier;

import java.util.Collection;
import java.util.UUID;

public interface IDossierData {

    DossierEntry getEntry(UUID targetUUID);

    Collection<DossierEntry> getAllEntries();

    int getEntryCount();

    boolean addIntel(UUID targetUUID, String targetName, IntelField field,
                     String value, long collectedAtTick);

    boolean hasEntry(UUID targetUUID);

    void removeEntry(UUID targetUUID);
}
