package net.Jalverix.zitoenpiece.notorious;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Represents a Notorious figure - a persistent boss-level NPC whose stats are
 * rolled from a seed and grow each time it is defeated.
 * 
 * STATS LOGIC (No Levels):
 * - Doriki: Set directly (base 1000-2999, increased on death)
 * - Faction, Race, Style: Set directly
 * - Observation: Random 10-59 on creation
 * - Busoshoku: Random 10-59 on creation
 */
public class NotoriousFigure {
    
    // Faction ResourceLocations for easy comparison
    public static final ResourceLocation FACTION_PIRATE = ModValues.PIRATE;
    public static final ResourceLocation FACTION_MARINE = ModValues.MARINE;
    public static final ResourceLocation FACTION_REVOLUTIONARY = new ResourceLocation("mineminenomi", "revolutionary");
    public static final ResourceLocation FACTION_BOUNTY_HUNTER = new ResourceLocation("mineminenomi", "bounty_hunter");
    public static final ResourceLocation FACTION_BANDIT = ModValues.BANDIT;
    
    // Available styles for random generation
    private static final ResourceLocation[] STYLES = {
        ModValues.SWORDSMAN, ModValues.BRAWLER, ModValues.BLACK_LEG, ModValues.SNIPER
    };
    // Available races for random generation
    private static final ResourceLocation[] RACES = {
        ModValues.HUMAN, ModValues.FISHMAN, ModValues.MINK
    };
    
    // Core identification
    private long id;
    /**
     * The UUID comes from the seed's first two longs, so the same seed always gives the same UUID.
     */
    private UUID uuid;
    private long seed;
    private Random random;
    
    // Generated properties
    private String customName;
    private ResourceLocation faction;
    private ResourceLocation race;
    private ResourceLocation style;
    
    // "Level" / Stats
    private double doriki; // Base 1000-2999
    private long bounty;
    private float kenbunshokuExp; // Observation (base 10-59)
    private float busoshokuExp;   // Busoshoku (base 10-59)
    
    // Death/respawn tracking
    private int timesDefeated = 0;
    private long lastDefeatedTime = 0;
    private long respawnTime = 0;
    /**
     * False means the figure was defeated and waits on respawnTime. markRespawned sets it back to
     * true.
     */
    private boolean alive = true;
    
    // Player-specific kill tracking (for streak/rival system)
    private final Map<UUID, Integer> playerKillCounts = new HashMap<>();
    
    // Whether an entity for this figure is currently in the world
    private boolean currentlySpawned = false;
    
    /**
     * Private constructor for NBT loading
     */
    private NotoriousFigure() {
    }
    
    /**
     * Creates a new notorious figure with stats rolled from the seed.
     */
    public NotoriousFigure(long id, ResourceLocation faction, long seed, ServerWorld world) {
        // The seeded draws run in a fixed order: UUID high and low longs, style, race, doriki
        // (1000-2999), observation and busoshoku (10-59 each), bounty for pirates only
        // (100,000-499,999), then the name. Reordering them changes every figure built from an
        // existing seed. Because non-pirates skip the bounty draw, the name generator sees a
        // different stream position for them.
        this.id = id;
        this.faction = faction;
        this.seed = seed;
        this.random = new Random(seed);
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        
        // Random style and race
        this.style = STYLES[random.nextInt(STYLES.length)];
        this.race = RACES[random.nextInt(RACES.length)];
        
        // Base stats
        this.doriki = 1000 + random.nextInt(2000);
        
        // Random haki between 10-59
        this.kenbunshokuExp = 10.0f + random.nextInt(50);
        this.busoshokuExp = 10.0f + random.nextInt(50);
        
        // Bounty based on faction
        this.bounty = faction.equals(FACTION_PIRATE) ? 100_000L + random.nextInt(400_000) : 0L;
        
        // Generate a unique name based on faction
        this.customName = NotoriousFigureNames.generateName(faction, random);
    }
    
    /**
     * Called when this figure is defeated.
     * Increases stats directly and sets up respawn timer.
     */
    public void onDefeated(ServerWorld world, @Nullable UUID killerUUID) {
        // The defeat is counted first, so the very first defeat already gets the 30-minute delay.
        this.timesDefeated++;
        this.lastDefeatedTime = world.func_82737_E();
        this.alive = false;
        this.currentlySpawned = false;
        
        // Track kill for rivalry
        if (killerUUID != null) {
            // The kill is counted before the rival check, so a player's third kill already uses
            // rival scaling.
            playerKillCounts.merge(killerUUID, 1, Integer::sum);
        }
        
        // Check if it's a rival getting killed (stronger scaling)
        boolean isRival = false;
        if (killerUUID != null) {
            int kills = playerKillCounts.getOrDefault(killerUUID, 0);
            isRival = kills >= 3;
        }
        
        // Scaling: +15% base, +25% if it's a rival
        float statMultiplier = isRival ? 0.25f : 0.15f;
        
        // Apply scaling to stats
        this.doriki = this.doriki * (1.0 + statMultiplier);
        // Haki grows at two thirds of the doriki rate: about 10.05% normally and 16.75% against a
        // rival. For example, doriki 2000 becomes 2300, or 2500 for a rival, and haki 50 becomes
        // about 55.
        this.kenbunshokuExp = this.kenbunshokuExp * (1.0f + (statMultiplier * 0.67f));
        this.busoshokuExp = this.busoshokuExp * (1.0f + (statMultiplier * 0.67f));
        
        // Only a pirate's bounty scales; other factions keep 0.
        if (this.faction.equals(FACTION_PIRATE)) {
            this.bounty = (long)(this.bounty * (1.0 + statMultiplier));
        }
        
        // Apply Limits
        this.doriki = MathHelper.func_151237_a(this.doriki, 1000, CommonConfig.INSTANCE.getDorikiLimit());
        this.kenbunshokuExp = MathHelper.func_76131_a(this.kenbunshokuExp, 10.0f, CommonConfig.INSTANCE.getHakiExpLimit());
        this.busoshokuExp   = MathHelper.func_76131_a(this.busoshokuExp, 10.0f, CommonConfig.INSTANCE.getHakiExpLimit());
        
        // Calculate respawn delay based on times defeated (in ticks - 20 ticks per second)
        long respawnDelay = getRespawnDelayTicks();
        // respawnTime is an absolute game tick, which canRespawn compares against.
        this.respawnTime = world.func_82737_E() + respawnDelay;
    }
    
    /**
     * Gets the respawn delay in ticks based on how often this figure was defeated.
     * 30 min = 36000 ticks, 1 hour = 72000 ticks, 2 hours = 144000 ticks.
     */
    public long getRespawnDelayTicks() {
        switch (timesDefeated) {
            // This case is reached only before any defeat. From the third defeat on, the delay
            // stays at two hours.
            case 0: return 0;
            case 1: return 36000; // 30m
            case 2: return 72000; // 1h
            default: return 144000; // 2h
        }
    }
    
    /**
     * Checks if this figure can respawn.
     * @param currentGameTime Current world game time
     * @return true if respawn time has passed
     */
    public boolean canRespawn(long currentGameTime) {
        // A living figure never reports as respawnable, whatever respawnTime holds.
        return !this.alive && currentGameTime >= this.respawnTime;
    }
    
    /**
     * Marks the figure as respawned and ready to spawn.
     */
    public void markRespawned() {
        // This only makes the figure eligible to spawn. spawn() sets currentlySpawned once an
        // entity is actually added.
        this.alive = true;
        this.currentlySpawned = false;
    }
    
    /**
     * Gets the kill count for a specific player.
     * @param playerUUID The player's UUID
     * @return Number of times this player has killed this figure
     */
    public int getKillCountForPlayer(UUID playerUUID) {
        return playerKillCounts.getOrDefault(playerUUID, 0);
    }
    
    /**
     * Checks if this figure is a rival for a player.
     * @param playerUUID The player's UUID
     * @return true if player has killed this figure 3+ times
     */
    public boolean isRivalOf(UUID playerUUID) {
        // This is the same three-kill threshold that onDefeated uses for rival scaling.
        return getKillCountForPlayer(playerUUID) >= 3;
    }
    
    /**
     * Spawns this notorious figure at the given location.
     * @param world The server world
     * @param pos The spawn position
     * @return The spawned entity, or null if spawn failed
     */
    @Nullable
    public NotoriousEntity spawn(ServerWorld world, Vector3d pos) {
        NotoriousEntity entity = createEntity(world);
        if (entity == null) {
            return null;
        }
        
        // Set position
        int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING, MathHelper.func_76128_c(pos.func_82615_a()), MathHelper.func_76128_c(pos.func_82616_c()));
        entity.func_70107_b(pos.func_82615_a(), y + 1, pos.func_82616_c());
        
        // Get data capabilities
        IEntityStats statsData = EntityStatsCapability.get(entity);
        IHakiData hakiData = HakiDataCapability.get(entity);
        
        // Set stats
        statsData.setDoriki(this.doriki);
        statsData.setFaction(this.faction);
        if (this.faction.equals(FACTION_PIRATE)) {
            statsData.setBounty(this.bounty);
        }
        statsData.setRace(this.race);
        statsData.setFightingStyle(this.style);
        
        // Set Exp directly
        hakiData.setKenbunshokuHakiExp(this.kenbunshokuExp);
        hakiData.setBusoshokuHakiExp(this.busoshokuExp);
        
        // Apply attribute bonuses based on Doriki
        double health = 200.0 + (this.doriki / 20.0);
        // Health is 200 plus doriki/20, but it is capped at the doriki limit/20, not 200 above it.
        // With a limit of 10,000 the cap is 500, so doriki 2000 gives 300 while doriki 8000 gives
        // 500 instead of 600.
        health = MathHelper.func_151237_a(health, 200.0, CommonConfig.INSTANCE.getDorikiLimit() / 20.0);
        entity.func_110148_a(Attributes.field_233818_a_).func_111128_a(health);
        AttributeHelper.updateToughnessAttribute(entity);
        entity.func_70691_i(entity.func_110138_aP());
        
        // Set custom name
        entity.func_200203_b(new StringTextComponent(this.customName));
        
        // Add to world
        entity.func_184221_a(this.uuid);
        world.func_217376_c(entity);
        // This is set only after the entity is added; a null from createEntity leaves it false.
        this.currentlySpawned = true;
        
        return entity;
    }
    
    /**
     * Creates the appropriate entity type based on faction.
     */
    @Nullable
    private NotoriousEntity createEntity(ServerWorld world) {
        // Pirates and bandits share the captain entity type; the third argument keeps their
        // factions apart.
        if (this.faction.equals(FACTION_PIRATE) || this.faction.equals(FACTION_BANDIT)) {
            return new NotoriousEntity(ModEntities.PIRATE_NOTORIOUS_CAPTAIN.get(), world, 
                this.faction.equals(FACTION_BANDIT) ? ModValues.BANDIT : ModValues.PIRATE);
        } else if (this.faction.equals(FACTION_MARINE)) {
            // Marines use the Marine Vice Admiral entity
            return new NotoriousEntity(ModEntities.MARINE_VICE_ADMIRAL.get(), world, ModValues.MARINE);
        } else if (this.faction.equals(FACTION_REVOLUTIONARY)) {
            return new NotoriousEntity(ModEntities.PIRATE_NOTORIOUS_CAPTAIN.get(), world, FACTION_REVOLUTIONARY);
        } else if (this.faction.equals(FACTION_BOUNTY_HUNTER)) {
            // Bounty hunters reuse the notorious captain entity
            return new NotoriousEntity(ModEntities.PIRATE_NOTORIOUS_CAPTAIN.get(), world, FACTION_BOUNTY_HUNTER);
        }
        
        // Any other faction yields null, and spawn() then returns null without touching the world.
        return null;
    }
    

    
    /**
     * Raises stats slightly based on the strength of the players in the world.
     */
    public void recalculateStats(ServerWorld world) {
        // Player doriki and both haki values are measured against the config limits. Each ratio is
        // capped at 0.5, so one call raises stats by at most 5%, and Math.max keeps them from
        // falling. For example, two players at half the doriki limit give a ratio of 0.5 and +5%
        // doriki. Repeated calls compound.
        int amount = 0;
        double totalDoriki = 0.0;
        float totalHaki = 0.0f;
        
        for (ServerPlayerEntity player : world.func_217369_A()) {
            amount++;
            totalDoriki += EntityStatsCapability.get(player).getDoriki();
            IHakiData hakiData = HakiDataCapability.get(player);
            totalHaki += hakiData.getBusoshokuHakiExp();
            totalHaki += hakiData.getKenbunshokuHakiExp();
        }

        // With no players nothing changes, which also avoids dividing by zero below.
        if(amount == 0) return;
        
        double totalPossibleDoriki = (double)CommonConfig.INSTANCE.getDorikiLimit() * (double)amount;
        // Each player contributes both haki types, so the maximum is twice the limit per player.
        float totalPossibleHaki = CommonConfig.INSTANCE.getHakiExpLimit() * 2.0f * amount;

        double dorikiBonus = MathHelper.func_151237_a(totalDoriki / totalPossibleDoriki, 0, 0.5);
        double hakiBonus = MathHelper.func_151237_a(totalHaki / totalPossibleHaki, 0, 0.5);


        double newDoriki = this.doriki * (1.0 + dorikiBonus * 0.1);
        this.doriki = MathHelper.func_151237_a(Math.max(newDoriki, this.doriki), 1000, CommonConfig.INSTANCE.getDorikiLimit());

        float newObs = (float) (this.kenbunshokuExp * (1.0 + hakiBonus * 0.1));
        this.kenbunshokuExp = MathHelper.func_76131_a(Math.max(newObs, this.kenbunshokuExp), 10.0f, CommonConfig.INSTANCE.getHakiExpLimit());

        float newBuso = (float) (this.busoshokuExp * (1.0 + hakiBonus * 0.1));
        this.busoshokuExp = MathHelper.func_76131_a(Math.max(newBuso, this.busoshokuExp), 10.0f, CommonConfig.INSTANCE.getHakiExpLimit());
    }
    
    // ==================== NBT Serialization ====================
    
    public CompoundNBT save() {
        // currentlySpawned and the Random are not written. After load, a figure reads as not
        // spawned, and its Random is rebuilt from the seed.
        CompoundNBT tag = new CompoundNBT();
        tag.func_74772_a("id", this.id);
        tag.func_186854_a("uuid", this.uuid);
        tag.func_74772_a("seed", this.seed);
        tag.func_74778_a("customName", this.customName);
        tag.func_74778_a("faction", this.faction.toString());
        tag.func_74778_a("race", this.race.toString());
        tag.func_74778_a("style", this.style.toString());
        tag.func_74780_a("doriki", this.doriki);
        tag.func_74772_a("bounty", this.bounty);
        tag.func_74776_a("kenbunshokuExp", this.kenbunshokuExp);
        tag.func_74776_a("busoshokuExp", this.busoshokuExp);
        tag.func_74768_a("timesDefeated", this.timesDefeated);
        tag.func_74772_a("lastDefeatedTime", this.lastDefeatedTime);
        tag.func_74772_a("respawnTime", this.respawnTime);
        tag.func_74757_a("alive", this.alive);
        
        // Save player kill counts
        CompoundNBT killsTag = new CompoundNBT();
        for (Map.Entry<UUID, Integer> entry : playerKillCounts.entrySet()) {
            // Kill counts are keyed by the string form of the player UUID, which load parses back.
            killsTag.func_74768_a(entry.getKey().toString(), entry.getValue());
        }
        tag.func_218657_a("playerKills", killsTag);
        
        return tag;
    }
    
    public static NotoriousFigure load(CompoundNBT tag) {
        NotoriousFigure figure = new NotoriousFigure();
        figure.id = tag.func_74763_f("id");
        figure.uuid = tag.func_186857_a("uuid");
        figure.seed = tag.func_74763_f("seed");
        figure.random = new Random(figure.seed);
        // Reskip random calls to maintain determinism
        figure.random.nextLong(); // uuid - msb
        // Only the two UUID draws are replayed. getRandom() after load therefore continues from
        // the style draw, not from where the constructor left off.
        figure.random.nextLong(); // uuid - lsb
        
        figure.customName = tag.func_74779_i("customName");
        figure.faction = new ResourceLocation(tag.func_74779_i("faction"));
        figure.race = new ResourceLocation(tag.func_74779_i("race"));
        figure.style = new ResourceLocation(tag.func_74779_i("style"));
        figure.doriki = tag.func_74769_h("doriki");
        figure.bounty = tag.func_74763_f("bounty");
        figure.kenbunshokuExp = tag.func_74760_g("kenbunshokuExp");
        figure.busoshokuExp = tag.func_74760_g("busoshokuExp");
        figure.timesDefeated = tag.func_74762_e("timesDefeated");
        figure.lastDefeatedTime = tag.func_74763_f("lastDefeatedTime");
        figure.respawnTime = tag.func_74763_f("respawnTime");
        figure.alive = tag.func_74767_n("alive");
        
        // Load player kill counts
        if (tag.func_74764_b("playerKills")) {
            CompoundNBT killsTag = tag.func_74775_l("playerKills");
            for (String key : killsTag.func_150296_c()) {
                // A malformed key skips only that entry instead of failing the whole load.
                try {
                    UUID playerUUID = UUID.fromString(key);
                    figure.playerKillCounts.put(playerUUID, killsTag.func_74762_e(key));
                } catch (IllegalArgumentException ignored) {
                    // Skip invalid UUIDs
                }
            }
        }
        
        return figure;
    }
    
    // ==================== Getters ====================
    
    public long getId() { return id; }
    public UUID getUUID() { return uuid; }
    public String getCustomName() { return customName; }
    public ResourceLocation getFaction() { return faction; }
    public ResourceLocation getRace() { return race; }
    public ResourceLocation getStyle() { return style; }
    public double getDoriki() { return doriki; }
    public long getBounty() { return bounty; }
    public float getKenbunshokuExp() { return kenbunshokuExp; }
    public float getBusoshokuExp() { return busoshokuExp; }
    public int getTimesDefeated() { return timesDefeated; }
    public boolean isAlive() { return alive; }
    public boolean isCurrentlySpawned() { return currentlySpawned; }
    
    public void setCurrentlySpawned(boolean spawned) { this.currentlySpawned = spawned; }
    
    /**
     * Gets the seeded random instance.
     */
    public Random getRandom() { return random; }
}
