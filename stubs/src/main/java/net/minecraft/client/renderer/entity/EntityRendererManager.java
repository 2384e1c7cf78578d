// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.EntityRendererManager.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;

/** Holds the renderer of each entity type (the game's own: the villager's) and the two player renderers. */
public class EntityRendererManager {
    public final Map<EntityType<?>, EntityRenderer<?>> field_78729_o = new HashMap<>();
    private final Map<String, PlayerRenderer> skinMap = new HashMap<>();
    public final TextureManager field_78724_e;
    private final FontRenderer font;
    public ActiveRenderInfo field_217783_c;

    public EntityRendererManager(TextureManager textureManager, FontRenderer font) {
        this.field_78724_e = textureManager;
        this.font = font;
        this.skinMap.put("default", new PlayerRenderer(this, false));
        this.skinMap.put("slim", new PlayerRenderer(this, true));
        // Only the villager gets a renderer; Minecraft registers one for every entity type of the
        // game, so other types have none here unless registered.
        this.register(EntityType.field_200756_av, new VillagerRenderer(this));
    }

    /** Registers the renderer of an entity type (the renderer registry hands them here). */
    public <T extends Entity> void register(EntityType<T> type, EntityRenderer<? super T> renderer) {
        this.field_78729_o.put(type, renderer);
    }

    public Map<String, PlayerRenderer> getSkinMap() {
        return this.skinMap;
    }

    /** getRenderer */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> func_78713_a(T entity) {
        if (entity instanceof AbstractClientPlayerEntity) {
            PlayerRenderer renderer = this.skinMap.get(((AbstractClientPlayerEntity) entity).func_175154_l());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : this.skinMap.get("default"));
        }
        return (EntityRenderer<? super T>) this.field_78729_o.get(entity.func_200600_R());
    }

    /** render: the entity's renderer draws it at the given place, relative to the camera */
    public <E extends Entity> void func_229084_a_(E entity, double x, double y, double z, float yaw, float partialTicks,
            MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        EntityRenderer<? super E> renderer = this.func_78713_a(entity);
        if (renderer == null) {
            return;
        }
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(x, y, z);
        // Only the renderer runs; Minecraft also applies the renderer's offset and draws fire,
        // shadow and hitboxes here.
        renderer.func_225623_a_(entity, yaw, partialTicks, matrixStack, buffer, packedLight);
        matrixStack.func_227865_b_();
    }

    /** getFont */
    public FontRenderer func_78716_a() {
        return this.font;
    }
}
