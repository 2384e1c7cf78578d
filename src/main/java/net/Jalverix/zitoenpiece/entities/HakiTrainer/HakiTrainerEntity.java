/*
 * Defines a stationary, hard-to-kill trainer mob that holds one Haki specialty, greets players who
 * right-click it, and removes itself after a stretch with no interaction. The specialty is kept as
 * an ordinal in synced entity data so the client can read it, and setting it on the server also
 * equips the registry's weapon. Each server tick compares world game time with the last
 * interaction tick; interaction resets that tick, and it is saved and loaded along with the
 * specialty. Interaction asks the player's training data whether this is a first meeting, takes a
 * line from HakiTrainerDialogue, and sends it in a packet to that player.
 */
package net.Jalverix.zitoenpiece.entities.HakiTrainer;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.hakisystem.ITrainingData;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.OpenHakiTrainerScreenPacket;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

public class HakiTrainerEntity extends CreatureEntity {

    /**
     * Synced integer holding the specialty's ordinal, with -1 meaning none; getSpecialty turns it
     * back into the enum.
     */
    private static final DataParameter<Integer> SPECIALTY_ORDINAL =
            EntityDataManager.func_187226_a(HakiTrainerEntity.class, DataSerializers.field_187192_b);

    // 12,000 ticks = 10 minutes
    private static final int DESPAWN_AFTER_TICKS = 12000;

    // Tracks the last time the player interacted to reset the timer
    private long lastInteractedTick = 0;

    public HakiTrainerEntity(EntityType<? extends HakiTrainerEntity> type, World world) {
        super(type, world);
        this.func_110163_bv(); // Forces the entity to be persistent and NOT despawn naturally
        // Step height of one block lets it climb full blocks, though its movement speed attribute
        // is tiny.
        this.field_70138_W = 1.0F;
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        // A health of 1000 and a speed of 0.001 keep the trainer nearly immovable and hard to
        // kill. Knockback resistance of 1.0 stops hits from shoving it, and a 16-block follow
        // range bounds how far it tracks players.
        return CreatureEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 1000.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.001D)
                .func_233815_a_(Attributes.field_233820_c_, 1.0D)
                .func_233815_a_(Attributes.field_233819_b_, 16.0D);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Registers the key with default -1, so a fresh trainer reports no specialty until
        // setSpecialty or loading sets one.
        this.field_70180_af.func_187214_a(SPECIALTY_ORDINAL, -1);
    }

    @Override
    protected void func_184651_r() {
        // Only looking goals are added: it turns toward players within 8 blocks first and
        // otherwise glances around, and with no movement goals it stays put.
        this.field_70714_bg.func_75776_a(1, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(2, new LookRandomlyGoal(this));
    }

    @Nullable
    public HakiSpecialty getSpecialty() {
        int ord = this.field_70180_af.func_187225_a(SPECIALTY_ORDINAL);
        // Any ordinal outside 0 to values().length-1, including the -1 default, maps to null.
        if (ord < 0 || ord >= HakiSpecialty.values().length) return null;
        return HakiSpecialty.values()[ord];
    }

    public void setSpecialty(@Nullable HakiSpecialty specialty) {
        this.field_70180_af.func_187227_b(SPECIALTY_ORDINAL, specialty == null ? -1 : specialty.ordinal());
        // Equipping happens only on the server side and only for a non-null specialty; passing
        // null clears the ordinal but leaves any held item in place.
        if (!this.field_70170_p.field_72995_K && specialty != null) {
            TrainerData data = TrainerRegistry.get(specialty);
            if (data != null && !data.getMainHandItem().func_190926_b()) {
                // Equips a copy, so changes to the held stack never alter the registry's shared
                // stack.
                this.func_184201_a(EquipmentSlotType.MAINHAND, data.getMainHandItem().func_77946_l());
            }
        }
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();

        // Timer and despawn work run only on the server.
        if (this.field_70170_p.field_72995_K) return;

        // 1. Initialize the tick tracker the first time the server processes the entity
        if (this.lastInteractedTick == 0) {
            // The first server tick stamps the current game time and returns, so counting starts
            // here; a non-zero value loaded from save skips this and keeps the saved time.
            this.lastInteractedTick = this.field_70170_p.func_82737_E();
            return;
        }

        // 2. Despawn Logic
        long currentTick = this.field_70170_p.func_82737_E();
        // Example: last interaction at 5000 and current tick 17000 gives 12000, which meets the
        // threshold and removes the trainer.
        long timeElapsed = currentTick - this.lastInteractedTick;

        if (timeElapsed >= DESPAWN_AFTER_TICKS) {
            // Spawn despawn particles so players know why it vanished
            if (this.field_70170_p instanceof ServerWorld) {
                ((ServerWorld) this.field_70170_p).func_195598_a(
                        ParticleTypes.field_197598_I,
                        this.func_226277_ct_(), this.func_226278_cu_() + 1.0D, this.func_226281_cx_(),
                        20, 0.5D, 0.5D, 0.5D, 0.01D
                );
            }
            this.func_70106_y(); // Delete entity
        }
    }

    @Override public boolean func_174833_aM() { return false; }
    @Override public boolean func_94059_bO() { return false; }

    @Override
    public ActionResultType func_230254_b_(PlayerEntity player, Hand hand) {
        // Only the main hand is handled, so the off-hand call that follows each right-click does
        // not send a second screen.
        if (hand != Hand.MAIN_HAND) return ActionResultType.PASS;
        // The client only reports success; the greeting choice and the packet happen on the
        // server.
        if (player.field_70170_p.field_72995_K) return ActionResultType.SUCCESS;

        // 3. Reset the despawn timer because a player is interacting!
        this.lastInteractedTick = this.field_70170_p.func_82737_E();

        HakiSpecialty specialty = getSpecialty();
        // With no specialty, or a player that is not a server player, nothing is sent, but the
        // interaction is still consumed and the timer has already been reset.
        if (specialty != null && player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            boolean firstMeet = false;
            ITrainingData training = TrainingDataCapability.get(player);
            // If the player has no training data, the greeting falls back to a returning line and
            // nothing is recorded.
            if (training != null) {
                firstMeet = !training.hasMetTrainer(specialty);
                // The meeting is recorded before the greeting is sent, so the player's next
                // interaction with any trainer of this specialty uses the returning lines.
                if (firstMeet) {
                    training.addMetTrainerSpecialty(specialty);
                }
            }
            String line = HakiTrainerDialogue.pickGreeting(specialty, firstMeet);
            // The entity id ties the screen to this trainer, and the chosen line travels in the
            // packet, so the client shows exactly the greeting the server picked.
            ModNetwork.sendToPlayer(new OpenHakiTrainerScreenPacket(this.func_145782_y(), specialty, line), serverPlayer);
            return ActionResultType.CONSUME;
        }
        return ActionResultType.CONSUME;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Only damage whose source passes this check goes through normal damage handling; every
        // other source is ignored and reports no damage.
        if (source.func_180136_u()) return super.func_70097_a(source, amount);
        return false;
    }

    @Override
    public boolean func_70104_M() { return false; }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        HakiSpecialty s = getSpecialty();
        // The specialty is saved by enum name rather than by the synced ordinal, and the key is
        // left out when there is no specialty.
        if (s != null) nbt.func_74778_a("Specialty", s.name());

        // Save the timer
        nbt.func_74772_a("LastInteractedTick", this.lastInteractedTick);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        // A missing key leaves the current specialty untouched.
        if (nbt.func_74764_b("Specialty")) {
            try {
                // Going through setSpecialty re-equips the registry weapon on load, and an unknown
                // name, caught below, clears the specialty instead of failing the load.
                setSpecialty(HakiSpecialty.valueOf(nbt.func_74779_i("Specialty")));
            } catch (IllegalArgumentException ignored) {
                setSpecialty(null);
            }
        }

        // Load the timer
        if (nbt.func_74764_b("LastInteractedTick")) {
            // Restoring the stored game time keeps the countdown running across a save and reload
            // rather than restarting it.
            this.lastInteractedTick = nbt.func_74763_f("LastInteractedTick");
        }
    }

    @Override
    public IPacket<?> func_213297_N() {
        // Forge's spawning packet is used so the client can create this modded entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
