// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.goro.LightningEntity.
package xyz.pixelatedw.mineminenomi.entities.projectiles.goro;

import java.awt.Color;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** A lightning beam shot by an ability: it holds its look and damage; the host draws nothing. */
public class LightningEntity extends Entity {
    public static final EntityType<LightningEntity> TYPE = EntityType.Builder.<LightningEntity>func_220322_a(LightningEntity::new, EntityClassification.MISC)
            .func_220321_a(1.0F, 1.0F).func_206830_a("lightning");

    public long seed = System.nanoTime();
    @Nullable
    private LivingEntity owner;
    @Nullable
    private AbilityCore<?> core;
    private float range;
    private float speed;
    private int maxLife = 20;
    private Color color = Color.WHITE;
    private float damage;
    private float size = 1.0F;
    private int branches;
    private int segments = 1;
    private boolean lightningMimic;
    private int angle;
    private double boxSizeDivision = 1.0D;
    private boolean collideWithEntities = true;
    private int explosionSize;
    private boolean explosionFire;
    private float explosionDamage;
    private boolean explosionKnockback = true;

    public LightningEntity(EntityType<? extends LightningEntity> type, World world) {
        super(type, world);
    }

    public LightningEntity(LivingEntity owner, double posX, double posY, double posZ, float yaw, float pitch, float range, float speed, @Nullable AbilityCore<?> core) {
        super(TYPE, owner.field_70170_p);
        this.owner = owner;
        this.range = range;
        this.speed = speed;
        this.core = core;
        this.func_70012_b(posX, posY, posZ, yaw, pitch);
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    @Nullable
    public AbilityCore<?> getCore() {
        return this.core;
    }

    public float getRange() {
        return this.range;
    }

    public float getSpeed() {
        return this.speed;
    }

    public int getMaxLife() {
        return this.maxLife;
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public float getDamage() {
        return this.damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getSize() {
        return this.size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getBranches() {
        return this.branches;
    }

    public void setBranches(int branches) {
        this.branches = branches;
    }

    public int getSegments() {
        return this.segments;
    }

    public void setSegments(int segments) {
        this.segments = segments;
    }

    public boolean isLightningMimic() {
        return this.lightningMimic;
    }

    public void setLightningMimic(boolean lightningMimic) {
        this.lightningMimic = lightningMimic;
    }

    public int getAngle() {
        return this.angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public double getBoxSizeDivision() {
        return this.boxSizeDivision;
    }

    public void setBoxSizeDivision(double boxSizeDivision) {
        this.boxSizeDivision = boxSizeDivision;
    }

    public boolean canCollideWithEntities() {
        return this.collideWithEntities;
    }

    public void setCollideWithEntities(boolean collideWithEntities) {
        this.collideWithEntities = collideWithEntities;
    }

    public void setExplosion(int size, boolean fire, float damage) {
        this.explosionSize = size;
        this.explosionFire = fire;
        this.explosionDamage = damage;
    }

    public int getExplosionSize() {
        return this.explosionSize;
    }

    public boolean hasExplosionFire() {
        return this.explosionFire;
    }

    public float getExplosionDamage() {
        return this.explosionDamage;
    }

    public void disableExplosionKnockback() {
        this.explosionKnockback = false;
    }

    public boolean hasExplosionKnockback() {
        return this.explosionKnockback;
    }
}
