// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ito.OverheatAbility.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Overheat ability, plain: used, it starts its cooldown. */
public class OverheatAbility extends Ability {
    public static final AbilityCore<OverheatAbility> INSTANCE = new AbilityCore.Builder<>("Overheat", AbilityCategory.DEVIL_FRUITS, OverheatAbility::new).build();

    private static final float COOLDOWN = 100;

    public OverheatAbility(AbilityCore<OverheatAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
