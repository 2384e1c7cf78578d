// Stand-in for another mod (the one the mod calls Yokai): its Immortality ability, named by a mixin.
package net.MagicalBlitz.revamp.abilities.abyss;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/** Yokai's Immortality ability, plain: passive. */
public class ImmortalityAbility extends PassiveAbility2 {
    public static final AbilityCore<ImmortalityAbility> INSTANCE = new AbilityCore.Builder<>("Immortality", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, ImmortalityAbility::new).build();

    public ImmortalityAbility(AbilityCore<ImmortalityAbility> core) {
        super(core);
    }
}
