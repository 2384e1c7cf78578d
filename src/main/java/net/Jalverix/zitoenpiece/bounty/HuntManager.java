package net.Jalverix.zitoenpiece.bounty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.duels.BountyEncounterManager;
import net.Jalverix.zitoenpiece.duels.FigureDuelManager;
import net.Jalverix.zitoenpiece.entities.bosses.lesser.LesserBossEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server-side owner of active hunts.
 *
 * A hunt ends when the target is defeated by someone else, when it is cancelled,
 * or when the hunter goes a few ticks without the matching poster in inventory.
 *
 * Notorious hunts spawn the figure at its tracked position once the hunter comes
 * close enough. Spawned figures are tagged with the figure id and despawn as soon
 * as nobody is hunting them.
 */
public class HuntManager {
    /**
     * Keyed by hunter UUID, so a player has at most one hunt at a time. This class only keeps
     * these maps in memory and never writes them out.
     */
    private static final Map<UUID, ActiveHunt> HUNTS = new HashMap<>();
    // Consecutive ticks a hunter held no poster (drives the drop-grace window).
    private static final Map<UUID, Integer> MISSING_POSTER = new HashMap<>();
    /**
     * Each miss counts once, so the first two missing ticks only count and the third cancels the
     * hunt.
     */
    private static final int MISSING_POSTER_GRACE = 3;
    // Distance at which a notorious figure is spawned for its hunter.
    private static final double ARRIVAL_RADIUS = 30.0;

    // figureId -> spawned entity uuid
    private static final Map<String, UUID> SPAWNED_FIGURES = new HashMap<>();

    public static final String FIGURE_TAG_PREFIX = "zp_notorious_";

    /** Begin a hunt and hand the player a personalized poster. */
    public static HuntResult startHunt(ServerPlayerEntity hunter, BountyEntry entry) {
        // Self-targeting can only be detected for player bounties, whose key is the hunter's UUID
        // string. This check runs before any state changes.
        if (entry.getTargetType() == BountyEntry.TargetType.PLAYER
                && entry.getTargetKey().equals(hunter.func_110124_au().toString()))
            return HuntResult.SELF_TARGET;

        // Picking the same target returns here before the current hunt or its poster is touched.
        ActiveHunt current = HUNTS.get(hunter.func_110124_au());
        if (current != null
                && current.getTargetType() == entry.getTargetType()
                && current.getTargetKey().equals(entry.getTargetKey()))
            return HuntResult.ALREADY_HUNTING;

        // Switching targets abandons the previous hunt and its poster.
        if (current != null) {
            // The old hunt and poster are gone before the checks below. A later NO_SPACE or
            // UNAVAILABLE result leaves the player with no hunt at all.
            HUNTS.remove(hunter.func_110124_au());
            MISSING_POSTER.remove(hunter.func_110124_au());
            removePoster(hunter, current);
            FigureDuelManager.getInstance().endForPlayer(hunter.func_110124_au());
            BountyEncounterManager.getInstance().endFor(hunter.func_110124_au());
            hunter.func_145747_a(
                    new StringTextComponent(TextFormatting.GRAY + "You abandon the hunt for "
                            + current.getDisplayName() + "."), hunter.func_110124_au());
        }

        // A negative value means no free slot. It is checked after the old poster was removed,
        // which may have freed a slot.
        if (hunter.field_71071_by.func_70447_i() < 0) return HuntResult.NO_SPACE;

        BlockPos coords = null;
        if (entry.getTargetType() == BountyEntry.TargetType.NOTORIOUS) {
            BountyBoardData board = BountyBoardData.get();
            // Without board data a notorious target can't be resolved.
            if (board == null) return HuntResult.UNAVAILABLE;
            String figureId = entry.getTargetKey();
            NotoriousFigure canon = NotoriousFigures.byId(figureId);
            // A canon id takes precedence, and the generated figures are only looked up when no
            // canon figure matches.
            GeneratedFigure generated = canon == null ? board.getGeneratedFigure(figureId) : null;
            // Canon or generated; reject a figure that no longer exists.
            if (canon == null && generated == null) return HuntResult.UNAVAILABLE;
            FigureState state = board.getFigureState(figureId);
            // A figure that exists but is not listed at the current world time can't be hunted.
            if (!state.isListed(hunter.func_71121_q().func_82737_E()))
                return HuntResult.UNAVAILABLE;
            // May be null. The poster then carries no coordinates and tick never spawns the figure
            // while the position stays null.
            coords = state.getPosition();
        }

        ItemStack poster = HuntPosterHelper.create(entry, coords);
        // An empty stack means the poster item is not registered.
        if (poster.func_190926_b()) return HuntResult.UNAVAILABLE;
        if (!hunter.field_71071_by.func_70441_a(poster)) return HuntResult.NO_SPACE;

        // The hunt is recorded only once the poster is in the inventory, so the first tick finds
        // it and starts no grace count.
        HUNTS.put(hunter.func_110124_au(), new ActiveHunt(entry.getTargetType(),
                entry.getTargetKey(), entry.getDisplayName()));
        // Drops any leftover miss count so the new hunt gets the full grace window.
        MISSING_POSTER.remove(hunter.func_110124_au());
        hunter.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "Now hunting " + entry.getDisplayName() + "."), hunter.func_110124_au());
        return HuntResult.OK;
    }

    @Nullable public static ActiveHunt getHunt(UUID id) { return HUNTS.get(id); }
    public static boolean isHunting(UUID id) { return HUNTS.containsKey(id); }

    // ---------------------------------------------------------------------------------------
    // Ending
    // ---------------------------------------------------------------------------------------

    /** End a hunt for an online player and clean their poster. */
    public static void endHunt(ServerPlayerEntity player, HuntEndReason reason) {
        // The miss counter is cleared even when there was no hunt. Poster, duel and encounter
        // cleanup only happen for a real hunt.
        ActiveHunt hunt = HUNTS.remove(player.func_110124_au());
        MISSING_POSTER.remove(player.func_110124_au());
        if (hunt == null) return;
        removePoster(player, hunt);
        // The hunt is over, so end any duel or encounter the player is in.
        FigureDuelManager.getInstance().endForPlayer(player.func_110124_au());
        BountyEncounterManager.getInstance().endFor(player.func_110124_au());
        // Reasons other than these three end the hunt without a message.
        if (reason == HuntEndReason.TARGET_DEFEATED)
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + hunt.getDisplayName()
                    + " was defeated by someone else."), player.func_110124_au());
        else if (reason == HuntEndReason.DEATH)
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Your hunt for "
                    + hunt.getDisplayName() + " has ended."), player.func_110124_au());
        else if (reason == HuntEndReason.CANCELLED)
            player.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "Hunt for "
                    + hunt.getDisplayName() + " cancelled."), player.func_110124_au());
    }

    /** End a hunt without poster cleanup or message. */
    public static void endHuntSilently(UUID playerId) {
        // The poster stays in the inventory. Tick sweeps it away once the player is online and not
        // hunting.
        HUNTS.remove(playerId);
        MISSING_POSTER.remove(playerId);
    }

    // ---------------------------------------------------------------------------------------
    // Poster lifecycle
    // ---------------------------------------------------------------------------------------

    /** Remove any poster in the inventory that matches the given hunt. */
    public static void removePoster(ServerPlayerEntity player, ActiveHunt hunt) {
        // Clears every matching stack, not just the first, so duplicate posters all go.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (!HuntPosterHelper.isHuntPoster(stack)) continue;
            if (HuntPosterHelper.matchesTarget(stack, hunt.getTargetType(), hunt.getTargetKey()))
                player.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
        }
    }

    /**
     * Remove hunt-poster items that no longer correspond to this player's hunt.
     * A poster is kept ONLY if it exactly matches the player's current hunt target;
     * every other hunt poster (wrong target, or no hunt at all) is swept.
     */
    public static void purgeStalePosters(ServerPlayerEntity player) {
        ActiveHunt hunt = HUNTS.get(player.func_110124_au());
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (!HuntPosterHelper.isHuntPoster(stack)) continue;
            // Only hunt posters are considered, and other items are never touched.
            boolean keep = hunt != null
                    && HuntPosterHelper.matchesTarget(stack, hunt.getTargetType(), hunt.getTargetKey());
            if (!keep) player.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
        }
    }

    public static boolean holdsPoster(ServerPlayerEntity player, ActiveHunt hunt) {
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (HuntPosterHelper.isHuntPoster(stack)
                    && HuntPosterHelper.matchesTarget(stack, hunt.getTargetType(), hunt.getTargetKey()))
                return true;
        }
        return false;
    }

    /** True if any player is currently hunting the given notorious figure. */
    public static boolean hasHuntersFor(String figureId) {
        // Offline hunters count too, so an offline hunter keeps a spawned figure from despawning.
        for (ActiveHunt hunt : HUNTS.values())
            if (hunt.isNotorious() && hunt.getTargetKey().equals(figureId)) return true;
        return false;
    }

    /**
     * End every hunt on a figure: fire {@code reason} for the online ones (poster
     * removed, messaged) and silently for the offline ones, skipping {@code except}.
     */
    public static void endAllHuntsForFigure(String figureId, HuntEndReason reason,
            @Nullable UUID except) {
        net.minecraft.server.MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // The ids are collected first because endHunt removes entries from HUNTS, which would
        // break iteration over it.
        List<UUID> victims = new ArrayList<>();
        for (Map.Entry<UUID, ActiveHunt> e : HUNTS.entrySet()) {
            if (!e.getValue().isNotorious() || !e.getValue().getTargetKey().equals(figureId)) continue;
            if (except != null && except.equals(e.getKey())) continue;
            victims.add(e.getKey());
        }
        for (UUID id : victims) {
            // Offline hunters only lose their map entries. Their poster is purged by tick once
            // they are online without a hunt.
            ServerPlayerEntity online = server.func_184103_al().func_177451_a(id);
            if (online != null) endHunt(online, reason);
            else { HUNTS.remove(id); MISSING_POSTER.remove(id); }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Per-tick maintenance
    // ---------------------------------------------------------------------------------------

    /** Per-tick upkeep of hunts, posters and spawned figures. */
    public static void tick(ServerWorld world) {
        net.minecraft.server.MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        BountyBoardData board = BountyBoardData.get();
        if (board == null) return;

        // Loops over a copy because endHunt inside the loop removes entries.
        for (UUID id : new ArrayList<>(HUNTS.keySet())) {
            ActiveHunt hunt = HUNTS.get(id);
            if (hunt == null) continue;
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(id);
            // Offline hunters keep their hunt, and their miss count neither grows nor resets.
            if (player == null) continue; // offline hunts are left untouched

            // Drop grace: only end after a few ticks with no poster in inventory.
            if (!holdsPoster(player, hunt)) {
                // Stored counts go 1, then 2. The third consecutive miss reaches 3, cancels the
                // hunt, and endHunt clears the counter.
                int missed = MISSING_POSTER.getOrDefault(id, 0) + 1;
                if (missed >= MISSING_POSTER_GRACE) {
                    endHunt(player, HuntEndReason.CANCELLED);
                } else {
                    MISSING_POSTER.put(id, missed);
                }
                // A hunter without the poster gets no encounter or spawn this tick.
                continue;
            }
            // Holding the poster resets the count, so only consecutive misses add up.
            MISSING_POSTER.remove(id);
            // Drop any leftover poster for a target other than the current one.
            purgeStalePosters(player);

            if (!hunt.isNotorious()) {
                tryPlayerEncounter(player, hunt);
                continue;
            }

            // Only summon villains in the overworld.
            if (player.field_70170_p.func_234923_W_() != World.field_234918_g_) continue;

            String figureId = hunt.getTargetKey();
            NotoriousFigure canon = NotoriousFigures.byId(figureId);
            GeneratedFigure generated =
                    canon == null ? board.getGeneratedFigure(figureId) : null;
            if (canon == null && generated == null) continue; // unknown/retired figure
            FigureState state = board.getFigureState(figureId);
            BlockPos pos = state.getPosition();
            // With no tracked position there is nothing to spawn at.
            if (pos == null) continue;

            // Squared distance to the block centre is compared with the squared radius, so in
            // range means within 30 blocks (900).
            double distSq = player.func_70092_e(pos.func_177958_n() + 0.5, pos.func_177956_o(),
                    pos.func_177952_p() + 0.5);
            boolean inRange = distSq <= ARRIVAL_RADIUS * ARRIVAL_RADIUS;
            if (inRange) {
                // Called on every in-range tick. The ensure methods return early while the tracked
                // entity is still found, which keeps it to one entity per figure id.
                if (canon != null) ensureSpawned((ServerWorld) player.field_70170_p, canon, pos, player);
                else ensureGeneratedSpawned((ServerWorld) player.field_70170_p, generated, pos, player);
            }
        }

        // Sweep hunt posters from online players who are not hunting.
        for (ServerPlayerEntity online : server.func_184103_al().func_181057_v()) {
            // Hunters were handled above, so this only covers players without a hunt.
            if (!HUNTS.containsKey(online.func_110124_au())) purgeStalePosters(online);
        }

        // Despawn any figure nobody is still hunting.
        despawnUnhunted(world);
    }

    /**
     * Summon the generated figure as a duelable lesser boss and start a duel. Mirrors
     * {@link #ensureSpawned} but builds a {@link LesserBossEntity} from the generated
     * figure's data. Uses the {@code zp_notorious_} tag so {@link #getFigureTag}
     * recognizes it.
     */
    private static void ensureGeneratedSpawned(ServerWorld world, GeneratedFigure figure,
            BlockPos pos, ServerPlayerEntity hunter) {
        // Tracking is per figure id and shared by all hunters. Only the hunter present when the
        // figure spawns gets the duel.
        UUID existing = SPAWNED_FIGURES.get(figure.getId());
        // If the tracked entity is not found in this world, a new one is spawned and replaces the
        // tracked UUID.
        if (existing != null && world.func_217461_a(existing) != null) return; // still alive

        EntityType<?> type = ForgeRegistries.ENTITIES.getValue(GeneratedFigure.ENTITY_ID);
        if (type == null) return;
        Entity raw = type.func_200721_a(world);
        // If the registered type is missing or not a lesser boss, nothing spawns and the next tick
        // tries again.
        if (!(raw instanceof LesserBossEntity)) return;
        LesserBossEntity boss = (LesserBossEntity) raw;

        // Placed at the block centre with a random yaw between 0 and 360 and zero pitch.
        boss.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5,
                world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        boss.applyPreset(figure.getFactionOrdinal(), figure.getStyleOrdinal(),
                figure.getTierOrdinal(), figure.getTextureIndex(), figure.getName(),
                figure.getReward(), figure.getGrowthLevel());
        // getFigureTag maps the entity back to its figure id through this tag.
        boss.func_184211_a(FIGURE_TAG_PREFIX + figure.getId());
        boss.func_110163_bv();
        // Tracked before the entity is added to the world.
        SPAWNED_FIGURES.put(figure.getId(), boss.func_110124_au());
        world.func_217376_c(boss);

        FigureDuelManager.getInstance()
                .start(hunter, boss, figure.getId(), figure.getName());
    }

    /** Start an encounter once the hunter is near their online player target. */
    private static void tryPlayerEncounter(ServerPlayerEntity hunter, ActiveHunt hunt) {
        // An encounter starts at most once per hunt.
        if (hunt.hasEncountered()) return;
        net.minecraft.server.MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        UUID targetId;
        try {
            // A key that is not a UUID string skips the encounter quietly on every tick.
            targetId = UUID.fromString(hunt.getTargetKey());
        } catch (IllegalArgumentException exception) {
            return;
        }
        ServerPlayerEntity target = server.func_184103_al().func_177451_a(targetId);
        if (target == null) return;
        // Both players must be in the same world object for the distance check to mean anything.
        if (target.field_70170_p != hunter.field_70170_p) return;
        // Compared squared, so the limit is 20 blocks (400).
        double radius = 20.0;
        if (hunter.func_70068_e(target) > radius * radius) return;
        // The flag is set only when begin succeeds, so a refused encounter is retried next tick.
        if (BountyEncounterManager.getInstance().begin(hunter, target))
            hunt.setEncountered(true);
    }

    /**
     * Spawns a canon figure at its tracked position and starts the duel, unless its tracked entity
     * is still found.
     */
    private static void ensureSpawned(ServerWorld world, NotoriousFigure figure,
            BlockPos pos, ServerPlayerEntity hunter) {
        UUID existing = SPAWNED_FIGURES.get(figure.getId());
        if (existing != null && world.func_217461_a(existing) != null) return; // still alive

        EntityType<?> type = figure.resolveEntityType();
        if (type == null) return;
        Entity entity = type.func_200721_a(world);
        if (entity == null) return;
        entity.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5,
                world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        entity.func_184211_a(FIGURE_TAG_PREFIX + figure.getId());
        if (entity instanceof MobEntity) {
            // Run spawn finalization before the mob joins the world and keep it
            // from despawning on its own.
            MobEntity living = (MobEntity) entity;
            living.func_213386_a(world, world.func_175649_E(pos),
                    SpawnReason.EVENT, null, null);
            living.func_110163_bv();
        }
        SPAWNED_FIGURES.put(figure.getId(), entity.func_110124_au());
        world.func_217376_c(entity);

        // Start the duel between the hunter and the figure.
        if (entity instanceof LivingEntity) {
            // A non-living entity is still tracked and despawned but starts no duel.
            FigureDuelManager.getInstance().start(hunter,
                    (LivingEntity) entity, figure.getId(),
                    figure.getDisplayName());
        }
    }

    /**
     * Keys are collected first because removing from the map while iterating it would break the
     * loop. The lookup uses the world given to tick. A figure not found there is only untracked,
     * not removed.
     */
    private static void despawnUnhunted(ServerWorld world) {
        List<String> empty = new ArrayList<>();
        for (Map.Entry<String, UUID> e : SPAWNED_FIGURES.entrySet())
            if (!hasHuntersFor(e.getKey())) empty.add(e.getKey());
        for (String figureId : empty) {
            UUID uuid = SPAWNED_FIGURES.remove(figureId);
            if (uuid == null) continue;
            FigureDuelManager.getInstance().endForEntity(uuid);
            Entity entity = world.func_217461_a(uuid);
            if (entity != null) entity.func_70106_y();
        }
    }

    @Nullable
    public static String getFigureTag(Entity entity) {
        // Returns the suffix of the first prefixed tag, or null if the entity has none.
        for (String tag : entity.func_184216_O())
            if (tag.startsWith(FIGURE_TAG_PREFIX))
                return tag.substring(FIGURE_TAG_PREFIX.length());
        return null;
    }

    /** Stop tracking a figure's spawned entity. */
    public static void clearSpawnedFigure(String id) {
        SPAWNED_FIGURES.remove(id);
    }

    public static boolean isTrackedFigure(String figureId, UUID uuid) {
        // Gives false when the figure has no tracked entity. The uuid itself must not be null.
        return uuid.equals(SPAWNED_FIGURES.get(figureId));
    }
}
