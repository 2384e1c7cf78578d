/*
 * Renders servant entities with ServantModel built with 0.0F and the vanilla villager texture from
 * the minecraft namespace, the same texture for every servant.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.entities.ServantEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;

public class ServantRenderer extends MobRenderer<ServantEntity, ServantModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/entity/villager/villager.png");

    public ServantRenderer(EntityRendererManager rendererManager) {
        // 0.0F goes through ServantModel to the VillagerModel constructor; 0.5F is the shadow
        // size.
        super(rendererManager, new ServantModel(0.0F), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(ServantEntity entity) {
        return TEXTURE;
    }
}
