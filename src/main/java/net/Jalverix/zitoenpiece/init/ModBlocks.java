/*
 * Queues the mod's blocks and their block items in two deferred registers under the zitoenpiece
 * namespace. Each block is registered by name, and most get a BlockItem under the same name whose
 * supplier fetches the block through its handle and puts it in ModItemGroup.MAIN. Because item
 * suppliers call get() on block handles, they depend on blocks being registered before items,
 * which is the order Forge fires registry events. register(IEventBus) hooks both registers to the
 * bus.
 */
package net.Jalverix.zitoenpiece.init;

import net.Jalverix.zitoenpiece.blocks.AncientChestBlock;
import net.Jalverix.zitoenpiece.blocks.BlessedTangerineCropBlock;
import net.Jalverix.zitoenpiece.blocks.BountyBoardBlock;
import net.Jalverix.zitoenpiece.blocks.CellDoorBlock;
import net.Jalverix.zitoenpiece.blocks.LockdownValveBlock;
import net.Jalverix.zitoenpiece.blocks.NewsArchiveBlock;
import net.Jalverix.zitoenpiece.blocks.NewspaperPackageBlock;
import net.Jalverix.zitoenpiece.blocks.RoadPoneglyphBlock;
import net.Jalverix.zitoenpiece.blocks.TerritoryCoreBlock;
import net.Jalverix.zitoenpiece.summoning.SummoningAltarBlock;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Static field initializers run top to bottom, so BLOCKS and ITEMS are declared first; moving them
 * below any handle would make that handle's register call hit a null register.
 */
public class ModBlocks {

	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "zitoenpiece");
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "zitoenpiece");

	/**
	 * Block and item share the path "road_poneglyph", which is allowed because they live in
	 * separate registries.
	 */
	public static final RegistryObject<Block> ROAD_PONEGLYPH = ModBlocks.BLOCKS.register("road_poneglyph", RoadPoneglyphBlock::new);
	public static final RegistryObject<Item> ROAD_PONEGLYPH_ITEM = ModBlocks.ITEMS.register("road_poneglyph", () -> new BlockItem(ModBlocks.ROAD_PONEGLYPH.get(), new Item.Properties().func_200916_a(ModItemGroup.MAIN)));

	/**
	 * The crop, territory core and newspaper package blocks get no BlockItem from this class, so
	 * none of them has an item registered here.
	 */
	public static final RegistryObject<Block> BLESSED_TANGERINE_CROP = BLOCKS.register("blessed_tangerine_crop", BlessedTangerineCropBlock::new);

	public static final RegistryObject<Block> TERRITORY_CORE = BLOCKS.register("territory_core", TerritoryCoreBlock::new);

	public static final RegistryObject<Block> NEWSPAPER_PACKAGE = BLOCKS.register("newspaper_package", NewspaperPackageBlock::new);
	
	public static final RegistryObject<Block> NEWS_ARCHIVE = ModBlocks.BLOCKS.register("news_archive", NewsArchiveBlock::new);
    public static final RegistryObject<Item> NEWS_ARCHIVE_ITEM = ModBlocks.ITEMS.register("news_archive", () -> new BlockItem(ModBlocks.NEWS_ARCHIVE.get(), new Item.Properties().func_200916_a(ModItemGroup.MAIN)));
	
    public static final RegistryObject<Block> SUMMONING_ALTAR = BLOCKS.register("summoning_altar", SummoningAltarBlock::new);
    public static final RegistryObject<Item> SUMMONING_ALTAR_ITEM = ITEMS.register("summoning_altar", () -> new BlockItem(SUMMONING_ALTAR.get(), new Item.Properties().func_200916_a(ModItemGroup.MAIN)));
    
    /**
     * Unlike the other blocks, whose constructors are passed by reference, the bounty board
     * receives a properties chain built on this line, so its settings are changed here rather than
     * in its class.
     */
    public static final RegistryObject<Block> BOUNTY_BOARD_BLOCK = ModBlocks.BLOCKS.register("bounty_board_block", () -> new BountyBoardBlock(AbstractBlock.Properties.func_200945_a(Material.field_151575_d).func_200943_b(2.0F).func_200947_a(SoundType.field_185848_a)));
    public static final RegistryObject<Item> BOUNTY_BOARD_BLOCK_ITEM = ModBlocks.ITEMS.register("bounty_board_block", () -> new BlockItem(ModBlocks.BOUNTY_BOARD_BLOCK.get(), new Item.Properties().func_200916_a(ModItemGroup.MAIN)));
    
	public static final RegistryObject<Block> ANCIENT_CHEST = BLOCKS.register("ancient_chest", AncientChestBlock::new);
    public static final RegistryObject<Item> ANCIENT_CHEST_ITEM = ITEMS.register("ancient_chest", () -> new BlockItem(ANCIENT_CHEST.get(), new Item.Properties().func_200916_a(ModItemGroup.MAIN)));
    
    public static final RegistryObject<Block> LOCKDOWN_VALVE = BLOCKS.register("lockdown_valve", LockdownValveBlock::new);
    public static final RegistryObject<Item> LOCKDOWN_VALVE_ITEM = ITEMS.register("lockdown_valve", () -> new BlockItem(LOCKDOWN_VALVE.get(), new Item.Properties().func_200916_a(ModItemGroup.MAIN)));
    
    public static final RegistryObject<Block> CELL_DOOR = BLOCKS.register("cell_door", CellDoorBlock::new);
    public static final RegistryObject<Item> CELL_DOOR_ITEM = ITEMS.register("cell_door", () -> new BlockItem(CELL_DOOR.get(), new Item.Properties().func_200916_a(ModItemGroup.MAIN)));

    /**
     * Both registers must be attached. Attaching only BLOCKS would leave every item handle empty,
     * and attaching only ITEMS would make the item suppliers fail on empty block handles.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        ITEMS.register(eventBus);
    }
}
