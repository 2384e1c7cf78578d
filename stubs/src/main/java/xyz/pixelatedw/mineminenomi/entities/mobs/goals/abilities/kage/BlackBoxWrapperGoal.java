// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.kage.BlackBoxWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.kage;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.kage.BlackBoxAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses BlackBoxAbility. */
public class BlackBoxWrapperGoal extends AbilityWrapperGoal<MobEntity, BlackBoxAbility> {
    public BlackBoxWrapperGoal(MobEntity entity) {
        super(entity, BlackBoxAbility.INSTANCE);
    }
}
