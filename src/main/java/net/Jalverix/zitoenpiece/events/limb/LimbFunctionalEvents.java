package net.Jalverix.zitoenpiece.events.limb;

import java.util.Random;

import net.Jalverix.zitoenpiece.api.MMNMAccessor;
import net.Jalverix.zitoenpiece.capabilities.limb.ArmType;
import net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability;
import net.Jalverix.zitoenpiece.capabilities.limb.LegType;
import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.limb.LimbSyncPacket;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.Hand;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Handles limb capability functional effects:
 * - Missing arm: slowness, bleeding chance, no off-hand items
 * - Missing leg: stronger slowness, bleeding chance
 * - Devil fruit regeneration of lost limbs
 * - Limb state syncing to clients
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class LimbFunctionalEvents {


    /**
     * Shared by every player; rolls only gate effects, so no seeding or per-player sequence is
     * needed.
     */
    private static final Random RANDOM = new Random();

    // Check interval for bleeding chance (400 ticks = 20 seconds)
    private static final int BLEEDING_CHECK_INTERVAL = 400; // 20 seconds

    // Chance of bleeding per check for missing limbs (30%)
    private static final float BLEEDING_CHANCE = 0.3f;

    // Duration for bleeding effect (10 seconds)
    private static final int BLEEDING_DURATION = 200;

    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        // The config gate comes first so a disabled limb system costs nothing on each entity tick.
        if (!JalverixPieceConfig.LIMB_SYSTEM_ENABLED.get()) return;
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        // Everything below runs on the server only, which is why the later casts to
        // ServerPlayerEntity cannot fail.
        if (player.field_70170_p.field_72995_K) return; // Server-side only

        LazyOptional<ILimbCapability> cap = player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY);
        cap.ifPresent(limbData -> {
            // Tick down sever cooldown
            if (limbData.getSeverCooldown() > 0) {
                // Guarded so the cooldown stops at 0 instead of going below it.
                limbData.tickSeverCooldown();
            }

            // Slowness effect for missing arm
            if (!limbData.hasLeftArm()) {
                // A 40-tick slowness reapplied every tick never runs out while the arm is missing.
                // Amplifier 0 is the weaker level; the leg uses 1.
                player.func_195064_c(new EffectInstance(Effects.field_76421_d, 40, 0, false, false, true));

                // Also apply bleeding chance for missing arm
                applyBleedingChance(player);
            }

            // Slowness effect for missing leg
            if (!limbData.hasRightLeg()) {
                // With both limbs missing, both effects are applied and the bleeding chance is
                // rolled twice, once per limb.
                player.func_195064_c(new EffectInstance(Effects.field_76421_d, 40, 1, false, false, true));

                // Also apply bleeding chance for missing leg
                applyBleedingChance(player);
            }

            // ================================================================
            // DEVIL FRUIT/LOGIA REGENERATION TICK
            // ================================================================
            // If the player has a missing limb and a regenerating power,
            // tick down the DF regen cooldown and restore the limb when it reaches 0.

            ArmType armRestorationType = MMNMAccessor.getLogiaArmType(player);
            // Any non-VANILLA type counts as a regenerating power. With no such power, both
            // regeneration blocks are skipped and the cooldowns hold their values.
            boolean isLogiaRegenUser = armRestorationType != ArmType.VANILLA;

            // Left arm DF regeneration
            if (isLogiaRegenUser && !limbData.hasLeftArm() && limbData.getArmDFRegenCooldown() > 0) {
                // Regeneration only advances while the cooldown is above 0. A limb lost with a
                // cooldown of 0, such as after a medic-bag heal reset it, never regrows here.
                limbData.tickArmDFRegenCooldown();

                // When cooldown reaches 0, restore the arm
                if (limbData.getArmDFRegenCooldown() == 0) {
                    // Runs exactly once, on the tick the cooldown reaches 0. The restored arm
                    // takes the type of the current power.
                    limbData.setHasLeftArm(true);
                    limbData.setArmRestorationType(armRestorationType);
                    // Restarts the sever cooldown, which the top of this handler ticks down.
                    limbData.setSeverCooldown(LimbSeveringHandler.getSeverCooldownTicks());

                    // Sync to clients
                    LimbSeveringHandler.sendLimbSync((ServerPlayerEntity) player, limbData);

                    // Notify the player
                    player.func_145747_a(new StringTextComponent(
                            "\u00a79Your left arm has regenerated from your " +
                                    armRestorationType.name().toLowerCase() + " powers!"),
                            player.func_110124_au());
                }
            }

            // Right leg DF regeneration
            LegType legRestorationType = LegType.fromArmType(armRestorationType);
            // Mirrors the arm block, with the leg type derived from the arm type through
            // LegType.fromArmType.
            if (isLogiaRegenUser && !limbData.hasRightLeg() && limbData.getLegDFRegenCooldown() > 0) {
                limbData.tickLegDFRegenCooldown();

                // When cooldown reaches 0, restore the leg
                if (limbData.getLegDFRegenCooldown() == 0) {
                    limbData.setHasRightLeg(true);
                    limbData.setLegRestorationType(legRestorationType);
                    limbData.setSeverCooldown(LimbSeveringHandler.getSeverCooldownTicks());

                    // Sync to clients
                    LimbSeveringHandler.sendLimbSync((ServerPlayerEntity) player, limbData);

                    // Notify the player
                    player.func_145747_a(new StringTextComponent(
                            "\u00a79Your right leg has regenerated from your " +
                                    legRestorationType.name().toLowerCase() + " powers!"),
                            player.func_110124_au());
                }
            }

            // ================================================================
            // POWER CHANGE REVERTS TO VANILLA
            // ================================================================
            // If a restored limb's type no longer matches the player's current
            // power, its restoration type falls back to vanilla.

            ArmType currentArmType = limbData.getArmRestorationType();
            // A restored limb whose type differs from the current power falls back to VANILLA.
            // MISSING and VANILLA are left as they are. Losing the power makes the current type
            // VANILLA, so a power-restored limb then reverts as well.
            if (limbData.hasLeftArm() &&
                currentArmType != ArmType.VANILLA &&
                currentArmType != ArmType.MISSING &&
                currentArmType != armRestorationType) {
                // Power type changed - switch to vanilla
                limbData.setArmRestorationType(ArmType.VANILLA);
                // Syncs only when the type actually changes, not every tick.
                LimbSeveringHandler.sendLimbSync((ServerPlayerEntity) player, limbData);
            }

            LegType currentLegType = limbData.getLegRestorationType();
            if (limbData.hasRightLeg() &&
                currentLegType != LegType.VANILLA &&
                currentLegType != LegType.MISSING &&
                currentLegType != legRestorationType) {
                // Power type changed - switch to vanilla
                limbData.setLegRestorationType(LegType.VANILLA);
                LimbSeveringHandler.sendLimbSync((ServerPlayerEntity) player, limbData);
            }
        });
    }

    /**
     * Apply bleeding effect with random chance for missing limbs.
     */
    private static void applyBleedingChance(PlayerEntity player) {
        // Gates on the tick count: with an interval of 400, the 30% roll happens once every 20
        // seconds per missing limb, not every tick.
        if (player.field_70173_aa % BLEEDING_CHECK_INTERVAL == 0 && RANDOM.nextFloat() < BLEEDING_CHANCE) {
            try {
                player.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), BLEEDING_DURATION, 0, false, true, true));
            } catch (Exception e) {
                // If the mod's bleeding effect cannot be obtained, a vanilla effect is applied
                // instead, with the same duration and flags.
                player.func_195064_c(new EffectInstance(Effects.field_82731_v, BLEEDING_DURATION, 0, false, true, true));
            }
        }
    }

    /**
     * Prevent off-hand item usage if left arm is missing.
     * NOTE: This only prevents off-hand (left hand) usage, not main hand.
     * The player can still carry items and use their main hand.
     */
    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent event) {
        if (!JalverixPieceConfig.LIMB_SYSTEM_ENABLED.get()) return;
        // Main-hand interactions always pass through; only off-hand ones are affected.
        if (event.getHand() != Hand.OFF_HAND) return;
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();

        LazyOptional<ILimbCapability> cap = player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY);
        cap.ifPresent(limbData -> {
            if (!limbData.hasLeftArm()) {
                // Cancel the interaction for off-hand
                if (event.isCancelable()) {
                    // Cancellation runs on both sides, so the client also stops the off-hand
                    // action.
                    event.setCanceled(true);
                }

                // Move any off-hand item into the inventory (server-side only)
                if (!player.field_70170_p.field_72995_K && !player.func_184592_cb().func_190926_b()) {
                    // The inventory changes are made on the server only; the client follows
                    // through the usual inventory sync.
                    ItemStack offHandStack = player.func_184592_cb();
                    player.field_71071_by.func_70441_a(offHandStack);
                    // Index 0 is the single off-hand slot, cleared to the empty stack.
                    player.field_71071_by.field_184439_c.set(0, ItemStack.field_190927_a);
                    if (!offHandStack.func_190926_b()) {
                        player.func_71019_a(offHandStack, false);
                    }
                    player.field_71071_by.func_70296_d();

                    player.func_145747_a(new StringTextComponent(
                            "\u00a7cYou can't hold items without your left arm!"),
                            player.func_110124_au());
                }
            }
        });
    }

    /**
     * Sync limb state when player logs in.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
            player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).ifPresent(limbData -> {
                // Sends the player their own state so the client matches the stored capability
                // right after login.
                LimbSeveringHandler.sendLimbSync(player, limbData);
            });
        }
    }

    /**
     * Sync limb state when player starts tracking another player.
     */
    @SubscribeEvent
    public static void onPlayerStartTracking(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof ServerPlayerEntity && event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity trackedPlayer = (ServerPlayerEntity) event.getTarget();
            ServerPlayerEntity trackingPlayer = (ServerPlayerEntity) event.getPlayer();
            trackedPlayer.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).ifPresent(limbData -> {
                // Goes only to the player who just started tracking, so that player learns the
                // tracked player's current limb state.
                ModNetwork.sendToPlayer(
                        new LimbSyncPacket(trackedPlayer.func_145782_y(), limbData.hasLeftArm(), limbData.hasRightLeg(), limbData.getArmRestorationType(), limbData.getLegRestorationType()),
                        trackingPlayer);
            });
        }
    }
}
