// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiEmissionWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses BusoshokuHakiEmissionAbility. */
public class BusoshokuHakiEmissionWrapperGoal extends AbilityWrapperGoal<MobEntity, BusoshokuHakiEmissionAbility> {
    public BusoshokuHakiEmissionWrapperGoal(MobEntity entity) {
        super(entity, BusoshokuHakiEmissionAbility.INSTANCE);
    }
}
