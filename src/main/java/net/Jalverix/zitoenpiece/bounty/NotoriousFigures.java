/*
 * Holds the fixed set of hunt-able figures. Each one is built as a static constant when the class
 * loads and passed through register, which indexes it in two maps: one by id and one by its
 * id-derived UUID. Lookups by id or UUID read those maps directly. all() and forBoard walk the id
 * map in registration order. forBoard asks each figure for its live board, so its result can
 * change as dossier seat-holders die or return.
 */
package net.Jalverix.zitoenpiece.bounty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Registry of hunt-able notorious figures, indexed by id and by UUID. Entity types that
 * aren't registered simply return null from {@link NotoriousFigure#resolveEntityType()}.
 */
public class NotoriousFigures {
    /**
     * Both maps must be declared above the figure constants, because static fields initialise in
     * textual order and register would otherwise find them null while the constants are built.
     * LinkedHashMap keeps registration order for all() and forBoard.
     */
    private static final Map<String, NotoriousFigure> REGISTRY = new LinkedHashMap<>();
    private static final Map<UUID, NotoriousFigure> BY_UUID = new HashMap<>();

    public static final NotoriousFigure GECKO_MORIA = register(
            new NotoriousFigure.Builder("gecko_moria", new ResourceLocation("zitoenpiece", "moria"))
                    .displayName("Gecko Moria")
                    .bounty(320_000_000L)
                    .faction(ModValues.PIRATE)
                    // Contract list while the warlord is alive, bounty wall otherwise.
                    .board(NotoriousBoardResolvers.warlordAware("Gecko Moria"))
                    .cooldownDays(10)
                    .portraitOffset(0.00005f)
                    .build());

    // A plain bounty hunt on the public boards.
    public static final NotoriousFigure ENEL = register(
            new NotoriousFigure.Builder("enel", new ResourceLocation("zitoenpiece", "enel"))
                    .displayName("Enel")
                    .bounty(200_000_000L)
                    .faction(ModValues.PIRATE)
                    .board(BoardType.BOUNTY_BOARD)
                    .cooldownDays(10)
                    .build());

    // ── Holy Knights — fame-only hunts ──────────────────────────────────
    // Contract list while the seat-holder is alive, unlisted otherwise.
    public static final NotoriousFigure ROSWARD_JLIP = register(
            new NotoriousFigure.Builder("hk_rosward_jlip",
                    new ResourceLocation("zitoenpiece", "hk_rosward_jlip"))
                    .displayName("St. Rosward Jlip")
                    .fame(900_000_000L)
                    .faction(ModValues.WORLD_GOVT)
                    .board(NotoriousBoardResolvers.oldGenSeatAware("St. Rosward Jlip", WGRank.HOLY_KNIGHT))
                    .oldGenSeat("St. Rosward Jlip", WGRank.HOLY_KNIGHT)
                    .cooldownDays(0)
                    .build());
    // Alias of ROSWARD_JLIP.
    public static final NotoriousFigure ROSWARD_JLIP_SEAT = ROSWARD_JLIP;

    public static final NotoriousFigure NERONA_CHRISTIAN = register(
            new NotoriousFigure.Builder("hk_nerona_christian",
                    new ResourceLocation("zitoenpiece", "hk_nerona_christian"))
                    .displayName("St. Nerona Christian")
                    .fame(900_000_000L)
                    .faction(ModValues.WORLD_GOVT)
                    .board(NotoriousBoardResolvers.oldGenSeatAware("St. Nerona Christian", WGRank.HOLY_KNIGHT))
                    .oldGenSeat("St. Nerona Christian", WGRank.HOLY_KNIGHT)
                    .cooldownDays(0)
                    .build());
    /**
     * Alias constants do not call register, so all() and forBoard list each Holy Knight once.
     */
    public static final NotoriousFigure NERONA_CHRISTIAN_SEAT = NERONA_CHRISTIAN;

    /**
     * Called once per constant during class initialisation. A later figure with an existing id
     * replaces the earlier one in both maps, since its UUID is derived from the same id.
     */
    private static NotoriousFigure register(NotoriousFigure figure) {
        REGISTRY.put(figure.getId(), figure);
        BY_UUID.put(figure.getUUID(), figure);
        return figure;
    }

    @Nullable
    public static NotoriousFigure byId(String id) { return REGISTRY.get(id); }

    @Nullable
    public static NotoriousFigure byUUID(UUID uuid) {
        return uuid == null ? null : BY_UUID.get(uuid);
    }

    /** True if this UUID is one of the registered figures. */
    public static boolean isNotorious(UUID uuid) {
        return uuid != null && BY_UUID.containsKey(uuid);
    }

    /**
     * Returns the map's live values view in registration order, not a copy.
     */
    public static Collection<NotoriousFigure> all() { return REGISTRY.values(); }

    /** Figures whose EFFECTIVE board (dynamic resolvers consulted) matches. */
    public static List<NotoriousFigure> forBoard(BoardType board) {
        List<NotoriousFigure> out = new ArrayList<>();
        for (NotoriousFigure f : REGISTRY.values()) {
            // Resolvers are evaluated anew on each call and read the current server's dossier.
            // With no server running, Gecko Moria resolves to BOUNTY_BOARD and both Holy Knights
            // to UNLISTED.
            if (f.getEffectiveBoard() == board) out.add(f);
        }
        return out;
    }
}
