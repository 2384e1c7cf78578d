// Stand-in for Minecraft 1.16.5: net.minecraft.entity.LivingEntity.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifierManager;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    public float field_70761_aq;
    public float field_70760_ar;
    public float field_70759_as;
    public float field_70758_at;
    public float field_184619_aG;
    public float field_70721_aZ;
    public float field_184618_aE;
    public boolean field_82175_bq;
    public int field_110158_av;
    public Hand field_184622_au;
    public float field_70702_br;
    public float field_70701_bs;
    public float field_191988_bg;
    public float field_70747_aH = 0.02F;
    public int field_70737_aN;
    public int field_70738_aO;
    public int field_70725_aQ;
    public float field_70733_aJ;
    protected boolean field_70703_bu;
    protected int field_70708_bq;
    protected float field_110153_bc;
    protected boolean field_70729_aU;

    private final AttributeModifierManager attributes;
    private final Map<Effect, EffectInstance> activePotions = new LinkedHashMap<>();
    private final Map<EquipmentSlotType, ItemStack> equipment = new HashMap<>();
    private final Map<EquipmentSlotType, ItemStack> lastEquipment = new HashMap<>();
    private float health;
    private float absorption;
    private float lastDamage;
    private LivingEntity revengeTarget;
    private int revengeTimer;
    private Entity lastAttackedEntity;
    private int lastAttackedEntityTime;
    private int ticksSinceLastHurt;
    private float aiMoveSpeed;
    private Hand activeHand;
    private int useItemRemaining;
    private boolean sleeping;
    private net.minecraft.entity.player.PlayerEntity attackingPlayer;

    protected LivingEntity(EntityType<? extends LivingEntity> type, World world) {
        this(type, world, GlobalEntityTypeAttributes.func_233835_a_(type));
    }

    protected LivingEntity(EntityType<? extends LivingEntity> type, World world, AttributeModifierMap defaults) {
        super(type, world);
        this.attributes = new AttributeModifierManager(defaults);
        this.health = this.attributes.func_233790_b_(Attributes.field_233818_a_) ? this.func_110138_aP() : 20.0F;
    }

    // ---- attributes ----
    public static AttributeModifierMap.MutableAttribute func_233639_cI_() {
        // Forge's game also adds swim speed, name tag distance and gravity to this set; they are
        // missing here, so entities built from it lack them.
        return AttributeModifierMap.func_233803_a_()
                .func_233814_a_(Attributes.field_233818_a_)
                .func_233814_a_(Attributes.field_233820_c_)
                .func_233814_a_(Attributes.field_233821_d_)
                .func_233814_a_(Attributes.field_233826_i_)
                .func_233814_a_(Attributes.field_233827_j_);
    }
    public AttributeModifierManager func_233645_dx_() { return this.attributes; }
    public ModifiableAttributeInstance func_110148_a(Attribute attribute) { return this.attributes.func_233779_a_(attribute); }
    public double func_233637_b_(Attribute attribute) { return this.attributes.func_233795_c_(attribute); }
    public double func_233638_c_(Attribute attribute) { return this.attributes.func_233797_d_(attribute); }
    public int func_70658_aO() { return (int) Math.floor(this.func_233637_b_(Attributes.field_233826_i_)); }

    // ---- health ----
    public float func_110143_aJ() { return this.health; }
    public void func_70606_j(float health) { this.health = Math.max(0.0F, Math.min(health, this.func_110138_aP())); }
    public float func_110138_aP() { return (float) this.func_233637_b_(Attributes.field_233818_a_); }
    public float func_110139_bj() { return this.absorption; }
    public void func_110149_m(float amount) { this.absorption = Math.max(0.0F, amount); }
    public boolean func_233643_dh_() { return this.func_110143_aJ() <= 0.0F; }
    @Override
    public boolean func_70089_S() { return !this.field_70128_L && this.func_110143_aJ() > 0.0F; }
    /** A living entity stands in the way of rays and blows while it is in the world (canBeCollidedWith). */
    @Override
    public boolean func_70067_L() { return !this.field_70128_L; }
    public void func_70691_i(float amount) {
        float healed = Hooks.onHeal(this, amount);
        if (healed <= 0) return;
        float current = this.func_110143_aJ();
        if (current > 0.0F) this.func_70606_j(current + healed);
    }
    @Override
    public void func_213281_b(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74776_a("Health", this.health);
        nbt.func_74776_a("AbsorptionAmount", this.absorption);
        net.minecraft.nbt.ListNBT effects = new net.minecraft.nbt.ListNBT();
        for (EffectInstance effect : this.activePotions.values()) {
            net.minecraft.nbt.CompoundNBT tag = new net.minecraft.nbt.CompoundNBT();
            // The effect is saved by registry name as text and read back the same way; the game
            // stores a numeric byte id, and also saves hurt time, attributes and more that are
            // left out here.
            tag.func_74778_a("Id", String.valueOf(effect.func_188419_a().getRegistryName()));
            tag.func_74768_a("Duration", effect.func_76459_b());
            tag.func_74768_a("Amplifier", effect.func_76458_c());
            tag.func_74757_a("Ambient", effect.func_82720_e());
            tag.func_74757_a("ShowParticles", effect.func_188418_e());
            tag.func_74757_a("ShowIcon", effect.func_205348_f());
            effects.add(tag);
        }
        nbt.func_218657_a("ActiveEffects", effects);
    }
    @Override
    public void func_70037_a(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_70037_a(nbt);
        this.func_110149_m(nbt.func_74760_g("AbsorptionAmount"));
        net.minecraft.nbt.ListNBT effects = nbt.func_150295_c("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            net.minecraft.nbt.CompoundNBT tag = effects.func_150305_b(i);
            Effect effect = net.minecraftforge.registries.ForgeRegistries.POTIONS.getValue(new net.minecraft.util.ResourceLocation(tag.func_74779_i("Id")));
            if (effect != null) {
                this.activePotions.put(effect, new EffectInstance(effect, tag.func_74762_e("Duration"), tag.func_74762_e("Amplifier"),
                        tag.func_74767_n("Ambient"), tag.func_74767_n("ShowParticles"), tag.func_74767_n("ShowIcon")));
            }
        }
        if (nbt.func_150297_b("Health", 99)) this.func_70606_j(nbt.func_74760_g("Health"));
    }

    // ---- damage ----
    /** Damage: fires the living attack event, then hurt and damage (applying what they leave), then death. */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Unlike the game, a hit here has no shield blocking, knockback, totem rescue, waking of a
        // sleeper, sounds or record of the attacking player; it changes only health, the hurt
        // timers and the revenge target.
        if (!Hooks.onAttack(this, source, amount)) return false;
        if (this.func_180431_b(source)) return false;
        if (this.field_70170_p != null && this.field_70170_p.field_72995_K) return false;
        if (this.func_233643_dh_()) return false;
        this.ticksSinceLastHurt = 0;
        if (this.field_70172_ad > 10.0F) {
            if (amount <= this.lastDamage) return false;
            this.func_70665_d(source, amount - this.lastDamage);
            this.lastDamage = amount;
        } else {
            this.lastDamage = amount;
            this.field_70172_ad = 20;
            this.func_70665_d(source, amount);
            this.field_70738_aO = 10;
            this.field_70737_aN = this.field_70738_aO;
        }
        Entity attacker = source.func_76346_g();
        if (attacker instanceof LivingEntity) this.func_70604_c((LivingEntity) attacker);
        if (this.func_233643_dh_()) {
            this.func_70645_a(source);
        }
        return true;
    }
    protected void func_70665_d(DamageSource source, float amount) {
        if (this.func_180431_b(source)) return;
        amount = Hooks.onHurt(this, source, amount);
        if (amount <= 0) return;
        this.updateEquipmentModifiers();
        amount = this.func_70655_b(source, amount);
        amount = this.func_70672_c(source, amount);
        float afterAbsorption = Math.max(amount - this.func_110139_bj(), 0.0F);
        this.func_110149_m(this.func_110139_bj() - (amount - afterAbsorption));
        afterAbsorption = Hooks.onDamage(this, source, afterAbsorption);
        if (afterAbsorption != 0.0F) {
            this.func_70606_j(this.func_110143_aJ() - afterAbsorption);
        }
    }
    /** Armour takes part of the damage off, the more the more armour and toughness (not for damage that goes through armour). */
    protected float func_70655_b(DamageSource source, float damage) {
        // Armour items take no wear here; the game damages them before the reduction.
        if (source.func_76363_c()) return damage;
        float armor = (float) this.func_70658_aO();
        float toughness = (float) this.func_233637_b_(Attributes.field_233827_j_);
        float resisted = Math.min(20.0F, Math.max(armor / 5.0F, armor - damage / (2.0F + toughness / 4.0F)));
        return damage * (1.0F - resisted / 25.0F);
    }
    /** Resistance takes a fifth of the damage off a level, all of it from level V (not the void's). */
    protected float func_70672_c(DamageSource source, float damage) {
        EffectInstance resistance = this.func_70660_b(net.minecraft.potion.Effects.field_76429_m);
        // Only resistance lowers the damage here; the game also applies protection enchantments
        // and skips all of this for absolute damage.
        if (resistance == null || source == DamageSource.field_76380_i) return damage;
        return damage * Math.max(0, 4 - resistance.func_76458_c()) / 5.0F;
    }

    /** The attribute changes of what the entity holds and wears follow its equipment (the game looks each tick). */
    protected void updateEquipmentModifiers() {
        // Unlike Forge's game, no equipment change event is posted for a changed slot.
        for (EquipmentSlotType slot : EquipmentSlotType.values()) {
            ItemStack last = this.lastEquipment.getOrDefault(slot, Hooks.emptyStack());
            ItemStack now = this.func_184582_a(slot);
            if (ItemStack.func_77989_b(last, now)) continue;
            last.func_111283_C(slot).forEach((attribute, modifier) -> {
                ModifiableAttributeInstance instance = this.func_110148_a(attribute);
                if (instance != null) instance.func_111124_b(modifier);
            });
            now.func_111283_C(slot).forEach((attribute, modifier) -> {
                ModifiableAttributeInstance instance = this.func_110148_a(attribute);
                if (instance != null && !instance.func_180374_a(modifier)) instance.func_233767_b_(modifier);
            });
            this.lastEquipment.put(slot, now.func_77946_l());
        }
    }

    public void func_70645_a(DamageSource source) {
        if (Hooks.onDeath(this, source)) return;
        if (this.field_70729_aU) return;
        this.field_70729_aU = true;
        // Forge: the drops are captured and handed to the living drops event, which may change or cancel them.
        this.captureDrops(new java.util.ArrayList<>());
        // Looting is fixed at 0 and the hit always counts as recent; unlike the game, there are no
        // loot table drops, no experience and no check of the mob loot rule.
        this.func_213333_a(source, 0, true);
        this.func_213345_d();
        java.util.Collection<net.minecraft.entity.item.ItemEntity> drops = this.captureDrops(null);
        if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDropsEvent(this, source, drops, 0, true))) {
            for (net.minecraft.entity.item.ItemEntity item : drops) this.field_70170_p.func_217376_c(item);
        }
    }

    /** Drops what the entity carries (players: their inventory). */
    protected void func_213345_d() { }
    protected void func_213333_a(DamageSource source, int looting, boolean recentlyHit) { }
    protected void func_213337_cE() {
        this.field_70725_aQ++;
        if (this.field_70725_aQ >= 20) this.remove(false);
    }
    /**
     * Allows every effect; the game refuses regeneration and poison to undead entities.
     */
    public boolean func_70687_e(EffectInstance effect) { return true; }
    public boolean func_213336_c(LivingEntity target) { return true; }
    public boolean func_70652_k(Entity target) {
        this.func_130011_c(target);
        return false;
    }
    public CreatureAttribute func_70668_bt() { return CreatureAttribute.field_223222_a_; }
    /**
     * causeFallDamage: after Forge's fall event (which may change the fall or cancel its damage), each block fallen past
     * three (and one more a level of jump boost) hurts one, times the multiplier.
     */
    @Override
    public boolean func_225503_b_(float distance, float damageMultiplier) {
        net.minecraftforge.event.entity.living.LivingFallEvent event = new net.minecraftforge.event.entity.living.LivingFallEvent(this, distance, damageMultiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        EffectInstance jump = this.func_70660_b(net.minecraft.potion.Effects.field_76430_j);
        int damage = (int) Math.ceil((event.getDistance() - 3.0F - (jump == null ? 0.0F : jump.func_76458_c() + 1)) * event.getDamageMultiplier());
        // Gives whether the damage landed and plays no fall sounds; the game returns true whenever
        // the computed damage is above zero.
        return damage > 0 && this.func_70097_a(DamageSource.field_76379_h, damage);
    }
    public void func_233627_a_(float strength, double ratioX, double ratioZ) {
        // Fires no knockback event, and the motion is replaced outright: the game keeps half the
        // old horizontal motion, keeps the vertical motion in the air, and on the ground caps the
        // rise at 0.4.
        strength *= 1.0F - (float) this.func_233637_b_(Attributes.field_233820_c_);
        if (strength <= 0.0F) return;
        this.field_70133_I = true;
        double length = Math.sqrt(ratioX * ratioX + ratioZ * ratioZ);
        if (length == 0) return;
        this.func_213293_j(-ratioX / length * strength, this.func_233570_aj_() ? 0.4D : 0.0D, -ratioZ / length * strength);
    }

    // ---- combat memory ----
    public Random func_70681_au() { return this.field_70146_Z; }
    public LivingEntity func_70643_av() { return this.revengeTarget; }
    public void func_70604_c(LivingEntity target) {
        this.revengeTarget = target;
        this.revengeTimer = this.field_70173_aa;
    }
    public int func_142015_aE() { return this.revengeTimer; }
    public Entity func_110144_aD() { return this.lastAttackedEntity; }
    public int func_142013_aG() { return this.lastAttackedEntityTime; }
    public void func_130011_c(Entity entity) {
        this.lastAttackedEntity = entity;
        this.lastAttackedEntityTime = this.field_70173_aa;
    }

    // ---- ticking ----
    @Override
    public void func_70071_h_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this))) return;
        super.func_70071_h_();
        this.ticksSinceLastHurt++;
        if (this.field_70737_aN > 0) this.field_70737_aN--;
        this.field_70760_ar = this.field_70761_aq;
        this.field_70758_at = this.field_70759_as;
        this.field_184618_aE = this.field_70721_aZ;
        if (!this.field_70170_p.field_72995_K) this.updateEquipmentModifiers();
        this.func_70636_d();
        if (this.activeHand != null) this.updateActiveHand();
        this.updatePotionEffects();
        if (this.func_233643_dh_()) this.func_213337_cE();
    }
    /** The server moves the entity: a jump when asked for and on the ground, its own decisions, then one step of travel. */
    public void func_70636_d() {
        // Runs only on the server and has no jump cooldown, swimming upward or pushing by nearby
        // entities, all of which the game's version has.
        if (this.field_70170_p == null || this.field_70170_p.field_72995_K) return;
        if (this.field_70703_bu && this.func_233570_aj_()) this.func_70664_aZ();
        this.func_70626_be();
        this.field_70702_br *= 0.98F;
        this.field_191988_bg *= 0.98F;
        if (!this.func_184218_aH()) this.func_213352_e(new Vector3d(this.field_70702_br, this.field_70701_bs, this.field_191988_bg));
    }
    /** What the entity decides for itself each tick (a mob runs its goals). */
    protected void func_70626_be() { }
    /** Leaves the ground upwards. */
    protected void func_70664_aZ() {
        Vector3d motion = this.func_213322_ci();
        // Always 0.42 upward: no jump boost, sprint push or block jump factor, and no Forge jump
        // event, unlike the game.
        this.func_213293_j(motion.field_72450_a, 0.42D, motion.field_72449_c);
        this.field_70160_al = true;
    }
    private void updatePotionEffects() {
        for (EffectInstance effect : new ArrayList<>(this.activePotions.values())) {
            if (!Hooks.tickEffect(this, effect)) {
                Hooks.onExpiry(this, effect);
                this.activePotions.values().remove(effect);
                this.onEffectRemoved(effect);
            }
        }
    }

    // ---- potion effects ----
    /** Adds an effect: Forge's applicable event (or the entity's own rule) decides, then the added event fires. */
    public boolean func_195064_c(EffectInstance effect) {
        if (!Hooks.isApplicable(this, effect)) return false;
        Effect potion = Hooks.potionOf(effect);
        EffectInstance existing = this.activePotions.get(potion);
        if (existing == null) {
            this.activePotions.put(potion, effect);
            if (!this.field_70170_p.field_72995_K) potion.func_111185_a(this, this.attributes, effect.func_76458_c());
        } else {
            EffectInstance old = new EffectInstance(existing);
            // Returns true even when the merge changes nothing and does not reapply the attribute
            // changes; the game returns false in that case and reapplies them after a real change.
            this.activePotions.put(potion, Hooks.combine(existing, effect));
            existing = old;
        }
        Hooks.onAdded(this, existing, effect);
        return true;
    }
    public boolean func_70644_a(Effect effect) { return this.activePotions.containsKey(effect); }
    public EffectInstance func_70660_b(Effect effect) { return this.activePotions.get(effect); }
    public EffectInstance func_184596_c(Effect effect) { return this.activePotions.remove(effect); }
    public boolean func_195063_d(Effect effect) {
        if (Hooks.onRemove(this, effect)) return false;
        EffectInstance removed = this.func_184596_c(effect);
        if (removed == null) return false;
        this.onEffectRemoved(removed);
        return true;
    }
    /** An effect that ran out or was taken away takes its attribute changes back (on the server). */
    private void onEffectRemoved(EffectInstance effect) {
        if (!this.field_70170_p.field_72995_K) Hooks.potionOf(effect).func_111187_a(this, this.attributes, effect.func_76458_c());
    }
    public Collection<EffectInstance> func_70651_bq() { return this.activePotions.values(); }
    public Map<Effect, EffectInstance> func_193076_bZ() { return this.activePotions; }
    public boolean func_195061_cb() {
        // Posts no remove event for each effect, so none can be kept, and clears on the client
        // too; in Forge's game the client gets false and the remove event can keep an effect.
        boolean any = !this.activePotions.isEmpty();
        List<EffectInstance> removed = new ArrayList<>(this.activePotions.values());
        this.activePotions.clear();
        for (EffectInstance effect : removed) this.onEffectRemoved(effect);
        return any;
    }

    // ---- items ----
    public ItemStack func_184582_a(EquipmentSlotType slot) {
        ItemStack stack = this.equipment.get(slot);
        return stack != null ? stack : Hooks.emptyStack();
    }
    public void func_184201_a(EquipmentSlotType slot, ItemStack stack) { this.equipment.put(slot, stack); }
    public ItemStack func_184614_ca() { return this.func_184582_a(Hooks.slotOf(Hand.MAIN_HAND)); }
    public ItemStack func_184592_cb() { return this.func_184582_a(Hooks.slotOf(Hand.OFF_HAND)); }
    public ItemStack func_184586_b(Hand hand) { return this.func_184582_a(Hooks.slotOf(hand)); }
    public void func_184611_a(Hand hand, ItemStack stack) { this.func_184201_a(Hooks.slotOf(hand), stack); }
    public Iterable<ItemStack> func_184193_aE() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlotType slot : Hooks.armorSlots()) armor.add(this.func_184582_a(slot));
        return armor;
    }
    public HandSide func_184591_cq() { return HandSide.RIGHT; }
    /** Starts using (eating, drinking, holding) the item in the hand; it finishes when its use duration has ticked down. */
    public void func_184598_c(Hand hand) {
        ItemStack stack = this.func_184586_b(hand);
        if (stack.func_190926_b() || this.func_184587_cr()) return;
        net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Start start =
                new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Start(this, stack, stack.func_77988_m());
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) return;
        this.activeHand = hand;
        this.useItemRemaining = start.getDuration();
    }
    public int func_184605_cv() { return this.useItemRemaining; }
    private void updateActiveHand() {
        ItemStack stack = this.func_184607_cu();
        net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Tick tick =
                new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Tick(this, stack, this.useItemRemaining);
        this.useItemRemaining = MinecraftForge.EVENT_BUS.post(tick) ? -1 : tick.getDuration();
        if (--this.useItemRemaining == 0 && !this.field_70170_p.field_72995_K) {
            Hand hand = this.activeHand;
            ItemStack copy = stack.func_77946_l();
            ItemStack result = stack.func_77950_b(this.field_70170_p, this);
            net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish finish =
                    new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish(this, copy, 0, result);
            MinecraftForge.EVENT_BUS.post(finish);
            this.func_184611_a(hand, finish.getResultStack());
            this.func_184602_cy();
        }
    }
    public Hand func_184600_cs() { return this.activeHand != null ? this.activeHand : Hand.MAIN_HAND; }
    public boolean func_184587_cr() { return this.activeHand != null; }
    public ItemStack func_184607_cu() { return this.activeHand != null ? this.func_184586_b(this.activeHand) : Hooks.emptyStack(); }
    public void func_184602_cy() { this.activeHand = null; this.useItemRemaining = 0; }
    /**
     * Only clears the hand: no stop event fires and the item's release (a bow's shot) never runs,
     * unlike the game.
     */
    public void func_184597_cx() { this.func_184602_cy(); }
    public void func_213361_c(EquipmentSlotType slot) { }
    public void func_213334_d(Hand hand) { }
    public void func_230246_e_(net.minecraft.entity.player.PlayerEntity player) { this.attackingPlayer = player; }
    /**
     * The predicate is ignored here; the game tests the target with it.
     */
    public boolean func_213344_a(LivingEntity target, EntityPredicate predicate) { return this.func_213336_c(target); }
    /**
     * Gives only the revenge target; the game asks its combat tracker first, then the attacking
     * player.
     */
    public LivingEntity func_94060_bK() { return this.revengeTarget; }
    public void func_184609_a(Hand hand) { this.func_226292_a_(hand, false); }
    public void func_226292_a_(Hand hand, boolean updateSelf) {
        this.field_82175_bq = true;
        this.field_184622_au = hand;
    }

    // ---- movement ----
    @Override
    public void func_70034_d(float yaw) {
        super.func_70034_d(yaw);
        this.field_70759_as = yaw;
    }
    @Override
    public void func_181013_g(float yaw) {
        super.func_181013_g(yaw);
        this.field_70761_aq = yaw;
    }
    /** Moves the limb swing on by how far the entity moved since the last tick (the walking animation). */
    public void func_233629_a_(LivingEntity entity, boolean flying) {
        entity.field_184618_aE = entity.field_70721_aZ;
        double dx = entity.func_226277_ct_() - entity.field_70169_q;
        double dy = flying ? entity.func_226278_cu_() - entity.field_70167_r : 0.0D;
        double dz = entity.func_226281_cx_() - entity.field_70166_s;
        float moved = Math.min((float) Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0F, 1.0F);
        entity.field_70721_aZ += (moved - entity.field_70721_aZ) * 0.4F;
        entity.field_184619_aG += entity.field_70721_aZ;
    }
    public void func_70637_d(boolean jumping) { this.field_70703_bu = jumping; }
    public float func_70689_ay() { return this.aiMoveSpeed; }
    public void func_70659_e(float speed) { this.aiMoveSpeed = speed; }
    /**
     * One tick of walking, falling or swimming: the input (strafe, up, forward) pushes the entity the way it faces,
     * it moves by its motion, gravity pulls it down, and the ground's friction or the water's drag slows it.
     */
    public void func_213352_e(Vector3d travelVector) {
        // Unlike the game, there is no lava, ladder, elytra, levitation or slow-falling movement,
        // and gravity is a fixed 0.08 rather than Forge's gravity attribute.
        double gravity = this.func_189652_ae() ? 0.0D : 0.08D;
        if (this.func_70090_H()) {
            this.func_213309_a(0.02F, travelVector);
            this.func_213315_a(MoverType.SELF, this.func_213322_ci());
            Vector3d motion = this.func_213322_ci();
            this.func_213293_j(motion.field_72450_a * 0.8D, motion.field_72448_b * 0.8D - gravity / 16.0D, motion.field_72449_c * 0.8D);
        } else {
            net.minecraft.util.math.BlockPos below = new net.minecraft.util.math.BlockPos(this.func_226277_ct_(), this.func_174813_aQ().field_72338_b - 0.5D, this.func_226281_cx_());
            float slip = this.func_233570_aj_() ? this.field_70170_p.func_180495_p(below).func_177230_c().func_208618_m() * 0.91F : 0.91F;
            this.func_213309_a(this.func_233570_aj_() ? this.func_70689_ay() * (0.21600002F / (slip * slip * slip)) : this.field_70747_aH, travelVector);
            this.func_213315_a(MoverType.SELF, this.func_213322_ci());
            Vector3d motion = this.func_213322_ci();
            this.func_213293_j(motion.field_72450_a * slip, (motion.field_72448_b - gravity) * 0.98D, motion.field_72449_c * slip);
        }
        this.func_233629_a_(this, false);
    }
    /**
     * Always false here; the game checks the block at the entity's feet for climbing.
     */
    public boolean func_70617_f_() { return false; }
    public boolean func_70608_bn() { return this.sleeping; }
    public void func_213366_dy() { this.sleeping = false; }
    public boolean func_70631_g_() { return false; }
    public boolean func_70613_aW() { return this.field_70170_p != null && !this.field_70170_p.field_72995_K; }
    public void func_70031_b(boolean sprinting) { super.func_70031_b(sprinting); }

    /** The joins to the events of Forge and to the item and potion types. */
    private static final class Hooks {
        private Hooks() {
        }

        /** Fires the living attack event; false when it was cancelled. */
        static boolean onAttack(LivingEntity entity, DamageSource source, float amount) {
            return !MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(entity, source, amount));
        }

        /** Fires the living hurt event; the amount it leaves (0 when cancelled). */
        static float onHurt(LivingEntity entity, DamageSource source, float amount) {
            LivingHurtEvent event = new LivingHurtEvent(entity, source, amount);
            return MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
        }

        /** Fires the living damage event; the amount it leaves (0 when cancelled). */
        static float onDamage(LivingEntity entity, DamageSource source, float amount) {
            LivingDamageEvent event = new LivingDamageEvent(entity, source, amount);
            return MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
        }

        /** Fires the living death event; true when it was cancelled. */
        static boolean onDeath(LivingEntity entity, DamageSource source) {
            return MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(entity, source));
        }

        /** Fires the living heal event; the amount it leaves (0 when cancelled). */
        static float onHeal(LivingEntity entity, float amount) {
            LivingHealEvent event = new LivingHealEvent(entity, amount);
            return MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
        }

        /** Fires the potion applicable event; its result decides, or the entity's own rule when it leaves none. */
        static boolean isApplicable(LivingEntity entity, EffectInstance effect) {
            net.minecraftforge.event.entity.living.PotionEvent.PotionApplicableEvent event =
                    new net.minecraftforge.event.entity.living.PotionEvent.PotionApplicableEvent(entity, effect);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.getResult() != net.minecraftforge.eventbus.api.Event.Result.DEFAULT) {
                return event.getResult() == net.minecraftforge.eventbus.api.Event.Result.ALLOW;
            }
            return entity.func_70687_e(effect);
        }

        /** Fires the potion added event once the effect is on the entity (old: the one it was merged into, or null). */
        static void onAdded(LivingEntity entity, EffectInstance old, EffectInstance added) {
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.PotionEvent.PotionAddedEvent(entity, old, added, null));
        }

        /** Fires the potion remove event; true when it was cancelled. */
        static boolean onRemove(LivingEntity entity, Effect potion) {
            return MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.PotionEvent.PotionRemoveEvent(entity, potion,
                    entity.func_70660_b(potion)));
        }

        /** Fires the potion expiry event for an effect that has run out. */
        static void onExpiry(LivingEntity entity, EffectInstance effect) {
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.PotionEvent.PotionExpiryEvent(entity, effect));
        }

        /** Ticks one effect; false once it has run out. */
        static boolean tickEffect(LivingEntity entity, EffectInstance effect) {
            return effect.func_76455_a(entity, () -> { });
        }

        static Effect potionOf(EffectInstance effect) {
            return effect.func_188419_a();
        }

        static EffectInstance combine(EffectInstance existing, EffectInstance added) {
            existing.func_76452_a(added);
            return existing;
        }

        static ItemStack emptyStack() {
            return ItemStack.field_190927_a;
        }

        static EquipmentSlotType slotOf(Hand hand) {
            return hand == Hand.OFF_HAND ? EquipmentSlotType.OFFHAND : EquipmentSlotType.MAINHAND;
        }

        static List<EquipmentSlotType> armorSlots() {
            List<EquipmentSlotType> slots = new ArrayList<>();
            for (EquipmentSlotType slot : EquipmentSlotType.values()) {
                if (slot.func_188453_a() == EquipmentSlotType.Group.ARMOR) slots.add(slot);
            }
            return slots;
        }
    }

    /** The kill command: out-of-world damage that nothing outlives. */
    @Override
    public void func_174812_G() {
        this.func_70097_a(net.minecraft.util.DamageSource.field_76380_i, Float.MAX_VALUE);
    }
}
