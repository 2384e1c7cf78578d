/*
 * Immutable rendering settings for a Haki trainer, made only through the nested Builder: callers
 * chain model, texture, modelScale and yOffset, then build() checks the two required parts and
 * hands itself to the private constructor, which copies each field once.
 */
package net.Jalverix.zitoenpiece.entities.HakiTrainer.client;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TrainerRenderData {
    private final Supplier<EntityModel<HakiTrainerEntity>> modelFactory;
    private final ResourceLocation texture;
    private final float modelScale;
    private final float yOffset;

    /**
     * Copies the builder's current values, so changing or reusing the builder after build() does
     * not alter an instance already made.
     */
    private TrainerRenderData(Builder builder) {
        this.modelFactory = builder.modelFactory;
        this.texture = builder.texture;
        this.modelScale = builder.modelScale;
        this.yOffset = builder.yOffset;
    }

    /**
     * Returns the supplier itself, not a model, so each caller decides when and how often to
     * invoke it.
     */
    public Supplier<EntityModel<HakiTrainerEntity>> getModelFactory() {
        return this.modelFactory;
    }

    public ResourceLocation getTexture() {
        return this.texture;
    }

    public float getModelScale() {
        return this.modelScale;
    }

    public float getYOffset() {
        return this.yOffset;
    }

    public static class Builder {
        private Supplier<EntityModel<HakiTrainerEntity>> modelFactory;
        private ResourceLocation texture;
        /**
         * Defaults used when the setter is never called: scale 1.0 and no vertical offset.
         */
        private float modelScale = 1.0F;
        private float yOffset = 0.0F;

        public Builder model(Supplier<EntityModel<HakiTrainerEntity>> factory) {
            this.modelFactory = factory;
            return this;
        }

        /**
         * Builds the location from namespace and path, e.g. ("zitoenpiece",
         * "textures/entity/shanks.png"), and replaces any texture set earlier by either overload.
         */
        public Builder texture(String namespace, String path) {
            this.texture = new ResourceLocation(namespace, path);
            return this;
        }

        public Builder texture(ResourceLocation texture) {
            this.texture = texture;
            return this;
        }

        public Builder modelScale(float scale) {
            this.modelScale = scale;
            return this;
        }

        public Builder yOffset(float offset) {
            this.yOffset = offset;
            return this;
        }

        /**
         * Model and texture have no default, so leaving out either throws IllegalStateException
         * here instead of producing an instance with a null field.
         */
        public TrainerRenderData build() {
            if (this.modelFactory == null) {
                throw new IllegalStateException("TrainerRenderData missing model factory");
            }
            if (this.texture == null) {
                throw new IllegalStateException("TrainerRenderData missing texture");
            }
            return new TrainerRenderData(this);
        }
    }
}
