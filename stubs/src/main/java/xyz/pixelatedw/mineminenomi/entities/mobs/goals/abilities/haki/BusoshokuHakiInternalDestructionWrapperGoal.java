// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiInternalDestructionWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses BusoshokuHakiInternalDestructionAbility. */
public class BusoshokuHakiInternalDestructionWrapperGoal extends AbilityWrapperGoal<MobEntity, BusoshokuHakiInternalDestructionAbility> {
    public BusoshokuHakiInternalDestructionWrapperGoal(MobEntity entity) {
        super(entity, BusoshokuHakiInternalDestructionAbility.INSTANCE);
    }
}
