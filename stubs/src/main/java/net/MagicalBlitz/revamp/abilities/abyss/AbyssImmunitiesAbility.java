// Stand-in for another mod (the one the mod calls Yokai): its Abyss Immunities ability.
package net.MagicalBlitz.revamp.abilities.abyss;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/** Yokai's Abyss Immunities ability, plain: passive. */
public class AbyssImmunitiesAbility extends PassiveAbility2 {
    public static final AbilityCore<AbyssImmunitiesAbility> INSTANCE = new AbilityCore.Builder<>("Abyss Immunities", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, AbyssImmunitiesAbility::new).build();

    public AbyssImmunitiesAbility(AbilityCore<AbyssImmunitiesAbility> core) {
        super(core);
    }
}
