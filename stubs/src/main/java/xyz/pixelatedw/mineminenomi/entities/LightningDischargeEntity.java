// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity.
package xyz.pixelatedw.mineminenomi.entities;

import java.awt.Color;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;

/** A crackle of lightning around a point, shown for some ticks; the host draws nothing. */
public class LightningDischargeEntity extends Entity {
    public static final EntityType<LightningDischargeEntity> TYPE = EntityType.Builder.<LightningDischargeEntity>func_220322_a(LightningDischargeEntity::new, EntityClassification.MISC)
            .func_220321_a(1.0F, 1.0F).func_206830_a("lightning_discharge");

    @Nullable
    private LivingEntity owner;
    private int density = 1;
    private int aliveTicks = 20;
    private Color color = Color.WHITE;
    private Color outlineColor = Color.WHITE;
    private int details = 1;
    private float size = 1.0F;
    private int skipSegments = 0;
    private int updateRate = 1;
    private float lightningLength = 1.0F;
    private boolean renderTransparent;
    private boolean split;

    public LightningDischargeEntity(EntityType<? extends LightningDischargeEntity> type, World world) {
        super(type, world);
    }

    public LightningDischargeEntity(LivingEntity owner, double posX, double posY, double posZ, float yaw, float pitch) {
        super(TYPE, owner.field_70170_p);
        this.owner = owner;
        this.func_70012_b(posX, posY, posZ, yaw, pitch);
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    public int getDensity() {
        return this.density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public int getAliveTicks() {
        return this.aliveTicks;
    }

    public void setAliveTicks(int aliveTicks) {
        this.aliveTicks = aliveTicks;
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getOutlineColor() {
        return this.outlineColor;
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
    }

    public int getDetails() {
        return this.details;
    }

    public void setDetails(int details) {
        this.details = details;
    }

    public float getSize() {
        return this.size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getSkipSegments() {
        return this.skipSegments;
    }

    public void setSkipSegments(int skipSegments) {
        this.skipSegments = skipSegments;
    }

    public int getUpdateRate() {
        return this.updateRate;
    }

    public void setUpdateRate(int updateRate) {
        this.updateRate = updateRate;
    }

    public float getLightningLength() {
        return this.lightningLength;
    }

    public void setLightningLength(float lightningLength) {
        this.lightningLength = lightningLength;
    }

    public void setLightningLength(int lightningLength) {
        this.lightningLength = lightningLength;
    }

    public boolean isRenderTransparent() {
        return this.renderTransparent;
    }

    public void setRenderTransparent() {
        this.renderTransparent = true;
    }

    public boolean isSplit() {
        return this.split;
    }

    public void setSplit() {
        this.split = true;
    }
}
