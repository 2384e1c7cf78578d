// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource;

/** Hurts targets in its ability's name, with a damage source that knows the ability. */
public class DealDamageComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<DealDamageComponent> KEY = AbilityComponent.ownKey("deal_damage");

    private final BonusOperation.BonusManager bonusManager = new BonusOperation.BonusManager();

    public DealDamageComponent(IAbility ability) {
        super(ability, KEY);
    }

    /** Tooltip line: the damage (one value, or a range). */
    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float... damages) {
        StringBuilder text = new StringBuilder("Damage: ");
        for (int i = 0; i < damages.length; i++) {
            if (i > 0) {
                text.append(" - ");
            }
            text.append(damages[i]);
        }
        String line = text.toString();
        return (entity, ability) -> new StringTextComponent(line);
    }

    public BonusOperation.BonusManager getBonusManager() {
        return this.bonusManager;
    }

    /** A new damage source of this ability, caused by {@code entity}. */
    public DamageSource getDamageSource(LivingEntity entity) {
        return new AbilityDamageSource(entity, this.ability);
    }

    public boolean hurtTarget(LivingEntity entity, LivingEntity target, float damage) {
        return this.hurtTarget(entity, target, damage, this.getDamageSource(entity));
    }

    /** Hurts {@code target} with {@code damage} (changed by the bonuses); true when the hurt went through. */
    public boolean hurtTarget(LivingEntity entity, LivingEntity target, float damage, DamageSource source) {
        if (target == null || !target.func_70089_S()) {
            return false;
        }
        return target.func_70097_a(source, this.bonusManager.applyBonus(damage));
    }
}
