// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.layers.BipedArmorLayer.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;

/** Draws worn armour with an inner and an outer model; draws nothing. */
public class BipedArmorLayer<T extends LivingEntity, M extends BipedModel<T>, A extends BipedModel<T>>
        extends LayerRenderer<T, M> {
    private final A innerModel;
    private final A outerModel;

    public BipedArmorLayer(IEntityRenderer<T, M> renderer, A innerModel, A outerModel) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    public A getInnerModel() {
        return this.innerModel;
    }

    public A getOuterModel() {
        return this.outerModel;
    }
}
