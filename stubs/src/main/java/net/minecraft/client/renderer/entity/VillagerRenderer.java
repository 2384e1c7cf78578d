// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.VillagerRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.model.VillagerModel;
import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.util.ResourceLocation;

/** Draws a villager with its model; draws nothing. */
public class VillagerRenderer extends MobRenderer<VillagerEntity, VillagerModel<VillagerEntity>> {
    private static final ResourceLocation VILLAGER_BASE_SKIN = new ResourceLocation("textures/entity/villager/villager.png");

    public VillagerRenderer(EntityRendererManager renderManager) {
        // No layers are added; Minecraft's adds head, profession and crossed-arms item layers.
        super(renderManager, new VillagerModel<>(0.0F), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(VillagerEntity entity) {
        return VILLAGER_BASE_SKIN;
    }
}
