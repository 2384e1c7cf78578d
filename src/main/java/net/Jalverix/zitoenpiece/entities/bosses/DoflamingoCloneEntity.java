/*
 * Doflamingo variant tied to one owner entity. configureFor records the owner's UUID and live
 * reference once on the server; getOwner re-resolves that UUID when the reference is stale, and
 * both damage filtering and the server tick depend on it. Each server tick removes the clone if
 * its recorded owner can't be found or its lifetime counter has run out, and the UUID, counter and
 * configured flag are stored in NBT.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Doflamingo clone bound to an owner. It ignores damage from its owner and
 * despawns once the owner is gone or its lifetime runs out.
 */
public class DoflamingoCloneEntity extends DoflamingoEntity {
    /**
     * 20 * 120 = 2400 ticks, the starting value of lifetime.
     */
    public static final int LIFETIME_TICKS = 20 * 120;
    public static final double HEALTH_FRACTION = 0.35;
    public static final double DAMAGE_FRACTION = 0.60;

    @Nullable
    private UUID ownerId;
    /**
     * Cached reference that is not saved; after a load only ownerId is restored and getOwner fills
     * this in again when asked.
     */
    @Nullable private LivingEntity owner;
    private int lifetime = LIFETIME_TICKS;
    private boolean configured = false;

    public DoflamingoCloneEntity(EntityType<? extends DoflamingoCloneEntity> type, World world) {
        super(type, world);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return DoflamingoEntity.createAttributes().func_233815_a_(Attributes.field_233818_a_, 420.0D).func_233815_a_(Attributes.field_233823_f_, 9.6D).func_233815_a_(Attributes.field_233826_i_, 12.0D).func_233815_a_(Attributes.field_233827_j_, 6.0D).func_233815_a_(Attributes.field_233820_c_, 0.3D);
    }

    @Override
    public boolean isClone() {
        return true;
    }

    @Override
    protected boolean showBossBar() {
        return false;
    }

    public void configureFor(DoflamingoEntity source) {
        // Runs at most once per clone and only when field_72995_K is false; the flag is saved, so
        // a reloaded clone also ignores further calls.
        if (this.field_70170_p.field_72995_K || this.configured) return;
        this.ownerId = source.func_110124_au();
        this.owner = source;
        this.func_70606_j(this.func_110138_aP());
        this.configured = true;
    }

    @Nullable
    public LivingEntity getOwner() {
        // Uses the cached owner only while func_70089_S() holds, then falls back to a UUID lookup
        // through ServerWorld.func_217461_a and caches the result; returns null when ownerId is
        // unset or the lookup finds nothing living.
        if (this.owner != null && this.owner.func_70089_S()) return this.owner;
        if (this.ownerId != null && this.field_70170_p instanceof ServerWorld) {
            Entity e = ((ServerWorld) this.field_70170_p).func_217461_a(this.ownerId);
            if (e instanceof LivingEntity && e.func_70089_S()) {
                this.owner = (LivingEntity) e;
                return this.owner;
            }
        }
        return null;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // The null check keeps a source whose func_76346_g() is null from matching a null owner,
        // so such damage still goes to super.
        if (source.func_76346_g() != null && source.func_76346_g() == getOwner()) return false;
        return super.func_70097_a(source, amount);
    }

    @Override
    public void func_70071_h_() {
        if (!this.field_70170_p.field_72995_K) {
            // A clone that was never configured has no ownerId, skips this check and is removed
            // only when its lifetime runs out.
            if (this.ownerId != null && getOwner() == null) {
                this.func_70106_y();
                return;
            }
            // Starting at 2400, super runs on 2400 server ticks; on the next one the counter is 0
            // and the clone is removed before super is called.
            if (this.lifetime <= 0) {
                this.func_70106_y();
                return;
            }
            this.lifetime--;
        }
        super.func_70071_h_();
    }

    @Override
    protected void func_213337_cE() {
    }

    @Override
    public void func_213281_b(CompoundNBT compound) {
        super.func_213281_b(compound);
        if (this.ownerId != null) compound.func_186854_a("cloneOwner", this.ownerId);
        compound.func_74768_a("lifetime", this.lifetime);
        compound.func_74757_a("configured", this.configured);
    }

    @Override
    public void func_70037_a(CompoundNBT compound) {
        super.func_70037_a(compound);
        if (compound.func_74764_b("cloneOwner")) this.ownerId = compound.func_186857_a("cloneOwner");
        // A save without the "lifetime" key restarts the clone with the full 2400 ticks.
        this.lifetime = compound.func_74764_b("lifetime") ? compound.func_74762_e("lifetime") : LIFETIME_TICKS;
        this.configured = compound.func_74767_n("configured");
    }
}
