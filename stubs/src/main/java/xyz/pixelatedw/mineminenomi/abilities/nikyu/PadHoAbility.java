// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.nikyu.PadHoAbility.
package xyz.pixelatedw.mineminenomi.abilities.nikyu;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Pad Ho ability, plain: used, it starts its cooldown. */
public class PadHoAbility extends Ability {
    public static final AbilityCore<PadHoAbility> INSTANCE = new AbilityCore.Builder<>("Pad Ho", AbilityCategory.DEVIL_FRUITS, PadHoAbility::new).build();

    private static final float COOLDOWN = 100;

    public PadHoAbility(AbilityCore<PadHoAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
