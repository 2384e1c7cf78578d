package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.clash.ClashTracker;
import net.Jalverix.zitoenpiece.events.hakiclash.ClashEventHandler;
import net.Jalverix.zitoenpiece.events.hakisystem.EmotionSenseAggroHandler;
import net.Jalverix.zitoenpiece.events.hakisystem.TrainingProgressHandler;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Handles automatic clash detection and Haoshoku Haki detection for Kenbunshoku users.
 * All notifications are range limited - the player must be near the clashing players
 * to detect them.
 *
 * NOTIFICATION TYPES:
 * - Physical Haki clashes (clashEvent) - 3D range, when swords are locked
 * - Conqueror's clashes (isClashing) - 3D range, when doing active Conqueror's push
 * - Haoshoku Haki activation - 3D range, always active
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class KenbunshokuStrengthSenseHandler {

    /**
     * Auto-detection range - 150 blocks.
     */
    private static final double AUTO_SENSE_RANGE = 150.0D;
    /**
     * Kept squared so the loop can compare against distSq directly: 150 * 150 = 22500.
     */
    private static final double AUTO_SENSE_RANGE_SQ = AUTO_SENSE_RANGE * AUTO_SENSE_RANGE; // 22500

    // Track who we've already notified about Haoshoku (per player to avoid spam)
    private static final Map<UUID, Set<UUID>> NOTIFIED_HAOSHOKU_USERS = new ConcurrentHashMap<>();

    // Track who we've already notified about clashing pairs (per player)
    private static final Map<UUID, Set<String>> NOTIFIED_CLASHES = new ConcurrentHashMap<>();

    /**
     * Static-only event handler; never instantiated.
     */
    private KenbunshokuStrengthSenseHandler() {}

    /**
     * Check if a player has Kenbunshoku Strength Sense (either ability).
     */
    public static boolean hasStrengthSense(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        // A missing ability capability counts as having neither the equipped ability nor the
        // passive.
        if (abilityData == null) return false;

        if (abilityData.hasEquippedAbility((AbilityCore)(Object)ModAbilities.KENBUNSHOKU_STRENGTH_SENSE.get())) {
            return true;
        }

        return abilityData.hasPassiveAbility((AbilityCore)(Object)ModAbilities.KENBUNSHOKU_STRENGTH_SENSE_PASSIVE.get());
    }

    /**
     * Check if a target has Haoshoku Haki active.
     */
    private static boolean isHaoshokuActive(LivingEntity target) {
        IAbilityData targetData = AbilityDataCapability.get(target);
        if (targetData == null) return false;

        HaoshokuHakiAbility haoshoku = (HaoshokuHakiAbility) targetData.getEquippedAbility(HaoshokuHakiAbility.INSTANCE);
        // Only counts while Haoshoku is in its continuous state; having it equipped is not enough.
        return haoshoku != null && haoshoku.isContinuous();
    }

    /**
     * Main tick handler - auto-detects all nearby players.
     * Only notifies about clashes and Haoshoku within range.
     *
     * Works if EITHER:
     * - Player HAS Kenbunshoku Strength Sense ability equipped, OR
     * - Player has Kenbunshoku Strength Sense PASSIVE unlocked
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each player is processed once per tick rather than
        // once per phase.
        if (event.phase != TickEvent.Phase.END) return;

        PlayerEntity player = event.player;
        if (player.field_70170_p.field_72995_K) return;

        // Only run once per second
        if (player.field_70173_aa % 20 != 0) return;

        // Check if player has Kenbunshoku Strength Sense (equipped ability OR passive)
        if (!hasStrengthSense(player)) return;

        UUID playerId = player.func_110124_au();

        // Get or create tracking sets for this player
        Set<UUID> notifiedHaoshoku = NOTIFIED_HAOSHOKU_USERS.computeIfAbsent(playerId, k -> new HashSet<>());
        // Created on the first qualifying scan and kept until onPlayerLogout removes them; the
        // sets themselves are plain HashSets.
        Set<String> notifiedClashes = NOTIFIED_CLASHES.computeIfAbsent(playerId, k -> new HashSet<>());

        // Find all nearby players within auto-sense range
        List<PlayerEntity> nearbyPlayers = player.field_70170_p.func_175647_a(
                PlayerEntity.class,
                player.func_174813_aQ().func_186662_g(AUTO_SENSE_RANGE),
                e -> e != player && e.func_70089_S() && !e.func_175149_v()
        );

        // Rebuilt every scan. The notified sets are trimmed to these after the loop, so a Haoshoku
        // use or clash that stops and later restarts is announced again.
        Set<UUID> currentlyHaoshoku = new HashSet<>();
        Set<String> currentlyClashing = new HashSet<>();

        for (PlayerEntity target : nearbyPlayers) {
            // Check if within auto-sense range
            double distSq = player.func_70068_e(target);
            // The entity query is box-shaped; this narrows the results to the 150-block radius.
            if (distSq > AUTO_SENSE_RANGE_SQ) continue;

            // The distance shown is from the sensing player to this target, not to the clash
            // partner.
            double distance = player.func_70032_d(target);
            UUID targetId = target.func_110124_au();

            // === HAOSHOKU HAKI DETECTION ===
            if (isHaoshokuActive(target)) {
                currentlyHaoshoku.add(targetId);

                // Each Haoshoku user is announced once per stretch of activity, not every second.
                if (!notifiedHaoshoku.contains(targetId)) {
                    notifiedHaoshoku.add(targetId);
                    sendNotification(player,
                            TextFormatting.DARK_PURPLE + "You sense an overwhelming will... " +
                            TextFormatting.WHITE + target.func_200200_C_().getString() +
                            TextFormatting.DARK_PURPLE + " is using Haoshoku Haki!" +
                            TextFormatting.GRAY + " - " + String.format("%.0fm away", distance),
                            false); // Not a clash, won't count for training
                }
            }

            // === PHYSICAL HAKI CLASH DETECTION (clashEvent system) ===
            UUID physicalClashPartner = ClashEventHandler.getClashPartner(targetId);
            if (physicalClashPartner != null) {
                // The prefix keeps physical and Conqueror's clashes between the same pair as
                // separate keys. createClashId makes A-vs-B and B-vs-A one key, so when both
                // clashers are in range only one notification is sent.
                String clashId = "phys_" + createClashId(targetId, physicalClashPartner);
                currentlyClashing.add(clashId);

                if (!notifiedClashes.contains(clashId)) {
                    notifiedClashes.add(clashId);

                    // The partner may not be in nearbyPlayers, so the name is looked up by UUID
                    // and falls back to "Unknown".
                    String partner2Name = resolveName(player, physicalClashPartner);
                    sendNotification(player,
                            TextFormatting.GOLD + "You sense a Haki clash... " +
                            TextFormatting.WHITE + target.func_200200_C_().getString() +
                            TextFormatting.GOLD + " vs " +
                            TextFormatting.WHITE + partner2Name +
                            TextFormatting.GRAY + " - " + String.format("%.0fm away", distance),
                            true); // Is a clash, counts for training
                }
            }

            // === CONQUEROR'S CLASH DETECTION (ClashTracker system) ===
            if (ClashTracker.isClashing(target)) {
                LivingEntity conqPartner = ClashTracker.getClashTarget(target);
                // With no known partner the key is per target, so a solo push is still announced
                // only once while it lasts.
                String clashId = conqPartner != null ?
                        "conq_" + createClashId(targetId, conqPartner.func_110124_au()) :
                        "conq_solo_" + targetId;
                currentlyClashing.add(clashId);

                if (!notifiedClashes.contains(clashId)) {
                    notifiedClashes.add(clashId);

                    String partner1Name = target.func_200200_C_().getString();
                    String partner2Name = conqPartner != null ? conqPartner.func_200200_C_().getString() : "Unknown";

                    sendNotification(player,
                            TextFormatting.DARK_RED + "You sense a Conqueror's clash... " +
                            TextFormatting.WHITE + partner1Name +
                            TextFormatting.DARK_RED + " vs " +
                            TextFormatting.WHITE + partner2Name +
                            TextFormatting.GRAY + " - " + String.format("%.0fm away", distance),
                            true); // Is a clash, counts for training
                }
            }
        }

        // Clean up - remove entries for players/clashes that are no longer detected
        notifiedHaoshoku.retainAll(currentlyHaoshoku);
        notifiedClashes.retainAll(currentlyClashing);
    }

    /**
     * Resolve a UUID to a display name.
     */
    private static String resolveName(PlayerEntity searcher, UUID targetId) {
        LivingEntity entity = findEntityByUUID(searcher, targetId);
        return entity != null ? entity.func_200200_C_().getString() : "Unknown";
    }

    /**
     * Sends the notification message to the player.
     * For clash notifications, also triggers training progress.
     */
    private static void sendNotification(PlayerEntity player, String message, boolean isClash) {
        // Players that are not ServerPlayerEntity get neither the message nor training credit.
        if (!(player instanceof ServerPlayerEntity)) return;

        player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);

        // Training: sensing clashes with Kenbunshoku improves mastery
        if (isClash) {
            // Called once per newly announced clash; Haoshoku notices pass false and never reach
            // here.
            TrainingProgressHandler.onClashSensed((ServerPlayerEntity) player);
        }
    }

    /**
     * Create a consistent key for a pair of entity IDs (order-independent).
     */
    private static String createClashId(UUID id1, UUID id2) {
        // Ordering by UUID.compareTo gives the same string for either argument order. Equal IDs
        // take the else branch and produce "id_id".
        if (id1.compareTo(id2) < 0) {
            return id1 + "_" + id2;
        } else {
            return id2 + "_" + id1;
        }
    }

    /**
     * Find an entity by UUID in the searcher's world.
     */
    @Nullable
    private static LivingEntity findEntityByUUID(PlayerEntity searcher, UUID targetId) {
        // A null partner yields null, which resolveName shows as "Unknown".
        if (targetId == null) return null;

        // Server side - look up entity by UUID in the searcher's world
        if (searcher.field_70170_p instanceof ServerWorld) {
            Entity entity = ((ServerWorld) searcher.field_70170_p).func_217461_a(targetId);
            if (entity instanceof LivingEntity) {
                return (LivingEntity) entity;
            }
        }

        // Fallback to player lookup
        for (PlayerEntity player : searcher.field_70170_p.func_217369_A()) {
            if (player.func_110124_au().equals(targetId)) return player;
        }

        return null;
    }

    /**
     * Clean up tracking data when player logs out.
     */
    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getPlayer() == null) return; // Safety check
        UUID playerId = event.getPlayer().func_110124_au();
        // Dropping both maps means that after a re-login, ongoing clashes and Haoshoku users are
        // announced again.
        onPlayerLogout(playerId);
    }

    /**
     * Clean up tracking data when player logs out (for external calls).
     */
    public static void onPlayerLogout(UUID playerId) {
        NOTIFIED_HAOSHOKU_USERS.remove(playerId);
        NOTIFIED_CLASHES.remove(playerId);
        // Also clean up Emotion Sense alerts
        EmotionSenseAggroHandler.onPlayerLogout(playerId);
    }
}
