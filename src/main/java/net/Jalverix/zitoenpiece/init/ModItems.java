/*
 * Registers the mod's items and exposes them through static fields. registerItems is subscribed
 * automatically on the mod event bus. When the item registry event fires, it constructs each item,
 * names it and adds it to the registry. A bare name given to setRegistryName takes the active
 * mod's namespace, so it must equal the path in the matching @ObjectHolder string. After
 * registration, Forge injects each registered item into the final field whose holder names it. The
 * fields therefore read null before then, and they stay null if a name does not match.
 * ModItemGroup.MAIN reads MORGAN_NEWSPAPER for its icon.
 */
package net.Jalverix.zitoenpiece.init;

import net.Jalverix.zitoenpiece.items.AncientFlowerItem;
import net.Jalverix.zitoenpiece.items.AncientPaperItem;
import net.Jalverix.zitoenpiece.items.AncientTextItem;
import net.Jalverix.zitoenpiece.items.BlessedTangerineItem;
import net.Jalverix.zitoenpiece.items.CellKeyItem;
import net.Jalverix.zitoenpiece.items.CellSelectorItem;
import net.Jalverix.zitoenpiece.items.DFRemovalTokenItem;
import net.Jalverix.zitoenpiece.items.DavyBackCoinItem;
import net.Jalverix.zitoenpiece.items.DeferredSpawnEggItem;
import net.Jalverix.zitoenpiece.items.DevilFruitInjectorItem;
import net.Jalverix.zitoenpiece.items.DigSiteMapItem;
import net.Jalverix.zitoenpiece.items.DossierItem;
import net.Jalverix.zitoenpiece.items.ExpeditionLogItem;
import net.Jalverix.zitoenpiece.items.GlowingBaitItem;
import net.Jalverix.zitoenpiece.items.IntelItem;
import net.Jalverix.zitoenpiece.items.KnotItem;
import net.Jalverix.zitoenpiece.items.MorganCameraItem;
import net.Jalverix.zitoenpiece.items.MorganNewspaperItem;
import net.Jalverix.zitoenpiece.items.PersonalDenDenMushiItem;
import net.Jalverix.zitoenpiece.items.PoisonVialItem;
import net.Jalverix.zitoenpiece.items.SealedKnotItem;
import net.Jalverix.zitoenpiece.items.ShrimpBaitItem;
import net.Jalverix.zitoenpiece.items.SlaveCollarItem;
import net.Jalverix.zitoenpiece.items.TerritoryAtlasItem;
import net.Jalverix.zitoenpiece.items.TerritoryFlagItem;
import net.Jalverix.zitoenpiece.items.TrainerVivreCardItem;
import net.Jalverix.zitoenpiece.items.TraitRerollItem;
import net.Jalverix.zitoenpiece.items.VisitationPassItem;
import net.Jalverix.zitoenpiece.items.WillpowerResetItem;
import net.Jalverix.zitoenpiece.items.WormBaitItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ObjectHolder;

/**
 * bus = MOD places registerItems on the mod event bus, where registry events are posted. On the
 * default Forge bus it would never receive RegistryEvent.Register.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModItems {

	/**
	 * Each holder pairs with its registration below by name alone, so the field order here need
	 * not match the registration order.
	 */
	@ObjectHolder("zitoenpiece:morgan_newspaper")
	public static final Item MORGAN_NEWSPAPER = null;
	@ObjectHolder("zitoenpiece:willpower_reset")
	public static final Item WILLPOWER_RESET = null;
	@ObjectHolder("zitoenpiece:knot")
	public static final Item KNOT = null;
	@ObjectHolder("zitoenpiece:blessed_tangerine")
	public static final Item BLESSED_TANGERINE = null;
	@ObjectHolder("zitoenpiece:expedition_log")
	public static final Item EXPEDITION_LOG = null;
	@ObjectHolder("zitoenpiece:personal_den_den_mushi")
	public static final Item PERSONAL_DEN_DEN_MUSHI = null;
	@ObjectHolder("zitoenpiece:ancient_text")
	public static final Item ANCIENT_TEXT = null;
	@ObjectHolder("zitoenpiece:dig_site_map")
	public static final Item DIG_SITE_MAP = null;
	/**
	 * The field is spelled SLAVE_COLAR but is filled from slave_collar. The holder string, not the
	 * field name, decides what is injected.
	 */
	@ObjectHolder("zitoenpiece:slave_collar")
	public static final Item SLAVE_COLAR = null;
	@ObjectHolder("zitoenpiece:sealed_knot")
	public static final Item SEALED_KNOT = null;
	@ObjectHolder("zitoenpiece:territory_flag")
	public static final Item TERRITORY_FLAG = null;
	/**
	 * This field is filled from lala_spawn_egg, which is a DeferredSpawnEggItem registered last
	 * below. It is injected the same way as the plain items.
	 */
	@ObjectHolder("zitoenpiece:lala_spawn_egg")
	public static final Item LALA_SPAWN_EGG = null;
	@ObjectHolder("zitoenpiece:visitation_pass")
	public static final Item VISITATION_PASS = null;
	@ObjectHolder("zitoenpiece:df_removal_token")
	public static final Item DF_REMOVAL_TOKEN = null;
	@ObjectHolder("zitoenpiece:df_injector")
	public static final Item DEVIL_FRUIT_INJECTOR = null;
	@ObjectHolder("zitoenpiece:ancient_paper")
	public static final Item ANCIENT_PAPER = null;
	@ObjectHolder("zitoenpiece:worm_bait")
	public static final Item WORM_BAIT = null;
	/**
	 * This holds the item registered as morgans_den_den, which is built from MorganCameraItem. The
	 * field follows the registry name, not the class.
	 */
	@ObjectHolder("zitoenpiece:morgans_den_den")
	public static final Item MORGANS_DEN_DEN = null;
	@ObjectHolder("zitoenpiece:territory_atlas")
	public static final Item TERRITORY_ATLAS = null;
	@ObjectHolder("zitoenpiece:shrimp_bait")
	public static final Item SHRIMP_BAIT = null;
	@ObjectHolder("zitoenpiece:glowing_bait")
	public static final Item GLOWING_BAIT = null;
	@ObjectHolder("zitoenpiece:ancient_flower")
	public static final Item ANCIENT_FLOWER = null;
	@ObjectHolder("zitoenpiece:dossier")
	public static final Item DOSSIER = null;
	@ObjectHolder("zitoenpiece:poison_vial")
	public static final Item POISON_VIAL = null;
	/**
	 * TRAINER_VIVRE is filled from trainer_vivre_card, because the holder string carries the full
	 * registry name.
	 */
	@ObjectHolder("zitoenpiece:trainer_vivre_card")
	public static final Item TRAINER_VIVRE = null;
	@ObjectHolder("zitoenpiece:intel")
	public static final Item INTEL = null;
	@ObjectHolder("zitoenpiece:davy_back_coin")
	public static final Item DAVY_BACK_COIN = null;
	@ObjectHolder("zitoenpiece:cell_key")
	public static final Item CELL_KEY = null;
	@ObjectHolder("zitoenpiece:cell_selector")
	public static final Item CELL_SELECTOR = null;
	@ObjectHolder("zitoenpiece:trait_reroll")
	public static final Item TRAIT_REROLL = null;
	

    /**
     * Runs on the item registry event, and every item is a new object created here. Each call
     * chains setRegistryName before register so the entry carries its name when added; the
     * registry rejects an entry without a name.
     */
    @SubscribeEvent
    public static void registerItems(final RegistryEvent.Register<Item> event) {
        event.getRegistry().register(new MorganNewspaperItem().setRegistryName("morgan_newspaper"));
        event.getRegistry().register(new WillpowerResetItem().setRegistryName("willpower_reset"));
        // The items built from explicit properties here all pass ModItemGroup.MAIN to
        // func_200916_a. Some also pass func_200917_a a value: 1 here and for morgans_den_den, and
        // 16 for trait_reroll, slave_collar and visitation_pass.
        event.getRegistry().register(new PersonalDenDenMushiItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN).func_200917_a(1)).setRegistryName("personal_den_den_mushi"));
        // This MorganCameraItem is registered as morgans_den_den, so the MORGANS_DEN_DEN holder
        // above receives this object.
        event.getRegistry().register(new MorganCameraItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN).func_200917_a(1)).setRegistryName("morgans_den_den"));
        event.getRegistry().register(new TraitRerollItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN).func_200917_a(16)).setRegistryName("trait_reroll"));
        event.getRegistry().register(new PoisonVialItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN)).setRegistryName("poison_vial"));
        // Items constructed with no arguments, such as this one, receive no Item.Properties from
        // this method.
        event.getRegistry().register(new TerritoryAtlasItem().setRegistryName("territory_atlas"));
        event.getRegistry().register(new AncientTextItem().setRegistryName("ancient_text"));
        event.getRegistry().register(new DigSiteMapItem().setRegistryName("dig_site_map"));
        event.getRegistry().register(new BlessedTangerineItem().setRegistryName("blessed_tangerine"));
        event.getRegistry().register(new ExpeditionLogItem().setRegistryName("expedition_log"));
        event.getRegistry().register(new DFRemovalTokenItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN)).setRegistryName("df_removal_token"));
        event.getRegistry().register(new SlaveCollarItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN).func_200917_a(16)).setRegistryName("slave_collar"));
        event.getRegistry().register(new VisitationPassItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN).func_200917_a(16)).setRegistryName("visitation_pass"));
        event.getRegistry().register(new TrainerVivreCardItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN)).setRegistryName("trainer_vivre_card"));
        event.getRegistry().register(new KnotItem().setRegistryName("knot"));
        event.getRegistry().register(new CellKeyItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN)).setRegistryName("cell_key"));
        event.getRegistry().register(new CellSelectorItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN)).setRegistryName("cell_selector"));
        event.getRegistry().register(new SealedKnotItem().setRegistryName("sealed_knot"));
        event.getRegistry().register(new TerritoryFlagItem().setRegistryName("territory_flag"));
        // This is registered under df_injector, while its field is DEVIL_FRUIT_INJECTOR; the link
        // holds because the holder also uses df_injector.
        event.getRegistry().register(new DevilFruitInjectorItem().setRegistryName("df_injector"));
        event.getRegistry().register(new AncientPaperItem().setRegistryName("ancient_paper"));
        event.getRegistry().register(new DavyBackCoinItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN)).setRegistryName("davy_back_coin"));
        event.getRegistry().register(new WormBaitItem().setRegistryName("worm_bait"));
        event.getRegistry().register(new ShrimpBaitItem().setRegistryName("shrimp_bait"));
        event.getRegistry().register(new GlowingBaitItem().setRegistryName("glowing_bait"));
        event.getRegistry().register(new AncientFlowerItem().setRegistryName("ancient_flower"));
        event.getRegistry().register(new DossierItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN)).setRegistryName("dossier"));
        event.getRegistry().register(new IntelItem(new Item.Properties().func_200916_a(ModItemGroup.MAIN)).setRegistryName("intel"));
        // The entity is passed as a supplier, so ModEntities.LALA.get() runs only when the egg
        // calls it. Items register before entity types, so calling get here directly would find
        // LALA not yet bound. This egg goes to ItemGroup.field_78026_f instead of MAIN, and the
        // two hex values are passed unchanged to the DeferredSpawnEggItem constructor.
        event.getRegistry().register(new DeferredSpawnEggItem(() -> ModEntities.LALA.get(), 0x4A2E1A, 0xFF0000, new Item.Properties().func_200916_a(ItemGroup.field_78026_f)).setRegistryName("lala_spawn_egg"));
    }
	
	
	
}
