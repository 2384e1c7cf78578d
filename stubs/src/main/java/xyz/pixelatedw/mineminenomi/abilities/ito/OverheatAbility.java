// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ito.OverheatAbility.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Overheat ability, plain: used, it blasts where its user aims and starts its cooldown. */
public class OverheatAbility extends Ability {
    public static final AbilityCore<OverheatAbility> INSTANCE = new AbilityCore.Builder<>("Overheat", AbilityCategory.DEVIL_FRUITS, OverheatAbility::new).build();

    private static final float COOLDOWN = 100;
    private static final float RANGE = 35;
    private static final float SIZE = 3;
    private static final float DAMAGE = 10;

    public OverheatAbility(AbilityCore<OverheatAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        ExplosionAbility.blastAimedBy(entity, RANGE, SIZE, DAMAGE);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
