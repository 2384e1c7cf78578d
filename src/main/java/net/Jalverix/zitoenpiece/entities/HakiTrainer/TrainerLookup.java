package net.Jalverix.zitoenpiece.entities.HakiTrainer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;

/**
 * Lookup: given a HakiSpecialty or talent id (specialty name), returns the trainer name.
 * Also gets names for a HakiType by listing all trainers whose specialty belongs to that type.
 */
public final class TrainerLookup {

    private TrainerLookup() {}

    /** Get the trainer name for this specialty, or null if none registered. */
    @Nullable
    public static String getTrainerName(@Nullable HakiSpecialty specialty) {
        // A null specialty, or one with nothing registered, gives null.
        TrainerData data = TrainerRegistry.get(specialty);
        return data == null ? null : data.getDisplayName();
    }

    /** Get the trainer name for a talent id (specialty name, e.g. "UNLEASHING"). */
    @Nullable
    public static String getTrainerNameForTalent(String talentId) {
        // Any id that resolves to no specialty gives null.
        HakiSpecialty specialty = HakiSpecialty.getSpecialty(talentId);
        return getTrainerName(specialty);
    }

    /**
     * Get all trainer names for a given type.
     * Only includes trainers that are currently registered.
     */
    public static List<String> getTrainerNamesForType(@Nullable HakiType type) {
        List<String> names = new ArrayList<>();
        if (type == null) return names;
        // Names come out in enum declaration order, not registration order.
        for (HakiSpecialty s : HakiSpecialty.values()) {
            if (s.getParentType() == type) {
                String name = getTrainerName(s);
                if (name != null) names.add(name);
            }
        }
        return names;
    }

    /** Comma-separated trainer names for a type, or "a trainer" if there are none. */
    public static String getTrainerNamesForTypeJoined(@Nullable HakiType type) {
        List<String> names = getTrainerNamesForType(type);
        // A null type or no trainers gives "a trainer". Example: ["A", "B"] gives "A, B".
        return names.isEmpty() ? "a trainer" : String.join(", ", names);
    }
}
