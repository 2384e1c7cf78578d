// Stand-in for another mod (the one the mod calls Yokai): its mod class, which registers its abilities.
package net.MagicalBlitz.revamp;

import java.util.function.BiConsumer;

import net.MagicalBlitz.revamp.abilities.abyss.AbyssImmunitiesAbility;
import net.MagicalBlitz.revamp.abilities.abyss.AbyssalGateAbility;
import net.MagicalBlitz.revamp.abilities.abyss.DeepSeaPassiveBonusesAbility;
import net.MagicalBlitz.revamp.abilities.abyss.ImmortalityAbility;
import net.MagicalBlitz.revamp.abilities.abyss.ShallowsPassiveBonusesAbility;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/** Yokai: its abilities, each under yokai:<name in snake case>. */
@Mod(YokaiNoMiMod.MODID)
public class YokaiNoMiMod {
    public static final String MODID = "yokai";

    public YokaiNoMiMod() {
        FMLJavaModLoadingContext.get().getModEventBus().addGenericListener(AbilityCore.class, YokaiNoMiMod::onRegisterAbilities);
    }

    public static void onRegisterAbilities(RegistryEvent.Register<AbilityCore<?>> event) {
        BiConsumer<AbilityCore<?>, String> ability = (core, name) -> event.getRegistry().register(core.setRegistryName(new ResourceLocation(MODID, name)));
        ability.accept(ImmortalityAbility.INSTANCE, "immortality");
        ability.accept(DeepSeaPassiveBonusesAbility.INSTANCE, "deep_sea_passive_bonuses");
        ability.accept(ShallowsPassiveBonusesAbility.INSTANCE, "shallows_passive_bonuses");
        ability.accept(AbyssImmunitiesAbility.INSTANCE, "abyss_immunities");
        ability.accept(AbyssalGateAbility.INSTANCE, "abyssal_gate");
    }
}
