package net.Jalverix.zitoenpiece.duels;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.duels.arena.ArenaProtection;
import net.Jalverix.zitoenpiece.duels.arena.DuelArena;
import net.Jalverix.zitoenpiece.duels.arena.TemporaryArenas;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * A one-off duel between a hunter player and a figure entity. Independent of
 * the arena-claim {@link DuelManager}: it builds a temporary ring around the
 * figure instead of claiming a registered arena.
 *
 * <p>State is keyed by both the hunter player and the figure's entity id so
 * lookups from either side are O(1).
 *
 * <p>The duel is bracketed by {@link ArenaProtection#open} /
 * {@link ArenaProtection#close}.
 */
public class FigureDuelManager {

    /**
     * Ten minutes: 10 × 60 × 1000 = 600,000 ms. tick() measures this from FigureDuel.startTime.
     */
    public static final long DUEL_TIME_LIMIT_MS = 10 * 60 * 1000L;

    private static final FigureDuelManager INSTANCE = new FigureDuelManager();

    /**
     * byPlayer and byEntity hold the same FigureDuel objects. start() adds to both and end()
     * removes from both, so a duel is always in both maps or in neither.
     */
    private final Map<UUID, FigureDuel> byPlayer = new ConcurrentHashMap<>();
    private final Map<UUID, FigureDuel> byEntity = new ConcurrentHashMap<>();

    private FigureDuelManager() {}

    public static FigureDuelManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    private static ServerPlayerEntity player(@Nullable UUID id) {
        // Returns null when no server is running, so tick() skips the timeout message instead of
        // failing.
        if (id == null || ServerLifecycleHooks.getCurrentServer() == null) return null;
        return ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(id);
    }

    // ------------------------------------------------------------------
    // Queries
    // ------------------------------------------------------------------

    @Nullable
    public FigureDuel getByPlayer(UUID playerId) {
        // A null id returns null here because ConcurrentHashMap.get throws on a null key.
        return playerId == null ? null : byPlayer.get(playerId);
    }

    @Nullable
    public FigureDuel getByEntity(UUID entityId) {
        return entityId == null ? null : byEntity.get(entityId);
    }

    public boolean isPlayerDuelling(UUID playerId) {
        return byPlayer.containsKey(playerId);
    }

    public boolean isEntityDuelling(UUID entityId) {
        return byEntity.containsKey(entityId);
    }

    // ------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------

    /**
     * Registers the duel and begins protection. Refuses if the player is
     * already exclusively occupied (another figure duel, a normal duel, or a
     * Mihawk duel).
     *
     * @param hunter      the player starting the hunt
     * @param figureLiving the spawned NPC entity to fight
     * @param figureId    canonical figure id
     * @param displayName display name for messaging
     * @return {@code false} if the player or entity was already duelling
     */
    public boolean start(ServerPlayerEntity hunter, LivingEntity figureLiving,
                         String figureId, String displayName) {
        // All refusals happen before the arena or duel object is built, so a refused start leaves
        // nothing to undo. The last two checks keep a player in at most one kind of duel at a
        // time.
        if (byPlayer.containsKey(hunter.func_110124_au())) return false;
        if (byEntity.containsKey(figureLiving.func_110124_au())) return false;
        if (net.Jalverix.zitoenpiece.duels.DuelManager.getInstance()
                .isPlayerInDuel(hunter.func_110124_au())) return false;
        if (net.Jalverix.zitoenpiece.duels.MihawkDuelManager.getInstance()
                .isPlayerInMihawkDuel(hunter.func_110124_au())) return false;

        // The arena rings the living figure and the hunter.
        DuelArena arena = TemporaryArenas.around(DuelArena.Type.BOUNTY, figureLiving, hunter);

        FigureDuel duel = new FigureDuel(hunter.func_110124_au(), figureLiving.func_110124_au(),
                figureId, displayName, arena);

        // Protect the arena while the duel runs.
        if (hunter.field_70170_p instanceof ServerWorld) {
            // The label keeps its default when the hunter is not in a ServerWorld. end() then
            // skips ArenaProtection.close.
            duel.protectionLabel = ArenaProtection.open((ServerWorld) hunter.field_70170_p, arena);
        }

        // Both indices are written only after protection is opened, so a lookup never sees a duel
        // whose label is still unset.
        byPlayer.put(hunter.func_110124_au(), duel);
        byEntity.put(figureLiving.func_110124_au(), duel);

        hunter.func_145747_a(new StringTextComponent(TextFormatting.DARK_RED
                + displayName + " has found you. No one else can interfere."), hunter.func_110124_au());
        return true;
    }

    /**
     * Ends the duel, releases protection and removes it from the indices.
     * No revival here — figure duels do not save the player.
     */
    public void end(FigureDuel duel) {
        if (duel == null) return;
        // Once removed, a later endForPlayer or endForEntity for this duel finds nothing and
        // returns at the null check.
        byPlayer.remove(duel.player);
        byEntity.remove(duel.entityId);

        // Protection is closed in the arena's own dimension, looked up through the server. This
        // does not depend on where the hunter is now or whether they are online.
        if (ServerLifecycleHooks.getCurrentServer() != null && !duel.protectionLabel.isEmpty()) {
            ArenaProtection.close(
                ServerLifecycleHooks.getCurrentServer().func_71218_a(duel.arena.getDimension()),
                duel.protectionLabel);
        }
    }

    /** Convenience: ends by player UUID. */
    public void endForPlayer(UUID playerId) {
        end(getByPlayer(playerId));
    }

    /** Convenience: ends by entity UUID. */
    public void endForEntity(UUID entityId) {
        end(getByEntity(entityId));
    }

    // ------------------------------------------------------------------
    // Ticking
    // ------------------------------------------------------------------

    /** Enforces the per-duel time limit. */
    public void tick() {
        long now = System.currentTimeMillis();
        // The loop runs over a copy because end() removes entries from byPlayer during iteration.
        for (FigureDuel duel : new ArrayList<>(byPlayer.values())) {
            // A duel started at time t stays alive until the first tick at or after t + 600,000
            // ms.
            if (now - duel.startTime < DUEL_TIME_LIMIT_MS) continue;
            ServerPlayerEntity player = player(duel.player);
            if (player != null) {
                player.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "Your duel with "
                        + duel.displayName + " has timed out."), player.func_110124_au());
            }
            end(duel);
        }
    }

    /** Drops every tracked duel. */
    public void cancelAll() {
        // Each duel is ended so its protection is closed, then the two indices are emptied.
        for (FigureDuel duel : new ArrayList<>(byPlayer.values())) {
            end(duel);
        }
        byPlayer.clear();
        byEntity.clear();
    }

    // ------------------------------------------------------------------
    // Data
    // ------------------------------------------------------------------

    public static final class FigureDuel {
        public final UUID player;
        public final UUID entityId;
        public final String figureId;
        public final String displayName;
        public final DuelArena arena;
        public final long startTime;
        /** Label passed to {@link ArenaProtection} for later removal. */
        public String protectionLabel = "";

        FigureDuel(UUID player, UUID entityId, String figureId,
                   String displayName, DuelArena arena) {
            this.player = player;
            this.entityId = entityId;
            this.figureId = figureId;
            this.displayName = displayName;
            this.arena = arena;
            // The clock starts when start() builds the duel, after every refusal check has passed.
            this.startTime = System.currentTimeMillis();
        }
    }
}
