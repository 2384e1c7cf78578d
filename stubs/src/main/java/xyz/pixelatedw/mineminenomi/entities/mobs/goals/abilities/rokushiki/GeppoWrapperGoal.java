// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.GeppoWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.GeppoAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses GeppoAbility. */
public class GeppoWrapperGoal extends AbilityWrapperGoal<MobEntity, GeppoAbility> {
    public GeppoWrapperGoal(MobEntity entity) {
        super(entity, GeppoAbility.INSTANCE);
    }
}
