// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModEffects.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.effects.BleedingEffect;
import xyz.pixelatedw.mineminenomi.effects.DisableDevilFruitsEffect;
import xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect;
import xyz.pixelatedw.mineminenomi.effects.ModEffect;
import xyz.pixelatedw.mineminenomi.effects.UnconsciousEffect;

public class ModEffects {
    public static final DeferredRegister<Effect> EFFECTS = DeferredRegister.create(ForgeRegistries.POTIONS, ModValues.PROJECT_ID);

    /** Holds the entity in place: no walking speed while it lasts. */
    public static final RegistryObject<Effect> MOVEMENT_BLOCKED = register("movement_blocked", () -> new ModEffect(EffectType.HARMFUL, 0)
            .func_220304_a(Attributes.field_233821_d_, "2f7d9b14-3c6e-4a85-b1d0-9e4c7a5f3b26", -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final RegistryObject<Effect> FROZEN = harmful("frozen");
    public static final RegistryObject<Effect> UNCONSCIOUS = register("unconscious", UnconsciousEffect::new);
    public static final RegistryObject<Effect> BLEEDING = register("bleeding", BleedingEffect::new);
    public static final RegistryObject<Effect> DIZZY = harmful("dizzy");
    public static final RegistryObject<Effect> FROSTBITE = harmful("frostbite");
    public static final RegistryObject<Effect> ABILITY_OFF = register("ability_off", DisableDevilFruitsEffect::new);
    public static final RegistryObject<Effect> SUKE_INVISIBILITY = beneficial("suke_invisibility");
    public static final RegistryObject<Effect> TENSION_HORMONE = beneficial("tension_hormone");
    public static final RegistryObject<Effect> PARALYSIS = harmful("paralysis");
    public static final RegistryObject<Effect> PHYSICAL_MOVING_GUARD = beneficial("physical_moving_guard");
    public static final RegistryObject<Effect> REDUCED_FALL = beneficial("reduced_fall");
    public static final RegistryObject<Effect> WET = harmful("wet");
    public static final RegistryObject<Effect> LOVESTRUCK = harmful("lovestruck");
    public static final RegistryObject<Effect> ANTI_KNOCKBACK = beneficial("anti_knockback");
    public static final RegistryObject<Effect> FRAGILE = harmful("fragile");
    public static final RegistryObject<Effect> VANISH = beneficial("vanish");
    public static final RegistryObject<Effect> HANDCUFFED = register("handcuffed", HandcuffedEffect::new);

    private static RegistryObject<Effect> harmful(String name) {
        return register(name, () -> new ModEffect(EffectType.HARMFUL, 0));
    }

    private static RegistryObject<Effect> beneficial(String name) {
        return register(name, () -> new ModEffect(EffectType.BENEFICIAL, 0));
    }

    private static RegistryObject<Effect> register(String name, Supplier<? extends Effect> effect) {
        return EFFECTS.register(name, effect);
    }
}
