/*
 * Hold-to-brush excavation for archaeologists, with charge and cooldown shortened by profession
 * level. onUse only validates and locks a target: the looked-at block must be within reach, be a
 * target block and not be player-placed. It then records the start tick and begins charging. When
 * charging ends, onEndCharging checks that the hold was long enough and that the player is still
 * close. It also checks that the block is still a target before calling
 * ArchaeologistHandler.performBrush and starting the level's cooldown. targetPos, chargeStartTime
 * and requiredChargeTime carry state from onUse to onEndCharging, so onUse must run before each
 * charge.
 */
package net.Jalverix.zitoenpiece.abilities.profession.archaeologist;

import net.Jalverix.zitoenpiece.data.profession.archaeologist.ArchaeologistHandler;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/**
 * LV 1  charge 60 ticks / cooldown 80 ticks
 * LV 10 charge 24 ticks / cooldown 26 ticks
 */
public class BrushAbility extends Ability {

    /**
     * Lowest archaeologist level that canUnlock accepts.
     */
    public static final int UNLOCK_LEVEL = 1;

    // How far you can target blocks from.
    private static final double REACH = 5.0;

    // Charge time per level (ticks)
    private static final float[] CHARGE_TIMES = {60.0F,56.0F,52.0F,48.0F,44.0F,40.0F,36.0F,32.0F,28.0F,24.0F};
    // Cooldown per level (ticks)
    private static final float[] COOLDOWNS = {80.0F,74.0F,68.0F,62.0F,56.0F,50.0F,44.0F,38.0F,32.0F,26.0F};

    /**
     * Created in the constructor with its start and end events wired to the sound cue and the
     * brush resolution.
     */
    private final ChargeComponent chargeComponent;

    /**
     * Set in onUse from the level table and compared against the elapsed ticks when charging ends.
     */
    private float requiredChargeTime = 0;
    /**
     * World game time when onUse started the charge.
     */
    private long chargeStartTime = 0;
    /**
     * Block chosen at cast time. It is read once at charge end and cleared there so a later charge
     * cannot reuse it.
     */
    private BlockPos targetPos = null;

    public BrushAbility(AbilityCore<BrushAbility> core) {
        super(core);
        this.isNew = true;

        // Channel ability (hold to brush)
        this.chargeComponent = new ChargeComponent(this, true);
        this.chargeComponent.addStartEvent(this::onStartCharging);
        this.chargeComponent.addEndEvent(this::onEndCharging);

        this.addComponents(this.chargeComponent, this.cooldownComponent);
        this.addUseEvent(this::onUse);
    }

    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        if (data == null || !data.isArchaeologist()) return false;
        return data.getProfessionLevel() >= UNLOCK_LEVEL;
    }

    private void onUse(LivingEntity entity, IAbility iAbility) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isArchaeologist()) {
            send(player, TextFormatting.WHITE + "You must be an Archaeologist to use this ability!");
            return;
        }

        // Targeting only, never digging at cast time.
        BlockPos pos = raycastTarget(player);
        if (pos == null) {
            send(player, TextFormatting.WHITE + "Look at a block worth excavating.");
            return;
        }

        if (ArchaeologistHandler.isPlayerPlaced(pos)) {
            send(player, TextFormatting.WHITE + "There is nothing buried here.");
            return;
        }

        // Stored as an immutable copy so the saved target cannot change after the raycast returns.
        this.targetPos = pos.func_185334_h();

        // Channel settings for this level
        int level = profData.getProfessionLevel();
        this.requiredChargeTime = getChargeTime(level);
        this.chargeStartTime = player.field_70170_p.func_82737_E();

        // Nothing is dug here. The brush happens only in onEndCharging after the full charge.
        this.chargeComponent.startCharging(player, this.requiredChargeTime);
    }

    private void onStartCharging(LivingEntity entity, IAbility iAbility) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        // Subtle SFX so its clear the brush is in progress.
        player.field_70170_p.func_184148_a(
                null,
                player.func_226277_ct_(),
                player.func_226278_cu_(),
                player.func_226281_cx_(),
                SoundEvents.field_187747_eB,
                SoundCategory.PLAYERS,
                0.6F,
                0.8F
        );
    }

    private void onEndCharging(LivingEntity entity, IAbility iAbility) {
        // Non-server entities still drop the stored target so it does not carry over.
        if (!(entity instanceof ServerPlayerEntity)) {
            this.targetPos = null;
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        BlockPos pos = this.targetPos;
        this.targetPos = null;

        // Did they actually hold long enough?
        long elapsedTicks = entity.field_70170_p.func_82737_E() - this.chargeStartTime;
        // Allows 5 ticks of slack: at level 3 the charge is 52 ticks, so releasing after 47 or
        // more counts as complete. An early release sends a message and starts no cooldown.
        if (elapsedTicks < this.requiredChargeTime - 5) {
            // They let go early. Cancel cleanly.
            send(player, TextFormatting.WHITE + "Interrupted!");
            return;
        }

        if (pos == null) return;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isArchaeologist()) return;

        // Range check.
        if (player.func_233580_cy_().func_177951_i(pos) > 64.0) {
            send(player, TextFormatting.WHITE + "You moved too far away.");
            return;
        }

        // The block is checked again because it may have changed during the charge.
        if (!ArchaeologistHandler.isTargetBlockAt(player.field_70170_p, pos)) {
            send(player, TextFormatting.WHITE + "There is nothing buried here.");
            return;
        }

        // Full charge, do the brush now.
        ArchaeologistHandler.performBrush(player, profData, pos);

        int level = profData.getProfessionLevel();
        // The cooldown starts only after a successful brush, so every rejected end leaves the
        // ability ready again.
        this.cooldownComponent.startCooldown(entity, getCooldown(level));
    }

    private BlockPos raycastTarget(ServerPlayerEntity player) {
        // Looks up to REACH blocks along the player's view, ignoring fluids. Anything other than a
        // block hit gives null.
        RayTraceResult rt = player.func_213324_a(REACH, 1.0F, false);
        if (rt == null || rt.func_216346_c() != RayTraceResult.Type.BLOCK) return null;

        BlockPos pos = ((BlockRayTraceResult) rt).func_216350_a();
        if (!ArchaeologistHandler.isTargetBlockAt(player.field_70170_p, pos)) return null;
        return pos;
    }

    private float getChargeTime(int level) {
        // Level 1 maps to index 0 and is clamped to the table. Level 0 or below uses the level-1
        // value, and level 15 uses index 9, which gives 24 ticks.
        int index = Math.max(0, Math.min(level - 1, CHARGE_TIMES.length - 1));
        return CHARGE_TIMES[index];
    }

    private float getCooldown(int level) {
        // Uses the same clamping as getChargeTime, so level 10 and above all get the 26-tick
        // cooldown.
        int index = Math.max(0, Math.min(level - 1, COOLDOWNS.length - 1));
        return COOLDOWNS[index];
    }

    private void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
    }
}
