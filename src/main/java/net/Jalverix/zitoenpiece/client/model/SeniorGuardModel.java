/*
 * Builds a biped model for the senior guard by replacing each standard biped part after the parent
 * constructor has run. The parent's posing and rendering read these same part fields, so they act
 * on the replacements. The head carries five flat hat plates as rotated children. The headwear
 * part is left with no boxes. The 64x64 texture size is passed to the parent so the UV offsets
 * below map onto it.
 */
package net.Jalverix.zitoenpiece.client.model;

import net.Jalverix.zitoenpiece.entities.SeniorGuardEntity;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.model.ModelRenderer;

public class SeniorGuardModel extends BipedModel<SeniorGuardEntity> {

	public SeniorGuardModel() {
		// Arguments are inflation 0, y offset 0 and a 64x64 texture; the parent builds default
		// parts that the assignments below overwrite.
		super(0.0f, 0.0f, 64, 64);

		this.field_78116_c = new ModelRenderer(this);
		this.field_78116_c.func_78793_a(0.0F, 0.0F, 0.0F);
		this.field_78116_c.func_78784_a(0, 0).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);

		// Each hat plate has zero depth, so it is a flat quad; its pivot is relative to the head,
		// so the plates turn with it.
		ModelRenderer hat_r1 = new ModelRenderer(this);
		hat_r1.func_78793_a(0.6857F, -8.9571F, 0.6857F);
		this.field_78116_c.func_78792_a(hat_r1);
		// 1.8762 rad is about 107.5 degrees.
		setRotationAngle(hat_r1, 1.8762F, 0.0F, 0.0F);
		hat_r1.func_78784_a(0, 48).func_228303_a_(-4.6857F, -10.4714F, 0.2286F, 8.0F, 6.0F, 0.0F, 0.0F, false);

		ModelRenderer hat_r2 = new ModelRenderer(this);
		hat_r2.func_78793_a(0.6857F, -3.0143F, -3.4286F);
		this.field_78116_c.func_78792_a(hat_r2);
		// The front and back plates tilt by opposite 0.1745 rad (10 degrees) and sit at opposite z
		// of about 3.43, mirroring each other.
		setRotationAngle(hat_r2, 0.1745F, 0.0F, 0.0F);
		hat_r2.func_78784_a(24, 22).func_228303_a_(-7.6857F, -10.4714F, 0.2286F, 14.0F, 6.0F, 0.0F, 0.0F, false);

		ModelRenderer hat_r3 = new ModelRenderer(this);
		hat_r3.func_78793_a(0.6857F, -3.0143F, 3.4285F);
		this.field_78116_c.func_78792_a(hat_r3);
		setRotationAngle(hat_r3, -0.1745F, 0.0F, 0.0F);
		hat_r3.func_78784_a(24, 16).func_228303_a_(-7.6857F, -10.4714F, -0.2286F, 14.0F, 6.0F, 0.0F, 0.0F, false);

		ModelRenderer hat_r4 = new ModelRenderer(this);
		hat_r4.func_78793_a(2.0571F, -3.9286F, -0.2286F);
		this.field_78116_c.func_78792_a(hat_r4);
		// -1.5708 rad turns this plate 90 degrees to face sideways and 0.6109 rad (about 35
		// degrees) tilts it; the other side plate uses the opposite signs to mirror it.
		setRotationAngle(hat_r4, 0.0F, -1.5708F, 0.6109F);
		hat_r4.func_78784_a(34, 44).func_228303_a_(-4.3143F, -8.4714F, 0.2286F, 9.0F, 6.0F, 0.0F, 0.0F, false);

		ModelRenderer hat_r5 = new ModelRenderer(this);
		hat_r5.func_78793_a(-2.0571F, -3.9286F, -0.2286F);
		this.field_78116_c.func_78792_a(hat_r5);
		setRotationAngle(hat_r5, 0.0F, 1.5708F, -0.6109F);
		hat_r5.func_78784_a(16, 44).func_228303_a_(-4.6857F, -8.4714F, 0.2286F, 9.0F, 6.0F, 0.0F, 0.0F, false);

		// Replaced with a part that has no boxes, so nothing shows for the headwear.
		this.field_178720_f = new ModelRenderer(this);

		this.field_78115_e = new ModelRenderer(this);
		this.field_78115_e.func_78793_a(0.0F, 0.0F, 0.0F);
		this.field_78115_e.func_78784_a(0, 16).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.0F, false);

		this.field_178723_h = new ModelRenderer(this);
		// Arm pivots sit 5 units to either side at height 2, and the leg pivots sit at y 12, so
		// the parent's limb rotations swing each limb around its shoulder or hip.
		this.field_178723_h.func_78793_a(-5.0F, 2.0F, 0.0F);
		this.field_178723_h.func_78784_a(24, 28).func_228303_a_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		this.field_178724_i = new ModelRenderer(this);
		this.field_178724_i.func_78793_a(5.0F, 2.0F, 0.0F);
		this.field_178724_i.func_78784_a(0, 32).func_228303_a_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		this.field_178721_j = new ModelRenderer(this);
		this.field_178721_j.func_78793_a(-1.9F, 12.0F, 0.0F);
		this.field_178721_j.func_78784_a(32, 0).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		this.field_178722_k = new ModelRenderer(this);
		this.field_178722_k.func_78793_a(1.9F, 12.0F, 0.0F);
		this.field_178722_k.func_78784_a(40, 28).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
	}

	/**
	 * Sets the three rotation angles, in radians, on the given part.
	 */
	private void setRotationAngle(ModelRenderer m, float x, float y, float z) {
		m.field_78795_f = x;
		m.field_78796_g = y;
		m.field_78808_h = z;
	}

}
