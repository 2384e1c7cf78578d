/*
 * Stores, per crew name, which members hold which commander position, saved as nested compounds of
 * member UUID strings to position ordinals. setPosition keeps each non-NONE position held by at
 * most one member of a crew, and findSuccessor reads that map in rank order. The mutators call
 * func_76185_a after a change, but removeMember skips it for an unknown crew.
 */
package net.Jalverix.zitoenpiece.data.crew;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public class CrewPositionData extends WorldSavedData {

    private static final String DATA_NAME = "zitoenpiece_crew_positions";

    // Crew name -> (Member UUID -> Position)
    private final Map<String, Map<UUID, CrewPosition>> crewPositions = new HashMap<>();

    public CrewPositionData() {
        super(DATA_NAME);
    }

    public static CrewPositionData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(CrewPositionData::new, DATA_NAME);
    }

    public void setPosition(String crewName, UUID memberUUID, CrewPosition position) {
        // The crew map is created on demand, even when the call only clears a position.
        Map<UUID, CrewPosition> members = crewPositions.computeIfAbsent(crewName, k -> new HashMap<>());

        // Ensure only one member holds each commander position - remove the position from any existing holder
        if (position != CrewPosition.NONE) {
            // Example: if A holds FIRST_COMMANDER and B is given it, A's entry is removed, leaving
            // A at NONE; reassigning a member's own position keeps it.
            members.entrySet().removeIf(entry ->
                    entry.getValue() == position && !entry.getKey().equals(memberUUID));
        }

        if (position == CrewPosition.NONE) {
            // NONE is never stored by this method; absence from the map reads as NONE.
            members.remove(memberUUID);
        } else {
            members.put(memberUUID, position);
        }
        func_76185_a();
    }

    public CrewPosition getPosition(String crewName, UUID memberUUID) {
        Map<UUID, CrewPosition> members = crewPositions.get(crewName);
        if (members == null) return CrewPosition.NONE;
        return members.getOrDefault(memberUUID, CrewPosition.NONE);
    }

    /**
     * Returns the stored inner map itself, so changes to it alter this data; an unknown crew gets
     * an immutable empty map.
     */
    public Map<UUID, CrewPosition> getPositionsForCrew(String crewName) {
        return crewPositions.getOrDefault(crewName, Collections.emptyMap());
    }

    @Nullable
    public UUID findSuccessor(String crewName, UUID excludeUUID) {
        Map<UUID, CrewPosition> members = crewPositions.get(crewName);
        if (members == null || members.isEmpty()) return null;

        // Priority: 1st Cmdr > 2nd Cmdr > 3rd Cmdr (excluding the given member)
        for (CrewPosition pos : new CrewPosition[]{
                CrewPosition.FIRST_COMMANDER, CrewPosition.SECOND_COMMANDER, CrewPosition.THIRD_COMMANDER}) {
            // The outer loop over ranks sets the order; e.g. with the excluded member at
            // FIRST_COMMANDER and others at SECOND and THIRD, the SECOND holder is returned. Null
            // means no other member holds a rank.
            for (Map.Entry<UUID, CrewPosition> entry : members.entrySet()) {
                if (entry.getValue() == pos && !entry.getKey().equals(excludeUUID)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    public void removeMember(String crewName, UUID memberUUID) {
        Map<UUID, CrewPosition> members = crewPositions.get(crewName);
        if (members != null) {
            members.remove(memberUUID);
            // A crew whose last entry is removed is dropped entirely, so lookups fall back to
            // NONE.
            if (members.isEmpty()) {
                crewPositions.remove(crewName);
            }
            func_76185_a();
        }
    }

    public void removeCrew(String crewName) {
        crewPositions.remove(crewName);
        func_76185_a();
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        crewPositions.clear();
        CompoundNBT crews = nbt.func_74775_l("Crews");
        for (String crewName : crews.func_150296_c()) {
            CompoundNBT membersNBT = crews.func_74775_l(crewName);
            Map<UUID, CrewPosition> members = new HashMap<>();
            for (String uuidStr : membersNBT.func_150296_c()) {
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    // Ordinals outside the enum become NONE through fromOrdinal, so loaded maps
                    // can hold explicit NONE entries.
                    int ordinal = membersNBT.func_74762_e(uuidStr);
                    members.put(uuid, CrewPosition.fromOrdinal(ordinal));
                } catch (IllegalArgumentException ignored) {
                }
            }
            crewPositions.put(crewName, members);
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT crews = new CompoundNBT();
        for (Map.Entry<String, Map<UUID, CrewPosition>> crewEntry : crewPositions.entrySet()) {
            CompoundNBT membersNBT = new CompoundNBT();
            for (Map.Entry<UUID, CrewPosition> memberEntry : crewEntry.getValue().entrySet()) {
                // Positions are saved by ordinal, so reordering or inserting CrewPosition
                // constants changes what existing saves mean.
                membersNBT.func_74768_a(memberEntry.getKey().toString(), memberEntry.getValue().ordinal());
            }
            crews.func_218657_a(crewEntry.getKey(), membersNBT);
        }
        nbt.func_218657_a("Crews", crews);
        return nbt;
    }
}
