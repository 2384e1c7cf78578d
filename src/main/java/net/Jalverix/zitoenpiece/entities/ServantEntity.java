/*
 * Models a servant mob bound to one player through an owner id and a ledger record id, both set by
 * assign and kept in the entity's saved data. On the server, when field_70173_aa is a multiple of
 * 20, it moves toward its owner: it paths beyond 6 blocks, teleports beyond 30, and is removed if
 * the owner cannot be found in its world. The interact handler lets the owner mount it and lets a
 * Revolutionary holding shears call liberate. Liberate strikes the owner's ledger entry, Devotion
 * and house influence, rewards the liberator, scores any active hunt and swaps the servant for a
 * villager. Dying without liberation only strikes the ledger entry, and servants marked
 * event-owned skip following and all owner bookkeeping.
 */
package net.Jalverix.zitoenpiece.entities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.servant.IServantData;
import net.Jalverix.zitoenpiece.data.servant.ServantCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.world.HouseData;
import net.Jalverix.zitoenpiece.worldevent.hunt.HuntDeathHandler;
import net.Jalverix.zitoenpiece.worldevent.hunt.HuntObjective;
import net.Jalverix.zitoenpiece.worldevent.hunt.HuntRewards;
import net.Jalverix.zitoenpiece.worldevent.hunt.NativeHuntEvent;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.PanicGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * A Celestial Dragon's servant. A docile human that follows its owner and can
 * be ridden by them. A Revolutionary can free them with shears, which costs the
 * owner Devotion and their house influence.
 *
 * Servants spawned by the native hunt event have no owner and follow no one.
 * The owner reference lives inside the entity so the bond survives chunk
 * unloads and reloads.
 */
public class ServantEntity extends CreatureEntity {
    /** Durability the shears lose for each liberation. */
    private static final int SHEARS_DURABILITY_COST = 3;

    /**
     * Null for unowned and event-owned servants; while null, following, ledger removal on death
     * and owner penalties on liberation are all skipped.
     */
    @Nullable
    private UUID ownerId = null;
    /**
     * Key of this servant's entry in the owner's servant ledger, passed to removeServant;
     * liberation and death touch the ledger only when both this and ownerId are set.
     */
    @Nullable
    private UUID recordId = null;
    /**
     * Set by liberate and never cleared in this class; it blocks a second liberation and
     * suppresses the death-time ledger removal, and it is saved so both hold across reloads.
     */
    private boolean liberated = false;
    /** Set for servants spawned by the native hunt event; they follow no one
     *  and notify no owner. */
    private boolean eventOwned = false;

    public ServantEntity(EntityType<? extends ServantEntity> type, World world) {
        super(type, world);
        this.func_110163_bv();
        // Starts at 1.0; travel lowers this field to 0.6 whenever the servant moves without a
        // player rider and raises it back to 1.0 while one rides.
        this.field_70138_W = 1.0F;
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        // Starts from the base mob attribute set and overrides three values; the 0.32 entry is the
        // one mounted travel reads and scales by 0.55.
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 20.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.32D)
                .func_233815_a_(Attributes.field_233819_b_, 32.0D);
    }

    @Override
    protected void func_184651_r() {
        // Swimming at 0 outranks panicking at speed 1.4, then wandering at 0.5, looking at players
        // within 8 and looking around; no targeting goals are added, so the servant never picks a
        // target of its own.
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(1, new PanicGoal(this, 1.4D));
        this.field_70714_bg.func_75776_a(3, new WaterAvoidingRandomWalkingGoal(this, 0.5D));
        this.field_70714_bg.func_75776_a(4, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(5, new LookRandomlyGoal(this));
    }

    /** Lowers the rider's seat while someone is riding. */
    @Override
    public double func_70042_X() {
        // Returns 0.5 while the servant has a passenger, otherwise the inherited value.
        return this.func_184207_aI() ? 0.5D : super.func_70042_X();
    }

    // ---- Bond ---------------------------------------------------------

    public void assign(UUID owner, UUID record, String displayName) {
        // Overwrites any earlier bond, and shows the given display name as the servant's custom
        // name.
        this.ownerId = owner;
        this.recordId = record;
        this.func_200203_b(new StringTextComponent(displayName));
        this.func_174805_g(true);
    }

    /** Marks this servant as spawned by the native event. Its owner id stays
     *  null, so it follows no one. */
    public void markEventOwned() {
        // Also clears any owner and record set earlier by assign, so a servant marked after
        // assignment stops following and never touches the earlier owner's ledger.
        this.eventOwned = true;
        this.ownerId = null;
        this.recordId = null;
    }

    public boolean isEventOwned() { return this.eventOwned; }

    public boolean isLiberated() { return this.liberated; }

    @Nullable
    public UUID getOwnerId() { return this.ownerId; }

    @Nullable
    public UUID getRecordId() { return this.recordId; }

    public boolean isOwnedBy(PlayerEntity player) {
        // False for every player when ownerId is null; otherwise compares it with the player's id.
        return this.ownerId != null && this.ownerId.equals(player.func_110124_au());
    }

    // ---- Following ----------------------------------------------------

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // Following runs only on the server and only while no one rides the servant, so a mounted
        // owner is not chased by their own mount.
        if (this.field_70170_p.field_72995_K || this.func_184207_aI()) return;
        // Native (event) servants follow no one; they stay where they are.
        if (this.eventOwned || this.ownerId == null) return;
        // Throttles the owner lookup to one call in twenty, when field_70173_aa is a multiple of
        // 20.
        if (this.field_70173_aa % 20 != 0) return;

        // The lookup searches only this servant's own world, so an owner anywhere else counts as
        // absent and the servant is removed.
        PlayerEntity owner = this.field_70170_p.func_217371_b(this.ownerId);
        if (owner == null) {
            // Owner is not in this world — clean up quietly.
            this.func_70106_y();
            return;
        }
        // The distance is compared against squared thresholds, 900 for 30 blocks and 36 for 6: an
        // owner 10 blocks away gives 100 and a path at speed 1.1, one 40 blocks away gives 1600
        // and a teleport to the owner's position, and within 6 blocks nothing happens.
        double distance = this.func_70068_e(owner);
        if (distance > 30 * 30) {
            this.func_70634_a(owner.func_226277_ct_(), owner.func_226278_cu_(), owner.func_226281_cx_());
        } else if (distance > 6 * 6) {
            this.func_70661_as().func_75497_a(owner, 1.1D);
        }
    }

    // ---- Liberation ---------------------------------------------------

    @Override
    public ActionResultType func_230254_b_(PlayerEntity player, Hand hand) {
        // On the client the interaction reports success without acting; every real effect below
        // runs on the server, and the off hand is passed on so each click is handled once.
        if (this.field_70170_p.field_72995_K) return ActionResultType.SUCCESS;
        if (hand != Hand.MAIN_HAND) return ActionResultType.PASS;

        // The owner check comes first, so an owner holding shears mounts their servant instead of
        // freeing it.
        if (this.isOwnedBy(player)) {
            player.func_184220_m(this);
            return ActionResultType.CONSUME;
        }

        ItemStack held = player.func_184586_b(hand);
        // Any other item, an empty hand included, gets a grey refusal and still consumes the
        // click.
        if (held.func_77973_b() != Items.field_151097_aZ) {
            this.message(player, "Their restraints will not come off by hand.", TextFormatting.GRAY);
            return ActionResultType.CONSUME;
        }

        // A player without stats, or one who is not a Revolutionary, is refused before the shears
        // lose any durability.
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isRevolutionary()) {
            this.message(player, "This is not your fight to pick.", TextFormatting.GRAY);
            return ActionResultType.CONSUME;
        }

        // Charges SHEARS_DURABILITY_COST against the held item before liberate runs; liberation
        // follows whatever this call does to the item.
        held.func_222118_a(SHEARS_DURABILITY_COST, player, p -> p.func_213334_d(hand));
        this.liberate(player);
        return ActionResultType.CONSUME;
    }

    /**
     * Frees this servant: removes them from the owner's ledger, costs the owner
     * Devotion and their house influence, rewards the liberator, and replaces
     * the servant with a villager.
     */
    public void liberate(@Nullable PlayerEntity liberator) {
        // The flag is set before any side effect, so a repeated or nested call cannot double the
        // penalties or spawn a second villager.
        if (this.liberated || this.field_70170_p.field_72995_K) return;
        this.liberated = true;

        // Owner penalties need both ids and the owner present in this world as a server player;
        // otherwise the servant is freed without touching any owner data.
        if (this.ownerId != null && this.recordId != null) {
            PlayerEntity owner = this.field_70170_p.func_217371_b(this.ownerId);
            if (owner instanceof ServerPlayerEntity) {
                ServerPlayerEntity sp = (ServerPlayerEntity) owner;
                IServantData servants = ServantCapability.get(sp);
                if (servants != null) {
                    servants.removeServant(this.recordId);
                }
                // The owner loses Devotion.
                IDevotionData devotion = DevotionCapability.get(sp);
                if (devotion != null) {
                    // A fixed 20-point Devotion loss, synced to the owner straight away.
                    devotion.addDevotion(-20);
                    DevotionSyncHandler.syncTo(sp);
                }
                // And their house loses influence.
                HouseData houses = HouseData.get(sp.func_71121_q());
                // Influence is keyed by house name; an owner with no house loses nothing here.
                HouseData.House house = houses.getHouseOf(sp.func_110124_au());
                if (house != null) {
                    houses.addInfluence(house.getName(), -10L);
                }
            }
        }

        // A null liberator skips rewards, the message and hunt scoring, but the owner still pays
        // and the villager still appears.
        if (liberator != null) {
            IEntityStats stats = EntityStatsCapability.get(liberator);
            if (stats != null) {
                // Every liberator with stats gets one more freed servant counted; only
                // Revolutionaries also get 0.5 loyalty, recorded under StatChangeSource.KILL_NPC.
                stats.addFreedSlaves(1);
                // Revolutionaries gain loyalty for freeing a servant.
                if (stats.isRevolutionary()) {
                    stats.alterLoyalty(0.5, StatChangeSource.KILL_NPC);
                }
            }
            this.message(liberator, "You have freed a servant of the Celestial Dragons.", TextFormatting.GREEN);
        }

        if (this.field_70170_p instanceof ServerWorld) {
            // Replace the restrained servant with a free villager.
            VillagerEntity freed = EntityType.field_200756_av.func_200721_a((ServerWorld) this.field_70170_p);
            if (freed != null) {
                // The villager takes the servant's position, the servant's field_70177_z as its
                // first angle and 0 as its second.
                freed.func_70012_b(this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), this.field_70177_z, 0);
                this.field_70170_p.func_217376_c(freed);
            }
        }

        // Rescuing an active hunt's target is its own objective: credit the
        // rescuer and stop tracking the servant.
        if (liberator instanceof ServerPlayerEntity) {
            // Scoring needs a server-player liberator, an active hunt and a hunt that tracks this
            // servant's id; a null objective skips the points but the servant is still forgotten.
            NativeHuntEvent hunt = HuntDeathHandler.activeHunt();
            if (hunt != null && hunt.isServant(this.func_110124_au())) {
                ServerPlayerEntity sp = (ServerPlayerEntity) liberator;
                HuntObjective scored = HuntRewards.objectiveFor(sp, HuntObjective.SERVANT_FREED);
                if (scored != null) {
                    hunt.getScoreboard().score(sp, scored, HuntRewards.pointsFor(scored));
                }
                hunt.forget(this.func_110124_au());
            }
        }

        // Removal comes last, after the villager spawn and hunt bookkeeping that read this
        // servant's position and id.
        this.func_70106_y();
    }

    /**
     * Strikes the ledger entry before the inherited death handling; unlike liberation it costs the
     * owner no Devotion or influence.
     */
    @Override
    public void func_70645_a(DamageSource cause) {
        // Slain servants tell their owner — never if they were already freed,
        // and event-owned ones have no owner to notify.
        if (!this.field_70170_p.field_72995_K && !this.liberated
                && !eventOwned && this.ownerId != null && this.recordId != null) {
            PlayerEntity owner = this.field_70170_p.func_217371_b(this.ownerId);
            if (owner instanceof ServerPlayerEntity) {
                IServantData servants = ServantCapability.get(owner);
                if (servants != null) {
                    // Remove them from the owner's ledger.
                    servants.removeServant(this.recordId);
                }
            }
        }
        super.func_70645_a(cause);
    }

    // ---- Riding -------------------------------------------------------

    @Nullable
    public Entity func_184179_bs() {
        // The first passenger, or null when there are none; travel checks it for a player to take
        // steering from.
        return this.func_184188_bt().isEmpty() ? null : this.func_184188_bt().get(0);
    }

    @Override
    public void func_213352_e(Vector3d input) {
        // With a player rider, the servant copies their field_70177_z, takes half their
        // field_70125_A, and moves from their input instead of its own.
        if (this.func_184207_aI() && this.func_184179_bs() instanceof PlayerEntity) {
            PlayerEntity rider = (PlayerEntity) this.func_184179_bs();
            this.field_70138_W = 1.0F;
            this.field_70177_z = rider.field_70177_z;
            this.field_70126_B = this.field_70177_z;
            this.field_70125_A = rider.field_70125_A * 0.5F;
            this.func_70101_b(this.field_70177_z, this.field_70125_A);
            this.field_70761_aq = this.field_70177_z;
            this.field_70759_as = this.field_70761_aq;

            // Sideways input is scaled to 0.4 and backward input to a quarter: a rider pressing
            // back with -1.0 moves at -0.25, while forward input stays at full value.
            float strafe = rider.field_70702_br * 0.4F;
            float forward = rider.field_191988_bg;
            if (forward <= 0.0F) {
                forward *= 0.25F;
            }
            // Mounted speed is 0.55 of the attribute, so the default 0.32 gives 0.176.
            this.func_70659_e((float) this.func_233637_b_(Attributes.field_233821_d_) * 0.55F);
            // Only the strafe and forward parts come from the rider; the middle component is kept
            // from the caller's input.
            super.func_213352_e(new Vector3d(strafe, input.field_72448_b, forward));
            return;
        }
        this.field_70138_W = 0.6F;
        super.func_213352_e(input);
    }

    @Override
    public boolean func_213397_c(double distance) { return false; }

    /**
     * Sends the coloured text to the player; used for the grey refusals and the green liberation
     * notice.
     */
    private void message(PlayerEntity player, String text, TextFormatting color) {
        player.func_145747_a(new StringTextComponent(text).func_240699_a_(color), player.func_110124_au());
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        // Ids are written only when present, so an unowned or event-owned servant saves no owner
        // keys.
        if (this.ownerId != null) nbt.func_186854_a("OwnerId", this.ownerId);
        if (this.recordId != null) nbt.func_186854_a("RecordId", this.recordId);
        nbt.func_74757_a("EventOwned", this.eventOwned);
        nbt.func_74757_a("Liberated", this.liberated);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        // Absent keys restore as null, matching a servant that had no owner when saved; the two
        // flags mirror the booleans written on save.
        this.ownerId = nbt.func_186855_b("OwnerId") ? nbt.func_186857_a("OwnerId") : null;
        this.recordId = nbt.func_186855_b("RecordId") ? nbt.func_186857_a("RecordId") : null;
        this.eventOwned = nbt.func_74767_n("EventOwned");
        this.liberated = nbt.func_74767_n("Liberated");
    }
}
