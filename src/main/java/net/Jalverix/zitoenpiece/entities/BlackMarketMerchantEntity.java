/*
 * Defines a persistent merchant mob that drops no loot, swims, panics, looks at players and idles,
 * and hands each server-side main-hand interaction to BlackMarketManager. It despawns through its
 * own check rather than the normal distance rules. Once per second the server tick looks for the
 * nearest player within 48 blocks and adds up time spent alone until its patience runs out. An
 * optional booking player UUID is kept on the entity and saved and loaded through NBT.
 */
package net.Jalverix.zitoenpiece.entities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.blackmarket.BlackMarketManager;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.PanicGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

public class BlackMarketMerchantEntity extends CreatureEntity {

    /** Block radius within which a player keeps the merchant from despawning. */
    private static final double COMPANY_RANGE = 48.0D;

    /** Despawn after this many ticks of no players within COMPANY_RANGE. */
    private static final int PATIENCE_TICKS = 100;

    @Nullable
    private UUID bookedBy = null;

    /** How many consecutive ticks the merchant has been with no player nearby. */
    private int aloneTicks = 0;

    public BlackMarketMerchantEntity(EntityType<? extends CreatureEntity> type, World world) {
        super(type, world);
        // Marks the mob persistent so vanilla despawning leaves it alone; the solitude check in
        // the tick handles despawning instead.
        this.func_110163_bv();
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        // Sets 120 health, 0.34 movement speed and 0.4 knockback resistance on top of the standard
        // mob attributes.
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 120.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.34D)
                .func_233815_a_(Attributes.field_233820_c_, 0.4D);
    }

    @Override
    protected void func_184651_r() {
        // Lower numbers take priority, so swimming and panicking override looking at players,
        // which in turn overrides random looking.
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(1, new PanicGoal(this, 1.6D));
        this.field_70714_bg.func_75776_a(2, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(3, new LookRandomlyGoal(this));
    }

    @Nullable
    public UUID getBookedBy() { return this.bookedBy; }

    public void setBookedBy(@Nullable UUID playerId) { this.bookedBy = playerId; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) return;

        // Every 20 ticks (1s) check whether ANY player is within COMPANY_RANGE.
        // If not, count up; if so, reset. After PATIENCE_TICKS of solitude, despawn.
        if (this.field_70173_aa % 20 == 0) {
            // The count grows in steps of 20 because the check runs once every 20 ticks. Five
            // empty checks in a row reach 100 and remove the merchant, while a single player
            // sighting resets the count. The first empty check can come up to 19 ticks after the
            // last player left.
            PlayerEntity nearby = this.field_70170_p.func_217362_a(this, COMPANY_RANGE);
            if (nearby == null) {
                this.aloneTicks += 20;
                if (this.aloneTicks >= PATIENCE_TICKS) {
                    this.func_70106_y();
                }
            } else {
                this.aloneTicks = 0;
            }
        }
    }

    @Override
    protected ActionResultType func_230254_b_(PlayerEntity player, Hand hand) {
        // The client reports the interaction as handled without doing anything. Only the server's
        // main-hand call for a server player reaches the manager, so an off-hand click does not
        // trigger it a second time.
        if (this.field_70170_p.field_72995_K) return ActionResultType.SUCCESS;
        if (hand != Hand.MAIN_HAND) return ActionResultType.PASS;
        if (!(player instanceof ServerPlayerEntity)) return ActionResultType.PASS;

        BlackMarketManager.onMerchantInteract((ServerPlayerEntity) player, this);
        return ActionResultType.SUCCESS;
    }

    @Override
    protected void func_213333_a(DamageSource source, int lootLvl, boolean byServer) {
        // No loot.
    }

    @Override
    public boolean func_213397_c(double distSq) {
        // Distance never despawns the merchant; the solitude check in the tick takes that role.
        return false;
    }

    @Override
    protected boolean func_225511_J_() {
        return false;
    }

    @Override
    public boolean func_174833_aM() {
        return false;
    }

    @Override
    public boolean func_94059_bO() {
        return false;
    }

    @Override
    public boolean func_184652_a(PlayerEntity player) {
        return false;
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        // The key is written only when the merchant is booked. On load, a missing key resets
        // bookedBy to null, so an unbooked merchant comes back unbooked.
        if (this.bookedBy != null) nbt.func_186854_a("BookedBy", this.bookedBy);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        this.bookedBy = nbt.func_186855_b("BookedBy") ? nbt.func_186857_a("BookedBy") : null;
    }
}
