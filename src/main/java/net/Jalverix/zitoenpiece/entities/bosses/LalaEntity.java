/*
 * Builds a boss version of the humandrill mob with fixed stats, haki data, two equipped abilities
 * and a set of combat goals, all set on the server in the constructor. Each tick it updates a
 * purple boss bar from the ratio of current to maximum health, equips a tagged axe once per
 * instance, and clears haki overuse every 20 ticks. Damage from each new player raises the maximum
 * and heals a share of it, and the first time health falls to half or below it starts phase 2,
 * which spawns three humandrills and changes two attributes. Only the phase flag is written to
 * NBT.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.haki.HaoshokuHakiGuardWrapperGoal;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntitySize;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.Pose;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.BossInfo;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerBossInfo;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiFullbodyHardeningWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiImbuingWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiInternalDestructionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.HaoshokuHakiInfusionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.GeppoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.TekkaiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.HiryuKaenWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.ShiShishiSonsonWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.YakkodoriWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

public class LalaEntity extends HumandrillEntity {
    private static final float LALA_SIZE = 3.0F;
    /**
     * UUIDs of players who have already hit this boss, so the health bonus is given once per
     * player; the set is not written to NBT and is empty again after a reload.
     */
    private final Set<UUID> combatants = new HashSet<>();
    private final ServerBossInfo bossInfo = new ServerBossInfo(new StringTextComponent("Lala, King of Humandrills"), BossInfo.Color.PURPLE, BossInfo.Overlay.PROGRESS);
    /**
     * Makes phase 2 start only once; it is saved and restored through NBT, so a reloaded boss does
     * not start it again.
     */
    private boolean phase2 = false;
    /**
     * Not saved, so each new instance, on either side, equips the axe on its first tick, including
     * after a reload.
     */
    private boolean initialized = false;

    public LalaEntity(EntityType<LalaEntity> type, World world) {
        super(type, world);
        // Capabilities, attributes and goals are set only on the server; a client instance keeps
        // the inherited defaults.
        if (!world.field_72995_K) {
            IEntityStats entityStats = EntityStatsCapability.get(this);
            if (entityStats != null) {
                entityStats.setDoriki(8000);
                entityStats.setBelly(0);
                entityStats.setRace("empty");
            }
            
            IHakiData hakiData = HakiDataCapability.get(this);
            if (hakiData != null) {
                hakiData.setBusoshokuHakiExp(50000F);
                hakiData.setKenbunshokuHakiExp(50000f);
                hakiData.setHakiOveruse(0);
            }
            
            // Fills ability slots 0 and 1, presumably for the haki wrapper goals registered below.
            IAbilityData abilityData = AbilityDataCapability.get(this);
            if (abilityData != null) {
                abilityData.setEquippedAbility(0, ModAbilities.HAOSHOKU_HAKI_GUARD.get().createAbility());
                abilityData.setEquippedAbility(1, HaoshokuHakiInfusionAbility.INSTANCE.createAbility());
            }
            
            // These base values match createAttributes; the call after them sets current health to
            // the new maximum so the boss spawns at full health.
            this.func_110148_a(Attributes.field_233818_a_).func_111128_a(900D);
            this.func_110148_a(Attributes.field_233823_f_).func_111128_a(12D);
            this.func_110148_a(Attributes.field_233821_d_).func_111128_a(0.35D);
            this.func_110148_a(Attributes.field_233826_i_).func_111128_a(22D);
            this.func_70606_j(this.func_110138_aP());
            
            // The melee goal has priority 0, then the haki goals (1), swordsman techniques (2) and
            // movement or defence techniques (3); several goals share each priority.
            this.field_70714_bg.func_75776_a(0, new ImprovedMeleeAttackGoal(this, 1.2D, true));
            
            this.field_70714_bg.func_75776_a(2, new HiryuKaenWrapperGoal(this));
            this.field_70714_bg.func_75776_a(2, new ShiShishiSonsonWrapperGoal(this));
            this.field_70714_bg.func_75776_a(2, new YakkodoriWrapperGoal(this));
            
            this.field_70714_bg.func_75776_a(1, new BusoshokuHakiFullbodyHardeningWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new BusoshokuHakiImbuingWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new BusoshokuHakiInternalDestructionWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new HaoshokuHakiInfusionWrapperGoal(this));
            this.field_70714_bg.func_75776_a(1, new HaoshokuHakiGuardWrapperGoal(this));
            
            this.field_70714_bg.func_75776_a(3, new SoruWrapperGoal(this));
            this.field_70714_bg.func_75776_a(3, new GeppoWrapperGoal(this));
            this.field_70714_bg.func_75776_a(3, new TekkaiWrapperGoal(this));
            
            // The second selector gets one goal that picks the nearest player as a target.
            this.field_70715_bh.func_75776_a(1, new NearestAttackableTargetGoal<PlayerEntity>(this, PlayerEntity.class, true));
        }
    }

    /**
     * Starts from the humandrill defaults and overrides the same four attributes with the values
     * the constructor sets.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return HumandrillEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 900D)
                .func_233815_a_(Attributes.field_233823_f_, 12D)
                .func_233815_a_(Attributes.field_233821_d_, 0.35D)
                .func_233815_a_(Attributes.field_233826_i_, 22D);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        
        if (!this.field_70170_p.field_72995_K) {
            // Progress is the health ratio from 0 to 1; 450 of 900 shows a half-full bar.
            this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());
        }
        
        if (!this.initialized) {
            this.forceAxeWeapon();
            this.initialized = true;
        }
        
        // Runs when the tick counter is a multiple of 20 and resets any haki overuse to 0, so
        // overuse never builds up for longer than that.
        if (!this.field_70170_p.field_72995_K && this.field_70173_aa % 20 == 0) {
            IHakiData hakiData = HakiDataCapability.get(this);
            if (hakiData != null && hakiData.getHakiOveruse() > 0) {
                hakiData.setHakiOveruse(0);
            }
        }
    }

    private void forceAxeWeapon() {
        ItemStack axe = new ItemStack(ModWeapons.AXE.get());
        // Marks the stack with an isClone flag in its NBT tag, creating the tag if it is absent,
        // before putting it in the main hand.
        axe.func_196082_o().func_74757_a("isClone", true);
        this.func_184201_a(EquipmentSlotType.MAINHAND, axe);
        if (!this.field_70170_p.field_72995_K) {
            System.out.println("[LALA] Server - Weapon set to: " + this.func_184614_ca().func_77973_b().getRegistryName());
        }
    }

    public float getSize() {
        return LALA_SIZE;
    }

    /**
     * Scales the entity type's base size by LALA_SIZE whatever the pose, so the box is three times
     * the base box.
     */
    public EntitySize func_213305_a(Pose pose) {
        return this.func_200600_R().func_220334_j().func_220313_a(LALA_SIZE);
    }

    /**
     * Writes exactly one float, which readSpawnData must read back so both sides agree on the
     * buffer layout.
     */
    public void writeSpawnData(PacketBuffer buffer) {
        buffer.writeFloat(LALA_SIZE);
    }

    public void readSpawnData(PacketBuffer buffer) {
        // The size is fixed, so the sent value is read and discarded
        buffer.readFloat();
    }

    /**
     * The empty body makes the inherited method do nothing for this boss.
     */
    protected void func_213337_cE() {}

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (!this.field_70170_p.field_72995_K) {
            Entity attacker = source.func_76346_g();
            if (attacker instanceof PlayerEntity) {
                UUID id = attacker.func_110124_au();
                // Only a player's first hit grows the pool; hits from non-players and repeat hits
                // skip this step.
                if (!combatants.contains(id)) {
                    combatants.add(id);
                    double max = this.func_110148_a(Attributes.field_233818_a_).func_111125_b();
                    // The base value grows by 10% each time and is healed by 5% of the new value:
                    // 900 becomes 990 with 49.5 healed, and a second new player makes it 1089 with
                    // 54.45 healed.
                    double newMax = max * 1.10D;
                    this.func_110148_a(Attributes.field_233818_a_).func_111128_a(newMax);
                    this.func_70691_i((float)(newMax * 0.05D));
                }
            }
            // This check runs before super applies the current hit, so the health it reads comes
            // from earlier hits, after any heal just above.
            if (!phase2 && this.func_110143_aJ() <= this.func_110138_aP() * 0.5F) {
                phase2 = true;
                this.startPhase2();
            }
        }
        return super.func_70097_a(source, amount);
    }

    private void startPhase2() {
        // Spawns three humandrills at the boss's height, each offset by -2 to 2 blocks on x and z
        // with a random yaw and zero pitch.
        for (int i = 0; i < 3; i++) {
            HumandrillEntity minion = new HumandrillEntity(ModEntities.HUMANDRILL.get(), this.field_70170_p);
            minion.func_70012_b(this.func_226277_ct_() + (this.field_70146_Z.nextInt(5) - 2), this.func_226278_cu_(), this.func_226281_cx_() + (this.field_70146_Z.nextInt(5) - 2), this.field_70146_Z.nextFloat() * 360.0F, 0.0F);
            this.field_70170_p.func_217376_c(minion);
        }
        // Sets these two base values outright, 22 to 12 and 0.35 to 0.4, rather than adding to
        // them.
        this.func_110148_a(Attributes.field_233826_i_).func_111128_a(12D);
        this.func_110148_a(Attributes.field_233821_d_).func_111128_a(0.4D);
    }

    @Override
    public void func_184178_b(ServerPlayerEntity player) {
        super.func_184178_b(player);
        // A player passed here is added to the boss bar, and the method below removes them, so
        // only those players see it.
        this.bossInfo.func_186760_a(player);
    }

    @Override
    public void func_184203_c(ServerPlayerEntity player) {
        super.func_184203_c(player);
        this.bossInfo.func_186761_b(player);
    }

    @Override
    public IPacket<?> func_213297_N() {
        // Uses the Forge spawning packet so writeSpawnData and readSpawnData are sent with the
        // spawn.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        // Only the phase flag is added to what super writes; the combatants set and the
        // initialized flag are not saved.
        nbt.func_74757_a("phase2", this.phase2);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        // A compound without the key reads as false, so such an entity starts in phase 1.
        this.phase2 = nbt.func_74767_n("phase2");
    }
}
