/*
 * Unlocks and revokes profession abilities in a player's ability data on the server, choosing the
 * abilities by the string func_110623_a returns for the profession's ResourceLocation.
 * grantProfessionAbilities and refreshProfessionAbilities pass a level to per-profession grant
 * routines, which add every ability whose threshold that level meets. onProfessionLevelUp instead
 * calls check routines that add only abilities whose threshold lies between the old and new level.
 * All changes go through grantAbility and removeAbility, which skip abilities already present or
 * absent, so repeated calls add no duplicates. Each public path ends by sending
 * SSyncAbilityDataPacket to the player, except that level-up sends it only when something was
 * added.
 */
package net.Jalverix.zitoenpiece.data.profession;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.abilities.doctor.DopingAbility;
import xyz.pixelatedw.mineminenomi.abilities.doctor.FirstAidAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Helper class to grant/remove profession abilities based on player's profession and level.
 */
public class ProfessionAbilityHelper {

    /**
     * Grants the level 1 abilities of the given profession.
     *
     * @param player The player to grant abilities to
     * @param profession The profession ResourceLocation
     */
    public static void grantProfessionAbilities(ServerPlayerEntity player, ResourceLocation profession) {
        // Without ability data nothing can be changed or synced, so the method returns before
        // sending any packet.
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return;

        String professionName = profession.func_110623_a(); // Get the path/name part

        // A newly acquired profession starts at level 1
        int level = 1;

        // Grant abilities based on profession and level
        switch (professionName) {
            // A profession key with no case here, such as "merchant" from GoroseiTitles' table,
            // adds nothing, but the sync packet below is still sent.
            case "navigator": grantNavigatorAbilities(player, abilityData, level); break;
            case "cook": grantCookAbilities(player, abilityData, level); break;
            case "shipwright": grantShipwrightAbilities(player, abilityData, level); break;
            case "smith": grantSmithAbilities(player, abilityData, level); break;
            case "scout": grantScoutAbilities(player, abilityData, level); break;
            case "scientist": grantScientistAbilities(player, abilityData, level); break;
            case "doctor": grantDoctorAbilities(player, abilityData, level); break;
            case "beastkeeper": grantBeastkeeperAbilities(player, abilityData, level); break;
            case "fisherman": grantFishermanAbilities(player, abilityData, level); break;
            case "helmsman": grantHelmsmanAbilities(player, abilityData, level); break;
            case "archaeologist": grantArchaeologistAbilities(player, abilityData, level); break;
            case "farmer": grantFarmerAbilities(player, abilityData, level); break;
        }

        // Sync ability data to client
        WyNetwork.sendTo(new SSyncAbilityDataPacket(player.func_145782_y(), abilityData), player);
    }

    /**
     * Handles profession level up by granting new abilities based on new level.
     *
     * @param player The player who leveled up
     * @param oldLevel The previous level
     * @param newLevel The new level
     */
    public static void onProfessionLevelUp(ServerPlayerEntity player, int oldLevel, int newLevel) {
        // If the data is null or the player holds no profession there is nothing to level, so
        // ability data is left alone and no packet is sent.
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.hasProfession()) return;

        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return;

        ResourceLocation profession = profData.getProfession();
        String professionName = profession.func_110623_a();

        // Only the one matched check routine sets this flag; it stays false for profession keys
        // with no case and for shipwright, whose check always returns false.
        boolean abilitiesChanged = false;

        // Check for level-based ability unlocks across all professions
        switch (professionName) {
            // Each check routine compares oldLevel < threshold and newLevel >= threshold per
            // ability, so a jump that skips levels still grants everything crossed; for example a
            // smith going from 2 to 5 passes both 3 and 4 and gains Metalsmith and Appraise, while
            // a drop or an unchanged level crosses nothing.
            case "navigator": abilitiesChanged = checkNavigatorLevelAbilities(player, abilityData, oldLevel, newLevel); break;
            case "scout": abilitiesChanged = checkScoutLevelAbilities(player, abilityData, oldLevel, newLevel); break;
            case "cook": abilitiesChanged = checkCookLevelAbilities(player, abilityData, oldLevel, newLevel); break;
            case "shipwright": abilitiesChanged = checkShipwrightLevelAbilities(player, abilityData, oldLevel, newLevel); break;
            case "smith": abilitiesChanged = checkSmithLevelAbilities(player, abilityData, oldLevel, newLevel); break;
            case "scientist": abilitiesChanged = checkScientistLevelAbilities(player, abilityData, oldLevel, newLevel); break;
            case "doctor": abilitiesChanged = checkDoctorLevelAbilities(player, abilityData, oldLevel, newLevel); break;
            case "beastkeeper": abilitiesChanged = checkBeastkeeperLevelAbilities(player, abilityData, oldLevel, newLevel); break;
            case "fisherman": abilitiesChanged = checkFishermanLevelAbilities(player, abilityData, oldLevel, newLevel); break;
            case "helmsman": abilitiesChanged = checkHelmsmanLevelAbilities(player, abilityData, oldLevel, newLevel); break;
            case "archaeologist": abilitiesChanged = checkArchaeologistLevelAbilities(player, abilityData, oldLevel, newLevel); break;
            case "farmer": abilitiesChanged = checkFarmerLevelAbilities(player, abilityData, oldLevel, newLevel); break;
        }

        // Sync if changes were made
        if (abilitiesChanged) {
            // The packet carries the player's func_145782_y value and the whole ability data, so
            // one send covers however many abilities the check routine added.
            WyNetwork.sendTo(new SSyncAbilityDataPacket(player.func_145782_y(), abilityData), player);
        }
    }

    // ==================== Navigator ====================
    private static void grantNavigatorAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // Pinpoint - Level 1
        if (level >= 1) {
            // Thresholds are tested independently rather than as else-if, so a level of 5 or more
            // passed from refreshProfessionAbilities adds both Pinpoint and Manhunt in one call.
            grantAbility(abilityData, ModProfessionAbilities.PINPOINT.get());
        }
        
        // Manhunt - Level 5
        if (level >= 5) {
            grantAbility(abilityData, ModProfessionAbilities.MANHUNT.get());
        }
    }

    /**
     * Returns true only if Manhunt was newly added; Pinpoint is never added here and comes only
     * from the grant routine.
     */
    private static boolean checkNavigatorLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        boolean changed = false;
        
        // Example: 4 to 5 or 1 to 7 adds Manhunt; 5 to 6 does not, because the old level already
        // met the threshold.
        if (oldLevel < 5 && newLevel >= 5) {
            if (grantAbility(abilityData, ModProfessionAbilities.MANHUNT.get())) {
                changed = true;
            }
        }
        
        return changed;
    }

    // ==================== Cook ====================
    private static void grantCookAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // Cook - Level 1
        if (level >= 1) {
            // With the level of 1 that grantProfessionAbilities passes, only Cook is added; Chef's
            // Kiss needs a refresh at level 3 or higher or a level-up that crosses 3.
            grantAbility(abilityData, ModProfessionAbilities.COOK.get());
        }
        
        // Chef's Kiss - Level 3
        if (level >= 3) {
            grantAbility(abilityData, ModProfessionAbilities.CHEFS_KISS.get());
        }
    }

    private static boolean checkCookLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        boolean changed = false;

        // If Chef's Kiss was already unlocked, grantAbility returns false and the level-up sends
        // no sync for this profession.
        if (oldLevel < 3 && newLevel >= 3) {
            if (grantAbility(abilityData, ModProfessionAbilities.CHEFS_KISS.get())) {
                changed = true;
            }
        }

        return changed;
    }

    // ==================== Shipwright ====================
    private static void grantShipwrightAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // Carpenter & Build - Level 1
        if (level >= 1) {
            // Both shipwright abilities share the level 1 threshold, so every grant or refresh at
            // level 1 or higher adds both together.
            grantAbility(abilityData, ModProfessionAbilities.CARPENTER.get());
            grantAbility(abilityData, ModProfessionAbilities.BUILD.get());
        }
    }

    /**
     * Always false, so a shipwright's level-up never adds an ability or sends a sync packet.
     */
    private static boolean checkShipwrightLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        // Shipwright has no abilities above level 1
        return false;
    }

    // ==================== Blacksmith ====================
    private static void grantSmithAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // Forge - Level 1
        if (level >= 1) {
            // Smith thresholds are 1, 3 and 4; a refresh at level 4 or higher adds all three
            // abilities.
            grantAbility(abilityData, ModProfessionAbilities.FORGE.get());
        }

        // Metalsmith - Level 3
        if (level >= 3) {
            grantAbility(abilityData, ModProfessionAbilities.METALSMITH.get());
        }

        // Appraise - Level 4
        if (level >= 4) {
            grantAbility(abilityData, ModProfessionAbilities.APPRAISE.get());
        }
    }

    private static boolean checkSmithLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        boolean changed = false;
    
        // The 3 and 4 thresholds are tested separately so both can fire in one call; changed
        // becomes true if either ability was new.
        if (oldLevel < 3 && newLevel >= 3) {
            if (grantAbility(abilityData, ModProfessionAbilities.METALSMITH.get())) {
                changed = true;
            }
        }

        if (oldLevel < 4 && newLevel >= 4) {
            if (grantAbility(abilityData, ModProfessionAbilities.APPRAISE.get())) {
                changed = true;
            }
        }
    
        return changed;
    }

    // ==================== Archaeologist ====================
    private static void grantArchaeologistAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // Brush - Level 1
        if (level >= 1) {
            // Archaeologist thresholds are 1, 3 and 5; a refresh at level 4 adds Brush and Keen
            // Eye but not Decipher.
            grantAbility(abilityData, ModProfessionAbilities.BRUSH.get());
        }

        // Keen Eye - Level 3
        if (level >= 3) {
            grantAbility(abilityData, ModProfessionAbilities.KEEN_EYE.get());
        }

        // Decipher - Level 5
        if (level >= 5) {
            grantAbility(abilityData, ModProfessionAbilities.DECIPHER.get());
        }
    }

    private static boolean checkArchaeologistLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        boolean changed = false;

        // Example: 2 to 6 crosses both thresholds and adds Keen Eye and Decipher; 3 to 4 crosses
        // neither and returns false.
        if (oldLevel < 3 && newLevel >= 3) {
            if (grantAbility(abilityData, ModProfessionAbilities.KEEN_EYE.get())) {
                changed = true;
            }
        }

        if (oldLevel < 5 && newLevel >= 5) {
            if (grantAbility(abilityData, ModProfessionAbilities.DECIPHER.get())) {
                changed = true;
            }
        }

        return changed;
    }

    // ==================== Farmer ====================
    private static void grantFarmerAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // Plant - Level 1
        if (level >= 1) {
            // Farmer thresholds are 1, 3 and 5, matching the archaeologist's, with Plant, Green
            // Thumb and Harvest in that order.
            grantAbility(abilityData, ModProfessionAbilities.PLANT.get());
        }

        // Green Thumb - Level 3
        if (level >= 3) {
            grantAbility(abilityData, ModProfessionAbilities.GREEN_THUMB.get());
        }

        // Harvest - Level 5
        if (level >= 5) {
            grantAbility(abilityData, ModProfessionAbilities.HARVEST.get());
        }
    }

    private static boolean checkFarmerLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        boolean changed = false;

        // Each grant is tested on its own, so if Green Thumb already exists but Harvest is new,
        // changed still ends true.
        if (oldLevel < 3 && newLevel >= 3) {
            if (grantAbility(abilityData, ModProfessionAbilities.GREEN_THUMB.get())) {
                changed = true;
            }
        }

        if (oldLevel < 5 && newLevel >= 5) {
            if (grantAbility(abilityData, ModProfessionAbilities.HARVEST.get())) {
                changed = true;
            }
        }

        return changed;
    }

    // ==================== Scout ====================
    private static void grantScoutAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // Investigate - Level 1
        if (level >= 1) {
            // Scout thresholds are 1 and 5, so a scout between levels 1 and 4 has only
            // Investigate.
            grantAbility(abilityData, ModProfessionAbilities.INVESTIGATE.get());
        }

        // Stealth - Level 5
        if (level >= 5) {
            grantAbility(abilityData, ModProfessionAbilities.STEALTH.get());
        }
    }

    private static boolean checkScoutLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        boolean changed = false;
    
        // Only Stealth is reachable by level-up; Investigate comes from the grant routine alone.
        if (oldLevel < 5 && newLevel >= 5) {
            if (grantAbility(abilityData, ModProfessionAbilities.STEALTH.get())) {
                changed = true;
            }
        }
    
        return changed;
    }

    // ==================== Scientist ====================
    private static void grantScientistAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // Brew - Level 1
        if (level >= 1) {
            // Infuse has the highest threshold here, 10, so it arrives only through a refresh at
            // level 10 or higher or a level-up crossing 10, such as 9 to 10.
            grantAbility(abilityData, ModProfessionAbilities.BREW.get());
        }

        // Infuse - Level 10
        if (level >= 10) {
            grantAbility(abilityData, ModProfessionAbilities.INFUSE.get());
        }
    }

    private static boolean checkScientistLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        boolean changed = false;

        if (oldLevel < 10 && newLevel >= 10) {
            if (grantAbility(abilityData, ModProfessionAbilities.INFUSE.get())) {
                changed = true;
            }
        }

        return changed;
    }

    // ==================== Doctor ====================
    private static void grantDoctorAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // First Aid - Level 1 + Doping - Level 3
        if (level >= 1) {
            // Doctor abilities are static INSTANCE fields of the imported doctor ability classes
            // instead of ModProfessionAbilities entries, but pass through the same grantAbility
            // presence check.
            grantAbility(abilityData, FirstAidAbility.INSTANCE);
        }
        if (level >= 3) {
            grantAbility(abilityData, DopingAbility.INSTANCE);
        }
    }

    private static boolean checkDoctorLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        boolean changed = false;
    
        // Only Doping is reachable by level-up; First Aid comes from the grant routine at level 1
        // or higher.
        if (oldLevel < 3 && newLevel >= 3) {
            if (grantAbility(abilityData, DopingAbility.INSTANCE)) {
                changed = true;
            }
        }
    
        return changed;
    }

    // ==================== Beastkeeper ====================
    private static void grantBeastkeeperAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // Taming & Release/Recall - Level 1
        if (level >= 1) {
            // Taming and Release/Recall share the level 1 threshold and are always added together.
            grantAbility(abilityData, ModProfessionAbilities.BEASTKEEPER_TAMING.get());
            grantAbility(abilityData, ModProfessionAbilities.BEASTKEEPER_RELEASE_RECALL.get());
        }

        // Nurse - Level 4
        if (level >= 4) {
            grantAbility(abilityData, ModProfessionAbilities.BEASTKEEPER_NURSE.get());
        }
    }

    private static boolean checkBeastkeeperLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        boolean changed = false;

        // Example: 3 to 4 adds Nurse; 4 to 5 does not, because the threshold was met before.
        if (oldLevel < 4 && newLevel >= 4) {
            if (grantAbility(abilityData, ModProfessionAbilities.BEASTKEEPER_NURSE.get())) {
                changed = true;
            }
        }

        return changed;
    }

    // ==================== Fisherman ====================
    private static void grantFishermanAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // Gather - Level 1
        if (level >= 1) {
            // Fisherman thresholds are 1 and 3, for Gather and Child of the Sea.
            grantAbility(abilityData, ModProfessionAbilities.GATHER.get());
        }
        
        // Child of the Sea - Level 3
        if (level >= 3) {
            grantAbility(abilityData, ModProfessionAbilities.CHILD_OF_THE_SEA.get());
        }
    }

    private static boolean checkFishermanLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        boolean changed = false;
        
        // Returns true only when Child of the Sea was newly unlocked by crossing level 3.
        if (oldLevel < 3 && newLevel >= 3) {
            if (grantAbility(abilityData, ModProfessionAbilities.CHILD_OF_THE_SEA.get())) {
                changed = true;
            }
        }
        
        return changed;
    }

    // ==================== Helmsman ====================
    private static void grantHelmsmanAbilities(ServerPlayerEntity player, IAbilityData abilityData, int level) {
        // Steady Helm - Level 1
        if (level >= 1) {
            // Helmsman thresholds are 1 and 5, for Steady Helm and Full Throttle.
            grantAbility(abilityData, ModProfessionAbilities.STEADY_HELM.get());
        }
        
        // Full Throttle - Level 5
        if (level >= 5) {
            grantAbility(abilityData, ModProfessionAbilities.FULL_THROTTLE.get());
        }
    }

    private static boolean checkHelmsmanLevelAbilities(ServerPlayerEntity player, IAbilityData abilityData, int oldLevel, int newLevel) {
        boolean changed = false;
        
        // Full Throttle is the only helmsman ability a level-up can add.
        if (oldLevel < 5 && newLevel >= 5) {
            if (grantAbility(abilityData, ModProfessionAbilities.FULL_THROTTLE.get())) {
                changed = true;
            }
        }
        
        return changed;
    }

    // ==================== Helper Methods ====================
    /**
     * Grants an ability to the player's ability data.
     * 
     * @param abilityData The player's ability data
     * @param ability The ability to grant
     * @return true if the ability was newly granted, false if player already had it
     */
    private static boolean grantAbility(IAbilityData abilityData, AbilityCore<?> ability) {
        // The presence check makes a repeated grant do nothing and gives check routines the true
        // or false they turn into their changed flag; new unlocks are recorded as
        // AbilityUnlock.PROGRESSION.
        if (!abilityData.hasUnlockedAbility(ability)) {
            abilityData.addUnlockedAbility(ability, AbilityUnlock.PROGRESSION);
            return true;
        }
        return false;
    }

    /**
     * Removes an ability from the player's ability data.
     * 
     * @param abilityData The player's ability data
     * @param ability The ability to remove
     * @return true if the ability was removed, false if player didn't have it
     */
    private static boolean removeAbility(IAbilityData abilityData, AbilityCore<?> ability) {
        // Checking first means an ability the player lacks is skipped without calling
        // removeUnlockedAbility; removeAllProfessionAbilities ignores the return value.
        if (abilityData.hasUnlockedAbility(ability)) {
            abilityData.removeUnlockedAbility(ability);
            return true;
        }
        return false;
    }

    /**
     * Removes all profession-granted abilities from a player.
     *
     * @param player The player to remove abilities from
     */
    public static void removeAllProfessionAbilities(ServerPlayerEntity player) {
        // Removal does not read profession data, so it strips every ability any profession here
        // can grant, including ones from other professions, and returns early only when ability
        // data is absent.
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return;

        // Navigator abilities
        removeAbility(abilityData, ModProfessionAbilities.PINPOINT.get());
        // The order of removals does not matter, since each call is an independent presence check
        // followed by removal.
        removeAbility(abilityData, ModProfessionAbilities.MANHUNT.get());

        // Cook abilities
        removeAbility(abilityData, ModProfessionAbilities.COOK.get());
        removeAbility(abilityData, ModProfessionAbilities.CHEFS_KISS.get());

        // Shipwright abilities
        removeAbility(abilityData, ModProfessionAbilities.CARPENTER.get());
        removeAbility(abilityData, ModProfessionAbilities.BUILD.get());

        // Blacksmith abilities
        removeAbility(abilityData, ModProfessionAbilities.FORGE.get());
        removeAbility(abilityData, ModProfessionAbilities.APPRAISE.get());
        removeAbility(abilityData, ModProfessionAbilities.METALSMITH.get());

        // Scientist abilities
        removeAbility(abilityData, ModProfessionAbilities.BREW.get());
        removeAbility(abilityData, ModProfessionAbilities.INFUSE.get());

        // Doctor abilities
        removeAbility(abilityData, FirstAidAbility.INSTANCE);
        // The doctor's imported INSTANCE abilities are removed the same way as the
        // ModProfessionAbilities entries.
        removeAbility(abilityData, DopingAbility.INSTANCE);

        // Scout abilities
        removeAbility(abilityData, ModProfessionAbilities.INVESTIGATE.get());
        removeAbility(abilityData, ModProfessionAbilities.STEALTH.get());

        // Beastkeeper abilities
        removeAbility(abilityData, ModProfessionAbilities.BEASTKEEPER_TAMING.get());
        removeAbility(abilityData, ModProfessionAbilities.BEASTKEEPER_RELEASE_RECALL.get());
        removeAbility(abilityData, ModProfessionAbilities.BEASTKEEPER_NURSE.get());

        // Fisherman abilities
        removeAbility(abilityData, ModProfessionAbilities.GATHER.get());
        removeAbility(abilityData, ModProfessionAbilities.CHILD_OF_THE_SEA.get());

        // Helmsman abilities
        removeAbility(abilityData, ModProfessionAbilities.STEADY_HELM.get());
        removeAbility(abilityData, ModProfessionAbilities.FULL_THROTTLE.get());

        // Archaeologist abilities
        removeAbility(abilityData, ModProfessionAbilities.BRUSH.get());
        removeAbility(abilityData, ModProfessionAbilities.KEEN_EYE.get());
        removeAbility(abilityData, ModProfessionAbilities.DECIPHER.get());

        // Farmer abilities
        removeAbility(abilityData, ModProfessionAbilities.PLANT.get());
        removeAbility(abilityData, ModProfessionAbilities.GREEN_THUMB.get());
        // The sync that follows runs even if nothing was removed, so the client always gets a copy
        // of the current data.
        removeAbility(abilityData, ModProfessionAbilities.HARVEST.get());

        // Sync to client once at the end
        WyNetwork.sendTo(new SSyncAbilityDataPacket(player.func_145782_y(), abilityData), player);
    }

    /**
     * Checks and grants all profession abilities a player should have based on their current profession and level.
     * 
     * @param player The player to check abilities for
     */
    public static void refreshProfessionAbilities(ServerPlayerEntity player) {
        // Without a profession there is no level to apply, so the method returns before touching
        // ability data or sending a packet.
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.hasProfession()) return;

        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return;

        ResourceLocation profession = profData.getProfession();
        // The key comes from the stored profession, not from a parameter as in
        // grantProfessionAbilities.
        String professionName = profession.func_110623_a();

        // Use current level from profession data
        int level = profData.getProfessionLevel();

        // Grant abilities based on profession and current level
        switch (professionName) {
            // Unlike grantProfessionAbilities, the stored level is passed on, so every ability at
            // or below it is added; nothing above it is removed, because only grant routines run
            // here.
            case "navigator": grantNavigatorAbilities(player, abilityData, level); break;
            case "scout": grantScoutAbilities(player, abilityData, level); break;
            case "cook": grantCookAbilities(player, abilityData, level); break;
            case "shipwright": grantShipwrightAbilities(player, abilityData, level); break;
            case "smith": grantSmithAbilities(player, abilityData, level); break;
            case "scientist": grantScientistAbilities(player, abilityData, level); break;
            case "doctor": grantDoctorAbilities(player, abilityData, level); break;
            case "beastkeeper": grantBeastkeeperAbilities(player, abilityData, level); break;
            case "fisherman": grantFishermanAbilities(player, abilityData, level); break;
            case "helmsman": grantHelmsmanAbilities(player, abilityData, level); break;
            case "archaeologist": grantArchaeologistAbilities(player, abilityData, level); break;
            // A profession key with no case adds nothing, yet the sync below is still sent,
            // matching grantProfessionAbilities.
            case "farmer": grantFarmerAbilities(player, abilityData, level); break;
        }

        // Sync ability data to client
        WyNetwork.sendTo(new SSyncAbilityDataPacket(player.func_145782_y(), abilityData), player);
    }
}
