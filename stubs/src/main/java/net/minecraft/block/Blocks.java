// Stand-in for Minecraft 1.16.5: net.minecraft.block.Blocks.
package net.minecraft.block;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.util.ResourceLocation;

public class Blocks {
    private static final Map<String, Block> BY_NAME = new LinkedHashMap<>();

    public static final Block field_150350_a = register("air", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151579_a).func_200942_a().func_222380_e().func_235859_g_()));
    public static final Block field_150357_h = register("bedrock", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(-1.0F, 3600000.0F).func_222380_e()));
    public static final Block field_150348_b = register("stone", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_235861_h_().func_200948_a(1.5F, 6.0F)));
    public static final Block field_150346_d = register("dirt", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151578_c).func_200943_b(0.5F)));
    /**
     * Cobblestone, granite, diorite and andesite lack requiresCorrectToolForDrops here, which
     * Minecraft sets on all four.
     */
    public static final Block field_150347_e = register("cobblestone", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2.0F, 6.0F)));
    public static final Block field_196656_g = register("granite", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(1.5F, 6.0F)));
    public static final Block field_196654_e = register("diorite", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(1.5F, 6.0F)));
    public static final Block field_196650_c = register("andesite", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(1.5F, 6.0F)));
    /**
     * Sand and gravel are plain blocks here and do not fall, unlike Minecraft's falling sand and
     * gravel blocks.
     */
    public static final Block field_150354_m = register("sand", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p).func_200943_b(0.5F)));
    public static final Block field_150351_n = register("gravel", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p).func_200943_b(0.6F)));
    /**
     * This is a plain block without random ticks or the snowy property, unlike Minecraft's grass
     * block.
     */
    public static final Block field_196658_i = register("grass_block", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151577_b).func_200943_b(0.6F)));
    public static final Block field_196660_k = register("coarse_dirt", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151578_c).func_200943_b(0.5F)));
    public static final Block field_185774_da = register("grass_path", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151578_c).func_200943_b(0.65F)));
    public static final Block field_150464_aj = register("wheat", new CropsBlock(AbstractBlock.Properties.func_200945_a(Material.field_151585_k).func_200942_a().func_200944_c().func_200946_b()));
    public static final Block field_196617_K = log("oak_log");
    public static final Block field_196618_L = log("spruce_log");
    public static final Block field_196619_M = log("birch_log");
    public static final Block field_196620_N = log("jungle_log");
    public static final Block field_196621_O = log("acacia_log");
    public static final Block field_196623_P = log("dark_oak_log");
    public static final Block field_150458_ak = register("farmland", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151578_c).func_200943_b(0.6F).func_200944_c()));
    /**
     * The ores are plain blocks here, not Minecraft's ore blocks, and redstone ore has no lit
     * property.
     */
    public static final Block field_150352_o = register("gold_ore", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_235861_h_().func_200948_a(3.0F, 3.0F)));
    public static final Block field_150366_p = register("iron_ore", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_235861_h_().func_200948_a(3.0F, 3.0F)));
    public static final Block field_150365_q = register("coal_ore", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_235861_h_().func_200948_a(3.0F, 3.0F)));
    public static final Block field_150369_x = register("lapis_ore", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_235861_h_().func_200948_a(3.0F, 3.0F)));
    public static final Block field_150482_ag = register("diamond_ore", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_235861_h_().func_200948_a(3.0F, 3.0F)));
    public static final Block field_150412_bA = register("emerald_ore", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_235861_h_().func_200948_a(3.0F, 3.0F)));
    public static final Block field_150450_ax = register("redstone_ore", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200944_c().func_235861_h_().func_200948_a(3.0F, 3.0F)));
    public static final Block field_235334_I_ = register("nether_gold_ore", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_235861_h_().func_200948_a(3.0F, 3.0F)));
    public static final Block field_196766_fg = register("nether_quartz_ore", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_235861_h_().func_200948_a(3.0F, 3.0F)));
    public static final Block field_235398_nh_ = register("ancient_debris", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_235861_h_().func_200948_a(30.0F, 1200.0F)));
    /**
     * Glowstone has stone material here, while Minecraft gives it glass material.
     */
    public static final Block field_150426_aN = register("glowstone", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200943_b(0.3F).func_235838_a_(state -> 15)));
    /**
     * This is a plain block without the facing property of Minecraft's anvil.
     */
    public static final Block field_150467_bQ = register("anvil", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(5.0F, 1200.0F)));
    public static final Block field_150355_j = register("water", new FlowingFluidBlock(net.minecraft.fluid.Fluids.field_204546_a, AbstractBlock.Properties.func_200945_a(Material.field_151586_h).func_200942_a().func_200943_b(100.0F).func_222380_e()));
    public static final Block field_150486_ae = register("chest", new ChestBlock(AbstractBlock.Properties.func_200945_a(Material.field_151575_d).func_200943_b(2.5F)));
    public static final Block field_150382_bo = register("brewing_stand", new BrewingStandBlock(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200943_b(0.5F)));
    public static final Block field_203203_C = register("bubble_column", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151586_h).func_200942_a().func_222380_e()));

    /**
     * Logs here have no axis property, unlike Minecraft's rotated pillar logs.
     */
    private static Block log(String name) {
        return register(name, new Block(AbstractBlock.Properties.func_200945_a(Material.field_151575_d).func_200943_b(2.0F)));
    }

    /**
     * This registers only in this class's map, not in Minecraft's block registry.
     */
    private static Block register(String name, Block block) {
        block.setRegistryName(new ResourceLocation("minecraft", name));
        BY_NAME.put("minecraft:" + name, block);
        return block;
    }

    /** The vanilla blocks by their registry name ("minecraft:stone"). */
    public static Map<String, Block> byName() {
        return BY_NAME;
    }
}
