package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.goro;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.goro.KariAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * AI Wrapper Goal für Kari.
 * Wird nur eingesetzt wenn das Ziel nahe ist und der NPC zuletzt getroffen wurde.
 */
public class KariWrapperGoal extends AbilityWrapperGoal<MobEntity, KariAbility> {

    /**
     * Filled by canUseWrapper for the single look in startWrapper and not updated afterward.
     */
    private LivingEntity target;
    private double guardDistance = 6.0;
    private final int recentHurtWindow = 40; // 2 Sekunden seit letztem Treffer
    private int ticksActive;

    public static final int MAX_ACTIVE_TICKS = 100; // 5 Sekunden max

    public KariWrapperGoal(MobEntity entity) {
        super(entity, KariAbility.INSTANCE);
    }

    /**
     * The default guard distance is 6.
     */
    public KariWrapperGoal setGuardDistance(double distance) {
        this.guardDistance = distance;
        return this;
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        // No new use while charging; continuing stays true during the charge regardless of time or
        // target.
        if (((KariAbility) this.getAbility()).isCharging()) return false;

        target = this.entity.func_70638_az();

        // Nur einsetzen wenn das Ziel in der Nähe ist
        if (GoalUtil.isOutsideDistance(this.entity, target, guardDistance)) return false;

        // Nur einsetzen wenn der NPC zuletzt getroffen wurde
        return GoalUtil.lastHurtCheckBefore(this.entity, recentHurtWindow);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Charging is checked first, so MAX_ACTIVE_TICKS (100) only ends the goal once the charge
        // is over.
        if (((KariAbility) this.getAbility()).isCharging()) return true;
        if (ticksActive >= MAX_ACTIVE_TICKS) return false;
        return GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper() {
        ticksActive = 0;
        GoalUtil.lookAtEntity(this.entity, target);
    }

    @Override
    public void tickWrapper() {
        // Only counts: unlike the other goro goals, there is no re-aiming during use.
        ticksActive++;
    }

    @Override
    public void stopWrapper() {
        target = null;
        ticksActive = 0;
    }
}
