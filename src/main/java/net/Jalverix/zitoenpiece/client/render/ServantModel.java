/*
 * Poses a villager-based model for servant entities, reshaping it on each animation update
 * according to what func_184207_aI returns. The inherited villager pose is applied first. The
 * false case then resets the parts to fixed upright positions, and the true case lays the body
 * flat and drives field_78190_c and both legs with cosine swings from limbSwing.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.entities.ServantEntity;
import net.minecraft.client.renderer.entity.model.VillagerModel;
import net.minecraft.util.math.MathHelper;

public class ServantModel extends VillagerModel<ServantEntity> {

    public ServantModel(float scale) {
        super(scale);
    }

    @Override
    public void func_225597_a_(ServantEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                               float netHeadYaw, float headPitch) {
        // The parent call runs first, so every value set below overrides the villager pose; values
        // set by the true branch stay on the parts until something overwrites them, so the false
        // branch writes them back.
        super.func_225597_a_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        if (!entity.func_184207_aI()) {
            // ===== NOT RIDDEN — restore the upright pose =====
            this.field_78191_a.func_78793_a(0.0F, 0.0F, 0.0F);
            this.field_78189_b.func_78793_a(0.0F, 0.0F, 0.0F);
            this.field_78189_b.field_78795_f = 0.0F;

            // field_78190_c gets y 3, z -1 and a fixed -0.75 rotation, while both leg parts sit 12
            // units down, 2 to each side.
            this.field_78190_c.func_78793_a(0.0F, 3.0F, -1.0F);
            this.field_78190_c.field_78795_f = -0.75F;

            this.field_78187_d.func_78793_a(-2.0F, 12.0F, 0.0F);
            this.field_78188_e.func_78793_a(2.0F, 12.0F, 0.0F);

        } else {
            // ===== RIDDEN — body pitched forward, arms and legs swing with movement =====

            float limbSwing2 = limbSwing * 2.0F;
            // Both inputs are doubled, so the swings below run twice as fast and twice as wide; at
            // limbSwingAmount 0 every swing term is 0 and the parts rest at their base offsets.
            float limbSwingAmount2 = limbSwingAmount * 2.0F;

            // --- head ---
            this.field_78191_a.func_78793_a(0.0F, 17.0F, -9.0F);
            this.field_78191_a.field_78795_f = 0.2618F;

            // --- body ---
            this.field_78189_b.func_78793_a(0.0F, 17.0F, -7.0F);
            // 1.5708 is about pi over 2 radians, a quarter turn, used here and on both leg parts
            // below; 0.2618 on the head part is about pi over 12.
            this.field_78189_b.field_78795_f = 1.5708F;

            // --- arms ---
            this.field_78190_c.field_78800_c = 0.0F;
            this.field_78190_c.field_78797_d = 12.95F + 6.0F;
            // The z value rests at -7 and swings up to 1.6 times limbSwingAmount2, e.g. plus or
            // minus 3.2 at amount 1.
            this.field_78190_c.field_78798_e = -7.0F + MathHelper.func_76134_b(limbSwing2 * 0.5F + (float) Math.PI) * 1.6F * limbSwingAmount2;
            this.field_78190_c.field_78795_f = -0.7505F;

            // --- right leg ---
            this.field_78187_d.field_78800_c = -3.0F;
            this.field_78187_d.field_78797_d = 22.0F;
            // The pi offset here, absent on the left leg, puts the legs in opposite phase: when
            // one is at +2.6 times the amount, the other is at -2.6 times it.
            this.field_78187_d.field_78798_e = MathHelper.func_76134_b(limbSwing2 * 0.96F + (float) Math.PI) * 2.6F * limbSwingAmount2;
            this.field_78187_d.field_78795_f = 1.5708F;

            // --- left leg ---
            this.field_78188_e.field_78800_c = 3.0F;
            this.field_78188_e.field_78797_d = 22.0F;
            this.field_78188_e.field_78798_e = MathHelper.func_76134_b(limbSwing2 * 0.96F) * 2.6F * limbSwingAmount2;
            this.field_78188_e.field_78795_f = 1.5708F;
        }
    }
}
