// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.RequireAbilityComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/** Its ability needs other abilities of the user in some state (running, say) to be used. */
public class RequireAbilityComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<RequireAbilityComponent> KEY = AbilityComponent.ownKey("require_ability");

    /** The required ability is running (continuous). */
    public static final Predicate<IAbility> IS_ACTIVE = ability -> ability.getComponent(ContinuousComponent.KEY)
            .map(ContinuousComponent::isContinuous).orElse(false);

    private final List<CheckData> checks = new ArrayList<>();

    public RequireAbilityComponent(IAbility ability, CheckData... checks) {
        super(ability, KEY);
        this.checks.addAll(Arrays.asList(checks));
    }

    /** Whether the user holds every required ability in its required state. */
    public boolean checkRequirements(LivingEntity entity) {
        for (CheckData check : this.checks) {
            IAbility required = AbilityHelper.getAbility(entity, check.core);
            if (required == null || !check.check.test(required)) {
                return false;
            }
        }
        return true;
    }

    /** A required ability and the state it must be in. */
    public static class CheckData {
        private final AbilityCore<?> core;
        private final Predicate<IAbility> check;

        public CheckData(AbilityCore<?> core, Predicate<IAbility> check) {
            this.core = core;
            this.check = check;
        }

        public AbilityCore<?> getCore() {
            return this.core;
        }
    }
}
