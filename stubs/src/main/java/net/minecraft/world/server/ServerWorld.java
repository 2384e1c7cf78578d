// Stand-in for Minecraft 1.16.5: net.minecraft.world.server.ServerWorld.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.feature.structure.StructureManager;
import net.minecraft.world.storage.DimensionSavedDataManager;

public class ServerWorld extends World implements IServerWorld {
    /** The game's default number of random block ticks in each section each tick. */
    private static final int RANDOM_TICK_SPEED = 3;
    private final MinecraftServer server;
    private final List<ServerPlayerEntity> players = new ArrayList<>();
    private final DimensionSavedDataManager savedData;
    private final ServerChunkProvider chunkProvider = new ServerChunkProvider(this);
    private final StructureManager structureManager = new StructureManager();
    private BlockPos spawnPoint = new BlockPos(0, World.GROUND_TOP + 1, 0);
    /** The game's default view distance, in chunks. */
    private static final int VIEW_DISTANCE = 10;
    private final java.util.Map<Long, Chunk> chunks = new java.util.HashMap<>();
    /** The chunk each player stood in when the chunks around it last loaded. */
    private final java.util.Map<UUID, Long> viewCenters = new java.util.HashMap<>();

    public ServerWorld(MinecraftServer server, RegistryKey<World> dimension) {
        super(dimension, false);
        this.server = server;
        this.savedData = new DimensionSavedDataManager(server.savedDataFolder(dimension));
        this.initCapabilities();
        if (dimension == World.field_234918_g_) net.minecraftforge.registries.ForgeRegistries.BIOMES.forEach(ServerWorld::loadBiome);
    }

    @Override
    public MinecraftServer func_73046_m() { return this.server; }
    @Override
    public ServerWorld func_201672_e() { return this; }
    public DimensionSavedDataManager func_217481_x() { return this.savedData; }
    public ServerChunkProvider func_72863_F() { return this.chunkProvider; }
    public StructureManager func_241112_a_() { return this.structureManager; }
    public long func_72905_C() { return this.server != null ? this.server.getSeed() : 0L; }
    public Random func_201674_k() { return this.field_73012_v; }
    public BlockPos func_241135_u_() { return this.spawnPoint; }
    public void func_241124_a__(BlockPos pos, float angle) { this.spawnPoint = pos; }
    /** getChunk: the chunk, loaded first (with Forge's chunk load event) if it isn't yet; loaded chunks stay loaded. */
    public Chunk func_212866_a_(int chunkX, int chunkZ) {
        long key = net.minecraft.util.math.ChunkPos.func_77272_a(chunkX, chunkZ);
        Chunk chunk = this.chunks.get(key);
        if (chunk == null) {
            chunk = new Chunk(chunkX, chunkZ);
            this.structureManager.load(chunk);
            this.chunks.put(key, chunk);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ChunkEvent.Load(chunk, this));
        }
        return chunk;
    }

    /** The chunks within the view distance of each player load as the player comes near them; then the world ticks. */
    @Override
    public void tick() {
        for (ServerPlayerEntity player : this.func_217369_A()) {
            int x = (int) Math.floor(player.func_226277_ct_()) >> 4;
            int z = (int) Math.floor(player.func_226281_cx_()) >> 4;
            Long center = net.minecraft.util.math.ChunkPos.func_77272_a(x, z);
            if (center.equals(this.viewCenters.put(player.func_110124_au(), center))) continue;
            for (int dx = -VIEW_DISTANCE; dx <= VIEW_DISTANCE; dx++) {
                for (int dz = -VIEW_DISTANCE; dz <= VIEW_DISTANCE; dz++) this.func_212866_a_(x + dx, z + dz);
            }
        }
        super.tick();
    }
    public void func_241113_a_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.setWeatherFlags(raining, thundering);
    }
    /**
     * playSound: sent to every player of this world within hearing range of it (16 blocks, 16 times a volume above 1)
     * but the one given (whose own client played it).
     */
    @Override
    public void func_184148_a(net.minecraft.entity.player.PlayerEntity player, double x, double y, double z, net.minecraft.util.SoundEvent sound, net.minecraft.util.SoundCategory category, float volume, float pitch) {
        double range = volume > 1.0F ? 16.0F * volume : 16.0D;
        for (ServerPlayerEntity listener : this.func_217369_A()) {
            if (listener != player && listener.func_70092_e(x, y, z) < range * range) {
                listener.field_71135_a.func_147359_a(new net.minecraft.network.play.server.SPlaySoundEffectPacket(sound, category, x, y, z, volume, pitch));
            }
        }
    }
    public <T> int func_195598_a(T particle, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
        return 0;
    }

    /**
     * Each biome is loaded as the game loads it from its data: Forge's loading event lets mods change its spawn lists,
     * which then become the biome's (this host has no biome data, so the lists start empty).
     */
    private static void loadBiome(Biome biome) {
        net.minecraftforge.common.world.MobSpawnInfoBuilder spawns = new net.minecraftforge.common.world.MobSpawnInfoBuilder();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.BiomeLoadingEvent(biome.getRegistryName(), biome.func_201856_r(), spawns));
        for (net.minecraft.entity.EntityClassification classification : net.minecraft.entity.EntityClassification.values()) {
            biome.func_242433_b().setSpawners(classification, spawns.getSpawner(classification));
        }
    }

    // ---- players and entities ----
    @Override
    public List<ServerPlayerEntity> func_217369_A() { return new ArrayList<>(this.players); }
    public Entity func_217461_a(UUID uuid) { return this.entitiesByUuid.get(uuid); }
    public Iterable<Entity> func_241136_z_() { return this.getAllEntities(); }
    /** The entities of this type (every type when null) that pass the filter. */
    public List<Entity> func_217482_a(net.minecraft.entity.EntityType<?> type, java.util.function.Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : this.getAllEntities()) {
            if ((type == null || entity.func_200600_R() == type) && filter.test(entity)) found.add(entity);
        }
        return found;
    }
    public net.minecraft.util.registry.DynamicRegistries func_241828_r() { return this.server.func_244267_aX(); }
    /** getBiome: the biome the chunk generator's biome provider puts at the spot. */
    @Override
    public Biome func_226691_t_(BlockPos pos) {
        return this.chunkProvider.field_186029_c.func_202090_b().func_225526_b_(pos.func_177958_n() >> 2, pos.func_177956_o() >> 2, pos.func_177952_p() >> 2);
    }
    public java.util.Optional<RegistryKey<Biome>> func_242406_i(BlockPos pos) {
        return java.util.Optional.of(RegistryKey.func_240903_a_(net.minecraft.util.registry.Registry.field_239720_u_, this.func_226691_t_(pos).getRegistryName()));
    }

    /**
     * An entity joins this world. As every player tracks every entity of its world here (see PacketDistributor), the
     * players in it start tracking the newcomer, and a newcomer that is a player starts tracking everything in it.
     */
    @Override
    public boolean func_217376_c(Entity entity) {
        if (!super.func_217376_c(entity)) return false;
        for (ServerPlayerEntity player : this.func_217369_A()) {
            if (player != entity) startTracking(player, entity);
        }
        if (entity instanceof ServerPlayerEntity) {
            for (Entity other : this.getAllEntities()) {
                if (other != entity) startTracking((ServerPlayerEntity) entity, other);
            }
        }
        return true;
    }

    private static void startTracking(ServerPlayerEntity player, Entity entity) {
        net.minecraftforge.event.ForgeEventFactory.onStartEntityTracking(entity, player);
    }

    /** A player enters this world (on login or on changing dimension). */
    public void addPlayer(ServerPlayerEntity player) {
        if (!this.players.contains(player)) this.players.add(player);
        this.func_217376_c(player);
    }

    /** A player leaves this world. */
    public void removePlayer(ServerPlayerEntity player) {
        this.players.remove(player);
        this.removeEntityFromLists(player);
    }

    @Override
    protected void removeEntityFromLists(Entity entity) {
        if (entity instanceof ServerPlayerEntity) this.players.remove(entity);
        super.removeEntityFromLists(entity);
    }

    /** One tick of the world: its entities, then the random block ticks. */
    public void func_72835_b(BooleanSupplier hasTimeLeft) {
        this.tick();
        this.randomTicks();
        net.minecraft.world.spawner.WorldEntitySpawner.spawnNearPlayers(this);
    }

    /**
     * Each block that ticks randomly (a crop) gets a random tick with the chance a block has in the game, where a tick
     * picks {@link #RANDOM_TICK_SPEED} blocks of each 16x16x16 section.
     */
    private void randomTicks() {
        List<BlockPos> chosen = new ArrayList<>();
        for (java.util.Map.Entry<BlockPos, net.minecraft.block.BlockState> entry : this.getBlockStates().entrySet()) {
            if (entry.getValue().func_204519_t() && this.field_73012_v.nextInt(4096) < RANDOM_TICK_SPEED) chosen.add(entry.getKey());
        }
        for (BlockPos pos : chosen) {
            net.minecraft.block.BlockState state = this.func_180495_p(pos);
            if (state.func_204519_t()) state.func_227034_b_(this, pos, this.field_73012_v);
        }
    }
}
