// Stand-in for Minecraft 1.16.5: net.minecraft.tags.ITag.
package net.minecraft.tags;

import java.util.List;
import net.minecraft.util.ResourceLocation;

/** A set of things (blocks, fluids, entity types) that share a tag. */
public interface ITag<T> {
    /** Whether the element is in the tag. */
    boolean func_230235_a_(T element);

    List<T> func_230236_b_();

    interface INamedTag<T> extends ITag<T> {
        ResourceLocation func_230234_a_();
    }
}
