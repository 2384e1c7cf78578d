// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAttributes.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, ModValues.PROJECT_ID);

    public static final RegistryObject<Attribute> TOUGHNESS = register("toughness", 0.0D, 0.0D, 100.0D);
    public static final RegistryObject<Attribute> GCD = register("gcd", 0.0D, 0.0D, 1000.0D);
    public static final RegistryObject<Attribute> ATTACK_RANGE = register("attack_range", 0.0D, -10.0D, 10.0D);
    public static final RegistryObject<Attribute> STEP_HEIGHT = register("step_height", 0.0D, 0.0D, 10.0D);
    public static final RegistryObject<Attribute> FAUX_PROTECTION = register("faux_protection", 0.0D, 0.0D, 100.0D);

    private static RegistryObject<Attribute> register(String name, double defaultValue, double min, double max) {
        return ATTRIBUTES.register(name, () -> new RangedAttribute("attribute.name." + ModValues.PROJECT_ID + "." + name, defaultValue, min, max));
    }
}
