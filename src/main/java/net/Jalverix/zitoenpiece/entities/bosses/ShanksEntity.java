/*
 * Defines a boss mob that, when built on the server, sets its stats, haki experience, four
 * equipped abilities and its AI goals, then fights through those goals. Damage from players passes
 * through the hurt override into the threat-based target goal, which chooses targets among
 * candidates the pirate predicate accepts. Every server-side hit is also forwarded to an attached
 * world boss event when one is set. Each server tick updates a red boss bar from health over max
 * health, equips the sword once and clears haki overuse every 20 ticks. On death, a player
 * killer's boss kill is stored in world-level achievement data.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.clash.HaoshokuClashGoal;
import net.Jalverix.zitoenpiece.data.piratestatus.EmperorAchievementData;
import net.Jalverix.zitoenpiece.entities.mobs.goals.FactionTargetHelper;
import net.Jalverix.zitoenpiece.entities.mobs.goals.ThreatBasedTargetGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.WaterEscapeGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.haki.HaoshokuHakiGuardWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.haki.HaoshokuKillerOfObservationWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.haki.HaoshokuTransmissionWrapperGoal;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.worldevent.WorldBossEvent;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.HandSide;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.BossInfo;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerBossInfo;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiImbuingWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiInternalDestructionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.HaoshokuHakiInfusionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.KenbunshokuHakiFutureSightWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.GeppoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.HiryuKaenWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.SanbyakurokujuPoundHoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.ShiShishiSonsonWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.YakkodoriWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

/**
 * Shanks - Killer of Observation.
 * Boss with Haki and swordsman abilities,
 * threat-based targeting, and world event integration.
 */
public class ShanksEntity extends OPEntity {

    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/shanks.png");

    /**
     * The boss bar shown to players tracking this entity; its progress is refreshed every server
     * tick, so it always follows current health.
     */
    private final ServerBossInfo bossInfo = new ServerBossInfo(
            new StringTextComponent("Shanks, Killer of Observation"),
            BossInfo.Color.RED,
            BossInfo.Overlay.PROGRESS);

    /**
     * Stays null unless a caller attaches an event through setWorldEvent; hits are forwarded only
     * while it is set.
     */
    @Nullable
    private WorldBossEvent worldEvent;

    /**
     * Guards the one-time weapon equip in the tick method. It is neither saved nor loaded, so
     * after a reload it starts false again and the sword is re-equipped on the first tick.
     */
    private boolean initialized = false;
    /**
     * Built only in initializeGoals, which runs only on the server, so on the client it stays
     * null; the damage hook checks for null for this reason.
     */
    private ThreatBasedTargetGoal threatTargetGoal;

    public ShanksEntity(EntityType<? extends ShanksEntity> type, World world) {
        super((EntityType) type, world);
        // All setup is server-only: capabilities, attributes and goals are left untouched on the
        // client copy of the entity.
        if (!world.field_72995_K) {
            this.initializeStats();
            this.initializeAbilities();
            this.initializeGoals();
        }
    }

    /**
     * These are the registered default attributes; initializeStats writes the same seven base
     * values again on each new instance.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 1000.0D)
                .func_233815_a_(Attributes.field_233823_f_, 15.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.38D)
                .func_233815_a_(Attributes.field_233826_i_, 25.0D)
                .func_233815_a_(Attributes.field_233827_j_, 15.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.8D)
                .func_233815_a_(Attributes.field_233819_b_, 80.0D);
    }

    /**
     * Missing capabilities are skipped one at a time, so a null stats capability does not stop the
     * haki values or attributes from being set.
     */
    private void initializeStats() {
        IEntityStats props = EntityStatsCapability.get(this);
        if (props != null) {
            props.setDoriki(15000.0);
            props.setBelly(0L);
            props.setRace(ModValues.HUMAN.toString());
            props.setFaction(ModValues.PIRATE);
        }

        IHakiData hakiData = HakiDataCapability.get(this);
        if (hakiData != null) {
            hakiData.setBusoshokuHakiExp(100000F);
            hakiData.setKenbunshokuHakiExp(100000F);
            hakiData.setHakiOveruse(0);
        }

        this.func_110148_a(Attributes.field_233818_a_).func_111128_a(1000.0D);
        this.func_110148_a(Attributes.field_233823_f_).func_111128_a(15.0D);
        this.func_110148_a(Attributes.field_233821_d_).func_111128_a(0.38D);
        this.func_110148_a(Attributes.field_233826_i_).func_111128_a(25.0D);
        this.func_110148_a(Attributes.field_233827_j_).func_111128_a(15.0D);
        this.func_110148_a(Attributes.field_233820_c_).func_111128_a(0.8D);
        this.func_110148_a(Attributes.field_233819_b_).func_111128_a(80.0D);
        // Health is set to the new maximum after the base values are written; without this the
        // entity would keep whatever health it had before max health was raised to 1000.
        this.func_70606_j(this.func_110138_aP());
    }

    /**
     * Fills equipped-ability slots 0 to 3, one ability each. The haki wrapper goals added in
     * initializeGoals act for the entity, and the death hook clears this list again.
     */
    private void initializeAbilities() {
        IAbilityData abilityData = AbilityDataCapability.get(this);
        if (abilityData != null) {
            abilityData.setEquippedAbility(0, ((AbilityCore) ModAbilities.HAOSHOKU_HAKI_GUARD.get()).createAbility());
            abilityData.setEquippedAbility(1, HaoshokuHakiInfusionAbility.INSTANCE.createAbility());
            abilityData.setEquippedAbility(2, ((AbilityCore) ModAbilities.TRANSMISSION.get()).createAbility());
            abilityData.setEquippedAbility(3, ((AbilityCore) ModAbilities.HAOSHOKU_HAKI_OBSERVATION_KILLER.get()).createAbility());
        }
    }

    /**
     * A lower priority number wins when goals conflict. Goals that share a number, such as the
     * haki goals at 1, compete only when their control flags overlap.
     */
    private void initializeGoals() {
        // Basic NPC goals
        MobsHelper.addBasicNPCGoals(this);

        // Water escape
        this.field_70714_bg.func_75776_a(-1, new WaterEscapeGoal(this, 15, 20, 40));

        // Melee attack
        this.field_70714_bg.func_75776_a(0, new ImprovedMeleeAttackGoal(this, 1.2D, true));

        // Busoshoku Haki
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiImbuingWrapperGoal(this));
        // Water escape at -1 outranks every other goal here, including melee at 0.
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiInternalDestructionWrapperGoal(this));

        // Haoshoku and Kenbunshoku Haki
        this.field_70714_bg.func_75776_a(1, new HaoshokuHakiInfusionWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new HaoshokuHakiGuardWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new HaoshokuTransmissionWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new HaoshokuKillerOfObservationWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new KenbunshokuHakiFutureSightWrapperGoal(this));

        // Swordsman abilities
        this.field_70714_bg.func_75776_a(2, new ShiShishiSonsonWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new YakkodoriWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new SanbyakurokujuPoundHoWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new HiryuKaenWrapperGoal(this));

        // Movement abilities
        this.field_70714_bg.func_75776_a(3, new SoruWrapperGoal(this));
        this.field_70714_bg.func_75776_a(3, new GeppoWrapperGoal(this));

        // Haki clash
        this.field_70714_bg.func_75776_a(3, new HaoshokuClashGoal(this));

        // Threat-based targeting of pirate-faction candidates
        this.threatTargetGoal = new ThreatBasedTargetGoal(
                this,
                80.0D,
                1.0F,
                0.8F,
                0.2F,
                40,
                FactionTargetHelper.createPiratePredicate()
        );
        // The only goal on the target selector, so target choice comes wholly from its threat
        // logic with the pirate predicate and the 80-block range, which matches the follow-range
        // attribute.
        this.field_70715_bh.func_75776_a(1, this.threatTargetGoal);
    }

    private void equipWeapon() {
        // A new stack is created on each call, so a re-equip after reload replaces the main-hand
        // item instead of reusing it.
        ItemStack gryphon = new ItemStack((IItemProvider) ModWeapons.GRYPHON.get());
        // Marks the stack's tag with isClone set to true, creating the tag first if the stack has
        // none.
        gryphon.func_196082_o().func_74757_a("isClone", true);
        this.func_184201_a(EquipmentSlotType.MAINHAND, gryphon);
    }

    @Override
    public HandSide func_184591_cq() {
        // Makes the left arm the main arm, so the main-hand sword is held on the left.
        return HandSide.LEFT;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (!this.field_70170_p.field_72995_K) {
            // Health over max health gives the bar fraction, for example 250 of 1000 shows 0.25.
            this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());
            if (!this.initialized) {
                this.equipWeapon();
                this.initialized = true;
            }
            // With the tick counter at 0, 20, 40 and so on, overuse is reset about once a second,
            // so haki use never builds up lasting overuse.
            if (this.field_70173_aa % 20 == 0) {
                IHakiData hakiData = HakiDataCapability.get(this);
                if (hakiData != null && hakiData.getHakiOveruse() > 0) {
                    hakiData.setHakiOveruse(0);
                }
            }
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Record damage for threat calculation
        if (!this.field_70170_p.field_72995_K && source.func_76346_g() instanceof PlayerEntity) {
            // The true source is used, so a player's arrow or other projectile still counts toward
            // that player's threat.
            PlayerEntity attacker = (PlayerEntity) source.func_76346_g();
            if (this.threatTargetGoal != null) {
                // The amount is recorded before the superclass applies armour or invulnerability,
                // so threat counts the raw incoming damage, even for hits that are later
                // cancelled.
                this.threatTargetGoal.recordDamage(attacker, amount);
            }
        }

        // Forward damage to the world event
        if (this.worldEvent != null && !this.field_70170_p.field_72995_K) {
            // Forwarded whatever the superclass later returns, so the event sees hits that may
            // deal no damage.
            this.worldEvent.onBossDamaged(source, amount);
        }

        return super.func_70097_a(source, amount);
    }

    @Override
    public void func_70645_a(DamageSource source) {
        IAbilityData abilityData = AbilityDataCapability.get(this);
        if (abilityData != null) {
            try {
                // The equipped-ability list is emptied before the superclass death logic runs; any
                // exception thrown here is swallowed so that death handling still goes on.
                abilityData.getRawEquippedAbilities().clear();
            } catch (Exception ignored) {
            }
        }

        // Record the boss kill for the killer
        if (source.func_76346_g() instanceof ServerPlayerEntity) {
            ServerPlayerEntity killer = (ServerPlayerEntity) source.func_76346_g();
            // Only a server player killer reaches this point, so the world is the server world the
            // cast expects; the kill is stored under the fixed key shanks with the killer's UUID.
            EmperorAchievementData data = EmperorAchievementData.get((ServerWorld) this.field_70170_p);
            data.recordBossKill(killer.func_110124_au(), "shanks");
        }

        super.func_70645_a(source);
    }

    @Override
    public void func_184178_b(ServerPlayerEntity player) {
        super.func_184178_b(player);
        // Players see the boss bar only while they track this entity; the matching removal below
        // hides it when tracking ends.
        this.bossInfo.func_186760_a(player);
    }

    @Override
    public void func_184203_c(ServerPlayerEntity player) {
        super.func_184203_c(player);
        this.bossInfo.func_186761_b(player);
    }

    @Nullable
    public WorldBossEvent getWorldEvent() {
        return this.worldEvent;
    }

    /**
     * Passing null detaches the event, after which hits are no longer forwarded.
     */
    public void setWorldEvent(@Nullable WorldBossEvent event) {
        this.worldEvent = event;
    }

    @Nullable
    public ThreatBasedTargetGoal getThreatTargetGoal() {
        return this.threatTargetGoal;
    }

    public ResourceLocation getTexture() {
        return TEXTURE;
    }

    protected void func_213337_cE() {
    }

    public IPacket<?> func_213297_N() {
        // Uses Forge's spawn packet so the entity can be created on the client.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_213281_b(CompoundNBT tag) {
        // Only the superclass data is saved here; the world event link and the initialized flag
        // are not written to the tag.
        super.func_213281_b(tag);
    }

    @Override
    public void func_70037_a(CompoundNBT tag) {
        // Nothing of this class's own is read back, so a reloaded boss has no world event attached
        // until setWorldEvent is called again.
        super.func_70037_a(tag);
    }
}
