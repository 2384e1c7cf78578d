// Stand-in for Minecraft 1.16.5: net.minecraft.item.Items.
package net.minecraft.item;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class Items {
    private static final Map<String, Item> BY_NAME = new LinkedHashMap<>();

    public static final Item field_190931_a = register("air", new Item(new Item.Properties()));
    public static final Item field_151014_N = register("wheat_seeds", new BlockNamedItem(net.minecraft.block.Blocks.field_150464_aj, new Item.Properties()));
    public static final Item field_151015_O = register("wheat", new Item(new Item.Properties()));
    public static final Item field_151027_R = register("leather_chestplate", new ArmorItem(ArmorMaterial.LEATHER, net.minecraft.inventory.EquipmentSlotType.CHEST, new Item.Properties().func_200917_a(1)));
    public static final Item field_151035_b = register("iron_pickaxe", new PickaxeItem(ItemTier.IRON, 1, -2.8F, new Item.Properties().func_200918_c(250)));
    public static final Item field_151037_a = register("iron_shovel", new ShovelItem(ItemTier.IRON, 1.5F, -3.0F, new Item.Properties().func_200918_c(250)));
    /**
     * Unlike the game, which builds the iron sword on the iron tier, this one has no tier, so its
     * main-hand modifier adds 3 rather than 5.
     */
    public static final Item field_151040_l = register("iron_sword", new SwordItem(null, 3, -2.4F, new Item.Properties().func_200918_c(250)));
    public static final Item field_151042_j = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item field_151043_k = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item field_151045_i = register("diamond", new Item(new Item.Properties()));
    public static final Item field_151016_H = register("gunpowder", new Item(new Item.Properties()));
    public static final Item field_151025_P = register("bread", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(5).func_221454_a(0.6F).func_221453_d())));
    public static final Item field_151034_e = register("apple", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(4).func_221454_a(0.3F).func_221453_d())));
    public static final Item field_151059_bz = register("fire_charge", new FireChargeItem(new Item.Properties()));
    /**
     * A plain Item here, where the game uses its potion item class.
     */
    public static final Item field_151068_bn = register("potion", new Item(new Item.Properties().func_200917_a(1)));
    public static final Item field_151069_bo = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item field_151075_bm = register("nether_wart", new Item(new Item.Properties()));
    public static final Item field_151065_br = register("blaze_powder", new Item(new Item.Properties()));
    /**
     * In the game raw chicken may also cause hunger and meats are marked as meat; here every food
     * has only nutrition and saturation.
     */
    public static final Item field_151076_bf = register("chicken", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(2).func_221454_a(0.3F).func_221453_d())));
    public static final Item field_151077_bg = register("cooked_chicken", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(6).func_221454_a(0.6F).func_221453_d())));
    public static final Item field_151082_bd = register("beef", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(3).func_221454_a(0.3F).func_221453_d())));
    public static final Item field_151083_be = register("cooked_beef", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(8).func_221454_a(0.8F).func_221453_d())));
    /**
     * Shears here are a plain Item with 238 uses, not the game's shears class.
     */
    public static final Item field_151097_aZ = register("shears", new Item(new Item.Properties().func_200918_c(238)));
    public static final Item field_151111_aL = register("compass", new Item(new Item.Properties()));
    public static final Item field_151114_aO = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item field_151124_az = register("oak_boat", new BoatItem(new Item.Properties().func_200917_a(1)));
    public static final Item field_151112_aM = register("fishing_rod", new FishingRodItem(new Item.Properties().func_200918_c(64)));
    public static final Item field_151103_aS = register("bone", new Item(new Item.Properties()));
    public static final Item field_151126_ay = register("snowball", new SnowballItem(new Item.Properties().func_200917_a(16)));
    public static final Item field_151127_ba = register("melon_slice", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(2).func_221454_a(0.3F).func_221453_d())));
    public static final Item field_151129_at = register("lava_bucket", new Item(new Item.Properties().func_200917_a(1)));
    public static final Item field_151131_as = register("water_bucket", new Item(new Item.Properties().func_200917_a(1)));
    public static final Item field_151147_al = register("porkchop", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(3).func_221454_a(0.3F).func_221453_d())));
    public static final Item field_151150_bK = register("golden_carrot", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(6).func_221454_a(1.2F).func_221453_d())));
    /**
     * The game's golden apples can be eaten when full and give effects; here both are plain food
     * with nutrition 4 and saturation 1.2.
     */
    public static final Item field_151153_ao = register("golden_apple", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(4).func_221454_a(1.2F).func_221453_d())));
    public static final Item field_151157_am = register("cooked_porkchop", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(8).func_221454_a(0.8F).func_221453_d())));
    public static final Item field_151172_bF = register("carrot", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(3).func_221454_a(0.6F).func_221453_d())));
    public static final Item field_179557_bn = register("cooked_mutton", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(6).func_221454_a(0.8F).func_221453_d())));
    public static final Item field_179558_bo = register("rabbit", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(3).func_221454_a(0.3F).func_221453_d())));
    public static final Item field_179559_bp = register("cooked_rabbit", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(5).func_221454_a(0.6F).func_221453_d())));
    public static final Item field_179561_bm = register("mutton", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(2).func_221454_a(0.3F).func_221453_d())));
    public static final Item field_185150_aH = register("spruce_boat", new BoatItem(new Item.Properties().func_200917_a(1)));
    public static final Item field_185151_aI = register("birch_boat", new BoatItem(new Item.Properties().func_200917_a(1)));
    public static final Item field_185152_aJ = register("jungle_boat", new BoatItem(new Item.Properties().func_200917_a(1)));
    public static final Item field_185153_aK = register("acacia_boat", new BoatItem(new Item.Properties().func_200917_a(1)));
    public static final Item field_185154_aL = register("dark_oak_boat", new BoatItem(new Item.Properties().func_200917_a(1)));
    public static final Item field_196086_aW = register("cod", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(2).func_221454_a(0.1F).func_221453_d())));
    public static final Item field_196087_aX = register("salmon", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(2).func_221454_a(0.1F).func_221453_d())));
    public static final Item field_196088_aY = register("tropical_fish", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(1).func_221454_a(0.1F).func_221453_d())));
    public static final Item field_196102_ba = register("cooked_cod", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(5).func_221454_a(0.6F).func_221453_d())));
    public static final Item field_196104_bb = register("cooked_salmon", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(6).func_221454_a(0.8F).func_221453_d())));
    public static final Item field_196106_bc = register("bone_meal", new BoneMealItem(new Item.Properties()));
    /**
     * The planks and dirt are plain Items here, while in the game they are block items.
     */
    public static final Item field_221554_G = register("oak_planks", new Item(new Item.Properties()));
    public static final Item field_221555_H = register("spruce_planks", new Item(new Item.Properties()));
    public static final Item field_221556_I = register("birch_planks", new Item(new Item.Properties()));
    public static final Item field_221557_J = register("jungle_planks", new Item(new Item.Properties()));
    public static final Item field_221558_K = register("acacia_planks", new Item(new Item.Properties()));
    public static final Item field_221559_L = register("dark_oak_planks", new Item(new Item.Properties()));
    public static final Item field_221582_j = register("dirt", new Item(new Item.Properties()));
    public static final Item field_222086_lz = register("black_dye", new DyeItem(DyeColor.BLACK, new Item.Properties()));
    public static final Item field_222112_pR = register("sweet_berries", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(2).func_221454_a(0.1F).func_221453_d())));
    /**
     * The game's honey bottle stacks to 16 and leaves a glass bottle; here it is plain food with
     * no stack size set.
     */
    public static final Item field_226638_pX_ = register("honey_bottle", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(6).func_221454_a(0.1F).func_221453_d())));
    /**
     * Unlike the netherite sword, the ingot and scrap are not made fire resistant here, though
     * both are in the game.
     */
    public static final Item field_234759_km_ = register("netherite_ingot", new Item(new Item.Properties()));
    public static final Item field_151134_bR = register("enchanted_book", new EnchantedBookItem(new Item.Properties().func_200917_a(1)));
    public static final Item field_151041_m = register("wooden_sword", new SwordItem(ItemTier.WOOD, 3, -2.4F, new Item.Properties().func_200918_c(59)));
    public static final Item field_151052_q = register("stone_sword", new SwordItem(ItemTier.STONE, 3, -2.4F, new Item.Properties().func_200918_c(131)));
    public static final Item field_151010_B = register("golden_sword", new SwordItem(ItemTier.GOLD, 3, -2.4F, new Item.Properties().func_200918_c(32)));
    public static final Item field_151048_u = register("diamond_sword", new SwordItem(ItemTier.DIAMOND, 3, -2.4F, new Item.Properties().func_200918_c(1561)));
    public static final Item field_234754_kI_ = register("netherite_sword", new SwordItem(ItemTier.NETHERITE, 3, -2.4F, new Item.Properties().func_200918_c(2031).func_234689_a_()));
    public static final Item field_151121_aF = register("paper", new Item(new Item.Properties()));
    public static final Item field_151055_y = register("stick", new Item(new Item.Properties()));
    public static final Item field_151122_aG = register("book", new Item(new Item.Properties()));
    public static final Item field_151166_bC = register("emerald", new Item(new Item.Properties()));
    public static final Item field_151079_bi = register("ender_pearl", new EnderPearlItem(new Item.Properties().func_200917_a(16)));
    public static final Item field_151062_by = register("experience_bottle", new ExperienceBottleItem(new Item.Properties()));
    public static final Item field_196100_at = register("enchanted_golden_apple", new Item(new Item.Properties().func_221540_a(new Food.Builder().func_221456_a(4).func_221454_a(1.2F).func_221453_d())));
    public static final Item field_190929_cY = register("totem_of_undying", new Item(new Item.Properties().func_200917_a(1)));
    public static final Item field_234760_kn_ = register("netherite_scrap", new Item(new Item.Properties()));
    public static final Item field_222114_py = register("crossbow", new CrossbowItem(new Item.Properties().func_200917_a(1).func_200918_c(326)));

    static {
        // The block items of the logs, the chest, the brewing stand, the iron and gold ores and stone, so that they can
        // be held and placed and drop as themselves.
        java.util.List<net.minecraft.block.Block> blocks = new java.util.ArrayList<>(net.minecraft.tags.BlockTags.field_200031_h.func_230236_b_());
        blocks.add(net.minecraft.block.Blocks.field_150486_ae);
        blocks.add(net.minecraft.block.Blocks.field_150382_bo);
        blocks.add(net.minecraft.block.Blocks.field_150366_p);
        blocks.add(net.minecraft.block.Blocks.field_150352_o);
        blocks.add(net.minecraft.block.Blocks.field_150348_b);
        for (net.minecraft.block.Block block : blocks) {
            register(block.getRegistryName().func_110623_a(), new BlockItem(block, new Item.Properties()));
        }
    }

    static {
        // the other dyes, one a colour ("red_dye", ...)
        for (DyeColor color : DyeColor.values()) {
            if (color != DyeColor.BLACK) register(color.func_176762_d() + "_dye", new DyeItem(color, new Item.Properties()));
        }
    }

    static {
        // the items the mod names only by id: the territory vault's loot and a Den Den contact's icon
        for (String name : new String[] {"tnt", "diamond_block", "skeleton_skull"}) register(name, new Item(new Item.Properties()));
    }

    /**
     * The game registers items through its registry; here this only names the item and puts it in
     * the map, so a name given twice replaces the earlier entry.
     */
    private static Item register(String name, Item item) {
        item.setRegistryName(new ResourceLocation("minecraft", name));
        BY_NAME.put("minecraft:" + name, item);
        return item;
    }

    /** The vanilla items by their registry name ("minecraft:diamond"). */
    public static Map<String, Item> byName() {
        return BY_NAME;
    }
}
