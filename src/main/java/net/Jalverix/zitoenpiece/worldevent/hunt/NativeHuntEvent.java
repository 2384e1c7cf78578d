/*
 * Runs a timed hunting event around one site: start picks the site and resets counters, and each
 * tick first spawns the event's groups in stages and then maintains them. Spawned entities are
 * tracked by UUID in five sets. tick prunes, leashes and scores against these sets, the public is*
 * queries read them, and forget removes an id from them. The event ends when the servant or dragon
 * set empties or the configured duration passes. end pays out from the scoreboard, removes
 * surviving entities and reports to the manager. start must run before tick, because tick reads
 * the server, world and position it stores.
 */
package net.Jalverix.zitoenpiece.worldevent.hunt;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenRankSync;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.entities.ServantEntity;
import net.Jalverix.zitoenpiece.entities.wg.HuntingCelestialEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.worldevent.IWorldEvent;
import net.Jalverix.zitoenpiece.worldevent.WorldEventManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Implements the world-event contract. The active flag gates tick, and the same instance is reset
 * by start, so each run begins with zero counters but keeps whatever is already in the tracked
 * sets and marinesPresent.
 */
public class NativeHuntEvent implements IWorldEvent {

    public static final String EVENT_ID = "native_hunting_competition";

    /**
     * Servants, dragons and marines scatter within this radius; knights use half of it (14) and
     * raiders use it plus 12 (40).
     */
    private static final int SCATTER_RADIUS = 28;
    /**
     * Raider waves fall due at ticks 100 + n * 4800, so with three waves they arrive at ticks 100,
     * 4900 and 9700.
     */
    private static final int RAIDER_WAVE_INTERVAL = 4800;
    private static final int TOTAL_RAIDER_WAVES = 3;
    private static final int SCOREBOARD_INTERVAL = 6000;
    /**
     * Compared against a squared block distance, so the effective test is distSq > 6400.
     */
    private static final double PRESENCE_RANGE = 80.0D;

    private static final String[] RAIDER_TYPES = {
            "mineminenomi:pirate_grunt",
            "mineminenomi:pirate_brute",
            "mineminenomi:pirate_captain"
    };
    private static final String[] MARINE_TYPES = {
            "mineminenomi:marine_grunt",
            "mineminenomi:marine_brute",
            "mineminenomi:marine_captain"
    };

    private static final Random RANDOM = new Random();

    /**
     * Mobs beyond 64 blocks are walked back, and mobs beyond 128 blocks are teleported, because
     * the squared limit is multiplied by 4.
     */
    private static final int LEASH_RADIUS = 64;
    /**
     * Also sets how often marine presence is sampled, since trackPresence runs in the same check.
     */
    private static final int LEASH_INTERVAL = 40;

    /**
     * Filled by trackPresence and never shrunk during the run, so a marine seen near the site once
     * stays eligible for the protection payout.
     */
    private final Set<UUID> marinesPresent = new HashSet<>();

    private final HuntScoreboard scoreboard = new HuntScoreboard();

    private final Set<UUID> servants = new HashSet<>();
    private final Set<UUID> dragons = new HashSet<>();
    private final Set<UUID> raiders = new HashSet<>();
    private final Set<UUID> marines = new HashSet<>();
    private final Set<UUID> knights = new HashSet<>();

    private MinecraftServer server;
    private ServerWorld world;
    private BlockPos position;
    private boolean active = false;
    private int ticksActive = 0;
    private int wavesSpawned = 0;
    /**
     * Runs 0 through 3 while groups are still spawning; 4 means spawning is done and the normal
     * tick logic runs.
     */
    private int spawnStage = 0;

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    @Override
    public ITextComponent getDisplayName() {
        return new StringTextComponent("The Native Hunting Competition");
    }

    @Override
    public ITextComponent getAnnouncementMessage() {
        return new StringTextComponent("The Celestial Dragons have descended for sport.")
                .func_240699_a_(TextFormatting.WHITE);
    }

    @Override
    public boolean canTrigger(MinecraftServer server) {
        // Compares the server's current player count with the configured minimum.
        return server.func_71233_x() >= JalverixPieceConfig.COMMON.huntMinPlayers.get();
    }

    @Override
    public void start(MinecraftServer server, ServerWorld world, BlockPos pos) {
        this.server = server;
        this.world = world;
        // The site finder may return null, and in that case the position handed in by the caller
        // is used.
        BlockPos site = HuntSiteFinder.find(world);
        this.position = site != null ? site : pos;
        this.active = true;
        this.ticksActive = 0;
        this.wavesSpawned = 0;
        this.spawnStage = 0;

        broadcast("The Celestial Dragons have descended for sport at X:"
                + this.position.func_177958_n() + " Z:" + this.position.func_177952_p() + ".");
        broadcastObjectives();
    }

    @Override
    public void tick() {
        if (!active) {
            return;
        }

        // Incremented before the stage check, so stage 0 runs when ticksActive is 1.
        ticksActive++;

        // The empty-set end checks are held back until every group exists; otherwise the
        // still-empty dragon set would end the hunt on the tick servants spawn.
        if (spawnStage < 4) {
            advanceSpawning();
            return;
        }

        // Pruning comes before the checks below, so a group whose loaded members have all died
        // ends the event on this same tick.
        prune(servants);
        prune(dragons);
        prune(raiders);
        prune(marines);
        prune(knights);

        // Knights are not passed to leash; only the other four sets are pulled back toward the
        // site.
        if (ticksActive % LEASH_INTERVAL == 0) {
            leash(servants);
            leash(dragons);
            leash(marines);
            leash(raiders);
            trackPresence();
        }

        // Example: with wavesSpawned at 1, the second wave fires once ticksActive reaches 100 +
        // 4800 = 4900.
        if (wavesSpawned < TOTAL_RAIDER_WAVES && ticksActive >= 100 + wavesSpawned * RAIDER_WAVE_INTERVAL) {
            spawnRaiderWave();
        }

        if (ticksActive % SCOREBOARD_INTERVAL == 0) {
            broadcastStandings();
        }

        // Servants are checked first, so if both sets are empty the servant message is the one
        // broadcast; both cases end as COMPLETED.
        if (servants.isEmpty()) {
            broadcast("There is nothing left to hunt.");
            end(EventEndReason.COMPLETED);
            return;
        }
        if (dragons.isEmpty()) {
            broadcast("Every noble has fallen. The hunt collapses.");
            end(EventEndReason.COMPLETED);
            return;
        }

        // Reached only when neither set is empty, so a hunt that empties on its final tick ends as
        // COMPLETED rather than TIMEOUT.
        if (ticksActive >= JalverixPieceConfig.getHuntDurationTicks()) {
            broadcast("The nobles withdraw to Mary Geoise.");
            end(EventEndReason.TIMEOUT);
        }
    }

    private void trackPresence() {
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            // Skips players in another world or farther than 80 blocks from the site, using
            // squared distance to avoid a square root.
            if (player.field_70170_p != world || player.func_233580_cy_().func_177951_i(position) > PRESENCE_RANGE * PRESENCE_RANGE) {
                continue;
            }
            IEntityStats stats = EntityStatsCapability.get(player);
            // Players without the stats capability, or whose stats are not marine, are not
            // recorded.
            if (stats != null && stats.isMarine()) {
                marinesPresent.add(player.func_110124_au());
            }
        }
    }

    // Spawns one group per stage, staggered by 20 ticks.
    private void advanceSpawning() {
        switch (spawnStage) {
            case 0:
                spawnServants();
                spawnStage = 1;
                break;
            case 1:
                // The stages land on ticks 20, 40 and 60. A stage advances even when its spawn
                // call produces nothing, so missing knights never stall the event.
                if (ticksActive < 20) {
                    return;
                }
                spawnDragons();
                spawnStage = 2;
                break;
            case 2:
                if (ticksActive < 40) {
                    return;
                }
                spawnMarines();
                spawnStage = 3;
                break;
            case 3:
                if (ticksActive < 60) {
                    return;
                }
                spawnKnights();
                spawnStage = 4;
                break;
            default:
                break;
        }
    }

    // Walks strays back to the site; teleports those more than twice the radius away.
    private void leash(Set<UUID> tracked) {
        for (UUID id : tracked) {
            Entity entity = world.func_217461_a(id);
            // Ids that are not loaded in this world, or that belong to non-mob entities, are
            // skipped; the instanceof test also covers a null lookup.
            if (!(entity instanceof MobEntity)) {
                continue;
            }
            double distSq = entity.func_233580_cy_().func_177951_i(position);
            if (distSq <= LEASH_RADIUS * (double) LEASH_RADIUS) {
                continue;
            }
            MobEntity mob = (MobEntity) entity;
            // Example: a mob 100 blocks away has distSq 10000, which is above 4096 but below
            // 16384, so it is sent to path back rather than teleported.
            if (distSq > LEASH_RADIUS * (double) LEASH_RADIUS * 4.0D) {
                mob.func_70634_a(position.func_177958_n() + 0.5D, position.func_177956_o(),
                        position.func_177952_p() + 0.5D);
            } else {
                // Paths to the site's block corner at speed 1.0, while a teleport lands on the
                // block centre.
                mob.func_70661_as().func_75492_a(position.func_177958_n(), position.func_177956_o(),
                        position.func_177952_p(), 1.0D);
            }
        }
    }

    @Override
    public void end(EventEndReason reason) {
        // Cleared first so that any later tick call returns at once. payout runs before cleanup
        // because it reads the size of the dragon set, which cleanup empties.
        active = false;
        payout();
        cleanup(servants);
        cleanup(dragons);
        cleanup(raiders);
        cleanup(marines);
        cleanup(knights);
        // The manager is told only after rewards are paid and the event's entities are removed.
        WorldEventManager.getInstance().onEventEnded(this, reason);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public ServerWorld getWorld() {
        return world;
    }

    @Override
    public BlockPos getPosition() {
        return position;
    }

    public HuntScoreboard getScoreboard() {
        return scoreboard;
    }

    public boolean isServant(UUID id) {
        return servants.contains(id);
    }

    public boolean isDragon(UUID id) {
        return dragons.contains(id);
    }

    public boolean isRaider(UUID id) {
        return raiders.contains(id);
    }

    public boolean isKnight(UUID id) {
        return knights.contains(id);
    }

    /**
     * Removes the id from all five sets, so the is* queries return false for it and it no longer
     * counts toward the empty-set end checks.
     */
    public void forget(UUID id) {
        servants.remove(id);
        dragons.remove(id);
        raiders.remove(id);
        marines.remove(id);
        knights.remove(id);
    }

    private void spawnServants() {
        int count = JalverixPieceConfig.COMMON.huntServantCount.get();
        for (int i = 0; i < count; i++) {
            BlockPos pos = HuntSiteFinder.scatter(world, position, SCATTER_RADIUS);
            // A creation that returns null is skipped, so fewer servants than configured may
            // spawn.
            ServantEntity servant = ModEntities.SERVANT.get().func_200721_a(world);
            if (servant != null) {
                servant.func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(),
                        pos.func_177952_p() + 0.5D, RANDOM.nextFloat() * 360.0F, 0.0F);
                servant.markEventOwned();
                servant.func_110163_bv();
                world.func_217376_c(servant);
                servants.add(servant.func_110124_au());
            }
        }
    }

    private void spawnDragons() {
        int count = JalverixPieceConfig.COMMON.huntDragonCount.get();
        for (int i = 0; i < count; i++) {
            BlockPos pos = HuntSiteFinder.scatter(world, position, SCATTER_RADIUS);
            HuntingCelestialEntity dragon = ModEntities.HUNTING_CELESTIAL.get().func_200721_a(world);
            if (dragon != null) {
                dragon.func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(),
                        pos.func_177952_p() + 0.5D, RANDOM.nextFloat() * 360.0F, 0.0F);
                // Unlike servants, dragons get the event spawn initialization using the local
                // difficulty at their spot before being added to the world.
                dragon.func_213386_a(world, world.func_175649_E(pos), SpawnReason.EVENT, null, null);
                dragon.func_110163_bv();
                world.func_217376_c(dragon);
                dragons.add(dragon.func_110124_au());
            }
        }
    }

    private void spawnMarines() {
        int count = JalverixPieceConfig.COMMON.huntMarineCount.get();
        for (int i = 0; i < count; i++) {
            // Each marine's type is drawn uniformly from the three entries, independently of the
            // others.
            String type = MARINE_TYPES[RANDOM.nextInt(MARINE_TYPES.length)];
            Entity marine = spawnByType(type, HuntSiteFinder.scatter(world, position, SCATTER_RADIUS));
            if (marine != null) {
                marines.add(marine.func_110124_au());
            }
        }
    }

    private void spawnKnights() {
        OldGenerationData oldGen = OldGenerationData.get(world);
        // Without initialized old-generation data no knights spawn, and the knight set stays empty
        // for the whole event.
        if (oldGen == null || !oldGen.isInitialized()) {
            return;
        }
        String[] huntKnights = {"St. Jaygarcia Adomis", "St. Topman Renasos", "St. Manmayer Morden"};
        for (String name : huntKnights) {
            if (!isKnightAlive(oldGen, name)) {
                continue;
            }
            String entityId = oldGen.getEntityId(name);
            if (entityId == null) {
                continue;
            }
            // Knights scatter within 14 blocks, closer to the site than the other groups.
            Entity knight = spawnByType(entityId, HuntSiteFinder.scatter(world, position, SCATTER_RADIUS / 2));
            if (knight != null) {
                knights.add(knight.func_110124_au());
            }
        }
    }

    /**
     * The first entry whose name matches decides the result; a name with no entry counts as not
     * alive.
     */
    private boolean isKnightAlive(OldGenerationData oldGen, String name) {
        for (OldGenerationData.NpcHolyKnight knight : oldGen.getNpcHolyKnights()) {
            if (knight.name.equals(name)) {
                return knight.isAlive();
            }
        }
        return false;
    }

    private void spawnRaiderWave() {
        int size = JalverixPieceConfig.COMMON.huntRaiderWaveSize.get();
        for (int i = 0; i < size; i++) {
            String type = RAIDER_TYPES[RANDOM.nextInt(RAIDER_TYPES.length)];
            // Raiders scatter up to 40 blocks out, beyond the 28-block spread used for servants
            // and dragons.
            BlockPos pos = HuntSiteFinder.scatter(world, position, SCATTER_RADIUS + 12);
            Entity raider = spawnByType(type, pos);
            if (raider != null) {
                raiders.add(raider.func_110124_au());
            }
        }
        // Counted even if no raider spawned, so a failed wave still uses up one of the three. The
        // announcement starts from the second wave.
        wavesSpawned++;
        if (wavesSpawned > 1) {
            broadcast("Raiders are closing on the hunting grounds.");
        }
    }

    @Nullable
    private Entity spawnByType(String entityId, BlockPos pos) {
        // A malformed id makes the parse return null, and an id missing from the entity registry
        // also returns null here.
        ResourceLocation rl = ResourceLocation.func_208304_a(entityId);
        if (rl == null || !ForgeRegistries.ENTITIES.containsKey(rl)) {
            return null;
        }
        EntityType<?> type = ForgeRegistries.ENTITIES.getValue(rl);
        if (type == null) {
            return null;
        }
        Entity entity = type.func_200721_a(world);
        if (entity == null) {
            return null;
        }
        entity.func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D,
                RANDOM.nextFloat() * 360.0F, 0.0F);
        // Non-mob entities are still placed and added, but they skip the event spawn
        // initialization.
        if (entity instanceof MobEntity) {
            MobEntity mob = (MobEntity) entity;
            mob.func_213386_a(world, world.func_175649_E(pos), SpawnReason.EVENT, null, null);
            mob.func_110163_bv();
        }
        world.func_217376_c(entity);
        return entity;
    }

    private void prune(Set<UUID> tracked) {
        tracked.removeIf(id -> {
            // An entity not currently loaded in this world stays tracked; only loaded entities that
            // are no longer alive leave their set and can trigger the empty checks.
            Entity entity = world.func_217461_a(id);
            return entity != null && !entity.func_70089_S();
        });
    }

    /**
     * Only entities that are loaded and alive are removed; unloaded ones stay in the world. The
     * set is cleared in both cases.
     */
    private void cleanup(Set<UUID> tracked) {
        for (UUID id : tracked) {
            Entity entity = world.func_217461_a(id);
            if (entity != null && entity.func_70089_S()) {
                entity.func_70106_y();
            }
        }
        tracked.clear();
    }

    private void payout() {
        // Example: with 2 dragons left, every online marine recorded in marinesPresent scores
        // CELESTIAL_PROTECTED with 8 points and a count of 2. Offline marines are skipped.
        int survivors = dragons.size();
        if (survivors > 0) {
            for (UUID id : marinesPresent) {
                ServerPlayerEntity marine = server.func_184103_al().func_177451_a(id);
                if (marine == null) {
                    continue;
                }
                scoreboard.score(marine, HuntObjective.CELESTIAL_PROTECTED, survivors * 4, survivors);
            }
        }
        List<HuntScoreboard.Entry> sorted = scoreboard.getSorted();
        if (sorted.isEmpty()) {
            broadcast("The hunt ends. Nobody distinguished themselves.");
            return;
        }
        // Rewards go to entries whose player is online; the rest are passed over.
        for (HuntScoreboard.Entry entry : sorted) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(entry.uuid);
            if (player != null) {
                HuntRewards.pay(player, entry, scoreboard);
            }
        }
        // The first entry from getSorted is the one announced as the top scorer.
        HuntScoreboard.Entry top = sorted.get(0);
        broadcast("The hunt is over. " + top.name + " scored highest with " + top.points + " points.");
    }

    private void broadcastStandings() {
        List<HuntScoreboard.Entry> sorted = scoreboard.getSorted();
        if (sorted.isEmpty()) {
            return;
        }
        // Lists at most three entries, for example "Leading the hunt: A (12), B (9), C (4)";
        // nothing is sent while the scoreboard is empty.
        StringBuilder line = new StringBuilder("Leading the hunt: ");
        int shown = 0;
        for (HuntScoreboard.Entry entry : sorted) {
            if (shown > 0) {
                line.append(", ");
            }
            line.append(entry.name).append(" (").append(entry.points).append(")");
            if (++shown >= 3) {
                break;
            }
        }
        broadcast(line.toString());
    }

    private void broadcastObjectives() {
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            // Players for whom no objective text is returned get no message.
            String objective = HuntRewards.describeObjective(player);
            if (objective == null) {
                continue;
            }
            player.func_145747_a(new StringTextComponent(objective).func_240699_a_(TextFormatting.WHITE),
                    player.func_110124_au());
        }
    }

    private void broadcast(String text) {
        // Returns without sending anything until start has stored the server.
        if (server == null) {
            return;
        }
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            player.func_145747_a(new StringTextComponent(text).func_240699_a_(TextFormatting.WHITE),
                    player.func_110124_au());
        }
    }

    /**
     * Records the knight's death in the old-generation data, resyncs ranks and announces it. It
     * does nothing without initialized data and does not touch the knight tracking set.
     */
    public void onKnightKilled(String name) {
        OldGenerationData oldGen = OldGenerationData.get(world);
        if (oldGen == null || !oldGen.isInitialized()) {
            return;
        }
        oldGen.killNpcHolyKnight(name);
        OldGenRankSync.sync(world);
        broadcast(name + " has fallen. A seat among the Holy Knights stands empty.");
    }
}
