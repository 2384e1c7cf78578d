/*
 * Implements a randomly generated lesser boss mob whose faction, fighting style, tier and texture
 * live in synced entity data. A fresh spawn runs generate once, or a caller fills the same fields
 * through applyPreset. After that, applyStats turns tier and growth level into attributes,
 * capability stats and haki, applyGeneratedGoals adds AI goals, and equipWeapon arms weapon
 * styles. Each server tick mirrors health onto a boss bar and moves the boss into phase two once
 * health drops to the threshold. Saved data keeps the raw, unscaled fame and bounty plus the
 * growth level, and loading rebuilds stats and goals from them.
 */
package net.Jalverix.zitoenpiece.entities.bosses.lesser;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.entities.wg.FightingStyleGoals;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ILivingEntityData;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.ServerOPBossInfo;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.JumpOutOfHoleGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.SprintTowardsTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.GapCloserGoal;
import xyz.pixelatedw.mineminenomi.init.ModValues;

public class LesserBossEntity extends OPEntity {

    /**
     * Fraction of max health at or below which the boss enters phase two; with 180 max health that
     * is 81 health.
     */
    public static final double PHASE_TWO_THRESHOLD = 0.45;
    /**
     * Each growth level adds this much to the multiplier, so level 2 scales by 1.5.
     */
    public static final float GROWTH_STEP = 0.25F;
    /**
     * Devil Fruit goals are added when nextInt of this value returns 0, which is a 1 in 8 chance.
     */
    public static final int DEVIL_FRUIT_CHANCE = 8;

    /**
     * Kept in synced entity data rather than fields, so clients read the same faction, style, tier
     * and texture index as the server. Each holds a raw int that the getters wrap with floorMod.
     */
    private static final DataParameter<Integer> FACTION = EntityDataManager.func_187226_a(LesserBossEntity.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> TEXTURE_INDEX = EntityDataManager.func_187226_a(LesserBossEntity.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> STYLE = EntityDataManager.func_187226_a(LesserBossEntity.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> TIER = EntityDataManager.func_187226_a(LesserBossEntity.class, DataSerializers.field_187192_b);

    /**
     * The bar's placeholder title is replaced by the boss's display name whenever applyStats runs.
     */
    private final ServerOPBossInfo bossInfo = new ServerOPBossInfo(new StringTextComponent("Boss"));
    private final List<Goal> phaseTwoGoals = new ArrayList<>();

    /**
     * Set once generate or applyPreset has run, or restored from a save. It stops onInitialSpawn
     * from rolling a second time and tells readAdditional whether to rebuild stats.
     */
    private boolean generated = false;
    /**
     * fame and bounty hold the unscaled reward. After generation only one is nonzero, chosen by
     * faction, and the getters apply growth.
     */
    private long fame = 0;
    private long bounty = 0;
    private boolean statsInitialized = false;
    /**
     * Starts at 1 and moves to 2 in the tick method; the shown code never returns it to 1.
     */
    private int phase = 1;
    private int growthLevel = 0;

    public LesserBossEntity(EntityType<? extends LesserBossEntity> type, World world) {
        super(type, world);
    }

    /**
     * Registers the four synced integers with a default of 0, which is the first constant of each
     * enum, until generation overwrites them.
     */
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(FACTION, 0);
        this.field_70180_af.func_187214_a(TEXTURE_INDEX, 0);
        this.field_70180_af.func_187214_a(STYLE, 0);
        this.field_70180_af.func_187214_a(TIER, 0);
    }

    /**
     * Default attribute values for the entity type, in the same order as the BossTier columns.
     * applyStats overwrites these bases, so the defaults only matter before generation and make
     * sure the attributes exist for setBase to find.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 200.0)
                .func_233815_a_(Attributes.field_233823_f_, 4.0)
                .func_233815_a_(Attributes.field_233821_d_, 0.3)
                .func_233815_a_(Attributes.field_233826_i_, 6.0)
                .func_233815_a_(Attributes.field_233827_j_, 2.0)
                .func_233815_a_(Attributes.field_233820_c_, 0.1)
                .func_233815_a_(Attributes.field_233819_b_, 40.0);
    }

    /**
     * Base goals present on every boss; style, NPC and Devil Fruit goals are added later at
     * priority 2 by applyGeneratedGoals.
     */
    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new JumpOutOfHoleGoal(this));
        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.05, true));
        this.field_70714_bg.func_75776_a(1, new SprintTowardsTargetGoal(this));
        this.field_70714_bg.func_75776_a(2, new GapCloserGoal(this));
    }

    /**
     * Runs generation on initial spawn unless a preset was already applied, so a boss configured
     * before it is added keeps its preset.
     */
    @Override
    @Nullable
    public ILivingEntityData func_213386_a(IServerWorld world, DifficultyInstance difficulty, SpawnReason reason, @Nullable ILivingEntityData data, @Nullable CompoundNBT nbt) {
        ILivingEntityData result = super.func_213386_a(world, difficulty, reason, data, nbt);
        if (!this.generated) generate();
        return result;
    }

    /**
     * Runs only on the server; clients receive the results through the synced data.
     */
    public void generate() {
        if (this.field_70170_p.field_72995_K) return;

        LesserBossFaction faction = LesserBossFaction.random(this.field_70146_Z);
        LesserBossStyle style = LesserBossStyle.random(this.field_70146_Z);
        // One in three bosses spawns at MID tier; the rest spawn weak (EARLY).
        BossTier tier = this.field_70146_Z.nextInt(3) == 0 ? BossTier.MID : BossTier.EARLY;

        // Synced values and the name must be set before applyStats. That method reads tier,
        // faction and style back through the getters and copies the display name onto the boss
        // bar.
        this.field_70180_af.func_187227_b(FACTION, faction.ordinal());
        this.field_70180_af.func_187227_b(STYLE, style.ordinal());
        this.field_70180_af.func_187227_b(TIER, tier.ordinal());
        // The texture index is drawn within the faction's own texture count.
        this.field_70180_af.func_187227_b(TEXTURE_INDEX, this.field_70146_Z.nextInt(faction.getTextureCount()));
        this.func_200203_b(new StringTextComponent(LesserBossNames.roll(this.field_70146_Z)));

        // The reward is stored unscaled; growth level is still 0 here, so getFame or getBaseBounty
        // return it as drawn.
        long reward = tier.rollReward(this.field_70146_Z);
        if (faction.usesFame()) this.fame = reward; else this.bounty = reward;
        this.generated = true;

        this.applyStats();
        this.applyGeneratedGoals();
        this.equipWeapon();
        // Fills health up to the max health that applyStats just set.
        this.func_70606_j(this.func_110138_aP());
    }

    /**
     * Builds a boss from given values instead of random rolls. Ordinals and the texture index are
     * stored as passed and wrapped by the getters, so a tier ordinal of 6 reads back as MID.
     * Growth below 0 is clamped to 0, and the reward goes to fame or bounty by faction, with the
     * other set to 0.
     */
    public void applyPreset(int factionOrdinal, int styleOrdinal, int tierOrdinal, int textureIndex, String name, long reward, int growthLevel) {
        this.field_70180_af.func_187227_b(FACTION, factionOrdinal);
        this.field_70180_af.func_187227_b(STYLE, styleOrdinal);
        this.field_70180_af.func_187227_b(TIER, tierOrdinal);
        this.field_70180_af.func_187227_b(TEXTURE_INDEX, textureIndex);
        this.func_200203_b(new StringTextComponent(name));
        this.growthLevel = Math.max(0, growthLevel);
        if (this.getFaction().usesFame()) { this.fame = reward; this.bounty = 0; }
        else { this.bounty = reward; this.fame = 0; }
        this.generated = true;

        this.applyStats();
        this.applyGeneratedGoals();
        this.equipWeapon();
        this.func_70606_j(this.func_110138_aP());
    }

    public LesserBossFaction getFaction() {
        return LesserBossFaction.byIndex(this.field_70180_af.func_187225_a(FACTION));
    }

    public LesserBossStyle getStyle() {
        return LesserBossStyle.byIndex(this.field_70180_af.func_187225_a(STYLE));
    }

    public BossTier getTier() {
        return BossTier.byIndex(this.field_70180_af.func_187225_a(TIER));
    }

    /**
     * Scaled by growth and truncated to long: 4,000,000 fame at level 2 reads back as 6,000,000.
     */
    public long getFame() {
        return (long) (this.fame * this.getGrowthMultiplier());
    }

    /**
     * Sets the unscaled base; negative input becomes 0.
     */
    public void setFame(long fame) {
        this.fame = Math.max(0, fame);
    }

    /**
     * The stored bounty scaled by growth, the same value applyStats writes to the stats
     * capability.
     */
    public long getBaseBounty() {
        return (long) (this.bounty * this.getGrowthMultiplier());
    }

    public int getTextureIndex() {
        return this.field_70180_af.func_187225_a(TEXTURE_INDEX);
    }

    public ResourceLocation getTexture() {
        return this.getFaction().getTexture(this.getTextureIndex());
    }

    /**
     * 1 plus 0.25 per level: level 0 gives 1.0 and level 3 gives 1.75.
     */
    public float getGrowthMultiplier() {
        return 1.0F + GROWTH_STEP * this.growthLevel;
    }

    public int getGrowthLevel() {
        return this.growthLevel;
    }

    /**
     * Re-runs applyStats so attributes, doriki, haki and bounty follow the new level, then refills
     * health to the new maximum.
     */
    public void setGrowthLevel(int level) {
        this.growthLevel = Math.max(0, level);
        this.applyStats();
        this.func_70606_j(this.func_110138_aP());
    }

    /**
     * Does nothing when the entity has no instance of the attribute.
     */
    private void setBase(Attribute attribute, double value) {
        ModifiableAttributeInstance instance = this.func_110148_a(attribute);
        if (instance != null) instance.func_111128_a(value);
    }

    /**
     * Health, damage and doriki scale with growth. Speed, armor, toughness, knockback resistance
     * and follow range use the tier values unchanged.
     */
    private void applyStats() {
        LesserBossFaction faction = this.getFaction();
        BossTier tier = this.getTier();
        float growth = this.getGrowthMultiplier();

        this.setBase(Attributes.field_233818_a_, tier.getHealth() * growth);
        this.setBase(Attributes.field_233823_f_, tier.getDamage() * growth);
        this.setBase(Attributes.field_233821_d_, tier.getSpeed());
        this.setBase(Attributes.field_233826_i_, tier.getArmor());
        this.setBase(Attributes.field_233827_j_, tier.getToughness());
        this.setBase(Attributes.field_233820_c_, tier.getKnockbackResistance());
        this.setBase(Attributes.field_233819_b_, tier.getFollowRange());

        this.bossInfo.func_186739_a(this.func_200200_C_());
        this.bossInfo.func_186745_a(faction.getBarColor());

        // Belly is redrawn from 0 to 1999 on every call. The bounty stat is only written for
        // factions that do not use fame.
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null) {
            stats.setBelly(this.field_70146_Z.nextInt(2000));
            stats.setRace(ModValues.HUMAN);
            stats.setFaction(faction.getFactionId());
            stats.setDoriki(tier.getDoriki() * growth);
            stats.setFightingStyle(this.getStyle().getStyleId());
            if (!faction.usesFame()) {
                stats.setBounty((long) (this.bounty * growth));
            }
        }

        IHakiData haki = HakiDataCapability.get(this);
        if (haki != null) {
            // Tiers from MID up start with 300 haki experience, each growth level adds 250, and
            // the sum is then scaled by growth again: MID at level 2 gives (300 + 500) × 1.5 =
            // 1200. An EARLY boss at level 0 totals 0, and its haki data is left untouched.
            float base = tier.ordinal() >= BossTier.MID.ordinal() ? 300.0F : 0.0F;
            float bonus = this.growthLevel * 250.0F;
            float total = base + bonus;
            if (total > 0) {
                haki.setBusoshokuHakiExp(total * growth);
                haki.setHakiOveruse(0);
            }
        }
    }

    /**
     * Goals are not saved with the entity, so readAdditional calls this again after a load, and
     * the Devil Fruit roll is redone on each load.
     */
    private void applyGeneratedGoals() {
        MobsHelper.addBasicNPCGoals(this);

        // Fighting style moves for the boss's style.
        for (Goal goal : FightingStyleGoals.create(this, this.getStyle().getStyleId())) {
            this.field_70714_bg.func_75776_a(2, goal);
        }

        // Occasional set of random Devil Fruit ability goals.
        if (this.field_70146_Z.nextInt(DEVIL_FRUIT_CHANCE) == 0) {
            MobsHelper.getRandomDevilFruitAbilities(this)
                    .ifPresent(list -> list.forEach(goal -> this.field_70714_bg.func_75776_a(2, goal)));
        }
    }

    /**
     * Empty-handed styles get nothing. A null roll, or an id with no registered item, also leaves
     * the main hand as it is.
     */
    private void equipWeapon() {
        LesserBossStyle style = this.getStyle();
        if (style.isEmptyHanded()) return;

        ResourceLocation weaponId = LesserBossWeapons.roll(style, this.field_70146_Z, this.growthLevel);
        if (weaponId == null) return;
        Item weapon = ForgeRegistries.ITEMS.getValue(weaponId);
        if (weapon != null) {
            this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(weapon));
            // A drop chance of 0 keeps the weapon from dropping on death.
            this.func_184642_a(EquipmentSlotType.MAINHAND, 0.0F);
        }
    }

    /**
     * Changes only appearance data; stats and bar color from the earlier faction stay until
     * applyStats runs again.
     */
    public void setVisuals(int factionOrdinal, int textureIndex) {
        this.field_70180_af.func_187227_b(FACTION, factionOrdinal);
        this.field_70180_af.func_187227_b(TEXTURE_INDEX, textureIndex);
    }

    /**
     * Works on the server side only and updates the bar fill to current over max health each tick.
     * The phase check uses the same ratio, so at 0.45 or below the boss switches to phase 2 once.
     */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (this.field_70170_p.field_72995_K) return;

        if (!this.statsInitialized) this.statsInitialized = true;

        this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());

        if (this.phase < 2 && this.func_110143_aJ() / this.func_110138_aP() <= PHASE_TWO_THRESHOLD) {
            this.phase = 2;
        }
    }

    public int getPhase() {
        return this.phase;
    }

    /**
     * Players begin seeing the boss bar when they start tracking the entity and stop seeing it
     * when tracking ends.
     */
    @Override
    public void func_184178_b(ServerPlayerEntity player) {
        super.func_184178_b(player);
        this.bossInfo.func_186760_a(player);
    }

    @Override
    public void func_184203_c(ServerPlayerEntity player) {
        super.func_184203_c(player);
        this.bossInfo.func_186761_b(player);
    }

    protected void func_213337_cE() {

    }

    /**
     * Uses Forge's spawn packet so the modded entity is created on clients.
     */
    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Writes the raw synced ints and the unscaled fame and bounty; growth is reapplied from
     * growthLevel on read.
     */
    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74768_a("bossFaction", this.field_70180_af.func_187225_a(FACTION));
        nbt.func_74768_a("bossStyle", this.field_70180_af.func_187225_a(STYLE));
        nbt.func_74768_a("bossTier", this.field_70180_af.func_187225_a(TIER));
        nbt.func_74768_a("bossTexture", this.field_70180_af.func_187225_a(TEXTURE_INDEX));
        nbt.func_74768_a("growthLevel", this.growthLevel);
        nbt.func_74772_a("fame", this.fame);
        nbt.func_74772_a("bounty", this.bounty);
        nbt.func_74768_a("phase", this.phase);
        nbt.func_74757_a("generated", this.generated);
    }

    /**
     * Clamps loaded values; a missing phase tag reads as 0 and becomes 1.
     */
    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        this.field_70180_af.func_187227_b(FACTION, nbt.func_74762_e("bossFaction"));
        this.field_70180_af.func_187227_b(STYLE, nbt.func_74762_e("bossStyle"));
        this.field_70180_af.func_187227_b(TIER, nbt.func_74762_e("bossTier"));
        this.field_70180_af.func_187227_b(TEXTURE_INDEX, nbt.func_74762_e("bossTexture"));
        this.growthLevel = Math.max(0, nbt.func_74762_e("growthLevel"));
        this.fame = Math.max(0, nbt.func_74763_f("fame"));
        this.bounty = Math.max(0, nbt.func_74763_f("bounty"));
        this.phase = Math.max(1, nbt.func_74762_e("phase"));
        this.generated = nbt.func_74767_n("generated");
        // Stats are reapplied and goals rebuilt only for generated bosses; the weapon is not
        // rerolled here.
        if (this.generated) {
            this.applyStats();
            this.applyGeneratedGoals();
        }
    }
}
