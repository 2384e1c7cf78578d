// Stand-in for Minecraft 1.16.5: net.minecraft.entity.MobEntity.
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.controller.LookController;
import net.minecraft.entity.ai.goal.GoalSelector;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.pathfinding.GroundPathNavigator;
import net.minecraft.pathfinding.PathNavigator;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;

public class MobEntity extends LivingEntity {
    public final GoalSelector field_70714_bg = new GoalSelector();
    public final GoalSelector field_70715_bh = new GoalSelector();
    protected PathNavigator field_70699_by;
    protected LookController field_70749_g;
    private LivingEntity attackTarget;
    private boolean persistenceRequired;
    private boolean noAI;
    private boolean leftHanded;

    protected MobEntity(EntityType<? extends MobEntity> type, World world) {
        super(type, world);
        this.field_70749_g = new LookController(this);
        this.field_70699_by = this.func_175447_b(world);
        if (world != null && !world.field_72995_K) {
            this.func_184651_r();
        }
    }

    public static AttributeModifierMap.MutableAttribute func_233666_p_() {
        return LivingEntity.func_233639_cI_().func_233815_a_(Attributes.field_233819_b_, 16.0D).func_233814_a_(Attributes.field_233824_g_);
    }

    protected void func_184651_r() { }
    protected PathNavigator func_175447_b(World world) { return new GroundPathNavigator(this, world); }
    public PathNavigator func_70661_as() { return this.field_70699_by; }
    public LookController func_70671_ap() { return this.field_70749_g; }

    public LivingEntity func_70638_az() { return this.attackTarget; }
    public void func_70624_b(LivingEntity target) {
        this.attackTarget = target;
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent(this, target));
    }

    public ILivingEntityData func_213386_a(IServerWorld world, DifficultyInstance difficulty, SpawnReason reason, ILivingEntityData data, CompoundNBT nbt) {
        return data;
    }

    /** The mob's goals pick what it does, then its navigator walks it on its way. */
    @Override
    protected void func_70626_be() {
        // Minecraft's version of this method also ticks the mob's sensing and its move, look and
        // jump controllers, but this stub runs only the two goal selectors and the navigator.
        if (this.noAI) return;
        this.func_70619_bc();
        this.field_70699_by.func_75501_e();
    }

    protected void func_70619_bc() {
        this.field_70715_bh.func_75774_a();
        this.field_70714_bg.func_75774_a();
    }

    /** A mob's walking speed is also how far forward it means to go. */
    @Override
    public void func_70659_e(float speed) {
        super.func_70659_e(speed);
        this.field_191988_bg = speed;
    }

    @Override
    public boolean func_70652_k(Entity target) {
        // The damage dealt here is the bare attack-damage attribute, while Minecraft also adds
        // enchantment bonuses and applies knockback and fire aspect, none of which this stub does.
        super.func_70652_k(target);
        float damage = (float) this.func_233637_b_(Attributes.field_233823_f_);
        return MobHooks.attack(this, target, damage);
    }

    public void func_110163_bv() { this.persistenceRequired = true; }
    public boolean func_104002_bU() { return this.persistenceRequired; }
    public boolean func_213397_c(double distanceToClosestPlayer) { return true; }
    protected boolean func_225511_J_() { return false; }
    public void func_70623_bb() { }
    public void func_184642_a(EquipmentSlotType slot, float chance) { }
    public boolean func_184652_a(PlayerEntity player) { return false; }
    protected ActionResultType func_230254_b_(PlayerEntity player, Hand hand) { return ActionResultType.PASS; }
    public void func_94061_f(boolean disable) { this.noAI = disable; }
    public boolean func_175446_cd() { return this.noAI; }
    public boolean func_82171_bF() { return false; }
    public int func_70646_bf() { return 40; }

    private static final class MobHooks {
        private MobHooks() {
        }

        /** A melee hit with the mob's attack damage. */
        static boolean attack(MobEntity mob, Entity target, float damage) {
            return target.func_70097_a(net.minecraft.util.DamageSource.func_76358_a(mob), damage);
        }
    }

    @Override
    public ActionResultType func_184230_a(net.minecraft.entity.player.PlayerEntity player, net.minecraft.util.Hand hand) {
        // Minecraft's version also handles leads and leashing before it calls the interaction
        // hook, but this stub only checks that the mob is alive.
        return this.func_70089_S() ? this.func_230254_b_(player, hand) : ActionResultType.PASS;
    }
}
