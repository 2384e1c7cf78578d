// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.OutOfBodyAbility.
package xyz.pixelatedw.mineminenomi.api.abilities;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/**
 * An ability that lets its user leave the body: used, it starts running until used again (or until the user goes
 * out of range); while active, the body (an entity of type {@code E}) stays behind and the user may roam up to
 * {@link #getMaxRange()} blocks from it. When it ends the user returns to the body, which goes away.
 */
public class OutOfBodyAbility<E extends Entity> extends Ability {
    protected ContinuousComponent continuousComponent;
    @Nullable
    private E originalBody;

    public OutOfBodyAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true);
        this.continuousComponent.addTickEvent(1000, (entity, ability) -> {
            if (this.isOutOfRange(entity))
                this.continuousComponent.stopContinuity(entity);
        });
        this.continuousComponent.addEndEvent(1000, (entity, ability) -> this.returnToBody(entity));
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    private void returnToBody(LivingEntity entity) {
        if (this.originalBody != null && this.originalBody.func_70089_S()) {
            entity.func_70012_b(this.originalBody.func_226277_ct_(), this.originalBody.func_226278_cu_(), this.originalBody.func_226281_cx_(),
                    this.originalBody.field_70177_z, this.originalBody.field_70125_A);
            // Back in the body the user is where it lies, neither moving nor falling.
            entity.func_213293_j(0.0D, 0.0D, 0.0D);
            entity.field_70143_R = 0.0F;
            this.originalBody.func_70106_y();
        }
        this.originalBody = null;
    }

    public void setOriginalBody(@Nullable E body) {
        this.originalBody = body;
    }

    @Nullable
    public E getOriginalBody() {
        return this.originalBody;
    }

    /** How far the user may go from the body, in blocks. */
    public float getMaxRange() {
        return 0;
    }

    /** Whether the roaming user can touch things. */
    public boolean isPhysical() {
        return false;
    }

    /** Whether the roaming user is further than {@link #getMaxRange()} from the body. */
    public boolean isOutOfRange(LivingEntity entity) {
        return this.originalBody != null && this.getMaxRange() > 0
                && entity.func_70068_e(this.originalBody) > this.getMaxRange() * this.getMaxRange();
    }
}
