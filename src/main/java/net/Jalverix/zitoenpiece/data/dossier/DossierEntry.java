/*
 * Records the intel gathered about one target: its UUID, its last known name and, for each
 * IntelField, the collected value with the tick it was collected at. addField adds or replaces
 * fields. serializeNBT and the static deserializeNBT convert the entry to and from a compound with
 * the keys "TargetUUID", "TargetName", "Fields", "Value" and "Tick", and each field is stored
 * under its IntelField id, so both sides must keep these keys in step.
 */
package net.Jalverix.zitoenpiece.data.dossier;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;

public class DossierEntry {

    private final UUID targetUUID;
    private final Map<IntelField, CollectedField> fields = new LinkedHashMap<>();

    private String targetName;

    public static class CollectedField {
        public final String value;
        public final long collectedAtTick;

        public CollectedField(String value, long collectedAtTick) {
            this.value = value;
            this.collectedAtTick = collectedAtTick;
        }

        /**
         * Ticks are grouped into days of 24000. For example, collected at 1000 with a current tick
         * of 50000 gives 49000 ticks, which is 2 days, so "2 days ago". Anything under 24000 gives
         * "today", and a current tick before the collection tick gives "just now".
         */
        public String getTimeAgo(long currentTick) {
            long ticksAgo = currentTick - collectedAtTick;
            if (ticksAgo < 0) return "just now";

            long days = ticksAgo / 24000L;
            if (days <= 0) return "today";
            if (days == 1) return "1 day ago";
            return days + " days ago";
        }
    }

    public DossierEntry(UUID targetUUID, String targetName) {
        this.targetUUID = targetUUID;
        this.targetName = targetName;
    }

    public static DossierEntry deserializeNBT(CompoundNBT nbt) {
        UUID uuid;
        try {
            // A string that UUID.fromString rejects drops the whole entry by returning null, and
            // DossierCapability skips null entries when loading.
            uuid = UUID.fromString(nbt.func_74779_i("TargetUUID"));
        } catch (IllegalArgumentException e) {
            return null;
        }

        String name = nbt.func_74779_i("TargetName");
        DossierEntry entry = new DossierEntry(uuid, name);

        CompoundNBT fieldsNBT = nbt.func_74775_l("Fields");
        for (String key : fieldsNBT.func_150296_c()) {
            IntelField field = IntelField.fromId(key);
            // Ids that IntelField no longer knows are skipped, so renaming or removing a
            // constant's id discards the stored value for that field.
            if (field == null) continue;

            CompoundNBT fieldNBT = fieldsNBT.func_74775_l(key);
            String value = fieldNBT.func_74779_i("Value");
            long tick = fieldNBT.func_74763_f("Tick");
            entry.fields.put(field, new CollectedField(value, tick));
        }

        return entry;
    }

    public UUID getTargetUUID() {
        return targetUUID;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String name) {
        this.targetName = name;
    }

    public boolean addField(IntelField field, String value, long collectedAtTick) {
        // This is checked before the put, because after the put the key is always present.
        boolean isNew = !fields.containsKey(field);
        fields.put(field, new CollectedField(value, collectedAtTick));
        return isNew;
    }

    public boolean hasField(IntelField field) {
        return fields.containsKey(field);
    }

    public CollectedField getField(IntelField field) {
        return fields.get(field);
    }

    public Map<IntelField, CollectedField> getAllFields() {
        // Read-only view; fields change only through addField or deserialization.
        return Collections.unmodifiableMap(fields);
    }

    public int getFieldCount() {
        return fields.size();
    }

    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74778_a("TargetUUID", targetUUID.toString());
        nbt.func_74778_a("TargetName", targetName);

        CompoundNBT fieldsNBT = new CompoundNBT();
        for (Map.Entry<IntelField, CollectedField> entry : fields.entrySet()) {
            CompoundNBT fieldNBT = new CompoundNBT();
            fieldNBT.func_74778_a("Value", entry.getValue().value);
            fieldNBT.func_74772_a("Tick", entry.getValue().collectedAtTick);
            fieldsNBT.func_218657_a(entry.getKey().getId(), fieldNBT);
        }

        nbt.func_218657_a("Fields", fieldsNBT);
        return nbt;
    }
}
