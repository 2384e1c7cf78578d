// Stand-in for Minecraft 1.16.5: net.minecraft.world.World.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.border.WorldBorder;
import net.minecraft.world.gen.Heightmap;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class World extends CapabilityProvider<World> implements IWorld {
    public static final RegistryKey<World> field_234918_g_ = worldKey("overworld");
    public static final RegistryKey<World> field_234919_h_ = worldKey("the_nether");
    public static final RegistryKey<World> field_234920_i_ = worldKey("the_end");

    public final boolean field_72995_K;
    public final Random field_73012_v = new Random();
    /** The biome of the overworld wherever no other is set (see BiomeProvider): plains. */
    /** The top layer of the overworld's flat ground (grass); the heightmap there is one above. */
    public static final int GROUND_TOP = 63;
    public static final net.minecraft.world.biome.Biome WORLD_BIOME = new net.minecraft.world.biome.Biome().setRegistryName(new net.minecraft.util.ResourceLocation("minecraft", "plains"));

    private final RegistryKey<World> dimension;
    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    /** The lowest and highest block ever set in each column (x, z), which the heightmap looks between, as the game's chunk keeps its heightmaps. */
    private final Map<Long, int[]> columns = new HashMap<>();
    private final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();
    /** The blocks updated for the clients: each with the number of its last update, and the other way round. */
    private final Map<BlockPos, Long> blockChanges = new HashMap<>();
    private final java.util.TreeMap<Long, BlockPos> blockChangesInOrder = new java.util.TreeMap<>();
    private long blockChangeCount;
    protected final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    protected final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    /** The entities by the chunk column they stand in, as the game keeps them in their chunks, for searches in a box. */
    private final Map<Long, List<Indexed>> entitiesByChunk = new HashMap<>();
    private final Map<Entity, Indexed> indexed = new java.util.IdentityHashMap<>();
    private long entitiesAdded;
    /** Half the width of the widest entity seen: a search in a box looks that far into the chunks around it. */
    private double widestReach;
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private Difficulty difficulty = Difficulty.NORMAL;
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;

    protected World(RegistryKey<World> dimension, boolean isRemote) {
        super(World.class);
        this.dimension = dimension;
        this.field_72995_K = isRemote;
    }

    /** Fires the capability attach event for this world; each kind of world calls it once it is fully made. */
    protected void initCapabilities() {
        this.gatherCapabilities();
    }

    public RegistryKey<World> func_234923_W_() { return this.dimension; }
    public boolean func_201670_d() { return this.field_72995_K; }
    public MinecraftServer func_73046_m() { return null; }
    public GameRules func_82736_K() { return this.gameRules; }
    public WorldBorder func_175723_af() { return this.worldBorder; }
    public Difficulty func_175659_aa() { return this.difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    public DifficultyInstance func_175649_E(BlockPos pos) { return new DifficultyInstance(this.difficulty); }

    // ---- time ----
    public long func_82737_E() { return this.gameTime; }
    public long func_72820_D() { return this.dayTime; }
    public void func_241114_a_(long time) { this.dayTime = time; }
    /** The game time, as the world's saved level data sets it when the world loads. */
    public void setGameTime(long time) { this.gameTime = time; }
    public boolean func_72935_r() { return this.dayTime % 24000L < 13000L; }
    public boolean func_72896_J() { return this.raining; }
    public boolean func_72911_I() { return this.thundering; }
    protected void setWeatherFlags(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** One game tick: time moves on and every living entity ticks. */
    public void tick() {
        this.gameTime++;
        this.dayTime++;
        for (Entity entity : new ArrayList<>(this.entitiesById.values())) {
            if (entity.func_70089_S()) {
                entity.func_70071_h_();
            }
            if (!entity.func_70089_S()) {
                this.removeEntityFromLists(entity);
            }
        }
        for (TileEntity tileEntity : new ArrayList<>(this.tileEntities.values())) {
            if (tileEntity instanceof net.minecraft.tileentity.ITickableTileEntity && !tileEntity.func_145837_r()) {
                ((net.minecraft.tileentity.ITickableTileEntity) tileEntity).func_73660_a();
            }
        }
    }

    // ---- blocks ----
    public BlockState func_180495_p(BlockPos pos) {
        BlockState state = this.blockStates.get(pos);
        return state != null ? state : this.ground(pos);
    }
    /**
     * The flat world's ground where nobody set a block (the overworld only): bedrock at 0, stone with the veins of ore
     * and gravel the world's seed puts there, three layers of dirt and grass on top at {@link #GROUND_TOP} (four of
     * sand on beaches and deserts); air above and below.
     */
    private BlockState ground(BlockPos pos) {
        int y = blockY(pos);
        if (this.dimension != field_234918_g_ || y < 0 || y > GROUND_TOP) return air();
        if (y == 0) return net.minecraft.block.Blocks.field_150357_h.func_176223_P();
        if (y < GROUND_TOP - 3) {
            BlockState vein = net.minecraft.world.gen.feature.OreFeature.at(this.func_73046_m() != null ? this.func_73046_m().getSeed() : 0L, blockX(pos), y, blockZ(pos));
            return vein != null ? vein : net.minecraft.block.Blocks.field_150348_b.func_176223_P();
        }
        net.minecraft.world.biome.Biome.Category category = this.func_226691_t_(pos).func_201856_r();
        if (category == net.minecraft.world.biome.Biome.Category.BEACH || category == net.minecraft.world.biome.Biome.Category.DESERT) return net.minecraft.block.Blocks.field_150354_m.func_176223_P();
        return (y < GROUND_TOP ? net.minecraft.block.Blocks.field_150346_d : net.minecraft.block.Blocks.field_196658_i).func_176223_P();
    }
    /**
     * Forge's block capture while an item places blocks: the blocks set meanwhile, each with the state it had before;
     * null when not capturing.
     */
    public Map<BlockPos, BlockState> capturedBlockStates;

    /** Sets a block: the old block's removal and the new block's placement hooks run on the server, and a new tile entity is made. */
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        BlockState previous = this.func_180495_p(pos);
        if (this.capturedBlockStates != null && !this.field_72995_K) this.capturedBlockStates.putIfAbsent(pos.func_185334_h(), previous);
        if (state == null) state = air();
        if (state == this.ground(pos)) {
            this.blockStates.remove(pos);
        } else {
            this.store(pos, state);
        }
        BlockState current = this.func_180495_p(pos);
        if (!this.field_72995_K && previous != current) previous.func_196947_b(this, pos, current, false);
        if (previous.func_177230_c() != state.func_177230_c() || !state.hasTileEntity()) {
            this.tileEntities.remove(pos);
        }
        if (!this.field_72995_K && previous != current) current.func_215705_a(this, pos, previous, false);
        if (current.hasTileEntity()) this.func_175625_s(pos);
        if (!this.field_72995_K && previous != current && (flags & 2) != 0) this.func_184138_a(pos, previous, current, flags);
        return true;
    }
    private void store(BlockPos pos, BlockState state) {
        this.blockStates.put(pos.func_185334_h(), state);
        int[] column = this.columns.computeIfAbsent(net.minecraft.util.math.ChunkPos.func_77272_a(blockX(pos), blockZ(pos)),
                key -> new int[] {blockY(pos), blockY(pos)});
        column[0] = Math.min(column[0], blockY(pos));
        column[1] = Math.max(column[1], blockY(pos));
    }
    /** The blocks set in this world, as its chunks save them (tile entities' contents are not kept). */
    public net.minecraft.nbt.ListNBT writeBlocks() {
        net.minecraft.nbt.ListNBT list = new net.minecraft.nbt.ListNBT();
        for (Map.Entry<BlockPos, BlockState> block : this.blockStates.entrySet()) {
            net.minecraft.nbt.CompoundNBT tag = net.minecraft.nbt.NBTUtil.func_186859_a(block.getKey());
            tag.func_218657_a("State", net.minecraft.nbt.NBTUtil.func_190009_a(block.getValue()));
            list.add(tag);
        }
        return list;
    }
    /** Reads back the blocks written by {@link #writeBlocks}, as chunks load: no placement hooks run. */
    public void readBlocks(net.minecraft.nbt.ListNBT list) {
        for (int i = 0; i < list.size(); i++) {
            net.minecraft.nbt.CompoundNBT tag = list.func_150305_b(i);
            this.store(net.minecraft.nbt.NBTUtil.func_186861_c(tag), net.minecraft.nbt.NBTUtil.func_190008_d(tag.func_74775_l("State")));
        }
    }
    public boolean func_175656_a(BlockPos pos, BlockState state) { return this.func_180501_a(pos, state, 3); }
    public boolean func_175623_d(BlockPos pos) { return this.func_180495_p(pos).func_196958_f(); }
    public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
        boolean had = !this.func_175623_d(pos);
        this.func_180501_a(pos, air(), 3);
        return had;
    }
    public boolean func_217377_a(BlockPos pos, boolean isMoving) { return this.func_175655_b(pos, false); }
    /** A block whose state has a tile entity gets it made on first request, as a chunk does. */
    public TileEntity func_175625_s(BlockPos pos) {
        TileEntity tileEntity = this.tileEntities.get(pos);
        BlockState state = this.func_180495_p(pos);
        if (tileEntity == null && state.hasTileEntity()) {
            tileEntity = state.func_177230_c().createTileEntity(state, this);
            if (tileEntity != null) {
                tileEntity.func_226984_a_(this, pos.func_185334_h());
                this.tileEntities.put(pos.func_185334_h(), tileEntity);
            }
        }
        return tileEntity;
    }
    public void func_175690_a(BlockPos pos, TileEntity tileEntity) {
        if (tileEntity == null) this.tileEntities.remove(pos); else this.tileEntities.put(pos.func_185334_h(), tileEntity);
    }
    public void func_175713_t(BlockPos pos) { this.tileEntities.remove(pos); }
    public Map<BlockPos, BlockState> getBlockStates() { return Collections.unmodifiableMap(this.blockStates); }
    /** The height above the column's top block of the kind the heightmap counts (0 when there is none). */
    public int func_201676_a(Heightmap.Type type, int x, int z) {
        int top = this.dimension == field_234918_g_ ? GROUND_TOP + 1 : 0;
        int bottom = 0;
        int[] column = this.columns.get(net.minecraft.util.math.ChunkPos.func_77272_a(x, z));
        if (column != null) {
            top = Math.max(top, column[1] + 1);
            bottom = Math.min(bottom, column[0]);
        }
        for (int y = top - 1; y >= bottom; y--) {
            BlockState state = this.func_180495_p(new BlockPos(x, y, z));
            if (type == Heightmap.Type.WORLD_SURFACE || type == Heightmap.Type.WORLD_SURFACE_WG ? !state.func_196958_f()
                    : state.func_185904_a().func_76230_c() || (type.name().startsWith("MOTION") && !state.func_204520_s().func_206888_e())) {
                return y + 1;
            }
        }
        return 0;
    }
    public net.minecraft.world.biome.Biome func_226691_t_(BlockPos pos) { return WORLD_BIOME; }
    /** Sky light: full where the sky is seen, none below the ground; block light: what the block there gives off. */
    public int func_226658_a_(LightType type, BlockPos pos) {
        return type == LightType.SKY ? (this.func_226660_f_(pos) ? 15 : 0) : this.func_180495_p(pos).func_185906_d();
    }
    public boolean func_175667_e(BlockPos pos) { return true; }
    public boolean func_195588_v(BlockPos pos) { return true; }
    public boolean isAreaLoaded(BlockPos center, int range) { return true; }
    public boolean func_226665_a__(Entity entity, AxisAlignedBB box) { return true; }

    // ---- entities ----
    public boolean func_217376_c(Entity entity) {
        if (entity == null) return false;
        entity.field_70170_p = this;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinWorldEvent(entity, this))) return false;
        this.putEntity(entity.func_145782_y(), entity);
        this.entitiesByUuid.put(entity.func_110124_au(), entity);
        entity.onAddedToWorld();
        return true;
    }
    protected void removeEntityFromLists(Entity entity) {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityLeaveWorldEvent(entity, this));
        this.dropEntity(entity.func_145782_y());
        this.entitiesByUuid.remove(entity.func_110124_au(), entity);
        entity.onRemovedFromWorld();
    }
    /** The entity is held under the id, and in the chunk it stands in. */
    protected final void putEntity(int id, Entity entity) {
        Entity previous = this.entitiesById.put(id, entity);
        if (previous != entity) this.unindex(previous);
        if (this.indexed.containsKey(entity)) return;
        this.indexed.put(entity, new Indexed(entity, this.entitiesAdded++));
        this.entityMoved(entity);
    }
    protected final void dropEntity(int id) {
        this.unindex(this.entitiesById.remove(id));
    }
    private void unindex(Entity entity) {
        Indexed node = entity == null ? null : this.indexed.remove(entity);
        if (node != null && node.chunk != Long.MIN_VALUE) this.entitiesByChunk.get(node.chunk).remove(node);
    }
    /** An entity of this world was moved: it is now held in the chunk it stands in (the game's chunk check). */
    public final void entityMoved(Entity entity) {
        Indexed node = this.indexed.get(entity);
        if (node == null) return;
        AxisAlignedBB box = entity.func_174813_aQ();
        this.widestReach = Math.max(this.widestReach, (box.field_72336_d - box.field_72340_a) / 2.0D);
        long chunk = net.minecraft.util.math.ChunkPos.func_77272_a((int) Math.floor(entity.func_226277_ct_()) >> 4, (int) Math.floor(entity.func_226281_cx_()) >> 4);
        if (chunk == node.chunk) return;
        if (node.chunk != Long.MIN_VALUE) this.entitiesByChunk.get(node.chunk).remove(node);
        node.chunk = chunk;
        // each chunk holds its entities in the order they came into the world
        List<Indexed> inChunk = this.entitiesByChunk.computeIfAbsent(chunk, key -> new ArrayList<>());
        int at = inChunk.size();
        while (at > 0 && inChunk.get(at - 1).order > node.order) at--;
        inChunk.add(at, node);
    }
    /**
     * The entities of the type whose boxes meet the box, in the order they came into the world: those held in the
     * chunks the box (and the widest entity's reach around it) touches.
     */
    private List<Entity> entitiesMeeting(Class<?> type, AxisAlignedBB box) {
        List<Entity> meeting = new ArrayList<>();
        double reach = this.widestReach + 1.0D;
        double minX = Math.floor((box.field_72340_a - reach) / 16.0D), maxX = Math.floor((box.field_72336_d + reach) / 16.0D);
        double minZ = Math.floor((box.field_72339_c - reach) / 16.0D), maxZ = Math.floor((box.field_72334_f + reach) / 16.0D);
        if (!((maxX - minX + 1.0D) * (maxZ - minZ + 1.0D) <= this.entitiesByChunk.size())) {
            for (Entity entity : this.entitiesById.values()) {
                if (type.isInstance(entity) && intersects(entity.func_174813_aQ(), box)) meeting.add(entity);
            }
            return meeting;
        }
        List<Indexed> found = new ArrayList<>();
        int chunksFound = 0;
        for (int x = (int) minX; x <= (int) maxX; x++) {
            for (int z = (int) minZ; z <= (int) maxZ; z++) {
                List<Indexed> inChunk = this.entitiesByChunk.get(net.minecraft.util.math.ChunkPos.func_77272_a(x, z));
                if (inChunk == null) continue;
                int before = found.size();
                for (Indexed node : inChunk) {
                    if (type.isInstance(node.entity) && intersects(node.entity.func_174813_aQ(), box)) found.add(node);
                }
                if (found.size() > before) chunksFound++;
            }
        }
        if (chunksFound > 1) found.sort(java.util.Comparator.comparingLong(node -> node.order));
        for (Indexed node : found) meeting.add(node.entity);
        return meeting;
    }
    /** An entity held in a chunk, with the place it came in. */
    private static final class Indexed {
        final Entity entity;
        final long order;
        long chunk = Long.MIN_VALUE;

        Indexed(Entity entity, long order) {
            this.entity = entity;
            this.order = order;
        }
    }
    public Entity func_73045_a(int id) { return this.entitiesById.get(id); }
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(this.entitiesById.values()); }
    public List<? extends PlayerEntity> func_217369_A() {
        List<PlayerEntity> players = new ArrayList<>();
        for (Entity entity : this.entitiesById.values()) if (entity instanceof PlayerEntity) players.add((PlayerEntity) entity);
        return players;
    }
    public PlayerEntity func_217371_b(UUID uuid) {
        Entity entity = this.entitiesByUuid.get(uuid);
        return entity instanceof PlayerEntity ? (PlayerEntity) entity : null;
    }
    public PlayerEntity func_217362_a(Entity entity, double distance) {
        PlayerEntity closest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (PlayerEntity player : this.func_217369_A()) {
            double d = player.func_70068_e(entity);
            if (d < best && player != entity) {
                best = d;
                closest = player;
            }
        }
        return closest;
    }
    public <T extends Entity> List<T> func_175647_a(Class<? extends T> type, AxisAlignedBB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        if (box == null) return found;
        for (Entity entity : this.entitiesMeeting(type, box)) {
            T cast = type.cast(entity);
            if (filter == null || filter.test(cast)) found.add(cast);
        }
        return found;
    }
    public <T extends Entity> List<T> func_217357_a(Class<? extends T> type, AxisAlignedBB box) {
        return this.func_175647_a(type, box, null);
    }
    public List<Entity> func_175674_a(Entity except, AxisAlignedBB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : this.func_175647_a(Entity.class, box, filter)) if (entity != except) found.add(entity);
        return found;
    }
    public void func_72960_a(Entity entity, byte state) { }
    /**
     * sendBlockUpdated: on the server, the block (with its tile entity's update packet) is to be sent to the clients, as
     * the chunk holders collect the changed blocks; each client's world takes in those changed since it last looked.
     */
    public void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (this.field_72995_K) return;
        Long before = this.blockChanges.put(pos.func_185334_h(), ++this.blockChangeCount);
        if (before != null) this.blockChangesInOrder.remove(before);
        this.blockChangesInOrder.put(this.blockChangeCount, pos.func_185334_h());
    }
    /** How many block updates this world has sent so far. */
    public long blockChangeCount() { return this.blockChangeCount; }
    /** The blocks updated after the given count of updates, oldest first. */
    public List<BlockPos> blocksChangedSince(long count) { return new ArrayList<>(this.blockChangesInOrder.tailMap(count, false).values()); }
    public void func_217378_a(PlayerEntity player, int type, BlockPos pos, int data) { }
    /** How much the sky light is dimmed by the time of day: none while the sun is well up, 11 at night. */
    public int func_175657_ab() {
        double sun = Math.sin(2.0D * Math.PI * (this.dayTime % 24000L) / 24000.0D);
        return (int) Math.round(11.0D * (0.5D - 2.0D * Math.max(-0.25D, Math.min(0.25D, sun))));
    }
    public boolean func_226660_f_(BlockPos pos) { return this.func_201676_a(Heightmap.Type.MOTION_BLOCKING, blockX(pos), blockZ(pos)) <= blockY(pos); }
    public int func_226659_b_(BlockPos pos, int amount) {
        return Math.max(this.func_226658_a_(LightType.SKY, pos) - amount, this.func_226658_a_(LightType.BLOCK, pos));
    }
    public net.minecraft.fluid.FluidState func_204610_c(BlockPos pos) { return this.func_180495_p(pos).func_204520_s(); }
    public net.minecraft.util.math.BlockRayTraceResult func_217299_a(net.minecraft.util.math.RayTraceContext context) {
        return WorldHooks.rayTrace(this, context);
    }

    // ---- sounds (played at a block's centre; the server and client worlds play them) and particles (nothing) ----
    public void func_184133_a(PlayerEntity player, BlockPos pos, net.minecraft.util.SoundEvent sound, net.minecraft.util.SoundCategory category, float volume, float pitch) {
        this.func_184148_a(player, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, sound, category, volume, pitch);
    }
    public void func_184148_a(PlayerEntity player, double x, double y, double z, net.minecraft.util.SoundEvent sound, net.minecraft.util.SoundCategory category, float volume, float pitch) { }
    public <T> void func_195594_a(T particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { }

    // ---- host helpers ----
    private static RegistryKey<World> worldKey(String name) {
        return RegistryKey.func_240903_a_(RegistryKey.<World>func_240904_a_(new ResourceLocation("dimension")), new ResourceLocation(name));
    }

    private static BlockState air() {
        return net.minecraft.block.Blocks.field_150350_a.func_176223_P();
    }

    private static boolean intersects(AxisAlignedBB a, AxisAlignedBB b) {
        return a != null && b != null && a.func_72326_a(b);
    }

    private static int blockX(BlockPos pos) {
        return pos.func_177958_n();
    }

    private static int blockY(BlockPos pos) {
        return pos.func_177956_o();
    }

    private static int blockZ(BlockPos pos) {
        return pos.func_177952_p();
    }

    private static final class WorldHooks {
        private WorldHooks() {
        }

        /**
         * Walks the ray block by block through the world's block map and stops at the first block that is neither air
         * nor a fluid (ignored when the context asks no fluids), taken as a full cube; otherwise misses at its end.
         */
        static net.minecraft.util.math.BlockRayTraceResult rayTrace(World world, net.minecraft.util.math.RayTraceContext context) {
            Vector3d end = context.func_222250_a();
            Vector3d start = context.func_222253_b();
            double dx = end.field_72450_a - start.field_72450_a;
            double dy = end.field_72448_b - start.field_72448_b;
            double dz = end.field_72449_c - start.field_72449_c;
            int x = (int) Math.floor(start.field_72450_a);
            int y = (int) Math.floor(start.field_72448_b);
            int z = (int) Math.floor(start.field_72449_c);
            int stepX = (int) Math.signum(dx);
            int stepY = (int) Math.signum(dy);
            int stepZ = (int) Math.signum(dz);
            double maxX = boundary(start.field_72450_a, x, stepX, dx);
            double maxY = boundary(start.field_72448_b, y, stepY, dy);
            double maxZ = boundary(start.field_72449_c, z, stepZ, dz);
            double along = 0.0D;
            net.minecraft.util.Direction entered = null;
            while (along <= 1.0D) {
                BlockPos pos = new BlockPos(x, y, z);
                BlockState state = world.func_180495_p(pos);
                boolean fluid = !state.func_204520_s().func_206888_e();
                if (!state.func_196958_f() && !(fluid && context.getFluidMode() == net.minecraft.util.math.RayTraceContext.FluidMode.NONE)) {
                    Vector3d hit = new Vector3d(start.field_72450_a + dx * along, start.field_72448_b + dy * along, start.field_72449_c + dz * along);
                    net.minecraft.util.Direction face = entered != null ? entered
                            : net.minecraft.util.Direction.func_210769_a(-dx, -dy, -dz);
                    return new net.minecraft.util.math.BlockRayTraceResult(hit, face, pos, entered == null);
                }
                if (maxX <= maxY && maxX <= maxZ) {
                    along = maxX;
                    maxX += Math.abs(1.0D / dx);
                    x += stepX;
                    entered = stepX > 0 ? net.minecraft.util.Direction.WEST : net.minecraft.util.Direction.EAST;
                } else if (maxY <= maxZ) {
                    along = maxY;
                    maxY += Math.abs(1.0D / dy);
                    y += stepY;
                    entered = stepY > 0 ? net.minecraft.util.Direction.DOWN : net.minecraft.util.Direction.UP;
                } else {
                    along = maxZ;
                    maxZ += Math.abs(1.0D / dz);
                    z += stepZ;
                    entered = stepZ > 0 ? net.minecraft.util.Direction.NORTH : net.minecraft.util.Direction.SOUTH;
                }
            }
            net.minecraft.util.Direction face = net.minecraft.util.Direction.func_210769_a(-dx, -dy, -dz);
            return net.minecraft.util.math.BlockRayTraceResult.func_216352_a(end, face, new BlockPos(end));
        }

        /** The fraction of the ray at which it first leaves the block column along one axis (infinite when it never does). */
        private static double boundary(double from, int block, int step, double delta) {
            if (step == 0) return Double.POSITIVE_INFINITY;
            double edge = step > 0 ? block + 1.0D : block;
            return (edge - from) / delta;
        }
    }
}
