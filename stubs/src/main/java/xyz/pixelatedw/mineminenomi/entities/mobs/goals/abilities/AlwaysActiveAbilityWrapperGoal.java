// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.AlwaysActiveAbilityWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** Keeps a mob's ability (a passive or a lasting one) in use whenever it can be used. */
public class AlwaysActiveAbilityWrapperGoal extends AbilityWrapperGoal<MobEntity, IAbility> {
    @SuppressWarnings("unchecked")
    public AlwaysActiveAbilityWrapperGoal(MobEntity entity, AbilityCore<?> core) {
        super(entity, (AbilityCore<IAbility>) core);
    }
}
