/*
 * Builds the Shiryu biped on a 128x128 texture by replacing every standard biped part. The head
 * carries a hat and a cigarette made of rotated child pieces, and the body carries a tilted cape.
 * Posing and drawing are left to the biped base class, which moves only the named parts, so the
 * children ride along with the head or body.
 */
package net.Jalverix.zitoenpiece.client.model;

import net.Jalverix.zitoenpiece.entities.ShiryuEntity;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.model.ModelRenderer;

public class ShiryuModel extends BipedModel<ShiryuEntity> {
    public ShiryuModel() {
        super(0.0F, 0.0F,128,128);
        // Assigning a new part discards the one the base constructor built; only the pivots and
        // boxes set here are posed and drawn.
        field_78116_c = new ModelRenderer(this);
        field_78116_c.func_78793_a(0.0F, 0.0F, 0.0F);
        field_78116_c.func_78784_a(0, 29).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);

        // Each angled piece needs its own child part because rotation applies per part, not per
        // box; its pivot is measured from the head pivot.
        ModelRenderer cig_r1 = new ModelRenderer(this);
        cig_r1.func_78793_a(2.0571F, -3.0143F, 2.0571F);
        field_78116_c.func_78792_a(cig_r1);
        setRotationAngle(cig_r1, 1.8832F, -0.2079F, -0.0666F);
        cig_r1.func_78784_a(56, 41).func_228303_a_(-1.6857F, -8.4714F, 0.2286F, 1.0F, 3.0F, 1.0F, 0.0F, false);

        ModelRenderer hat_r1 = new ModelRenderer(this);
        hat_r1.func_78793_a(0.6857F, -11.7F, 0.2285F);
        field_78116_c.func_78792_a(hat_r1);
        // 2.3562 rad is 135°, folding this zero-depth plane back over the top of the head.
        setRotationAngle(hat_r1, 2.3562F, 0.0F, 0.0F);
        hat_r1.func_78784_a(37, 64).func_228303_a_(-4.6857F, -10.4714F, 0.2286F, 8.0F, 6.0F, 0.0F, 0.0F, false);

        ModelRenderer hat_r2 = new ModelRenderer(this);
        hat_r2.func_78793_a(0.6857F, -3.0143F, 3.4285F);
        field_78116_c.func_78792_a(hat_r2);
        setRotationAngle(hat_r2, -0.1745F, 0.0F, 0.0F);
        hat_r2.func_78784_a(34, 6).func_228303_a_(-7.6857F, -10.4714F, -0.2286F, 14.0F, 6.0F, 0.0F, 0.0F, false);

        ModelRenderer hat_r3 = new ModelRenderer(this);
        hat_r3.func_78793_a(2.0571F, -3.9286F, -0.2286F);
        field_78116_c.func_78792_a(hat_r3);
        // 1.5708 rad (90°) about Y turns this plane to the side, and 0.6109 rad (35°) about Z
        // tilts it; hat_r4 uses the negated angles to mirror it.
        setRotationAngle(hat_r3, 0.0F, -1.5708F, 0.6109F);
        hat_r3.func_78784_a(48, 51).func_228303_a_(-4.3143F, -8.4714F, 0.2286F, 9.0F, 6.0F, 0.0F, 0.0F, false);

        ModelRenderer hat_r4 = new ModelRenderer(this);
        hat_r4.func_78793_a(-2.0571F, -3.9286F, -0.2286F);
        field_78116_c.func_78792_a(hat_r4);
        setRotationAngle(hat_r4, 0.0F, 1.5708F, -0.6109F);
        hat_r4.func_78784_a(48, 45).func_228303_a_(-4.6857F, -8.4714F, 0.2286F, 9.0F, 6.0F, 0.0F, 0.0F, false);

        ModelRenderer hat_r5 = new ModelRenderer(this);
        hat_r5.func_78793_a(0.6857F, -3.0143F, -3.4286F);
        field_78116_c.func_78792_a(hat_r5);
        setRotationAngle(hat_r5, 0.1745F, 0.0F, 0.0F);
        hat_r5.func_78784_a(34, 0).func_228303_a_(-7.6857F, -10.4714F, 0.2286F, 14.0F, 6.0F, 0.0F, 0.0F, false);


        // Headwear becomes an empty part, so nothing is drawn for it.
        field_178720_f = new ModelRenderer(this);

        field_78115_e = new ModelRenderer(this);
        field_78115_e.func_78793_a(0.0F, 0.0F, 0.0F);
        field_78115_e.func_78784_a(32, 29).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.0F, false);

        ModelRenderer cape_r1 = new ModelRenderer(this);
        // The pivot sits far below the body, and the box offsets bring the cape back to x -9.5 to
        // 9.5 and y 0.43 to 23.43. The 0.0873 rad (5°) X tilt therefore turns about a point below
        // the feet.
        cape_r1.func_78793_a(10.5154F, 34.9286F, -2.9715F);
        field_78115_e.func_78792_a(cape_r1);
        setRotationAngle(cape_r1, 0.0873F, 0.0F, 0.0F);
        cape_r1.func_78784_a(81, 0).func_228303_a_(-20.0F, -34.5F, 8.0F, 19.0F, 23.0F, 0.0F, 0.0F, false);

        field_178723_h = new ModelRenderer(this);
        field_178723_h.func_78793_a(-5.0F, 2.0F, 0.0F);
        field_178723_h.func_78784_a(38, 12).func_228303_a_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

        field_178724_i = new ModelRenderer(this);
        field_178724_i.func_78793_a(5.0F, 2.0F, 0.0F);
        field_178724_i.func_78784_a(0, 45).func_228303_a_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

        field_178721_j = new ModelRenderer(this);
        field_178721_j.func_78793_a(-1.9F, 12.0F, 0.0F);
        field_178721_j.func_78784_a(16, 45).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

        field_178722_k = new ModelRenderer(this);
        field_178722_k.func_78793_a(1.9F, 12.0F, 0.0F);
        field_178722_k.func_78784_a(32, 45).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
    }

    /**
     * Writes X, Y and Z in radians; these children are not posed later, so the angles stay as
     * built.
     */
    private void setRotationAngle(ModelRenderer m, float x, float y, float z) {
        m.field_78795_f = x;
        m.field_78796_g = y;
        m.field_78808_h = z;
    }
}
