// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAbilityPools.
package xyz.pixelatedw.mineminenomi.init;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool2;

public class ModAbilityPools {
    public static final AbilityPool2 GRAB_ABILITY = new AbilityPool2();
}
