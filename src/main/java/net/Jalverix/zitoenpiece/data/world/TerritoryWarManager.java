package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.events.StructureTerritoryHandler;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

/**
 * Server logic for territory wars: declaration, the 30-minute preparation
 * window, Sentinel hits on cores, fall, the 10-minute capture window,
 * capture/liberation/pillage and territory destruction.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TerritoryWarManager {

    /** Slot cost of a conquered (sub-)territory. */
    private static final int SUB_TERRITORY_SLOT_COST = 3;
    /** Slot cost of a captured structure territory. */
    private static final int STRUCTURE_SLOT_COST = 1;
    /** XP for the aggressor when the defender's core falls. */
    private static final int XP_THIRD_PARTY_CAPTURE = 150;
    /** XP for defending a main territory against an aggressor. */
    private static final int XP_DEFENSE = 300;
    /** Passive core regeneration: 1 HP every 60s on a core at peace. */
    private static final long PASSIVE_REGEN_INTERVAL_TICKS = 1200;
    /**
     * 6000 ticks are 5 minutes without a hit before a damaged core may start regenerating.
     */
    private static final long PASSIVE_REGEN_PEACE_TICKS = 6000;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // The tick event fires in both START and END phases, so without this filter every step
        // below would run twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.world;
        // Only one dimension drives the war clock. Other loaded worlds return here and never
        // advance wars or expire falls.
        if (world.func_234923_W_() != World.field_234918_g_) return;
        long gameTime = world.func_82737_E();
        // Everything here is coarse: once a second is plenty fast
        if (gameTime % 20 != 0) return;

        TerritoryWarData warData = TerritoryWarData.get(world);

        // ── Advance active wars through their phases ────────────────────────
        List<TerritoryWarData.WarEntry> snapshot = new ArrayList<>(warData.getWars().values());
        for (TerritoryWarData.WarEntry war : snapshot) {
            tickWar(world, warData, war, gameTime);
        }

        // ── Clean up fall windows that expired unclaimed ────────────────────
        if (gameTime % 100 == 0) { // every 5 seconds
            // Copied for the same reason: destroying a territory clears its fallen record while
            // the loop runs.
            List<TerritoryWarData.FallenEntry> fallenSnapshot =
                    new ArrayList<>(warData.getAllFallen().values());
            for (TerritoryWarData.FallenEntry fallen : fallenSnapshot) {
                if (gameTime >= fallen.expiryTime) {
                    TerritoryData data = TerritoryData.get(world);
                    // The name is read before the territory is destroyed, because displayName
                    // falls back to the raw id once the entry is gone.
                    String name = displayName(data, fallen.territoryId);
                    warData.clearFallen(fallen.territoryId);
                    reportNews(world, null, "TERRITORY_CRUMBLED", name);
                    // An empty broadcast message keeps the destruction silent; the news report
                    // above is the only announcement.
                    destroyTerritory(world, fallen.territoryId, "");
                }
            }
        }

        // ── Slow passive core regeneration ──────────────────────────────────
        if (gameTime % PASSIVE_REGEN_INTERVAL_TICKS == 0) {
            tickPassiveRegen(world, warData, gameTime);
        }
    }

    // ── War phases ──────────────────────────────────────────────────────────

    private static void tickWar(ServerWorld world, TerritoryWarData warData,
                                TerritoryWarData.WarEntry war, long gameTime) {
        TerritoryData data = TerritoryData.get(world);
        // One side no longer exists → the war dissolves unless a fall is pending
        if (data.getTerritory(war.aggressorTerritoryId) == null
                || data.getTerritory(war.defenderTerritoryId) == null) {
            // A side can be missing while a fall is still pending. In that case the war entry is
            // kept, and the phase never advances because of the return below.
            if (warData.getFallen(war.aggressorTerritoryId) == null
                    && warData.getFallen(war.defenderTerritoryId) == null) {
                warData.removeWar(war.warId);
            }
            return;
        }

        // phaseEndTime marks the end of either the preparation window (phase 0) or the combat
        // window (phase 1).
        if (gameTime < war.phaseEndTime) return;

        if (war.phase == 0) {
            // The defenders must have someone online at the moment preparation ends, not just at
            // declaration time.
            if (isGroupOnline(world, war.defenderGroupKey)) {
                // Both attackable from now on
                warData.markActive(war.warId, gameTime + 72000L);
                messageGroups(world, war.aggressorGroupKey, war.defenderGroupKey,
                        "\u00a7c\u00a7lThe war over '" + displayName(data, war.defenderTerritoryId)
                                + "' has begun! Both territory cores are now vulnerable!");
            } else {
                // Defenders are offline: declaration refunded
                warData.removeWar(war.warId);
                // The war entry is already removed at this point, so the refund reaches the
                // declarer only if they are online now.
                ServerPlayerEntity declarer = war.declarerUUID != null
                        ? world.func_73046_m().func_184103_al().func_177451_a(war.declarerUUID) : null;
                if (declarer != null) {
                    IEntityStats stats = EntityStatsCapability.get(declarer);
                    if (stats != null) {
                        // This is the positive fee, undoing the alterBelly(-fee) charged in
                        // declareWar.
                        stats.alterBelly(war.fee, StatChangeSource.COMMAND);
                    }
                    declarer.func_145747_a(new StringTextComponent(
                            "\u00a7eThe defenders went offline before the war began. Your declaration fee was refunded."),
                            declarer.func_110124_au());
                }
                messageGroups(world, war.aggressorGroupKey, war.defenderGroupKey,
                        "\u00a77The war over '" + displayName(data, war.defenderTerritoryId)
                                + "' ended before it began - the defenders vanished.");
            }
        } else if (war.phase == 1) {
            // The combat window expired with the core still standing: the
            // defender wins, gains XP and immunity, the declarer gets a cooldown
            warData.removeWar(war.warId);
            // 3456000 ticks give 48 hours of immunity against new declarations.
            warData.setDefenderImmunity(war.defenderTerritoryId,
                    gameTime + 3456000L);
            if (war.declarerUUID != null) {
                // 864000 ticks is a 12-hour cooldown, keyed to the declaring player rather than to
                // their group.
                warData.setAggressorCooldown(war.declarerUUID,
                        gameTime + 864000L);
            }
            data.addXp(war.defenderTerritoryId, XP_DEFENSE);
            messageGroups(world, war.aggressorGroupKey, war.defenderGroupKey,
                    "\u00a7a\u00a7l'" + displayName(data, war.defenderTerritoryId) + "' has withstood the siege!");
            reportNews(world, null, "TERRITORY_DEFENDED",
                    displayName(data, war.defenderTerritoryId));
        }
    }

    /**
     * Passive regeneration: 1 HP every 60s on damaged cores that are not at
     * war, not fallen and have not been hit for 5 minutes.
     */
    private static void tickPassiveRegen(ServerWorld world, TerritoryWarData warData, long gameTime) {
        TerritoryData data = TerritoryData.get(world);
        for (TerritoryData.TerritoryEntry entry : data.getAllTerritories().values()) {
            String id = entry.getTerritoryId();
            // Full cores are skipped first so that the later checks only run for damaged cores.
            if (entry.getHp() >= entry.getMaxHp()) continue;
            if (warData.isInvolvedInWar(id)) continue;
            if (warData.getFallen(id) != null) continue;
            if (gameTime - warData.getLastDamage(id) < PASSIVE_REGEN_PEACE_TICKS) continue;
            // At 1 HP per 1200 ticks, a core at 50/100 needs 50 minutes of peace to reach full
            // health.
            data.healCore(id, 1);
        }
    }

    // ── Declaration ─────────────────────────────────────────────────────────

    /**
     * Full declaration pre-check. Returns null if the declaration is allowed,
     * otherwise a human-readable reason.
     */
    @Nullable
    public static String validateDeclaration(ServerWorld world, ServerPlayerEntity declarer,
                                             String targetTerritoryId) {
        // Checks run in a fixed order, and the first failure is the reason the player sees.
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) {
            return "\u00a7cTerritory system is disabled.";
        }
        // No individual declarations while a global war rages
        WarStateData globalWar = WarStateData.get(world);
        if (globalWar != null && globalWar.isWarActive()) {
            return "\u00a7cA global war is already raging - individual declarations are impossible.";
        }
        // All war timestamps are read from this same clock, so immunity, cooldown and creation
        // times compare consistently.
        long gameTime = world.func_73046_m().func_241755_D_().func_82737_E();
        TerritoryData data = TerritoryData.get(world);
        TerritoryWarData warData = TerritoryWarData.get(world);

        TerritoryData.TerritoryEntry target = data.getTerritory(targetTerritoryId);
        if (target == null) return "\u00a7cTarget territory not found.";
        if (warData.getFallen(targetTerritoryId) != null) return "\u00a7cThat territory has already fallen.";

        // Stake: a main territory of the declarer
        String stakeId = findStakeTerritory(world, declarer);
        if (stakeId == null) {
            return "\u00a7cYou must own a main territory of your own to declare war - it becomes your stake.";
        }
        // The stake is the first main territory the declarer manages, so only that one is caught
        // here.
        if (stakeId.equals(targetTerritoryId)) {
            return "\u00a7cYou cannot declare war on your own territory.";
        }

        // No wars within the same group
        String aggressorGroup = getGroupKey(declarer);
        String defenderGroup = getOwnerGroupKey(target);
        // A target without a resolvable owner can never be declared on.
        if (aggressorGroup == null || defenderGroup == null) {
            return "\u00a7cOwnership could not be resolved.";
        }
        if (aggressorGroup.equals(defenderGroup)) {
            return "\u00a7cYou cannot declare war on your own group's territory.";
        }

        // Faction-owned structures are claimed with a territory flag and are never besieged.
        if (target.isFactionOwned()) {
            return "\u00a7cThis structure has no core to besiege - claim it with a territory flag instead.";
        }

        // Eligibility
        if (warData.isInvolvedInWar(targetTerritoryId)) return "\u00a7cThat territory is already at war.";
        if (warData.isInvolvedInWar(stakeId)) return "\u00a7cYour own territory is already at war.";
        // 1728000 ticks give a newly founded territory 24 hours of protection.
        if (gameTime - target.getCreationTime() < 1728000L) {
            return "\u00a7cThat territory is newly founded and still under protection.";
        }
        if (gameTime < warData.getDefenderImmunityUntil(targetTerritoryId)) {
            return "\u00a7cThat territory recently survived a war and is under protection.";
        }
        if (gameTime < warData.getAggressorCooldownUntil(declarer.func_110124_au())) {
            return "\u00a7cYou must wait before declaring another war.";
        }
        // This member is reused below as the defender group's faction representative.
        ServerPlayerEntity onlineDefender = findOnlineGroupMember(world, defenderGroup);
        if (onlineDefender == null) {
            return "\u00a7cA defender must be online to declare war on them.";
        }

        // Marine/Revolutionary rule
        String aggressorFaction = TerritoryPermissionEvaluator.getFactionKey(declarer);
        String defenderFaction = TerritoryPermissionEvaluator.getFactionKey(onlineDefender);
        // Same-faction wars are blocked only for marines and revolutionaries; every other pair of
        // matching factions may fight.
        if (aggressorFaction.equals(defenderFaction)
                && ("marines".equals(aggressorFaction) || "revolutionaries".equals(aggressorFaction))) {
            return "\u00a7cYour faction does not wage war on itself.";
        }

        // Fee
        int fee = TerritoryLevelPerks.getWarFee(target.getLevel());
        IEntityStats stats = EntityStatsCapability.get(declarer);
        // Missing stats count as not enough Belly, which is what guarantees non-null stats in
        // declareWar.
        if (stats == null || stats.getBelly() < fee) {
            return "\u00a7cDeclaring war on this Level " + target.getLevel() + " territory costs "
                    + fee + " Belly.";
        }
        return null;
    }

    /** Validates and declares war, charging the declaration fee. */
    public static void declareWar(ServerWorld world, ServerPlayerEntity declarer, String targetTerritoryId) {
        // Validation runs again here so that nothing below needs its own null checks.
        String error = validateDeclaration(world, declarer, targetTerritoryId);
        if (error != null) {
            declarer.func_145747_a(new StringTextComponent(error), declarer.func_110124_au());
            return;
        }
        long gameTime = world.func_73046_m().func_241755_D_().func_82737_E();
        TerritoryData data = TerritoryData.get(world);
        TerritoryWarData warData = TerritoryWarData.get(world);

        // This is the same stake the validation accepted, since nothing changes between the two
        // calls.
        String stakeId = findStakeTerritory(world, declarer);
        TerritoryData.TerritoryEntry target = data.getTerritory(targetTerritoryId);
        int fee = TerritoryLevelPerks.getWarFee(target.getLevel());
        IEntityStats stats = EntityStatsCapability.get(declarer);
        // The fee is stored on the war so that a refund returns exactly this amount.
        stats.alterBelly(-fee, StatChangeSource.COMMAND);

        String aggressorGroup = getGroupKey(declarer);
        String defenderGroup = getOwnerGroupKey(target);
        // 36000 ticks are the 30-minute preparation window; prepMinutes below has to match it.
        warData.createWar(stakeId, targetTerritoryId, aggressorGroup, defenderGroup,
                declarer.func_110124_au(), gameTime + 36000L, fee);

        int prepMinutes = 30;
        messageGroups(world, aggressorGroup, defenderGroup,
                "\u00a76\u00a7lWAR DECLARED! \u00a7r\u00a7e'" + displayName(data, stakeId)
                        + "'\u00a76 has declared war on \u00a7e'" + displayName(data, targetTerritoryId)
                        + "'\u00a76! The siege begins in " + prepMinutes + " minutes!");
        reportNews(world, declarer, "TERRITORY_WAR_DECLARED",
                displayName(data, targetTerritoryId));
    }

    // ── Combat ──────────────────────────────────────────────────────────────

    /**
     * Resolves a Sentinel hit on a territory: armor reduces the raw damage,
     * the core loses the remainder. Informs the shooter of the core status.
     * Returns true if damage was applied.
     */
    public static boolean handleSentinelHit(ServerWorld world, String territoryId,
                                            ServerPlayerEntity shooter, float rawDamage) {
        TerritoryData data = TerritoryData.get(world);
        TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
        if (entry == null) return false;

        // Players outside the war get feedback, but the core takes no damage.
        if (!canDamageCore(world, territoryId, shooter)) {
            shooter.func_146105_b(new StringTextComponent(
                    "\u00a7cYou are not part of this war!"), true);
            return false;
        }

        int armor = entry.getArmor();
        // Armor scales damage as 100/(100+armor). For example, 10 raw damage against 25 armor
        // gives round(10*100/125) = 8. At least 1 damage always lands.
        int damage = Math.max(1, Math.round(rawDamage * 100f / (100f + armor)));
        // HP may go below zero, so the status message clamps the shown value at 0.
        data.damageCoreRaw(territoryId, damage);
        // Remember the hit so passive regeneration pauses
        TerritoryWarData warData = TerritoryWarData.get(world);
        warData.setLastDamage(territoryId, world.func_73046_m()
                .func_241755_D_().func_82737_E());

        shooter.func_146105_b(new StringTextComponent("\u00a7e" + entry.getDisplayName()
                + ": " + Math.max(0, entry.getHp()) + "/" + entry.getMaxHp() + " HP"), true);

        // Any hit that reaches zero or less triggers the fall, including overkill hits.
        if (entry.getHp() <= 0) {
            onCoreZero(world, territoryId);
        }
        return true;
    }

    /** True if the player is allowed to damage this territory's core right now. */
    public static boolean canDamageCore(ServerWorld world, String territoryId,
                                        ServerPlayerEntity player) {
        TerritoryData data = TerritoryData.get(world);
        String crewName = TerritoryPermissionEvaluator.getCrewName(player);

        // During the global war, any non-member may shoot any territory core
        WarStateData globalWar = WarStateData.get(world);
        if (globalWar != null && globalWar.isWarActive()) {
            // During a global war only the owner and the owner's crew are excluded; wars and
            // phases are ignored.
            return !data.isOwnerOrCrewMember(territoryId, player.func_110124_au(), crewName);
        }

        TerritoryWarData warData = TerritoryWarData.get(world);
        for (TerritoryWarData.WarEntry war : warData.getWarsInvolving(territoryId)) {
            // Wars still in preparation never allow damage.
            if (war.phase != 1) continue;
            // Each side may hit only the other side's core: aggressors hit the defender's core,
            // defenders hit the aggressor's stake.
            if (war.defenderTerritoryId.equals(territoryId)
                    && isInGroup(player, war.aggressorGroupKey)) return true;
            if (war.aggressorTerritoryId.equals(territoryId)
                    && isInGroup(player, war.defenderGroupKey)) return true;
        }
        return false;
    }

    // ── Fall & outcomes ─────────────────────────────────────────────────────

    private static void onCoreZero(ServerWorld world, String territoryId) {
        TerritoryData data = TerritoryData.get(world);
        TerritoryWarData warData = TerritoryWarData.get(world);
        long gameTime = world.func_73046_m().func_241755_D_().func_82737_E();

        WarStateData globalWar = WarStateData.get(world);
        TerritoryWarData.WarEntry war = warData.getWarInvolving(territoryId);
        // A broken core with no territory war, or any broken core during a global war, destroys
        // the territory outright with no capture window.
        if (war == null || (globalWar != null && globalWar.isWarActive())) {
            // Outside a territory war, or during a global war, a broken core
            // simply ends the territory
            String name = displayName(data, territoryId);
            reportNews(world, null, "TERRITORY_DESTROYED", name);
            destroyTerritory(world, territoryId, "");
            return;
        }

        boolean defenderFell = war.defenderTerritoryId.equals(territoryId);

        String winnerGroup = defenderFell ? war.aggressorGroupKey : war.defenderGroupKey;
        String winnerMain = defenderFell ? war.aggressorTerritoryId : war.defenderTerritoryId;
        // The war is removed before the fall is recorded, which makes the fallen entry the only
        // remaining state for this fight.
        warData.removeWar(war.warId);
        // 12000 ticks are the 10-minute capture window; captureMinutes below has to match it.
        warData.setFallen(territoryId, winnerGroup, winnerMain,
                gameTime + 12000L);

        if (defenderFell) {
            // The defender's core fell: the aggressor wins
            data.addXp(winnerMain, XP_THIRD_PARTY_CAPTURE);
            if (war.declarerUUID != null) {
                warData.setAggressorCooldown(war.declarerUUID,
                        gameTime + 864000L);
            }
        } else {
            // The aggressor's stake fell: the defender wins
            data.addXp(winnerMain, XP_DEFENSE);
            warData.setDefenderImmunity(war.defenderTerritoryId,
                    gameTime + 3456000L);
            if (war.declarerUUID != null) {
                // Losing one's own stake costs the declarer 24 hours, twice the 12 hours imposed
                // after a winning attack.
                warData.setAggressorCooldown(war.declarerUUID,
                        gameTime + 1728000L);
            }
        }

        int captureMinutes = 10;
        String fallenName = displayName(data, territoryId);
        messageGroups(world, war.aggressorGroupKey, war.defenderGroupKey,
                "\u00a7c\u00a7l'" + fallenName + "' HAS FALLEN! \u00a7r\u00a7eThe victors have "
                        + captureMinutes + " minutes to claim it (right-click the core)"
                        + " or pillage it (sneak + right-click)!");
        reportNews(world, null, "TERRITORY_FELL", fallenName);
    }

    /**
     * Claims a fallen territory. Members of a structure's faction liberate it
     * back to that faction; otherwise it goes to the winning crew or the
     * capturer, as a sub-territory of the parent main territory if that has
     * enough free slots.
     */
    public static void capture(ServerWorld world, BlockPos corePos, String territoryId,
                               ServerPlayerEntity player) {
        TerritoryData data = TerritoryData.get(world);
        TerritoryWarData warData = TerritoryWarData.get(world);
        TerritoryWarData.FallenEntry fallen = warData.getFallen(territoryId);
        // A second claim on the same fall finds no entry and does nothing.
        if (fallen == null) return; // another player claimed it a moment ago
        TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
        if (entry == null) return;

        // Resolve the parent main territory (the winner's territory)
        String parentId = fallen.parentTerritoryId;
        if (parentId == null || parentId.isEmpty() || data.getTerritory(parentId) == null) {
            parentId = null;
            // Fallback: the capturer's own main territory becomes the parent
            String stake = findStakeTerritory(world, player);
            // A territory is never made its own parent.
            if (stake != null && !stake.equals(territoryId)) {
                parentId = stake;
            }
        }
        // Structures cost a single slot, real sub-territories a full allotment
        boolean isStructure = !entry.getStructureFaction().isEmpty();
        // Members of the structure's faction restore the faction claim
        // and its NPC population
        if (isStructure && !entry.getStructureFaction().isEmpty()
                && TerritoryPermissionEvaluator.isFactionMember(player, entry.getStructureFaction())) {
            String faction = entry.getStructureFaction();
            String model = entry.getStructureKey();
            String displayName = entry.getDisplayName();
            BlockPos corePosReconquer = entry.getCorePosition();
            // The territory entry becomes faction-owned again
            data.setFactionOwner(territoryId, faction);
            data.setStructureInfo(territoryId, faction, model);
            warData.clearFallen(territoryId);
            // Fallen and war records are cleared together, so the liberated structure starts with
            // no war history.
            warData.clearTerritoryRecords(territoryId);
            // Faction structures have no core block
            if (corePosReconquer != null && world.func_195588_v(corePosReconquer)) {
                TileEntity te = world.func_175625_s(corePosReconquer);
                if (te instanceof TerritoryCoreBlockEntity) {
                    // Unbound first, as the core's removal erases the territory it is bound to
                    ((TerritoryCoreBlockEntity) te).setTerritoryId("");
                    world.func_217377_a(corePosReconquer, false);
                }
            }
            StructureTerritoryHandler.convertNpcsForFaction(world, entry, faction);
            // Record the structure as claimed by the faction
            StructureTerritoryData structureData = StructureTerritoryData.get(world);
            // The model key is read before the entry is changed so it can be recorded for the
            // faction.
            structureData.markClaimed(model, territoryId, faction);
            reportNews(world, player, "TERRITORY_LIBERATED", displayName);
            return;
        }
        int slotCost = isStructure ? STRUCTURE_SLOT_COST : SUB_TERRITORY_SLOT_COST;
        if (parentId != null) {
            TerritoryData.TerritoryEntry parent = data.getTerritory(parentId);
            // For example, with 4 of 6 slots used, a sub-territory (cost 3) would need 7 and is
            // refused, while a structure (cost 1) fits at 5.
            int usedSlots = data.countUsedSlots(parentId);
            int maxSlots = TerritoryLevelPerks.getSubSlots(parent.getLevel());
            if (usedSlots + slotCost > maxSlots) {
                player.func_145747_a(new StringTextComponent("\u00a7cYour main territory has no room for this"
                        + " conquest! (" + usedSlots + "/" + maxSlots + " slots, capturing costs "
                        + slotCost + ") \u00a77Pillage it instead, or free up sub-territory slots."),
                        player.func_110124_au());
                // The fallen entry stays in place, so the territory can still be pillaged until
                // its window expires.
                return;
            }
        }

        // The captured territory's vault goes to the capturer
        TerritoryWarRewards.transferVault(world, entry, player);

        // The winners take it
        String winnerCrewName = TerritoryPermissionEvaluator.getCrewName(player);
        // The winner's group key decides first. An "anyone" winner goes to the capturer's crew if
        // they have one.
        boolean toCrew = fallen.winnerGroupKey.startsWith("crew:")
                || ("anyone".equals(fallen.winnerGroupKey)
                && winnerCrewName != null && !winnerCrewName.isEmpty());
        if (toCrew) {
            String crewName = fallen.winnerGroupKey.startsWith("crew:")
                    ? fallen.winnerGroupKey.substring(5) : winnerCrewName;
            ExtendedWorldData worldData = ExtendedWorldData.get();
            Crew crew = worldData != null ? worldData.getCrewWithMember(player.func_110124_au()) : null;
            // The capturer counts as captain unless their crew reports a captain.
            UUID captainUUID = player.func_110124_au();
            if (crew != null && crew.getCaptain() != null) {
                captainUUID = crew.getCaptain().getUUID();
            }
            data.transferToCrew(territoryId, crewName, captainUUID, parentId);
        } else {
            data.transferToPlayer(territoryId, player.func_110124_au(), parentId);
        }

        // Reset the core to its default stats
        entry.setMaxHp(JalverixPieceConfig.COMMON.coreDefaultHp.get());
        entry.setHp(JalverixPieceConfig.COMMON.coreDefaultHp.get());
        entry.setArmor(JalverixPieceConfig.COMMON.coreDefaultArmor.get());
        // Captured territories keep their size, capped by the capturer's claim profile
        TerritoryClaimProfiles.Profile capProfile = TerritoryClaimProfiles.resolve(player, world);
        // Without claim rights, the configured maximum core size applies as the cap.
        int fallbackCap = capProfile.canClaim() ? capProfile.getMaxSize() :
                JalverixPieceConfig.COMMON.coreMaxSize.get(); // otherwise the configured maximum core size
        
        // The cap only ever shrinks a territory; a smaller one keeps its size.
        if (entry.getSize() > fallbackCap) {
            data.setTerritorySize(territoryId, fallbackCap);
        }
        
        ProtectedAreasData protectedData = ProtectedAreasData.get(world);
        if (protectedData != null) {
            // The protected area is resized after the size cap, so the area matches the size the
            // territory is allowed.
            protectedData.resizeRestrictedArea(territoryId, entry.getSize());
        }
        if (parentId != null) {
            // A slot cost is recorded only when a parent exists to count it against.
            data.setSlotCost(territoryId, slotCost);
        }
        // The fall is cleared only after every refusal path has returned, so a refused capture
        // leaves the territory still claimable.
        warData.clearFallen(territoryId);
        // A freshly captured territory gets the same 48-hour protection as a successful defender.
        warData.setDefenderImmunity(territoryId,
                world.func_73046_m().func_241755_D_().func_82737_E() + 3456000L);
        StructureTerritoryHandler.convertNpcsForCapturer(world, entry, player);
        reportNews(world, player, "TERRITORY_CAPTURED", entry.getDisplayName());
    }

    /**
     * Pillages a fallen territory: the vault and a destruction reward based
     * on the territory level go to the player, then the territory is erased.
     */
    public static void pillage(ServerWorld world, String territoryId, ServerPlayerEntity player) {
        TerritoryWarData warData = TerritoryWarData.get(world);
        // Only a territory with an open fall window can be pillaged.
        if (warData.getFallen(territoryId) == null) return;

        TerritoryData data = TerritoryData.get(world);
        TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
        String name = displayName(data, territoryId);
        // Without an entry, the destruction reward falls back to level 1.
        int lootLevel = entry != null ? entry.getLevel() : 1;

        // The fall is cleared first, so a repeated pillage call stops at the check above.
        warData.clearFallen(territoryId);

        // The vault goes to the raider
        if (entry != null) {
            TerritoryWarRewards.transferVault(world, entry, player);
        }

        // Pillaged structures are marked as destroyed
        if (entry != null && !entry.getStructureKey().isEmpty()) {
            StructureTerritoryData.get(world).markDestroyed(entry.getStructureKey());
        }

        TerritoryWarRewards.grantDestructionReward(world, player, lootLevel,
                entry != null ? entry.getStructureKey() : "");
        reportNews(world, player, "TERRITORY_PILLAGED", name);
        destroyTerritory(world, territoryId, "");
    }

    /**
     * Erases a territory completely: protected area, structure record,
     * territory and war records and the core block.
     */
    public static void destroyTerritory(ServerWorld world, String territoryId, String broadcastMessage) {
        TerritoryData data = TerritoryData.get(world);
        TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);

        // Protected area of this territory only
        ProtectedAreasData protectedData = ProtectedAreasData.get(world);
        if (protectedData != null) {
            protectedData.removeRestrictedArea(territoryId);
        }

        // The core position must be read before the entry is removed; after removal it can no
        // longer be looked up.
        BlockPos corePos = entry != null ? entry.getCorePosition() : null;
        // Drop the structure record
        if (entry != null && !entry.getStructureKey().isEmpty()) {
            StructureTerritoryData.get(world).clearRecord(entry.getStructureKey());
        }
        data.removeTerritory(territoryId);

        // Clear any war state referencing it
        TerritoryWarData warData = TerritoryWarData.get(world);
        warData.clearTerritoryRecords(territoryId);

        // Remove the core block if it is still there
        if (corePos != null && world.func_195588_v(corePos)) {
            TileEntity te = world.func_175625_s(corePos);
            // Only a territory core block is removed; any other block now at the position stays.
            if (te instanceof TerritoryCoreBlockEntity) {
                world.func_217377_a(corePos, false);
            }
        }

        // A null or empty message keeps the destruction silent.
        if (broadcastMessage != null && !broadcastMessage.isEmpty()) {
            broadcast(world, broadcastMessage);
        }
    }

    // ── Queries ─────────────────────────────────────────────────────────────

    /**
     * True during a global war while the territory exists, or while the
     * territory is part of an active territory war.
     */
    public static boolean isSentinelNeeded(ServerWorld world, String territoryId) {
        WarStateData globalWar = WarStateData.get(world);
        if (globalWar != null && globalWar.isWarActive()) {
            return TerritoryData.get(world).getTerritory(territoryId) != null;
        }
        TerritoryWarData warData = TerritoryWarData.get(world);
        // A territory can appear in several wars; one war in its combat phase is enough.
        for (TerritoryWarData.WarEntry war : warData.getWarsInvolving(territoryId)) {
            // Wars still in preparation do not count
            if (war.phase == 1) return true;
        }
        return false;
    }

    /** True if the block at the position is the core of the given territory. */
    public static boolean isCoreAt(ServerWorld world, BlockPos pos, String territoryId) {
        TileEntity te = world.func_175625_s(pos);
        // A core belonging to another territory does not count.
        return te instanceof TerritoryCoreBlockEntity
                && territoryId.equals(((TerritoryCoreBlockEntity) te).getTerritoryId());
    }

    /** One of the player's main territories (the possible stake). */
    @Nullable
    public static String findStakeTerritory(ServerWorld world, ServerPlayerEntity player) {
        TerritoryData data = TerritoryData.get(world);
        String crewName = TerritoryPermissionEvaluator.getCrewName(player);
        // The first matching main territory in map order becomes the stake, so a player with
        // several main territories has no choice of stake.
        for (TerritoryData.TerritoryEntry entry : data.getAllTerritories().values()) {
            // Sub-territories and faction-owned territories can never be a stake.
            if (entry.isSubTerritory() || entry.isFactionOwned()) continue;
            if (!data.canManage(entry.getTerritoryId(), player.func_110124_au())
                    && !(entry.isCrewOwned() && crewName != null && crewName.equals(entry.getCrewName()))) {
                continue;
            }
            return entry.getTerritoryId();
        }
        return null;
    }

    /** Group key: "crew:<name>" or "player:<uuid>". */
    @Nullable
    public static String getGroupKey(ServerPlayerEntity player) {
        String crewName = TerritoryPermissionEvaluator.getCrewName(player);
        // Crew membership takes precedence over the individual key. The UUID string is what
        // isInGroup compares against.
        if (crewName != null && !crewName.isEmpty()) return "crew:" + crewName;
        return "player:" + player.func_110124_au();
    }

    /** Group key of the owner of a territory (faction, crew or single player). */
    @Nullable
    public static String getOwnerGroupKey(TerritoryData.TerritoryEntry entry) {
        // For faction-owned territories, the crew name field holds the faction name.
        if (entry.isFactionOwned() && entry.getCrewName() != null)
            return "faction:" + entry.getCrewName();
        if (entry.isCrewOwned() && entry.getCrewName() != null) return "crew:" + entry.getCrewName();
        if (entry.getOwnerUUID() != null) return "player:" + entry.getOwnerUUID();
        // An entry with no owner yields null, which blocks declarations against it.
        return null;
    }

    /** True if the player belongs to the group (handles all key formats). */
    public static boolean isInGroup(ServerPlayerEntity player, String groupKey) {
        if (groupKey == null) return false;
        // "anyone" matches every player
        if ("anyone".equals(groupKey)) return true;
        if (groupKey.startsWith("faction:")) {
            // The offsets 8, 5 and 7 below are the lengths of "faction:", "crew:" and "player:".
            return TerritoryPermissionEvaluator.isFactionMember(player, groupKey.substring(8));
        }
        if (groupKey.startsWith("crew:")) {
            String crewName = TerritoryPermissionEvaluator.getCrewName(player);
            return crewName != null && crewName.equals(groupKey.substring(5));
        }
        if (groupKey.startsWith("player:")) {
            return groupKey.substring(7).equals(player.func_110124_au().toString());
        }
        // Keys with an unknown prefix match nobody.
        return false;
    }

    private static boolean isGroupOnline(ServerWorld world, String groupKey) {
        return findOnlineGroupMember(world, groupKey) != null;
    }

    @Nullable
    private static ServerPlayerEntity findOnlineGroupMember(ServerWorld world, String groupKey) {
        // This returns the first matching player in the server's player list order.
        for (ServerPlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v()) {
            if (isInGroup(player, groupKey)) return player;
        }
        return null;
    }

    private static String displayName(TerritoryData data, String territoryId) {
        TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
        // Falls back to the raw id when the entry or its name is missing.
        return entry != null && entry.getDisplayName() != null ? entry.getDisplayName() : territoryId;
    }

    private static void broadcast(ServerWorld world, String message) {
        for (ServerPlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v()) {
            player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
        }
    }

    /** Messages only the two parties of a war. */
    private static void messageGroups(ServerWorld world, String groupA, String groupB, String message) {
        for (ServerPlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v()) {
            if (isInGroup(player, groupA) || isInGroup(player, groupB)) {
                player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
            }
        }
    }

    /** Records a news event; events without a subject use a nil UUID. */
    private static void reportNews(ServerWorld world, @Nullable ServerPlayerEntity subject,
                                   String actionType, String territoryName) {
        MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
        if (newsData == null) return;
        if (subject != null) {
            newsData.recordEvent(subject, actionType, world.func_82737_E(), territoryName);
        } else {
            // Events without a subject are recorded under the all-zero UUID with an empty name.
            newsData.recordEvent(new UUID(0L, 0L), "", actionType, world.func_82737_E(), territoryName);
        }
    }
}
