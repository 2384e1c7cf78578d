// Stand-in for Minecraft 1.16.5: net.minecraft.tags.BlockTags.
package net.minecraft.tags;

import net.minecraft.block.Block;

public class BlockTags {
    protected static final TagRegistry<Block> field_199898_a = new TagRegistry<>();

    public static final ITag.INamedTag<Block> field_200031_h = func_199894_a("logs");
    public static final ITag.INamedTag<Block> field_200572_k = func_199894_a("anvil");

    static {
        // The game fills its tags from data files; this host has none, so the anvil tag holds the anvil.
        ((TagRegistry.NamedTag<Block>) field_200572_k).add(net.minecraft.block.Blocks.field_150467_bQ);
    }

    public static ITag.INamedTag<Block> func_199894_a(String name) {
        return field_199898_a.func_232937_a_(name);
    }
}
