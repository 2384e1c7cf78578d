// Stand-in for Minecraft 1.16.5: net.minecraft.tags.BlockTags.
package net.minecraft.tags;

import net.minecraft.block.Block;

public class BlockTags {
    protected static final TagRegistry<Block> field_199898_a = new TagRegistry<>();

    public static final ITag.INamedTag<Block> field_200031_h = func_199894_a("logs");
    public static final ITag.INamedTag<Block> field_200572_k = func_199894_a("anvil");

    static {
        // The game fills its tags from data files; this host has none, so the anvil tag holds the anvil and the logs
        // tag the logs.
        ((TagRegistry.NamedTag<Block>) field_200572_k).add(net.minecraft.block.Blocks.field_150467_bQ);
        for (Block log : new Block[] {net.minecraft.block.Blocks.field_196617_K, net.minecraft.block.Blocks.field_196618_L, net.minecraft.block.Blocks.field_196619_M,
                net.minecraft.block.Blocks.field_196620_N, net.minecraft.block.Blocks.field_196621_O, net.minecraft.block.Blocks.field_196623_P}) {
            ((TagRegistry.NamedTag<Block>) field_200031_h).add(log);
        }
    }

    public static ITag.INamedTag<Block> func_199894_a(String name) {
        return field_199898_a.func_232937_a_(name);
    }
}
