// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.HaoshokuHakiInfusionWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses HaoshokuHakiInfusionAbility. */
public class HaoshokuHakiInfusionWrapperGoal extends AbilityWrapperGoal<MobEntity, HaoshokuHakiInfusionAbility> {
    public HaoshokuHakiInfusionWrapperGoal(MobEntity entity) {
        super(entity, HaoshokuHakiInfusionAbility.INSTANCE);
    }
}
