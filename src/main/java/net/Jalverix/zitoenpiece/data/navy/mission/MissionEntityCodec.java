package net.Jalverix.zitoenpiece.data.navy.mission;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Packs mission entity UUIDs into a flat long array, two longs per UUID
 * (most significant bits first), and unpacks them again.
 */
public final class MissionEntityCodec {

    private MissionEntityCodec() {
    }

    public static long[] pack(List<UUID> uuids) {
        // There are two slots per UUID: a list of 3 gives a length-6 array [msb0, lsb0, msb1,
        // lsb1, msb2, lsb2].
        long[] out = new long[uuids.size() * 2];
        for (int i = 0; i < uuids.size(); i++) {
            UUID u = uuids.get(i);
            out[i * 2] = u.getMostSignificantBits();
            out[i * 2 + 1] = u.getLeastSignificantBits();
        }
        return out;
    }

    public static List<UUID> unpack(long[] packed) {
        List<UUID> out = new ArrayList<>();
        // A null array unpacks to an empty list rather than failing.
        if (packed == null) return out;
        // a trailing odd long is ignored
        for (int i = 0; i + 1 < packed.length; i += 2) {
            out.add(new UUID(packed[i], packed[i + 1]));
        }
        return out;
    }
}
