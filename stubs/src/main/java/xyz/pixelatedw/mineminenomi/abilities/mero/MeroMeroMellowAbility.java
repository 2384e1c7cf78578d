// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.mero.MeroMeroMellowAbility.
package xyz.pixelatedw.mineminenomi.abilities.mero;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Mero Mero Mellow ability, plain: used, it starts its cooldown. */
public class MeroMeroMellowAbility extends Ability {
    public static final AbilityCore<MeroMeroMellowAbility> INSTANCE = new AbilityCore.Builder<>("Mero Mero Mellow", AbilityCategory.DEVIL_FRUITS, MeroMeroMellowAbility::new).build();

    private static final float COOLDOWN = 100;

    public MeroMeroMellowAbility(AbilityCore<MeroMeroMellowAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
