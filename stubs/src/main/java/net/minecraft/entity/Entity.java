// Stand-in for Minecraft 1.16.5: net.minecraft.entity.Entity.
package net.minecraft.entity;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.command.ICommandSource;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class Entity extends CapabilityProvider<Entity> implements ICommandSource {
    private static final AtomicInteger NEXT_ENTITY_ID = new AtomicInteger();

    public World field_70170_p;
    protected final net.minecraft.network.datasync.EntityDataManager field_70180_af = new net.minecraft.network.datasync.EntityDataManager(this);
    public int field_70173_aa;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    public double field_70169_q;
    public double field_70167_r;
    public double field_70166_s;
    public float field_70143_R;
    public boolean field_70133_I;
    public boolean field_70128_L;
    public boolean field_70122_E;
    public int field_70172_ad;
    public float field_70138_W = 0.6F;
    public boolean field_70123_F;
    public boolean field_70124_G;
    public boolean field_70145_X;
    public boolean field_70160_al;
    protected final Random field_70146_Z = new Random();
    private UUID uniqueID = UUID.randomUUID();

    private final EntityType<?> type;
    private int entityId = NEXT_ENTITY_ID.incrementAndGet();
    private double posX;
    private double posY;
    private double posZ;
    private Vector3d motion;
    private AxisAlignedBB boundingBox;
    private EntitySize size;
    private Pose pose = Pose.STANDING;
    private CompoundNBT persistentData;
    private final Set<String> tags = new HashSet<>();
    private ITextComponent customName;
    private boolean customNameVisible;
    private boolean invisible;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean silent;
    private boolean sneaking;
    private boolean sprinting;
    private int fireTicks;
    private Entity ridingEntity;
    private final List<Entity> passengers = new java.util.ArrayList<>();
    private float rotationYawHead;
    private float renderYawOffset;

    public Entity(EntityType<?> type, World world) {
        this.type = type;
        this.field_70170_p = world;
        this.size = type != null ? type.func_220334_j() : EntitySize.func_220314_b(0.6F, 1.8F);
        this.func_70088_a();
        this.gatherCapabilities();
    }

    // ---- identity ----
    public int func_145782_y() { return this.entityId; }
    /** setId: the client's copy of an entity takes the id the server gave it */
    public void func_145769_d(int id) { this.entityId = id; }
    public UUID func_110124_au() { return this.uniqueID; }
    public void func_184221_a(UUID uuid) { this.uniqueID = uuid; }
    public EntityType<?> func_200600_R() { return this.type; }
    public String func_70022_Q() {
        return this.type != null ? this.type.registryId() : null;
    }
    public ITextComponent func_200200_C_() {
        return this.customName != null ? this.customName : (this.type != null ? this.type.func_212546_e() : null);
    }
    public ITextComponent func_145748_c_() { return this.func_200200_C_(); }
    public ITextComponent func_200201_e() { return this.customName; }
    public void func_200203_b(ITextComponent name) { this.customName = name; }
    public boolean func_145818_k_() { return this.customName != null; }
    public void func_174805_g(boolean visible) { this.customNameVisible = visible; }
    public boolean func_174833_aM() { return this.customNameVisible; }
    public boolean func_94059_bO() { return this.customNameVisible; }
    public MinecraftServer func_184102_h() { return this.field_70170_p != null ? this.field_70170_p.func_73046_m() : null; }
    public boolean func_211513_k(int level) { return false; }
    /**
     * Always null here, where Minecraft finds the scoreboard team that holds this entity's name,
     * so neither alliance check below is ever true in this stub.
     */
    public net.minecraft.scoreboard.Team func_96124_cp() { return null; }
    /** isAlliedTo: whether the other entity's team is allied to this one's */
    public boolean func_184191_r(Entity other) { return this.func_184194_a(other.func_96124_cp()); }
    /** isAlliedTo a team: this entity has a team, allied to the given one */
    public boolean func_184194_a(net.minecraft.scoreboard.Team team) {
        return this.func_96124_cp() != null && this.func_96124_cp().func_142054_a(team);
    }
    protected int func_184840_I() { return 0; }
    public net.minecraft.command.CommandSource func_195051_bN() {
        return new net.minecraft.command.CommandSource(this, this.func_213303_ch(),
                this.field_70170_p instanceof ServerWorld ? (ServerWorld) this.field_70170_p : null, this.func_184840_I(),
                this.func_200200_C_().getString(), this.func_145748_c_(), this.func_184102_h(), this);
    }

    // ---- messages (an entity that is no player hears nothing) ----
    @Override
    public void func_145747_a(ITextComponent message, UUID sender) { }
    @Override
    public boolean func_195039_a() { return false; }
    @Override
    public boolean func_195040_b() { return false; }
    @Override
    public boolean func_225508_e_() { return false; }

    // ---- lifecycle ----
    protected void func_70088_a() { }
    public void func_70071_h_() { this.baseTick(); }
    /**
     * Minecraft's base tick also burns the entity, handles lava, water and portals; here it only
     * keeps last tick's position and angles, counts the fire and hurt timers down without any
     * damage, and adds to the tick count.
     */
    private void baseTick() {
        this.field_70169_q = this.posX;
        this.field_70167_r = this.posY;
        this.field_70166_s = this.posZ;
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
        if (this.fireTicks > 0) this.fireTicks--;
        if (this.field_70172_ad > 0) this.field_70172_ad--;
        this.field_70173_aa++;
    }
    public boolean func_70089_S() { return !this.field_70128_L; }
    public void func_70106_y() { this.remove(false); }
    /**
     * Forge's Entity also invalidates the capabilities when keepData is false; this stub only
     * marks the entity removed.
     */
    public void remove(boolean keepData) { this.field_70128_L = true; }
    public void revive() { this.field_70128_L = false; }
    public void onAddedToWorld() { }
    public void onRemovedFromWorld() { }
    /**
     * Null here, where Minecraft subclasses build the packet that spawns the entity on clients.
     */
    public IPacket<?> func_213297_N() { return null; }
    public void func_184178_b(ServerPlayerEntity player) { }
    public void func_184203_c(ServerPlayerEntity player) { }
    /**
     * Minecraft's base Entity always answers false here; this stub answers true whenever the
     * entity is not invulnerable.
     */
    public boolean func_70097_a(DamageSource source, float amount) { return !this.func_180431_b(source); }
    /**
     * Minecraft lets falling out of the world and creative players hurt an invulnerable entity;
     * this stub ignores the source.
     */
    public boolean func_180431_b(DamageSource source) { return this.invulnerable; }
    public boolean func_70067_L() { return false; }
    public boolean func_70104_M() { return false; }
    public boolean func_241845_aY() { return false; }
    public void func_70108_f(Entity other) { }
    public float func_70111_Y() { return 0.0F; }
    public boolean func_184222_aU() { return true; }
    /** A player touches this entity (each tick the player's box, grown a little, meets it). */
    public void func_70100_b_(PlayerEntity player) { }

    // ---- persistent data and tags ----
    public CompoundNBT getPersistentData() {
        if (this.persistentData == null) this.persistentData = new CompoundNBT();
        return this.persistentData;
    }
    public Set<String> func_184216_O() { return this.tags; }
    public boolean func_184211_a(String tag) { return this.tags.size() < 1024 && this.tags.add(tag); }
    public boolean func_184197_b(String tag) { return this.tags.remove(tag); }
    public void func_70037_a(CompoundNBT nbt) { }
    /** Saves the entity: position, rotation, UUID, Forge's persistent data and capabilities, tags, then its own data. */
    public CompoundNBT func_189511_e(CompoundNBT nbt) {
        // Minecraft also saves motion, fall distance, fire, air, on-ground, invulnerability,
        // custom name and more, and writes Tags only when there are some; this stub saves none of
        // those.
        net.minecraft.nbt.ListNBT pos = new net.minecraft.nbt.ListNBT();
        for (double value : new double[] {this.posX, this.posY, this.posZ}) pos.add(net.minecraft.nbt.DoubleNBT.func_229684_a_(value));
        nbt.func_218657_a("Pos", pos);
        net.minecraft.nbt.ListNBT rotation = new net.minecraft.nbt.ListNBT();
        rotation.add(net.minecraft.nbt.FloatNBT.func_229689_a_(this.field_70177_z));
        rotation.add(net.minecraft.nbt.FloatNBT.func_229689_a_(this.field_70125_A));
        nbt.func_218657_a("Rotation", rotation);
        nbt.func_186854_a("UUID", this.uniqueID);
        if (this.persistentData != null) nbt.func_218657_a("ForgeData", this.persistentData.func_74737_b());
        nbt.func_218657_a("ForgeCaps", this.serializeCaps());
        net.minecraft.nbt.ListNBT tagList = new net.minecraft.nbt.ListNBT();
        for (String tag : this.tags) tagList.add(net.minecraft.nbt.StringNBT.func_229705_a_(tag));
        nbt.func_218657_a("Tags", tagList);
        this.func_213281_b(nbt);
        return nbt;
    }
    /** Loads what {@link #func_189511_e} saved. */
    public void func_70020_e(CompoundNBT nbt) {
        net.minecraft.nbt.ListNBT pos = nbt.func_150295_c("Pos", 6);
        net.minecraft.nbt.ListNBT rotation = nbt.func_150295_c("Rotation", 5);
        this.func_70012_b(pos.func_150309_d(0), pos.func_150309_d(1), pos.func_150309_d(2), rotation.func_150308_e(0), rotation.func_150308_e(1));
        if (nbt.func_186855_b("UUID")) this.uniqueID = nbt.func_186857_a("UUID");
        if (nbt.func_150297_b("ForgeData", 10)) this.persistentData = nbt.func_74775_l("ForgeData");
        if (nbt.func_150297_b("ForgeCaps", 10)) this.deserializeCaps(nbt.func_74775_l("ForgeCaps"));
        net.minecraft.nbt.ListNBT tagList = nbt.func_150295_c("Tags", 8);
        this.tags.clear();
        for (int i = 0; i < tagList.size(); i++) this.tags.add(tagList.func_150307_f(i));
        this.func_70037_a(nbt);
    }
    public void func_184206_a(net.minecraft.network.datasync.DataParameter<?> key) { }
    /** getEntityData */
    public net.minecraft.network.datasync.EntityDataManager func_184212_Q() { return this.field_70180_af; }
    public boolean canBeRiddenInWater(Entity rider) { return true; }
    public void func_213281_b(CompoundNBT nbt) { }

    // ---- position ----
    public double func_226277_ct_() { return this.posX; }
    public double func_226278_cu_() { return this.posY; }
    public double func_226281_cx_() { return this.posZ; }
    public double func_226280_cw_() { return this.posY + this.func_70047_e(); }
    private void setPositionRaw(double x, double y, double z) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        float halfWidth = this.size.width / 2.0F;
        this.boundingBox = box(x - halfWidth, y, z - halfWidth, x + halfWidth, y + this.size.height, z + halfWidth);
        if (this.field_70170_p != null) this.field_70170_p.entityMoved(this);
    }
    public void func_70107_b(double x, double y, double z) { this.setPositionRaw(x, y, z); }
    public void func_70634_a(double x, double y, double z) { this.func_70012_b(x, y, z, this.field_70177_z, this.field_70125_A); }
    public void func_223102_j(double x, double y, double z) { this.func_70634_a(x, y, z); }
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.setPositionRaw(x, y, z);
        this.field_70169_q = x;
        this.field_70167_r = y;
        this.field_70166_s = z;
        this.field_70177_z = yaw;
        this.field_70125_A = pitch;
        this.field_70126_B = yaw;
        this.field_70127_C = pitch;
    }
    public Vector3d func_213303_ch() { return vec(this.posX, this.posY, this.posZ); }
    public BlockPos func_233580_cy_() { return blockPos(this.posX, this.posY, this.posZ); }
    public AxisAlignedBB func_174813_aQ() {
        if (this.boundingBox == null) this.setPositionRaw(this.posX, this.posY, this.posZ);
        return this.boundingBox;
    }
    public double func_70092_e(double x, double y, double z) {
        double dx = this.posX - x, dy = this.posY - y, dz = this.posZ - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double func_70068_e(Entity other) { return this.func_70092_e(other.posX, other.posY, other.posZ); }
    public float func_70032_d(Entity other) { return (float) Math.sqrt(this.func_70068_e(other)); }
    /**
     * Always true here; Minecraft's living entities trace a ray through the blocks between the two
     * eye points.
     */
    public boolean func_70685_l(Entity other) { return true; }

    // ---- size ----
    public EntitySize func_213305_a(Pose pose) { return this.type != null ? this.type.func_220334_j() : this.size; }
    public void func_213323_x_() {
        this.size = this.func_213305_a(this.pose);
        this.setPositionRaw(this.posX, this.posY, this.posZ);
    }
    public float func_213311_cf() { return this.size.width; }
    public float func_213302_cg() { return this.size.height; }
    public float func_70047_e() { return this.func_213302_cg() * 0.85F; }

    // ---- rotation and look ----
    protected void func_70101_b(float yaw, float pitch) {
        this.field_70177_z = yaw % 360.0F;
        this.field_70125_A = pitch % 360.0F;
    }
    public void func_70034_d(float yaw) { this.rotationYawHead = yaw; }
    public void func_181013_g(float yaw) { this.renderYawOffset = yaw; }
    public Vector3d func_70040_Z() { return this.func_70676_i(1.0F); }
    /**
     * Minecraft blends last tick's and this tick's angles by partialTicks below 1; here, and in
     * the eye position further down, partialTicks is ignored.
     */
    public Vector3d func_70676_i(float partialTicks) { return this.lookVector(this.field_70125_A, this.field_70177_z); }
    private Vector3d lookVector(float pitch, float yaw) {
        float pitchRad = pitch * ((float) Math.PI / 180F);
        float yawRad = -yaw * ((float) Math.PI / 180F);
        float cosYaw = (float) Math.cos(yawRad);
        float sinYaw = (float) Math.sin(yawRad);
        float cosPitch = (float) Math.cos(pitchRad);
        float sinPitch = (float) Math.sin(pitchRad);
        return vec(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }
    public void func_200602_a(net.minecraft.command.arguments.EntityAnchorArgument.Type anchor, Vector3d target) {
        double dx = x(target) - this.posX;
        double dy = y(target) - (anchor == net.minecraft.command.arguments.EntityAnchorArgument.Type.EYES ? this.func_226280_cw_() : this.posY);
        double dz = z(target) - this.posZ;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        this.field_70125_A = (float) -(Math.atan2(dy, horizontal) * (180D / Math.PI));
        // Minecraft wraps both angles into -180..180; here yaw is atan2 in degrees minus 90, so it
        // runs from -270 to 90: a target at dx -1, dz just below 0 gives about -180 - 90 = -270,
        // where Minecraft gives 90.
        this.field_70177_z = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
        // Minecraft also sets last tick's angles to the new ones; this stub does not.
        this.func_70034_d(this.field_70177_z);
    }
    public net.minecraft.util.math.RayTraceResult func_213324_a(double distance, float partialTicks, boolean fluids) {
        Vector3d eyes = this.func_174824_e(partialTicks);
        Vector3d look = this.func_70676_i(partialTicks);
        Vector3d end = vec(x(eyes) + x(look) * distance, y(eyes) + y(look) * distance, z(eyes) + z(look) * distance);
        return this.field_70170_p.func_217299_a(new net.minecraft.util.math.RayTraceContext(eyes, end,
                net.minecraft.util.math.RayTraceContext.BlockMode.OUTLINE,
                fluids ? net.minecraft.util.math.RayTraceContext.FluidMode.ANY : net.minecraft.util.math.RayTraceContext.FluidMode.NONE, this));
    }
    public Vector3d func_174824_e(float partialTicks) { return vec(this.posX, this.func_226280_cw_(), this.posZ); }

    // ---- motion ----
    public Vector3d func_213322_ci() {
        if (this.motion == null) this.motion = vec(0.0D, 0.0D, 0.0D);
        return this.motion;
    }
    public void func_213317_d(Vector3d motion) { this.motion = motion; }
    public void func_213293_j(double x, double y, double z) { this.motion = vec(x, y, z); }
    /** Adds to the motion the input (strafe, up, forward) turned the way the entity faces, scaled to the speed. */
    public void func_213309_a(float speed, Vector3d input) {
        double length = x(input) * x(input) + y(input) * y(input) + z(input) * z(input);
        if (length < 1.0E-7D) return;
        double scale = speed / (length > 1.0D ? Math.sqrt(length) : 1.0D);
        double sin = Math.sin(this.field_70177_z * Math.PI / 180.0D);
        double cos = Math.cos(this.field_70177_z * Math.PI / 180.0D);
        Vector3d motion = this.func_213322_ci();
        this.func_213293_j(x(motion) + (x(input) * cos - z(input) * sin) * scale, y(motion) + y(input) * scale,
                z(motion) + (z(input) * cos + x(input) * sin) * scale);
    }
    /**
     * Moves by the vector as far as the collision boxes of the blocks in the way let it (up or down first, then along
     * x and z); what it runs into stops that part of its motion, and landing on something sets it on the ground.
     */
    public void func_213315_a(MoverType type, Vector3d move) {
        if (this.field_70145_X || this.field_70170_p == null) {
            this.setPositionRaw(this.posX + x(move), this.posY + y(move), this.posZ + z(move));
            return;
        }
        AxisAlignedBB box = this.func_174813_aQ();
        List<AxisAlignedBB> walls = MotionHooks.walls(this.field_70170_p, box.func_216361_a(move));
        double dy = MotionHooks.clip(walls, box, 1, y(move));
        box = box.func_72317_d(0.0D, dy, 0.0D);
        // Minecraft moves along z before x when the z part is the larger, and also steps up by the
        // step height and collides with entities and the world border; here x always goes first
        // and none of those apply.
        double dx = MotionHooks.clip(walls, box, 0, x(move));
        box = box.func_72317_d(dx, 0.0D, 0.0D);
        double dz = MotionHooks.clip(walls, box, 2, z(move));
        this.setPositionRaw(this.posX + dx, this.posY + dy, this.posZ + dz);
        this.field_70123_F = dx != x(move) || dz != z(move);
        this.field_70124_G = dy != y(move);
        this.field_70122_E = this.field_70124_G && y(move) < 0.0D;
        Vector3d motion = this.func_213322_ci();
        // In Minecraft, after a vertical collision the block underneath decides the vertical
        // motion, which lets some blocks bounce the entity; here it is simply zeroed.
        this.func_213293_j(dx != x(move) ? 0.0D : x(motion), dy != y(move) ? 0.0D : y(motion), dz != z(move) ? 0.0D : z(motion));
        BlockPos on = new BlockPos((int) Math.floor(this.posX), (int) Math.floor(this.posY - 0.2D), (int) Math.floor(this.posZ));
        this.func_184231_a(dy, this.field_70122_E, this.field_70170_p.func_180495_p(on), on);
        for (Entity passenger : this.passengers) this.func_184232_k(passenger);
    }
    /** updateFallState: falling adds up the distance fallen, which landing on a block hands to the block and ends. */
    protected void func_184231_a(double y, boolean onGround, net.minecraft.block.BlockState state, BlockPos pos) {
        if (onGround) {
            if (this.field_70143_R > 0.0F) state.func_177230_c().func_180658_a(this.field_70170_p, pos, this, this.field_70143_R);
            this.field_70143_R = 0.0F;
        } else if (y < 0.0D) {
            this.field_70143_R -= (float) y;
        }
    }
    /** causeFallDamage: what the fall does to the entity once it lands; true when it hurt (nothing, but for living ones). */
    public boolean func_225503_b_(float distance, float damageMultiplier) { return false; }
    /** Puts a passenger on its seat. */
    public void func_184232_k(Entity passenger) {
        passenger.func_70107_b(this.posX, this.posY + this.func_70042_X() + passenger.func_70033_W(), this.posZ);
    }
    public double func_70033_W() { return 0.0D; }

    // ---- flags ----
    public boolean func_233570_aj_() { return this.field_70122_E; }
    public void func_230245_c_(boolean onGround) { this.field_70122_E = onGround; }
    public boolean func_82150_aj() { return this.invisible; }
    public void func_82142_c(boolean invisible) { this.invisible = invisible; }
    public boolean func_189652_ae() { return this.noGravity; }
    public void func_189654_d(boolean noGravity) { this.noGravity = noGravity; }
    public boolean func_190530_aW() { return this.invulnerable; }
    public void func_184224_h(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean func_225608_bj_() { return this.sneaking; }
    public void func_226284_e_(boolean sneaking) { this.sneaking = sneaking; }
    /**
     * Minecraft answers whether the pose is crouching; this stub answers the sneaking flag.
     */
    public boolean func_213453_ef() { return this.sneaking; }
    public boolean func_70051_ag() { return this.sprinting; }
    public void func_70031_b(boolean sprinting) { this.sprinting = sprinting; }
    public boolean func_174814_R() { return this.silent; }
    public void func_174810_b(boolean silent) { this.silent = silent; }
    /** Whether the entity is in water (any block its box touches holds it). */
    public boolean func_70090_H() { return this.func_233571_b_(net.minecraft.tags.FluidTags.field_206959_a) > 0.0D; }
    /** Whether the entity's eyes are in the tagged fluid. */
    public boolean func_208600_a(net.minecraft.tags.ITag<net.minecraft.fluid.Fluid> tag) {
        return this.field_70170_p != null && this.field_70170_p.func_204610_c(blockPos(this.posX, this.func_226280_cw_(), this.posZ)).func_206884_a(tag);
    }
    /** How deep the entity stands in the tagged fluid, from the bottom of its box to the top of the fluid's blocks. */
    public double func_233571_b_(net.minecraft.tags.ITag<net.minecraft.fluid.Fluid> tag) {
        if (this.field_70170_p == null) return 0.0D;
        AxisAlignedBB box = this.func_174813_aQ().func_186664_h(0.001D);
        double depth = 0.0D;
        for (BlockPos pos : MotionHooks.blocksIn(box)) {
            // Minecraft measures to the fluid's surface, which in a fluid block that is not full
            // sits below the block top; here the block top counts. A box whose bottom is at y 64.3
            // in water at block y 64 is shrunk to 64.301 and gives 65 - 64.301 = 0.699.
            if (this.field_70170_p.func_204610_c(pos).func_206884_a(tag)) depth = Math.max(depth, pos.func_177956_o() + 1.0D - box.field_72338_b);
        }
        return depth;
    }
    public boolean func_204231_K() { return this.func_70090_H(); }
    /**
     * Always false here; Minecraft checks for lava around the box.
     */
    public boolean func_180799_ab() { return false; }
    public boolean func_70027_ad() { return this.fireTicks > 0; }
    public void func_70015_d(int seconds) { this.fireTicks = Math.max(this.fireTicks, seconds * 20); }
    /**
     * Always 1 here; Minecraft reads the light level at the entity.
     */
    public float func_70013_c() { return 1.0F; }
    public boolean func_175149_v() { return false; }

    // ---- riding ----
    public Entity func_184187_bx() { return this.ridingEntity; }
    public boolean func_184218_aH() { return this.ridingEntity != null; }
    public boolean func_184220_m(Entity vehicle) {
        // Minecraft also refuses a vehicle that the entity already rides or that rides the entity,
        // or one that can't take the passenger; here only the entity itself and null are refused.
        if (vehicle == this || vehicle == null) return false;
        this.func_184210_p();
        this.ridingEntity = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public void func_184210_p() {
        if (this.ridingEntity != null) {
            this.ridingEntity.passengers.remove(this);
            this.ridingEntity = null;
        }
    }
    public List<Entity> func_184188_bt() { return Collections.unmodifiableList(this.passengers); }
    public boolean func_184207_aI() { return !this.passengers.isEmpty(); }
    /**
     * Minecraft's base Entity returns null here, and only steerable subclasses return a passenger;
     * this stub returns the first passenger, so a player riding any entity controls it below.
     */
    public Entity func_184179_bs() { return this.passengers.isEmpty() ? null : this.passengers.get(0); }
    public double func_70042_X() { return this.func_213302_cg() * 0.75D; }
    /** Whether this side moves the entity: the player at the keyboard when one steers it, else the server. */
    public boolean func_184186_bw() {
        Entity controller = this.func_184179_bs();
        if (controller instanceof PlayerEntity) return ((PlayerEntity) controller).func_175144_cb();
        return this.field_70170_p != null && !this.field_70170_p.field_72995_K;
    }

    // ---- world helpers ----
    /** Drops the stack as an item entity where this entity stands; null for an empty stack or on the client. */
    public net.minecraft.entity.item.ItemEntity func_199701_a_(net.minecraft.item.ItemStack stack) {
        return this.func_70099_a(stack, 0.0F);
    }
    public net.minecraft.entity.item.ItemEntity func_70099_a(net.minecraft.item.ItemStack stack, float offsetY) {
        if (stack == null || stack.func_190926_b() || this.field_70170_p == null || this.field_70170_p.field_72995_K) return null;
        net.minecraft.entity.item.ItemEntity item = new net.minecraft.entity.item.ItemEntity(this.field_70170_p,
                this.posX, this.posY + offsetY, this.posZ, stack);
        item.func_174867_a(10);
        if (this.capturedDrops != null) {
            this.capturedDrops.add(item);
        } else {
            this.field_70170_p.func_217376_c(item);
        }
        return item;
    }

    private java.util.Collection<net.minecraft.entity.item.ItemEntity> capturedDrops;

    /** Forge: the collection that dropped items go into instead of the world, or null. */
    public java.util.Collection<net.minecraft.entity.item.ItemEntity> captureDrops() { return this.capturedDrops; }

    /** Forge: while a collection is set, dropped items go into it instead of the world; answers the one it replaces. */
    public java.util.Collection<net.minecraft.entity.item.ItemEntity> captureDrops(java.util.Collection<net.minecraft.entity.item.ItemEntity> value) {
        java.util.Collection<net.minecraft.entity.item.ItemEntity> old = this.capturedDrops;
        this.capturedDrops = value;
        return old;
    }

    /** The blocks that an entity's movement runs into. */
    private static final class MotionHooks {
        private MotionHooks() {
        }

        /** The positions of the blocks that the box touches. */
        static List<BlockPos> blocksIn(AxisAlignedBB box) {
            List<BlockPos> positions = new java.util.ArrayList<>();
            for (int x = floor(box.field_72340_a); x <= floor(box.field_72336_d); x++) {
                for (int y = floor(box.field_72338_b); y <= floor(box.field_72337_e); y++) {
                    for (int z = floor(box.field_72339_c); z <= floor(box.field_72334_f); z++) positions.add(new BlockPos(x, y, z));
                }
            }
            return positions;
        }

        /** The collision boxes of the blocks within the box. */
        static List<AxisAlignedBB> walls(World world, AxisAlignedBB box) {
            List<AxisAlignedBB> walls = new java.util.ArrayList<>();
            for (BlockPos pos : blocksIn(box.func_186662_g(1.0E-7D))) {
                for (AxisAlignedBB wall : world.func_180495_p(pos).func_196952_d(world, pos).func_197756_d()) {
                    walls.add(wall.func_186670_a(pos));
                }
            }
            return walls;
        }

        /** How far the box may go along the axis (0 x, 1 y, 2 z) before it meets a wall it overlaps on the other two. */
        static double clip(List<AxisAlignedBB> walls, AxisAlignedBB box, int axis, double distance) {
            for (AxisAlignedBB wall : walls) {
                if (!overlaps(wall, box, (axis + 1) % 3) || !overlaps(wall, box, (axis + 2) % 3)) continue;
                if (distance > 0.0D && min(wall, axis) >= max(box, axis) - 1.0E-7D) {
                    distance = Math.min(distance, min(wall, axis) - max(box, axis));
                } else if (distance < 0.0D && max(wall, axis) <= min(box, axis) + 1.0E-7D) {
                    distance = Math.max(distance, max(wall, axis) - min(box, axis));
                }
            }
            return distance;
        }

        private static boolean overlaps(AxisAlignedBB a, AxisAlignedBB b, int axis) {
            return min(a, axis) < max(b, axis) - 1.0E-7D && max(a, axis) > min(b, axis) + 1.0E-7D;
        }

        private static double min(AxisAlignedBB box, int axis) {
            return axis == 0 ? box.field_72340_a : axis == 1 ? box.field_72338_b : box.field_72339_c;
        }

        private static double max(AxisAlignedBB box, int axis) {
            return axis == 0 ? box.field_72336_d : axis == 1 ? box.field_72337_e : box.field_72334_f;
        }

        private static int floor(double value) {
            return (int) Math.floor(value);
        }
    }

    // ---- host helpers over the maths types ----
    private static Vector3d vec(double x, double y, double z) {
        return new Vector3d(x, y, z);
    }

    private static BlockPos blockPos(double x, double y, double z) {
        return new BlockPos(x, y, z);
    }

    private static AxisAlignedBB box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new AxisAlignedBB(x1, y1, z1, x2, y2, z2);
    }

    private static double x(Vector3d vec) {
        return vec.field_72450_a;
    }

    private static double y(Vector3d vec) {
        return vec.field_72448_b;
    }

    private static double z(Vector3d vec) {
        return vec.field_72449_c;
    }

    public net.minecraft.util.ActionResultType func_184230_a(net.minecraft.entity.player.PlayerEntity player, net.minecraft.util.Hand hand) {
        return net.minecraft.util.ActionResultType.PASS;
    }

    /** A right click at a point of the entity, before the plain right click (an armour stand takes the held item). */
    public net.minecraft.util.ActionResultType func_184199_a(net.minecraft.entity.player.PlayerEntity player, Vector3d hitVec, net.minecraft.util.Hand hand) {
        return net.minecraft.util.ActionResultType.PASS;
    }

    /** The kill command. */
    public void func_174812_G() {
        this.remove(false);
    }
}
