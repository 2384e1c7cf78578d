/*
 * Holds a single shared AbilityPool2 instance created when the class loads.
 */
package net.Jalverix.zitoenpiece.init;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityPool2;

public class JalverixAbilityPools {

    public static final AbilityPool2 HAKI_SUPPRESSION_POOL = new AbilityPool2();
}
