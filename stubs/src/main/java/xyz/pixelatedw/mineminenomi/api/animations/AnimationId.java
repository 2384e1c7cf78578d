// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.animations.AnimationId.
package xyz.pixelatedw.mineminenomi.api.animations;

import net.minecraft.util.ResourceLocation;

/** Names an animation; an entity plays animations by id. */
public class AnimationId<A extends Animation<?, ?>> {
    private final ResourceLocation id;

    public AnimationId(ResourceLocation id) {
        this.id = id;
    }

    public AnimationId(String modId, String path) {
        this(new ResourceLocation(modId, path));
    }

    public ResourceLocation getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AnimationId && ((AnimationId<?>) other).id.toString().equals(this.id.toString());
    }

    @Override
    public int hashCode() {
        return this.id.toString().hashCode();
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
