// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.RankyakuWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.RankyakuAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses RankyakuAbility. */
public class RankyakuWrapperGoal extends AbilityWrapperGoal<MobEntity, RankyakuAbility> {
    public RankyakuWrapperGoal(MobEntity entity) {
        super(entity, RankyakuAbility.INSTANCE);
    }
}
