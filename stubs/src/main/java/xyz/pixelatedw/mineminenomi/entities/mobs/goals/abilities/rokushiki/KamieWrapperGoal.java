// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.KamieWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.KamieAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses KamieAbility. */
public class KamieWrapperGoal extends AbilityWrapperGoal<MobEntity, KamieAbility> {
    public KamieWrapperGoal(MobEntity entity) {
        super(entity, KamieAbility.INSTANCE);
    }
}
