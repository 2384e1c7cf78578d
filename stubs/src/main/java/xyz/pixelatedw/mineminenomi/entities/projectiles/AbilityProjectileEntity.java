// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity.
package xyz.pixelatedw.mineminenomi.entities.projectiles;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.projectile.ThrowableEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * A projectile shot by an ability: it flies along its motion for a limited life, hurts the living entities it
 * touches with its ability's damage source and runs its impact handlers.
 */
public class AbilityProjectileEntity extends ThrowableEntity {
    private float damage = 1.0F;
    private int maxLife = 64;
    private int life = 64;
    private int blocksAffectedLimit = 0;
    private boolean passThroughEntities;
    private boolean passThroughBlocks;
    private boolean physical;
    private double entityCollisionX = 0.5D, entityCollisionY = 0.5D, entityCollisionZ = 0.5D;
    private double blockCollisionX = 0.5D, blockCollisionY = 0.5D, blockCollisionZ = 0.5D;
    @Nullable
    private IAbility ability;
    @Nullable
    private LivingEntity thrower;
    private AbilityDamageSource damageSource;
    private final java.util.Set<Integer> hitEntities = new java.util.HashSet<>();

    public IOnEntityImpact onEntityImpactEvent = hit -> { };
    public IOnBlockImpact onBlockImpactEvent = hit -> { };
    public IOnTick onTickEvent = () -> { };

    public AbilityProjectileEntity(EntityType<? extends AbilityProjectileEntity> type, World world) {
        super(type, world);
        this.damageSource = new AbilityDamageSource(null, null);
    }

    public AbilityProjectileEntity(EntityType<? extends AbilityProjectileEntity> type, World world, LivingEntity thrower, @Nullable IAbility ability) {
        super(type, thrower, world);
        this.thrower = thrower;
        this.ability = ability;
        this.damageSource = new AbilityDamageSource(thrower, ability);
    }

    public AbilityProjectileEntity(EntityType<? extends AbilityProjectileEntity> type, World world, LivingEntity thrower) {
        this(type, world, thrower, null);
    }

    /** What runs when the projectile touches a living entity. */
    @FunctionalInterface
    public interface IOnEntityImpact {
        void onImpact(LivingEntity hitEntity);
    }

    /** What runs when the projectile touches a block. */
    @FunctionalInterface
    public interface IOnBlockImpact {
        void onImpact(BlockPos hit);
    }

    /** What runs each tick the projectile flies. */
    @FunctionalInterface
    public interface IOnTick {
        void onTick();
    }

    public float getDamage() {
        return this.damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public int getMaxLife() {
        return this.maxLife;
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
        this.life = maxLife;
    }

    public int getLife() {
        return this.life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getBlocksAffectedLimit() {
        return this.blocksAffectedLimit;
    }

    public void setBlocksAffectedLimit(int blocksAffectedLimit) {
        this.blocksAffectedLimit = blocksAffectedLimit;
    }

    public void setPassThroughEntities() {
        this.passThroughEntities = true;
    }

    public boolean canPassThroughEntities() {
        return this.passThroughEntities;
    }

    public void setPassThroughBlocks() {
        this.passThroughBlocks = true;
    }

    public boolean canPassThroughBlocks() {
        return this.passThroughBlocks;
    }

    public void setPhysical() {
        this.physical = true;
    }

    public boolean isPhysical() {
        return this.physical;
    }

    public void setEntityCollisionSize(double size) {
        this.setEntityCollisionSize(size, size, size);
    }

    public void setEntityCollisionSize(double x, double y, double z) {
        this.entityCollisionX = x;
        this.entityCollisionY = y;
        this.entityCollisionZ = z;
    }

    public void setBlockCollisionSize(double size) {
        this.setBlockCollisionSize(size, size, size);
    }

    public void setBlockCollisionSize(double x, double y, double z) {
        this.blockCollisionX = x;
        this.blockCollisionY = y;
        this.blockCollisionZ = z;
    }

    public AbilityDamageSource getDamageSource() {
        return this.damageSource;
    }

    public void setDamageSource(AbilityDamageSource damageSource) {
        this.damageSource = damageSource;
    }

    @Nullable
    public IAbility getParent() {
        return this.ability;
    }

    public void setParent(@Nullable IAbility ability) {
        this.ability = ability;
    }

    /** The living entity that shot this projectile, if any. */
    @Nullable
    public LivingEntity getThrower() {
        if (this.thrower != null)
            return this.thrower;
        Entity owner = this.func_234616_v_();
        return owner instanceof LivingEntity ? (LivingEntity) owner : null;
    }

    public void setThrower(LivingEntity thrower) {
        this.thrower = thrower;
        this.func_212361_a(thrower);
    }

    /** Sets the projectile moving from the shooter's rotation, as a thrown item is. */
    public void func_234612_a_(Entity shooter, float pitch, float yaw, float roll, float velocity, float inaccuracy) {
        Vector3d look = Vector3d.func_189986_a(pitch + roll, yaw);
        this.func_70186_c(look.field_72450_a, look.field_72448_b, look.field_72449_c, velocity, inaccuracy);
        Vector3d shooterMotion = shooter.func_213322_ci();
        this.func_213317_d(this.func_213322_ci().func_72441_c(shooterMotion.field_72450_a, shooter.func_233570_aj_() ? 0.0D : shooterMotion.field_72448_b, shooterMotion.field_72449_c));
    }

    /** An explosion owned by this projectile's ability. */
    protected ExplosionAbility createExplosion(@Nullable Entity exploder, World world, double x, double y, double z, float size) {
        return AbilityHelper.newExplosion(exploder, world, x, y, z, size);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p == null || this.field_70128_L)
            return;
        Vector3d motion = this.func_213322_ci();
        Vector3d from = this.func_213303_ch();
        this.func_70107_b(this.func_226277_ct_() + motion.field_72450_a, this.func_226278_cu_() + motion.field_72448_b, this.func_226281_cx_() + motion.field_72449_c);
        this.onTickEvent.onTick();
        if (!this.field_70170_p.func_201670_d()) {
            this.checkEntityImpacts(from);
            this.checkBlockImpact();
        }
        if (--this.life <= 0)
            this.func_70106_y();
    }

    /** Hits what lies along the path flown this tick, from {@code from} to where the projectile is now. */
    private void checkEntityImpacts(Vector3d from) {
        AxisAlignedBB box = new AxisAlignedBB(Math.min(from.field_72450_a, this.func_226277_ct_()) - this.entityCollisionX, Math.min(from.field_72448_b, this.func_226278_cu_()) - this.entityCollisionY, Math.min(from.field_72449_c, this.func_226281_cx_()) - this.entityCollisionZ,
                Math.max(from.field_72450_a, this.func_226277_ct_()) + this.entityCollisionX, Math.max(from.field_72448_b, this.func_226278_cu_()) + this.entityCollisionY, Math.max(from.field_72449_c, this.func_226281_cx_()) + this.entityCollisionZ);
        LivingEntity shooter = this.getThrower();
        List<LivingEntity> targets = this.field_70170_p.func_175647_a(LivingEntity.class, box, target -> target != shooter && target.func_70089_S());
        for (LivingEntity target : targets) {
            if (!this.hitEntities.add(target.func_145782_y()))
                continue;
            if (net.minecraftforge.event.ForgeEventFactory.onProjectileImpact(this, new net.minecraft.util.math.EntityRayTraceResult(target)))
                continue;
            target.func_70097_a(this.damageSource, this.damage);
            this.onEntityImpactEvent.onImpact(target);
            if (!this.passThroughEntities) {
                this.func_70106_y();
                return;
            }
        }
    }

    private void checkBlockImpact() {
        BlockPos pos = this.func_233580_cy_();
        if (this.passThroughBlocks || this.field_70170_p.func_175623_d(pos))
            return;
        if (net.minecraftforge.event.ForgeEventFactory.onProjectileImpact(this, new BlockRayTraceResult(this.func_213303_ch(), Direction.UP, pos, false)))
            return;
        this.onBlockImpactEvent.onImpact(pos);
        this.func_70106_y();
    }

    public void writeSpawnData(PacketBuffer buffer) {
        buffer.writeFloat(this.damage);
        buffer.writeInt(this.maxLife);
    }

    public void readSpawnData(PacketBuffer buffer) {
        this.damage = buffer.readFloat();
        this.setMaxLife(buffer.readInt());
    }

    @Override
    public CompoundNBT func_189511_e(CompoundNBT nbt) {
        super.func_189511_e(nbt);
        nbt.func_74776_a("damage", this.damage);
        nbt.func_74768_a("life", this.life);
        nbt.func_74768_a("maxLife", this.maxLife);
        return nbt;
    }
}
