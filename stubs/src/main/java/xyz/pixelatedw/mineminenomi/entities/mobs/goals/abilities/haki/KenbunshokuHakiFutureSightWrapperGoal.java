// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.KenbunshokuHakiFutureSightWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses KenbunshokuHakiFutureSightAbility. */
public class KenbunshokuHakiFutureSightWrapperGoal extends AbilityWrapperGoal<MobEntity, KenbunshokuHakiFutureSightAbility> {
    public KenbunshokuHakiFutureSightWrapperGoal(MobEntity entity) {
        super(entity, KenbunshokuHakiFutureSightAbility.INSTANCE);
    }
}
