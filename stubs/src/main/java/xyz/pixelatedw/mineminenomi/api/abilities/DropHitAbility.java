// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.DropHitAbility.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;

/**
 * An ability that throws its user into the air and hits on landing: used, it stays active while the user is in
 * the air and calls {@link #onLanding(LivingEntity)} when the user is back on the ground.
 */
public class DropHitAbility extends Ability {
    protected ContinuousComponent continuousComponent;
    protected HitTrackerComponent hitTrackerComponent;
    private boolean leftGround;

    public DropHitAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this);
        this.hitTrackerComponent = new HitTrackerComponent(this);
        this.continuousComponent.addStartEvent(10, (entity, ability) -> {
            this.leftGround = false;
            this.hitTrackerComponent.clearHits();
        });
        this.continuousComponent.addTickEvent(10, (entity, ability) -> this.dropTick(entity));
        this.addUseEvent(10, (entity, ability) -> this.continuousComponent.startContinuity(entity));
        this.addComponents(this.continuousComponent, this.hitTrackerComponent);
    }

    /** What the ability does when its user lands. */
    public void onLanding(LivingEntity entity) {
    }

    private void dropTick(LivingEntity entity) {
        if (!entity.func_233570_aj_()) {
            this.leftGround = true;
            return;
        }
        if (this.leftGround || this.continuousComponent.getContinueTime() > 5) {
            this.onLanding(entity);
            this.continuousComponent.stopContinuity(entity);
        }
    }
}
