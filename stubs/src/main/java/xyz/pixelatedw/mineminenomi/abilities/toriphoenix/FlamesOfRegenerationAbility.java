// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FlamesOfRegenerationAbility.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;

/** The base mod's Flames of Regeneration ability, plain: continuous. */
public class FlamesOfRegenerationAbility extends Ability {
    public static final AbilityCore<FlamesOfRegenerationAbility> INSTANCE = new AbilityCore.Builder<>("Flames of Regeneration", AbilityCategory.DEVIL_FRUITS, FlamesOfRegenerationAbility::new).build();

    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    private final ContinuousComponent continuousComponent;

    public FlamesOfRegenerationAbility(AbilityCore<FlamesOfRegenerationAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::onContinuityStart).addTickEvent(this::onContinuityTick).addEndEvent(this::onContinuityEnd);
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::onUseEvent);
        this.addComponents(new DamageTakenComponent(this).addOnHurtEvent(this::onDamageTaken));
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

    /** Damage taken while the flames burn is healed back over time; the hit itself is halved. */
    private float onDamageTaken(LivingEntity entity, IAbility ability, DamageSource source, float amount) {
        return this.isContinuous() ? amount / 2.0F : amount;
    }
}
