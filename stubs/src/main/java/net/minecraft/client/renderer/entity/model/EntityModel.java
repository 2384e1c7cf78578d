// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.EntityModel.
package net.minecraft.client.renderer.entity.model;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.model.Model;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** A model posed from an entity. */
public class EntityModel<T extends Entity> extends Model {
    public float field_217112_c;
    public boolean field_217113_d;
    public boolean field_217114_e = true;

    /**
     * In the game this class is abstract and setupAnim has no body; here it can be built directly,
     * and setupAnim does nothing.
     */
    protected EntityModel() {
        this(RenderType::func_228634_a_);
    }

    protected EntityModel(Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    /** setupAnim */
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
    }

    /** prepareMobModel */
    public void func_212843_a_(T entity, float limbSwing, float limbSwingAmount, float partialTicks) {
    }

    /** copyPropertiesTo */
    public void func_217111_a(EntityModel<T> other) {
        other.field_217112_c = this.field_217112_c;
        other.field_217113_d = this.field_217113_d;
        other.field_217114_e = this.field_217114_e;
    }
}
