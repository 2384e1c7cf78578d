// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModArmors.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.IArmorMaterial;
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
    public static final RegistryObject<Item> MARINE_CAPTAIN_CAPE = ARMORS.register("marine_captain_cape", () -> new ArmorItem(ModArmors.CAPE, EquipmentSlotType.CHEST, new Item.Properties().func_200917_a(1)));

    /** The capes are worn on the chest and give no armour of their own. */
    private static final IArmorMaterial CAPE = new IArmorMaterial() {
        public int func_200896_a(EquipmentSlotType slot) { return 0; }
        public int func_200902_b(EquipmentSlotType slot) { return 0; }
        public String func_200897_d() { return "cape"; }
        public float func_200901_e() { return 0; }
    };
}
