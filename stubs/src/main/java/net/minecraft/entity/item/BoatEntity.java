// Stand-in for Minecraft 1.16.5: net.minecraft.entity.item.BoatEntity.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/**
 * A boat: a right click boards it; it floats on water, falls elsewhere, and goes the way its rider faces while the
 * rider pushes forward.
 */
public class BoatEntity extends Entity {
    public BoatEntity(EntityType<? extends BoatEntity> type, World world) {
        super(type, world);
    }

    public BoatEntity(World world, double x, double y, double z) {
        this(EntityType.vanilla("boat"), world);
        this.func_70107_b(x, y, z);
    }

    @Override
    public ActionResultType func_184230_a(PlayerEntity player, Hand hand) {
        if (player.func_226563_dT_() || this.func_184188_bt().size() >= 2) return ActionResultType.PASS;
        // Minecraft answers CONSUME only when boarding succeeds, else PASS; here it is always
        // SUCCESS.
        if (!this.field_70170_p.field_72995_K) player.func_184220_m(this);
        return ActionResultType.SUCCESS;
    }

    @Override
    public boolean func_70067_L() { return true; }

    @Override
    public double func_70042_X() { return -0.1D; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) return;
        Vector3d motion = this.func_213322_ci();
        Entity rider = this.func_184179_bs();
        if (rider instanceof LivingEntity) {
            // Minecraft turns the boat by the rider's left and right input; this stub copies the
            // rider's yaw.
            this.field_70177_z = rider.field_70177_z;
            float forward = ((LivingEntity) rider).field_191988_bg;
            if (forward > 0.0F) motion = motion.func_178787_e(Vector3d.func_189986_a(0.0F, this.field_70177_z).func_186678_a(0.04D));
        }
        boolean under = this.waterAt(0.1D);
        // On land Minecraft takes drag from the friction of the blocks under the boat, not a fixed
        // 0.45.
        double drag = under || this.waterAt(-0.1D) ? 0.9D : this.func_233570_aj_() ? 0.45D : 0.9D;
        double lift = under ? Math.min(motion.field_72448_b + 0.06D, 0.1D)
                : this.waterAt(-0.1D) ? 0.0D : motion.field_72448_b - 0.04D;
        this.func_213293_j(motion.field_72450_a * drag, lift, motion.field_72449_c * drag);
        this.func_213315_a(MoverType.SELF, this.func_213322_ci());
    }

    /** Whether there is water at the boat's place, this far above its bottom. */
    private boolean waterAt(double above) {
        return this.field_70170_p.func_204610_c(new BlockPos(this.func_226277_ct_(), this.func_226278_cu_() + above, this.func_226281_cx_()))
                .func_206884_a(FluidTags.field_206959_a);
    }
}
