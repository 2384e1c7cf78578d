// Stand-in for another mod (the one the mod calls Yokai): its Shallows Passive Bonuses ability.
package net.MagicalBlitz.revamp.abilities.abyss;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/** Yokai's Shallows Passive Bonuses ability, plain: passive. */
public class ShallowsPassiveBonusesAbility extends PassiveAbility2 {
    public static final AbilityCore<ShallowsPassiveBonusesAbility> INSTANCE = new AbilityCore.Builder<>("Shallows Passive Bonuses", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, ShallowsPassiveBonusesAbility::new).build();

    public ShallowsPassiveBonusesAbility(AbilityCore<ShallowsPassiveBonusesAbility> core) {
        super(core);
    }
}
