// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.rokushiki.SoruAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses SoruAbility. */
public class SoruWrapperGoal extends AbilityWrapperGoal<MobEntity, SoruAbility> {
    public SoruWrapperGoal(MobEntity entity) {
        super(entity, SoruAbility.INSTANCE);
    }
}
