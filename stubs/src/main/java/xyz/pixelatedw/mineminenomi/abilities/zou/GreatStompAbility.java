// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.zou.GreatStompAbility.
package xyz.pixelatedw.mineminenomi.abilities.zou;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Great Stomp ability, plain: used, it starts its cooldown. */
public class GreatStompAbility extends Ability {
    public static final AbilityCore<GreatStompAbility> INSTANCE = new AbilityCore.Builder<>("Great Stomp", AbilityCategory.DEVIL_FRUITS, GreatStompAbility::new).build();

    private static final float COOLDOWN = 100;

    public GreatStompAbility(AbilityCore<GreatStompAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Only the cooldown starts here; the base mod's Great Stomp also has an effect in play
        // when it is used.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
