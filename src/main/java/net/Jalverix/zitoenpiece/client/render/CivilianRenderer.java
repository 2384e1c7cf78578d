/*
 * Renders civilians whose model, texture, scale and vertical offset depend on their CivilianType,
 * as looked up in CivilianRenderRegistry. Models are built once per type from the registry's
 * factory and kept in a static EnumMap. The renderer swaps its active model when the type differs
 * from the last one drawn, then wraps the inherited render in a matrix push and pop that applies
 * the type's scale and Y offset. A type with no registry entry, or whose factory throws, gets a
 * player model and the steve texture.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.EnumMap;
import java.util.Map;

import net.Jalverix.zitoenpiece.entities.civilian.CivilianEntity;
import net.Jalverix.zitoenpiece.entities.civilian.CivilianType;
import net.Jalverix.zitoenpiece.entities.civilian.client.CivilianRenderData;
import net.Jalverix.zitoenpiece.entities.civilian.client.CivilianRenderRegistry;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.util.ResourceLocation;

public class CivilianRenderer extends MobRenderer<CivilianEntity, EntityModel<CivilianEntity>> {

    private static final ResourceLocation FALLBACK_TEXTURE =
            new ResourceLocation("minecraft", "textures/entity/steve.png");

    private static final Map<CivilianType, EntityModel<CivilianEntity>> MODEL_CACHE =
            new EnumMap<>(CivilianType.class);

    /**
     * Holds the type whose model is currently installed. One renderer draws every civilian, so
     * alternating types swap the model on each render, while runs of one type skip the lookup.
     */
    private CivilianType currentType = null;

    public CivilianRenderer(EntityRendererManager manager) {
        super(manager, createFallbackModel(), 0.5f);
    }

    private static EntityModel<CivilianEntity> createFallbackModel() {
        return new PlayerModel<>(0.0f, false);
    }

    @Override
    public ResourceLocation func_110775_a(CivilianEntity entity) {
        CivilianRenderData render = CivilianRenderRegistry.get(entity.getCivilianType());
        return render != null ? render.getTexture() : FALLBACK_TEXTURE;
    }

    @Override
    public void func_225623_a_(CivilianEntity entity, float entityYaw, float partialTicks,
                               MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {

        CivilianType type = entity.getCivilianType();
        CivilianRenderData render = CivilianRenderRegistry.get(type);

        if (type != currentType) {
            EntityModel<CivilianEntity> newModel = getOrCreateModel(type);
            if (newModel != null) {
                // Installs the chosen model into the inherited field_77045_g before super renders.
                this.field_77045_g = newModel;
            }
            currentType = type;
        }

        // The push here and the pop after super keep the scale and offset from carrying over to
        // later entities drawn with the same stack.
        matrixStack.func_227860_a_();
        if (render != null) {
            float scale = render.getModelScale();
            if (scale != 1.0f) {
                matrixStack.func_227862_a_(scale, scale, scale);
            }
            if (render.getYOffset() != 0.0f) {
                matrixStack.func_227861_a_(0, render.getYOffset(), 0);
            }
        }

        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);

        matrixStack.func_227865_b_(); // Pop
    }

    private EntityModel<CivilianEntity> getOrCreateModel(CivilianType type) {
        // Null is handled first because an EnumMap rejects null keys. A fresh fallback is built
        // here, but currentType then stays null, so it is not rebuilt until the type changes.
        if (type == null) {
            return createFallbackModel();
        }

        EntityModel<CivilianEntity> cached = MODEL_CACHE.get(type);
        if (cached != null) {
            return cached;
        }

        CivilianRenderData render = CivilianRenderRegistry.get(type);
        if (render == null) {
            EntityModel<CivilianEntity> fallback = createFallbackModel();
            MODEL_CACHE.put(type, fallback);
            return fallback;
        }

        // A factory failure is cached as the fallback too, so a broken factory is tried only once
        // per type rather than on every render.
        try {
            EntityModel<CivilianEntity> newModel = render.getModelFactory().get();
            MODEL_CACHE.put(type, newModel);
            return newModel;
        } catch (Exception e) {
            EntityModel<CivilianEntity> fallback = createFallbackModel();
            MODEL_CACHE.put(type, fallback);
            return fallback;
        }
    }
}
