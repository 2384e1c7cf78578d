package net.Jalverix.zitoenpiece.data.oldgen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Fixed, curated pools of named figures per rank. A name taken through a
 * {@link Draw} is claimed and will not be taken again by that draw.
 */
public final class OldGenPools {

    private OldGenPools() {
    }

    /**
     * @param name    shown/displayed name
     * @param entityId optional special spawn ("zitoenpiece:magellan"), or null
     * @param extra   optional extra tag (e.g. yonko crew), or null
     * @param bounty  optional fixed bounty, or -1 when not set
     */
    public static class Figure {
        /**
         * The name is also the key a Draw claims by, so two figures with the same name count as
         * one.
         */
        public final String name;
        public final String entityId;
        public final String extra;
        /**
         * -1 means no fixed bounty is set.
         */
        public final long bounty;

        public Figure(String name) {
            this(name, null, null, -1L);
        }

        public Figure(String name, String entityId) {
            this(name, entityId, null, -1L);
        }

        public Figure(String name, String entityId, String extra) {
            this(name, entityId, extra, -1L);
        }

        public Figure(String name, String entityId, String extra, long bounty) {
            this.name = name;
            this.entityId = entityId;
            this.extra = extra;
            this.bounty = bounty;
        }
    }

    // ---------------- Pirate ranks ----------------

    /** Yonko pool. */
    public static final List<Figure> YONKO = Collections.singletonList(
        new Figure("Shanks", "zitoenpiece:shanks", "Red Hair Pirates")
    );

    /** Warlord pool. */
    public static final List<Figure> WARLORDS = Arrays.asList(
        new Figure("Mihawk", "zitoenpiece:mihawk"),
        new Figure("Crocodile", "zitoenpiece:crocodile"),
        new Figure("Hancock", "zitoenpiece:hancock"),
        new Figure("Gecko Moria", "zitoenpiece:moria"),
        new Figure("Kuma", "zitoenpiece:kuma"),
        new Figure("Law", "zitoenpiece:law"),
        new Figure("Doflamingo", "zitoenpiece:doflamingo")
    );

    // ---------------- Marine ranks ----------------

    /** Admiral pool. */
    public static final List<Figure> ADMIRALS = Arrays.asList(
        new Figure("Fujitora"),
        new Figure("Akainu"),
        new Figure("Aokiji"),
        new Figure("Kizaru"),
        new Figure("Greenbull")
    );

    /** Fleet admirals: Sengoku and Akainu. */
    public static final List<Figure> FLEET_ADMIRAL = Arrays.asList(
        new Figure("Sengoku"),
        new Figure("Akainu")
    );

    // ---------------- WG ranks ----------------

    public static final List<Figure> GOROSEI = Arrays.asList(
        new Figure("St. Jaygarcia Saturn"),
        new Figure("St. Marcus Mars"),
        new Figure("St. Topman Warcury"),
        new Figure("St. Ethanbaron V. Nusjuro"),
        new Figure("St. Shepherd Ju Peter")
    );
    /**
     * These lists come from singletonList or Arrays.asList and are fixed-size. Adding or removing
     * entries at runtime throws UnsupportedOperationException.
     */
    public static final List<Figure> KING = Collections.singletonList(
        new Figure("St. Nerona Imu", "zitoenpiece:imu")
    );

    public static final List<Figure> HK_SUPREME_COMMANDER = Collections.singletonList(
        new Figure("St. Figarland Shamrock", "zitoenpiece:figarland_shamrock")
    );
    public static final List<Figure> HOLY_KNIGHTS = Arrays.asList(
        new Figure("St. Rosward Jlip", "zitoenpiece:hk_rosward_jlip"),
        new Figure("St. Nerona Christian", "zitoenpiece:hk_nerona_christian"),
        new Figure("St. Jaygarcia Adomis", "zitoenpiece:hk_jaygarcia_adomis"),
        new Figure("St. Topman Renasos", "zitoenpiece:hk_topman_renasos"),
        new Figure("St. Manmayer Morden", "zitoenpiece:hk_manmayer_morden")
    );

    public static final List<Figure> WARDEN = Collections.singletonList(
        new Figure("Magellan", "zitoenpiece:magellan")
    );
    public static final List<Figure> VICE_WARDEN = Collections.singletonList(
        new Figure("Shiryu", "zitoenpiece:shiryu")
    );
    public static final List<Figure> CP9_CHIEF = Arrays.asList(
        new Figure("Spandam")
    );

    // ---------------- Claim tracker ----------------

    /**
     * Tracks which named figures have been claimed by this draw,
     * so the same name is never taken twice.
     */
    public static class Draw {
        /**
         * One claim set per Draw instance. A new Draw starts with every name available again.
         */
        private final Set<String> claimed = new HashSet<>();
        private final Random random;

        public Draw(Random random) {
            this.random = random;
        }

        /** Picks a random unclaimed figure from the pool and claims it, or null if none left. */
        @Nullable
        public Figure take(List<Figure> pool) {
            // Filters into a fresh list, so the pool itself is never modified. An empty or fully
            // claimed pool returns null without touching the Random.
            List<Figure> available = new ArrayList<>();
            for (Figure f : pool) {
                if (!claimed.contains(f.name)) {
                    available.add(f);
                }
            }
            if (available.isEmpty()) {
                return null;
            }
            // Consumes one nextInt only when at least one figure is available.
            Figure picked = available.get(random.nextInt(available.size()));
            claimed.add(picked.name);
            return picked;
        }

        public boolean isClaimed(String name) {
            return claimed.contains(name);
        }

        /**
         * Marks a name as taken without drawing it. Later take calls skip it. The name need not
         * belong to any pool, and repeated claims have no extra effect.
         */
        public void claim(String name) {
            claimed.add(name);
        }
    }
}
