/*
 * Registers three potion effects under the "zitoenpiece" namespace through a Forge deferred
 * register, exposed as RegistryObject handles that resolve only after register(bus) has hooked the
 * register onto an event bus and the registry event has run.
 */
package net.Jalverix.zitoenpiece.init;

import net.Jalverix.zitoenpiece.effects.AmputatedEffect;
import net.Jalverix.zitoenpiece.effects.HakiBloomEffect;
import net.Jalverix.zitoenpiece.effects.KnockedOutEffect;
import net.minecraft.potion.Effect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModEffects {
    private ModEffects() {}

    public static final DeferredRegister<Effect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.POTIONS, "zitoenpiece");

    /**
     * The constructor reference builds a fresh effect when the registry event calls it, unlike the
     * shared INSTANCE suppliers used for the abilities.
     */
    public static final RegistryObject<Effect> KNOCKED_OUT =
        EFFECTS.register("knocked_out", KnockedOutEffect::new);

    public static final RegistryObject<Effect> HAKI_BLOOM =
        EFFECTS.register("haki_bloom", HakiBloomEffect::new);

    public static final RegistryObject<Effect> AMPUTATED =
        EFFECTS.register("amputated", AmputatedEffect::new);
    public static void register(IEventBus bus) { EFFECTS.register(bus); }
}
