// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.TempuraudonAbility.
package xyz.pixelatedw.mineminenomi.abilities.ryupteranodon;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Tempuraudon ability, plain: used, it starts its cooldown. */
public class TempuraudonAbility extends Ability {
    public static final AbilityCore<TempuraudonAbility> INSTANCE = new AbilityCore.Builder<>("Tempuraudon", AbilityCategory.DEVIL_FRUITS, TempuraudonAbility::new).build();

    private static final float COOLDOWN = 100;

    public TempuraudonAbility(AbilityCore<TempuraudonAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
