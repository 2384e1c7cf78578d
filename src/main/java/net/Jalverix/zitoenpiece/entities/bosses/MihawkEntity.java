/*
 * Defines a boss mob that fights with swordsman skills and Haki, shows a yellow boss bar, and
 * enters a stronger second phase once its health falls to 70% of the maximum. When field_72995_K
 * is false, the constructor sets capability stats, equips two abilities and registers goals. Among
 * them is a ThreatBasedTargetGoal that the damage handler feeds with damage from players.
 * setDuelMode swaps that goal for one locked to a single player's UUID, while the periodic update
 * method drives the bar, the first weapon and the phase switch. Phase and duel state go to NBT,
 * and reading back a duel-mode entity removes it.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.piratestatus.EmperorAchievementData;
import net.Jalverix.zitoenpiece.duels.MihawkDuelManager;
import net.Jalverix.zitoenpiece.entities.mobs.goals.FactionTargetHelper;
import net.Jalverix.zitoenpiece.entities.mobs.goals.ThreatBasedTargetGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.WaterEscapeGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.haki.HaoshokuHakiGuardWrapperGoal;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.worldevent.WorldBossEvent;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.BossInfo;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerBossInfo;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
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
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.GeppoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.HiryuKaenWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.OTatsumakiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.SanbyakurokujuPoundHoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.ShiShishiSonsonWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.YakkodoriWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

public class MihawkEntity extends OPEntity {

    /**
     * Only getTexture returns this location, in the zitoenpiece namespace.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece",
            "textures/entity/mihawk.png");

    /** Health percentage threshold to switch to serious mode */
    private static final float SERIOUS_PHASE_THRESHOLD = 0.7f;

    /**
     * The bar's watcher list grows and shrinks through func_184178_b and func_184203_c, and
     * announcePhaseChange messages exactly those watchers. The update method sets its progress to
     * current health divided by max health.
     */
    private final ServerBossInfo bossInfo = new ServerBossInfo(
            new StringTextComponent("Dracule Mihawk"),
            BossInfo.Color.YELLOW,
            BossInfo.Overlay.PROGRESS);

    /**
     * Set from outside through setWorldEvent. While it is non-null, every damage call on the
     * server is forwarded to it; null skips that forwarding.
     */
    @Nullable
    private WorldBossEvent worldEvent;

    /** Whether the boss has been initialized (equipment set, etc.) */
    private boolean initialized = false;

    /** Whether Mihawk switched to serious mode (knife -> Yoru) */
    private boolean isSerious = false;

    /** Whether the phase 2 announcement has been made */
    private boolean hasAnnouncedPhase2 = false;

    /** 1v1 Duel mode - targets only a specific player, no threat system */
    private boolean isDuelMode = false;

    /** UUID of the player challenging Mihawk to a duel */
    private UUID duelChallengerUUID = null;

    /** Threat-based targeting goal for world event mode */
    private ThreatBasedTargetGoal threatTargetGoal;

    /**
     * Stats, abilities and goals are only built when field_72995_K is false, so on the other side
     * threatTargetGoal stays null. The damage handler checks for that null before recording.
     */
    public MihawkEntity(EntityType<? extends MihawkEntity> type, World world) {
        super(type, world);
        if (!world.field_72995_K) {
            this.initializeStats();
            this.initializeAbilities();
            this.initializeGoals();
        }
    }

    /**
     * These defaults sit on top of OPEntity's. initializeStats sets the same speed, armor,
     * toughness, knockback and follow-range values again, so both places must change together. Max
     * health 1000 is the base for the phase test: serious mode starts at 700 health or below.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 1000D) // 500 hearts
                .func_233815_a_(Attributes.field_233823_f_, 15.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.35D)
                .func_233815_a_(Attributes.field_233826_i_, 20.0D)
                .func_233815_a_(Attributes.field_233827_j_, 12.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.7D)
                .func_233815_a_(Attributes.field_233819_b_, 100.0D);
    }

    /**
     * Initializes Mihawk's stats: extremely high Haki, sword-focused.
     */
    private void initializeStats() {
        // Either capability may come back null, so each block is guarded; a missing capability
        // leaves the entity's defaults in place.
        IEntityStats entityStats = EntityStatsCapability.get(this);
        if (entityStats != null) {
            entityStats.setBelly(0);
            entityStats.setRace(ModValues.HUMAN);
            entityStats.setFaction(ModValues.PIRATE);
            entityStats.setFightingStyle(ModValues.SWORDSMAN);
            entityStats.setBounty(999_999_999L);
        }

        IHakiData hakiData = HakiDataCapability.get(this);
        if (hakiData != null) {
            // Both Haki kinds get 100000 experience. Overuse starts at 0 and is cleared again by
            // the update method whenever field_70173_aa is a multiple of 20.
            hakiData.setBusoshokuHakiExp(100000.0f);
            hakiData.setKenbunshokuHakiExp(100000.0f);
            hakiData.setHakiOveruse(0);
        }

        // Base movement speed
        this.func_110148_a(Attributes.field_233821_d_).func_111128_a(0.35D);
        
        // Set armor and toughness
        this.func_110148_a(Attributes.field_233826_i_).func_111128_a(20.0D);
        this.func_110148_a(Attributes.field_233827_j_).func_111128_a(12.0D);
        
        // Set knockback resistance
        this.func_110148_a(Attributes.field_233820_c_).func_111128_a(0.7D);

        // Set follow range
        this.func_110148_a(Attributes.field_233819_b_).func_111128_a(100.0D);

        // Current health is set to the maximum after the attribute calls, so the boss starts full
        // and the bar starts at 1.0.
        this.func_70606_j(this.func_110138_aP());
    }

    /**
     * Sets up Mihawk's abilities: Haoshoku Haki Guard and Infusion.
     */
    private void initializeAbilities() {
        IAbilityData abilityData = AbilityDataCapability.get(this);
        if (abilityData != null) {
            // Slot 0 holds the guard ability and slot 1 the infusion, each created fresh for this
            // entity; with a null capability neither is equipped.
            abilityData.setEquippedAbility(0, ModAbilities.HAOSHOKU_HAKI_GUARD.get().createAbility());
            abilityData.setEquippedAbility(1, HaoshokuHakiInfusionAbility.INSTANCE.createAbility());
        }
    }

    /**
     * Sets up Mihawk's AI goals: melee attack, all swordsman skills, Busoshoku Haki, Rokushiki movement.
     * In world event mode: uses ThreatBasedTargetGoal for threat-based retarget.
     */
    private void initializeGoals() {
        // The helper's basic NPC goals are added first. The goals below take numbers from -1 for
        // water escape up to 3 for movement, and several share the value 1 or 2.
        MobsHelper.addBasicNPCGoals(this);
        
        // Water escape goal
        this.field_70714_bg.func_75776_a(-1, new WaterEscapeGoal(this, 15, 20, 40));
        
        // Core melee combat
        this.field_70714_bg.func_75776_a(0, new ImprovedMeleeAttackGoal(this, 1.2D, true));

        // Busoshoku Haki (passive, high priority)
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiImbuingWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiInternalDestructionWrapperGoal(this));

        // Haoshoku Haki abilities
        this.field_70714_bg.func_75776_a(1, new HaoshokuHakiInfusionWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new HaoshokuHakiGuardWrapperGoal(this));

        // All Swordsman skills
        this.field_70714_bg.func_75776_a(2, new ShiShishiSonsonWrapperGoal(this));      // Lion Song
        this.field_70714_bg.func_75776_a(2, new YakkodoriWrapperGoal(this));            // Eagle's Wing Slash
        this.field_70714_bg.func_75776_a(2, new SanbyakurokujuPoundHoWrapperGoal(this));// Three Hundred and Sixty Pound Cannon
        this.field_70714_bg.func_75776_a(2, new HiryuKaenWrapperGoal(this));            // Fire Dragon Unrivaled Flame
        this.field_70714_bg.func_75776_a(2, new OTatsumakiWrapperGoal(this));           // Big Dragon Typhoon

        // Movement
        this.field_70714_bg.func_75776_a(3, new SoruWrapperGoal(this));
        this.field_70714_bg.func_75776_a(3, new GeppoWrapperGoal(this));

        // Threat-based targeting for world event mode
        this.threatTargetGoal = new ThreatBasedTargetGoal(this, 100.0,
                1.2f, 0.3f, 0.2f, 60,
                FactionTargetHelper.createPiratePredicate());
        this.field_70715_bh.func_75776_a(1, this.threatTargetGoal);
    }

    /**
     * Sets duel mode - Mihawk only targets the specified challenger, no threat system.
     */
    public void setDuelMode(boolean duelMode, @Nullable ServerPlayerEntity challenger) {
        this.isDuelMode = duelMode;
        // The UUID is stored even when duelMode is false, and a null challenger clears it.
        this.duelChallengerUUID = challenger != null ? challenger.func_110124_au() : null;
        
        // Targeting changes only when the flag is true and a challenger is given. Calling with
        // false does not put threatTargetGoal back, so the swap happens in one direction only.
        if (duelMode && challenger != null) {
            // Remove threat-based targeting, add direct targeting only on duel challenger
            this.field_70715_bh.func_85156_a(this.threatTargetGoal);
            // The predicate compares each candidate's UUID with duelChallengerUUID when it is
            // tested, so only the challenger qualifies, even if other players stand closer.
            this.field_70715_bh.func_75776_a(1, new NearestAttackableTargetGoal<>(
                    this, PlayerEntity.class, 10, true, false,
                    target -> target.func_110124_au().equals(this.duelChallengerUUID)));
            
            // Immediately target the challenger
            this.func_70624_b(challenger);
            
            // Rebuild boss bar for 1v1
            this.bossInfo.func_186739_a(new StringTextComponent("Dracule Mihawk"));
        }
    }

    public boolean isDuelMode() {
        return this.isDuelMode;
    }
    
    @Nullable
    public UUID getDuelChallengerUUID() {
        return this.duelChallengerUUID;
    }

    /**
     * Equips Mihawk with a clone of Mihawk's Knife (normal mode).
     */
    private void equipKnife() {
        // Each call builds a new stack and tags it isClone true before placing it in MAINHAND,
        // which replaces whatever was held.
        ItemStack knife = new ItemStack(
                ModWeapons.MIHAWKS_KNIFE.get());

        // Mark as clone
        knife.func_196082_o().func_74757_a("isClone", true);
        this.func_184201_a(EquipmentSlotType.MAINHAND, knife);
    }

    /**
     * Equips Mihawk with a clone of Yoru (serious mode).
     */
    private void equipYoru() {
        // Same pattern as equipKnife, but with Yoru; the update method never calls it, so only the
        // phase switch and NBT loading give this weapon.
        ItemStack yoru = new ItemStack(
                ModWeapons.YORU.get());

        // Mark as clone
        yoru.func_196082_o().func_74757_a("isClone", true);
        this.func_184201_a(EquipmentSlotType.MAINHAND, yoru);
    }

    /**
     * Switches Mihawk to serious mode: replaces knife with Yoru, boosts attack.
     */
    private void enterSeriousMode() {
        // This guard makes the switch happen once, so the weapon, the attributes, the bar and the
        // announcement change only on the first call.
        if (this.isSerious) return;
        this.isSerious = true;

        // The values that follow raise attack from 15 to 22.5 (1.5 times the createAttributes
        // value), armor from 20 to 25 and knockback resistance from 0.7 to 0.9.
        this.equipYoru();

        // Boost attack damage, armor and knockback resistance
        this.func_110148_a(Attributes.field_233823_f_).func_111128_a(22.5D);
        this.func_110148_a(Attributes.field_233826_i_).func_111128_a(25.0D);
        this.func_110148_a(Attributes.field_233820_c_).func_111128_a(0.9D);

        // Update boss bar to reflect serious mode
        if (this.isDuelMode) {
            // Both branches set the same red-tagged title, so duel fights and event fights show
            // the same bar text.
            this.bossInfo.func_186739_a(new StringTextComponent("Dracule Mihawk "
                    + TextFormatting.RED + "[SERIOUS]"));
        } else {
            this.bossInfo.func_186739_a(new StringTextComponent("Dracule Mihawk "
                    + TextFormatting.RED + "[SERIOUS]"));
        }
        this.bossInfo.func_186745_a(BossInfo.Color.RED);

        // Announce phase 2 change
        if (!this.hasAnnouncedPhase2) {
            // The flag is set before the message goes out and is saved in NBT next to IsSerious.
            this.hasAnnouncedPhase2 = true;
            this.announcePhaseChange();
        }
    }

    /**
     * Announces to all boss bar watchers that Mihawk entered serious mode.
     */
    private void announcePhaseChange() {
        // Only players in the bar's current watcher list get the line; each message is sent with
        // that player's own UUID.
        for (ServerPlayerEntity player : this.bossInfo.func_186757_c()) {
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.DARK_RED + ""
                            + TextFormatting.BOLD + "Mihawk: \"Be proud, you've earned the right to see my blade.\""),
                    player.func_110124_au());
        }
    }

    /** Returns whether Mihawk is in serious mode. */
    public boolean isSerious() {
        return this.isSerious;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Everything after the superclass call runs only when field_72995_K is false.
        if (!this.field_70170_p.field_72995_K) {
            // Update boss bar health
            this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());

            // Initial equipment
            if (!this.initialized) {
                // The knife goes on during the first update rather than in the constructor.
                // Loading a serious boss from NBT sets initialized first, so this step never
                // replaces Yoru.
                this.equipKnife();
                this.initialized = true;
            }

            // Check for serious mode trigger at 70% HP
            if (!this.isSerious && this.func_110143_aJ() / this.func_110138_aP() <= SERIOUS_PHASE_THRESHOLD) {
                // Worked example: at 700 of 1000 health, 0.7 meets the <= test and the switch
                // fires; at 701, 0.701 does not.
                this.enterSeriousMode();
            }

            // Clear Haki overuse debuff every second (Mihawk can always use Haki)
            if (this.field_70173_aa % 20 == 0) {
                // The overuse value is only written when it is above zero, and a null capability
                // skips the reset.
                IHakiData hakiData = HakiDataCapability.get(this);
                if (hakiData != null && hakiData.getHakiOveruse() > 0) {
                    hakiData.setHakiOveruse(0);
                }
            }
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Record damage for threat system
        if (!this.field_70170_p.field_72995_K && source.func_76346_g() instanceof PlayerEntity) {
            // Threat is recorded only when func_76346_g is a player, so damage from mobs or from
            // the environment adds no threat.
            PlayerEntity attacker = (PlayerEntity) source.func_76346_g();
            if (this.threatTargetGoal != null) {
                this.threatTargetGoal.recordDamage(attacker, amount);
            }
        }

        // The event hears about every source, not only players. It and the threat goal are told
        // before the superclass decides whether the hit applies, so damage that is later rejected
        // is still counted.
        if (this.worldEvent != null && !this.field_70170_p.field_72995_K) {
            this.worldEvent.onBossDamaged(source, amount);
        }
        return super.func_70097_a(source, amount);
    }

    @Override
    public void func_70645_a(DamageSource source) {
        IAbilityData abilityData = AbilityDataCapability.get(this);
        if (abilityData != null) {
            try {
                // Equipped abilities are cleared first. Any exception from clearing is swallowed
                // so that the kill credit, the duel handling and the drop still run.
                abilityData.getRawEquippedAbilities().clear();
            } catch (Exception ignored) {
            }
        }

        // Emperor achievement: record boss kill
        if (source.func_76346_g() instanceof ServerPlayerEntity) {
            // The kill counts only when func_76346_g is a server player; it is recorded under
            // "mihawk" against that player's UUID in the world-level EmperorAchievementData.
            ServerPlayerEntity killer = (ServerPlayerEntity) source.func_76346_g();
            EmperorAchievementData emperorData = EmperorAchievementData.get(
                    (ServerWorld) this.field_70170_p);
            emperorData.recordBossKill(killer.func_110124_au(), "mihawk");
        }

        // Handle duel mode death
        if (this.isDuelMode && !this.field_70170_p.field_72995_K) {
            // Only duel-mode deaths reach the duel manager, so deaths in event mode skip it.
            MihawkDuelManager.getInstance().onMihawkDeath(this);
        }

        // Drop reward - 5x Black Dye
        if (!this.field_70170_p.field_72995_K) {
            ItemStack blackDye = new ItemStack(
                    Items.field_222086_lz, 5);
            this.func_199701_a_(blackDye);
        }

        super.func_70645_a(source);
    }

    @Override
    public void func_184178_b(ServerPlayerEntity player) {
        // Each player passed here joins the boss bar, and func_184203_c below takes them out
        // again; announcePhaseChange depends on this list.
        super.func_184178_b(player);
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
     * No NBT key stores this link, so after a reload the event has to call this again to keep
     * receiving damage reports.
     */
    public void setWorldEvent(@Nullable WorldBossEvent event) {
        this.worldEvent = event;
    }

    /**
     * Null when the constructor skipped goal setup because field_72995_K was true.
     */
    @Nullable
    public ThreatBasedTargetGoal getThreatTargetGoal() {
        return this.threatTargetGoal;
    }

    public ResourceLocation getTexture() {
        return TEXTURE;
    }

    /**
     * The empty body replaces the superclass behavior, so this method does nothing for this boss.
     */
    protected void func_213337_cE() {
        // Intentionally left empty
    }

    /**
     * The spawn packet is built through Forge's NetworkHooks.
     */
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        // Four keys can be written: IsSerious, HasAnnouncedPhase2, IsDuelMode and, only when set,
        // DuelChallengerUUID. The world event, the initialized flag and the threat data are not
        // saved.
        nbt.func_74757_a("IsSerious", this.isSerious);
        nbt.func_74757_a("HasAnnouncedPhase2", this.hasAnnouncedPhase2);
        nbt.func_74757_a("IsDuelMode", this.isDuelMode);
        if (this.duelChallengerUUID != null) {
            nbt.func_186854_a("DuelChallengerUUID", this.duelChallengerUUID);
        }
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        this.isSerious = nbt.func_74767_n("IsSerious");
        this.hasAnnouncedPhase2 = nbt.func_74767_n("HasAnnouncedPhase2");
        this.isDuelMode = nbt.func_74767_n("IsDuelMode");
        // The key is checked first because it is only written when a challenger existed.
        if (nbt.func_186855_b("DuelChallengerUUID")) {
            this.duelChallengerUUID = nbt.func_186857_a("DuelChallengerUUID");
        }

        // Restore equipment and seriousness state
        if (this.isSerious) {
            // The serious state is rebuilt directly instead of through enterSeriousMode, so no
            // phase message is sent again. Setting initialized keeps the update method from
            // swapping the knife back in.
            this.equipYoru();
            this.initialized = true;
            this.func_110148_a(Attributes.field_233823_f_).func_111128_a(22.5D);
            this.bossInfo.func_186745_a(BossInfo.Color.RED);
            this.bossInfo.func_186739_a(new StringTextComponent("Dracule Mihawk "
                    + TextFormatting.RED + "[SERIOUS]"));
        }

        if (this.isDuelMode) {
            // A loaded duel-mode entity is removed instead of resumed, because only setDuelMode
            // builds the challenger-locked goal and removes the threat goal.
            this.func_70106_y(); // Remove from world if duel mode is being restored
        }
    }
}
