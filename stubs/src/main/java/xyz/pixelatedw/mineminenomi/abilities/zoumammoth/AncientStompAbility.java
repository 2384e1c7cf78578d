// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.zoumammoth.AncientStompAbility.
package xyz.pixelatedw.mineminenomi.abilities.zoumammoth;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Ancient Stomp ability, plain: used, it starts its cooldown. */
public class AncientStompAbility extends Ability {
    public static final AbilityCore<AncientStompAbility> INSTANCE = new AbilityCore.Builder<>("Ancient Stomp", AbilityCategory.DEVIL_FRUITS, AncientStompAbility::new).build();

    private static final float COOLDOWN = 100;

    public AncientStompAbility(AbilityCore<AncientStompAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Only the cooldown starts here; the base mod's Ancient Stomp also has an effect in play
        // when it is used.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
