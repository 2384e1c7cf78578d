/*
 * Defines a shadow-stealing boss mob whose server-side state is driven from its per-tick update.
 * Each tick refreshes the boss bar, counts down the steal cooldown and the burst window, ages
 * stolen shadows and checks the health ratio for phase changes. A successful melee hit on a player
 * takes that player's shadow, records it with a return timer, marks it in MoriaShadowRegistry and
 * spawns a soldier carrying it. Expiry, death or permanent removal hands shadows back, queuing a
 * restore in ShadowDebtData when the player is not in the world. A separate Asgard shadow count
 * scales the hitbox and attribute bonuses, and a rolling tally of recent damage is exposed through
 * public methods. Shadow count, Asgard count and phase are synced to clients, and all of this
 * state is written to and read from NBT.
 */
package net.Jalverix.zitoenpiece.entities.bosses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.shadow.MoriaShadowRegistry;
import net.Jalverix.zitoenpiece.entities.mobs.goals.WaterEscapeGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.kage.KagemushaGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.kage.ShadowsAsgardGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.kage.SummonDoppelmanGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.kage.SummonNightmareSoldiersGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.kage.TsunoTokageWrapperGoal;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.BossInfo;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerBossInfo;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.FactionHurtByTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiImbuingWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.kage.BlackBoxWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.kage.BrickBatWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.GeppoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.SoruWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Most state changes are guarded to the logical server, while the client reads the synced data
 * parameters and resizes itself from them.
 */
public class MoriaEntity extends OPEntity {

    /**
     * Cap on the synced shadow count; setShadows clamps to it and stealShadow refuses once it is
     * reached.
     */
    public static final int MAX_SHADOWS = 30;
    /**
     * 20 * 60 * 3 = 3600 ticks, three minutes at twenty ticks per second, before tickStolenShadows
     * returns a stolen shadow.
     */
    public static final int SHADOW_RETURN_TICKS = 20 * 60 * 3;
    /**
     * After each steal, further steals wait 100 ticks, five seconds at twenty ticks per second.
     */
    public static final int STEAL_COOLDOWN_TICKS = 100;

    /**
     * Health fraction at or below which phase two begins; with the 1100 maximum health from
     * createAttributes that is 660 health.
     */
    public static final double PHASE_TWO_THRESHOLD = 0.60D;

    /**
     * Phase three begins at or below this fraction, which is 330 of 1100 health.
     */
    public static final double PHASE_THREE_THRESHOLD = 0.30D;

    public static final float KAGEMUSHA_DAMAGE_THRESHOLD = 45.0F;

    /**
     * Ticks a burst of damage stays open after the latest hit; each new hit restarts the full 60.
     */
    public static final int BURST_WINDOW_TICKS = 60;

    public static final int MAX_ASGARD_SHADOWS = 30;

    /**
     * At the full 30 Asgard shadows the size multiplier from getAsgardScale reaches 1.35.
     */
    public static final float MAX_ASGARD_SCALE_BONUS = 0.35F;

    /**
     * Fixed modifier ids let applyAsgardModifiers find and replace its own earlier bonus on each
     * attribute instead of stacking a new one.
     */
    private static final java.util.UUID ASGARD_ARMOR_UUID =
            java.util.UUID.fromString("b4e21c07-9a3f-4d18-8f52-6d0c1a7e33b1");
    private static final java.util.UUID ASGARD_ATTACK_UUID =
            java.util.UUID.fromString("c72f5d19-2b64-4a90-9e13-8f4a2c6b7d05");
    private static final java.util.UUID ASGARD_TOUGHNESS_UUID =
            java.util.UUID.fromString("d18a3e42-7c05-4b6f-83d9-1e5b9a2c4f76");
    private static final java.util.UUID ASGARD_RANGE_UUID =
            java.util.UUID.fromString("e903b6d5-4f18-42a7-95c0-7b3e8d1a6c29");
    private static final java.util.UUID ASGARD_STEP_UUID =
            java.util.UUID.fromString("f5c04a83-1d97-46e2-b708-3a9c5e2d8b14");
    private static final java.util.UUID ASGARD_KNOCKBACK_UUID =
            java.util.UUID.fromString("a2d79f61-8e30-4c5b-91a6-4f7d0b3e5c88");

    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/models/moria.png");

    /**
     * Synced integer kept between 0 and MAX_SHADOWS by setShadows.
     */
    private static final DataParameter<Integer> SHADOWS =
            EntityDataManager.func_187226_a(MoriaEntity.class, DataSerializers.field_187192_b);
    /**
     * Current phase, 1 to 3; it starts at 1 in func_70088_a and never goes back down.
     */
    private static final DataParameter<Integer> PHASE =
            EntityDataManager.func_187226_a(MoriaEntity.class, DataSerializers.field_187192_b);
    /**
     * Synced so that clients can resize the hitbox through func_184206_a when the count changes.
     */
    private static final DataParameter<Integer> ASGARD_SHADOWS =
            EntityDataManager.func_187226_a(MoriaEntity.class, DataSerializers.field_187192_b);

    /**
     * Shown only to players tracking this entity, see func_184178_b and func_184203_c; its fill is
     * updated each server tick.
     */
    private final ServerBossInfo bossInfo = new ServerBossInfo(new StringTextComponent("Gecko Moria"), BossInfo.Color.PURPLE, BossInfo.Overlay.NOTCHED_10);

    /**
     * Maps each victim's UUID to the ticks left before return; stealShadow only adds a victim who
     * still has a shadow.
     */
    private final Map<UUID, Integer> stolenShadows = new HashMap<>();

    /**
     * Built once in initializeGoals but only registered with the goal selector when the matching
     * phase is reached or restored from NBT.
     */
    private final List<Goal> phaseTwoGoals = new ArrayList<>();
    private final List<Goal> phaseThreeGoals = new ArrayList<>();

    /**
     * Ticks left before another melee steal is allowed; it counts down to zero in func_70071_h_.
     */
    private int stealCooldown = 0;

    /**
     * Saved to NBT so that the full-health reset and the scissor equip in the first server tick
     * happen once per boss, not after every reload.
     */
    private boolean statsInitialized = false;

    /**
     * Damage summed over the current burst window; it is cleared when the window lapses or by
     * resetBurstDamage.
     */
    private float burstDamage = 0.0F;
    private int burstWindow = 0;

    /**
     * Cached reference; getDoppelman drops it once the entity is no longer alive.
     */
    @Nullable
    private MoriaDoppelmanEntity doppelman;

    public MoriaEntity(EntityType<? extends MoriaEntity> type, World world) {
        super(type, world);

        // Stats, fruit, haki and goals are only set up on the logical server, so a client copy
        // gets no goals and empty phase lists.
        if (world != null && !world.field_72995_K) {
            this.initializeStats();
            this.initializeGoals();
        }
    }

    /**
     * Starts from the base mob attributes and overrides them; the 1100 max health here is the
     * denominator for the phase thresholds and the boss bar.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 1100.0D)
                .func_233815_a_(Attributes.field_233823_f_, 14.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.28D)
                .func_233815_a_(Attributes.field_233826_i_, 24.0D)
                .func_233815_a_(Attributes.field_233827_j_, 14.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.9D)
                .func_233815_a_(Attributes.field_233819_b_, 70.0D);
    }

    /**
     * Each capability block is independent, so a capability that is not attached skips only its
     * own values.
     */
    private void initializeStats() {
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null) {
            stats.setBelly(0L);
            stats.setDoriki(20000);
            stats.setRace(ModValues.HUMAN);
            stats.setFaction(ModValues.PIRATE);
            stats.setBounty(320000000L);
            stats.setShadow(true);
        }

        IDevilFruit fruitData = DevilFruitCapability.get(this);
        if (fruitData != null) {
            fruitData.setDevilFruit(ModAbilities.KAGE_KAGE_NO_MI.getRegistryName());
        }

        IHakiData hakiData = HakiDataCapability.get(this);
        if (hakiData != null) {
            hakiData.setBusoshokuHakiExp(50000.0F);
            hakiData.setKenbunshokuHakiExp(20000.0F);
            hakiData.setHakiOveruse(0);
        }
    }

    /**
     * Looks the item up by registry name and equips nothing if it is not registered; a drop chance
     * of zero keeps the scissors from dropping.
     */
    private void equipScissors() {
        Item scissors = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", "scissors"));
        if (scissors != null) {
            this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(scissors));
            this.func_184642_a(EquipmentSlotType.MAINHAND, 0.0F);
        }
    }

    /**
     * Lower priority numbers win in the goal selector, so the two priority-0 goals and the
     * priority -1 water escape outrank melee and the other abilities.
     */
    private void initializeGoals() {
        MobsHelper.addBasicNPCGoals(this);

        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.0D, true));

        this.field_70714_bg.func_75776_a(1, new BusoshokuHakiImbuingWrapperGoal(this));

        this.field_70714_bg.func_75776_a(2, new BrickBatWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new BlackBoxWrapperGoal(this));
        this.field_70714_bg.func_75776_a(3, new SoruWrapperGoal(this));

        this.field_70714_bg.func_75776_a(2, new SummonDoppelmanGoal(this));
        this.field_70714_bg.func_75776_a(0, new KagemushaGoal(this));

        this.field_70714_bg.func_75776_a(2, new SummonNightmareSoldiersGoal(this));
        this.field_70714_bg.func_75776_a(0, new ShadowsAsgardGoal(this));

        this.field_70714_bg.func_75776_a(1, new WaterEscapeGoal(this));
        // A second, differently configured water escape at priority -1 runs ahead of everything
        // else, including the priority-1 one.
        this.field_70714_bg.func_75776_a(-1, new WaterEscapeGoal(this, 15, 20, 40));

        this.phaseTwoGoals.add(new GeppoWrapperGoal(this));
        // The same goal type is added with different ranges for phase two and phase three, and
        // both stay registered once phase three is reached.
        this.phaseTwoGoals.add(new TsunoTokageWrapperGoal(this).setRange(6.0D, 30.0D));

        this.phaseThreeGoals.add(new TsunoTokageWrapperGoal(this).setRange(4.0D, 40.0D));

        // Faction targeting is only added when the predicate is not null, while player targeting
        // below is added in every case.
        Predicate<Entity> factionScope = ModEntityPredicates.getEnemyFactions(this);
        if (factionScope != null) {
            this.field_70715_bh.func_75776_a(1, new FactionHurtByTargetGoal(this, factionScope));
            this.field_70715_bh.func_75776_a(2,
                    new NearestAttackableTargetGoal<MobEntity>(this, MobEntity.class, 10, true, true, target -> factionScope.test(target)));
        }
        this.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal<PlayerEntity>(this, PlayerEntity.class, true));
    }

    /**
     * Registers the synced values with defaults of no stolen shadows, phase 1 and no Asgard
     * shadows.
     */
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(SHADOWS, 0);
        this.field_70180_af.func_187214_a(PHASE, 1);
        this.field_70180_af.func_187214_a(ASGARD_SHADOWS, 0);
    }

    @Override
    public void func_70071_h_() {
        // The base tick runs on both sides; everything after the early return runs only on the
        // server.
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K)
            return;

        // Runs on the first server tick of a boss that has never been initialised; the saved flag
        // keeps a reloaded, damaged boss from healing to full.
        if (!this.statsInitialized) {
            this.func_70606_j(this.func_110138_aP());
            this.equipScissors();
            this.statsInitialized = true;
        }

        // Boss bar fill is current over max health, so 550 of 1100 shows half.
        this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());

        if (this.stealCooldown > 0)
            this.stealCooldown--;

        // The window only counts down while open, and reaching zero clears the tally so old hits
        // stop counting.
        if (this.burstWindow > 0) {
            this.burstWindow--;
            if (this.burstWindow == 0)
                this.burstDamage = 0.0F;
        }

        // Shadows are aged before phases are checked.
        this.tickStolenShadows();
        this.tickPhases();
    }

    /**
     * Only one phase step happens per tick: at a ratio of 0.25 from phase 1, the first branch
     * moves to phase 2 and the next tick moves to phase 3, so both goal sets get registered.
     */
    private void tickPhases() {
        double ratio = this.func_110143_aJ() / this.func_110138_aP();
        int phase = this.getPhase();
        if (phase < 2 && ratio <= PHASE_TWO_THRESHOLD) {
            this.enterPhase(2);
        } else if (phase < 3 && ratio <= PHASE_THREE_THRESHOLD) {
            this.enterPhase(3);
        }
    }

    /**
     * Registers the stored goals and then publishes the phase to the synced value, with phase two
     * goals at priority 2 and phase three goals at priority 1; any other value only sets the
     * phase.
     */
    private void enterPhase(int phase) {
        if (phase == 2) {
            for (Goal goal : phaseTwoGoals) {
                this.field_70714_bg.func_75776_a(2, goal);
            }
        } else if (phase == 3) {
            for (Goal goal : phaseThreeGoals) {
                this.field_70714_bg.func_75776_a(1, goal);
            }
        }
        this.field_70180_af.func_187227_b(PHASE, phase);
    }

    /**
     * Each tick subtracts one from every entry, so an entry with 1 left is collected as expired
     * that tick.
     */
    private void tickStolenShadows() {
        if (this.stolenShadows.isEmpty())
            return;

        Iterator<Map.Entry<UUID, Integer>> iterator = this.stolenShadows.entrySet().iterator();
        // Expired ids are gathered first and returned after the loop because returnShadow removes
        // from the map, which would break the iterator mid-loop.
        List<UUID> expired = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            int remaining = entry.getValue() - 1;
            if (remaining <= 0) {
                expired.add(entry.getKey());
            } else {
                entry.setValue(remaining);
            }
        }
        for (UUID id : expired) {
            this.returnShadow(id);
        }
    }

    /**
     * Steals only after the base melee attack reports success, on the server, when the cooldown is
     * at zero and the target is a player; stealShadow may still refuse.
     */
    @Override
    public boolean func_70652_k(Entity target) {
        boolean success = super.func_70652_k(target);
        if (success && !this.field_70170_p.field_72995_K && this.stealCooldown <= 0 && target instanceof PlayerEntity) {
            this.stealShadow((PlayerEntity) target);
        }
        return success;
    }

    /**
     * Returns false without change on the client, at MAX_SHADOWS, or if the player has no stats or
     * no shadow; on success the player's shadow flag is cleared and synced to tracking clients and
     * the player.
     */
    public boolean stealShadow(PlayerEntity player) {
        if (this.field_70170_p.field_72995_K)
            return false;
        if (this.getShadows() >= MAX_SHADOWS)
            return false;

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.hasShadow())
            return false;

        stats.setShadow(false);
        WyNetwork.sendToAllTrackingAndSelf(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);

        // Putting a key again would reset its timer, but the hasShadow check above stops a second
        // steal from the same victim until the shadow is returned.
        this.stolenShadows.put(player.func_110124_au(), SHADOW_RETURN_TICKS);
        MoriaShadowRegistry.mark(player.func_110124_au());
        this.setShadows(this.getShadows() + 1);
        this.stealCooldown = STEAL_COOLDOWN_TICKS;

        this.spawnShadowCarrier(player);
        return true;
    }

    /**
     * The soldier spawns within two blocks on X and Z: nextDouble gives 0 to 1, minus 0.5, times
     * 4, so the offset runs from -2 up to 2.
     */
    private void spawnShadowCarrier(PlayerEntity player) {
        MoriaNightmareSoldierEntity carrier = new MoriaNightmareSoldierEntity(ModEntities.MORIA_NIGHTMARE_SOLDIER.get(), this.field_70170_p);
        double offsetX = (this.func_70681_au().nextDouble() - 0.5D) * 4.0D;
        double offsetZ = (this.func_70681_au().nextDouble() - 0.5D) * 4.0D;
        carrier.func_70012_b(this.func_226277_ct_() + offsetX, this.func_226278_cu_(), this.func_226281_cx_() + offsetZ, this.field_70177_z, 0.0F);
        carrier.setOwner(this);
        carrier.setVictim(player.func_110124_au());
        carrier.func_70624_b(player);
        // Named after the victim and kept visible, so a victim named Alex gives a soldier labelled
        // Alex's Shadow.
        carrier.func_200203_b(new StringTextComponent(player.func_200200_C_().getString() + "'s Shadow"));
        carrier.func_174805_g(true);
        this.field_70170_p.func_217376_c(carrier);
        // Particles go through the server world's broadcast method, and the sound then plays at
        // the victim's position with no excluded player.
        if (this.field_70170_p instanceof ServerWorld) {
            ((ServerWorld) this.field_70170_p).func_195598_a(ParticleTypes.field_203219_V,
                    player.func_226277_ct_(), player.func_226278_cu_() + 1.0D, player.func_226281_cx_(),
                    40, 0.4D, 0.8D, 0.4D, 0.04D);
        }
        this.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                SoundEvents.field_187532_aV, SoundCategory.HOSTILE, 0.8F, 0.6F);
    }

    /**
     * Unmarks the registry and restores the player even if this boss has no entry for them, but
     * only decrements the count when an entry was removed; the return value says whether one was.
     */
    public boolean returnShadow(UUID playerId) {
        if (this.field_70170_p.field_72995_K)
            return false;

        boolean tracked = this.stolenShadows.remove(playerId) != null;
        MoriaShadowRegistry.unmark(playerId);

        PlayerEntity player = this.field_70170_p.func_217371_b(playerId);
        if (player != null) {
            IEntityStats stats = EntityStatsCapability.get(player);
            // Skips the packet when the player already has a shadow back.
            if (stats != null && !stats.hasShadow()) {
                stats.setShadow(true);
                WyNetwork.sendToAllTrackingAndSelf(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);
            }
        } else if (this.field_70170_p instanceof ServerWorld) {
            // player offline -> owe them a shadow restore
            net.Jalverix.zitoenpiece.data.shadow.ShadowDebtData.get((ServerWorld) this.field_70170_p).addPending(playerId);
        }

        // The guard keeps an untracked id from lowering the count and keeps the count from going
        // below zero.
        if (tracked && this.getShadows() > 0) {
            this.setShadows(this.getShadows() - 1);
        }
        return tracked;
    }

    /**
     * Copies the keys first because returnShadow removes entries; the final clear and reset force
     * the count to zero even if it and the map had drifted apart.
     */
    public void returnAllShadows() {
        if (this.field_70170_p.field_72995_K)
            return;
        List<UUID> ids = new ArrayList<>(this.stolenShadows.keySet());
        for (UUID id : ids) {
            this.returnShadow(id);
        }
        this.stolenShadows.clear();
        this.setShadows(0);
    }

    public boolean hasStolenShadowFrom(UUID playerId) {
        return this.stolenShadows.containsKey(playerId);
    }

    public int getShadows() {
        return this.field_70180_af.func_187225_a(SHADOWS);
    }

    /**
     * Clamps to 0..30, so 35 stores 30 and -4 stores 0.
     */
    public void setShadows(int value) {
        this.field_70180_af.func_187227_b(SHADOWS, Math.max(0, Math.min(MAX_SHADOWS, value)));
    }

    /**
     * With 5 shadows, consuming 3 leaves 2 and returns true; asking for 6 returns false and leaves
     * 5.
     */
    public boolean consumeShadows(int amount) {
        if (this.getShadows() < amount)
            return false;
        this.setShadows(this.getShadows() - amount);
        return true;
    }

    /**
     * Clears a dead reference on read so that hasLivingDoppelman only reports a living doppelman.
     */
    @Nullable
    public MoriaDoppelmanEntity getDoppelman() {
        if (this.doppelman != null && !this.doppelman.func_70089_S()) {
            this.doppelman = null;
        }
        return this.doppelman;
    }

    public void setDoppelman(@Nullable MoriaDoppelmanEntity entity) {
        this.doppelman = entity;
    }

    public boolean hasLivingDoppelman() {
        return this.getDoppelman() != null;
    }

    public int getAsgardShadows() {
        return this.field_70180_af.func_187225_a(ASGARD_SHADOWS);
    }

    /**
     * Clamps to 0..MAX_ASGARD_SHADOWS and then rebuilds the attribute bonuses for the new count.
     */
    public void setAsgardShadows(int value) {
        int clamped = Math.max(0, Math.min(MAX_ASGARD_SHADOWS, value));
        this.field_70180_af.func_187227_b(ASGARD_SHADOWS, clamped);
        this.applyAsgardModifiers();
    }

    public void addAsgardShadows(int amount) {
        this.setAsgardShadows(this.getAsgardShadows() + amount);
    }

    public boolean isAsgardActive() {
        return this.getAsgardShadows() > 0;
    }

    /**
     * Linear in the count: 15 of 30 shadows gives 1 + 0.35 * 0.5 = 1.175.
     */
    public float getAsgardScale() {
        return 1.0F + MAX_ASGARD_SCALE_BONUS * (this.getAsgardShadows() / (float) MAX_ASGARD_SHADOWS);
    }

    /**
     * Every bonus scales with count over 30, so at 15 shadows armor gains 7, attack 6, knockback
     * 0.05, toughness 3, range 1.25 and step 0.5; the client returns at once and resizes through
     * func_184206_a instead.
     */
    private void applyAsgardModifiers() {
        if (this.field_70170_p.field_72995_K)
            return;
        float ratio = this.getAsgardShadows() / (float) MAX_ASGARD_SHADOWS;

        applyModifier(Attributes.field_233826_i_, ASGARD_ARMOR_UUID, "Asgard Armor", 14.0D * ratio);
        applyModifier(Attributes.field_233823_f_, ASGARD_ATTACK_UUID, "Asgard Attack", 12.0D * ratio);
        applyModifier(Attributes.field_233820_c_, ASGARD_KNOCKBACK_UUID, "Asgard Knockback", 0.1D * ratio);

        applyModifier(ModAttributes.TOUGHNESS.get(), ASGARD_TOUGHNESS_UUID, "Asgard Toughness", 6.0D * ratio);
        applyModifier(ModAttributes.ATTACK_RANGE.get(), ASGARD_RANGE_UUID, "Asgard Range", 2.5D * ratio);
        applyModifier(ModAttributes.STEP_HEIGHT.get(), ASGARD_STEP_UUID, "Asgard Step", 1.0D * ratio);

        // Refresh dimensions now so the bigger model renders immediately.
        this.func_213323_x_();
    }

    /**
     * A null attribute or missing instance is skipped quietly; the old modifier is removed by its
     * fixed id before re-adding, so each call replaces the bonus, and a value of zero or less
     * leaves it removed.
     */
    private void applyModifier(net.minecraft.entity.ai.attributes.Attribute attribute, java.util.UUID id,
                               String name, double value) {
        if (attribute == null)
            return;
        net.minecraft.entity.ai.attributes.ModifiableAttributeInstance instance = this.func_110148_a(attribute);
        if (instance == null)
            return;
        instance.func_188479_b(id);
        if (value > 0.0D) {
            instance.func_233767_b_(new net.minecraft.entity.ai.attributes.AttributeModifier(
                    id, name, value, net.minecraft.entity.ai.attributes.AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Runs when a synced value changes, including on clients receiving an update, so a new Asgard
     * count resizes the hitbox there too.
     */
    @Override
    public void func_184206_a(DataParameter<?> key) {
        if (ASGARD_SHADOWS.equals(key)) {
            this.func_213323_x_();
        }
        super.func_184206_a(key);
    }

    /**
     * With any Asgard shadows the entity type's base size is scaled by getAsgardScale; otherwise
     * the normal size is used.
     */
    @Override
    public net.minecraft.entity.EntitySize func_213305_a(net.minecraft.entity.Pose pose) {
        if (this.getAsgardShadows() > 0) {
            return this.func_200600_R().func_220334_j().func_220313_a(this.getAsgardScale());
        }
        return super.func_213305_a(pose);
    }

    public int getPhase() {
        return this.field_70180_af.func_187225_a(PHASE);
    }

    public boolean isPhaseThreeActive() {
        return this.getPhase() >= 3;
    }

    /**
     * Only hits that the base handler accepted with a positive amount count, and each adds to the
     * total and reopens a full 60-tick window; hits of 20 at tick 0 and 30 at tick 40 total 50,
     * which is kept until tick 100 unless another hit lands.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        boolean result = super.func_70097_a(source, amount);
        if (result && !this.field_70170_p.field_72995_K && amount > 0.0F) {
            this.burstDamage += amount;
            this.burstWindow = BURST_WINDOW_TICKS;
        }
        return result;
    }

    public float getBurstDamage() {
        return this.burstDamage;
    }

    /**
     * Clears both the total and the window so the next hit starts a new burst.
     */
    public void resetBurstDamage() {
        this.burstDamage = 0.0F;
        this.burstWindow = 0;
    }

    /**
     * Hands back all stolen shadows and discards a living doppelman before the base death
     * handling.
     */
    @Override
    public void func_70645_a(DamageSource source) {
        if (!this.field_70170_p.field_72995_K) {
            this.returnAllShadows();
            if (this.doppelman != null && this.doppelman.func_70089_S()) {
                this.doppelman.func_70106_y();
            }
            this.doppelman = null;
        }
        super.func_70645_a(source);
    }

    /**
     * Shadows are returned only when keepData is false, so a removal that keeps data leaves them
     * tracked.
     */
    @Override
    public void remove(boolean keepData) {
        if (!this.field_70170_p.field_72995_K && !keepData) {
            this.returnAllShadows();
        }
        super.remove(keepData);
    }

    /**
     * Adding and removing tracking players from the boss bar keeps it visible only to players who
     * track this entity.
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

    @Nullable
    public ResourceLocation getTexture() {
        return TEXTURE;
    }

    /**
     * Empty override, so the base implementation of this hook never runs for this boss.
     */
    protected void func_213337_cE() {
    }

    /**
     * Uses Forge's spawn packet so that the client can build this modded entity type.
     */
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * stolenShadows is saved as a list holding one player UUID and remaining tick count per entry.
     */
    @Override
    public void func_213281_b(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74768_a("shadows", this.getShadows());
        nbt.func_74768_a("asgardShadows", this.getAsgardShadows());
        nbt.func_74768_a("phase", this.getPhase());
        nbt.func_74768_a("stealCooldown", this.stealCooldown);
        nbt.func_74757_a("statsInitialized", this.statsInitialized);
        net.minecraft.nbt.ListNBT list = new net.minecraft.nbt.ListNBT();
        for (Map.Entry<UUID, Integer> entry : this.stolenShadows.entrySet()) {
            net.minecraft.nbt.CompoundNBT entryNbt = new net.minecraft.nbt.CompoundNBT();
            entryNbt.func_186854_a("player", entry.getKey());
            entryNbt.func_74768_a("ticks", entry.getValue());
            list.add(entryNbt);
        }
        nbt.func_218657_a("stolenShadows", list);
    }

    @Override
    public void func_70037_a(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_70037_a(nbt);
        // setAsgardShadows also reapplies the attribute bonuses for the loaded count.
        this.setShadows(nbt.func_74762_e("shadows"));
        this.setAsgardShadows(nbt.func_74762_e("asgardShadows"));
        this.stealCooldown = nbt.func_74762_e("stealCooldown");
        this.statsInitialized = nbt.func_74767_n("statsInitialized");

        // The map is rebuilt from the list, and each victim is re-marked in MoriaShadowRegistry so
        // that it matches the loaded entries.
        this.stolenShadows.clear();
        net.minecraft.nbt.ListNBT list = nbt.func_150295_c("stolenShadows", 10);
        for (int i = 0; i < list.size(); i++) {
            net.minecraft.nbt.CompoundNBT entryNbt = list.func_150305_b(i);
            UUID storedVictim = entryNbt.func_186857_a("player");
            this.stolenShadows.put(storedVictim, entryNbt.func_74762_e("ticks"));
            MoriaShadowRegistry.mark(storedVictim);
        }

        // A missing phase reads as 0 and is stored as 1; goal sets for every phase already reached
        // are registered here because tickPhases only moves forward from the loaded phase.
        int phase = nbt.func_74762_e("phase");
        if (phase >= 2) {
            for (Goal goal : this.phaseTwoGoals) {
                this.field_70714_bg.func_75776_a(2, goal);
            }
        }
        if (phase >= 3) {
            for (Goal goal : this.phaseThreeGoals) {
                this.field_70714_bg.func_75776_a(1, goal);
            }
        }
        this.field_70180_af.func_187227_b(PHASE, Math.max(1, phase));
    }
}
