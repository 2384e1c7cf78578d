// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAbilityKeys.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;

public class ModAbilityKeys {
    public static final AbilityComponentKey<CooldownComponent> COOLDOWN = AbilityComponentKey.key(id("cooldown"));
    public static final AbilityComponentKey<ContinuousComponent> CONTINUOUS = AbilityComponentKey.key(id("continuous"));
    public static final AbilityComponentKey<DisableComponent> DISABLE = AbilityComponentKey.key(id("disable"));
    public static final AbilityComponentKey<ChargeComponent> CHARGE = AbilityComponentKey.key(id("charge"));
    public static final AbilityComponentKey<MorphComponent> MORPH = AbilityComponentKey.key(id("morph"));

    private static ResourceLocation id(String name) {
        return new ResourceLocation(ModValues.PROJECT_ID, name);
    }
}
