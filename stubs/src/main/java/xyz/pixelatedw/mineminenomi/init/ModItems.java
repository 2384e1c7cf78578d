// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModItems.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.items.CookedSeaKingMeatItem;
import xyz.pixelatedw.mineminenomi.items.DevilFruitBoxItem;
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
    public static final RegistryObject<Item> STRIKER = ITEMS.register("striker", () -> new Item(new Item.Properties().func_200917_a(1)));
    public static final RegistryObject<Item> SEA_KING_MEAT = ITEMS.register("sea_king_meat", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> COLA = ITEMS.register("cola", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BULLET = ITEMS.register("bullet", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> KAIROSEKI_BULLET = ITEMS.register("kairoseki_bullet", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> KAIROSEKI = ITEMS.register("kairoseki", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DENSE_KAIROSEKI = ITEMS.register("dense_kairoseki", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> HANDCUFFS = ITEMS.register("handcuffs", () -> new Item(new Item.Properties().func_200917_a(1)));
    public static final RegistryObject<Item> KAIROSEKI_HANDCUFFS = ITEMS.register("kairoseki_handcuffs", () -> new Item(new Item.Properties().func_200917_a(1)));
    public static final RegistryObject<Item> BUBBLY_CORAL = ITEMS.register("bubbly_coral", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BELLY_POUCH = ITEMS.register("belly_pouch", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BOUNTY_POSTER_LARGE = ITEMS.register("bounty_poster_large", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> WOODEN_BOX = ITEMS.register("wooden_box", () -> new DevilFruitBoxItem("wooden_box"));
    public static final RegistryObject<Item> IRON_BOX = ITEMS.register("iron_box", () -> new DevilFruitBoxItem("iron_box"));
    public static final RegistryObject<Item> GOLDEN_BOX = ITEMS.register("golden_box", () -> new DevilFruitBoxItem("golden_box"));
}
