// Stand-in for Minecraft 1.16.5: net.minecraft.entity.player.PlayerEntity.
package net.minecraft.entity.player;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.FoodStats;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public class PlayerEntity extends LivingEntity {
    public final PlayerInventory field_71071_by = new PlayerInventory(this);
    public final PlayerAbilities field_71075_bZ = new PlayerAbilities();
    public Container field_71069_bz = new net.minecraft.inventory.container.PlayerContainer(null, 0);
    public Container field_71070_bA = this.field_71069_bz;
    public net.minecraft.entity.projectile.FishingBobberEntity field_71104_cf;
    public int field_71068_ca;
    private final net.minecraft.util.CooldownTracker cooldowns = new net.minecraft.util.CooldownTracker();
    public int field_71067_cb;
    public float field_71106_cc;
    protected FoodStats field_71100_bB = new FoodStats();
    private final GameProfile gameProfile;
    private ITextComponent displayname;

    public PlayerEntity(World world, BlockPos pos, float yaw, GameProfile profile) {
        super(EntityType.field_200729_aH, world);
        this.gameProfile = profile;
        this.func_184221_a(profile.getId());
        this.field_70177_z = yaw;
    }

    public static AttributeModifierMap.MutableAttribute func_234570_el_() {
        return LivingEntity.func_233639_cI_()
                .func_233815_a_(Attributes.field_233823_f_, 1.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.1D)
                .func_233814_a_(Attributes.field_233825_h_)
                .func_233814_a_(Attributes.field_233828_k_);
    }

    public GameProfile func_146103_bH() { return this.gameProfile; }

    /** Saves the inventory (each stack with its slot), the selected slot and the experience. */
    @Override
    public void func_213281_b(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_213281_b(nbt);
        net.minecraft.nbt.ListNBT inventory = new net.minecraft.nbt.ListNBT();
        for (int slot = 0; slot < this.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = this.field_71071_by.func_70301_a(slot);
            if (stack.func_190926_b()) continue;
            net.minecraft.nbt.CompoundNBT item = stack.func_77955_b(new net.minecraft.nbt.CompoundNBT());
            // Minecraft saves armour as slot 100 and up and the offhand as 150, plus food,
            // abilities, score and the ender chest; here the inventory's plain indices go out.
            item.func_74774_a("Slot", (byte) slot);
            inventory.add(item);
        }
        nbt.func_218657_a("Inventory", inventory);
        nbt.func_74768_a("SelectedItemSlot", this.field_71071_by.field_70461_c);
        nbt.func_74768_a("XpLevel", this.field_71068_ca);
        nbt.func_74776_a("XpP", this.field_71106_cc);
        nbt.func_74768_a("XpTotal", this.field_71067_cb);
    }

    @Override
    public void func_70037_a(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_70037_a(nbt);
        net.minecraft.nbt.ListNBT inventory = nbt.func_150295_c("Inventory", 10);
        for (int i = 0; i < inventory.size(); i++) {
            net.minecraft.nbt.CompoundNBT item = inventory.func_150305_b(i);
            this.field_71071_by.func_70299_a(item.func_74771_c("Slot") & 255, ItemStack.func_199557_a(item));
        }
        this.field_71071_by.field_70461_c = nbt.func_74762_e("SelectedItemSlot");
        this.field_71068_ca = nbt.func_74762_e("XpLevel");
        this.field_71106_cc = nbt.func_74760_g("XpP");
        this.field_71067_cb = nbt.func_74762_e("XpTotal");
    }

    @Override
    public void func_70071_h_() {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.START, this));
        super.func_70071_h_();
        this.field_71071_by.func_70429_k();
        this.cooldowns.func_185144_a();
        if (!this.field_70170_p.field_72995_K) this.field_71100_bB.func_75118_a(this);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END, this));
    }

    @Override
    public ITextComponent func_200200_C_() { return PlayerHooks.literal(this.gameProfile.getName()); }

    /** getDisplayName: built once with Forge's name format event, and kept until refreshed. */
    @Override
    public ITextComponent func_145748_c_() {
        if (this.displayname == null) this.refreshDisplayName();
        return this.displayname;
    }

    public void refreshDisplayName() {
        this.displayname = net.minecraftforge.event.ForgeEventFactory.getPlayerDisplayName(this, this.func_200200_C_());
    }

    public String getScoreboardName() { return this.gameProfile.getName(); }

    // ---- messages ----
    public void func_146105_b(ITextComponent message, boolean actionBar) { }

    // ---- state ----
    public boolean func_184812_l_() { return this.field_71075_bZ.field_75098_d; }
    @Override
    public boolean func_175149_v() { return false; }
    public boolean func_175144_cb() { return false; }
    public boolean func_226563_dT_() { return this.func_225608_bj_(); }
    public FoodStats func_71024_bL() { return this.field_71100_bB; }
    /** addExhaustion: exertion tires the player (not in creative), and his food stats turn it into hunger. */
    public void func_71020_j(float exhaustion) {
        if (!this.field_71075_bZ.field_75102_a && !this.field_70170_p.field_72995_K) this.field_71100_bB.func_75113_a(exhaustion);
    }
    /**
     * Minecraft scales this from the ticks since the last swing against the attack speed; here the
     * charge is always full.
     */
    public float func_184825_o(float adjustTicks) { return 1.0F; }
    @Override
    public boolean func_211513_k(int level) { return false; }

    // ---- experience ----
    public void func_195068_e(int points) {
        // Minecraft also clamps the total and walks levels down for negative points; this stub
        // only climbs.
        this.field_71067_cb += points;
        this.field_71106_cc += (float) points / (float) this.func_71050_bK();
        while (this.field_71106_cc >= 1.0F) {
            this.field_71106_cc = (this.field_71106_cc - 1.0F) * (float) this.func_71050_bK();
            this.func_82242_a(1);
            this.field_71106_cc /= (float) this.func_71050_bK();
        }
    }
    public void func_82242_a(int levels) {
        this.field_71068_ca = Math.max(0, this.field_71068_ca + levels);
        // Minecraft resets progress and the total only when levels would drop below zero; here
        // progress is cleared whenever the level ends at 0, and the total is kept.
        if (this.field_71068_ca == 0) this.field_71106_cc = 0.0F;
    }
    public int func_71050_bK() {
        if (this.field_71068_ca >= 30) return 112 + (this.field_71068_ca - 30) * 9;
        return this.field_71068_ca >= 15 ? 37 + (this.field_71068_ca - 15) * 5 : 7 + this.field_71068_ca * 2;
    }

    // ---- items ----
    public boolean func_191521_c(ItemStack stack) { return this.field_71071_by.func_70441_a(stack); }
    public ItemEntity func_71019_a(ItemStack stack, boolean traceItem) { return this.func_146097_a(stack, false, traceItem); }
    public ItemEntity func_146097_a(ItemStack stack, boolean dropAround, boolean traceItem) {
        if (stack == null || stack.func_190926_b()) return null;
        // dropAround and traceItem are ignored and the item gets no speed; Minecraft throws it
        // forward, or at random with dropAround, and records the thrower.
        ItemEntity item = new ItemEntity(this.field_70170_p, this.func_226277_ct_(), this.func_226280_cw_() - 0.3D, this.func_226281_cx_(), stack);
        item.func_174867_a(40);
        if (this.captureDrops() != null) {
            this.captureDrops().add(item);
        } else if (this.field_70170_p != null) {
            this.field_70170_p.func_217376_c(item);
        }
        return item;
    }
    /** What the player holds and wears: the hands and armour slots of the inventory. */
    @Override
    public ItemStack func_184582_a(net.minecraft.inventory.EquipmentSlotType slot) {
        if (slot == net.minecraft.inventory.EquipmentSlotType.MAINHAND) return this.field_71071_by.func_70448_g();
        if (slot == net.minecraft.inventory.EquipmentSlotType.OFFHAND) return this.field_71071_by.field_184439_c.get(0);
        return this.field_71071_by.field_70460_b.get(slot.func_188454_b());
    }
    @Override
    public void func_184201_a(net.minecraft.inventory.EquipmentSlotType slot, ItemStack stack) {
        if (slot.func_188453_a() == net.minecraft.inventory.EquipmentSlotType.Group.ARMOR) {
            this.field_71071_by.field_70460_b.set(slot.func_188454_b(), stack);
        } else {
            this.func_184611_a(slot == net.minecraft.inventory.EquipmentSlotType.OFFHAND ? Hand.OFF_HAND : Hand.MAIN_HAND, stack);
        }
    }
    @Override
    public ItemStack func_184586_b(Hand hand) {
        return hand == Hand.OFF_HAND ? this.field_71071_by.field_184439_c.get(0) : this.field_71071_by.func_70448_g();
    }
    @Override
    public ItemStack func_184614_ca() { return this.func_184586_b(Hand.MAIN_HAND); }
    @Override
    public ItemStack func_184592_cb() { return this.func_184586_b(Hand.OFF_HAND); }
    @Override
    public void func_184611_a(Hand hand, ItemStack stack) {
        if (hand == Hand.OFF_HAND) {
            this.field_71071_by.field_184439_c.set(0, stack);
        } else {
            this.field_71071_by.field_70462_a.set(this.field_71071_by.field_70461_c, stack);
        }
    }

    /** After moving, the player touches the entities next to it (an item lying there is picked up). */
    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (this.field_70170_p == null || this.field_70170_p.field_72995_K || !this.func_70089_S() || this.func_175149_v()) return;
        for (Entity entity : this.field_70170_p.func_175674_a(this, this.func_174813_aQ().func_72314_b(1.0D, 0.5D, 1.0D), null)) {
            if (entity.func_70089_S()) entity.func_70100_b_(this);
        }
    }

    /** Opens a block's or entity's menu (the server player opens it for its client too). */
    public java.util.OptionalInt func_213829_a(net.minecraft.inventory.container.INamedContainerProvider provider) {
        return java.util.OptionalInt.empty();
    }

    /** Closes the open menu: back to the player's own. */
    public void func_71053_j() {
        this.field_71070_bA = this.field_71069_bz;
    }

    /** A player walks at its movement speed. */
    @Override
    public float func_70689_ay() { return (float) this.func_233637_b_(Attributes.field_233821_d_); }

    /** A flying player (creative flight) moves by its motion without falling (nor counting a fall); otherwise it walks and falls. */
    @Override
    public void func_213352_e(net.minecraft.util.math.vector.Vector3d travelVector) {
        if (!this.field_71075_bZ.field_75100_b) {
            super.func_213352_e(travelVector);
            return;
        }
        // Flying, Minecraft still steers by travelVector at the fly speed and damps only the
        // vertical motion by 0.6; here input is ignored and all motion is damped.
        this.func_213315_a(net.minecraft.entity.MoverType.SELF, this.func_213322_ci());
        this.func_213317_d(this.func_213322_ci().func_186678_a(0.6D));
        this.field_70143_R = 0.0F;
    }

    /** causeFallDamage: a player who may fly (in creative) takes none. */
    @Override
    public boolean func_225503_b_(float distance, float damageMultiplier) {
        return !this.field_71075_bZ.field_75101_c && super.func_225503_b_(distance, damageMultiplier);
    }

    // ---- combat ----
    /** A hit with the held item: Forge's attack event, then the attack damage with what the held item adds; a hit tires. */
    public void func_71059_n(Entity target) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AttackEntityEvent(this, target))) return;
        this.updateEquipmentModifiers();
        // Minecraft scales the damage by the attack charge and adds enchantment, critical, sweep
        // and knockback effects; here the attribute value is dealt as it is.
        float damage = (float) this.func_233637_b_(Attributes.field_233823_f_);
        if (damage > 0.0F && target.func_70097_a(DamageSource.func_76365_a(this), damage)) {
            this.func_130011_c(target);
            this.func_71020_j(0.1F);
            // The held item's hit hook wears it; one used up is lost with Forge's destroy event.
            ItemStack held = this.func_184614_ca();
            if (!this.field_70170_p.field_72995_K && !held.func_190926_b() && target instanceof LivingEntity) {
                ItemStack copy = held.func_77946_l();
                held.func_77961_a((LivingEntity) target, this);
                if (held.func_190926_b()) {
                    net.minecraftforge.event.ForgeEventFactory.onPlayerDestroyItem(this, copy, Hand.MAIN_HAND);
                    this.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
                }
            }
        }
    }

    private static final class PlayerHooks {
        private PlayerHooks() {
        }

        static ITextComponent literal(String text) {
            return new StringTextComponent(text);
        }
    }

    public net.minecraft.util.CooldownTracker func_184811_cZ() { return this.cooldowns; }

    /** getDigSpeed (Forge): how fast the player digs the block with the held item, after Forge's break speed event. */
    public float getDigSpeed(net.minecraft.block.BlockState state, BlockPos pos) {
        // Minecraft applies efficiency, haste, mining fatigue and the underwater and airborne
        // slowdowns before Forge's event; here the held item's raw speed goes in.
        return net.minecraftforge.event.ForgeEventFactory.getBreakSpeed(this, state, this.func_184614_ca().func_150997_a(state), pos);
    }
    /** hasCorrectToolForDrops: whether breaking the block gives its drops (with the held item), as Forge's harvest check decides. */
    public boolean func_234569_d_(net.minecraft.block.BlockState state) {
        return net.minecraftforge.event.ForgeEventFactory.doPlayerHarvestCheck(this, state, !state.func_235783_q_() || this.func_184614_ca().func_150998_b(state));
    }

    /** drop: the held item (one, or the whole stack) is tossed, with Forge's toss event; false when nothing was tossed. */
    public boolean func_225609_n_(boolean dropStack) {
        ItemStack held = this.field_71071_by.func_70448_g();
        ItemStack removed = held.func_190926_b() ? ItemStack.field_190927_a : held.func_77979_a(dropStack ? held.func_190916_E() : 1);
        return net.minecraftforge.common.ForgeHooks.onPlayerTossEvent(this, removed, true) != null;
    }

    /** A right click on an entity: Forge's entity-interact event, then the entity's own interaction. */
    public net.minecraft.util.ActionResultType func_190775_a(Entity target, net.minecraft.util.Hand hand) {
        net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, target);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        net.minecraft.util.ActionResultType result = target.func_184230_a(this, hand);
        if (result.func_226246_a_()) return result;
        net.minecraft.item.ItemStack stack = this.func_184586_b(hand);
        if (!stack.func_190926_b() && target instanceof net.minecraft.entity.LivingEntity) {
            // Minecraft also gives a creative player back the used stack and removes an emptied
            // one with Forge's destroy event; this stub does neither.
            net.minecraft.util.ActionResultType used = stack.func_77973_b().func_111207_a(stack, this, (net.minecraft.entity.LivingEntity) target, hand);
            if (used.func_226246_a_()) return used;
        }
        return net.minecraft.util.ActionResultType.PASS;
    }

    @Override
    protected void func_213345_d() {
        // Minecraft keeps everything under the keepInventory rule, destroys curse-of-vanishing
        // items and scatters the rest; here all of it drops at the player's position.
        for (java.util.List<net.minecraft.item.ItemStack> list : java.util.Arrays.asList(this.field_71071_by.field_70462_a, this.field_71071_by.field_70460_b, this.field_71071_by.field_184439_c)) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).func_190926_b()) {
                    this.func_70099_a(list.get(i), 0.0F);
                    list.set(i, net.minecraft.item.ItemStack.field_190927_a);
                }
            }
        }
    }
}
