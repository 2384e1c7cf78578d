// Stand-in for another mod (the one the mod calls Yokai): its Deep Sea Passive Bonuses ability, named by a mixin.
package net.MagicalBlitz.revamp.abilities.abyss;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/** Yokai's Deep Sea Passive Bonuses ability, plain: passive. */
public class DeepSeaPassiveBonusesAbility extends PassiveAbility2 {
    public static final AbilityCore<DeepSeaPassiveBonusesAbility> INSTANCE = new AbilityCore.Builder<>("Deep Sea Passive Bonuses", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, DeepSeaPassiveBonusesAbility::new).build();

    public DeepSeaPassiveBonusesAbility(AbilityCore<DeepSeaPassiveBonusesAbility> core) {
        super(core);
    }
}
