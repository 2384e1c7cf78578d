/*
 * Builds the same humanoid mesh with a hat as the cellblock guard, with identical boxes, pivots
 * and texture offsets. The difference is that this one is typed to the chief guard entity.
 * Everything is set once in the constructor, and posing and drawing are inherited.
 */
package net.Jalverix.zitoenpiece.client.model;

import net.Jalverix.zitoenpiece.entities.ChiefGuardEntity;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.model.ModelRenderer;

public class ChiefGuardModel  extends BipedModel<ChiefGuardEntity>  {
	public ChiefGuardModel() {
		super(0.0F, 0.0F, 64, 64);
		
		field_78116_c = new ModelRenderer(this);
		field_78116_c.func_78793_a(0.0F, 0.0F, 0.0F);
		field_78116_c.func_78784_a(0, 17).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);

		// Every hat panel follows the same order: pivot relative to the head, then added as a head
		// child so it moves with the head, then fixed rotation, then a flat zero-depth box.
		ModelRenderer hat_r1 = new ModelRenderer(this);
		hat_r1.func_78793_a(0.6857F, -8.9571F, 0.6857F);
		field_78116_c.func_78792_a(hat_r1);
		// 1.8762 rad is roughly 107.5 degrees of x rotation.
		setRotationAngle(hat_r1, 1.8762F, 0.0F, 0.0F);
		hat_r1.func_78784_a(29, 58).func_228303_a_(-4.6857F, -10.4714F, 0.2286F, 8.0F, 6.0F, 0.0F, 0.0F, false);

		ModelRenderer hat_r2 = new ModelRenderer(this);
		hat_r2.func_78793_a(0.6857F, -3.0143F, -3.4286F);
		field_78116_c.func_78792_a(hat_r2);
		// hat_r2 and hat_r3 use opposite ±0.1745 rad (about 10 degree) tilts with pivots at z =
		// -3.4286 and 3.4285, so they face each other.
		setRotationAngle(hat_r2, 0.1745F, 0.0F, 0.0F);
		hat_r2.func_78784_a(0, 52).func_228303_a_(-7.6857F, -10.4714F, 0.2286F, 14.0F, 6.0F, 0.0F, 0.0F, false);

		ModelRenderer hat_r3 = new ModelRenderer(this);
		hat_r3.func_78793_a(0.6857F, -3.0143F, 3.4285F);
		field_78116_c.func_78792_a(hat_r3);
		setRotationAngle(hat_r3, -0.1745F, 0.0F, 0.0F);
		hat_r3.func_78784_a(0, 58).func_228303_a_(-7.6857F, -10.4714F, -0.2286F, 14.0F, 6.0F, 0.0F, 0.0F, false);

		ModelRenderer hat_r4 = new ModelRenderer(this);
		hat_r4.func_78793_a(2.0571F, -3.9286F, -0.2286F);
		field_78116_c.func_78792_a(hat_r4);
		// hat_r4 and hat_r5 turn a quarter turn (1.5708 rad) about y in opposite directions. They
		// also tilt ±0.6109 rad (about 35 degrees) about z, and their pivots at x = ±2.0571 place
		// them as a mirrored pair.
		setRotationAngle(hat_r4, 0.0F, -1.5708F, 0.6109F);
		hat_r4.func_78784_a(46, 58).func_228303_a_(-4.3143F, -8.4714F, 0.2286F, 9.0F, 6.0F, 0.0F, 0.0F, false);

		ModelRenderer hat_r5 = new ModelRenderer(this);
		hat_r5.func_78793_a(-2.0571F, -3.9286F, -0.2286F);
		field_78116_c.func_78792_a(hat_r5);
		setRotationAngle(hat_r5, 0.0F, 1.5708F, -0.6109F);
		hat_r5.func_78784_a(46, 52).func_228303_a_(-4.6857F, -8.4714F, 0.2286F, 9.0F, 6.0F, 0.0F, 0.0F, false);

		// Left without a box, so this part draws nothing.
		field_178720_f = new ModelRenderer(this);


		field_78115_e = new ModelRenderer(this);
		field_78115_e.func_78793_a(0.0F, 0.0F, 0.0F);
		field_78115_e.func_78784_a(32, 17).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.0F, false);

		// The right arm box spans x -8..-4 (pivot -5, start -3, width 4), and the left spans 4..8,
		// each meeting the body's ±4 edges.
		field_178723_h = new ModelRenderer(this);
		field_178723_h.func_78793_a(-5.0F, 2.0F, 0.0F);
		field_178723_h.func_78784_a(0, 33).func_228303_a_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		field_178724_i = new ModelRenderer(this);
		field_178724_i.func_78793_a(5.0F, 2.0F, 0.0F);
		field_178724_i.func_78784_a(16, 33).func_228303_a_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		field_178721_j = new ModelRenderer(this);
		field_178721_j.func_78793_a(-1.9F, 12.0F, 0.0F);
		field_178721_j.func_78784_a(32, 33).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		field_178722_k = new ModelRenderer(this);
		field_178722_k.func_78793_a(1.9F, 12.0F, 0.0F);
		field_178722_k.func_78784_a(34, 0).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
	  }

	/**
	 * Sets rotations about x, y and z in radians; used only for the fixed hat panel angles.
	 */
	private void setRotationAngle(ModelRenderer m, float x, float y, float z) {
		m.field_78795_f = x;
		m.field_78796_g = y;
		m.field_78808_h = z;
	}
}
