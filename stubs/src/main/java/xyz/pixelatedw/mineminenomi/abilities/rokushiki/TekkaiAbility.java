// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.rokushiki.TekkaiAbility.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/** The base mod's Tekkai ability, plain: continuous. */
public class TekkaiAbility extends Ability {
    public static final AbilityCore<TekkaiAbility> INSTANCE = new AbilityCore.Builder<>("Tekkai", AbilityCategory.RACIAL, TekkaiAbility::new).build();

    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    private final ContinuousComponent continuousComponent;

    public TekkaiAbility(AbilityCore<TekkaiAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::onContinuityStart).addTickEvent(this::onContinuityTick).addEndEvent(this::onContinuityEnd);
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity, DURATION);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
