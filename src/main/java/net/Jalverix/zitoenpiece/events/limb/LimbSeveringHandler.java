package net.Jalverix.zitoenpiece.events.limb;

import java.util.Random;

import net.Jalverix.zitoenpiece.api.MMNMAccessor;
import net.Jalverix.zitoenpiece.capabilities.limb.ArmType;
import net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability;
import net.Jalverix.zitoenpiece.capabilities.limb.LegType;
import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.events.traits.SturdyHandler;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.limb.LimbSyncPacket;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handles limb severing when players take damage.
 * 
 * Mechanics:
 * - When the player takes damage above a threshold, there's a chance to lose a
 * limb
 * - If both arm and leg are intact, 70% chance arm is lost, 30% chance leg is
 * lost
 * - Only one limb is lost per hit
 * - Sturdy players are not affected
 * - A cooldown prevents another sever for a certain duration
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class LimbSeveringHandler {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * The sever roll and the arm-or-leg pick share this generator.
     */
    private static final Random RANDOM = new Random();

    // Percentage chance to lose an arm vs leg when limb loss occurs (0.7 = 70%)
    private static final float ARM_LOSS_CHANCE = 0.7f;

    /**
     * Enum to track which limb to sever.
     */
    private enum LimbType {
        NONE,
        ARM,
        LEG
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // Check if feature is enabled
        if (!JalverixPieceConfig.LIMB_SYSTEM_ENABLED.get())
            return;

        // Only process player damage
        if (!(event.getEntityLiving() instanceof PlayerEntity))
            return;

        // Server-side only
        if (event.getEntityLiving().field_70170_p.field_72995_K)
            return;

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();

        // Sturdy players cannot have limbs severed
        if (SturdyHandler.isSturdy(player))
            return;

        // Check damage threshold
        float damage = event.getAmount();
        int minDamage = JalverixPieceConfig.LIMB_MIN_DAMAGE_THRESHOLD.get();
        // Damage equal to the configured threshold still counts. Only strictly smaller hits are
        // ignored.
        if (damage < minDamage)
            return;

        // The client-side return above means this runs on the server. The server player is needed
        // for the message, the sound and the sync packet.
        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;

        // Get limb capability
        LazyOptional<ILimbCapability> limbCap = player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY);

        // Nothing happens if the player has no limb capability. Only the left arm and right leg
        // are tracked here, and with both gone there is nothing left to sever.
        limbCap.ifPresent(limbData -> {
            // Don't process if both limbs already missing
            if (!limbData.hasLeftArm() && !limbData.hasRightLeg())
                return;

            // Check cooldown
            if (limbData.getSeverCooldown() > 0) {
                LOGGER.debug("[LimbSevering] Player on sever cooldown: {} ticks remaining", limbData.getSeverCooldown());
                return;
            }

            // Calculate sever chance based on damage
            float severChance = calculateSeverChance(player, damage);

            // Roll for limb loss
            float roll = RANDOM.nextFloat() * 100f;
            LOGGER.debug("[LimbSevering] Damage: {}, Sever chance: {}%, Roll: {}", damage, severChance, roll);

            // The roll lies in [0, 100), so a chance of 100 always severs and a chance of 0 never
            // does.
            if (roll < severChance) {
                // Determine which limb to sever
                LimbType limbToSever = determineLimbToSever(limbData);

                if (limbToSever == LimbType.ARM) {
                    severArm(serverPlayer, limbData);
                } else if (limbToSever == LimbType.LEG) {
                    severLeg(serverPlayer, limbData);
                }
            }
        });
    }

    /**
     * Determines which limb to sever based on what's available.
     * - If both are available, 70% arm, 30% leg
     * - If only one is available, sever that one
     */
    private static LimbType determineLimbToSever(ILimbCapability limbData) {
        boolean hasArm = limbData.hasLeftArm();
        boolean hasLeg = limbData.hasRightLeg();

        if (hasArm && !hasLeg) {
            return LimbType.ARM;
        } else if (!hasArm && hasLeg) {
            return LimbType.LEG;
        } else if (hasArm && hasLeg) {
            // Both available - weighted random
            return RANDOM.nextFloat() < ARM_LOSS_CHANCE ? LimbType.ARM : LimbType.LEG;
        }

        // This is reached only when neither limb is present, which the caller has already filtered
        // out.
        return LimbType.NONE;
    }

    /**
     * All capability changes come before the sync, so clients receive the final arm state.
     */
    private static void severArm(ServerPlayerEntity player, ILimbCapability limbData) {
        // Sever the arm
        limbData.setHasLeftArm(false);
        limbData.setArmRestorationType(ArmType.MISSING);
        // Any positive cooldown makes later hits return early at the cooldown check, so at most
        // one limb is lost per cooldown window.
        limbData.setSeverCooldown(getSeverCooldownTicks());

        // Logia users start regrowth cooldown
        if (MMNMAccessor.isLogiaUser(player)) {
            // Logia users also get an arm regrowth timer, separate from the sever cooldown.
            int regenTicks = JalverixPieceConfig.LIMB_LOGIA_REGEN_TICKS.get();
            limbData.setArmDFRegenCooldown(regenTicks);
            LOGGER.info("[LimbSevering] Logia user - starting {} tick arm regrowth timer", regenTicks);
        }

        // Notify player
        player.func_145747_a(new StringTextComponent("§4Your left arm has been severed!"),
                player.func_110124_au());

        // Play sound effect
        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(),
                SoundEvents.field_187800_eb,
                SoundCategory.PLAYERS, 1.0f, 0.5f);

        // Sync to client
        sendLimbSync(player, limbData);
    }

    private static void severLeg(ServerPlayerEntity player, ILimbCapability limbData) {
        // Sever the leg
        limbData.setHasRightLeg(false);
        limbData.setLegRestorationType(LegType.MISSING);
        limbData.setSeverCooldown(getSeverCooldownTicks());

        // Logia users start regrowth cooldown
        if (MMNMAccessor.isLogiaUser(player)) {
            int regenTicks = JalverixPieceConfig.LIMB_LOGIA_REGEN_TICKS.get();
            limbData.setLegDFRegenCooldown(regenTicks);
            LOGGER.info("[LimbSevering] Logia user - starting {} tick leg regrowth timer", regenTicks);
        }

        // Notify player
        player.func_145747_a(new StringTextComponent("§4Your right leg has been severed!"),
                player.func_110124_au());

        // Play sound effect
        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(),
                SoundEvents.field_187800_eb,
                SoundCategory.PLAYERS, 1.0f, 0.5f);

        // Sync to client
        sendLimbSync(player, limbData);
    }

    /**
     * Send limb sync packet to all clients that can see this player.
     */
    public static void sendLimbSync(ServerPlayerEntity player, ILimbCapability limbData) {
        // The entity id lets receiving clients apply the state to the right player. Both limb
        // flags and both restoration types are sent together.
        LimbSyncPacket packet = new LimbSyncPacket(
                player.func_145782_y(),
                limbData.hasLeftArm(),
                limbData.hasRightLeg(),
                limbData.getArmRestorationType(),
                limbData.getLegRestorationType());
        ModNetwork.sendToAllClients(packet, player);
    }

    /**
     * Calculates the chance to sever a limb based on damage taken.
     * Higher damage = higher chance to sever.
     */
    private static float calculateSeverChance(PlayerEntity player, float damage) {
        // Base chance scales with damage (up to 100% at 100 damage)
        float baseChance = Math.min(damage, 100f);

        // Apply global multiplier
        float multiplier = JalverixPieceConfig.LIMB_SEVER_CHANCE_MULTIPLIER.get().floatValue();
        // Example: 30 damage with a multiplier of 0.5 gives 15. Without a Devil Fruit and with a
        // non-DF multiplier of 0.5, it becomes 7.5 percent. Damage above 100 counts as 100.
        float chance = baseChance * multiplier;

        // Reduce chance if player doesn't have a Devil Fruit
        boolean hasDF = MMNMAccessor.hasDevilFruit(player);
        if (!hasDF) {
            float nonDFMultiplier = JalverixPieceConfig.LIMB_NON_DF_CHANCE_MULTIPLIER.get().floatValue();
            chance *= nonDFMultiplier;
        }

        // Multipliers above 1 can push the chance past 100, so it is capped here. A chance of 100
        // always passes the roll.
        return Math.min(chance, 100f);
    }

    /**
     * Gets the sever cooldown in ticks.
     */
    public static int getSeverCooldownTicks() {
        // This is read from config on every call, so a changed value applies to the next sever.
        return JalverixPieceConfig.LIMB_SEVER_COOLDOWN_TICKS.get();
    }
}
