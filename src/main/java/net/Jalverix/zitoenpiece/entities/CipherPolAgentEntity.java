/*
 * Builds a World Government NPC agent that rolls its fighting style, stats, equipment and AI goals
 * once at construction, with the elite flag raising doriki, haki and how many extra ability goals
 * it draws. The constructor stores the style, and setDetails then branches on it to one of three
 * helpers that equip a weapon and add the style's goals. Only the sniper helper adds a
 * RangedAttackGoal, and that goal calls back into func_82196_d to fire bullets while the flintlock
 * is held. Command handling accepts players in the intelligence branch at CP9 rank or above, or in
 * the celestial branch, and keeps the sender, the command and the world time for the
 * ICommandReceiver getters. The elite flag is saved to NBT and read back under the key Elite.
 */
package net.Jalverix.zitoenpiece.entities;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.RangedAttackGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.IDyeableArmorItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.Difficulty;
import net.minecraft.world.World;

import xyz.pixelatedw.mineminenomi.abilities.CommandAbility;
import xyz.pixelatedw.mineminenomi.abilities.brawler.BrawlerPassiveBonusesAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ICommandReceiver;
import xyz.pixelatedw.mineminenomi.api.enums.NPCCommand;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.api.util.WeightedList;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.AlwaysActiveAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.GenkotsuMeteorWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.HakaiHoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.SuplexWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.KaenBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.TetsuBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.TokuyoAburaBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.HiryuKaenWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.ShiShishiSonsonWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.YakkodoriWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.extra.KairosekiBulletProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.extra.NormalBulletProjectile;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class CipherPolAgentEntity extends OPEntity implements IRangedAttackMob, ICommandReceiver {

    private static final ResourceLocation AGENT_TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/agent.png");
    private static final ResourceLocation ELITE_TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/elite_agent.png");
    /**
     * The constructor picks uniformly from these three styles, and setDetails has a branch for
     * each one.
     */
    private static final ResourceLocation[] STYLES = {ModValues.SWORDSMAN, ModValues.BRAWLER, ModValues.SNIPER};

    /**
     * setCurrentCommand sets these three fields together, and they are read back only through the
     * ICommandReceiver getters and canMaintainCommand.
     */
    private long lastCommandTime;
    private LivingEntity lastCommandSender;
    private NPCCommand currentCommand = NPCCommand.IDLE;
    /**
     * func_82196_d uses lastTarget and firstShot so that the first bullet at each new target gets
     * damage -1 and a fixed spread of 18.
     */
    private LivingEntity lastTarget;
    private boolean firstShot = true;
    /**
     * Only the three-argument constructor and the NBT read set this field.
     */
    private boolean elite = false;

    public CipherPolAgentEntity(EntityType entityType, World world) {
        this(entityType, world, false);
    }

    public CipherPolAgentEntity(EntityType entityType, World world, boolean elite) {
        super(entityType, world, null);
        this.elite = elite;

        // With a null world, or when field_72995_K is set, the agent gets no stats, equipment or
        // goals, because everything below is skipped.
        if (world == null || world.field_72995_K) {
            return;
        }
        // nextInt(3) returns index 0, 1 or 2 with equal odds, so each style is rolled about a
        // third of the time.
        ResourceLocation style = STYLES[this.func_70681_au().nextInt(STYLES.length)];

        this.getEntityStats().setFaction(ModValues.WORLD_GOVT);
        this.getEntityStats().setFightingStyle(style);
        this.getEntityStats().setRace(ModValues.HUMAN);

        // This call must come after setFightingStyle, because setDetails branches on the style
        // that was just stored.
        this.setDetails();

        boolean hard = this.isAboveNormalDifficulty();
        double base = elite ? 2500D : 900D;
        // A regular agent gets 900 plus a roll of up to 800, and an elite gets 2500 plus up to
        // 1500. Above-normal difficulty adds up to 500 more. For example, a regular agent on hard
        // that rolls 300 and 200 ends at 1400.
        this.setDoriki(base + WyHelper.randomWithRange(0, elite ? 1500 : 800) + (hard ? WyHelper.randomWithRange(0, 500) : 0));
        this.setBelly(15 + WyHelper.randomWithRange(0, 20));
        this.func_110148_a(ModAttributes.GCD.get()).func_111128_a(50);

        MobsHelper.addBasicNPCGoals(this);
        CommandAbility.addCommandGoals(this);
        // This melee goal is added for every style. For snipers, the RangedAttackGoal that
        // setDetails already added shares priority 1 with it.
        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.2D, true));
        MobsHelper.addBusoshokuHaki(this, elite ? 120 : 40);
    }

    public static CipherPolAgentEntity createAgent(EntityType entityType, World world) {
        return new CipherPolAgentEntity(entityType, world, false);
    }

    public static CipherPolAgentEntity createEliteAgent(EntityType entityType, World world) {
        return new CipherPolAgentEntity(entityType, world, true);
    }

    /**
     * The three random rolls run each time this method is called, not once per agent, so every
     * agent built from one returned map gets the same speed, damage and health values.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233819_b_, 35D)
                .func_233815_a_(Attributes.field_233821_d_, 0.34D)
                .func_233815_a_(Attributes.field_233823_f_, WyHelper.randomWithRange(3, 5))
                .func_233815_a_(Attributes.field_233818_a_, WyHelper.randomWithRange(30, 45))
                .func_233815_a_(Attributes.field_233826_i_, WyHelper.randomWithRange(2, 6));
    }

    public boolean isElite() {
        return this.elite;
    }

    /**
     * The styles are checked in the order swordsman, sniper, brawler. A style that matches none of
     * them leaves the agent with no weapon and no style goals.
     */
    private void setDetails() {
        IEntityStats props = this.getEntityStats();
        if (props.isSwordsman()) {
            this.setSwordsmanDetails();
        } else if (props.isSniper()) {
            this.setSniperDetails();
        } else if (props.isBrawler()) {
            this.setBrawlerDetails();
        }
    }

    private void setSwordsmanDetails() {
        ItemStack sword = this.getRandomSword(MobsHelper.MARINE_SWORDS);
        // Only a dyeable item gets the dark colour 0x2b2b2b written into its display tag. Other
        // swords keep their look.
        if (sword.func_77973_b() instanceof IDyeableArmorItem) {
            sword.func_190925_c("display").func_74768_a("color", 0x2b2b2b);
        }
        this.func_184201_a(EquipmentSlotType.MAINHAND, sword);
        this.func_184642_a(EquipmentSlotType.MAINHAND, 0f);
        if (this.elite || this.isAboveNormalDifficulty()) {
            // Only elites or agents on above-normal difficulty get extra ability goals, all at
            // priority 2. Elites draw two from this weighted list and others draw one, with the
            // weights 3, 2 and 1 favouring the first entry.
            WeightedList<Supplier<Goal>> goals = new WeightedList<>();
            goals.addEntry(() -> new HiryuKaenWrapperGoal(this), 3);
            goals.addEntry(() -> new ShiShishiSonsonWrapperGoal(this), 2);
            goals.addEntry(() -> new YakkodoriWrapperGoal(this), 1);
            MobsHelper.getRandomizedGoals(this, this.elite ? 2 : 1, goals).forEach((g) -> this.field_70714_bg.func_75776_a(2, g));
        }
    }

    private void setSniperDetails() {
        this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(ModWeapons.FLINTLOCK.get()));
        this.func_184642_a(EquipmentSlotType.MAINHAND, 0f);
        // The agent moves at speed 1.0 and attacks on a 35-tick interval within a 16-block radius;
        // each attack goes through func_82196_d.
        this.field_70714_bg.func_75776_a(1, new RangedAttackGoal(this, 1.0D, 35, 16F));
        // Same rule as the swordsman branch: elites draw two sniper abilities, and others on
        // above-normal difficulty draw one.
        if (this.elite || this.isAboveNormalDifficulty()) {
            WeightedList<Supplier<Goal>> goals = new WeightedList<>();
            goals.addEntry(() -> new KaenBoshiWrapperGoal(this, 50), 3);
            goals.addEntry(() -> new TokuyoAburaBoshiWrapperGoal(this), 2);
            goals.addEntry(() -> new TetsuBoshiWrapperGoal(this, 60), 1);
            MobsHelper.getRandomizedGoals(this, this.elite ? 2 : 1, goals).forEach((g) -> this.field_70714_bg.func_75776_a(2, g));
        }
    }

    private void setBrawlerDetails() {
        // The passive-bonus ability goal is added at priority 0 for every brawler, whatever the
        // difficulty or elite flag.
        this.field_70714_bg.func_75776_a(0, new AlwaysActiveAbilityWrapperGoal(this, BrawlerPassiveBonusesAbility.INSTANCE));
        // Same rule as the other styles: elites draw two brawler abilities, and others on
        // above-normal difficulty draw one.
        if (this.elite || this.isAboveNormalDifficulty()) {
            WeightedList<Supplier<Goal>> goals = new WeightedList<>();
            goals.addEntry(() -> new GenkotsuMeteorWrapperGoal(this), 3);
            goals.addEntry(() -> new SuplexWrapperGoal(this), 2);
            goals.addEntry(() -> new HakaiHoWrapperGoal(this), 1);
            MobsHelper.getRandomizedGoals(this, this.elite ? 2 : 1, goals).forEach((g) -> this.field_70714_bg.func_75776_a(2, g));
        }
    }

    public ResourceLocation getTexture() {
        return this.elite ? ELITE_TEXTURE : AGENT_TEXTURE;
    }

    public void func_82196_d(LivingEntity target, float power) {
        if (this.func_184614_ca() == null) {
            return;
        }
        // Returns without firing unless the held item is the flintlock, so swordsman and brawler
        // agents never shoot here.
        if (!this.func_184614_ca().func_77973_b().equals(ModWeapons.FLINTLOCK.get())) {
            return;
        }
        if (this.func_70638_az() == null) {
            return;
        }

        // Switching to a new target resets firstShot, so the next bullet is again the special
        // first shot.
        if (this.lastTarget == null || this.lastTarget != this.func_70638_az()) {
            this.lastTarget = this.func_70638_az();
            this.firstShot = true;
        }

        // hard comes from the local difficulty at the agent's position, tested against the ordinal
        // of Difficulty.NORMAL.
        boolean hard = this.field_70170_p.func_175649_E(this.func_233580_cy_()).func_193845_a(Difficulty.NORMAL.ordinal());

        AbilityProjectileEntity proj = new NormalBulletProjectile(this.field_70170_p, this);
        proj.setDamage(5);

        // A hard setting or an elite agent replaces the normal bullet (damage 5) with a kairoseki
        // bullet (damage 6).
        if (hard || this.elite) {
            proj = new KairosekiBulletProjectile(this.field_70170_p, this);
            proj.setDamage(6);
        }
        // The first shot at a target has its damage set to -1, which overrides whichever bullet
        // type was chosen above.
        if (this.firstShot) {
            proj.setDamage(-1F);
        }
        // The spread starts at 14 and drops by 6 per step of the world difficulty's value, never
        // below 0. A value of 1 gives 8, 2 gives 2, and 3 or more gives 0.
        float inaccuracy = (float) Math.max(0, 14 - this.field_70170_p.func_175659_aa().func_151525_a() * 6);

        if (this.firstShot) {
            inaccuracy = 18;
        }

        // The bullet launches from the agent's current rotation fields with velocity 3.0 and the
        // inaccuracy worked out above.
        proj.func_234612_a_(this, this.field_70125_A, this.field_70177_z, 0.0F, 3.0F, inaccuracy);
        this.field_70170_p.func_217376_c(proj);
        // The sound pitch is randomised between 0.75 and 1.0.
        this.field_70170_p.func_184133_a(null, this.func_233580_cy_(), ModSounds.PISTOL_SHOOT.get(), SoundCategory.PLAYERS, 2.5F, 0.75F + this.func_70681_au().nextFloat() / 4F);

        // Clearing the flag after the first bullet means later shots at the same target use the
        // normal damage and spread.
        this.firstShot = false;
    }

    @Override
    public boolean canReceiveCommandFrom(LivingEntity commandSender) {
        // Only players can give commands, and a player also needs devotion data showing World
        // Government membership and a non-null rank. With a null rank the command is refused, even
        // in the celestial branch.
        if (!(commandSender instanceof PlayerEntity)) {
            return false;
        }

        IDevotionData devotion = DevotionCapability.get(commandSender);
        if (devotion == null || !devotion.isInWG()) {
            return false;
        }

        WGRank rank = devotion.getRank();
        if (rank == null) {
            return false;
        }

        // The intelligence branch requires rank CP9 or higher, the celestial branch accepts any
        // rank, and every other branch is refused.
        if (devotion.getBranch() == WGBranch.INTELLIGENCE) {
            return rank.isAtLeast(WGRank.CP9);
        } else if (devotion.getBranch() == WGBranch.CELESTIAL) {
            return true;
        }

        return false;
    }

    @Override
    public void setCurrentCommand(@Nullable LivingEntity commandSender, NPCCommand command) {
        // The command time is the world's current time, stored alongside the sender, who may be
        // null.
        this.lastCommandTime = this.field_70170_p.func_82737_E();
        this.lastCommandSender = commandSender;
        this.currentCommand = command;
    }

    @Override
    public void func_213281_b(CompoundNBT compound) {
        super.func_213281_b(compound);
        compound.func_74757_a("Elite", this.elite);
    }

    @Override
    public void func_70037_a(CompoundNBT compound) {
        super.func_70037_a(compound);
        // If the Elite key is missing, the read gives false, so the agent loads as non-elite.
        this.elite = compound.func_74767_n("Elite");
    }

    @Override
    public boolean canMaintainCommand() {
        // A missing or dead sender does not cancel the command. Only a living sender whose stats
        // mark them rogue ends it.
        if (this.lastCommandSender == null || !this.lastCommandSender.func_70089_S()) {
            return true;
        }
        return !EntityStatsCapability.get(this.lastCommandSender).isRogue();
    }

    @Override
    public NPCCommand getCurrentCommand() {
        return this.currentCommand;
    }

    @Nullable
    @Override
    public LivingEntity getLastCommandSender() {
        return this.lastCommandSender;
    }

    @Override
    public long getLastCommandTime() {
        return this.lastCommandTime;
    }

    @Override
    protected boolean func_225511_J_() {
        return false;
    }

    @Override
    public boolean func_213397_c(double distance) {
        return distance > 1024D;
    }

}
