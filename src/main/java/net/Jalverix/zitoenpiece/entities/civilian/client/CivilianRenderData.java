/*
 * Immutable holder pairing a civilian's texture with a model supplier, a scale and a vertical
 * offset; the fields are set once in the constructor and only read back through the getters.
 */
package net.Jalverix.zitoenpiece.entities.civilian.client;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.entities.civilian.CivilianEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.util.ResourceLocation;

public class CivilianRenderData {

    private final ResourceLocation texture;
    /**
     * Kept as a Supplier rather than a built model, so a model exists only when a caller invokes
     * get(), not when this holder is created.
     */
    private final Supplier<EntityModel<CivilianEntity>> modelFactory;
    private final float modelScale;
    private final float yOffset;

    public CivilianRenderData(ResourceLocation texture, Supplier<EntityModel<CivilianEntity>> modelFactory, float modelScale, float yOffset) {
        this.texture = texture;
        this.modelFactory = modelFactory;
        this.modelScale = modelScale;
        this.yOffset = yOffset;
    }

    public ResourceLocation getTexture() {
        return this.texture;
    }

    public Supplier<EntityModel<CivilianEntity>> getModelFactory() {
        return this.modelFactory;
    }

    public float getModelScale() {
        return this.modelScale;
    }

    public float getYOffset() {
        return this.yOffset;
    }
}
