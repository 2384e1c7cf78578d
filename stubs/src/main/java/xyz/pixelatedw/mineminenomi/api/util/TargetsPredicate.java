// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate.
package xyz.pixelatedw.mineminenomi.api.util;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;

/** Which entities an ability may pick as targets. */
public class TargetsPredicate {
    @Nullable
    private Predicate<LivingEntity> selector;
    private boolean testFriendlyFaction;
    private boolean testEnemyFaction;

    public TargetsPredicate selector(Predicate<LivingEntity> selector) {
        this.selector = this.selector == null ? selector : this.selector.and(selector);
        return this;
    }

    /** Leaves out the entities friendly to the user (the same entity, or the user itself). */
    public TargetsPredicate testFriendlyFaction() {
        this.testFriendlyFaction = true;
        return this;
    }

    public TargetsPredicate testEnemyFaction() {
        this.testEnemyFaction = true;
        return this;
    }

    public boolean isTestingFriendlyFaction() {
        return this.testFriendlyFaction;
    }

    public boolean isTestingEnemyFaction() {
        return this.testEnemyFaction;
    }

    /** Whether {@code target} is a fit target for {@code user}. */
    public boolean test(@Nullable LivingEntity user, LivingEntity target) {
        if (target == null) {
            return false;
        }
        if (this.testFriendlyFaction && user != null && target == user) {
            return false;
        }
        return this.selector == null || this.selector.test(target);
    }
}
