// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.CowModel.
package net.minecraft.client.renderer.entity.model;

import java.util.Arrays;

import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

/** The cow's four-legged model. */
public class CowModel<T extends Entity> extends SegmentedModel<T> {
    protected ModelRenderer head;
    protected ModelRenderer body;
    protected ModelRenderer leg0;
    protected ModelRenderer leg1;
    protected ModelRenderer leg2;
    protected ModelRenderer leg3;

    /**
     * The game's cow also has horns on its head and an udder on its body, and its four-legged base
     * tips the body a quarter turn about X and swings the legs each frame. This stub has none of
     * these, so the parts keep the pose set here.
     */
    public CowModel() {
        this.field_78090_t = 64;
        this.field_78089_u = 32;
        this.head = new ModelRenderer(this, 0, 0);
        this.head.func_228301_a_(-4.0F, -4.0F, -6.0F, 8.0F, 8.0F, 6.0F, 0.0F);
        this.head.func_78793_a(0.0F, 4.0F, -8.0F);
        this.body = new ModelRenderer(this, 18, 4);
        this.body.func_228301_a_(-6.0F, -10.0F, -7.0F, 12.0F, 18.0F, 10.0F, 0.0F);
        this.body.func_78793_a(0.0F, 5.0F, 2.0F);
        this.leg0 = leg(-4.0F, 12.0F, 7.0F);
        this.leg1 = leg(4.0F, 12.0F, 7.0F);
        this.leg2 = leg(-4.0F, 12.0F, -6.0F);
        this.leg3 = leg(4.0F, 12.0F, -6.0F);
    }

    private ModelRenderer leg(float x, float y, float z) {
        ModelRenderer leg = new ModelRenderer(this, 0, 16);
        leg.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F);
        leg.func_78793_a(x, y, z);
        return leg;
    }

    @Override
    public Iterable<ModelRenderer> func_225601_a_() {
        return Arrays.asList(this.head, this.body, this.leg0, this.leg1, this.leg2, this.leg3);
    }
}
