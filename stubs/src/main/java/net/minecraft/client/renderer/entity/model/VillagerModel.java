// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.VillagerModel.
package net.minecraft.client.renderer.entity.model;

import java.util.Arrays;

import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

/** The villager's model: head, body, folded arms and two legs. */
public class VillagerModel<T extends Entity> extends SegmentedModel<T> implements IHasHead {
    protected ModelRenderer field_78191_a;
    protected ModelRenderer field_78189_b;
    protected ModelRenderer field_78190_c;
    protected ModelRenderer field_78187_d;
    protected ModelRenderer field_78188_e;

    public VillagerModel(float modelSize) {
        this(modelSize, 64, 64);
    }

    public VillagerModel(float modelSize, int textureWidth, int textureHeight) {
        this.field_78090_t = textureWidth;
        this.field_78089_u = textureHeight;
        // The game's villager also has a hat, a hat rim, a nose on the head, a jacket and two side
        // arm boxes; this stub builds only the middle arm bar.
        this.field_78191_a = new ModelRenderer(this, 0, 0);
        this.field_78191_a.func_228301_a_(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 8.0F, modelSize);
        this.field_78189_b = new ModelRenderer(this, 16, 20);
        this.field_78189_b.func_228301_a_(-4.0F, 0.0F, -3.0F, 8.0F, 12.0F, 6.0F, modelSize);
        this.field_78190_c = new ModelRenderer(this, 40, 38);
        this.field_78190_c.func_228301_a_(-4.0F, 2.0F, -2.0F, 8.0F, 4.0F, 4.0F, modelSize);
        this.field_78190_c.func_78793_a(0.0F, 3.0F, -1.0F);
        this.field_78187_d = new ModelRenderer(this, 0, 22);
        this.field_78187_d.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        this.field_78187_d.func_78793_a(-2.0F, 12.0F, 0.0F);
        this.field_78188_e = new ModelRenderer(this, 0, 22);
        this.field_78188_e.field_78809_i = true;
        this.field_78188_e.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        this.field_78188_e.func_78793_a(2.0F, 12.0F, 0.0F);
    }

    /**
     * With no setupAnim here, unlike the game's villager, the head never follows the look, the
     * legs never swing and the arms are never tilted forward.
     */
    @Override
    public Iterable<ModelRenderer> func_225601_a_() {
        return Arrays.asList(this.field_78191_a, this.field_78189_b, this.field_78187_d, this.field_78188_e,
                this.field_78190_c);
    }

    @Override
    public ModelRenderer func_205072_a() {
        return this.field_78191_a;
    }
}
