/*
 * Lets a Navigator choose a biome and have its position located and tracked. onUse only builds and
 * sends the sorted list of registered biomes. handleBiomeSelection handles the choice: it requires
 * an equipped Pinpoint that is off cooldown, queues a background BiomeSearchWorker with a radius
 * that grows with level, and charges XP and cooldown at once. The worker's callbacks find the
 * player again by UUID, then either start tracking through PinpointTrackingData and a sync packet,
 * or report failure. Shared static helpers award Navigator XP and announce level-up milestones,
 * then pass the level change to ProfessionAbilityHelper.
 */
package net.Jalverix.zitoenpiece.abilities.profession.navigator;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.Jalverix.zitoenpiece.data.profession.navigator.BiomeSearchWorker;
import net.Jalverix.zitoenpiece.data.profession.navigator.PinpointTrackingData;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.SPinpointOpenGuiPacket;
import net.Jalverix.zitoenpiece.network.profession.SPinpointSyncTrackingPacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Pinpoint - Navigator level 1 ability
 * On use, opens a GUI to choose a biome to search for
 * Scales in range and cooldown reduction as Navigator levels up
 */
public class PinpointAbility extends Ability {

    /**
     * XP_ON_USE is awarded for each queued search, and XP_ON_ARRIVAL through awardArrivalXP; the
     * chat text casts the latter to int, so 30.0 shows as +30.
     */
    public static final double XP_ON_USE = 10.0;
    public static final double XP_ON_ARRIVAL = 30.0; // Bonus XP for reaching destination

    // Cooldowns in ticks per tier (20 ticks = 1 second)
    // Tier 0 (L1-2): 10min, Tier 1 (L3-4): 8min, Tier 2 (L5-6): 6min
    private static final float[] COOLDOWNS = {12000, 9600, 7200, 4800, 2400};

    // Search radius per tier (in blocks)
    // Tier 0 (L1-2): 1000, Tier 1 (L3-4): 2000, Tier 2 (L5-6): 4000
    private static final int[] SEARCH_RADII = {1000, 2000, 4000, 6000, 10000};

    /**
     * Only the cooldown component is registered; onUse starts no cooldown, which is charged later
     * by handleBiomeSelection.
     */
    public PinpointAbility(AbilityCore<PinpointAbility> core) {
        super(core);

        this.isNew = true;

        this.addComponents(
                cooldownComponent
        );

        this.addUseEvent(this::onUse);
    }

    /**
     * Unlike Manhunt, unlocking needs only the Navigator profession and no minimum level.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        return data != null && data.isNavigator();
    }

    /**
     * Calls from anything other than a server player return at once.
     */
    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        IProfessionData profData = ProfessionDataCapability.getNow(player);

        if (profData == null || !profData.isNavigator()) {
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    net.minecraft.util.text.TextFormatting.RED + "You must be a Navigator to use this ability!"),
                    net.minecraft.util.Util.field_240973_b_);
            return;
        }

        // Get all registered biomes
        List<SPinpointOpenGuiPacket.BiomeEntry> biomeList = new ArrayList<>();

        // Every biome in the Forge registry that has a key is listed. The world's own registry is
        // checked only after a selection is made.
        for (Biome biome : ForgeRegistries.BIOMES) {
            ResourceLocation biomeId = ForgeRegistries.BIOMES.getKey(biome);
            if (biomeId == null) continue;
            biomeList.add(new SPinpointOpenGuiPacket.BiomeEntry(biomeId));
        }

        // An empty list stops before any packet is sent. After this check the list is sorted by
        // path alone, ignoring case, so biomes from different namespaces are mixed together by
        // name.
        if (biomeList.isEmpty()) {
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    net.minecraft.util.text.TextFormatting.RED + "No biomes found!"),
                    net.minecraft.util.Util.field_240973_b_);
            return;
        }

        // Sort alphabetically
        biomeList.sort((a, b) -> a.biomeId.func_110623_a().compareToIgnoreCase(b.biomeId.func_110623_a()));

        // Send packet to open GUI
        ModNetwork.sendToPlayer(new SPinpointOpenGuiPacket(biomeList), player);
    }

    // ========== BIOME SELECTION HANDLER ==========
    // Called when the player picks a biome

    public static void handleBiomeSelection(ServerPlayerEntity player, ResourceLocation biomeId) {
        // This is the server entry for a chosen biome; non-Navigators are ignored silently.
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isNavigator()) return;

        // Only one search per cooldown of the equipped Pinpoint ability
        PinpointAbility equipped = getEquippedPinpoint(player);
        // The Pinpoint ability must be equipped and off cooldown. This check is what limits a
        // player to one search per cooldown, because onUse itself starts none.
        if (equipped == null || equipped.cooldownComponent.isOnCooldown()) return;

        // Radius and cooldown use the level at the time of selection; for example, level 6 gives
        // tier 2, which is 4000 blocks and 7200 ticks.
        int level = profData.getProfessionLevel();
        int searchRadius = getSearchRadius(level);
        float cooldown = getCooldownForLevel(level);

        ServerWorld world = player.func_71121_q();
        BlockPos playerPos = player.func_233580_cy_();

        // Try to resolve the biome from the server's biome registry
        Biome biome = world.func_241828_r().func_243612_b(net.minecraft.util.registry.Registry.field_239720_u_)
                .func_82594_a(biomeId);

        // A key taken from the Forge registry can still be missing from this world's biome
        // registry. That case stops before any XP or cooldown.
        if (biome == null) {
            // Biome not found on server
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    net.minecraft.util.text.TextFormatting.RED + "Unknown biome!"),
                    net.minecraft.util.Util.field_240973_b_);
            return;
        }

        // Send "searching" feedback
        player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                net.minecraft.util.text.TextFormatting.YELLOW + "Searching for " +
                        net.minecraft.util.text.TextFormatting.WHITE + formatBiomeName(biomeId) +
                        net.minecraft.util.text.TextFormatting.YELLOW + "..."),
                net.minecraft.util.Util.field_240973_b_);

        // Queue the biome search worker
        BiomeSearchWorker worker = new BiomeSearchWorker(
                world, player, biome, biomeId, playerPos, searchRadius,
                // Success callback
                (uuid, biomePos) -> {
                    // The callback finds the player again by UUID, because the worker runs over
                    // later server ticks and the player may have left; if the player is not found,
                    // nothing happens.
                    ServerPlayerEntity onlinePlayer = player.func_184102_h().func_184103_al().func_177451_a(uuid);
                    if (onlinePlayer == null) return;
                    // The level captured at selection is passed on, only as a fallback for when
                    // profession data cannot be read.
                    onBiomeFound(onlinePlayer, biomeId, biomePos, level);
                },
                // Failure callback
                (uuid, reason) -> {
                    ServerPlayerEntity onlinePlayer = player.func_184102_h().func_184103_al().func_177451_a(uuid);
                    if (onlinePlayer == null) return;
                    // The failure message shows the radius that was searched; the reason given by
                    // the worker is not used.
                    onSearchFailed(onlinePlayer, biomeId, searchRadius);
                }
        );
        // The XP and cooldown steps below run right after queueing, before any result, so a failed
        // search still costs its cooldown.
        net.minecraftforge.common.WorldWorkerManager.addWorker(worker);

        // Award XP and start cooldown immediately (we pay for the search attempt)
        awardUseXP(player, profData);
        // The cooldown goes on whichever Pinpoint is equipped at this moment.
        applyCooldown(player, cooldown);
    }

    // ---------- Search Callbacks ----------

    /**
     * Called by BiomeSearchWorker when biome is found
     */
    private static void onBiomeFound(ServerPlayerEntity player, ResourceLocation biomeId,
                                      BlockPos biomePos, int level) {
        // Start tracking
        PinpointTrackingData.startTracking(player.func_110124_au(), biomeId, biomePos);

        // Calculate direct distance from player to the found biome position
        BlockPos playerPos = player.func_233580_cy_();
        // The position methods give a squared distance, so its square root is the straight-line
        // distance, then truncated; offsets of 300 and 400 blocks give 500.
        double directDistance = Math.sqrt(playerPos.func_177951_i(biomePos));
        int roundedDistance = (int) directDistance;

        // Send tracking sync packet to client
        ModNetwork.sendToPlayer(new SPinpointSyncTrackingPacket(biomeId, biomePos, true), player);

        // Send chat message with distance info
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        // The player's current level is used when available, so reaching a new level during the
        // search counts for the message.
        int playerLevel = profData != null ? profData.getProfessionLevel() : level;
        String msg = net.minecraft.util.text.TextFormatting.GREEN + "Found! Now tracking: " +
                net.minecraft.util.text.TextFormatting.YELLOW + formatBiomeName(biomeId);

        // Distance is shown from level 5, and the x and z coordinates from level 7.
        if (playerLevel >= 5) {
            msg += net.minecraft.util.text.TextFormatting.GRAY + " (" + roundedDistance + " blocks away)";
        }

        player.func_145747_a(new net.minecraft.util.text.StringTextComponent(msg),
                net.minecraft.util.Util.field_240973_b_);

        if (playerLevel >= 7) {
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    net.minecraft.util.text.TextFormatting.GRAY + "  Location: [" +
                            biomePos.func_177958_n() + ", " + biomePos.func_177952_p() + "]"),
                    net.minecraft.util.Util.field_240973_b_);
        }
    }

    /**
     * Called by BiomeSearchWorker when search fails
     */
    private static void onSearchFailed(ServerPlayerEntity player, ResourceLocation biomeId, int searchRadius) {
        // Only a chat message is sent; no tracking is started or cleared here.
        player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                net.minecraft.util.text.TextFormatting.GRAY + "Could not find " + formatBiomeName(biomeId) +
                        " within " + searchRadius + " blocks."),
                net.minecraft.util.Util.field_240973_b_);
    }

    // ---------- XP and Cooldown Helpers ----------

    private static void awardUseXP(ServerPlayerEntity player, IProfessionData profData) {
        // The old level is read before the award so the level-up handler gets both values.
        int oldLevel = profData.getProfessionLevel();
        boolean leveledUp = ProfessionExpHelper.award(player, profData, XP_ON_USE);
        if (leveledUp) {
            onNavigatorLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
        }
    }

    /**
     * Award arrival XP when player reaches the tracked destination
     */
    public static void awardArrivalXP(ServerPlayerEntity player) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isNavigator()) return;

        int oldLevel = profData.getProfessionLevel();
        // The arrival message is sent before the award, so it appears ahead of any level-up
        // messages.
        player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                net.minecraft.util.text.TextFormatting.GREEN + "You've reached your destination! " +
                        net.minecraft.util.text.TextFormatting.YELLOW + "+" + (int) XP_ON_ARRIVAL + " Navigator XP"),
                net.minecraft.util.Util.field_240973_b_);

        boolean leveledUp = ProfessionExpHelper.award(player, profData, XP_ON_ARRIVAL);
        if (leveledUp) {
            onNavigatorLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
        }
    }

    private static void applyCooldown(ServerPlayerEntity player, float cooldown) {
        // If Pinpoint is not equipped, no cooldown is applied and nothing is reported.
        PinpointAbility pinpoint = getEquippedPinpoint(player);
        if (pinpoint != null) {
            pinpoint.cooldownComponent.startCooldown(player, cooldown);
        }
    }

    /**
     * Returns whatever the ability data holds for the Pinpoint core, cast to this class; null when
     * no ability data exists.
     */
    private static PinpointAbility getEquippedPinpoint(ServerPlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return null;
        return (PinpointAbility) abilityData.getEquippedAbility((AbilityCore) ModProfessionAbilities.PINPOINT.get());
    }

    private static void onNavigatorLevelUp(ServerPlayerEntity player, IProfessionData data,
                                            int oldLevel, int newLevel) {
        // The new title comes from the profession data, which the award has already updated.
        String title = data.getFormattedTitle();
        player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                net.minecraft.util.text.TextFormatting.LIGHT_PURPLE + "PROFESSION LEVEL INCREASED: " +
                        net.minecraft.util.text.TextFormatting.GREEN + "You have reached " +
                        title + net.minecraft.util.text.TextFormatting.GREEN +
                        " (Lv. " + newLevel + ")!"),
                net.minecraft.util.Util.field_240973_b_);

        // Each milestone is matched against newLevel exactly, so only the level reached gets its
        // extra lines. After them, ProfessionAbilityHelper receives both levels to grant or lock
        // abilities.
        if (newLevel == 3) {
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    net.minecraft.util.text.TextFormatting.WHITE + "Pinpoint search range " +
                            net.minecraft.util.text.TextFormatting.YELLOW + "increased" +
                            net.minecraft.util.text.TextFormatting.WHITE + "!"),
                    net.minecraft.util.Util.field_240973_b_);
        } else if (newLevel == 5) {
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    net.minecraft.util.text.TextFormatting.WHITE + "You have unlocked " +
                            net.minecraft.util.text.TextFormatting.YELLOW + "Manhunt" +
                            net.minecraft.util.text.TextFormatting.WHITE + "!"),
                    net.minecraft.util.Util.field_240973_b_);
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    net.minecraft.util.text.TextFormatting.WHITE + "Pinpoint now shows " +
                            net.minecraft.util.text.TextFormatting.YELLOW + "distance" +
                            net.minecraft.util.text.TextFormatting.WHITE + " to target!"),
                    net.minecraft.util.Util.field_240973_b_);
        } else if (newLevel == 7) {
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    net.minecraft.util.text.TextFormatting.WHITE + "Manhunt now shows " +
                            net.minecraft.util.text.TextFormatting.YELLOW + "player names" +
                            net.minecraft.util.text.TextFormatting.WHITE + "!"),
                    net.minecraft.util.Util.field_240973_b_);
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    net.minecraft.util.text.TextFormatting.WHITE + "Pinpoint now shows " +
                            net.minecraft.util.text.TextFormatting.YELLOW + "target coordinates" +
                            net.minecraft.util.text.TextFormatting.WHITE + "!"),
                    net.minecraft.util.Util.field_240973_b_);
        } else if (newLevel == 9) {
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    net.minecraft.util.text.TextFormatting.WHITE + "Manhunt now tracks " +
                            net.minecraft.util.text.TextFormatting.YELLOW + "two players" +
                            net.minecraft.util.text.TextFormatting.WHITE + "!"),
                    net.minecraft.util.Util.field_240973_b_);
        } else if (newLevel == 10) {
            player.func_145747_a(new net.minecraft.util.text.StringTextComponent(
                    net.minecraft.util.text.TextFormatting.GOLD + "" +
                            net.minecraft.util.text.TextFormatting.BOLD +
                            "You have mastered navigation! Manhunt can now select specific targets!"),
                    net.minecraft.util.Util.field_240973_b_);
        }

        // Trigger ability grants/locks
        ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
    }

    // ========== UTILITY METHODS ==========

    /**
     * Get cooldown for a given Navigator level
     * 10 min → 8 min → 6 min → 4 min → 2 min
     */
    public static float getCooldownForLevel(int level) {
        // The tier is (level - 1) / 2, clamped to 0..4. Levels 1-2 give 12000 ticks, 3-4 give
        // 9600, 9 and up give 2400, and level 0 also maps to tier 0.
        int tier = Math.max(0, Math.min((level - 1) / 2, COOLDOWNS.length - 1));
        return COOLDOWNS[tier];
    }

    /**
     * Get search radius for a given Navigator level
     * 1000 → 2000 → 4000 → 6000 → 10000
     */
    public static int getSearchRadius(int level) {
        // Uses the same tiering as the cooldown: level 5 gives 4000 blocks, 7 gives 6000, and 9 or
        // more gives 10000.
        int tier = Math.max(0, Math.min((level - 1) / 2, SEARCH_RADII.length - 1));
        return SEARCH_RADII[tier];
    }

    /**
     * Format a biome ResourceLocation name for display
     * "minecraft:dark_forest" -> "Dark Forest"
     * "mineminenomi:sabaody_archipelago" -> "Sabaody Archipelago"
     */
    public static String formatBiomeName(ResourceLocation id) {
        // Only the path is used, so the namespace never appears. Empty parts from doubled
        // underscores are skipped, and the rest of each word is lowercased, so "ice__SPIKES"
        // becomes "Ice Spikes".
        String path = id.func_110623_a();
        // Split by underscore and capitalize each word
        String[] parts = path.split("_");
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                result.append(Character.toUpperCase(part.charAt(0)))
                        .append(part.substring(1).toLowerCase())
                        .append(" ");
            }
        }
        return result.toString().trim();
    }
}
