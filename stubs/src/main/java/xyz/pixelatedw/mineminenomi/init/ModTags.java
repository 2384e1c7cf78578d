// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModTags.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.EntityType;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.ITag;

/** The base mod's tags. */
public class ModTags {
    public static class Entities {
        /** Projectiles made of sea stone, which hurt devil fruit users. */
        public static final ITag.INamedTag<EntityType<?>> KAIROSEKI = EntityTypeTags.func_232896_a_(ModValues.PROJECT_ID + ":kairoseki");
    }
}
