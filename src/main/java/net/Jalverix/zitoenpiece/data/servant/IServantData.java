package net.Jalverix.zitoenpiece.data.servant;

import java.util.List;
import java.util.UUID;

/**
 * A player's pool of servants.
 */
public interface IServantData {

    /** All currently-owned servants, in insertion order. */
    List<ServantRecord> getServants();

    /** Add a new servant with a random id. Returns the new record. */
    ServantRecord addServant(String name);

    /** Remove every servant with the given id. */
    void removeServant(UUID id);

    /** Returns the record with the given id, or null if absent. */
    ServantRecord getServant(UUID id);

    /**
     * Counts records, not distinct ids, so repeated ids each add one.
     */
    int getServantCount();

    void clearServants();

    /** Lightweight value type for the registry. */
    class ServantRecord {
        /**
         * Lookups and removal match on this id; names are never checked for uniqueness.
         */
        public final UUID id;
        public final String name;

        public ServantRecord(UUID id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
