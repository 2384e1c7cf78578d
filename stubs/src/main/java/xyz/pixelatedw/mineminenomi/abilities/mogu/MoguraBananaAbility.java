// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.mogu.MoguraBananaAbility.
package xyz.pixelatedw.mineminenomi.abilities.mogu;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Mogura Banana ability, plain: used, it starts its cooldown. */
public class MoguraBananaAbility extends Ability {
    public static final AbilityCore<MoguraBananaAbility> INSTANCE = new AbilityCore.Builder<>("Mogura Banana", AbilityCategory.DEVIL_FRUITS, MoguraBananaAbility::new).build();

    private static final float COOLDOWN = 100;

    public MoguraBananaAbility(AbilityCore<MoguraBananaAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
