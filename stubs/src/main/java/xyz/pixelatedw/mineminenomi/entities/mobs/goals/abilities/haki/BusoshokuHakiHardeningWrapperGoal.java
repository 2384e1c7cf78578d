// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiHardeningWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses BusoshokuHakiHardeningAbility. */
public class BusoshokuHakiHardeningWrapperGoal extends AbilityWrapperGoal<MobEntity, BusoshokuHakiHardeningAbility> {
    public BusoshokuHakiHardeningWrapperGoal(MobEntity entity) {
        super(entity, BusoshokuHakiHardeningAbility.INSTANCE);
    }
}
