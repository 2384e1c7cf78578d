// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.HealComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Heals targets in its ability's name. */
public class HealComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<HealComponent> KEY = AbilityComponent.ownKey("heal");

    private final BonusOperation.BonusManager bonusManager = new BonusOperation.BonusManager();

    public HealComponent(IAbility ability) {
        super(ability, KEY);
    }

    public static AbilityDescriptionLine.IDescriptionLine getTooltip(float heal) {
        return (entity, ability) -> new StringTextComponent("Heal: " + heal);
    }

    public BonusOperation.BonusManager getBonusManager() {
        return this.bonusManager;
    }

    /** Heals {@code target} by {@code amount} (changed by the bonuses). */
    public void healTarget(LivingEntity entity, LivingEntity target, float amount) {
        if (target != null && target.func_70089_S()) {
            target.func_70691_i(this.bonusManager.applyBonus(amount));
        }
    }
}
