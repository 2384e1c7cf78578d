package net.Jalverix.zitoenpiece.data.profession.archaeologist;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/**
 * An Archaeologist ambush wave, parsed from a config line in the form
 * {@code "namespace:mob_a*2,namespace:mob_b*1|3"}: a comma-separated list
 * of {@code ID*count} pairs followed by a {@code |minimum-gate}.
 * A count of 1 may be omitted ({@code "minecraft:zombie|2"}).
 *
 * <p>Each type must be a valid resource location at parse time; malformed lines
 * are rejected. Each wave also records the minimum gate at which it may occur.
 */
public final class AmbushWave {
    private final String[] entityTypes;
    private final int[] entityCounts;
    private final int gate;

    private AmbushWave(String[] entityTypes, int[] entityCounts, int gate) {
        this.entityTypes = entityTypes;
        this.entityCounts = entityCounts;
        this.gate = gate;
    }

    /**
     * Parses an {@code "mobs|gate"} config line. Returns null if the line is
     * malformed, the gate is missing/non-integer/{@literal <} 1, a count is
     * non-integer/{@literal <} 1, or any mob type is not a valid resource location.
     */
    @Nullable
    public static AmbushWave parse(String line) {
        if (line == null) {
            return null;
        }
        String trimmed = line.trim();
        if (trimmed.isEmpty()) {
            return null;
        }

        // The pipe is escaped because split takes a regex. Trailing empty strings are dropped, so
        // "mobs|" yields one section and is rejected, as is any line with two pipes.
        String[] sections = trimmed.split("\\|");
        if (sections.length != 2) {
            return null;
        }

        String entitySection = sections[0].trim();
        if (entitySection.isEmpty()) {
            return null;
        }

        int gate;
        try {
            gate = Integer.parseInt(sections[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (gate < 1) {
            return null;
        }

        List<String> types = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();

        // Empty tokens from stray commas ("a,,b" or a trailing comma) are skipped rather than
        // rejected; a line of only commas still fails the empty check below.
        for (String entry : entitySection.split(",")) {
            String token = entry.trim();
            if (token.isEmpty()) {
                continue;
            }

            String idPart = token;
            int count = 1;
            // Only the first '*' splits the token, so "a*2*3" fails to parse its count and rejects
            // the whole line.
            int star = token.indexOf('*');
            if (star >= 0) {
                idPart = token.substring(0, star).trim();
                try {
                    count = Integer.parseInt(token.substring(star + 1).trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if (count < 1) {
                return null;
            }

            // This checks only the id's syntax, not that the type is registered; spawnWave skips
            // types it cannot resolve.
            if (ResourceLocation.func_208304_a(idPart) == null) {
                return null;
            }

            types.add(idPart);
            counts.add(count);
        }

        if (types.isEmpty()) {
            return null;
        }

        // types and counts stay parallel: index i of each describes the same entry.
        int[] countArray = new int[counts.size()];
        for (int i = 0; i < counts.size(); i++) {
            countArray[i] = counts.get(i);
        }

        return new AmbushWave(types.toArray(new String[0]), countArray, gate);
    }

    public String[] getEntityTypes() {
        return entityTypes;
    }

    public int[] getEntityCounts() {
        return entityCounts;
    }

    /** The minimum gate at which this wave may occur. */
    public int getGate() {
        return gate;
    }

    /**
     * Every count is at least 1, so the total is at least the number of types; e.g. "a*2,b|3"
     * gives 3.
     */
    public int getTotalCount() {
        int total = 0;
        for (int count : entityCounts) {
            total += count;
        }
        return total;
    }
}
