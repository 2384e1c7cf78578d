// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiFullbodyHardeningWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiFullBodyHardeningAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses BusoshokuHakiFullBodyHardeningAbility. */
public class BusoshokuHakiFullbodyHardeningWrapperGoal extends AbilityWrapperGoal<MobEntity, BusoshokuHakiFullBodyHardeningAbility> {
    public BusoshokuHakiFullbodyHardeningWrapperGoal(MobEntity entity) {
        super(entity, BusoshokuHakiFullBodyHardeningAbility.INSTANCE);
    }
}
