// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.VariAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/** The base mod's Vari ability, plain: charge. */
public class VariAbility extends Ability {
    public static final AbilityCore<VariAbility> INSTANCE = new AbilityCore.Builder<>("Vari", AbilityCategory.DEVIL_FRUITS, VariAbility::new).build();

    private static final float CHARGE_TIME = 40;
    private static final float COOLDOWN = 100;
    private final ChargeComponent chargeComponent;

    public VariAbility(AbilityCore<VariAbility> core) {
        super(core);
        this.chargeComponent = new ChargeComponent(this).addEndEvent(this::onChargeEnd);
        this.addComponents(this.chargeComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
