// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.zoumammoth.AncientSweepAbility.
package xyz.pixelatedw.mineminenomi.abilities.zoumammoth;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/** The base mod's Ancient Sweep ability, plain: charge. */
public class AncientSweepAbility extends Ability {
    public static final AbilityCore<AncientSweepAbility> INSTANCE = new AbilityCore.Builder<>("Ancient Sweep", AbilityCategory.DEVIL_FRUITS, AncientSweepAbility::new).build();

    private static final float CHARGE_TIME = 40;
    private static final float COOLDOWN = 100;
    private final ChargeComponent chargeComponent;

    public AncientSweepAbility(AbilityCore<AncientSweepAbility> core) {
        super(core);
        this.chargeComponent = new ChargeComponent(this).addEndEvent(this::onChargeEnd);
        this.addComponents(this.chargeComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Starting the charge is all this stub's use does, and the charge's end only starts the
        // cooldown; the base mod's Ancient Sweep has an effect in play beyond these timers.
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
