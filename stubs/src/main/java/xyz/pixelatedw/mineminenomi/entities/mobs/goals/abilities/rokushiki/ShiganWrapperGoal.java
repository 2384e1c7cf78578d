// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.ShiganWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.ShiganAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses ShiganAbility. */
public class ShiganWrapperGoal extends AbilityWrapperGoal<MobEntity, ShiganAbility> {
    public ShiganWrapperGoal(MobEntity entity) {
        super(entity, ShiganAbility.INSTANCE);
    }
}
