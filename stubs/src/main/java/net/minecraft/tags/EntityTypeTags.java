// Stand-in for Minecraft 1.16.5: net.minecraft.tags.EntityTypeTags.
package net.minecraft.tags;

import net.minecraft.entity.EntityType;

public class EntityTypeTags {
    protected static final TagRegistry<EntityType<?>> field_219766_a = new TagRegistry<>();

    public static ITag.INamedTag<EntityType<?>> func_232896_a_(String name) {
        return field_219766_a.func_232937_a_(name);
    }
}
