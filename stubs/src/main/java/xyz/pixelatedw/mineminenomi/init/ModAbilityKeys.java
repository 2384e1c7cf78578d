// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAbilityKeys.
package xyz.pixelatedw.mineminenomi.init;

import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;

/** The keys under which an ability holds its components: the same keys the components register with. */
public class ModAbilityKeys {
    public static final AbilityComponentKey<CooldownComponent> COOLDOWN = CooldownComponent.KEY;
    public static final AbilityComponentKey<ContinuousComponent> CONTINUOUS = ContinuousComponent.KEY;
    public static final AbilityComponentKey<DisableComponent> DISABLE = DisableComponent.KEY;
    public static final AbilityComponentKey<ChargeComponent> CHARGE = ChargeComponent.KEY;
    public static final AbilityComponentKey<MorphComponent> MORPH = MorphComponent.KEY;
}
