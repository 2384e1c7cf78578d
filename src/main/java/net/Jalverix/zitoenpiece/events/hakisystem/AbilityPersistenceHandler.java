/*
 * On a death respawn, rebuilds the new player's ability data from the dead player's. The old
 * player is revived first so its capability can be read. Every unlocked ability with a core is
 * re-unlocked, with HAKI-category abilities forced to COMMAND while the rest keep their unlock
 * type. Equipped slots and passives are then filled with fresh instances made from each ability's
 * core. Each stage has its own try block, so a failure in one is printed to standard output and
 * the later stages still run.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Forces ability persistence across deaths.
 *
 * The original player is revived so its capabilities can be read again.
 *
 * All unlocked abilities are copied to the new player; HAKI abilities are
 * re-added as COMMAND unlocks, all others keep their original unlock type.
 * Equipped and passive abilities are recreated as well.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class AbilityPersistenceHandler {

    /**
     * HIGHEST priority makes this copy happen before most other clone listeners run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clones that are not caused by a death, such as returning from the End, are ignored.
        if (!event.isWasDeath()) return;

        PlayerEntity oldPlayer = event.getOriginal();
        PlayerEntity newPlayer = event.getPlayer();

        // Revive the old player to restore capabilities
        oldPlayer.revive();

        IAbilityData oldAbilityData = AbilityDataCapability.get(oldPlayer);
        IAbilityData newAbilityData = AbilityDataCapability.get(newPlayer);

        // Both capabilities are required; if either is missing, nothing is copied and only an
        // error line is printed.
        if (oldAbilityData != null && newAbilityData != null) {

            // Collect all abilities to copy
            List<AbilityCoreUnlockWrapper<?>> abilitiesToCopy = new ArrayList<>();

            try {
                Set<AbilityCoreUnlockWrapper> unlockedAbilities = oldAbilityData.getUnlockedAbilities();

                // Copy ALL unlocked abilities, not only HAKI
                for (AbilityCoreUnlockWrapper<?> wrapper : unlockedAbilities) {
                    // Wrappers that are null or have no core are dropped, because every later step
                    // needs the core.
                    if (wrapper != null && wrapper.getAbilityCore() != null) {
                        abilitiesToCopy.add(wrapper);
                    }
                }

            } catch (Exception e) {
                // If reading the set throws, the abilities collected so far are kept, and copying
                // goes ahead with that partial list.
                System.out.println("[JalverixPiece] Error getting unlocked abilities: " + e.getMessage());
                e.printStackTrace();
            }

            System.out.println("[JalverixPiece] AbilityPersistenceHandler: Found " + abilitiesToCopy.size() + " abilities to copy");

            // Copy each ability - HAKI gets COMMAND (protected), others keep original unlock type
            int hakiCount = 0;
            int otherCount = 0;
            for (AbilityCoreUnlockWrapper<?> wrapper : abilitiesToCopy) {
                try {
                    xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?> core = wrapper.getAbilityCore();
                    xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock originalUnlockType = wrapper.getUnlockType();

                    // Abilities the new player already has are skipped and keep their current
                    // unlock type; skipped ones are not counted in either total.
                    if (!newAbilityData.hasUnlockedAbility(core)) {
                        // HAKI gets COMMAND (can't be lost), others preserve their original type
                        boolean isHakiAbility = core.getCategory() == xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory.HAKI;

                        // For example, a HAKI core stored with another unlock type is re-added as
                        // COMMAND, while a non-HAKI core stored as COMMAND stays COMMAND.
                        if (isHakiAbility) {
                            newAbilityData.addUnlockedAbility(core, xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock.COMMAND);
                            hakiCount++;
                            System.out.println("[JalverixPiece]   Copied HAKI (protected): " + core.getUnlocalizedName());
                        } else {
                            newAbilityData.addUnlockedAbility(core, originalUnlockType);
                            otherCount++;
                            System.out.println("[JalverixPiece]   Copied OTHER (normal): " + core.getUnlocalizedName() + " [" + originalUnlockType + "]");
                        }
                    }
                } catch (Exception e) {
                    // A failure on one ability is logged and the loop moves on, so one bad core
                    // does not stop the rest.
                    System.out.println("[JalverixPiece] Error copying ability: " + e.getMessage());
                }
            }

            // Copy equipped abilities (hotbar slots)
            try {
                java.util.List<xyz.pixelatedw.mineminenomi.api.abilities.IAbility> equippedAbilities = oldAbilityData.getRawEquippedAbilities();
                // The list index is used as the slot number, so each ability returns to the same
                // hotbar slot it had.
                for (int slot = 0; slot < equippedAbilities.size(); slot++) {
                    xyz.pixelatedw.mineminenomi.api.abilities.IAbility ability = equippedAbilities.get(slot);
                    // Empty slots are skipped, leaving whatever the new player already holds in
                    // them.
                    if (ability != null) {
                        // Create a new instance of the ability for the new player
                        xyz.pixelatedw.mineminenomi.api.abilities.IAbility newAbility = ability.getCore().createAbility();
                        // A new instance made from the core is placed in the slot, so the new
                        // player never shares the old player's ability object.
                        newAbilityData.setEquippedAbility(slot, newAbility);
                    }
                }
                System.out.println("[JalverixPiece]   Copied equipped abilities (hotbar)");
            } catch (Exception e) {
                // An exception part way through leaves the slots already set in place.
                System.out.println("[JalverixPiece] Error copying equipped abilities: " + e.getMessage());
            }

            // Copy passive abilities
            try {
                java.util.Set<xyz.pixelatedw.mineminenomi.api.abilities.IAbility> passiveAbilities = oldAbilityData.getPassiveAbilities();
                for (xyz.pixelatedw.mineminenomi.api.abilities.IAbility passive : passiveAbilities) {
                    // Each passive gets a fresh instance from its core and is added alongside any
                    // passives the new player already has.
                    if (passive != null) {
                        xyz.pixelatedw.mineminenomi.api.abilities.IAbility newPassive = passive.getCore().createAbility();
                        newAbilityData.addPassiveAbility(newPassive);
                    }
                }
                System.out.println("[JalverixPiece]   Copied passive abilities");
            } catch (Exception e) {
                System.out.println("[JalverixPiece] Error copying passive abilities: " + e.getMessage());
            }

            // The totals count only abilities actually added in the unlock loop.
            System.out.println("[JalverixPiece] AbilityPersistenceHandler: Copied " + hakiCount + " HAKI (protected) + " + otherCount + " OTHER (normal) abilities");
        } else {
            System.out.println("[JalverixPiece] AbilityPersistenceHandler: Could not get ability data!");
        }
    }
}
