// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModArmors.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.items.armors.MedicBagItem;

public class ModArmors {
    public static final DeferredRegister<Item> ARMORS = DeferredRegister.create(ForgeRegistries.ITEMS, ModValues.PROJECT_ID);

    public static final RegistryObject<Item> MEDIC_BAG = ARMORS.register("medic_bag", MedicBagItem::new);
    public static final RegistryObject<Item> CELESTIAL_DRAGON_BUBBLE = ARMORS.register("celestial_dragon_bubble", () -> new Item(new Item.Properties().func_200917_a(1)));
    public static final RegistryObject<Item> PIRATE_CAPTAIN_CAPE = ARMORS.register("pirate_captain_cape", () -> new Item(new Item.Properties().func_200917_a(1)));
}
