// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.suna.SunaLogiaAbility.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/** The base mod's Suna Logia ability, plain: passive. */
public class SunaLogiaAbility extends PassiveAbility2 {
    public static final AbilityCore<SunaLogiaAbility> INSTANCE = new AbilityCore.Builder<>("Suna Logia", AbilityCategory.DEVIL_FRUITS, xyz.pixelatedw.mineminenomi.api.abilities.AbilityType.PASSIVE, SunaLogiaAbility::new).build();

    public SunaLogiaAbility(AbilityCore<SunaLogiaAbility> core) {
        super(core);
    }
}
