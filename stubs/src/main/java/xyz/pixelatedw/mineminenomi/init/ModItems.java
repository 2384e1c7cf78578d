// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModItems.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.items.CookedSeaKingMeatItem;
import xyz.pixelatedw.mineminenomi.items.HandcuffsItem;
import xyz.pixelatedw.mineminenomi.items.SakeBottleItem;
import xyz.pixelatedw.mineminenomi.items.VivreCardItem;
import xyz.pixelatedw.mineminenomi.items.WantedPosterItem;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ModValues.PROJECT_ID);

    public static final RegistryObject<Item> SAKE_BOTTLE = ITEMS.register("sake_bottle", SakeBottleItem::new);
    public static final RegistryObject<Item> KEY = ITEMS.register("key", () -> new Item(new Item.Properties().func_200917_a(1)));
    public static final RegistryObject<Item> TANGERINE = ITEMS.register("tangerine", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> COOKED_SEA_KING_MEAT = ITEMS.register("cooked_sea_king_meat", CookedSeaKingMeatItem::new);
    public static final RegistryObject<Item> VIVRE_CARD = ITEMS.register("vivre_card", VivreCardItem::new);
    public static final RegistryObject<Item> WANTED_POSTER = ITEMS.register("wanted_poster", WantedPosterItem::new);
    public static final RegistryObject<Item> NORMAL_HANDCUFFS = ITEMS.register("normal_handcuffs", () -> new HandcuffsItem(ModEffects.HANDCUFFED));
}
