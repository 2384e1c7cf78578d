// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ito.FullbrightAbility.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import javax.annotation.Nullable;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/** The base mod's Fullbright ability, plain: continuous. */
public class FullbrightAbility extends Ability {
    public static final AbilityCore<FullbrightAbility> INSTANCE = new AbilityCore.Builder<>("Fullbright", AbilityCategory.DEVIL_FRUITS, FullbrightAbility::new).build();

    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    private final ContinuousComponent continuousComponent;

    @Nullable
    private LivingEntity target;

    public FullbrightAbility(AbilityCore<FullbrightAbility> core) {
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

    /** The entity the ability aims at (set by the mobs' goals), or null. */
    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    @Nullable
    public LivingEntity getTarget() {
        return this.target;
    }
}
