// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.TekkaiWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.TekkaiAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses TekkaiAbility. */
public class TekkaiWrapperGoal extends AbilityWrapperGoal<MobEntity, TekkaiAbility> {
    public TekkaiWrapperGoal(MobEntity entity) {
        super(entity, TekkaiAbility.INSTANCE);
    }
}
