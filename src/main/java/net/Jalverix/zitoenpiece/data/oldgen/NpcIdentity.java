package net.Jalverix.zitoenpiece.data.oldgen;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.server.ServerWorld;

/**
 * Canonical NPC identity bridge.
 *
 * A stable UUID is derived from the NPC's permanent name. That UUID is what
 * the rank systems reference for an NPC.
 *
 * The resolution (UUID -> name) is never stored - it is derived on demand by
 * consulting the OldGenerationData NPC lists.
 */
public final class NpcIdentity {

    /**
     * This prefix goes into every derived UUID. Changing it changes every NPC UUID, and rank
     * entries stored under the old UUIDs would no longer match any NPC.
     */
    private static final String NAMESPACE = "zitoenpiece:npc:";

    private NpcIdentity() {
    }

    /**
     * Name-based UUID. The same name always yields the same UUID, and two NPCs sharing a name
     * share one UUID.
     */
    public static UUID of(String name) {
        return UUID.nameUUIDFromBytes((NAMESPACE + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Returns the NPC's permanent name if the given UUID is an NPC, otherwise null. */
    @Nullable
    public static String resolve(ServerWorld world, UUID uuid) {
        if (uuid == null) {
            return null;
        }
        OldGenerationData data = OldGenerationData.get(world);
        if (data == null || !data.isInitialized()) {
            return null;
        }
        // Searches yonkos, then warlords, admirals and the fleet admiral. If a name sits in more
        // than one list, the earliest list wins. Each call rehashes every name it checks.
        for (OldGenerationData.NpcYonko y : data.getNpcYonkos()) {
            if (of(y.name).equals(uuid)) {
                return y.name;
            }
        }
        for (OldGenerationData.NpcWarlord w : data.getNpcWarlords()) {
            if (of(w.name).equals(uuid)) {
                return w.name;
            }
        }
        for (OldGenerationData.NpcAdmiral a : data.getNpcAdmirals()) {
            // Admirals and the fleet admiral are keyed by codename. OldGenRankSync derives their
            // UUIDs from codename too, so both sides must stay on the same field.
            if (of(a.codename).equals(uuid)) {
                return a.codename;
            }
        }
        OldGenerationData.NpcFleetAdmiral fa = data.getNpcFleetAdmiral();
        if (fa != null && of(fa.codename).equals(uuid)) {
            return fa.codename;
        }
        return null;
    }

    /**
     * False whenever the data is missing or uninitialized, even for a UUID that belongs to an NPC.
     */
    public static boolean isNpc(ServerWorld world, UUID uuid) {
        return resolve(world, uuid) != null;
    }

    /** The record for an NPC yonko uuid, or null if it is not an NPC yonko. */
    @Nullable
    public static OldGenerationData.NpcYonko findYonko(OldGenerationData data, UUID uuid) {
        // Unlike resolve, the find methods do not check isInitialized. The caller must pass
        // non-null data.
        for (OldGenerationData.NpcYonko y : data.getNpcYonkos()) {
            if (of(y.name).equals(uuid)) {
                return y;
            }
        }
        return null;
    }

    @Nullable
    public static OldGenerationData.NpcWarlord findWarlord(OldGenerationData data, UUID uuid) {
        for (OldGenerationData.NpcWarlord w : data.getNpcWarlords()) {
            if (of(w.name).equals(uuid)) {
                return w;
            }
        }
        return null;
    }

    @Nullable
    public static OldGenerationData.NpcAdmiral findAdmiral(OldGenerationData data, UUID uuid) {
        for (OldGenerationData.NpcAdmiral a : data.getNpcAdmirals()) {
            if (of(a.codename).equals(uuid)) {
                return a;
            }
        }
        return null;
    }

    public static boolean isFleetAdmiral(OldGenerationData data, UUID uuid) {
        OldGenerationData.NpcFleetAdmiral fa = data.getNpcFleetAdmiral();
        return fa != null && of(fa.codename).equals(uuid);
    }
}
