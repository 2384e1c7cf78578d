// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiImbuingWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki;

import net.minecraft.entity.MobEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** A mob's goal that uses BusoshokuHakiImbuingAbility. */
public class BusoshokuHakiImbuingWrapperGoal extends AbilityWrapperGoal<MobEntity, BusoshokuHakiImbuingAbility> {
    public BusoshokuHakiImbuingWrapperGoal(MobEntity entity) {
        super(entity, BusoshokuHakiImbuingAbility.INSTANCE);
    }
}
