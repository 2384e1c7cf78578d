// Stand-in for another mod: net.mrmagicalcart.cartaddon.init.CartEffects.
package net.mrmagicalcart.cartaddon.init;

import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** CartAddon's effects; they are filled only when CartAddon itself registers them. */
public class CartEffects {
    public static final DeferredRegister<Effect> EFFECTS = DeferredRegister.create(ForgeRegistries.POTIONS, "cartaddon");

    public static final RegistryObject<Effect> FLASH_FREEZE = EFFECTS.register("flash_freeze", () -> new Effect(EffectType.HARMFUL, 0xA5E3F2) {
    });
}
