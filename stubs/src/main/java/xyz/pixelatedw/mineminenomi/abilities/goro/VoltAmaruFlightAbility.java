// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.VoltAmaruFlightAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/** The base mod's Volt Amaru Flight ability, plain: passive. */
public class VoltAmaruFlightAbility extends PassiveAbility2 {
    public static final AbilityCore<VoltAmaruFlightAbility> INSTANCE = new AbilityCore.Builder<>("Volt Amaru Flight", AbilityCategory.DEVIL_FRUITS, xyz.pixelatedw.mineminenomi.api.abilities.AbilityType.PASSIVE, VoltAmaruFlightAbility::new).build();

    public VoltAmaruFlightAbility(AbilityCore<VoltAmaruFlightAbility> core) {
        super(core);
    }
}
