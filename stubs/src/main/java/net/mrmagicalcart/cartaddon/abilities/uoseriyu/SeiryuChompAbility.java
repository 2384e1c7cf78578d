// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.uoseriyu.SeiryuChompAbility.
package net.mrmagicalcart.cartaddon.abilities.uoseriyu;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/** CartAddon's Seiryu Chomp ability, plain: continuous, then its cooldown. */
public class SeiryuChompAbility extends Ability {
    public static final AbilityCore<SeiryuChompAbility> INSTANCE = new AbilityCore.Builder<>("Seiryu Chomp", AbilityCategory.DEVIL_FRUITS, SeiryuChompAbility::new).build();

    private static final float DURATION = 100;
    private static final float COOLDOWN = 100;
    private final ContinuousComponent continuousComponent;

    public SeiryuChompAbility(AbilityCore<SeiryuChompAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true).addEndEvent(this::onContinuityEnd);
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity, DURATION);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
