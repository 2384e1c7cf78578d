// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.RepeaterAbility2.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

/**
 * An ability that shoots again and again: used, it shoots once every {@link #getTriggerInterval()} ticks until it
 * has shot {@link #getMaxTriggers()} times; then its cooldown starts.
 */
public class RepeaterAbility2 extends Ability {
    protected ContinuousComponent continuousComponent;
    protected ProjectileComponent projectileComponent;
    @Nullable
    private Consumer<LivingEntity> customShootLogic;
    private int triggers;

    public RepeaterAbility2(AbilityCore<? extends IAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this);
        this.projectileComponent = new ProjectileComponent(this, this::getProjectileFactory);
        this.continuousComponent.addStartEvent(10, (entity, ability) -> this.triggers = 0);
        this.continuousComponent.addTickEvent(10, (entity, ability) -> this.repeaterTick(entity));
        this.continuousComponent.addEndEvent(10, (entity, ability) -> this.cooldownComponent.startCooldown(entity, this.getRepeaterCooldown()));
        this.addComponents(this.continuousComponent, this.projectileComponent);
        this.addUseEvent(10, (entity, ability) -> this.continuousComponent.startContinuity(entity));
    }

    public int getMaxTriggers() {
        return 1;
    }

    public int getTriggerInterval() {
        return 1;
    }

    public float getRepeaterCooldown() {
        return 0;
    }

    public float getProjectileSpeed() {
        return 2.0F;
    }

    public float getProjectileSpread() {
        return 1.0F;
    }

    /** A new projectile for one shot. */
    @Nullable
    public AbilityProjectileEntity getProjectileFactory(LivingEntity entity) {
        return null;
    }

    /** Replaces the single shot of each trigger. */
    public void setCustomShootLogic(Consumer<LivingEntity> customShootLogic) {
        this.customShootLogic = customShootLogic;
    }

    public int getTriggers() {
        return this.triggers;
    }

    private void repeaterTick(LivingEntity entity) {
        float time = this.continuousComponent.getContinueTime() - 1;
        if (time % Math.max(1, this.getTriggerInterval()) != 0) {
            return;
        }
        if (this.customShootLogic != null) {
            this.customShootLogic.accept(entity);
        }
        else {
            AbilityProjectileEntity projectile = this.getProjectileFactory(entity);
            if (projectile != null) {
                this.projectileComponent.shootProjectile(entity, projectile, this.getProjectileSpeed(), this.getProjectileSpread());
            }
        }
        this.triggers++;
        if (this.triggers >= this.getMaxTriggers()) {
            this.continuousComponent.stopContinuity(entity);
        }
    }
}
