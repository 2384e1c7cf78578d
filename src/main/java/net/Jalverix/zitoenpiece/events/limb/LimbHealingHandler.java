package net.Jalverix.zitoenpiece.events.limb;

import java.util.Random;

import net.Jalverix.zitoenpiece.abilities.profession.doctor.DoctorScaling;
import net.Jalverix.zitoenpiece.api.MMNMAccessor;
import net.Jalverix.zitoenpiece.capabilities.limb.ArmType;
import net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability;
import net.Jalverix.zitoenpiece.capabilities.limb.LegType;
import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles limb healing mechanics:
 * - Right-click with the Medic Bag item to try to restore a missing limb (consumes durability)
 * - Base chance for any player, 100% success for doctors with Walking Hospital
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class LimbHealingHandler {

    /**
     * Resolved once, when the class loads, and held for the handler's lifetime.
     */
    public static final RegistryObject<Item> MEDIC_BAG_REGISTRY_OBJECT = MMNMAccessor.getMedicBagRegistryObject();

    // Random number generator for healing chance
    private static final Random RANDOM = new Random();

    // Base chance for any player to heal a missing limb with medical bag (30%)
    private static final float BASE_HEAL_CHANCE = 0.30f;

    /**
     * Handle healing missing limbs with the medical bag item.
     * Base chance for any player, 100% success for Walking Hospital.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!JalverixPieceConfig.LIMB_SYSTEM_ENABLED.get()) return;
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;

        // Rolls, durability and healing run only on the server, so the client does not roll
        // separately.
        if (!(event.getWorld().field_72995_K)) { // Server-side only

            PlayerEntity player = (PlayerEntity) event.getEntityLiving();
            ItemStack heldItem = event.getItemStack();

            // Check if holding medical bag item
            Item medicBagItem = MEDIC_BAG_REGISTRY_OBJECT.get();
            // Compares item identity, so any stack of the bag item qualifies regardless of its
            // NBT.
            if (heldItem.func_77973_b() == medicBagItem) {
                LazyOptional<ILimbCapability> cap = player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY);
                cap.ifPresent(limbData -> {
                    // Check if any limb is missing
                    boolean hasLostLimb = !limbData.hasLeftArm() || !limbData.hasRightLeg();

                    // With no limb missing, the event is not canceled and the bag's normal use
                    // goes ahead.
                    if (hasLostLimb) {
                        // Determine if player can heal own limbs
                        boolean canHealSelf = canDoctorHealOwnLimb(player);
                        // A chance of 1.0 always succeeds, because nextFloat() returns values in
                        // [0, 1).
                        float healChance = canHealSelf ? 1.0f : BASE_HEAL_CHANCE;

                        // Determine durability consumption (never consume in creative mode)
                        if (!player.func_184812_l_()) {
                            // Durability is spent before the heal roll, so a failed attempt still
                            // costs a use.
                            float durabilityMultiplier = getDoctorDurabilityMultiplier(player);

                            // A multiplier below 1.0 gives a chance to save durability
                            if (!(durabilityMultiplier < 1.0f) || !(RANDOM.nextFloat() > durabilityMultiplier)) {
                                // Damages when the multiplier is 1.0 or more, or when the roll is
                                // within it. With 0.75, about 75% of uses cost durability and 25%
                                // are free.
                                heldItem.func_222118_a(1, player, p -> p.func_213334_d(event.getHand()));
                            }
                        }

                        // Roll for heal success
                        if (RANDOM.nextFloat() < healChance) {
                            // Heal missing arm first (left arm priority)
                            if (!limbData.hasLeftArm()) {
                                // Left-arm priority: with both limbs missing, one successful use
                                // restores only the arm.
                                healArm((ServerPlayerEntity) player, limbData, canHealSelf);
                            } else if (!limbData.hasRightLeg()) {
                                healLeg((ServerPlayerEntity) player, limbData, canHealSelf);
                            }
                        } else {
                            // Failed to heal
                            player.func_145747_a(new StringTextComponent(
                                    "\u00a77The medic bag wasn't effective this time..."),
                                    player.func_110124_au());
                        }

                        // Cancel the event so no other interaction happens
                        event.setCanceled(true);
                    }
                });
            }
        }
    }

    /**
     * Restore the left arm and sync it.
     */
    private static void healArm(ServerPlayerEntity player, ILimbCapability limbData, boolean isDoctor) {
        limbData.setHasLeftArm(true);
        limbData.setArmRestorationType(ArmType.VANILLA);
        // Clearing the regen cooldown stops power regeneration from ticking for this arm again.
        limbData.setArmDFRegenCooldown(0);
        // Restarts the sever cooldown after the heal.
        limbData.setSeverCooldown(LimbSeveringHandler.getSeverCooldownTicks());

        // Syncs after every field is set, so clients see the whole restored state in one update.
        LimbSeveringHandler.sendLimbSync(player, limbData);

        if (isDoctor) {
            player.func_145747_a(new StringTextComponent(
                    "\u00a7a\u00a7lWalking Hospital: \u00a7r\u00a7aYou have restored your left arm!"),
                    player.func_110124_au());
        } else {
            player.func_145747_a(new StringTextComponent(
                    "\u00a7aYour left arm has been restored!"),
                    player.func_110124_au());
        }
    }

    /**
     * Restore the right leg and sync it.
     */
    private static void healLeg(ServerPlayerEntity player, ILimbCapability limbData, boolean isDoctor) {
        limbData.setHasRightLeg(true);
        limbData.setLegRestorationType(LegType.VANILLA);
        // Same reset as the arm: power regeneration will not advance for this leg.
        limbData.setLegDFRegenCooldown(0);
        limbData.setSeverCooldown(LimbSeveringHandler.getSeverCooldownTicks());

        LimbSeveringHandler.sendLimbSync(player, limbData);

        if (isDoctor) {
            player.func_145747_a(new StringTextComponent(
                    "\u00a7a\u00a7lWalking Hospital: \u00a7r\u00a7aYou have restored your right leg!"),
                    player.func_110124_au());
        } else {
            player.func_145747_a(new StringTextComponent(
                    "\u00a7aYour right leg has been restored!"),
                    player.func_110124_au());
        }
    }

    /**
     * Check if doctor has Walking Hospital (can heal own limbs).
     */
    private static boolean canDoctorHealOwnLimb(PlayerEntity player) {
        // Self-healing needs both the profession system and the doctor profession to be enabled.
        if (!JalverixPieceConfig.isProfessionSystemEnabled() || !JalverixPieceConfig.isProfessionEnabled("doctor")) {
            return false;
        }

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        // A missing profession capability counts as "not a doctor".
        if (profData == null || !profData.isDoctor()) {
            return false;
        }

        // Whether self-healing is allowed depends only on the doctor's level.
        return DoctorScaling.hasWalkingHospital(profData.getProfessionLevel());
    }

    /**
     * Get the medical bag durability multiplier based on profession.
     * Returns 1.0 for players who are not doctors.
     */
    private static float getDoctorDurabilityMultiplier(PlayerEntity player) {
        // Uses the same checks as self-healing. Any failure gives 1.0, which means full durability
        // cost.
        if (!JalverixPieceConfig.isProfessionSystemEnabled() || !JalverixPieceConfig.isProfessionEnabled("doctor")) {
            return 1.0f;
        }

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isDoctor()) {
            return 1.0f;
        }

        return DoctorScaling.getMedicBagDurabilityMultiplier(profData.getProfessionLevel());
    }

    /**
     * Doctor heals another player's missing limb.
     *
     * @param doctor The doctor player healing the patient
     * @param patient The patient being healed
     * @param instant Whether to heal immediately; nothing is healed otherwise
     * @return True if healing was applied, false otherwise
     */
    public static boolean doctorHealPatientLimb(ServerPlayerEntity doctor, PlayerEntity patient, boolean instant) {
        LazyOptional<ILimbCapability> cap = patient.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY);

        // Heals at most one limb per call, with the left arm first. A missing capability gives
        // false.
        return cap.map(limbData -> {
            // Heal left arm first
            if (!limbData.hasLeftArm()) {
                // When instant is false, nothing changes and the call returns false.
                if (instant) {
                    limbData.setHasLeftArm(true);
                    limbData.setArmRestorationType(ArmType.VANILLA);
                    limbData.setArmDFRegenCooldown(0);
                    limbData.setSeverCooldown(LimbSeveringHandler.getSeverCooldownTicks());

                    // The patient is synced only when they are a server player, while the doctor
                    // is messaged in every case.
                    if (patient instanceof ServerPlayerEntity) {
                        LimbSeveringHandler.sendLimbSync((ServerPlayerEntity) patient, limbData);
                    }

                    doctor.func_145747_a(new StringTextComponent(
                            "\u00a7aYou have restored " + patient.func_145748_c_().getString() + "'s left arm!"),
                            doctor.func_110124_au());
                    patient.func_145747_a(new StringTextComponent(
                            "\u00a7aYour left arm has been restored by " + doctor.func_145748_c_().getString() + "!"),
                            patient.func_110124_au());
                    return true;
                }
            } else if (!limbData.hasRightLeg()) {
                // Heal right leg
                if (instant) {
                    limbData.setHasRightLeg(true);
                    limbData.setLegRestorationType(LegType.VANILLA);
                    limbData.setLegDFRegenCooldown(0);
                    limbData.setSeverCooldown(LimbSeveringHandler.getSeverCooldownTicks());

                    if (patient instanceof ServerPlayerEntity) {
                        LimbSeveringHandler.sendLimbSync((ServerPlayerEntity) patient, limbData);
                    }

                    doctor.func_145747_a(new StringTextComponent(
                            "\u00a7aYou have restored " + patient.func_145748_c_().getString() + "'s right leg!"),
                            doctor.func_110124_au());
                    patient.func_145747_a(new StringTextComponent(
                            "\u00a7aYour right leg has been restored by " + doctor.func_145748_c_().getString() + "!"),
                            patient.func_110124_au());
                    return true;
                }
            }
            return false;
        }).orElse(false);
    }

    /**
     * Check if a player has any missing limbs.
     *
     * @param patient The player to check
     * @return True if the player has missing limbs
     */
    public static boolean patientHasLostLimb(PlayerEntity patient) {
        // Gives false when the patient has no limb capability.
        return patient.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY)
                .map(ILimbCapability::hasAnyLostLimb)
                .orElse(false);
    }
}
