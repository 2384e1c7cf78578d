// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ito.TamaitoAbility.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Tamaito ability, plain: used, it starts its cooldown. */
public class TamaitoAbility extends Ability {
    public static final AbilityCore<TamaitoAbility> INSTANCE = new AbilityCore.Builder<>("Tamaito", AbilityCategory.DEVIL_FRUITS, TamaitoAbility::new).build();

    private static final float COOLDOWN = 100;

    public TamaitoAbility(AbilityCore<TamaitoAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
