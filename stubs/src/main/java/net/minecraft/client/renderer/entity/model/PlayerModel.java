// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.PlayerModel.
package net.minecraft.client.renderer.entity.model;

import java.util.Arrays;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;

/** The player's biped model with sleeves, trouser layers and jacket. */
public class PlayerModel<T extends LivingEntity> extends BipedModel<T> {
    public ModelRenderer field_178734_a;
    public ModelRenderer field_178732_b;
    public ModelRenderer field_178733_c;
    public ModelRenderer field_178731_d;
    public ModelRenderer field_178730_v;
    private final boolean slim;

    public PlayerModel(float modelSize, boolean slim) {
        super(RenderType::func_228644_e_, modelSize, 0.0F, 64, 64);
        this.slim = slim;
        // The game's player model rebuilds the left arm and leg from their own areas of the 64x64
        // texture, and when slim it makes both arms three wide at a pivot height of 2.5. Here the
        // arms and legs stay the biped's, four wide and mirrored, and only the sleeves narrow.
        this.field_178734_a = new ModelRenderer(this, 48, 48);
        this.field_178734_a.func_228301_a_(-1.0F, -2.0F, -2.0F, slim ? 3.0F : 4.0F, 12.0F, 4.0F, modelSize + 0.25F);
        this.field_178734_a.func_78793_a(5.0F, 2.0F, 0.0F);
        this.field_178732_b = new ModelRenderer(this, 40, 32);
        this.field_178732_b.func_228301_a_(slim ? -2.0F : -3.0F, -2.0F, -2.0F, slim ? 3.0F : 4.0F, 12.0F, 4.0F,
                modelSize + 0.25F);
        this.field_178732_b.func_78793_a(-5.0F, 2.0F, 0.0F);
        this.field_178733_c = new ModelRenderer(this, 0, 48);
        this.field_178733_c.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize + 0.25F);
        this.field_178733_c.func_78793_a(1.9F, 12.0F, 0.0F);
        this.field_178731_d = new ModelRenderer(this, 0, 32);
        this.field_178731_d.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize + 0.25F);
        this.field_178731_d.func_78793_a(-1.9F, 12.0F, 0.0F);
        this.field_178730_v = new ModelRenderer(this, 16, 32);
        this.field_178730_v.func_228301_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, modelSize + 0.25F);
        this.field_178730_v.func_78793_a(0.0F, 0.0F, 0.0F);
    }

    /** Whether this model has the slim arms. */
    public boolean isSlim() {
        return this.slim;
    }

    @Override
    protected Iterable<ModelRenderer> func_225600_b_() {
        return Arrays.asList(this.field_78115_e, this.field_178723_h, this.field_178724_i, this.field_178721_j,
                this.field_178722_k, this.field_178720_f, this.field_178734_a, this.field_178732_b,
                this.field_178733_c, this.field_178731_d, this.field_178730_v);
    }

    /** setAllVisible, with the sleeves, trouser layers and jacket */
    @Override
    public void func_178719_a(boolean visible) {
        // The game's version also shows or hides the cape and ear parts, which this stub lacks.
        super.func_178719_a(visible);
        this.field_178734_a.field_78806_j = visible;
        this.field_178732_b.field_78806_j = visible;
        this.field_178733_c.field_78806_j = visible;
        this.field_178731_d.field_78806_j = visible;
        this.field_178730_v.field_78806_j = visible;
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        super.func_225597_a_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        this.field_178733_c.func_217177_a(this.field_178722_k);
        this.field_178731_d.func_217177_a(this.field_178721_j);
        this.field_178734_a.func_217177_a(this.field_178724_i);
        this.field_178732_b.func_217177_a(this.field_178723_h);
        this.field_178730_v.func_217177_a(this.field_78115_e);
    }
}
