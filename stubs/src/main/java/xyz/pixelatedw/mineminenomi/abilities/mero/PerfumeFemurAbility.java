// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.mero.PerfumeFemurAbility.
package xyz.pixelatedw.mineminenomi.abilities.mero;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Perfume Femur ability, plain: used, it starts its cooldown. */
public class PerfumeFemurAbility extends Ability {
    public static final AbilityCore<PerfumeFemurAbility> INSTANCE = new AbilityCore.Builder<>("Perfume Femur", AbilityCategory.DEVIL_FRUITS, PerfumeFemurAbility::new).build();

    private static final float COOLDOWN = 100;

    public PerfumeFemurAbility(AbilityCore<PerfumeFemurAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
