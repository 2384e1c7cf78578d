/*
 * Holds one player's dossier as a map from target UUID to DossierEntry in insertion order, so
 * listings and saved lists follow the order in which targets were first recorded.
 */
package net.Jalverix.zitoenpiece.data.dossier;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DossierData implements IDossierData {

    private final Map<UUID, DossierEntry> entries = new LinkedHashMap<>();

    @Override
    public DossierEntry getEntry(UUID targetUUID) {
        return entries.get(targetUUID);
    }

    @Override
    public Collection<DossierEntry> getAllEntries() {
        // This is a read-only view of the live map values, so it reflects later additions and
        // removals.
        return Collections.unmodifiableCollection(entries.values());
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public boolean addIntel(UUID targetUUID, String targetName, IntelField field,
                            String value, long collectedAtTick) {
        DossierEntry entry = entries.get(targetUUID);
        if (entry == null) {
            entry = new DossierEntry(targetUUID, targetName);
            entries.put(targetUUID, entry);
        }

        // The name is refreshed on every call, so the entry always shows the latest name passed
        // in.
        entry.setTargetName(targetName);
        // Returns true only when this field is new for the entry; collecting it again overwrites
        // the value and tick and returns false.
        return entry.addField(field, value, collectedAtTick);
    }

    @Override
    public boolean hasEntry(UUID targetUUID) {
        return entries.containsKey(targetUUID);
    }

    @Override
    public void removeEntry(UUID targetUUID) {
        entries.remove(targetUUID);
    }

    public Map<UUID, DossierEntry> getEntriesMap() {
        return entries;
    }
}
