// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.world.ExplosionEvent;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * An explosion made by an ability: {@link #doExplosion()} hurts the living entities within its size (a fixed
 * damage, or less the further from the centre) and, when allowed, clears the blocks within it. Sound and particles
 * are only held (the host draws and plays nothing).
 */
public class ExplosionAbility {
    @Nullable
    private final Entity exploder;
    private final World world;
    private final double explosionX;
    private final double explosionY;
    private final double explosionZ;
    private final float size;
    private float staticDamage = -1;
    private boolean destroyBlocks = true;
    private boolean damageEntities = true;
    private boolean damageOwner = true;
    private boolean fireAfterExplosion;
    private boolean explosionSound = true;
    @Nullable
    private ParticleEffect smokeParticles;
    private final List<BlockPos> affectedBlocks = new ArrayList<>();
    private final List<LivingEntity> affectedEntities = new ArrayList<>();

    public ExplosionAbility(@Nullable Entity exploder, World world, double x, double y, double z, float size) {
        this.exploder = exploder;
        this.world = world;
        this.explosionX = x;
        this.explosionY = y;
        this.explosionZ = z;
        this.size = size;
    }

    /**
     * The blast of an ability where its user aims it: at a mob's target, else where the user's look first meets a
     * block within the range; it deals the given damage within its size, but not to its user.
     */
    public static ExplosionAbility blastAimedBy(LivingEntity entity, double range, float size, float damage) {
        LivingEntity target = entity instanceof MobEntity ? ((MobEntity) entity).func_70638_az() : null;
        Vector3d point = target != null ? target.func_213303_ch() : WyHelper.rayTraceBlocks(entity, range).func_216347_e();
        ExplosionAbility explosion = new ExplosionAbility(entity, entity.field_70170_p, point.field_72450_a, point.field_72448_b, point.field_72449_c, size);
        explosion.setStaticDamage(damage);
        explosion.setDamageOwner(false);
        explosion.doExplosion();
        return explosion;
    }

    public float getSize() {
        return this.size;
    }

    public void setStaticDamage(float staticDamage) {
        this.staticDamage = staticDamage;
    }

    public void setDestroyBlocks(boolean destroyBlocks) {
        this.destroyBlocks = destroyBlocks;
    }

    public void setDamageEntities(boolean damageEntities) {
        this.damageEntities = damageEntities;
    }

    public void setDamageOwner(boolean damageOwner) {
        this.damageOwner = damageOwner;
    }

    public void setFireAfterExplosion(boolean fireAfterExplosion) {
        this.fireAfterExplosion = fireAfterExplosion;
    }

    public void setExplosionSound(boolean explosionSound) {
        this.explosionSound = explosionSound;
    }

    public void setSmokeParticles(ParticleEffect smokeParticles) {
        this.smokeParticles = smokeParticles;
    }

    public List<BlockPos> getAffectedBlockPositions() {
        return new ArrayList<>(this.affectedBlocks);
    }

    public List<LivingEntity> getAffectedEntities() {
        return new ArrayList<>(this.affectedEntities);
    }

    /**
     * The living entities within reach and, when allowed (a mob's explosion only if Forge's mob griefing event lets
     * it), the blocks within its size are gathered; Forge's detonate event may take some out; then those are hurt
     * and cleared.
     */
    public void doExplosion() {
        this.affectedBlocks.clear();
        this.affectedEntities.clear();
        if (this.world == null || this.world.field_72995_K) {
            return;
        }
        double radius = this.size;
        List<Entity> targets = new ArrayList<>();
        if (this.damageEntities) {
            AxisAlignedBB box = new AxisAlignedBB(this.explosionX - radius * 2, this.explosionY - radius * 2, this.explosionZ - radius * 2,
                    this.explosionX + radius * 2, this.explosionY + radius * 2, this.explosionZ + radius * 2);
            for (LivingEntity target : this.world.func_217357_a(LivingEntity.class, box)) {
                if (target == this.exploder && !this.damageOwner) {
                    continue;
                }
                if (this.distance(target) <= 1.0D) {
                    targets.add(target);
                }
            }
        }
        List<BlockPos> blocks = new ArrayList<>();
        if (this.destroyBlocks && (!(this.exploder instanceof MobEntity) || ForgeEventFactory.getMobGriefingEvent(this.world, this.exploder))) {
            int reach = (int) Math.ceil(radius);
            BlockPos center = new BlockPos(this.explosionX, this.explosionY, this.explosionZ);
            for (int x = -reach; x <= reach; x++) {
                for (int y = -reach; y <= reach; y++) {
                    for (int z = -reach; z <= reach; z++) {
                        BlockPos pos = center.func_177982_a(x, y, z);
                        if (x * x + y * y + z * z <= radius * radius && !this.world.func_175623_d(pos)) {
                            blocks.add(pos);
                        }
                    }
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this.world, blocks, targets));
        for (Entity entity : targets) {
            LivingEntity target = (LivingEntity) entity;
            float damage = this.staticDamage >= 0 ? this.staticDamage : (float) ((1.0D - this.distance(target)) * 7.0D * radius + 1.0D);
            DamageSource source = this.exploder instanceof LivingEntity ? DamageSource.func_76358_a((LivingEntity) this.exploder).func_94540_d()
                    : new DamageSource("explosion").func_94540_d();
            if (target.func_70097_a(source, damage)) {
                this.affectedEntities.add(target);
                if (this.fireAfterExplosion) {
                    target.func_70015_d(3);
                }
            }
        }
        for (BlockPos pos : blocks) {
            this.world.func_175655_b(pos, false);
            this.affectedBlocks.add(pos);
        }
    }

    /** How far the entity is from the centre, as a share of the explosion's reach. */
    private double distance(LivingEntity target) {
        return Math.sqrt(target.func_70092_e(this.explosionX, this.explosionY, this.explosionZ)) / (this.size * 2);
    }
}
