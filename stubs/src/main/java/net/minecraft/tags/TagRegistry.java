// Stand-in for Minecraft 1.16.5: net.minecraft.tags.TagRegistry.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.util.ResourceLocation;

/** The named tags of one kind of thing; there are no data files, so members are added in code. */
public class TagRegistry<T> {
    private final Map<ResourceLocation, NamedTag<T>> tags = new LinkedHashMap<>();

    /** The tag with the name (made empty the first time). */
    public ITag.INamedTag<T> func_232937_a_(String name) {
        return tags.computeIfAbsent(new ResourceLocation(name), NamedTag::new);
    }

    public List<? extends ITag.INamedTag<T>> func_232939_b_() {
        return new ArrayList<>(tags.values());
    }

    public static class NamedTag<T> implements ITag.INamedTag<T> {
        private final ResourceLocation id;
        private final Set<T> elements = new LinkedHashSet<>();

        public NamedTag(ResourceLocation id) {
            this.id = id;
        }

        /** Puts an element into the tag. */
        public void add(T element) {
            elements.add(element);
        }

        @Override
        public ResourceLocation func_230234_a_() {
            return id;
        }

        @Override
        public boolean func_230235_a_(T element) {
            return elements.contains(element);
        }

        @Override
        public List<T> func_230236_b_() {
            return new ArrayList<>(elements);
        }

        @Override
        public String toString() {
            return "NamedTag[" + id + "]";
        }
    }
}
