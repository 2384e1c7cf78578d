// Stand-in for Minecraft 1.16.5: net.minecraft.entity.projectile.FishingBobberEntity.
package net.minecraft.entity.projectile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;

/**
 * The hook of a fishing rod: cast from the angler's eyes, it falls and floats on water; there, after a while, a fish
 * bites for a moment, and reeling in then catches it (Forge's fished event may cancel the catch).
 */
public class FishingBobberEntity extends ProjectileEntity {
    private int timeUntilBite;
    private int biteTicks;

    public FishingBobberEntity(EntityType<? extends FishingBobberEntity> type, World world) {
        super(type, world);
    }

    /**
     * The luck and lure arguments are ignored here, unlike Minecraft, where lure shortens the wait
     * and luck improves the loot.
     */
    public FishingBobberEntity(PlayerEntity player, World world, int luck, int lureSpeed) {
        this(EntityType.vanilla("fishing_bobber"), world);
        this.func_212361_a(player);
        this.func_70012_b(player.func_226277_ct_(), player.func_226280_cw_() - 0.1D, player.func_226281_cx_(), player.field_70177_z, player.field_70125_A);
        this.func_213317_d(player.func_70676_i(1.0F).func_186678_a(0.6D));
        player.field_71104_cf = this;
    }

    public PlayerEntity func_234606_i_() {
        Entity owner = this.func_234616_v_();
        return owner instanceof PlayerEntity ? (PlayerEntity) owner : null;
    }

    /** Whether a fish is biting now. */
    public boolean isBiting() { return this.biteTicks > 0; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        PlayerEntity angler = this.func_234606_i_();
        if (this.field_70170_p.field_72995_K) return;
        if (angler == null || !angler.func_70089_S() || angler.func_70068_e(this) > 1024.0D
                || !(angler.func_184614_ca().func_77973_b() == Items.field_151112_aM || angler.func_184592_cb().func_77973_b() == Items.field_151112_aM)) {
            this.func_70106_y();
            return;
        }
        Vector3d motion = this.func_213322_ci();
        boolean under = this.waterAt(0.0D);
        if (under || this.waterAt(-0.1D)) {
            this.func_213293_j(motion.field_72450_a * 0.9D, under ? Math.min(motion.field_72448_b + 0.03D, 0.03D) : 0.0D, motion.field_72449_c * 0.9D);
            this.waitForFish();
        } else {
            this.func_213293_j(motion.field_72450_a, motion.field_72448_b - 0.03D, motion.field_72449_c);
            this.biteTicks = 0;
        }
        this.func_213315_a(MoverType.SELF, this.func_213322_ci());
        this.func_213317_d(this.func_213322_ci().func_186678_a(0.92D));
    }

    private boolean waterAt(double above) {
        return this.field_70170_p.func_204610_c(new net.minecraft.util.math.BlockPos(this.func_226277_ct_(), this.func_226278_cu_() + above, this.func_226281_cx_()))
                .func_206884_a(FluidTags.field_206959_a);
    }

    /** In the water a fish comes after 100 to 600 ticks and bites for 20 to 40. */
    private void waitForFish() {
        // There is no approaching-fish phase, no rain or open-sky check and no lure reduction,
        // unlike Minecraft's bite timing.
        if (this.biteTicks > 0) {
            if (--this.biteTicks == 0) this.timeUntilBite = 0;
        } else if (this.timeUntilBite <= 0) {
            this.timeUntilBite = 100 + this.field_70146_Z.nextInt(501);
        } else if (--this.timeUntilBite == 0) {
            this.biteTicks = 20 + this.field_70146_Z.nextInt(21);
        }
    }

    /**
     * Reels the hook in: during a bite the fish is caught and flies to the angler; answers the damage the rod takes
     * (1 for a catch, 2 for a hook stuck in the ground).
     */
    public int func_146034_e(ItemStack rod) {
        PlayerEntity angler = this.func_234606_i_();
        if (this.field_70170_p.field_72995_K || angler == null) return 0;
        int damage = this.func_233570_aj_() ? 2 : 0;
        if (this.biteTicks > 0) {
            List<ItemStack> caught = new ArrayList<>();
            // The catch is one of two fixed items, the first 7 times in 10, instead of a roll on
            // Minecraft's fishing loot table.
            caught.add(new ItemStack(this.field_70146_Z.nextInt(10) < 7 ? Items.field_196086_aW : Items.field_196087_aX));
            ItemFishedEvent event = new ItemFishedEvent(angler, caught, this.func_233570_aj_() ? 2 : 1, this);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                this.func_70106_y();
                return event.getRodDamage();
            }
            for (ItemStack stack : event.getDrops()) {
                ItemEntity item = new ItemEntity(this.field_70170_p, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), stack);
                Vector3d toAngler = angler.func_213303_ch().func_178788_d(this.func_213303_ch());
                item.func_213293_j(toAngler.field_72450_a * 0.1D, toAngler.field_72448_b * 0.1D + Math.sqrt(toAngler.func_72433_c()) * 0.08D, toAngler.field_72449_c * 0.1D);
                this.field_70170_p.func_217376_c(item);
            }
            // Experience goes straight to the angler, where Minecraft spawns an experience orb
            // beside them.
            angler.func_195068_e(this.field_70146_Z.nextInt(6) + 1);
            damage = 1;
        }
        this.func_70106_y();
        return damage;
    }

    @Override
    public void remove(boolean keepData) {
        super.remove(keepData);
        PlayerEntity angler = this.func_234606_i_();
        if (angler != null && angler.field_71104_cf == this) angler.field_71104_cf = null;
    }
}
