// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModBlocks.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.blocks.PoneglyphBlock;
import xyz.pixelatedw.mineminenomi.blocks.TangerineCropBlock;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ModValues.PROJECT_ID);

    public static final RegistryObject<Block> STRING_WALL = BLOCKS.register("string_wall", () -> new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)));
    public static final RegistryObject<Block> TANGERINE_CROP = BLOCKS.register("tangerine_crop", TangerineCropBlock::new);
    public static final RegistryObject<Block> PONEGLYPH = BLOCKS.register("poneglyph", PoneglyphBlock::new);
}
