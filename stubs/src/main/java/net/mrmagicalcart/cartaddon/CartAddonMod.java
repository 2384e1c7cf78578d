// Stand-in for another mod (CartAddon): its mod class, which registers its devil fruits, abilities and effects.
package net.mrmagicalcart.cartaddon;

import java.util.function.BiConsumer;

import net.MrMagicalCart.cartaddon.abilities.hakiextra.EffectNullificationAbility;
import net.MrMagicalCart.cartaddon.abilities.hakiextra.ObservationKillerAbility;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.mrmagicalcart.cartaddon.abilities.inucerberus.GatesOfHellAbility;
import net.mrmagicalcart.cartaddon.abilities.inucerberus.HellHeadMotor2Ability;
import net.mrmagicalcart.cartaddon.abilities.inucerberus.MaulingAbility;
import net.mrmagicalcart.cartaddon.abilities.risuratatoskr.GnawAbility;
import net.mrmagicalcart.cartaddon.abilities.risuratatoskr.NiflheimAbility;
import net.mrmagicalcart.cartaddon.abilities.risuratatoskr.ShatterAbility;
import net.mrmagicalcart.cartaddon.abilities.uoseriyu.BoloBreathAbility;
import net.mrmagicalcart.cartaddon.abilities.uoseriyu.KaifuAbility;
import net.mrmagicalcart.cartaddon.abilities.uoseriyu.SeiryuChompAbility;
import net.mrmagicalcart.cartaddon.init.CartEffects;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/** CartAddon: Zoan fruits (each under cartaddon:<name in snake case>), their abilities and its effects. */
@Mod(CartAddonMod.MODID)
public class CartAddonMod {
    public static final String MODID = "cartaddon";

    public CartAddonMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        CartEffects.EFFECTS.register(modEventBus);
        modEventBus.addGenericListener(Item.class, CartAddonMod::onRegisterDevilFruits);
        modEventBus.addGenericListener(AbilityCore.class, CartAddonMod::onRegisterAbilities);
    }

    public static void onRegisterDevilFruits(RegistryEvent.Register<Item> event) {
        BiConsumer<String, FruitType> fruit = (name, type) -> event.getRegistry().register(new AkumaNoMiItem(MODID, name, type));
        fruit.accept("Inu Inu no Mi, Model: Cerberus", FruitType.MYTHICAL_ZOAN);
        fruit.accept("Uo Uo no Mi, Model: Seiryu", FruitType.MYTHICAL_ZOAN);
        fruit.accept("Risu Risu no Mi, Model: Ratatoskr", FruitType.MYTHICAL_ZOAN);
        fruit.accept("Tori Tori no Mi, Model: Falcon", FruitType.ZOAN);
        fruit.accept("Tori Tori no Mi, Model: Nue", FruitType.MYTHICAL_ZOAN);
        fruit.accept("Inu Inu no Mi, Model: Wolf", FruitType.ZOAN);
        fruit.accept("Inu Inu no Mi, Model: Jackal", FruitType.ZOAN);
        fruit.accept("Inu Inu no Mi, Model: Okuchi no Makami", FruitType.MYTHICAL_ZOAN);
        fruit.accept("Inu Inu no Mi, Model: Bake Danuki", FruitType.MYTHICAL_ZOAN);
        fruit.accept("Inu Inu no Mi, Model: Kyubi no Kitsune", FruitType.MYTHICAL_ZOAN);
        fruit.accept("Ryu Ryu no Mi, Model: Nidhogg", FruitType.MYTHICAL_ZOAN);
    }

    public static void onRegisterAbilities(RegistryEvent.Register<AbilityCore<?>> event) {
        BiConsumer<AbilityCore<?>, String> ability = (core, name) -> event.getRegistry().register(core.setRegistryName(new ResourceLocation(MODID, name)));
        ability.accept(GatesOfHellAbility.INSTANCE, "gates_of_hell");
        ability.accept(MaulingAbility.INSTANCE, "mauling");
        ability.accept(HellHeadMotor2Ability.INSTANCE, "hell_head_motor");
        ability.accept(BoloBreathAbility.INSTANCE, "bolo_breath");
        ability.accept(KaifuAbility.INSTANCE, "kaifu");
        ability.accept(SeiryuChompAbility.INSTANCE, "seiryu_chomp");
        ability.accept(GnawAbility.INSTANCE, "gnaw");
        ability.accept(NiflheimAbility.INSTANCE, "niflheim");
        ability.accept(ShatterAbility.INSTANCE, "shatter");
        ability.accept(EffectNullificationAbility.INSTANCE, "effect_nullification");
        ability.accept(ObservationKillerAbility.INSTANCE, "observation_killer");
    }
}
