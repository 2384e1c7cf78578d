/*
 * Gives a Navigator a chat list of the block positions of other online players who are not allies.
 * The server-side use handler first checks profession data. At level 10 it uses chosen targets, or
 * sends a packet listing the candidates when none are set yet; below that it picks players at
 * random. It then prints each target with or without a name and starts a cooldown that shrinks
 * with level. Candidates are always filtered through isAlly, which counts a shared Marine,
 * Revolutionary or Bounty Hunter flag, or two pirates in same-named crews, as allies. The two
 * selected-target UUID fields are per-instance state: ManhuntTargetStorage or the public setters
 * fill them, the next use reads them, and a successful display clears them.
 */
package net.Jalverix.zitoenpiece.abilities.profession.navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.ManhuntTargetStorage;
import net.Jalverix.zitoenpiece.network.profession.SManhuntOpenGuiPacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Manhunt - Navigator level 5 ability
 * 
 * Level 5: Random non-ally player locations
 * Level 7: Player names shown
 * Level 9: Two random players tracked
 * Level 10: Manual target selection (choose 2 players)
 */
public class ManhuntAbility extends Ability {

    /**
     * Every threshold is compared with >=, so each feature stays on at all higher levels.
     * UNLOCK_LEVEL also offsets the index into the cooldown table in getCooldown.
     */
    public static final int UNLOCK_LEVEL = 5;
    public static final int NAME_REVEAL_LEVEL = 7;
    public static final int TWO_TARGETS_LEVEL = 9;
    public static final int SELECT_TARGETS_LEVEL = 10;

    // Cooldowns in ticks - scaled by level
    // Level 5: 30 min, Level 6: 25 min, Level 7: 20 min, Level 8: 15 min, Level 9: 12 min, Level 10+: 10 min
    private static final float[] COOLDOWNS = {36000, 30000, 24000, 18000, 14400, 12000};


    // Store selected targets (for level 10 manual selection)
    private UUID selectedTarget1 = null;
    /**
     * Neither slot needs the other, so one chosen target is enough to skip the random pick; both
     * null means no selection.
     */
    private UUID selectedTarget2 = null;

    /**
     * The cooldown component is registered here so that onUse can start it on the paths that show
     * results or find no targets.
     */
    public ManhuntAbility(AbilityCore<ManhuntAbility> core) {
        super(core);
        this.isNew = true;

        // Add cooldown component
        this.addComponents(cooldownComponent);

        // Use event - starts Manhunt tracking
        this.addUseEvent(this::onUse);
    }

    // ========== Static Gating Method ==========

    public static boolean canUnlock(LivingEntity entity) {
        // Non-players fail here; a null entity also fails, since instanceof is false for null.
        if (!(entity instanceof PlayerEntity)) {
            return false;
        }

        // Unlocking needs profession data that reports Navigator and a level of at least 5;
        // missing data returns false.
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        return data != null && data.isNavigator() &&
                data.getProfessionLevel() >= UNLOCK_LEVEL;
    }

    // ========== Ability Use Handler ==========

    private void onUse(LivingEntity entity, IAbility ability) {
        // Calls where the entity is not a ServerPlayerEntity return at once, with no message and
        // no cooldown.
        if (!(entity instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        IProfessionData profData = ProfessionDataCapability.getNow(player);

        // The profession is checked again at use time, so a player whose data no longer qualifies
        // gets an error and no cooldown is started.
        if (profData == null || !profData.isNavigator()) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "You must be a Navigator to use this ability!"),
                    Util.field_240973_b_);
            return;
        }

        int level = profData.getProfessionLevel();

        if (level < UNLOCK_LEVEL) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "You need Navigator Level " + UNLOCK_LEVEL + " to use Manhunt!"),
                    Util.field_240973_b_);
            return;
        }

        // The cooldown is fixed before any branch; for example, level 8 gives index 3, which is
        // 18000 ticks.
        float cooldown = getCooldown(level);

        // Level 10: Check for stored targets from packet OR use existing selection
        if (level >= SELECT_TARGETS_LEVEL) {
            // A stored pair keyed by the player's UUID is copied slot by slot; a null slot leaves
            // that field as it was. The pair is then removed, so each stored selection is consumed
            // only once.
            ManhuntTargetStorage.TargetPair storedTargets = ManhuntTargetStorage.getTargets(player.func_110124_au());
            if (storedTargets != null) {
                if (storedTargets.target1 != null) {
                    selectedTarget1 = storedTargets.target1;
                }
                if (storedTargets.target2 != null) {
                    selectedTarget2 = storedTargets.target2;
                }
                ManhuntTargetStorage.clearTargets(player.func_110124_au());
            }
        }

        // Level 10: Check if we have selected targets
        if (level >= SELECT_TARGETS_LEVEL && selectedTarget1 == null && selectedTarget2 == null) {
            // First use at level 10 - open GUI for target selection
            List<SManhuntOpenGuiPacket.TargetData> targetList = new ArrayList<>();

            // The caller's stats are fetched once and reused for every ally test. Candidates are
            // all online players except the caller and allies, each sent as UUID, display name and
            // entity id.
            IEntityStats playerStats = EntityStatsCapability.get(player);

            for (ServerPlayerEntity otherPlayer : player.func_184102_h().func_184103_al().func_181057_v()) {
                // Skip self and allies
                if (otherPlayer.func_110124_au().equals(player.func_110124_au())) continue;
                if (isAlly(player, otherPlayer, playerStats)) continue;

                targetList.add(new SManhuntOpenGuiPacket.TargetData(
                        otherPlayer.func_110124_au(),
                        otherPlayer.func_200200_C_().getString(),
                        otherPlayer.func_145782_y()
                ));
            }

            // With no candidates the use ends without any cooldown, unlike the no-target case
            // further down, which charges a quarter cooldown.
            if (targetList.isEmpty()) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.GRAY + "No valid targets found. All other players may be allies or offline."),
                        Util.field_240973_b_);
                return;
            }

            // Open target selection GUI
            ModNetwork.CHANNEL.send(
                    net.minecraftforge.fml.network.PacketDistributor.PLAYER.with(() -> player),
                    new SManhuntOpenGuiPacket(targetList)
            );

            // Returning here leaves the cooldown unstarted, so the player can use the ability
            // again once a selection has been stored.
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.YELLOW + "Select your targets..."),
                    Util.field_240973_b_);
            return;
        }

        // Get targets
        List<ServerPlayerEntity> targets;
        // Only reached with at least one slot set. getSelectedTargets drops any slot whose player
        // is now offline or has become an ally.
        if (level >= SELECT_TARGETS_LEVEL && (selectedTarget1 != null || selectedTarget2 != null)) {
            // Use selected targets
            targets = getSelectedTargets(player);
            if (targets.isEmpty()) {
                // Selected targets no longer valid, fall back to random
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.YELLOW + "Selected targets are no longer valid. Showing random targets instead..."),
                        Util.field_240973_b_);
                // The fallback count comes from the level; at level 10 or above getTargetCount
                // gives 2.
                targets = getRandomNonAllyPlayers(player, getTargetCount(level));
            }
        } else {
            // Get random non-ally players
            targets = getRandomNonAllyPlayers(player, getTargetCount(level));
        }

        // A quarter cooldown is still charged here; at level 10 that is 12000 / 4 = 3000 ticks.
        if (targets.isEmpty()) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.GRAY + "No valid targets found. All other players may be allies or offline."),
                    Util.field_240973_b_);
            cooldownComponent.startCooldown(entity, cooldown / 4);
            return;
        }

        // Determine if we show names based on level
        boolean showNames = level >= NAME_REVEAL_LEVEL;

        // Display targets
        player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Targets located:"),
                Util.field_240973_b_);

        // Each target's position is read once, at the moment of use.
        for (ServerPlayerEntity target : targets) {
            BlockPos pos = target.func_233580_cy_();

            if (showNames) {
                String name = target.func_200200_C_().getString();
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.WHITE + "  • " +
                                TextFormatting.YELLOW + name +
                                TextFormatting.GRAY + " [" +
                                pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p() + "]"),
                        Util.field_240973_b_);
            } else {
                // Below level 7 the name becomes six question marks in a scrambled text style. The
                // style is reset before the coordinates so they stay readable.
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.WHITE + "  • " +
                                TextFormatting.OBFUSCATED + "??????" +
                                TextFormatting.RESET + TextFormatting.GRAY + " [" +
                                pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p() + "]"),
                        Util.field_240973_b_);
            }
        }

        if (!showNames) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.DARK_GRAY + "" + TextFormatting.ITALIC +
                            "Warning: Target identity unknown. Proceed with caution..."),
                    Util.field_240973_b_);
        }

        // Start cooldown
        cooldownComponent.startCooldown(entity, cooldown);

        // Clear selected targets after use (must reselect next time)
        selectedTarget1 = null;
        selectedTarget2 = null;
    }

    /**
     * Get number of targets based on level
     */
    private int getTargetCount(int level) {
        // Levels 9 and up give 2 and lower levels give 1. This is only an upper bound, because
        // fewer non-allies may be online.
        if (level >= TWO_TARGETS_LEVEL) {
            return 2;
        }
        return 1;
    }

    /**
     * Get random players that are not allies (same faction or same pirate crew)
     */
    private List<ServerPlayerEntity> getRandomNonAllyPlayers(ServerPlayerEntity player, int count) {
        // Without a server there is nothing to list, so an empty list is returned, which callers
        // treat as "no targets".
        MinecraftServer server = player.func_184102_h();
        if (server == null) return Collections.emptyList();

        List<ServerPlayerEntity> nonAllies = new ArrayList<>();
        IEntityStats playerStats = EntityStatsCapability.get(player);

        for (ServerPlayerEntity otherPlayer : server.func_184103_al().func_181057_v()) {
            // Skip self
            if (otherPlayer.func_110124_au().equals(player.func_110124_au())) continue;

            // Skip allies (same faction/pirate crew)
            if (isAlly(player, otherPlayer, playerStats)) continue;

            nonAllies.add(otherPlayer);
        }

        // Shuffle and select random targets
        Collections.shuffle(nonAllies);

        List<ServerPlayerEntity> result = new ArrayList<>();
        // Takes the first min(count, size) entries after the shuffle. With count 2 and three
        // non-allies this gives two distinct random players; with one non-ally it gives just that
        // one.
        for (int i = 0; i < Math.min(count, nonAllies.size()); i++) {
            result.add(nonAllies.get(i));
        }

        return result;
    }

    /**
     * Get selected targets if still valid
     */
    private List<ServerPlayerEntity> getSelectedTargets(ServerPlayerEntity player) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return Collections.emptyList();

        List<ServerPlayerEntity> targets = new ArrayList<>();
        IEntityStats playerStats = EntityStatsCapability.get(player);

        // Slots are checked in order, so target1 comes before target2 in the result. A slot whose
        // UUID is not on the online list is skipped.
        if (selectedTarget1 != null) {
            ServerPlayerEntity target1 = server.func_184103_al().func_177451_a(selectedTarget1);
            if (target1 != null && !isAlly(player, target1, playerStats)) {
                targets.add(target1);
            }
        }

        if (selectedTarget2 != null) {
            ServerPlayerEntity target2 = server.func_184103_al().func_177451_a(selectedTarget2);
            if (target2 != null && !isAlly(player, target2, playerStats)) {
                targets.add(target2);
            }
        }

        return targets;
    }

    /**
     * Check if two players are allies (same faction or same pirate crew)
     */
    private boolean isAlly(ServerPlayerEntity player, ServerPlayerEntity other, IEntityStats playerStats) {
        // The other player's stats are fetched per call, while the caller's are passed in so that
        // loops fetch them only once.
        IEntityStats otherStats = EntityStatsCapability.get(other);

        // Check same faction
        if (isSameFaction(playerStats, otherStats)) {
            return true;
        }

        // Check same pirate crew
        if (playerStats.isPirate() && otherStats.isPirate()) {
            Crew playerCrew = getPlayerCrew(player);
            Crew otherCrew = getPlayerCrew(other);

            if (playerCrew != null && otherCrew != null) {
                return playerCrew.getName().equals(otherCrew.getName());
            }
        }

        return false;
    }

    /**
     * Check if two players are in the same faction
     */
    private boolean isSameFaction(IEntityStats stats1, IEntityStats stats2) {
        // Check Marine
        if (stats1.isMarine() && stats2.isMarine()) {
            // Allies when any one of the three flags is set on both sides. Mixed flags, such as
            // Marine and Revolutionary, do not match, and pirates are handled by the crew check in
            // isAlly.
            return true;
        }

        // Check Revolutionary
        if (stats1.isRevolutionary() && stats2.isRevolutionary()) {
            return true;
        }

        // Check Bounty Hunter
        if (stats1.isBountyHunter() && stats2.isBountyHunter()) {
            return true;
        }

        return false;
    }

    /**
     * Get player's pirate crew
     */
    @Nullable
    private Crew getPlayerCrew(ServerPlayerEntity player) {
        // The crew is looked up by member UUID in the extended data of the player's own world;
        // missing world data gives null.
        ExtendedWorldData worldData = ExtendedWorldData.get(player.func_71121_q());
        if (worldData != null) {
            return worldData.getCrewWithMember(player.func_110124_au());
        }
        return null;
    }

    /**
     * Get cooldown based on level
     */
    private float getCooldown(int level) {
        // The index is level minus 5, clamped to 0..5. Level 5 gives 36000 ticks, level 9 gives
        // 14400, and level 15 clamps to index 5, giving 12000.
        int index = Math.max(0, Math.min(level - UNLOCK_LEVEL, COOLDOWNS.length - 1));
        return COOLDOWNS[index];
    }

    // ========== Target Selection Methods (Level 10) ==========

    /**
     * Set selected target
     */
    public void setSelectedTarget(int slot, UUID targetUUID) {
        // Slots other than 1 and 2 are ignored, and passing null empties the named slot.
        if (slot == 1) {
            this.selectedTarget1 = targetUUID;
        } else if (slot == 2) {
            this.selectedTarget2 = targetUUID;
        }
    }

    /**
     * Clear selected targets
     */
    public void clearSelectedTargets() {
        // Emptying both slots makes the next level-10 use send the candidate list again.
        this.selectedTarget1 = null;
        this.selectedTarget2 = null;
    }

    /**
     * Get currently selected target 1
     */
    @Nullable
    public UUID getSelectedTarget1() {
        return this.selectedTarget1;
    }

    /**
     * Get currently selected target 2
     */
    @Nullable
    public UUID getSelectedTarget2() {
        return this.selectedTarget2;
    }

}
