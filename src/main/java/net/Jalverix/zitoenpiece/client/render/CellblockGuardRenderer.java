/*
 * Renders cellblock guards as bipeds using CellblockGuardModel and one fixed texture shared by all
 * guards. An added BipedArmorLayer draws whatever armour a guard wears on top of the model.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.CellblockGuardModel;
import net.Jalverix.zitoenpiece.entities.CellblockGuardEntity;
import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.layers.BipedArmorLayer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.util.ResourceLocation;

public class CellblockGuardRenderer extends BipedRenderer<CellblockGuardEntity, CellblockGuardModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/cellblock_guard.png");

    public CellblockGuardRenderer(EntityRendererManager manager) {
        super(manager, new CellblockGuardModel(), 0.5f);
        // The armour layer receives two separate BipedModel instances, built with 0.5 and 1.0, as
        // the two models it draws armour pieces with.
        func_177094_a(new BipedArmorLayer<>(this,
                new BipedModel<>(0.5f),
                new BipedModel<>(1.0f)));
    }

    @Override
    public ResourceLocation func_110775_a(CellblockGuardEntity entity) {
        return TEXTURE;
    }
}
