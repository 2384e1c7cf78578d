// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.renderers.abilities.AbilityProjectileRenderer.
package xyz.pixelatedw.mineminenomi.renderers.abilities;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;

/** Draws an ability's projectile with a model, tinted and turned; drawing does nothing here. */
public class AbilityProjectileRenderer<T extends AbilityProjectileEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    private final M model;
    private String color = "#FFFFFF";
    private float rotationX, rotationY, rotationZ;
    private double scaleX = 1.0D, scaleY = 1.0D, scaleZ = 1.0D;
    private ResourceLocation texture;

    public AbilityProjectileRenderer(EntityRendererManager renderManager, M model) {
        super(renderManager);
        this.model = model;
    }

    public M getModel() {
        return this.model;
    }

    public String getColor() {
        return this.color;
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return this.texture;
    }

    /** Makes the renderer with the colour, rotation, scale and texture set on it. */
    public static class Factory implements IRenderFactory<AbilityProjectileEntity> {
        private final EntityModel<?> model;
        private String color = "#FFFFFF";
        private float rotationX, rotationY, rotationZ;
        private double scaleX = 1.0D, scaleY = 1.0D, scaleZ = 1.0D;
        private ResourceLocation texture;

        public Factory(EntityModel<?> model) {
            this.model = model;
        }

        public Factory setColor(String color) {
            this.color = color;
            return this;
        }

        public Factory setRotation(float x, float y, float z) {
            this.rotationX = x;
            this.rotationY = y;
            this.rotationZ = z;
            return this;
        }

        public Factory setScale(double scale) {
            return this.setScale(scale, scale, scale);
        }

        public Factory setScale(double x, double y, double z) {
            this.scaleX = x;
            this.scaleY = y;
            this.scaleZ = z;
            return this;
        }

        public Factory setTexture(ResourceLocation texture) {
            this.texture = texture;
            return this;
        }

        @Override
        @SuppressWarnings({ "unchecked", "rawtypes" })
        public EntityRenderer<? super AbilityProjectileEntity> createRenderFor(EntityRendererManager manager) {
            AbilityProjectileRenderer renderer = new AbilityProjectileRenderer(manager, this.model);
            renderer.color = this.color;
            renderer.rotationX = this.rotationX;
            renderer.rotationY = this.rotationY;
            renderer.rotationZ = this.rotationZ;
            renderer.scaleX = this.scaleX;
            renderer.scaleY = this.scaleY;
            renderer.scaleZ = this.scaleZ;
            renderer.texture = this.texture;
            return renderer;
        }
    }
}
