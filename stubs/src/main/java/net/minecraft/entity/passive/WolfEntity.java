// Stand-in for Minecraft 1.16.5: net.minecraft.entity.passive.WolfEntity.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.entity.ai.goal.OwnerHurtByTargetGoal;
import net.minecraft.entity.ai.goal.OwnerHurtTargetGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

/** A wolf: a bone may tame it; tamed, it attacks what its owner attacks or what attacks its owner. */
public class WolfEntity extends TameableEntity {
    public WolfEntity(EntityType<? extends WolfEntity> type, World world) {
        super(type, world);
    }

    public static AttributeModifierMap.MutableAttribute func_234233_eS_() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233821_d_, 0.3D)
                .func_233815_a_(Attributes.field_233818_a_, 8.0D)
                .func_233815_a_(Attributes.field_233823_f_, 2.0D);
    }

    @Override
    protected void func_184651_r() {
        // Minecraft's wolf has more goals too, such as sitting, begging and following its owner.
        this.field_70714_bg.func_75776_a(5, new MeleeAttackGoal(this, 1.0D, true));
        this.field_70715_bh.func_75776_a(1, new OwnerHurtByTargetGoal(this));
        this.field_70715_bh.func_75776_a(2, new OwnerHurtTargetGoal(this));
        this.field_70715_bh.func_75776_a(3, new HurtByTargetGoal(this));
    }

    /** A bone fed to a wild wolf tames it one time in three; tamed, it has 20 health and bites for 4. */
    @Override
    protected ActionResultType func_230254_b_(PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        if (this.func_70909_n() || stack.func_77973_b() != Items.field_151103_aS) return super.func_230254_b_(player, hand);
        if (!player.func_184812_l_()) stack.func_190918_g(1);
        // Minecraft rolls only on the server, lets Forge's tame event veto it, and makes a tamed
        // wolf stop, drop its target and sit.
        if (this.field_70146_Z.nextInt(3) == 0) {
            this.func_193101_c(player);
            this.func_110148_a(Attributes.field_233818_a_).func_111128_a(20.0D);
            this.func_110148_a(Attributes.field_233823_f_).func_111128_a(4.0D);
            this.func_70606_j(20.0F);
        }
        return ActionResultType.SUCCESS;
    }
}
